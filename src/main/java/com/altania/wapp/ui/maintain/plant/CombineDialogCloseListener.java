/*
 * When the dialog manager reports that a dialog behind has closed, resets CombineActivity's toast
 * flag if it is set and logs it; an already false flag is left alone without logging.
 */
package com.altania.wapp.ui.maintain.plant;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class CombineDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    final CombineActivity activity;

    CombineDialogCloseListener(CombineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow == true)
        {
            Log.d( "CombineActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
