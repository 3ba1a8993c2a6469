/*
 * Long-press handler on the picture that opens the delete dialog only when mHasPic is set.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

class DeletePictureLongClickListener implements View.OnLongClickListener {
    final OpreationTicketFinalityActivity activity;

    DeletePictureLongClickListener(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.mHasPic) {
            activity.createDeleteDialog();
        }
        // Returns true in both cases, so the long press is always consumed.
        return true;
    }
}
