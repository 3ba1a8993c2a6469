/*
 * A horizontal scroll view that copies its own scroll offset onto every view registered with it,
 * so that those views move in step. Views are added through setScrollView or addScrollView and are
 * never removed.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private View mScrollView;
    private List<View> mScrollViewList = new ArrayList<View>();

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 同步滚动已登记的视图
        for (View temp : mScrollViewList) {
            if (temp != null) {

                temp.scrollTo(l, t);
            }
        }
    }

    /**
     * Adds to the registered views rather than replacing them.
     */
    public void setScrollView(View scrollView) {
        this.addScrollView(scrollView);
    }

    public void addScrollView(View scrollView) {
        // Duplicates are allowed, and a view added twice is simply scrolled twice.
        mScrollViewList.add(scrollView);
    }
}
