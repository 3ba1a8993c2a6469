/*
 * Handles a tap on the attachment image of the commit screen. It first hides the soft keyboard.
 * With no picture yet, it shows the camera/album popup, but only if the camera permissions check
 * passes. With a picture, it opens the image browser on the current file.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.maintain.defects.picker.worker.ImageBrowseActivity;

import java.util.ArrayList;

class AttachImageClickListener implements View.OnClickListener {
    final DefectCommitActivity activity;
    
    AttachImageClickListener(DefectCommitActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
        if (!activity.mHasPic) {
            // If the permission check fails, the popup is not shown and the tap ends here.
            if (!PermissionUtils.checkPermissions(activity, PermissionUtils.cameraPermissions)) {
                return;
            }
            activity.popupWindow.showAtLocation(activity.findViewById(R.id.ll_container), Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            ArrayList<String> picPaths = new ArrayList<>();
            picPaths.add("file://" + activity.mFilePath);
            ImageBrowseActivity.startActivity(activity, picPaths, 0);
        }
    }
}
