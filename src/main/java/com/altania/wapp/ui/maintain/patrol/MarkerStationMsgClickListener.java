/*
 * Click listener that holds a map Marker and, at click time, reads the PatrolObj from its attached
 * object.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.amap.api.maps.model.Marker;

/**
 * 巡检站点画面Marker气泡站点详情 事件监听器
 */
class MarkerStationMsgClickListener implements View.OnClickListener
{
    private final PatrolObjViewActivity activity;

    private final Marker marker;

    MarkerStationMsgClickListener(PatrolObjViewActivity activity, Marker marker)
    {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onClick(View v)
    {
        // The marker's attached object must be a MarkerInfo, or this cast throws.
        activity.startStationMsg(((MarkerInfo)marker.getObject()).getPatrolObj());
    }
}
