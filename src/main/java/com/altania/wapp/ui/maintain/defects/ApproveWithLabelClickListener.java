/*
 * Approve button: calls handleClick with 1, "true", the label passed in, "0", defectStatus and
 * null. This matches the submit pattern with 1 in place of 3.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class ApproveWithLabelClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    final String label;
    
    ApproveWithLabelClickListener(DefectDetailActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleClick(1, "true", label, "0",
                activity.defectStatus, null);
    }
}
