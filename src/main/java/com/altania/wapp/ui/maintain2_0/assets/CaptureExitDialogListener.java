/*
 * Handles a button of the capture screen's exit dialog by closing the dialog first and then
 * finishing AssetsCaptureActivity.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.DialogInterface;

class CaptureExitDialogListener implements
            DialogInterface.OnClickListener {
    final AssetsCaptureActivity activity;

    CaptureExitDialogListener(AssetsCaptureActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
