/*
 * Validates and submits the commit screen. Empty opinion text, or an empty person while the person
 * row is visible, shows a toast and stops. For an existing defect it calls requestCommit. For a
 * new one it returns the text, the login name resolved from the chosen display name, the site
 * value and both picture paths to the caller with RESULT_OK.
 */
package com.altania.wapp.ui.maintain.defects;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;

class CommitClickListener implements View.OnClickListener {
    final DefectCommitActivity activity;
    
    CommitClickListener(DefectCommitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.content.getText())) {
            Toast.makeText(activity, R.string.fill_circulation_opinions, Toast.LENGTH_SHORT).show();
        } else if (activity.llPersonContains.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(activity.person.getText())) {
            Toast.makeText(activity, R.string.select_staff, Toast.LENGTH_SHORT).show();
        } else {
            if (!activity.isNew) {
                // 二级流程提交缺陷
                activity.requestCommit();
            } else {
                // 新建缺陷
                Intent mCommitIntent = new Intent();
                // A new defect also needs a person here. If the person row is hidden and no person
                // was chosen, the earlier check passes, but nothing is returned and the screen
                // stays open.
                if (!TextUtils.isEmpty(activity.content.getText())
                        && !TextUtils.isEmpty(activity.person.getText())) {
                    mCommitIntent.putExtra("taskDesc", activity.content.getText().toString());
                    mCommitIntent.putExtra("userName", activity.getUserLoginName(activity.person.getText().toString()));
                    mCommitIntent.putExtra("mUserregistesite", activity.mUserregistesite);
                    mCommitIntent.putExtra("path", activity.mFilePath);
                    mCommitIntent.putExtra("compressPicPath", activity.mCompressPicPath);
                    activity.setResult(Activity.RESULT_OK, mCommitIntent);
                    activity.finish();
                }
            }
        }
    }
}
