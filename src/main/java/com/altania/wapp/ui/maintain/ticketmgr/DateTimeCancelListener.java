/*
 * Handles the cancel button of DateTimePickerDialog by doing nothing, so mEditText keeps whatever
 * text it already had.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import android.content.DialogInterface;

/**
 * 时间选择框——取消事件监听器
 */
class DateTimeCancelListener implements DialogInterface.OnClickListener
{
    final DateTimePickerDialog dialog;

    DateTimeCancelListener(DateTimePickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // 取消时不做处理
    }
}
