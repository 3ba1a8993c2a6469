/*
 * Handles the two buttons of the photo-source popup, camera and album. Both dismiss the popup and
 * start an activity for result. Camera results return under request code 5001 and album results
 * under 5002.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.altania.wapp.R;

import java.io.File;

class PopupPickerClickListener implements View.OnClickListener {
    final DefectCommitActivity activity;
    
    PopupPickerClickListener(DefectCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pop_camera: // 拍照
                activity.popupWindow.dismiss();
                Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = activity.getFile();
                if (Build.VERSION.SDK_INT >= 24) {
                    activity.mFileUri = FileProvider.getUriForFile(activity, "com.altania.wapp.fileprovider", f);
                } else {
                    activity.mFileUri = Uri.fromFile(f);
                }
                mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.mFileUri);
                activity.startActivityForResult(mCameraIntent, 5001);
                break;
            case R.id.bt_pop_album: // 选择相册
                activity.popupWindow.dismiss();
                Intent mGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(mGalleryIntent, 5002);
                break;
            default:
                break;
        }
    }
}
