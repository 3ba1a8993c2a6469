/*
 * Reads activity.tempMarkerInfo when clicked rather than when built, so startAlarm gets whatever
 * object the temporary marker holds at that moment.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

/**
 * 巡检站点画面 临时Marker气泡告警提示事件监听器
 */
class TempMarkerAlarmClickListener implements View.OnClickListener
{
    private final PatrolObjViewActivity activity;

    TempMarkerAlarmClickListener(PatrolObjViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startAlarm(activity.tempMarkerInfo.getPatrolObj());
    }
}
