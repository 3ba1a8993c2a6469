/*
 * A ListView that lays out every row at once instead of a scrolling window, so it can sit inside a
 * ScrollView.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * <ul>
 * <li>实现一个自定义控件</li>
 * <li>作用：完全展开listView, 不带滑动</li>
 * </ul>
 */
public class PowerPlanListView extends ListView
{
    public PowerPlanListView(Context context)
    {
        this(context, null);
    }

    public PowerPlanListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public PowerPlanListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 重写该方法，达到令ListView显示所有item的效果<br>
     * 测量出ListView的真实高度用于适配ScrollView
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // AT_MOST with a huge size lets the list take the height of all its rows. The value is
        // shifted right by 2 because a measure spec keeps its mode in the top two bits.
        heightMeasureSpec =
            MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
