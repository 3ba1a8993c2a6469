/*
 * Forwards a tap on a defect detail action button to handleClick with the label given at
 * construction, operation code "1" and "true" as the last argument.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class DefectDetailActionListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    final String text;

    DefectDetailActionListener(DefectDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(View view) {
        this.activity.handleClick(2,
                "true", this.text, "1",
                this.activity.defectStatus, "true");
    }
}
