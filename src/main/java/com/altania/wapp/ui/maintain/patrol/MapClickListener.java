/*
 * Hides the info window of the fragment's current marker when the map is tapped. Nothing happens
 * if no marker is set or its window is not showing.
 */
package com.altania.wapp.ui.maintain.patrol;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapClickListener implements AMap.OnMapClickListener {
    final AMapFragment fragment;

    MapClickListener(AMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng arg) {
        if (fragment.mCurMarkerOfShowInfoWindow != null && fragment.mCurMarkerOfShowInfoWindow.isInfoWindowShown()) {
            fragment.mCurMarkerOfShowInfoWindow.hideInfoWindow();
        }
    }
}
