/*
 * Opens the alarm detail screen's popup menu whenever the clicked view is tapped.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.view.View;

class AlarmInfoMenuClickListener implements View.OnClickListener {

	final AlarmInfoActivity activity;

	AlarmInfoMenuClickListener(final AlarmInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View arg0) {
		activity.mPopupWindow.show(activity.mMenu);

	}

}
