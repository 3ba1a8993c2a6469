/*
 * Sends a tap on the cancel button to handleClick with "false", the localized cancel label and the
 * current defectStatus; unlike assign and action, it passes no operation code.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import com.altania.wapp.R;

class DefectDetailCancelListener2 implements View.OnClickListener {
    final DefectDetailActivity activity;

    DefectDetailCancelListener2(DefectDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.handleClick(2,
                "false",
                this.activity.getResources().getString(R.string.defect_cancel), null, this.activity.defectStatus,
                null);
    }
}
