/*
 * On a broadcast whose action equals the string ACTION_UNLOCKED, re-establishes the push link. It
 * calls reConnected on the XiexinPushService given at construction, or starts that service class
 * through an explicit intent when none was given.
 */
package com.altania.wapp.business.mqtt.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altania.wapp.business.mqtt.XiexinPushService;
import com.altania.wapp.platform.logmgr.Log;

public class XiexinScreenStatusConnetReciver extends BroadcastReceiver{
	private static final String TAG = "XiexinScreenStatusConnetReciver";
	private XiexinPushService mPushService;
	public XiexinScreenStatusConnetReciver(XiexinPushService pushService) {
		if (null != pushService) {
			mPushService = pushService;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_UNLOCKED")) {
            Log.i(TAG, "屏幕解锁，服务自动重连！");
            // Passing null to the constructor leaves the field unset, so this branch starts the
            // service rather than reconnecting.
            if (mPushService == null) {
            	Intent i = new Intent();
				i.setClass(context, XiexinPushService.class);
				context.startService(i);
            } else {
            	mPushService.reConnected();
            }
        }
	}
	
}
