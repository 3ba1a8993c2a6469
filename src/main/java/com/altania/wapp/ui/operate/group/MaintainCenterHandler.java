/*
 * Handles replies for MaintainCenterActivity. A message with what 2647 carrying a
 * GroupMaintainCenterBean whose return code is ServerRet.OK is handed to loadData; anything else
 * is ignored.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupMaintainCenterBean;

class MaintainCenterHandler extends Handler {
	final MaintainCenterActivity activity;

	MaintainCenterHandler(MaintainCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2647: {
			if (msg.obj instanceof GroupMaintainCenterBean) {
				GroupMaintainCenterBean body = (GroupMaintainCenterBean) msg.obj;
				// 返回码成功
				if (ServerRet.OK == body.getRetCode() && body != null) {
					activity.loadData(body);
				}
			}
		}
			break;
		}
		// Runs for every message, whatever its code or result, so the loading dialog closes even
		// when a reply fails or is ignored.
		activity.mCustomProgressDialogManager.dismiss();
	}
}
