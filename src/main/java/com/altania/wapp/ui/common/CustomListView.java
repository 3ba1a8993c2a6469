/*
 * ListView that does not intercept a touch event that lands inside any registered view, so that
 * view can handle its own drags. Views are registered with addMv or setMv, and
 * onInterceptTouchEvent tests the raw touch point against each view's on-screen bounds through
 * checkArea.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 添加对mv操作的时候，不拦截触摸事件的ListView<p>
 */
public class CustomListView extends ListView
{
    
    /**
     * Null until addMv or setMv is called; while it is null, the list intercepts as a plain
     * ListView would.
     */
    List<View> views;
    
    public CustomListView(Context context)
    {
        super(context);
    }
    
    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public CustomListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * @return 返回 views
     */
    public List<View> getMvs()
    {
        return views;
    }
    
    /**
     * @param views 要设置的 views
     */
    public void setMv(List<View> views)
    {
        // Replaces the whole list and keeps the caller's list object, so later changes to that
        // list affect hit testing.
        this.views = views;
    }
    
    /**
     * 添加不拦截事件的控件， 如：mv
     * 
     * @param view 控件
     */
    public void addMv(View view)
    {
        if (null == views)
        {
            this.views = new ArrayList<View>();
        }
        this.views.add(view);
    }

    /**
     * 重写父类方法，触摸点在mv区域时不拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (null != views && checkArea(views, ev))
        {
            return false;
        }
        else
        {
            return super.onInterceptTouchEvent(ev);
        }
    }
    
    /**
     * 判断事件是否在mv区域
     * 
     * @param ev 事件
     * @return boolean true, 在mv区域
     */
    private boolean checkArea(List<View> vs, MotionEvent ev)
    {
        // 获取屏幕点击位置
        final float curX = ev.getRawX();
        // Raw coordinates are screen-based, like getLocationOnScreen below, so the two compare
        // directly whatever the list's scroll position.
        final float curY = ev.getRawY();
        
        int[] location = new int[2];
        
        for(View v : vs )
        {
            // Null entries are skipped rather than causing a failure.
            if(null == v)
                continue;
            v.getLocationOnScreen(location);
            int x = location[0];
            int xMax = x + v.getWidth();
            int y = location[1];
            int yMax = y + v.getHeight();
            // The comparisons are strict, so edges don't count: a view at (100, 200) sized 50 by
            // 40 matches only points strictly between 100 and 150 across and between 200 and 240
            // down, and a touch at x = 100 falls outside.
            if (x < curX && curX < xMax && y < curY && curY < yMax) {
                return true;
            }
        }
        
        return false;
    }
    
}
