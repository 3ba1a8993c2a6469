/*
 * Opens the assign step from the defect detail screen by calling handleClick with the localized
 * assign label, operation code "0" and the activity's current defectStatus.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import com.altania.wapp.R;

class DefectDetailAssignListener implements View.OnClickListener {
    final DefectDetailActivity activity;

    DefectDetailAssignListener(DefectDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.handleClick(2,
                "true",
                this.activity.getResources().getString(R.string.assign), "0", this.activity.defectStatus, null);
    }
}
