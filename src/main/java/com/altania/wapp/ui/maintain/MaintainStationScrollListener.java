/*
 * Hides the soft keyboard and drops focus from the search field as soon as the user starts
 * dragging the station list. The search view is read from the MaintainStationInfoList passed in.
 * Only the touch-scroll state acts; fling and idle states and the per-frame scroll callback do
 * nothing.
 */
package com.altania.wapp.ui.maintain;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class MaintainStationScrollListener implements AbsListView.OnScrollListener {
    final MaintainStationInfoList list;
    MaintainStationScrollListener(MaintainStationInfoList list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // When the list has no search view, scrolling changes nothing.
                if (list.mSearchView != null) {
                    InputMethodManager imm = (InputMethodManager) list
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(
                                list.mSearchView.getWindowToken(), 0);
                    }
                    // Focus is cleared even when no input method manager was returned.
                    list.mSearchView.clearFocus();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
