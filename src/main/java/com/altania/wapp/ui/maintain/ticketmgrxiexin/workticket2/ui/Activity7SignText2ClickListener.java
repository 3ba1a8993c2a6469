/*
 * On each click, sets WorkTicketTwoActivity7's signText2 to the real name that the LocalData
 * singleton returns. Clicking again rewrites the same value.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;

class Activity7SignText2ClickListener implements View.OnClickListener {

    final WorkTicketTwoActivity7 activity;

    Activity7SignText2ClickListener(WorkTicketTwoActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signText2.setText(LocalData.getInstance().getUserRealName());
    }
}
