/*
 * No button of the exit dialog: it only dismisses the dialog and leaves the activity and its state
 * unchanged.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import android.content.DialogInterface;

class GroupHomeCancelClickListener implements
		DialogInterface.OnClickListener {
	final GroupHomeActivityJyt activity;

	GroupHomeCancelClickListener(GroupHomeActivityJyt activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
