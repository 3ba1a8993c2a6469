/*
 * Continues a map zoom after a camera animation: when the animation finishes, the fragment's map
 * animates one more zoom-in. A cancelled animation triggers nothing.
 */
package com.altania.wapp.ui.operate.center;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

/**
 * Zooms the map in once the previous camera animation has finished.
 */
class ZoomInCallback implements AMap.CancelableCallback {
    final AMapFragment fragment;

    ZoomInCallback(AMapFragment pFrag) {
        fragment = pFrag;
    }

    @Override
    public void onCancel() {
        // Do nothing
    }

    @Override
    public void onFinish() {
        fragment.mAMap.animateCamera(CameraUpdateFactory.zoomIn());
    }
}
