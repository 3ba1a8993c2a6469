/*
 * Base Activity for shared lifecycle behaviour. It registers an app-exit receiver in onCreate and
 * unregisters it in onDestroy, tracks whether it is paused, pins resources to default
 * configuration values, and offers a casting findViewById shortcut.
 */
package com.altania.wapp.ui.common;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

/**
 * <p>Description: activity公共行为抽象<p>
 */
public class CommonBaseActivity extends Activity
{
    /** 标示activity是否处于onPause状态 */
    protected boolean onPauseing = false;
    
    /** 接收应用退出广播 */
    private AppExitBroadcastReceiver mAppExitBroadcastReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mAppExitBroadcastReceiver = new AppExitBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("ACTION_APP_EXIT");
        // Only ACTION_APP_EXIT broadcasts from senders holding the given permission reach the
        // receiver, which then finishes this activity.
        registerReceiver(mAppExitBroadcastReceiver, mIntentFilter,
                        "com.altania.wapp.permission.ACTIVITY_FINISH", null);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        onPauseing = false;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        onPauseing = true;
    }
    
    @Override
    protected void onDestroy()
    {
        // 注销广播
        unregisterReceiver(mAppExitBroadcastReceiver);
        super.onDestroy();
        
    }
    
    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Every call resets the configuration to Configuration defaults, such as a font scale of
        // 1, so the system font size setting does not change layouts.
        res.updateConfiguration(config, res.getDisplayMetrics());
        
        return res;
    }
    
    @SuppressWarnings("unchecked")
    public <T extends View> T $ (int id)
    {
        // The cast is unchecked: a wrong T throws ClassCastException where the result is used, and
        // an unknown id gives null.
        return (T) super.findViewById(id);
    }
    
}
