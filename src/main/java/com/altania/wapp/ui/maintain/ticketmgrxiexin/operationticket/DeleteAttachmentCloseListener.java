/*
 * Runs when the delete-attachment confirm dialog closes. On confirm it resets the activity's
 * picture and attachment state to "no file" and restores the upload prompts; either way it then
 * dismisses the dialog.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.app.Dialog;
import android.os.Environment;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

import java.io.File;

class DeleteAttachmentCloseListener implements CommomConfirmDialog.OnCloseListener {
    final OpreationTicketFinalityActivity activity;

    DeleteAttachmentCloseListener(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if (confirm) {
            // onDeleteFile is called only if mHasAttachment is set. The local cleanup below runs
            // on every confirm.
            if (activity.mHasAttachment) {
                activity.onDeleteFile();
            }
            activity.ivAddFile.setImageResource(R.drawable.gis_pic);
            activity.deleteSDFile();
            // mFilePath is reset to a default folder under external storage rather than cleared,
            // while mCompressPicPath is set to an empty string.
            activity.mFilePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "FusionSolar" + File.separator + "Picture";
            activity.mCompressPicPath = "";
            // Clearing mHasPic means DeletePictureLongClickListener stops offering the delete
            // dialog until a new picture is set.
            activity.mHasPic = false;
            activity.mHasAttachment = false;
            activity.tvAttatchName.setText("上传附件");
            activity.tvUploadHint.setText(activity.getResources().getString(R.string.uploadattach_hint));
        }

        // Runs for both confirm and cancel.
        dialog.dismiss();
    }
}
