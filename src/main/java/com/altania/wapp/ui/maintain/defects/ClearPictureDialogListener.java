/*
 * Dialog button handler that discards the chosen picture. It restores the placeholder image,
 * resets mFilePath to the FusionSolar/Picture folder on external storage, empties mBitmaps and
 * clears mHasPic. With mBitmaps empty, the save listeners' size check then skips the attachment
 * upload.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.DialogInterface;
import android.os.Environment;

import com.altania.wapp.R;

import java.io.File;

class ClearPictureDialogListener implements DialogInterface.OnClickListener {
	
	final NewDefectActivity activity;
	
	ClearPictureDialogListener(NewDefectActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.mImageView.setImageResource(R.drawable.gis_pic);
		activity.mFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar"
				+ File.separator + "Picture";
		activity.mBitmaps.clear();
		activity.mHasPic = false;
	}
}
