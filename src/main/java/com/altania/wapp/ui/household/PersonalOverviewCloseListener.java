/*
 * When the behind dialog closes, clears the overview activity's mIsToastShow flag and logs once;
 * if the flag is already false, nothing happens.
 */
package com.altania.wapp.ui.household;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

class PersonalOverviewCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener
{
    final PersonalOverviewActivity activity;

    PersonalOverviewCloseListener(PersonalOverviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose()
    {
        if (activity.mIsToastShow)
        {
            Log.d("HouseholdOverviewActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
