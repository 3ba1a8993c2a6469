/*
 * Runs on the activity's handler and turns download messages into view changes. Code 1112 loads
 * the downloaded File into ivAddFile with Picasso and hides the progress bar after a delay. Code
 * 1111 shows the error text and switches straight back from the progress bar to the image.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.altania.wapp.R;

import java.io.File;

@SuppressLint("HandlerLeak")
class DownloadHandler extends Handler {
    final OpreationTicketFinalityActivity activity;

    DownloadHandler(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1112) {
            File response = (File) msg.obj;

            // If Picasso cannot load the file, it shows the wuzizhi drawable instead.
            Picasso.with(activity).load(response).
                    error(R.drawable.wuzizhi).into(activity.ivAddFile);

            // Hiding is posted 200 ms later on llDownloadProgress, not done at once;
            // HideProgressRunnable swaps the two views.
            activity.llDownloadProgress.postDelayed(new HideProgressRunnable(this), 200);
        } else if (msg.what == 1111) {
            // msg.obj must be a String here, since the cast would throw for any other type.
            String errorMsg = (String) msg.obj;
            activity.showShortToast(errorMsg);
            activity.llDownloadProgress.setVisibility(View.GONE);
            activity.ivAddFile.setVisibility(View.VISIBLE);
        }
    }
}
