/*
 * Restores the new-password field when the main-menu popup closes. It gives mNewPwd focus again
 * and resets its background to the plain input_box drawable.
 */
package com.altania.wapp.ui.common;

import android.widget.PopupWindow;

import com.altania.wapp.R;

class MainMenuPopupDismissListener implements PopupWindow.OnDismissListener {
    final MainMenuPopupWindow window;

    MainMenuPopupDismissListener(MainMenuPopupWindow window) {
        this.window = window;
    }

    public void onDismiss() {
        this.window.mNewPwd.requestFocus();
        this.window.mNewPwd.setBackgroundResource(R.drawable.input_box);
    }
}
