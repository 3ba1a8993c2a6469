/*
 * Handles the completion-rate reply, message 2621, on the handler's thread. It posts a runnable
 * that ends the pull-to-refresh animation, passes a GroupCompletionRateBean whose return code
 * equals ServerRet.OK to activity.loadData, and shows the loadDataFailed toast for any other code.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupCompletionRateBean;
import com.altania.wapp.platform.util.Utils;

class PlanApprochHandler extends Handler {
	final PlanApprochActivity activity;
	PlanApprochHandler(PlanApprochActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		
		case 2621://获取计划达成率数据
			
			// Posted to the layout rather than called here, so refreshComplete runs on a later
			// pass of the message queue.
			activity.ptrFrameLayout.post(new PlanApprochHandlerRefreshRunnable(this));
			
			if(msg.obj instanceof GroupCompletionRateBean){
				GroupCompletionRateBean bean = (GroupCompletionRateBean)msg.obj;
				if(ServerRet.OK == bean.getRetCode()){
					if(bean != null){
						activity.loadData(bean);
					}else{
						Utils.toast(activity, activity.getResources().getString(R.string.loadDataFailed));
					}
				}else{
					Utils.toast(activity, activity.getResources().getString(R.string.loadDataFailed));
				}
				
			}
			
			break;

		default:
			break;
		}
		
		// Outside the switch, so dismiss is called for every message, including unknown codes and
		// payloads that are not a bean.
		activity.mCustomProgressDialogManager.dismiss();
	}

}
