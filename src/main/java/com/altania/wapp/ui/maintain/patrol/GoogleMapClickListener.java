/*
 * Map click listener for the Google map fragment with an empty handler, so map taps do nothing
 * here; the stored fragment is never used.
 */
package com.altania.wapp.ui.maintain.patrol;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class GoogleMapClickListener implements GoogleMap.OnMapClickListener {

    final GoogleMapFragment fragment;

    GoogleMapClickListener(GoogleMapFragment googleMapFragment) {
      fragment = googleMapFragment;
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
    }
  }
