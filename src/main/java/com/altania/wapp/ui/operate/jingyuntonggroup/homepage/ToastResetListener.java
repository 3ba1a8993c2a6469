/*
 * Runs when the dialog behind the PR rank detail screen closes. It resets the activity's
 * mIsToastShow flag to false, and it logs only when that flag had been set.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;

class ToastResetListener implements CustomProgressDialogManager.BehindDialogCloseListener
{
    private static final String TAG = "PRRankDetailActivity";
    
    ToastResetListener(PRRankDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onBehindDialogClose()
    {
        if (activity.mIsToastShow)
        {
            Log.d(TAG, "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
    
    final PRRankDetailActivity activity;
}
