/*
 * On click, fills WorkTicketOneActivity15's work-done charge person signature with the logged-in
 * user's real name from LocalData, replacing any earlier text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;

class Activity15WorkDoneChargeSignListener implements View.OnClickListener
{
    final WorkTicketOneActivity15 activity;

    Activity15WorkDoneChargeSignListener(WorkTicketOneActivity15 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.workDoneChargePersonSign
                .setText(LocalData.getInstance().getUserRealName());
    }
}
