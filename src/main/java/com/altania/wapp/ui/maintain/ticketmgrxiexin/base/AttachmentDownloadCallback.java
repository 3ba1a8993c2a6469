/*
 * Receives the outcome of an attachment download and hands the screen update to a Runnable. A
 * failure runs at once on the UI thread through the activity, with the failure message. A success
 * is posted on the progress layout to run 200 ms later, with the saved file. Both tasks read the
 * three fields below through this callback, so the fields stay package-visible.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.base;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.FileCallBack;

import java.io.File;

/**
 * 附件下载回调：展示Toast
 */
class AttachmentDownloadCallback extends FileCallBack {
    final BaseActivity activity;
    final TextView tvStatus;
    final LinearLayout llProgress;

    AttachmentDownloadCallback(BaseActivity activity, TextView tvStatus, LinearLayout llProgress) {
        this.activity = activity;
        this.tvStatus = tvStatus;
        this.llProgress = llProgress;
    }

    @Override
    protected void onFailure(String code, String msg) {
        activity.runOnUiThread(new DownloadFailureTask(this, msg));
    }

    @Override
    protected void onSuccess(File savePath) {
        llProgress.postDelayed(new DownloadSuccessTask(this, savePath), 200);
    }
}
