/*
 * Dialog button handler that closes NewDefectActivity; the which argument is ignored, so every
 * button it is attached to does the same.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.DialogInterface;

class FinishActivityDialogListener implements DialogInterface.OnClickListener {
	
	final NewDefectActivity activity;
	
	FinishActivityDialogListener(NewDefectActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
