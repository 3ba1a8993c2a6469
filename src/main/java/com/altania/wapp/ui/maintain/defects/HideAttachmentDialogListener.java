/*
 * Dialog button handler that swaps the two attachment views: it hides the attachment name label
 * and shows the image view in its place.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.DialogInterface;
import android.view.View;

class HideAttachmentDialogListener implements DialogInterface.OnClickListener {
	
	final NewDefectActivity activity;
	
	HideAttachmentDialogListener(NewDefectActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.tvAttachName.setVisibility(View.GONE);
		activity.mImageView.setVisibility(View.VISIBLE);
	}
}
