/*
 * Clears PowerCompletionActivity's mIsToastShow flag when the progress dialog behind the screen
 * closes. The check means the log line and the write happen only when the flag is still set.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class PowerCompletionDialogCloseListener implements
        CustomProgressDialogManager.BehindDialogCloseListener
{
    final PowerCompletionActivity activity;

    PowerCompletionDialogCloseListener(PowerCompletionActivity activity)
    {
        this.activity = activity;
    }

    public void onBehindDialogClose()
    {
        if (activity.mIsToastShow)
        {
            Log.d("PowerPlanApprochActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
