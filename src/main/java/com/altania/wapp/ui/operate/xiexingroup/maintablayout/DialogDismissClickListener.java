/*
 * Click listener that closes the Dialog passed to its constructor; each instance is tied to
 * exactly one dialog.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭Dialog点击监听
 */
class DialogDismissClickListener implements View.OnClickListener {

    final OperateOverViewFragmentNew fragment;
    final Dialog dialog;

    DialogDismissClickListener(OperateOverViewFragmentNew fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
