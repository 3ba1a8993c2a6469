/*
 * Called by the progress dialog manager when a dialog behind another closes. It clears the
 * activity's mIsToastShow flag, and logs only when the flag was actually set.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class NewOverViewToastCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    final NewOverViewActivity activity;

    NewOverViewToastCloseListener(NewOverViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose() {
        if (this.activity.mIsToastShow) {
            Log.d("NewOverViewActivity", "in onBehindDialogClose");
            this.activity.mIsToastShow = false;
        }

    }
}
