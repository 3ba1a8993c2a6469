/*
 * Passes a click to onNoDoubleClick only if more than MIN_CLICK_DELAY_TIME ms passed since the
 * last accepted click: clicks 1500 ms apart both pass, one 500 ms later is dropped.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	protected abstract void onNoDoubleClick(View v);

}
