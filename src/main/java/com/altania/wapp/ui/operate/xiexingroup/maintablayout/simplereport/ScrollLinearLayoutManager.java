/*
 * A LinearLayoutManager whose scrolling can be switched off. The report tables put their
 * RecyclerViews inside an outer scroll view and call setScrollEnabled(false), so the list lays out
 * all rows and the outer view does the scrolling.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class ScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
