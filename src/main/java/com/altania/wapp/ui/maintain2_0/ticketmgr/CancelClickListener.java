/*
 * Cancel-button handler whose onClick does nothing, so the dialog's fields and its EditText stay
 * as they were.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr;

import android.content.DialogInterface;

/**日期时间选择dialog底部的取消按钮
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final DateTimePickerDialog dialog;

    CancelClickListener(DateTimePickerDialog dateTimePickerDialog) {
        this.dialog = dateTimePickerDialog;
    }

    public void onClick(DialogInterface dialog, int which) {
        // 不执行任何操作
    }
}
