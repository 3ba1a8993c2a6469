/*
 * Applies the saved switch-over setting to the switch-over activity's pager when the
 * "SwitchOverActivity" broadcast arrives; any other action is ignored.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altania.wapp.platform.util.LocalData;

class SwitchOverBroadcastReceiver extends BroadcastReceiver
{
    final SwitchOverActivity activity;

    SwitchOverBroadcastReceiver(SwitchOverActivity switchoveractivity)
    {
        super();
        activity = switchoveractivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("SwitchOverActivity"))
        {
            // When switching is on, paging is enabled. The pager then shows page 0 if
            // isOverViewCome is true, otherwise page 1.
            if (LocalData.getInstance().getOpenSwitchOver())
            {
                activity.jazzyViewPager.setPagingEnabled(true);
                if (activity.isOverViewCome)
                {
                    activity.jazzyViewPager.setCurrentItem(0);
                } else
                {
                    activity.jazzyViewPager.setCurrentItem(1);
                }
            } else
            {
                // When switching is off, the page is reset only if more than one fragment exists,
                // so setCurrentItem(1) is never asked of a single-page pager. Paging is then
                // disabled, locking the user on that page.
                if (activity.fragments.size() > 1)
                {
                    if (activity.isOverViewCome)
                    {
                        activity.jazzyViewPager.setCurrentItem(0);
                    } else
                    {
                        activity.jazzyViewPager.setCurrentItem(1);
                    }
                }
                activity.jazzyViewPager.setPagingEnabled(false);
                return;
            }
        }
    }
}
