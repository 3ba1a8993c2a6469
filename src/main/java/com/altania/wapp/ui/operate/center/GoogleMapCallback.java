/*
 * Map callback for GoogleMapFragment. Its b() does nothing, and its a() passes the value of
 * b_2.a() to the fragment's mGoogleMap through that object's b method.
 */
package com.altania.wapp.ui.operate.center;

class GoogleMapCallback implements com.google.android.gms.maps.c.a_2 {
    private final GoogleMapFragment fragment;

    GoogleMapCallback(GoogleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b() {
    }

    @Override
    public void a() {
        fragment.mGoogleMap.b(com.google.android.gms.maps.b_2.a());
    }
}
