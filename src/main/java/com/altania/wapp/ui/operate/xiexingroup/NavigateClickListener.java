/*
 * Opens the given activity class from the overview page, passing the home page domain id and the
 * current scroll offset as extras.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.platform.util.LocalData;

class NavigateClickListener implements View.OnClickListener {

	final OperateOverViewActivityNew activity;

	final Class targetClass;

	NavigateClickListener(final OperateOverViewActivityNew activity,
			final Class targetClass) {
		this.activity = activity;
		this.targetClass = targetClass;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, targetClass);
		// 传递参数--domainID
		intent.putExtra("domainId", activity.homepagerDomainId);
		// The offset is also kept on the activity, where ScrollRestoreRunnable reads it to scroll
		// back.
		activity.mScrollViewY = activity.sv.getScrollY();
		intent.putExtra("scrollviewy", activity.mScrollViewY);
		// 保存homepager模块顺序
		LocalData.getInstance().setShowModuleOrder(activity.showRules());
		// The module order from showRules has just been written to LocalData, before the new
		// screen starts.
		activity.startActivity(intent);

	}
}
