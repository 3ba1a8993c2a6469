/*
 * Dialog button listener that only dismisses the dialog it was clicked in; the stored station list
 * is not touched.
 */
package com.altania.wapp.ui.maintain;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MiantainStationListNew station;

    DismissDialogListener2(MiantainStationListNew station) {
        this.station = station;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
