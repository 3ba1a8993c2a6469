/*
 * Return from confirm: calls handleClick with 4, "back", the return label, null, defectStatus and
 * null. This is the same call ReturnClickListener makes, but with 4 instead of 3.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import com.altania.wapp.R;

class ConfirmReturnClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    
    ConfirmReturnClickListener(DefectDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleClick(4, "back", activity.getResources().getString(R.string.defect_return), null,
                activity.defectStatus, null);
    }
}
