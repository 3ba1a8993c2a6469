/*
 * Handles a tap that only dismisses the SelectPicPopupWindow that owns this listener.
 */
package com.altania.wapp.ui.common;

import android.view.View;

class SelectPicDismissClickListener implements View.OnClickListener {
    final SelectPicPopupWindow window;

    SelectPicDismissClickListener(SelectPicPopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        this.window.dismiss();
    }
}
