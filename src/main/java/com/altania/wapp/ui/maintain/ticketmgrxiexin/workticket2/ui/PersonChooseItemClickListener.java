/*
 * Records a tapped person row in PersonChooseActivity. It sets isConfirmAfterChoose, tells the
 * adapter the clicked position through setClickNum, and saves the same position in pos; a later
 * tap overwrites both.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;
import android.widget.AdapterView;

class PersonChooseItemClickListener implements AdapterView.OnItemClickListener {

    final PersonChooseActivity activity;

    PersonChooseItemClickListener(PersonChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.isConfirmAfterChoose = true;
        activity.adapter.setClickNum(position);
        activity.pos = position;
    }
}
