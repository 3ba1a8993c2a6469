/*
 * Dialog button handler that only dismisses the dialog that was clicked; which button was pressed
 * makes no difference.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
    final MainTabLayoutActivity activity;

    DismissClickListener(MainTabLayoutActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
