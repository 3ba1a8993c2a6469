/*
 * Resets the commit screen's attachment state when deletion is confirmed. The placeholder image
 * comes back, mFilePath returns to the picture folder path on external storage, the compressed
 * path is cleared and mHasPic becomes false. The next tap on the image therefore offers the picker
 * again.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.DialogInterface;
import android.os.Environment;

import com.altania.wapp.R;

import java.io.File;

class DeletePictureConfirmListener implements DialogInterface.OnClickListener {
    final PictureLongClickListener parentListener;
    
    DeletePictureConfirmListener(PictureLongClickListener parentListener) {
        this.parentListener = parentListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parentListener.activity.mPicView.setImageResource(R.drawable.gis_pic);
        parentListener.activity.mFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator
                + "FusionSolar" + File.separator + "Picture";
        parentListener.activity.mCompressPicPath = "";
        parentListener.activity.mHasPic = false;
    }
}
