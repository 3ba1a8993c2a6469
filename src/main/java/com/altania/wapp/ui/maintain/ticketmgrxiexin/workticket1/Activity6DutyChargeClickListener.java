/*
 * Each click writes the real name of the logged-in user, read from LocalData, into the
 * onDutyChargeSign field of WorkTicketOneActivity6 and replaces any text already there.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;

class Activity6DutyChargeClickListener implements View.OnClickListener {

    private final WorkTicketOneActivity6 activity;

    Activity6DutyChargeClickListener(WorkTicketOneActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDutyChargeSign.setText(LocalData.getInstance().getUserRealName());
    }
}
