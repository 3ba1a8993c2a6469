/*
 * Dialog button handler that dismisses the dialog and then finishes the capture activity, so
 * pressing the button leaves the capture screen entirely.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.DialogInterface;

class CaptureDialogClickListener implements DialogInterface.OnClickListener {
    final AssetsCaptureActivity activity;

    CaptureDialogClickListener(AssetsCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
