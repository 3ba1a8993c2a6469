/*
 * Click listener that holds a map Marker rather than a PatrolObj and looks up the patrol object
 * only when clicked.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.amap.api.maps.model.Marker;

/**
 * 巡检站点画面 Marker气泡告警提示事件监听器
 */
class MarkerAlarmClickListener implements View.OnClickListener
{
    private final PatrolObjViewActivity activity;

    private final Marker marker;

    MarkerAlarmClickListener(PatrolObjViewActivity activity, Marker marker)
    {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onClick(View v)
    {
        // The marker's attached object must be a MarkerInfo, or this cast throws.
        activity.startAlarm(((MarkerInfo)marker.getObject()).getPatrolObj());
    }
}
