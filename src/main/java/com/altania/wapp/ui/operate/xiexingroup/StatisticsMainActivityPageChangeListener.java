/*
 * Keeps StatisticsMainActivity's page indicators and bar selection in step with its ViewPager. On
 * each page change it resets all dot images and marks the selected dot with slice_choosed. It then
 * forwards a click to the matching bar: work for page 0, operator for page 1 and fault for page 2.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.support.v4.view.ViewPager;

import com.altania.wapp.R;

class StatisticsMainActivityPageChangeListener implements ViewPager.OnPageChangeListener {
    final StatisticsMainActivity activity;

    StatisticsMainActivityPageChangeListener(StatisticsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int position) {

        // resetPoint runs first, so only the newly selected dot keeps the chosen image afterwards.
        activity.resetPoint();
        for (int i = 0; i < activity.mPoints.length; i++) {
            if (i == position) {
                activity.mPoints[i].setImageResource(R.drawable.slice_choosed);
            }
        }
        // A page index above 2 still updates the dot but triggers no bar click.
        switch (position) {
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
