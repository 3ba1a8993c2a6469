/*
 * Fills the station grid from two parallel arrays for one day: station beans and their values,
 * both supplied by the activity. Row n shows station n's name and its value formatted as a number
 * plus a unit prefix, followed by the kWh label. The value array must therefore follow the bean
 * order and be at least as long.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.operation.StationInfoList.StationBean;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.StartCustomTextView;

public class TotalPowerAdapter extends BaseAdapter{
    private static final String TAG = "TotalPowerAdapter";

    private LayoutInflater mInflater;
    
    private Context mContext;
    
    private StationBean[] mStationBeans;
    
    private double[] mGridPowers;
    
    /**
     * The arrays are kept as given; the activity passes a matrix row and a station list it sorted
     * beforehand.
     */
    public TotalPowerAdapter(Context context, StationBean[] stationBeans, double[] gridPowers) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mStationBeans = stationBeans;
        mGridPowers = gridPowers;
    }
    
    @Override
    public int getCount() {
        // A null station array shows an empty grid.
        if (mStationBeans == null) {
            return 0;
        }
        
        return mStationBeans.length;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check here; callers such as onItemClick compare the position with getCount
        // first.
        return mStationBeans[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A new row is inflated only when there is none to recycle, and the holder saves repeated
        // view lookups.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_group_day_product_power, parent, false);
            mViewHolder.plantName = (StartCustomTextView) convertView.findViewById(R.id.tv_name);
            mViewHolder.powerValue = (TextView) convertView.findViewById(R.id.tv_value);
            mViewHolder.powerUnit = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Element 0 of the formatted pair is the number and element 1 the prefix put before the
        // kWh label. On any exception the row keeps whatever text it showed before.
        try {
            String [] powerString = NumberFormatPresident.numberFormatGtArray(mGridPowers[position],
                "###,###", "###,##0.00");
            mViewHolder.powerValue.setText(powerString[0]);
            mViewHolder.powerUnit.setText(powerString[1]+ mContext.getResources().getString(R.string.kWh_point));
            mViewHolder.plantName.setMText(mStationBeans[position].getStationName());
        } catch (Exception e) {
            Log.e(TAG, "GroupDaySendPowerAdapter error", e);
        }
        
        return convertView;
    }

    /**
     * Swaps in new arrays without notifying; the caller must call notifyDataSetChanged, as
     * barsClick does.
     */
    public void setData(StationBean[] stationBeans, double[] gridPowers) {
        mStationBeans = stationBeans;
        mGridPowers = gridPowers;
         
    }
    /**
     * Bubble-sorts the values from largest to smallest and moves the station beans in step;
     * entries that Utils.isDoubleMinValue flags drift to the end.
     */
    private void sortData(){
            if (mGridPowers == null || mStationBeans == null) {
                return;
            }
            for (int k = 0; k < mGridPowers.length - 1; k++) {
                for (int m = 0; m < mGridPowers.length - 1 - k; m++) {
                    if (Utils.isDoubleMinValue(mGridPowers[m]) || mGridPowers[m] < mGridPowers[m + 1]) {
                        double tmp = mGridPowers[m];
                        mGridPowers[m] = mGridPowers[m + 1];
                        mGridPowers[m + 1] = tmp;
                        StationInfoList.StationBean station = mStationBeans[m];
                        mStationBeans[m] = mStationBeans[m + 1];
                        mStationBeans[m + 1] = station;
                    }
                }
        } 
    }

    
    /**
     * Caches one row's views in its tag.
     */
    private class ViewHolder {
        StartCustomTextView plantName;
        
        TextView powerValue;
        
        TextView powerUnit;
    }
}
