/*
 * Handles a tap on the equipment-alarm entry of the message-type popup. It sends the
 * equipment_alarm text with index 1 to the popup's onSelectFinish callback, and does nothing when
 * no callback is set.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.R;

class MessageTypeEquipmentAlarmClickListener implements View.OnClickListener {
    final MessageTypePopupWindow window;

    MessageTypeEquipmentAlarmClickListener(MessageTypePopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        if(this.window.onSelectFinish != null) {
            this.window.onSelectFinish.selectItem(this.window.mContext.getResources().getString(R.string.equipment_alarm), 1);
        }
    }
}
