/*
 * Each click calls selectPersonForReslut on WorkTicketOneActivity7 with 1071, sId,
 * examineCountersign, false and permitPersonPosition.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.view.View;

class Activity7CountersignClickListener implements View.OnClickListener {

    private final WorkTicketOneActivity7 activity;

    Activity7CountersignClickListener(WorkTicketOneActivity7 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the 1071 code and permitPersonPosition set this call apart from the one in
        // Activity7AckChargeClickListener, which passes 1072 and ackWktChargePosition.
        activity.selectPersonForReslut(1071,
                activity.sId, "examineCountersign", false, activity.permitPersonPosition);
    }
}
