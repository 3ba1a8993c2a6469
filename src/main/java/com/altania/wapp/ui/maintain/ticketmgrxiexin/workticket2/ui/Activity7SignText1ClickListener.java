/*
 * On each click, fills WorkTicketTwoActivity7's signText1 with the current user's real name from
 * the LocalData singleton. Repeated clicks simply overwrite the same text.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;

class Activity7SignText1ClickListener implements View.OnClickListener {

    final WorkTicketTwoActivity7 activity;

    Activity7SignText1ClickListener(WorkTicketTwoActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signText1.setText(LocalData.getInstance().getUserRealName());
    }
}
