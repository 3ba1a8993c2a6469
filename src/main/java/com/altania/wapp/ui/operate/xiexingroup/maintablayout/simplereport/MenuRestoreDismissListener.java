/*
 * When a dialog is dismissed, this writes the fragment's view fields directly. The menu icon
 * always becomes visible again; the back icon does so only for a province company view.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.content.DialogInterface;
import android.view.View;

class MenuRestoreDismissListener implements DialogInterface.OnDismissListener {
    final SimpleReportFragment fragment;

    MenuRestoreDismissListener(SimpleReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.fragment.ivMenu.setVisibility(View.VISIBLE);
        if (this.fragment.isProvinceCompany) {
            this.fragment.ivBack.setVisibility(View.VISIBLE);
        }
    }
}
