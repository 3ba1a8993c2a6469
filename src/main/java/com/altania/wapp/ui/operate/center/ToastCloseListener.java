/*
 * When the dialog behind the progress indicator closes, clears TotalPowerActivity's mIsToastShow
 * flag, and logs only when the flag was actually set.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class ToastCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    private final TotalPowerActivity activity;

    ToastCloseListener(TotalPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("TotalPowerActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
