/*
 * Reacts to a push registration reply by starting one of two background services. A reply with a
 * topic id starts PushService, passing the topic, address, user name and password as intent
 * extras. A reply without a topic id starts MessageService. Either start is skipped when the
 * activity reports that service already running, or when LocalData holds exactly "0" under
 * XMPP_APP_KPI_IP_KEY. Messages whose object is not a PushRegisterRetMsg are ignored.
 */
package com.altania.wapp.ui.maintain;

import android.content.Intent;
import android.os.Message;

import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.platform.auth.PushRegisterRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class PushRegisterMessageListener extends MessageListener {
    private static final String TAG = "PowerMaintainOverviewActivity";
    /**
     * Key for the stored LocalData value that, when it is "0", stops both service starts below.
     */
    private static final String XMPP_APP_KPI_IP_KEY = "xmpp_kpi710_key";
    final PowerMaintainOverviewActivity activity;
	PushRegisterMessageListener(PowerMaintainOverviewActivity activity, int messageWhat) {
		super(messageWhat);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message message) {
         if (message.obj instanceof PushRegisterRetMsg) {
             Log.i(TAG, "PushRegisterRetMsg data come!");
             PushRegisterRetMsg pushRegisterRetMsg = (PushRegisterRetMsg)message.obj;
             // A null topic id selects the MessageService path instead of PushService.
             if(pushRegisterRetMsg.getTopicId() != null) {
                 // 启动推送服务
                 if(!activity.isPushServiceWorked() && !"0".equals(LocalData.getInstance().getXmppAppKpiIp(XMPP_APP_KPI_IP_KEY))) {
                     Intent startServiceIntent = new Intent(activity, PushService.class);
                     startServiceIntent.putExtra("topicId", pushRegisterRetMsg.getTopicId());
                     startServiceIntent.putExtra("address", pushRegisterRetMsg.getAddress()); 
                     startServiceIntent.putExtra("userName", pushRegisterRetMsg.getUsername());
                     startServiceIntent.putExtra("password", pushRegisterRetMsg.getPassword());
                     activity.startService(startServiceIntent);
                 }
             } else {
                 // 启动xmpp服务
                 if(!activity.isXmppServiceWorked() && !"0".equals(LocalData.getInstance().getXmppAppKpiIp(XMPP_APP_KPI_IP_KEY))) {
                     Intent startServiceIntent = new Intent(activity, MessageService.class);
                     activity.startService(startServiceIntent);
                 }
             }
         }
	}

}
