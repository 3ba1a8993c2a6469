/*
 * Wraps a call to the map fragment's getLocation in a Runnable so the location request can be
 * queued and run later.
 */
package com.altania.wapp.ui.operate.xiexingroup;

class AMapLocationRunnable implements Runnable {
    
    private final AMapFragment fragment;
    
    AMapLocationRunnable(AMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getLocation();
    }
}
