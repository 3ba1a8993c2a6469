/*
 * Dialog button listener that calls completeTask on the patrol screen whenever the button is
 * pressed, without checking which button it was.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

/**
 * 巡检站点画面完成任务Dialog OK事件监听器
 */
class CompleteTaskDialogListener implements DialogInterface.OnClickListener
{
    private final PatrolObjViewActivity activity;

    CompleteTaskDialogListener(PatrolObjViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.completeTask();
    }
}
