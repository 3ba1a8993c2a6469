/*
 * Mirrors one checkbox onto one operator step of a ticket bean. Checking the box sets the step's
 * otiMark to a check mark, and unchecking sets it to an empty string.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.widget.CompoundButton;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.bean.OpreatorTicketBean;

class OperatorStepCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OpreateTaskCheckAdapter adapter;
    final OpreatorTicketBean.OpreatorStep step;

    OperatorStepCheckListener(OpreateTaskCheckAdapter adapter, OpreatorTicketBean.OpreatorStep step) {
        this.adapter = adapter;
        this.step = step;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The mark is rewritten on every change, so the step always holds the box's latest state.
        if (isChecked) {
            step.setOtiMark("√");
        } else {
            step.setOtiMark("");
        }
    }

}
