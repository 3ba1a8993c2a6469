/*
 * Runnable that calls the picker's hourChange when run, so that refresh can be posted as a task
 * instead of being called inline.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

class HourChangeTask implements Runnable {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker datePicker;

    HourChangeTask(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker customDatePicker) {
        this.datePicker = customDatePicker;
    }

    public void run() {
        this.datePicker.hourChange();
    }
}
