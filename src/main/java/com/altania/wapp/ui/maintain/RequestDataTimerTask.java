/*
 * Timer task that posts a message with what equal to 1 to the activity's handler on each run, so
 * requestData runs on the handler's thread, not the timer thread.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import java.util.TimerTask;

class RequestDataTimerTask extends TimerTask {
	final RealTimePowerActivity activity;
	RequestDataTimerTask(RealTimePowerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		// This value must equal the code RequestDataHandler checks, or the request never runs.
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}

}
