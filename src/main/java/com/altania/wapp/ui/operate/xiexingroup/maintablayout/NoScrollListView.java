/*
 * ListView that measures itself with an effectively unbounded height, so it reports its full
 * content height instead of scrolling inside.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Allow the full height so every item is laid out inside a scrolling parent
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST);
        // The shift keeps the size within the 30 bits a MeasureSpec has for size, because the top
        // two bits hold the mode; AT_MOST lets the list sum all item heights.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
