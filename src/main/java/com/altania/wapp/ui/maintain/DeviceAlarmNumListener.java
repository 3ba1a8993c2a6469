/*
 * Forwards an OK device-alarm count reply to the activity's parseDeviceAlarmNumInfo. A non-OK
 * result is only logged and nothing is shown to the user. A message whose object is not an
 * AlarmNumInfo shows the unknown-target toast.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class DeviceAlarmNumListener extends MessageListener {
	private static final String TAG = "PowerMaintainOverviewActivity";
	final PowerMaintainOverviewActivity activity;
	DeviceAlarmNumListener(PowerMaintainOverviewActivity activity, int messageWhat) {
		super(messageWhat);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message message) {
        if (message.obj instanceof AlarmNumInfo) {
            AlarmNumInfo info = (AlarmNumInfo)message.obj;

            ServerRet retCode = info.getRetCode();
            if (ServerRet.OK != retCode) {
                Log.i(TAG, "parseDeviceAlarmNumInfo: server return error.");
            } else {
                activity.parseDeviceAlarmNumInfo(info);
            }
        } else {
            // A null message object also reaches this branch, because instanceof is false for
            // null.
            Toast.makeText(activity.mContext,
                    R.string.unknownTarget,
                    Toast.LENGTH_SHORT).show();
        }
	}
}
