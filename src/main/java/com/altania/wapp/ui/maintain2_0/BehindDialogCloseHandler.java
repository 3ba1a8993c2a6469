/*
 * Called by CustomProgressDialogManager when the dialog behind closes. If the activity's
 * mIsToastShow flag is set, it logs the call and resets the flag to false; otherwise nothing
 * happens.
 */
package com.altania.wapp.ui.maintain2_0;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class BehindDialogCloseHandler implements CustomProgressDialogManager.BehindDialogCloseListener
{
  private static final String TAG = "PowerMaintainOverviewActivity";
  
  final PowerMaintainOverviewActivity activity;
  
  BehindDialogCloseHandler(PowerMaintainOverviewActivity activity) {
  	this.activity = activity;
  }
  
	@Override
	public void onBehindDialogClose() 
	{
        if (activity.mIsToastShow)
        {
        	Log.d(TAG, "in onBehindDialogClose");
        	activity.mIsToastShow = false;
        }

	}
}
