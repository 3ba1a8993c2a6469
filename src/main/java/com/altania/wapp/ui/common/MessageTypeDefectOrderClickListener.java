/*
 * Handles a tap on the defect-order entry of the message-type popup. It passes the defect_order
 * text with index 4 to onSelectFinish, and skips the call when no callback is registered.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;

class MessageTypeDefectOrderClickListener implements View.OnClickListener {
    final MessageTypePopupWindow window;

    MessageTypeDefectOrderClickListener(MessageTypePopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.defect_order), 4);
        }
    }
}
