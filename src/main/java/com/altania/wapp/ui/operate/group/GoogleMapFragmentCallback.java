/*
 * Callback holding a GoogleMapFragment: one method passes the result of a maps library factory
 * call to the fragment's mGoogleMap, the other does nothing.
 */
package com.altania.wapp.ui.operate.group;

class GoogleMapFragmentCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    final GoogleMapFragment fragment;

    GoogleMapFragmentCallback(GoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.mGoogleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomIn());
    }

    @Override
    public void onCancel() {
    }
}
