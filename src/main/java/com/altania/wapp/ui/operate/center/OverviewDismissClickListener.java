/*
 * Dialog button handler that only dismisses the dialog it was clicked in. It does nothing else to
 * the activity.
 */
package com.altania.wapp.ui.operate.center;

import android.content.DialogInterface;

class OverviewDismissClickListener implements DialogInterface.OnClickListener {
    final OverviewActivity activity;

    OverviewDismissClickListener(OverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
