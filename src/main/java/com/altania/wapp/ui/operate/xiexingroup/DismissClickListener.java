/*
 * Closes the dialog whose button was pressed and does nothing else.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final OperateOverViewActivityNew activity;

	DismissClickListener(final OperateOverViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
