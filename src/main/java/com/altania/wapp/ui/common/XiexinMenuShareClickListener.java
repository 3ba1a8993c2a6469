/*
 * Handles the share entry of the Xiexin menu. It opens the share dialog in the popup's context and
 * then dismisses the menu popup.
 */
package com.altania.wapp.ui.common;

import android.view.View;

import com.altania.wapp.platform.util.Utils;

class XiexinMenuShareClickListener implements View.OnClickListener {
    final XiexinBaseMenuPopupWindow window;

    XiexinMenuShareClickListener(XiexinBaseMenuPopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        Utils.showShareDialog(this.window.mContext);
        this.window.mPopupWindow.dismiss();
    }
}
