/*
 * Handler that hides the activity's llytTip view on any message, ignoring what the message holds;
 * INVISIBLE keeps the view's layout space.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TipHideHandler extends Handler {
    final OperateOverViewActivity activity;

    TipHideHandler(OperateOverViewActivity operateOverViewActivity) {
        this.activity = operateOverViewActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.llytTip.setVisibility(View.INVISIBLE);
    }
}
