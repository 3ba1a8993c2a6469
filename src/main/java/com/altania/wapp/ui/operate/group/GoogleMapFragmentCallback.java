/*
 * Callback holding a GoogleMapFragment: one method passes the result of a maps library factory
 * call to the fragment's mGoogleMap, the other does nothing.
 */
package com.altania.wapp.ui.operate.group;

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
