/*
 * A Runnable that, when run, smooth-scrolls one CHScrollViewFragment to a horizontal offset
 * captured at construction, with a vertical offset of 0; posting it delays the alignment until the
 * message queue reaches it.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CHScrollViewFragment;

class DaySmoothScrollTask implements Runnable {
    final StationRankingDayFragment dayFragment;
    final CHScrollViewFragment scrollView;
    final int scrollX;

    DaySmoothScrollTask(StationRankingDayFragment stationRankingDayFragment,
                        CHScrollViewFragment chScrollView,
                        final int scrollX) {
        dayFragment = stationRankingDayFragment;
        scrollView = chScrollView;
        this.scrollX = scrollX;
    }

    @Override
    public void run() {
        scrollView.smoothScrollTo(scrollX, 0);
    }
}
