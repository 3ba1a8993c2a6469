/*
 * Closes the info window of the fragment's current marker when the user taps elsewhere on the map;
 * with no current marker or no window shown, the tap does nothing.
 */
package com.altania.wapp.ui.maintain.patrol;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class AMapHideInfoWindowListener implements AMap.OnMapClickListener {
    final AMapFragment fragment;

    AMapHideInfoWindowListener(AMapFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng latLng) {
      // 当点击地图其他位置时，则隐藏当前弹出框
      if (fragment.mCurMarkerOfShowInfoWindow != null && fragment.mCurMarkerOfShowInfoWindow.isInfoWindowShown())
      {
          fragment.mCurMarkerOfShowInfoWindow.hideInfoWindow();
      }
    }
  }
