/*
 * Handles the power-rationing reply, message 2622, on the handler's thread. It posts a runnable
 * that ends the pull-to-refresh animation, passes a GroupPowerRationingBean whose return code
 * equals ServerRet.OK to activity.loadData, and shows the loadDataFailed toast for any other code.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupPowerRationingBean;
import com.altania.wapp.platform.util.Utils;

class RestrictedHandler extends Handler {
	final RestrictedActivity activity;
	RestrictedHandler(RestrictedActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		
		case 2622://获取功率限幅数据
			
			// Posted to the layout rather than called here, so refreshComplete runs on a later
			// pass of the message queue.
			activity.ptrFrameLayout.post(new RestrictedHandlerRefreshRunnable(this));
			
			if(msg.obj instanceof GroupPowerRationingBean){
				GroupPowerRationingBean bean = (GroupPowerRationingBean)msg.obj;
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
