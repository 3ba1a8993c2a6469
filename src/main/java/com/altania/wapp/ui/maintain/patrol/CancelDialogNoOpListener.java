/*
 * Dialog button listener with an empty onClick, so pressing its button changes nothing on the
 * patrol screen.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.DialogInterface;

/**
 * 巡检站点画面Dialog IGNORE事件监听器 NO_OP
 */
class CancelDialogNoOpListener implements DialogInterface.OnClickListener
{
    private final PatrolObjViewActivity activity;

    CancelDialogNoOpListener(PatrolObjViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
