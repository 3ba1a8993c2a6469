/*
 * When a camera animation on the fragment's map finishes, starts another animation that zooms in
 * by one level; a cancelled animation triggers nothing.
 */
package com.altania.wapp.ui.operate.group;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

class AMapZoomInCallback implements AMap.CancelableCallback {
    final AMapFragment fragment;

    AMapZoomInCallback(AMapFragment aMapFragment) {
        this.fragment = aMapFragment;
    }

    @Override
    public void onFinish() {
        fragment.mAMap.animateCamera(CameraUpdateFactory.zoomIn());

    }

    @Override
    public void onCancel() {

    }
}
