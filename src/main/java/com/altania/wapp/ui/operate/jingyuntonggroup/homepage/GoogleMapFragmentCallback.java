/*
 * Callback for the fragment's map. a() passes the value of b_2.a() to mGoogleMap.b, and b() does
 * nothing.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

/**
 *<p><pre>
 * 谷歌地图回调
 *</pre></p>
 *
 */

class GoogleMapFragmentCallback implements com.google.android.gms.maps.c.a_2 {
    final GoogleMapFragment fragment;

    GoogleMapFragmentCallback(GoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

        fragment.mGoogleMap.b(com.google.android.gms.maps.b_2.a());
    }

    @Override
    public void b() {

    }
}
