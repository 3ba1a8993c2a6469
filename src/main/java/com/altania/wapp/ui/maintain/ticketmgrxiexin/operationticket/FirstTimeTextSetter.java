/*
 * Supplies the scroller's first-time label. It always writes the same fixed date and time text on
 * two lines and reads nothing from the activity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.widget.TextView;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;

class FirstTimeTextSetter implements WorkTicketScrollerView.ShowFirstTime {
    final OpreationTicketActivity activity;

    FirstTimeTextSetter(OpreationTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showFirstTime(TextView tv) {
        tv.setText("2017-08-02\n14:20:20");
    }
}
