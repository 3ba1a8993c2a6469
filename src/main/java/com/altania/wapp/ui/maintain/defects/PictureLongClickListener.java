/*
 * On a long press of the attached picture, asks for confirmation before deleting it. The confirm
 * button runs DeletePictureConfirmListener, which reaches the activity through this listener. With
 * no picture, nothing is shown.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.AlertDialog;
import android.view.View;

import com.altania.wapp.R;

class PictureLongClickListener implements View.OnLongClickListener {
    final DefectCommitActivity activity;
    
    PictureLongClickListener(DefectCommitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onLongClick(View v) {
        if (activity.mHasPic) {
            new AlertDialog.Builder(activity).setTitle(R.string.delete_picture)
                    .setPositiveButton(activity.getResources().getString(R.string.confirm), new DeletePictureConfirmListener(this))
                    .setNegativeButton(R.string.cancel_defect, null).show();
        }
        // Returning true consumes the long press so no ordinary click fires after it.
        return true;
    }
}
