/*
 * Called by the progress dialog manager when its dialog closes. If the activity's mIsToastShow
 * flag is set, it shows the load-failure string.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class DialogCloseToastListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    final OperateOverViewActivity activity;

    DialogCloseToastListener(OperateOverViewActivity operateOverViewActivity) {
        activity = operateOverViewActivity;
    }

    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("OperateOverViewActivity", "in onBehindDialogClose");
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.loadDataFailed),
                    Toast.LENGTH_SHORT).show();
            // Clearing the flag keeps later dialog closes silent until the activity sets it again,
            // so the toast appears once per setting.
            activity.mIsToastShow = false;
        }
    }
}
