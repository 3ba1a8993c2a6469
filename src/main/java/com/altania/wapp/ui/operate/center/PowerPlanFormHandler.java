/*
 * Hands server results for the power plan form to PowerPlanFormActivity. Single power replies
 * (401) go to getInstallParams, and fulfilment ratio replies (403) go to getFulfilmentRatioParams,
 * after which the scroll view returns to the top.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.operation.FumRatioRetMsg;
import com.altania.wapp.business.operation.SinglePowerRetMsg;

class PowerPlanFormHandler extends Handler {
	private final PowerPlanFormActivity activity;

	PowerPlanFormHandler(PowerPlanFormActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// single plan power result
		case 401:
			if (msg.obj instanceof SinglePowerRetMsg) {
				SinglePowerRetMsg singlePowerRetMsg = (SinglePowerRetMsg) msg.obj;
			activity.getInstallParams(singlePowerRetMsg);
			}
			break;
		// fulfilment ratio result
		case 403:
			if (msg.obj instanceof FumRatioRetMsg) {
				FumRatioRetMsg fumRatioRetMsg = (FumRatioRetMsg) msg.obj;
				activity.getFulfilmentRatioParams(fumRatioRetMsg);
				activity.mSvParent.smoothScrollTo(0, 0);
			}
			break;
		}

		// Called for every message, even unmatched ones, so each delivered reply releases one
		// progress dialog count.
		activity.mCustomProgressDialogManager.decrease();
	}
}
