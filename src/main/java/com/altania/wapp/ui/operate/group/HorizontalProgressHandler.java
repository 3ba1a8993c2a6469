/*
 * Animates a HorizontalProgress view toward full. Each message adds progressMax/30 to mProgress,
 * requests a redraw, and queues the next message 30 ms later on the view's mHandler, so about 30
 * ticks fill the bar.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

/**
 * 进度动画效果Handler
 */
class HorizontalProgressHandler extends Handler {
	final HorizontalProgress progressView;

	HorizontalProgressHandler(HorizontalProgress hp) {
		progressView = hp;
	}

	@Override
	public void handleMessage(Message msg) {
		double deltaProgress = progressView.progressMax / 30.0;
		double remainder = progressView.progressMax - progressView.mProgress;
		while (progressView.mProgress < progressView.progressMax) {
			// Example: progressMax 90 gives steps of 3. At 88 the remainder 2 is below 3, so
			// progress snaps to 90 and isMax is set. The next queued message finds the loop
			// condition false and the chain ends.
			if (remainder < deltaProgress) {
				progressView.mProgress = progressView.progressMax;
				progressView.isMax = true;
			} else {
				progressView.mProgress += deltaProgress;
			}
			progressView.postInvalidate();
			progressView.mHandler.sendEmptyMessageDelayed(0, 30);
			break;
		}
	}
}
