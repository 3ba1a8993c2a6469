/*
 * Receives the app-exit broadcast, finishes the Activity it was registered from, then calls
 * closeApp on the application; the cast assumes an Activity registered it, as CommonBaseActivity
 * does.
 */
package com.altania.wapp.ui.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altania.wapp.common.WApplication;

/**
 * <p>Description: 公共广播处理：关闭应用<p>
 */
public class AppExitBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ((Activity) context).finish();
        // 关闭应用
        ((WApplication) WApplication.getContext()).closeApp();
    }

}
