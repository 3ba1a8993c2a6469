/*
 * On every vertical scroll of the day ranking list, this walks the day fragment's registered
 * CHScrollViewFragment views and smooth-scrolls each one to the fragment's stored l and t. That
 * way, rows that come into view take the same offset as the rest.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import android.support.v7.widget.RecyclerView;

import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;

class DayScrollListener extends RecyclerView.OnScrollListener {

    final StationRankingDayFragment dayFragment;

    DayScrollListener(StationRankingDayFragment fragment) {
        dayFragment = fragment;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);

        for (CHScrollViewFragment scrollViewFragment : dayFragment.mChScrollViews) {
            if (dayFragment.mTouchView == scrollViewFragment || scrollViewFragment != null) {
                scrollViewFragment.smoothScrollTo(dayFragment.l, dayFragment.t);
            }
        }
    }
}
