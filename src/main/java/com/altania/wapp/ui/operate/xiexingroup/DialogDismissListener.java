/*
 * A dialog button handler that only dismisses the dialog it was clicked in, whichever button it is
 * attached to.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final OperateOverViewActivity activity;

    DialogDismissListener(OperateOverViewActivity operateOverViewActivity) {
        activity = operateOverViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
