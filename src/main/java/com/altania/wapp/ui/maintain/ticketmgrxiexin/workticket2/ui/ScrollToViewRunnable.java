/*
 * Scrolls the static person-choose list by the least amount that shows the given row fully,
 * animating over 300 ms.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.view.View;

class ScrollToViewRunnable implements Runnable {
    final PersonChooseActivity activity;

    final View view;

    ScrollToViewRunnable(PersonChooseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        int listViewHeight = PersonChooseActivity.personChooseListView.getHeight();
        int listTop = view.getTop();
        int listBottom = view.getBottom();
        // A negative top means the row is hidden above, so the list scrolls up by exactly the
        // hidden part.
        if (listTop < 0) {
            PersonChooseActivity.personChooseListView.smoothScrollBy(listTop, 300);
        } else if (listBottom > listViewHeight) {
            // E.g. list height 800 and row bottom 950 scrolls down 150; the adapter refresh waits
            // 310 ms, just past the 300 ms scroll.
            PersonChooseActivity.personChooseListView.smoothScrollBy(listBottom - listViewHeight, 300);
            PersonChooseActivity.personChooseListView.postDelayed(new NotifyAdapterRunnable(this), 310);
        }
    }
}
