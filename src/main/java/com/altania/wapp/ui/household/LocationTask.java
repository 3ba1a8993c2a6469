/*
 * One-shot device location for CommitLocaltionActivity through the AMap location client. Each
 * startSingleLocate asks for one fix; a successful fix is handed to the listener as a
 * PositionEntity (latitude, longitude, address and city; address and city are "" when the fix has
 * none). A failed fix is logged and not reported. onDestroy stops and releases the client.
 */
package com.altania.wapp.ui.household;

import android.content.Context;

import com.altania.wapp.platform.logmgr.Log;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationTask implements AMapLocationListener {
    private static final String TAG = "LocationTask";

    private final AMapLocationClient mLocationClient;

    private OnLocationGetListener mOnLocationGetListener;

    public LocationTask(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
    }

    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        this.mOnLocationGetListener = onLocationGetListener;
    }

    /** asks for a single location fix */
    public void startSingleLocate() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        if (amapLocation.getErrorCode() != 0) {
            Log.i(TAG, "location error " + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            return;
        }
        if (mOnLocationGetListener != null) {
            PositionEntity entity = new PositionEntity();
            entity.latitue = amapLocation.getLatitude();
            entity.longitude = amapLocation.getLongitude();
            entity.address = amapLocation.getAddress() == null ? "" : amapLocation.getAddress();
            entity.city = amapLocation.getCity() == null ? "" : amapLocation.getCity();
            mOnLocationGetListener.onLocationGet(entity);
        }
    }

    public void onDestroy() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }
}
