/*
 * Shows the screen's popup window, anchored to its mHeadMenu view, when the view is clicked.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.view.View;

class PopupShowClickListener implements View.OnClickListener {
    final GroupDaySendPower power;
    PopupShowClickListener(GroupDaySendPower power) {
        this.power = power;
    }
    @Override
    public void onClick(View v) {
        power.mBasePopupWindow.show(power.mHeadMenu);
    }
}
