/*
 * After a camera animation on the fragment's map finishes, starts another animation that zooms in
 * one level. A cancelled animation triggers nothing.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

class AMapZoomInCallback implements AMap.CancelableCallback {
    final AMapFragment fragment;

    AMapZoomInCallback(AMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {
        fragment.mAMap.animateCamera(CameraUpdateFactory.zoomIn());
    }
}
