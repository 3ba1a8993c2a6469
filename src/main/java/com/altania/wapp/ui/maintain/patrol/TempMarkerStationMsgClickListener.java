/*
 * Reads activity.tempMarkerInfo at click time rather than at construction, so startStationMsg gets
 * the object the temporary marker currently holds.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

/**
 * 巡检站点画面临时Marker气泡站点详情 事件监听器
 */
class TempMarkerStationMsgClickListener implements View.OnClickListener
{
    private final PatrolObjViewActivity activity;

    TempMarkerStationMsgClickListener(PatrolObjViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.startStationMsg(activity.tempMarkerInfo.getPatrolObj());
    }
}
