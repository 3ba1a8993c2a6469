/*
 * Clears ProfitReportActivity's mIsToastShow flag and logs once when the progress dialog behind
 * the screen closes. Nothing happens if the flag is already false.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class ProfitReportDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener
{
    final ProfitReportActivity activity;

    ProfitReportDialogCloseListener(ProfitReportActivity activity)
    {
        this.activity = activity;
    }

    public void onBehindDialogClose()
    {
        if (activity.mIsToastShow)
        {
            Log.d("profitReportActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
