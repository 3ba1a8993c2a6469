/*
 * Callback for the fragment's map. onFinish() passes CameraUpdateFactory.zoomIn() to
 * mGoogleMap.animateCamera, and onCancel() does nothing.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

/**
 *<p><pre>
 * 谷歌地图回调
 *</pre></p>
 *
 */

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
