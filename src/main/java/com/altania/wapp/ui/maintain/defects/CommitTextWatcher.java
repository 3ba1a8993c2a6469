/*
 * Keeps the commit button and the counter in step with the opinion text. Non-empty text gives the
 * button the active background and makes it clickable; empty text disables it. Every change
 * rewrites the counter, so twelve characters show "(12/1000)". Only onTextChanged does any work.
 */
package com.altania.wapp.ui.maintain.defects;

import android.text.Editable;
import android.text.TextWatcher;

import com.altania.wapp.R;

class CommitTextWatcher implements TextWatcher {
    private String countText;
    final DefectCommitActivity activity;
    
    CommitTextWatcher(DefectCommitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.commit.setBackgroundResource(R.drawable.bg_defect_commit);
            activity.commit.setClickable(true);
        } else {
            activity.commit.setBackgroundResource(R.drawable.bg_asset_report_cancle);
            activity.commit.setClickable(false);
        }
        countText = "(" + s.length() + "/1000)";
        activity.textNums.setText(countText);
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
}
