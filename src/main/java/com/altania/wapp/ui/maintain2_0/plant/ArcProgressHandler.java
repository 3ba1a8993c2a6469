/*
 * Animates an ArcProgressView's sweep: each what-0 message draws, adds 10 to mStepProgress and
 * sends the next one to the view's mHandler after 30 ms until the value reaches 360, then pins it
 * there and draws once more. Starting from 0, that takes 36 steps of about 30 ms each.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.os.Handler;
import android.os.Message;

/**
 * 自定义Handler，用于扇形进度条
 *
 */
class ArcProgressHandler extends Handler {

    final ArcProgressView arcView;

    ArcProgressHandler(ArcProgressView arcActivity) {
        arcView = arcActivity;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (arcView.mStepProgress < 360) {
                    arcView.postInvalidate();
                    arcView.mStepProgress = arcView.mStepProgress + 10;
                    arcView.mHandler.sendEmptyMessageDelayed(0, 30);

                } else {
                    arcView.mStepProgress = 360;
                    arcView.postInvalidate();
                }
                break;

            default:
                break;
        }
    }
}
