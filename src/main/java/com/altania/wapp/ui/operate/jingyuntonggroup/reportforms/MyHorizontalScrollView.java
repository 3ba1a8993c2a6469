/*
 * Horizontal scroll view that copies its own scroll offsets to every registered view, so they move
 * in step with it. Views are added through setScrollView or addScrollView, which do the same
 * thing, and are never removed.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private List<View> mScrollViewList = new ArrayList<>();

    private View mScrollView;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl,
            final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each registered view is scrolled to exactly the same x and y. Null entries are skipped,
        // and a view added twice simply gets the call twice.
        for (View v : mScrollViewList) {
            if (null != v) {
                v.scrollTo(l, t);
            }
        }
    }

    public void setScrollView(View v) {
        addScrollView(v);
    }

    public void addScrollView(View v) {
        mScrollViewList.add(v);
    }
}
