/*
 * Callback for an AMap camera move that zooms in one step once the move finishes. A cancelled move
 * leaves the zoom unchanged. It reads the map through the fragment's mAMap field when the move
 * ends.
 */
package com.altania.wapp.ui.operate.center;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

/**
 * 自动放大地图的回调
 */
class MapZoomInCallback implements AMap.CancelableCallback {

    /**
     * 地图Fragement
     */
    final AMapFragment fragment;

    MapZoomInCallback(AMapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 移动到指定位置后，自动放大地图
     * @see AMap.CancelableCallback#onFinish()
     */
    @Override
    public void onFinish() {
        fragment.mAMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    /**
     * @see AMap.CancelableCallback#onCancel()
     */
    @Override
    public void onCancel() {
    }
}
