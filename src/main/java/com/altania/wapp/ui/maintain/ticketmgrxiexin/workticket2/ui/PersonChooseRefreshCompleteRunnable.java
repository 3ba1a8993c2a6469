/*
 * When run, ends the refresh on PersonChooseActivity's ptrFrameLayout, reaching the activity
 * through the PersonChoosePtrHandler it was built with.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

class PersonChooseRefreshCompleteRunnable implements Runnable {

    final PersonChoosePtrHandler handler;

    PersonChooseRefreshCompleteRunnable(PersonChoosePtrHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.ptrFrameLayout.refreshComplete();
    }
}
