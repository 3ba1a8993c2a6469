/*
 * Click listener for the download-confirm dialog. It swaps ivAddFile for the progress bar, starts
 * the download through downLoadFile, and then closes the dialog.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDownloadClickListener implements View.OnClickListener {
    final OpreationTicketFinalityActivity activity;
    final AlertDialog dialog;

    ConfirmDownloadClickListener(OpreationTicketFinalityActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The progress bar is shown before the download starts. DownloadHandler later reverses
        // this swap on either outcome.
        activity.llDownloadProgress.setVisibility(View.VISIBLE);
        activity.ivAddFile.setVisibility(View.GONE);
        activity.downLoadFile();
        dialog.dismiss();
    }
}
