/*
 * Forwards any click to DefectCommitActivity.showOpeResultItem and keeps only the activity
 * reference.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class OpeResultClickListener implements View.OnClickListener {
    final DefectCommitActivity activity;
    
    OpeResultClickListener(DefectCommitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.showOpeResultItem();
    }
}
