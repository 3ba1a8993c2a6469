/*
 * Opens the simple report detail for the activity's current mGroupSimpleReport when the view is
 * clicked, whatever view it is.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.view.View;

class SimpleReportClickListener implements View.OnClickListener {

	final OperateOverViewActivityNew activity;

	SimpleReportClickListener(final OperateOverViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.jumpSimpreReportDetail(activity.mGroupSimpleReport);
	}
}
