/*
 * Listener that, when its onFinish callback fires, passes CameraUpdateFactory.zoomIn() to the
 * fragment's mGoogleMap.animateCamera; its onCancel callback does nothing.
 */
package com.altania.wapp.ui.operate.xiexingroup;

class MapStateListener implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    final GoogleMapFragment fragment;
    MapStateListener(GoogleMapFragment fragment){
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
