/*
 * Handles the group-info reply. A GroupInfoKpi payload goes to the activity twice: once for its
 * general parameters and once for the run-day count. The progress dialog count is then lowered.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.GroupInfoKpi;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class GroupInfoMessageListener extends MessageListener {

	final OperateOverViewActivity activity;

	GroupInfoMessageListener(final OperateOverViewActivity activity,
			final int message) {
		super(message);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Log.d("OperateOverViewActivity", "GROUP_MSG_GROUP_INFO");
		if (msg.obj instanceof GroupInfoKpi) {
			GroupInfoKpi kpiRet = (GroupInfoKpi) msg.obj;
			activity.getGroupInfoParams(kpiRet);
			// 用户运行天数
			activity.setGroupRunDay(kpiRet);
		}
		// Runs for every message, matching or not, so each request that raised the count is
		// balanced.
		activity.mCustomProgressDialogManager.decrease();
	}

}
