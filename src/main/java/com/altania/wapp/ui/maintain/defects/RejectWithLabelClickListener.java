/*
 * Reject button: calls handleClick with 1, "true", the label, "1", defectStatus and "true". It
 * differs from ApproveWithLabelClickListener only in "1" and the final "true".
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class RejectWithLabelClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    final String label;
    
    RejectWithLabelClickListener(DefectDetailActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleClick(1, "true", label, "1",
                activity.defectStatus, "true");
    }
}
