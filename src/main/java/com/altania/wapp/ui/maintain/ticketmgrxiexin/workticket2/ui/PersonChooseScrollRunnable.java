/*
 * When run, smooth-scrolls the list view held statically in
 * PersonChooseActivity.personChooseListView to the position that was fixed when the runnable was
 * built.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

class PersonChooseScrollRunnable implements Runnable {

    final PersonChooseActivity activity;
    final int position;

    PersonChooseScrollRunnable(PersonChooseActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        PersonChooseActivity.personChooseListView.smoothScrollToPosition(position);
    }
}
