/*
 * Runnable that calls the picker's dayChange when run, so that refresh can be posted as a task
 * instead of being called inline.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

class DayChangeTask implements Runnable {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker datePicker;

    DayChangeTask(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker customDatePicker) {
        this.datePicker = customDatePicker;
    }

    public void run() {
        this.datePicker.dayChange();
    }
}
