/*
 * Keeps StatisticsMainActivity in step with its ViewPager. On page selection it resets the
 * indicator dots, marks the dot at the selected index, and calls the activity's onClick with that
 * page's bar view, so swiping and tapping a bar take one path. Scroll callbacks do nothing.
 */
package com.altania.wapp.ui.operate.group;

import android.support.v4.view.ViewPager;

import com.altania.wapp.R;

class StatisticsPageChangeListener implements ViewPager.OnPageChangeListener {
    final StatisticsMainActivity activity;

    StatisticsPageChangeListener(StatisticsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int index) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        activity.resetPoint();
        // Only the dot at index is changed here; the rest keep whatever resetPoint left, and an
        // index past mPoints.length marks none.
        for (int pos = 0; pos < activity.mPoints.length; pos++) {
            if (pos == index) {
                activity.mPoints[pos].setImageResource(R.drawable.slice_choosed);
            }
        }
        // Pages 0, 1 and 2 map to mWorkBar, mOperatorBar and mFaultBar; any other index triggers
        // no click.
        switch (index) {
            case 0:
                activity.onClick(activity.mWorkBar);
                break;
            case 1:
                activity.onClick(activity.mOperatorBar);
                break;
            case 2:
                activity.onClick(activity.mFaultBar);
                break;
            default:
                break;
        }
    }
}
