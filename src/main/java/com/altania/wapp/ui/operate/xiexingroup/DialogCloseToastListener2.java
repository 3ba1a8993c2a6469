/*
 * Called after the screen's progress dialog closes, it shows a short load-failure toast when the
 * screen's mIsToastShow flag is set.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class DialogCloseToastListener2 implements CustomProgressDialogManager.BehindDialogCloseListener{
    final GroupDaySendPower power;
    DialogCloseToastListener2(GroupDaySendPower power) {
        this.power = power;
    }
    @Override
    public void onBehindDialogClose() {
        if (power.mIsToastShow) {
            Log.d("GroupDaySendPower", "in onBehindDialogClose");
            Toast.makeText(power,
                    power.getResources().getString(R.string.loadDataFailed), Toast.LENGTH_SHORT)
                    .show();
            // Clearing the flag means later dialog closes stay silent until the screen sets it
            // again.
            power.mIsToastShow = false;
        }
    }
}
