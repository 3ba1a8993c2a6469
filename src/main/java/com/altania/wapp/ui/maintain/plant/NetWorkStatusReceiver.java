/*
 * Watches connectivity changes while a plant screen is open (MonitorActivity and AreaViewActivity
 * register it for CONNECTIVITY_ACTION and unregister it in onDestroy). When no network is
 * connected any more it tells the user that requests will fail.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.altania.wapp.R;

public class NetWorkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, R.string.network_request_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
