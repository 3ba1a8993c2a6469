/*
 * Handles a dialog button that only dismisses the dialog it belongs to, with no other side
 * effects.
 */
package com.altania.wapp.ui.common;

import android.content.DialogInterface;

class MainMenuDialogDismissClickListener implements DialogInterface.OnClickListener {
    final MainMenuPopupWindow window;

    MainMenuDialogDismissClickListener(MainMenuPopupWindow window) {
        this.window = window;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
