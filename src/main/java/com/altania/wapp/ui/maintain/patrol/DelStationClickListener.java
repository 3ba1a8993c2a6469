/*
 * Click listener that fixes one PatrolObj at construction and passes it to delStation on each
 * click, whichever view fired.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import com.altania.wapp.business.patrol.entity.PatrolObj;

/**
 * 巡检站点删除事件监听器
 */
class DelStationClickListener implements View.OnClickListener
{
    private final PatrolObjViewActivity activity;

    private final PatrolObj patrolObj;

    DelStationClickListener(PatrolObjViewActivity activity, PatrolObj patrolObj)
    {
        this.activity = activity;
        this.patrolObj = patrolObj;
    }

    @Override
    public void onClick(View v)
    {
        activity.delStation(patrolObj);
    }
}
