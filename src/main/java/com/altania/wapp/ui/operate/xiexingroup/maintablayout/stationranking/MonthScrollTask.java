/*
 * A Runnable posted by StationRankingMonthFragment.addChScrollView. It uses scrollTo, with no
 * animation, to move a newly registered CHScrollViewFragment to the horizontal offset of the
 * previously registered one, at a vertical offset of 0.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;

class MonthScrollTask implements Runnable {
    final StationRankingMonthFragment monthFragment;
    final CHScrollViewFragment scrollView;
    final int scrollX;

    MonthScrollTask(StationRankingMonthFragment stationRankingMonthFragment,
                    CHScrollViewFragment chScrollView,
                    final int scrollX) {
        monthFragment = stationRankingMonthFragment;
        scrollView = chScrollView;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        scrollView.scrollTo(scrollX, 0);
    }
}
