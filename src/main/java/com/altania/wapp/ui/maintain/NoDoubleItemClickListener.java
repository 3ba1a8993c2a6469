/*
 * Filters item clicks so that the subclass's NoDoubleItemClick runs only when more than
 * MIN_CLICK_DELAY_TIME milliseconds have passed since the last accepted click.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

/**
 * @DESCRIPTION: 防止在1s内对列表项的重复click处理
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> adapterView,  View view, int i, long l) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // Only accepted clicks move lastClickTime: after one at t, a click at t+600 ms is dropped
        // and one at t+1100 ms passes, since 1100 > 1000.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            NoDoubleItemClick(adapterView,view,i,l);
        }
    }

    public abstract void NoDoubleItemClick(AdapterView<?> adapterView, View view, int i, long l);
}
