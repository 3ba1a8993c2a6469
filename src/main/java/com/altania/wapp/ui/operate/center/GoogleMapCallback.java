/*
 * Map callback for GoogleMapFragment. Its onCancel() does nothing, and its onFinish() passes
 * CameraUpdateFactory.zoomIn() to the fragment's mGoogleMap through animateCamera.
 */
package com.altania.wapp.ui.operate.center;

class GoogleMapCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    private final GoogleMapFragment fragment;

    GoogleMapCallback(GoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
        fragment.mGoogleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomIn());
    }
}
