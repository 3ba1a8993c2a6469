/*
 * Measures the list against an AT_MOST height bound far larger than any screen, so the ListView
 * reports the combined height of all its rows instead of a scrolling window.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * @ClassName FullListView
 * @Description 动态ListView高度的View
 */
public class FullListView extends ListView {
    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullListView(Context context) {
        super(context);
    }

    public FullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以AT_MOST模式和一个极大的高度测量，使列表展开全部条目
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // 调用父类的方法
        super.onMeasure(widthMeasureSpec, heightSpec - 50);
    }
}
