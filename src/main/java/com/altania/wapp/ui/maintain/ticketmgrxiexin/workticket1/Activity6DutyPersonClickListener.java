/*
 * Each click writes the real name of the logged-in user, read from LocalData, into the
 * onDutyPersionSign field of WorkTicketOneActivity6 and replaces any text already there.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;

class Activity6DutyPersonClickListener implements View.OnClickListener {

    private final WorkTicketOneActivity6 activity;

    Activity6DutyPersonClickListener(WorkTicketOneActivity6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDutyPersionSign.setText(LocalData.getInstance().getUserRealName());
    }
}
