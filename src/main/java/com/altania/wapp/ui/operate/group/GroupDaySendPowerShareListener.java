/*
 * Click listener that opens the share dialog through Utils.showShareDialog, passing the
 * GroupDaySendPower screen itself.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;

import com.altania.wapp.platform.util.Utils;

class GroupDaySendPowerShareListener implements View.OnClickListener {
    final GroupDaySendPower power;

    GroupDaySendPowerShareListener(GroupDaySendPower power) {
        this.power = power;
    }

    @Override
    public void onClick(View v) {
        Utils.showShareDialog(power);
    }
}
