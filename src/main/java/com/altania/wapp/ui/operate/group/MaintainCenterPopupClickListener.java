/*
 * Handles clicks on MaintainCenterActivity's menu. It writes the activity's saved server address
 * into LocalData, shows the popup with the clicked view, then writes the saved version into
 * SvrVarietyLocalData.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;

 class MaintainCenterPopupClickListener implements
		View.OnClickListener {
	final MaintainCenterActivity activity;

	MaintainCenterPopupClickListener(MaintainCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LocalData.getInstance().setServerAddress(
				activity.historyServerAddress);
		activity.mPopupWindow.show(v);
		SvrVarietyLocalData.getInstance().setVersion(activity.historyVersion);
	}
}
