/*
 * Shows power totals on the overview fragment: code 2 fills the day total and code 1 the month
 * total. Both use the "###,###" pattern with no suffix, and other codes are ignored.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Handler;
import android.os.Message;

class OverViewPowerHandler extends Handler
{
    final OverViewFragment fragment;

    OverViewPowerHandler(OverViewFragment overviewfragment)
    {
        super();
        fragment = overviewfragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 2:
            // message.obj must be a Double for these codes, since it is cast before formatting;
            // 1234567.0 would display as 1,234,567.
            fragment.setUiAndData(fragment.mTvDayTotalPower, (Double)message.obj, "###,###", "");
            return;

        case 1:
            fragment.setUiAndData(fragment.mTvMonthTotalPower, (Double)message.obj, "###,###", "");
            break;
        }
    }
}
