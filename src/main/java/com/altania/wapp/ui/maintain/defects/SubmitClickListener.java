/*
 * Submit button: calls handleClick with 3, "true", the submit label, "0", the current defectStatus
 * and null. The other detail buttons differ only in these values.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import com.altania.wapp.R;

class SubmitClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    
    SubmitClickListener(DefectDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleClick(3, "true", activity.getResources().getString(R.string.defect_ticket_submit), "0",
                activity.defectStatus, null);
    }
}
