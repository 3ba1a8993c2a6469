/*
 * Sends a tap on the return button to handleClick with "back", the localized return label and the
 * current defectStatus, and leaves the fourth and sixth arguments null.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import com.altania.wapp.R;

class DefectDetailReturnListener implements View.OnClickListener {
    final DefectDetailActivity activity;

    DefectDetailReturnListener(DefectDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.handleClick(2,
                "back",
                this.activity.getResources().getString(R.string.defect_return), null, this.activity.defectStatus, null);
    }
}
