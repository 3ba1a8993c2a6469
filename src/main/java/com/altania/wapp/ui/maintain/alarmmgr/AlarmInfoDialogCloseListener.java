/*
 * Reacts when AlarmInfoActivity's progress dialog reports a behind-dialog close. If the activity's
 * mIsToastShow flag is set, it logs and clears the flag, so later closes do nothing further.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

 class AlarmInfoDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener
{    
    final AlarmInfoActivity activity;
    AlarmInfoDialogCloseListener(AlarmInfoActivity alarmMagInfoActivity) {
        this.activity = alarmMagInfoActivity;
    }
    @Override
    public void onBehindDialogClose() {
        if (true == activity.mIsToastShow) {
            Log.d("AlarmInfoActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
        
    }
}
