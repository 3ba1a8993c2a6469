/*
 * Closes the GroupDaySendPower screen when the clicked view is tapped.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GroupDaySendPower power;
    FinishClickListener(GroupDaySendPower power) {
        this.power = power;
    }
    @Override
    public void onClick(View v) {
        power.finish();
    }
}
