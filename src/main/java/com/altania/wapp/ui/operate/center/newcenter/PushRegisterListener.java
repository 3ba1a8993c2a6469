/*
 * Reacts to the push registration reply for the messageWhat code given at construction. A reply
 * with a topic id starts PushService, passing the topic, address, user name and password as
 * extras. A reply without one starts the XMPP MessageService instead. Either service starts only
 * if the fragment reports it isn't already running and the value stored under "xmpp_kpi710_key"
 * isn't "0". Messages whose obj isn't a PushRegisterRetMsg are ignored.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.content.Intent;
import android.os.Message;

import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.platform.auth.PushRegisterRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

/**
 * Starts the push or XMPP service after the push registration response.
 */
class PushRegisterListener extends MessageListener {
    final PowerMaintainOverViewFragment powerMaintainFragment;

    PushRegisterListener(PowerMaintainOverViewFragment powerMaintainFragment, int messageWhat) {
        super(messageWhat);
        this.powerMaintainFragment = powerMaintainFragment;
    }

    @Override
    public void onMesageReceive(Message msg) {
        if (msg.obj instanceof PushRegisterRetMsg) {
            Log.i("PowerMaintainOverViewFragment", "PushRegisterRetMsg data come!");
            PushRegisterRetMsg pushRegisterRetMsg = (PushRegisterRetMsg) msg.obj;
            if (pushRegisterRetMsg.getTopicId() != null) {
                // Checking that the service isn't running first avoids starting it a second time
                // when registration replies repeat.
                if (!powerMaintainFragment.isPushServiceWorked() && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"))) {
                    Intent pushIntent = new Intent(powerMaintainFragment.mContext, PushService.class);
                    pushIntent.putExtra("topicId", pushRegisterRetMsg.getTopicId());
                    pushIntent.putExtra("address", pushRegisterRetMsg.getAddress());
                    pushIntent.putExtra("userName", pushRegisterRetMsg.getUsername());
                    pushIntent.putExtra("password", pushRegisterRetMsg.getPassword());
                    powerMaintainFragment.mContext.startService(pushIntent);
                }
            } else {
                // Without a topic id, XMPP is used, with the same guards as the push branch.
                if (!powerMaintainFragment.isXmppServiceWorked() && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"))) {
                    Intent xmppIntent = new Intent(powerMaintainFragment.mContext, MessageService.class);
                    powerMaintainFragment.mContext.startService(xmppIntent);
                }
            }
        }
    }
}
