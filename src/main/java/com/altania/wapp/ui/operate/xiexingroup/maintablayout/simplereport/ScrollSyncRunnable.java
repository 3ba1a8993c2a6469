/*
 * Scrolls one row's CHScrollViewFragment and the fragment's scrollViewFragment to the same
 * horizontal offset, with vertical offset 0. scrollX is captured at construction, so a different
 * offset needs a new runnable.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;

class ScrollSyncRunnable implements Runnable {

    final SimpleReportFragment fragment;
    final CHScrollViewFragment chScrollView;
    final int scrollX;

    ScrollSyncRunnable(SimpleReportFragment fragment, CHScrollViewFragment chScrollView, int scrollX) {
        this.fragment = fragment;
        this.chScrollView = chScrollView;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        chScrollView.scrollTo(scrollX, 0);
        fragment.scrollViewFragment.scrollTo(scrollX, 0);
    }
}
