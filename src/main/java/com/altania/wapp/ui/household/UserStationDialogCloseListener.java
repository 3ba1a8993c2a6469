/*
 * Clears SingleStationForUserActivity's mIsToastShow flag when the progress dialog manager reports
 * its dialog closed, logging only when the flag was set.
 */
package com.altania.wapp.ui.household;

import android.util.Log;

import com.altania.wapp.ui.common.CustomProgressDialogManager;

class UserStationDialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener
{
	/** outer class */
	final SingleStationForUserActivity activity;

	UserStationDialogCloseListener(SingleStationForUserActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBehindDialogClose()
	{
		// The debug line is written only when a toast had been flagged, and then the flag is
		// reset.
		if (activity.mIsToastShow)
		{
			Log.d("SingleStationForUserActivity", "in onBehindDialogClose");
			activity.mIsToastShow = false;
		}
	}
}
