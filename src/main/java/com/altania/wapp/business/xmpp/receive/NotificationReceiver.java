/*
 * Turns the two push broadcast actions into notifications through a fresh Notifier for each
 * broadcast, choosing the Notifier call from the action and from whether a msg_sid extra is
 * present.
 */
package com.altania.wapp.business.xmpp.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altania.wapp.business.xmpp.provider.Notifier;
import com.altania.wapp.platform.logmgr.Log;

/**
 * Broadcast receiver that handles push notification messages from the server.
 */
public final class NotificationReceiver extends BroadcastReceiver
{

    /**
     * TAG.
     */
    public static final String TAG = "NotificationReceiver";

    /**
     * @param context
     *            上下文
     * @param intent
     *            意图
     */
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        Log.i(TAG, "NotificationReceiver.onReceive()...");
        String action = intent.getAction();
        Log.i(TAG, "action=" + action);

        // A new Notifier each time means no station id or message type carries over from an
        // earlier broadcast.
        Notifier notifier = new Notifier(context);
        if ("org.androidpn.client.SHOW_NOTIFICATION".equals(action))
        {
            String msg = intent.getStringExtra("msg");
            String elementId = intent.getStringExtra("msg_sid");
            int msgType = intent.getIntExtra("msgType", 0);

            // With no msg_sid, the msg extra goes to the two-argument notify as its station id
            // parameter, which triggers the station-name request; otherwise msg, msg_sid and the
            // type go to the direct path.
            if (TextUtils.isEmpty(elementId))
            {
                notifier.notify(msg, msgType);
            }
            else
            {
                notifier.notify(msg, elementId, msgType);
            }
        }
        else if ("org.androidpn.client.SHOW_NOTIFICATION_XIEXIN".equals(action))
        {
            String msg = intent.getStringExtra("msg");
            int msgType = intent.getIntExtra("msgType", 0);
            notifier.notifyMsgAlarm(msg, msgType);
        }
    }
}
