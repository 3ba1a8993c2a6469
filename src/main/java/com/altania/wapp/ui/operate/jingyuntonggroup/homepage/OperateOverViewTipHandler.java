/*
 * Hides the fragment's llytTip for every message, whatever its what code. The no-argument Handler
 * constructor binds it to the looper of the creating thread.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 *<p><pre>
 * 供操作概览跟标注有关的数据
 *</pre></p>
 *
 */

class OperateOverViewTipHandler extends Handler {
    final OperateOverViewFragmentJYT fragment;

    OperateOverViewTipHandler(OperateOverViewFragmentJYT fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.llytTip.setVisibility(View.GONE);
    }
}
