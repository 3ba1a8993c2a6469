/*
 * GridView that measures tall enough to show all of its rows, so it can sit inside a ScrollView
 * without needing to scroll itself.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * <p>Description: 自定义GridView，来解决和ScrollView嵌套的问题。<p>
 */
public class CustomGridView extends GridView
{
    
    public CustomGridView(Context context)
    {
        super(context);
    }
    
    public CustomGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public CustomGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An AT_MOST spec sized Integer.MAX_VALUE >> 2 (536870911) fits the size bits of a
        // MeasureSpec, leaving the top two bits for the mode, and lets the grid take the full
        // height of its content.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
        
    }
    
}
