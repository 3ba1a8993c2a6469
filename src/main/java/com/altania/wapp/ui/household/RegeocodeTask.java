/*
 * Turns a latitude and longitude into an address and city code with an AMap GeocodeSearch. search
 * builds a 50 meter query and starts the asynchronous lookup, and the answer arrives in
 * onRegeocodeSearched. That method builds a PositionEntity and hands it to the listener from
 * setOnLocationGetListener. A result that arrives while no listener is set is dropped, and forward
 * geocoding results are ignored.
 */
package com.altania.wapp.ui.household;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 反编译经纬度
 * 
 */
public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener
{
    private GeocodeSearch mGeocodeSearch;
    
    private Context mContext;
    
    private OnLocationGetListener mOnLocationGetListener;
    
    //反编译限制最大为50米
    private static final float SEARCH_RADIUS = 50;
    
    public RegeocodeTask(Context context)
    {
        mContext = context;
        // This object registers itself as the search listener, so each RegeocodeTask only receives
        // the results of its own queries.
        mGeocodeSearch = new GeocodeSearch(mContext);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }
    
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode)
    {
    }
    
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode)
    {
        // Only result code 1000 counts as success; any other code still produces an entity, but
        // with the invalid_value text as the address, so the listener hears back on failures too.
        if (rCode == 1000)
        {
            // On success without an address object nothing is reported.
            if (result != null && result.getRegeocodeAddress() != null)
            {
                if (null != mOnLocationGetListener)
                {
                    String address = result.getRegeocodeAddress().getFormatAddress();
                    String city = result.getRegeocodeAddress().getCityCode();
                    PositionEntity entity = new PositionEntity();
                    entity.address = address;
                    entity.city = city;
                    mOnLocationGetListener.onRegecodeGet(entity);
                }
            }
        }
        else
        {
            // 查询失败时，地址统一显示为无效值
            Log.i("RegeocodeTask", "resultCode:" + rCode);
            // A failed lookup that still has an address object keeps its city code; without one
            // the city is an empty string.
            if (result != null && result.getRegeocodeAddress() != null)
            {
                if (null != mOnLocationGetListener)
                {
                    String address = result.getRegeocodeAddress().getFormatAddress();
                    String city = result.getRegeocodeAddress().getCityCode();
                    PositionEntity entity = new PositionEntity();
                    entity.address = mContext.getResources().getString(R.string.invalid_value);
                    entity.city = city;
                    mOnLocationGetListener.onRegecodeGet(entity);
                }
            }
            else if (null != mOnLocationGetListener)
            {
                PositionEntity entity = new PositionEntity();
                entity.address = mContext.getResources().getString(R.string.invalid_value);
                entity.city = "";
                mOnLocationGetListener.onRegecodeGet(entity);
            }
        }
    }
    
    /**
     * 发起查询
     * 
     * @param latitue 纬度
     * @param longitude 经度
     */
    public void search(double latitue, double longitude)
    {
        // SEARCH_RADIUS is the query radius in meters, and "autonavi" is the coordinate type
        // passed with the point; the coordinates go into LatLonPoint unchanged.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitue, longitude), SEARCH_RADIUS, "autonavi");
        mGeocodeSearch.getFromLocationAsyn(query);
    }
    
    /**
     * 设置位置信息获取监听
     * 
     * @param onLocationGetListener
     */
    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener)
    {
        this.mOnLocationGetListener = onLocationGetListener;
    }
}
