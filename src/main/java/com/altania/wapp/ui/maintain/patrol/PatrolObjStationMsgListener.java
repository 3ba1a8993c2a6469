/*
 * Click listener that is bound to one PatrolObj when it is created; each click passes that object
 * to startStationMsg, so each row needs its own instance.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;

/**
 * 巡检站点详情 事件监听器
 */
class PatrolObjStationMsgListener implements View.OnClickListener
{
    private final PatrolObjViewActivity activity;

    private final PatrolObj patrolObj;

    PatrolObjStationMsgListener(PatrolObjViewActivity activity, PatrolObj patrolObj)
    {
        this.activity = activity;
        this.patrolObj = patrolObj;
    }

    @Override
    public void onClick(View v)
    {
        activity.startStationMsg(patrolObj);
    }
}
