/*
 * Location listener for an AMapFragment that only logs, at error level under the AMapFragment tag,
 * the name of a provider that is turned on or off; location and status updates are accepted and
 * dropped.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.altania.wapp.platform.logmgr.Log;

/**
 * Location监听器
 *
 */
class LocationLogListener implements LocationListener {
    final AMapFragment fragment;

    LocationLogListener(AMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Only the provider name is logged, so enable and disable events look the same in the log.
        Log.e("AMapFragment", provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.e("AMapFragment", provider);
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
