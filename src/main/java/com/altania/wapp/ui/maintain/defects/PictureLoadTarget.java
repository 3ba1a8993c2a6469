/*
 * Picasso target that saves each loaded bitmap into the activity's dir under a timestamped name
 * ending in _defect.jpg. It points both mCompressPath and mFilePath at that file, starts a
 * UploadAttachmentTask (which compresses it) and sets mHasPic. Failed and pre-load callbacks do nothing.
 */
package com.altania.wapp.ui.maintain.defects;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.altania.wapp.platform.util.Utils;

class PictureLoadTarget implements Target {
	
	final NewDefectActivity activity;
	
	PictureLoadTarget(NewDefectActivity activity){
		this.activity=activity;
	}

	@Override
	public void onBitmapFailed(Drawable arg0) {
		
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
		activity.mCompressPath = com.altania.wapp.ui.common.Utils.saveFile(bitmap,Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis()) + "_defect.jpg", activity.dir);
		activity.mFilePath = activity.mCompressPath;
		activity.new UploadAttachmentTask().execute();
		activity.mHasPic = true;
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {}

}
