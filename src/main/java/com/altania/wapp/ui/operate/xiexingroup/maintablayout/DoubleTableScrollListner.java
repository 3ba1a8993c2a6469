/*
 * Callback for forwarded scroll offsets, plus registration of CHScrollViewFragment scrollers.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

public interface DoubleTableScrollListner {
    public void onScrollChanged(int l, int t, int oldl, int oldt);
    public void addChScrollView(CHScrollViewFragment chScrollView);
}
