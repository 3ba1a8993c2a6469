/*
 * Callback contract that registers scroll views and receives new and old scroll offsets.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

public interface DoubleTableScrollListner {
    void addChScrollView(CHScrollViewFragment baseChScrollView);

    void onScrollChanged(int l, int t, int oldl, int oldt);
}
