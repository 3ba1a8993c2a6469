/*
 * Reacts to a tab change in GroupHomeActivityJyt's radio bar. It hides the soft keyboard, then
 * posts a GroupHomeTabRunnable on the radio group 50 ms later to switch fragments.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

class GroupHomeCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	final GroupHomeActivityJyt activity;

	GroupHomeCheckedChangeListener(GroupHomeActivityJyt activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService may return null; the keyboard step is then skipped and the switch still
		// happens.
		if (imm != null) {
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
					.getWindowToken(), 0);
		}
		group.postDelayed(new GroupHomeTabRunnable(this, checkedId), 50);
	}
}
