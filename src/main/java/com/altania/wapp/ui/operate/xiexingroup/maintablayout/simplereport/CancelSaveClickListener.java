/*
 * Closes the given Dialog first and then shows a toast through the fragment's mContext. It does
 * nothing else, so nothing is saved on this path.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.app.Dialog;
import android.view.View;

import com.altania.wapp.platform.util.Utils;

class CancelSaveClickListener implements View.OnClickListener {

    final SimpleReportFragment fragment;
    final Dialog dialog;

    CancelSaveClickListener(SimpleReportFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Utils.toast(fragment.mContext, "取消保存");
    }
}
