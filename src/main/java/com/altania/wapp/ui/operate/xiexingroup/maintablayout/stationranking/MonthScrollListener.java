/*
 * On every vertical scroll of the month ranking list, this smooth-scrolls each
 * CHScrollViewFragment registered with StationRankingMonthFragment to the l and t
 * last recorded by that fragment's onScrollChanged. This keeps rows bound during scrolling at the
 * header's horizontal offset.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import android.support.v7.widget.RecyclerView;

import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;

class MonthScrollListener extends RecyclerView.OnScrollListener {

    final StationRankingMonthFragment monthFragment;

    MonthScrollListener(StationRankingMonthFragment fragment) {
        monthFragment = fragment;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);

        for (CHScrollViewFragment scrollViewFragment : monthFragment.mChScrollViews) {
            if (monthFragment.mTouchView == scrollViewFragment || scrollViewFragment != null) {
                scrollViewFragment.smoothScrollTo(monthFragment.l, monthFragment.t);
            }
        }
    }
}
