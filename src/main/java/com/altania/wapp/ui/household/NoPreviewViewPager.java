/*
 * The pager of the household report screens (StationPersonPowerActivity, StationPersonProfitActivity):
 * a ViewPager whose pages are switched by the screen's radio buttons (setCurrentItem) and whose
 * page changes are reported to the screen (setOnPageChangeListener). It keeps the platform
 * ViewPager's paging.
 */
package com.altania.wapp.ui.household;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoPreviewViewPager extends ViewPager {
    public NoPreviewViewPager(Context context) {
        super(context);
    }

    public NoPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
