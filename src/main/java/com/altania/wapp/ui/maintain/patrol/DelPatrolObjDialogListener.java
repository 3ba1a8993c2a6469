/*
 * Dialog button listener that calls delPatrolObj with the PatrolObj fixed at construction; the
 * pressed button index is not checked, so this must be attached only to the confirming button.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

import com.altania.wapp.business.patrol.entity.PatrolObj;

/**
 * 删除巡检站点对话框确认事件监听器
 */
class DelPatrolObjDialogListener implements DialogInterface.OnClickListener
{
    private final PatrolObjViewActivity activity;

    private final PatrolObj patrolObj;

    DelPatrolObjDialogListener(PatrolObjViewActivity activity, PatrolObj patrolObj)
    {
        this.activity = activity;
        this.patrolObj = patrolObj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.delPatrolObj(patrolObj);
    }
}
