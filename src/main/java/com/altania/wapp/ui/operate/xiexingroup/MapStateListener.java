/*
 * Listener that, when its a callback fires, passes the value of b_2.a() to the fragment's
 * mGoogleMap.b; its b callback does nothing.
 */
package com.altania.wapp.ui.operate.xiexingroup;

class MapStateListener implements com.google.android.gms.maps.c.a_2 {
    final GoogleMapFragment fragment;
    MapStateListener(GoogleMapFragment fragment){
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
