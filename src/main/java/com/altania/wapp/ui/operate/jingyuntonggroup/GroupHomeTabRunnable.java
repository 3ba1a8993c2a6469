/*
 * Switches GroupHomeActivityJyt's page for the tab id it was created with.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import android.view.View;

import com.altania.wapp.R;

class GroupHomeTabRunnable implements Runnable {
	final GroupHomeCheckedChangeListener listener;
	final int checkedId;

	GroupHomeTabRunnable(GroupHomeCheckedChangeListener listener, int checkedId) {
		this.listener = listener;
		this.checkedId = checkedId;
	}

	@Override
	public void run() {
		// The home tab shows the overview and its menu icon. Any other id hides the back arrow and
		// menu icon before showing the report page.
		if (checkedId == R.id.rb_main_home) {
			listener.activity.setShowFragment(true);
			listener.activity.mPlantMenu.setVisibility(View.VISIBLE);
		} else {
			listener.activity.ivBack.setVisibility(View.INVISIBLE);
			listener.activity.mPlantMenu.setVisibility(View.INVISIBLE);
			listener.activity.setShowFragment(false);
		}
	}
}
