/*
 * Holds an AMapFragment reference but overrides no Handler method, so any message it receives gets
 * the default empty handling.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;

class AMapFragmentHandler extends Handler {
    final AMapFragment fragment;

    AMapFragmentHandler(AMapFragment fragment) {
        this.fragment = fragment;
    }


}
