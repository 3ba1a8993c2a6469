/*
 * Closes the commit screen with RESULT_CANCELED. It still returns the current picture path and
 * compressed path, so the caller can see which files the screen held, then finishes the activity.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelResultClickListener implements View.OnClickListener {
    final DefectCommitActivity activity;
    
    CancelResultClickListener(DefectCommitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent cancelIntent = new Intent();
        cancelIntent.putExtra("path", activity.mFilePath);
        cancelIntent.putExtra("compressPicPath", activity.mCompressPicPath);
        activity.setResult(Activity.RESULT_CANCELED, cancelIntent);
        activity.finish();
    }
}
