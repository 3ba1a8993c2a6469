/*
 * Closes the dialog whose button was pressed, whichever button it was, without touching the
 * activity.
 */
package com.altania.wapp.ui.household;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final HouseholdOverviewActivity activity;

    DialogDismissClickListener(HouseholdOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
