/*
 * Save button: calls handleClick with 3, "true", the fixed text "保存", "2" and the current
 * defectStatus. Unlike the other buttons, its label is not read from resources.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final DefectDetailActivity activity;
    
    SaveClickListener(DefectDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.handleClick(3, "true", "保存", "2", activity.defectStatus, null);
    }
}
