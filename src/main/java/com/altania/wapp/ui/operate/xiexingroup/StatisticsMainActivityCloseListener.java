/*
 * Shows a single "load data failed" toast when StatisticsMainActivity's progress dialog closes,
 * but only if mIsToastShow was set on the activity beforehand.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class StatisticsMainActivityCloseListener implements
        CustomProgressDialogManager.BehindDialogCloseListener {
    final StatisticsMainActivity activity;
    StatisticsMainActivityCloseListener(StatisticsMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onBehindDialogClose() {
        if (activity.mIsToastShow) {
            Log.d("StatisticsMainActivity", "in onBehindDialogClose");
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.loadDataFailed),
                    Toast.LENGTH_SHORT).show();
            // Cleared after showing, so repeated dialog closes show the toast only once per
            // flagged failure.
            activity.mIsToastShow = false;
        }
    }
}
