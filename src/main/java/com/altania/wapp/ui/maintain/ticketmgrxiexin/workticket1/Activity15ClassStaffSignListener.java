/*
 * On click, fills WorkTicketOneActivity15's class staff signature field with the logged-in user's
 * real name from LocalData, replacing any text already there.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;

class Activity15ClassStaffSignListener implements View.OnClickListener
{
    final WorkTicketOneActivity15 activity;

    Activity15ClassStaffSignListener(WorkTicketOneActivity15 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.classStaffSign.setText(LocalData.getInstance().getUserRealName());

    }
}
