/*
 * Reacts to system and app broadcasts by driving the shared MessageService. A regained network or
 * a screen unlock triggers connect, and a receive-heartbeat tick reconnects when nothing has been
 * heard for six minutes. A send-heartbeat tick pushes a heartbeat through the XMPP manager, and a
 * Wi-Fi scan result briefly takes a Wi-Fi lock on a worker thread. mHandler chains a logout reply
 * into a push registration request and, on that registration reply, starts MessageService unless
 * the push switch is stored as "0".
 */
package com.altania.wapp.business.xmpp.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.PushRegisterReqMsg;
import com.altania.wapp.platform.auth.PushRegisterRetMsg;
import com.altania.wapp.platform.auth.XmppLogoutRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

/**
 * Handler of network connectivity changes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * TAG.
     */
    public static final String TAG = "ConnectivityReceiver";

    private Context mContext;

    /**
     * Supplied at construction and used by every branch of onReceive except the Wi-Fi scan branch;
     * only the unlock branch checks it for null.
     */
    private MessageService messageService;

    public ConnectivityReceiver(MessageService messageService) {
        super();
        this.messageService = messageService;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        //网络是否切换
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取网络状态
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Only a connected network triggers connect; a disconnected or absent network is
                // only logged.
                if (networkInfo.isConnected()) {
                    messageService.connect();
                    Log.i(TAG,"网络状态切换，当前状态是：" + networkInfo.getTypeName() + "  " + networkInfo.getState());
                } else{
                    Log.i(TAG, "网络状态切换，当前状态是 : Network unavailable");

                }
            }else {
                Log.i(TAG, "网络状态切换，当前状态是：Network unavailable");

            }
        } else if (intent.getAction().equals("ACTION_RECEIVE_HEART")) {
            //收心跳
            long currentTime = System.currentTimeMillis();
            long lostTime = messageService.getLastTime();
            long elapsedTime = currentTime - lostTime;
            // The limit is 300 s plus a 60 s margin, or 360000 ms. For example, a last time 361 s
            // ago exceeds it and forces a reconnect, while 359 s does not.
            if (elapsedTime > 300 * 1000 + 60 * 1000) {
                Log.i(TAG, "长时间未从服务器端收到答复，进行重连");
                messageService.reconnect();
                // checkLink gets a fresh timestamp taken after reconnect returns.
                messageService.checkLink(System.currentTimeMillis());
            }

        } else if (intent.getAction().equals("ACTION_SEND_HEART")) {
            //发心跳
            Log.i(TAG, "定时发送心跳包");
            messageService.getXmppManager().sendHeartBeat();
        } else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            // The Wi-Fi work runs on a new thread for each broadcast, so onReceive returns at
            // once.
            new Thread() {
                @Override
                public void run() {
                    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    WifiManager.WifiLock wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "WIFI_LOCK_TAG");
                    // The lock is taken only when it is not already held and Wi-Fi is enabled,
                    // available and connected, connecting or obtaining an address.
                    if (!wifiLock.isHeld() && networkInfo != null && wifiLock != null) {
                        if (networkInfo.isAvailable() && wm.isWifiEnabled()) {
                            NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                            if (detailedState == NetworkInfo.DetailedState.CONNECTED || detailedState == NetworkInfo.DetailedState.CONNECTING || detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                                // The lock is released right after it is acquired, so it is never
                                // kept held past this block.
                                wifiLock.acquire();
                                wifiLock.release();
                            }
                        }
                    }
                }
            }.start();
        } else if (intent.getAction().equals("ACTION_UNLOCKED")){
            Log.i(TAG,"屏幕解锁，服务自动重连！");
            if(messageService != null){
                messageService.connect();
            } else {
                // With no service reference, the service is started instead of connected.
                Intent intent1 = new Intent(context, MessageService.class);
                context.startService(intent1);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructs the receiver. It passes itself as the
     * reply handler of requestPushRegister, so the 2804 reply comes back here.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 2802:
                    if (msg.obj instanceof XmppLogoutRetMsg)
                    {
                        XmppLogoutRetMsg retMsg = (XmppLogoutRetMsg) msg.obj;
                        // Only return code "000" goes on to registration; any other code, or an
                        // obj that is not an XmppLogoutRetMsg, stops here.
                        if (!retMsg.getRetCode().equals("000"))
                        {
                            break;
                        }
                    }
                    else
                    {
                        break;
                    }
                    AuthMgr.getInstance().requestPushRegister(mHandler, new PushRegisterReqMsg(requestUrl, userName,
                            LocalData.getInstance().getXmppToken("xmpp_token_key"), "1", LocalData.getInstance().getLanguage()));
                    break;
                case 2804:
                    if (msg.obj instanceof PushRegisterRetMsg)
                    {
                        Log.i(TAG, "PushRegisterRetMsg data come!");
                        PushRegisterRetMsg registerRetMsg = (PushRegisterRetMsg) msg.obj;
                        //消息推送开关
                        String isShow710 = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
                        // Any stored value other than "0", including null, starts the service.
                        if (!"0".equals(isShow710))
                        {
                            // 启动消息推送服务
                            mContext.startService(new Intent(mContext, MessageService.class));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private String requestUrl;

    private String userName;

}
