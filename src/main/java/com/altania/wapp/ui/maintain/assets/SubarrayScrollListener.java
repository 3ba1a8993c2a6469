/*
 * Tracks scrolling of the subarray list only to re-arm the activity's isToastShow flag when the
 * list comes to rest. Fling and touch-scroll states, and changes of scroll position, have no
 * effect.
 */
package com.altania.wapp.ui.maintain.assets;

import android.widget.AbsListView;

/**
 * ListView滑动事件处理函数
 * 
 */
class SubarrayScrollListener implements AbsListView.OnScrollListener
{
    /** 子阵列列表界面 */
    final AssetSubarrayListActivity activity;
    
    SubarrayScrollListener(AssetSubarrayListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
        // 空闲状态
            case SCROLL_STATE_IDLE:
                // SubarrayAssetListHandler clears this flag when a request fails, so it stays
                // false until the list is next idle.
                activity.isToastShow = true;
                break;
            // 惯性滚动
            case SCROLL_STATE_FLING:
                break;
            // 触摸滚动
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
    {
    }
    
}
