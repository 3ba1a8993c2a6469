/*
 * Return button: calls handleClick with 3, "back" instead of "true", the return label, and null
 * for both the fourth and the last arguments.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import com.altania.wapp.R;

class ReturnClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    
    ReturnClickListener(DefectDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleClick(3, "back", activity.getResources().getString(R.string.defect_return), null,
                activity.defectStatus, null);
    }
}
