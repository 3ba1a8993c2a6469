/*
 * A camera animation callback: when the current animation finishes it starts one more single-step
 * zoom-in on the fragment's map, and a cancelled animation does nothing.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

class ZoomInCallback implements AMap.CancelableCallback {
    final AMapBackupFragment fragment;

    ZoomInCallback(AMapBackupFragment aMapBackupFragment) {
        fragment = aMapBackupFragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
        fragment.mAMap.animateCamera(CameraUpdateFactory.zoomIn());
    }
}
