/*
 * Forwards any click to DefectCommitActivity.showUserPicker and holds no state besides the
 * activity reference.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class UserPickerClickListener implements View.OnClickListener {
    final DefectCommitActivity activity;
    
    UserPickerClickListener(DefectCommitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showUserPicker();
    }
}
