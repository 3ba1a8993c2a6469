/*
 * Handles a tap on the NoticeDialog's switch-over button: it switches the hosting activity's pager
 * to the page that matches the dialog's tag, then closes the dialog.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

class NoticeDialogSwitchOverClickListener implements View.OnClickListener {
    final NoticeDialog dialog;

    NoticeDialogSwitchOverClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The dialog's context must be a SwitchOverActivity, or this cast throws.
        SwitchOverActivity activity = (SwitchOverActivity)this.dialog.context;
        // PowerMaintainOverViewFragment selects page 0 and OverViewFragment selects page 1. Any
        // other tag leaves the pager where it is, but the dialog is still dismissed.
        if(this.dialog.TAG.equals("PowerMaintainOverViewFragment")) {
            activity.jazzyViewPager.setCurrentItem(0);
        }
        else if(this.dialog.TAG.equals("OverViewFragment")) {
            activity.jazzyViewPager.setCurrentItem(1);
        }

        this.dialog.dismiss();
    }
}
