/*
 * Click listener that closes the alarm list screen by finishing the PatrolAlarmListActivity it was
 * built with; the clicked view is ignored.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

/**
 * 巡检站点实时告警关闭事件监听器
 */
class PatrolAlarmListCloseListener implements View.OnClickListener
{
    private final PatrolAlarmListActivity activity;

    PatrolAlarmListCloseListener(PatrolAlarmListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
