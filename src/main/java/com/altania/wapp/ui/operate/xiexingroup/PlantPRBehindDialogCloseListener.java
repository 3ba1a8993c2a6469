/*
 * Shows the load-failed toast for the performance ratio screen once, when the progress dialog
 * behind it closes, if mIsToastShow was set. It then clears the flag so that later closes stay
 * silent.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class PlantPRBehindDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    
    private final PlantPRActivity activity;
    
    PlantPRBehindDialogCloseListener(PlantPRActivity ppra) {
        activity = ppra;
    }
    
    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("PlantPRActivity", "in onBehindDialogClose");
            Toast.makeText(activity, activity.getResources().getString(R.string.loadDataFailed),
                Toast.LENGTH_SHORT).show();
            activity.mIsToastShow = false;
        }
    }
}
