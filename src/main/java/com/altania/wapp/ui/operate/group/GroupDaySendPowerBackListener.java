/*
 * Click listener that hands the tap to GroupDaySendPower.onBack; all back behavior lives there.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;

class GroupDaySendPowerBackListener implements View.OnClickListener {
    final GroupDaySendPower power;

    GroupDaySendPowerBackListener(GroupDaySendPower power) {
        this.power = power;
    }

    @Override
    public void onClick(View v) {
        power.onBack();
    }
}
