/*
 * Handles a tap on the NoticeDialog's reset-IP button. It calls the notice listener's restIp and
 * then dismisses the dialog, so the listener must be set.
 */
package com.altania.wapp.ui.common;

import android.view.View;

class NoticeDialogRestIpClickListener implements View.OnClickListener {
    final NoticeDialog dialog;

    NoticeDialogRestIpClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.mOnNoticeOptionListener.restIp();
        this.dialog.dismiss();
    }
}
