/*
 * Listens for broadcasts whose action is the literal string ACTION_UNLOCKED and restores the push
 * connection. It calls reConnected on the PushService it was built with. If it holds no service,
 * it starts PushService through an explicit intent.
 */
package com.altania.wapp.business.mqtt.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.platform.logmgr.Log;

/***
 * 类说明：Android锁屏时服务无法自动重新连接解决
 */
public class ScreenStatusConnetReciver extends BroadcastReceiver{
	private static final String TAG = "ScreenStatusConnetReciver";
	private PushService mPushService;
	public ScreenStatusConnetReciver(PushService pushService) {
		if (null != pushService) {
			mPushService = pushService;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_UNLOCKED")) {
            Log.i(TAG, "屏幕解锁，服务自动重连！");
            // A null constructor argument leaves the field null, and this is the case that sends
            // the start request instead of reconnecting.
            if (mPushService == null) {
            	Intent i = new Intent();
				i.setClass(context, PushService.class);
				context.startService(i);
            } else {
            	mPushService.reConnected();
            }
        }
	}
	
}
