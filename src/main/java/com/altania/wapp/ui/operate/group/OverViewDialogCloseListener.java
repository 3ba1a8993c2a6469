/*
 * Called by CustomProgressDialogManager when the dialog behind it closes. If
 * OperateOverViewActivity has mIsToastShow set, it logs and resets the flag to false; otherwise it
 * does nothing.
 */
package com.altania.wapp.ui.operate.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class OverViewDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    final OperateOverViewActivity activity;

    OverViewDialogCloseListener(OperateOverViewActivity operateOverViewActivity) {
        this.activity = operateOverViewActivity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("OperateOverViewActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }

}
