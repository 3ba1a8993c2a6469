/*
 * Each click calls selectPersonForReslut on WorkTicketOneActivity7 with 1072, sId,
 * examineCountersign, false and ackWktChargePosition.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

class Activity7AckChargeClickListener implements View.OnClickListener {

    private final WorkTicketOneActivity7 activity;

    Activity7AckChargeClickListener(WorkTicketOneActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only 1072 and ackWktChargePosition set this call apart from the one in
        // Activity7CountersignClickListener, which passes 1071 and permitPersonPosition.
        activity.selectPersonForReslut(1072, activity.sId,
                "examineCountersign", false, activity.ackWktChargePosition);
    }
}
