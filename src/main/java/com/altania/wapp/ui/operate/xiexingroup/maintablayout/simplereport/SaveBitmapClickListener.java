/*
 * Click handler that saves the fragment's bitmap only when the camera permission check passes, and
 * then dismisses its dialog.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.app.Dialog;
import android.view.View;

import com.altania.wapp.platform.util.permissions.PermissionUtils;

class SaveBitmapClickListener implements View.OnClickListener {
    final SimpleReportFragment fragment;
    final Dialog dialog;

    SaveBitmapClickListener(SimpleReportFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PermissionUtils.checkPermissions(this.fragment, PermissionUtils.cameraPermissions)) {
            this.fragment.saveBitmap();
        }

        // Dismissal runs whether or not the check passed, so a refused permission still closes the
        // dialog.
        this.dialog.dismiss();
    }
}
