/*
 * Keeps the message service's connection in step with mobile data state. A connected data state
 * starts a connect. Any other state disconnects only when the system reports no active, connected
 * network, so losing mobile data while another network is up leaves the connection alone. getState
 * only turns the state code into a readable name for the log.
 */
package com.altania.wapp.business.xmpp.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.platform.logmgr.Log;

public class PhoneStateChangeListener extends PhoneStateListener
{
	public final static String TAG = "PhoneStateChangeListener";
    private final MessageService messageService;

    public PhoneStateChangeListener(MessageService messageService)
    {
        this.messageService = messageService;
    }

    @Override
    public void onDataConnectionStateChanged(int state)
    {
        super.onDataConnectionStateChanged(state);
        Log.i(TAG, "onDataConnectionStateChanged()..."); 
        Log.i(TAG, "Data Connection State = " 
                + getState(state)); 

        if (state == TelephonyManager.DATA_CONNECTED) {
            messageService.connect();
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) messageService
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means no network at all and is treated the same as a
            // disconnected one.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                messageService.disconnect();
            }
        }
    }

    /**
     * Any code outside the four known states is logged as DATA_<UNKNOWN>.
     */
    private String getState(int state)
    {
        switch (state) {
        case TelephonyManager.DATA_CONNECTED:
            return "DATA_CONNECTED";
        case TelephonyManager.DATA_CONNECTING:
            return "DATA_CONNECTING";
        case TelephonyManager.DATA_DISCONNECTED:
            return "DATA_DISCONNECTED";
        case TelephonyManager.DATA_SUSPENDED:
            return "DATA_SUSPENDED";
        default:
            return "DATA_<UNKNOWN>";
        }
    }

}
