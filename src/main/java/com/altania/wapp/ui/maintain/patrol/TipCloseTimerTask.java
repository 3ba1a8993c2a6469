/*
 * Timer task that calls the activity's closeTip when it fires, on the Timer's own thread rather
 * than the UI thread.
 */
package com.altania.wapp.ui.maintain.patrol;

import java.util.TimerTask;

/**
 * 巡检站点画面提示关闭延时任务
 */
class TipCloseTimerTask extends TimerTask
{
    private final PatrolObjViewActivity activity;

    TipCloseTimerTask(PatrolObjViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.closeTip();
    }
}
