/*
 * Clears AreaViewActivity's failure flag when the progress dialog closes, logging only when the
 * flag was set, so failures in a later round of requests can set it again.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

/**
 * 进度条取消后的动作（重置错误提示标志）
 *
 */
class AreaViewDialogCloseListener implements
        CustomProgressDialogManager.BehindDialogCloseListener {

    final AreaViewActivity areaActivity;

    AreaViewDialogCloseListener(AreaViewActivity paramAreaViewActivity) {
        areaActivity = paramAreaViewActivity;
    }

    @Override
    public void onBehindDialogClose() {
        if (areaActivity.mIsToastShow) {
            Log.d("AreaViewActivity", "in onBehindDialogClose");// 后台日志：在进度条消失后
            areaActivity.mIsToastShow = false;
        }
    }

}
