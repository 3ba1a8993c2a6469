/*
 * Dialog button listener with an empty onClick, for a choice that leaves the patrol screen and its
 * data untouched.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

/**
 * 巡检站点画面对话框IGNORE事件监听器 NO_OP
 */
class ConfirmDialogNoOpListener implements DialogInterface.OnClickListener
{
    private final PatrolObjViewActivity activity;

    ConfirmDialogNoOpListener(PatrolObjViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
