/*
 * Clears OverviewActivity's toast flag when the progress dialog closes, so the next round of
 * requests starts with no pending toast.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.ui.common.CustomProgressDialogManager;

/**
 * 
 * 【功能简述】 对话框关闭监听器
 */
class OverviewDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {

    /**
     * OverviewDialogCloseListener
     * @param activity OverviewActivity
     */
    OverviewDialogCloseListener(OverviewActivity activity) {
        this.activity = activity;

    }

    /* (non-Javadoc)
     * @see com.altania.wapp.ui.common.CustomProgressDialogManager.BehindDialogCloseListener#onBehindDialogClose()
     */
    @Override
    public void onBehindDialogClose() {
        // The check only skips writing a flag that is already false.
        if (activity.mIsToastShow) {
            activity.mIsToastShow = false;
        }
    }

    final OverviewActivity activity;
}
