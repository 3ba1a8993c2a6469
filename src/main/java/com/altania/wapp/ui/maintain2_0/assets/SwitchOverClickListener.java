/*
 * Opens SwitchOverActivity from the popup window's context when clicked, with isOverViewCome set
 * to false.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

/**
 * Class to deal with click event for switching over.
 */
class SwitchOverClickListener implements View.OnClickListener {
    final AssetsInverterPopupWindow popupWindow;

    SwitchOverClickListener(AssetsInverterPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(popupWindow.mContext, SwitchOverActivity.class);
        intent.putExtra("isOverViewCome", false);
        // If SwitchOverActivity is already in the task, CLEAR_TOP closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        popupWindow.mContext.startActivity(intent);
    }
}
