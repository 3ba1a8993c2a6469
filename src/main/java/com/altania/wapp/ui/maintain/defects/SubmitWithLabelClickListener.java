/*
 * Like the plain submit button with 3, but it passes the label given at construction, "1" instead
 * of "0", and "true" as the last argument.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class SubmitWithLabelClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    final String label;
    
    SubmitWithLabelClickListener(DefectDetailActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleClick(3, "true", label, "1", activity.defectStatus, "true");
    }
}
