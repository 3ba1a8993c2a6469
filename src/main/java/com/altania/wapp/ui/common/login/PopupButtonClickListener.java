/*
 * Click listener that asks its OptionDialog to show its popup window.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

class PopupButtonClickListener implements View.OnClickListener {
    private final OptionDialog dialog;

    PopupButtonClickListener(OptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showPopupWindow();
    }
}
