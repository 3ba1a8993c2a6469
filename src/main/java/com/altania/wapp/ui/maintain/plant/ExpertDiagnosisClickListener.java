/*
 * Closes the activity's dialog and opens ExpDiaSelectPicActivity for a result under request code
 * 99, which the activity's onActivityResult then receives.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Intent;
import android.view.View;

class ExpertDiagnosisClickListener implements View.OnClickListener
{
	final ExpertDiagnosisActivity activity;

	ExpertDiagnosisClickListener(ExpertDiagnosisActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 消除对话框，进入拍照选取图片列表
	 */
	@Override
	public void onClick(View view)
	{
		activity.dialog.dismiss();
		Intent intent = new Intent(activity, ExpDiaSelectPicActivity.class);
		activity.startActivityForResult(intent, 99);
	}
}
