/*
 * Drops item clicks that arrive too soon after the last accepted one and passes only the rest to
 * NoDoubleItemClick.
 */
package com.altania.wapp.ui.maintain;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

/**
 * 防止点击过快造成重复操作
 */
public abstract class NoDoubleItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The minimum delay time between two clicks.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * The last click time.
     */
    private long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // The gap must exceed 1000 ms, and a rejected click does not move lastClickTime. Example:
        // after a click accepted at t, clicks at t+800 and t+1000 are dropped and one at t+1001
        // passes. The first click passes because lastClickTime starts at 0.
        if (curTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curTime;
            // call abstract method to handle the click event.
            NoDoubleItemClick(parent, view, position, id);
        }
    }
    
    /**
     * abstract method to handle the click event.
     */
    public abstract void NoDoubleItemClick(AdapterView<?> parent, View view, int position, long id);
}
