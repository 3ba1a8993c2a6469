/*
 * Click listener that fixes one PatrolObj at construction and hands it to startStation on every
 * click; the clicked view is ignored, so one instance is needed per object.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;

/**
 * 巡检站点画面站点按钮事件监听器
 */
class PatrolObjStartStationListener implements View.OnClickListener
{
    private final PatrolObjViewActivity activity;

    private final PatrolObj patrolObj;

    PatrolObjStartStationListener(PatrolObjViewActivity activity, PatrolObj patrolObj)
    {
        this.activity = activity;
        this.patrolObj = patrolObj;
    }

    @Override
    public void onClick(View v)
    {
        activity.startStation(patrolObj);
    }
}
