/*
 * Opens the alarm main screen's popup menu whenever the clicked view is tapped.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.view.View;

class AlarmMgrMenuClickListener implements View.OnClickListener {
	final AlarmMgrMainActivity activity;

	AlarmMgrMenuClickListener(final AlarmMgrMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View arg0) {
		activity.mPopupWindow.show(activity.mMenu);
	}
}
