/*
 * After a camera animation finishes, zooms the activity's AMap in by one more level with a further
 * animation. A cancelled animation does nothing.
 */
package com.altania.wapp.ui.household;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;

class MapZoomCallback implements AMap.CancelableCallback {
    final HouseholdOverviewActivity activity;

    MapZoomCallback(HouseholdOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.aMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void onCancel() {
    }
}
