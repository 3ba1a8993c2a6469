/*
 * Confirm button: calls handleClick with 4 rather than 3, "true", the confirm label, "3", the
 * current defectStatus and null as the last argument.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import com.altania.wapp.R;

class ConfirmClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    
    ConfirmClickListener(DefectDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleClick(4, "true", activity.getResources().getString(R.string.defect_confirm), "3",
                activity.defectStatus, null);
    }
}
