/*
 * Opens the simple report detail for activity.mGroupSimpleReport on any list item click. The
 * position and id are ignored, so every row leads to the same report.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.view.View;
import android.widget.AdapterView;

class SimpleReportItemClickListener implements AdapterView.OnItemClickListener {

	final OperateOverViewActivityNew activity;

	SimpleReportItemClickListener(final OperateOverViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.jumpSimpreReportDetail(activity.mGroupSimpleReport);
	}
}
