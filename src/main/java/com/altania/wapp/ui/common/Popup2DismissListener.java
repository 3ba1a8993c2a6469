/*
 * Dialog button handler for MainMenuPopupWindow2_0 that just dismisses the dialog; the stored
 * window reference is never read.
 */
package com.altania.wapp.ui.common;

import android.content.DialogInterface;

class Popup2DismissListener implements DialogInterface.OnClickListener {
    final MainMenuPopupWindow2_0 popupWindow2;

    Popup2DismissListener(MainMenuPopupWindow2_0 popupWindow2) {
        this.popupWindow2 = popupWindow2;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        dialog.dismiss();
    }
}
