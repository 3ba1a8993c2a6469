/*
 * Hides the search view's keyboard whenever the person-choose list changes scroll state, such as
 * when a drag starts or a fling ends.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.widget.AbsListView;

class PersonChooseScrollListener implements AbsListView.OnScrollListener {
    final PersonChooseActivity activity;

    PersonChooseScrollListener(PersonChooseActivity a) {
        this.activity = a;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.mCustomSearchview.hideKeyboard(activity);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
