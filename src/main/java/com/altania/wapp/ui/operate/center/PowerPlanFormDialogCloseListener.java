/*
 * Clears PowerPlanFormActivity's mIsToastShow flag once the progress dialog behind the screen
 * closes, so the flag is false again for the next round of requests.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.wapp.ui.common.CustomProgressDialogManager;

class PowerPlanFormDialogCloseListener implements
        CustomProgressDialogManager.BehindDialogCloseListener
{
	private final PowerPlanFormActivity activity; 
	PowerPlanFormDialogCloseListener(PowerPlanFormActivity activity) {
	    this.activity = activity;
	}

    public void onBehindDialogClose()
    {
        if (activity.mIsToastShow)
        {
            activity.mIsToastShow = false;
        }
    }
}
