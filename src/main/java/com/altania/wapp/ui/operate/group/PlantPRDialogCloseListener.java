/*
 * Clears PlantPRActivity's mIsToastShow when the dialog behind the progress dialog closes. It logs
 * only when the flag was set; a false flag is left as it is.
 */
package com.altania.wapp.ui.operate.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class PlantPRDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {

    final PlantPRActivity activity;

    PlantPRDialogCloseListener(final PlantPRActivity plantPRActivity) {
        activity = plantPRActivity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("PlantPRActivity", "in onBehindDialogClose");
            
            activity.mIsToastShow = false;
        }
    }

}
