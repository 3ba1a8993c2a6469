/*
 * Keeps other views in step with this scroll view: each time it scrolls, the same offsets are
 * passed to every registered view, so they move together with it.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalScrollView extends HorizontalScrollView {
    private View mScrollView;
    private List<View> mScrollViewList = new ArrayList<>();

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Null entries are skipped, and a view added twice is just scrolled twice to the same
        // position.
        for (View view : mScrollViewList) {
            if (view != null) {
                view.scrollTo(l, t);
            }
        }
    }

    public void setScrollView(View mScrollView) {
        // Appends instead of replacing, so calling it several times registers several followers.
        addScrollView(mScrollView);
    }

    public void addScrollView(View mScrollView) {
        this.mScrollViewList.add(mScrollView);
    }
}
