/*
 * Checks an alarm-count reply only for failure. A non-OK result shows the activity's error toast,
 * while an OK result is logged on arrival and otherwise left unused. Any other message object logs
 * a loss and shows the unknown-target toast.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class AlarmNumMessageListener extends MessageListener {
	private static final String TAG = "PowerMaintainOverviewActivity";
	final PowerMaintainOverviewActivity activity;
	AlarmNumMessageListener(PowerMaintainOverviewActivity activity, int messageWhat) {
		super(messageWhat);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message message) {
        if (message.obj instanceof AlarmNumInfo) {
            Log.i(TAG, "AlarmNumInfo data come!");
            ServerRet retCode = ((AlarmNumInfo)message.obj).getRetCode();
            // No parse method is called on success, so the counts the reply carries are not read
            // here.
            if (ServerRet.OK != retCode) {
                Log.i(TAG, "AlarmNumInfo data loss!");
                activity.setToastShow();
            } 
        } else {
            Log.i(TAG, "AlarmNumInfo data loss!");
            Toast.makeText(activity.mContext,
                    R.string.unknownTarget,
                    Toast.LENGTH_SHORT).show();
        }
	}
}
