/*
 * Forwards a click to the detail activity's handleClick with 1, "false", the defect_cancel label
 * and the current defectStatus, passing null for the other two arguments.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

import com.altania.wapp.R;

class DefectDetailCancelListener implements View.OnClickListener {
	private final DefectDetailActivity activity;
	DefectDetailCancelListener(DefectDetailActivity mActivity){
		this.activity = mActivity;
	}

	@Override
	public void onClick(View v) {
		activity.handleClick(1, "false", activity.getResources()
				.getString(R.string.defect_cancel), null,
				activity.defectStatus, null);
	}
}
