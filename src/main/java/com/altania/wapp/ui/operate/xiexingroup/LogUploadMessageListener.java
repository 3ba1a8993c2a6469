/*
 * Records the outcome of a log upload on the activity's mInstance: state 1 when the server returns
 * OK, and 2 for any other code.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.ui.common.MessageListener;

class LogUploadMessageListener extends MessageListener {

	final OperateOverViewActivity activity;

	LogUploadMessageListener(final OperateOverViewActivity activity,
			final int message) {
		super(message);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		// Other payloads leave the state untouched, and this listener never lowers the progress
		// dialog count.
		if (!(msg.obj instanceof LogUpLoadRetMsg)) {
			return;
		} else {
			LogUpLoadRetMsg result = (LogUpLoadRetMsg) msg.obj;
			if (ServerRet.OK == result.getRetCode()) {
				Log.i("OperateOverViewActivity", "upload log success");
				activity.mInstance.setLogUploadState(1);
			} else {
				Log.i("OperateOverViewActivity", "upload log failed");
				activity.mInstance.setLogUploadState(2);
			}
		}

	}

}
