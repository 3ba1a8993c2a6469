/*
 * On each click, writes the real name from LocalData.getInstance() into WorkTicketTwoActivity7's
 * signText3. A later click replaces whatever text is there.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;

class Activity7SignText3ClickListener implements View.OnClickListener {

    final WorkTicketTwoActivity7 activity;

    Activity7SignText3ClickListener(WorkTicketTwoActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signText3.setText(LocalData.getInstance().getUserRealName());
    }
}
