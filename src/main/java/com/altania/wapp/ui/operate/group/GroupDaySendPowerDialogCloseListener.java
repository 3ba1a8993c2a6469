/*
 * When GroupDaySendPower's progress dialog closes, clears its mIsToastShow flag and logs once; if
 * the flag is unset nothing happens.
 */
package com.altania.wapp.ui.operate.group;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class GroupDaySendPowerDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener {
    final GroupDaySendPower power;

    GroupDaySendPowerDialogCloseListener(GroupDaySendPower power) {
        this.power = power;
    }

    @Override
    public void onBehindDialogClose() {
        if (power.mIsToastShow) {
            Log.d("GroupDaySendPower", "in onBehindDialogClose");
            power.mIsToastShow = false;
        }
    }
}
