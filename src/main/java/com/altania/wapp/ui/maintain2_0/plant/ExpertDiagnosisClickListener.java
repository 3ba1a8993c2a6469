/*
 * Dismisses the expert diagnosis activity's dialog and opens ExpDiaSelectPicActivity for a result
 * with request code 99, which the activity must check for in its result callback.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.content.Intent;
import android.view.View;

/**
 * 专家诊断界面，触发事件，进入选择图片的activity
 *
 */
class ExpertDiagnosisClickListener implements View.OnClickListener {

    final ExpertDiagnosisActivity expertActivity;

    ExpertDiagnosisClickListener(ExpertDiagnosisActivity paramExpertDiagnosisActivity) {
        expertActivity = paramExpertDiagnosisActivity;
    }

    @Override
    public void onClick(View v) {
        expertActivity.dialog.dismiss();
        Intent intent = new Intent(expertActivity, ExpDiaSelectPicActivity.class);
        expertActivity.startActivityForResult(intent, 99);
    }

}
