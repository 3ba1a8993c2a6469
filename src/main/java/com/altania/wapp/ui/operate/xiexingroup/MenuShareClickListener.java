/*
 * When the share item is clicked, shows the share dialog over the popup's context through Utils,
 * then dismisses the popup.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.view.View;

import com.altania.wapp.platform.util.Utils;

/**
 * 分享监听
 *
 */
class MenuShareClickListener implements View.OnClickListener {
    final BaseMenuPopupWindow window;

    MenuShareClickListener(BaseMenuPopupWindow baseMenuPopupWindow) {
        window = baseMenuPopupWindow;
    }

    @Override
    public void onClick(View v) {
        // ShareDialog分享
        Utils.showShareDialog(window.mContext);

        window.mPopupWindow.dismiss();
    }
}
