/*
 * Click listener that fixes one PatrolObj at construction and passes it to startAlarm on each
 * click, whichever view fired.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;

/**
 * 巡检站点画面站点告警事件监听器
 */
class StationAlarmClickListener implements View.OnClickListener
{
    private final PatrolObjViewActivity activity;

    private final PatrolObj patrolObj;

    StationAlarmClickListener(PatrolObjViewActivity activity, PatrolObj patrolObj)
    {
        this.activity = activity;
        this.patrolObj = patrolObj;
    }

    @Override
    public void onClick(View v)
    {
        activity.startAlarm(patrolObj);
    }
}
