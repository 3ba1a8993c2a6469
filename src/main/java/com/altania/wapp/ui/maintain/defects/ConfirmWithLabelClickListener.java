/*
 * Labelled confirm: calls handleClick with 4, "true", the label passed in, "1", defectStatus and
 * "true". This mirrors SubmitWithLabelClickListener with 4 in place of 3.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class ConfirmWithLabelClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    final String label;
    
    ConfirmWithLabelClickListener(DefectDetailActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleClick(4, "true", label, "1", activity.defectStatus, "true");
    }
}
