/*
 * Hides the activity's tip layout on any message it receives. The no-argument Handler constructor
 * binds it to the looper of the thread that creates it. INVISIBLE keeps the tip's layout space.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TipHideHandler extends Handler {
    final OperateOverViewActivity activity;

    TipHideHandler(OperateOverViewActivity operateOverViewActivity) {
        super();
        activity = operateOverViewActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 关闭提示
        activity.llytTip.setVisibility(View.INVISIBLE);
    }
}
