/*
 * Runs the same stepped animation for a HorizontalProgressPK view. Each message moves mProgress by
 * a thirtieth of progressMax, requests a redraw and schedules the next step through the view's
 * mHandler after 30 ms.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

/**
 * 进度动画效果Handler
 */
class HorizontalProgressPKHandler extends Handler {
	final HorizontalProgressPK progressPKView;

	HorizontalProgressPKHandler(HorizontalProgressPK hp) {
		progressPKView = hp;
	}

	@Override
	public void handleMessage(Message msg) {
		double deltaProgress = progressPKView.progressMax / 30.0;
		double remainder = progressPKView.progressMax - progressPKView.mProgress;
		// The break limits this to one step per message. When mProgress is already at progressMax
		// nothing happens and no message follows, which stops the animation.
		while (progressPKView.mProgress < progressPKView.progressMax) {
			// remainder is measured before stepping, so the last step lands exactly on progressMax
			// and marks isMax instead of overshooting.
			if (remainder <= deltaProgress) {
				progressPKView.mProgress = progressPKView.progressMax;
				progressPKView.isMax = true;
			} else {
				progressPKView.mProgress += deltaProgress;
			}
			progressPKView.postInvalidate();
			progressPKView.mHandler.sendEmptyMessageDelayed(0, 30);
			break;
		}
	}
}
