/*
 * Stores the server's time zone in the shared LocalData singleton when the reply is OK. The
 * activity's progress dialog count is lowered for every message received, matching or not.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class TimeZoneMessageListener extends MessageListener {

	final OperateOverViewActivity activity;

	TimeZoneMessageListener(final OperateOverViewActivity activity,
			final int message) {
		super(message);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Log.i("OperateOverViewActivity", "onMesageReceive");
		if (msg.obj instanceof TimeZoneRetMsg) {
			TimeZoneRetMsg result = (TimeZoneRetMsg) msg.obj;
			if (ServerRet.OK == result.getRetCode()) {
				LocalData.getInstance().setTimeZone(result.getTimeZone());
				Log.i("OperateOverViewActivity", "TimeZoneRetMsg success");
			} else {
				Log.i("OperateOverViewActivity", "TimeZoneRetMsg failed");
				// Integer.MIN_VALUE is written on failure, so a stale zone from an earlier fetch
				// is always overwritten and readers can tell a failed fetch from a real value.
				LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
			}
		}

		activity.mCustomProgressDialogManager.decrease();
	}

}
