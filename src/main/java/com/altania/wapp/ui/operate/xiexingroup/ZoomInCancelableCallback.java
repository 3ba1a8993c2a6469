/*
 * When a camera animation on the fragment's map finishes, starts another animation that zooms in
 * one level; a cancelled animation triggers nothing.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

/**
 * 动画提供处理返回结果的类
 *
 */
class ZoomInCancelableCallback implements AMap.CancelableCallback {
    final AMapFragment fragment;

    ZoomInCancelableCallback(AMapFragment fragment) {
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
