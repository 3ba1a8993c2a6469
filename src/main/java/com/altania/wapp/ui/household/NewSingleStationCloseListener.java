/*
 * When the progress dialog manager reports that its behind dialog closed, clears the activity's
 * mIsToastShow flag and logs once; if the flag is already false, nothing happens.
 */
package com.altania.wapp.ui.household;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

/**
 * 电站详情listener
 */
class NewSingleStationCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener
{
    final NewSingleStationActivity activity;

    NewSingleStationCloseListener(NewSingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose()
    {
        if (activity.mIsToastShow)
        {
            Log.d("NewSingleStationActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
