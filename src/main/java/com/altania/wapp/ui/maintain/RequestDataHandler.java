/*
 * Calls the activity's requestData whenever a message with what equal to 1 arrives, which
 * RequestDataTimerTask posts on each run. Messages with other codes only go on to Handler.
 */
package com.altania.wapp.ui.maintain;

import android.os.Handler;
import android.os.Message;

class RequestDataHandler extends Handler {
	final RealTimePowerActivity activity;
	RequestDataHandler(RealTimePowerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.requestData();
		}
		super.handleMessage(msg);
	}

}
