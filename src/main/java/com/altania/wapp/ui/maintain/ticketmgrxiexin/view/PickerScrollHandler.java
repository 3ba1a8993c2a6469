/*
 * Handler that eases a DatePickerView back to rest. Each message moves mMoveLen 10 units toward
 * zero and redraws. Once the offset is under 10, it snaps to zero, cancels and clears mTask, and
 * calls performSelect.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.os.Handler;
import android.os.Message;

class PickerScrollHandler extends Handler {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.DatePickerView pickerView;

    PickerScrollHandler(DatePickerView datePickerView) {
        this.pickerView = datePickerView;
    }

    public void handleMessage(Message message) {
        if (Math.abs(this.pickerView.mMoveLen) < 10.0f) {
            this.pickerView.mMoveLen = 0.0f;
            if (this.pickerView.mTask != null) {
                this.pickerView.mTask.cancel();
                this.pickerView.mTask = null;
                this.pickerView.performSelect();
            }
        } else {
            // mMoveLen divided by its absolute value is its sign. So 25 becomes 15 and then 5
            // before snapping, and -25 becomes -15 and then -5.
            this.pickerView.mMoveLen = this.pickerView.mMoveLen - ((this.pickerView.mMoveLen / Math.abs(this.pickerView.mMoveLen)) * 10.0f);
        }
        this.pickerView.invalidate();
    }
}
