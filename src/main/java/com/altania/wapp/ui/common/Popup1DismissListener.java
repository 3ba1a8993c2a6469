/*
 * Dialog button handler for MainMenuPopupWindow that only dismisses the dialog; the stored window
 * reference is never read.
 */
package com.altania.wapp.ui.common;

import android.content.DialogInterface;

class Popup1DismissListener implements DialogInterface.OnClickListener {
    final MainMenuPopupWindow popupWindow;

    Popup1DismissListener(MainMenuPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        dialog.dismiss();
    }
}
