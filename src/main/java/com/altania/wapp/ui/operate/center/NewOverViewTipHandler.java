/*
 * Hides the activity's tip layout whenever any message arrives, ignoring message.what, on the
 * looper of the thread that created the handler.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

class NewOverViewTipHandler extends Handler {
    final NewOverViewActivity activity;

    NewOverViewTipHandler(NewOverViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // 4 == View.INVISIBLE
        this.activity.llytTip.setVisibility(4);
    }
}
