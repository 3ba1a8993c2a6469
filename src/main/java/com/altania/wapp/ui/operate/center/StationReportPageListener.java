/*
 * Keeps the page indicator dots and activity.mCurrentIndex in step with the ViewPager. On each
 * page selection it resets all dots, records the new index, then sets the selected dot's image.
 * Scroll callbacks do nothing.
 */
package com.altania.wapp.ui.operate.center;

import android.support.v4.view.ViewPager;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 页面切换事件处理类
 */
class StationReportPageListener implements ViewPager.OnPageChangeListener
{
    
    final StationReportActivity activity;
    
    StationReportPageListener(StationReportActivity stationReportActivity)
    {
        this.activity = stationReportActivity;
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0)
    {
        
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }
    
    @Override
    public void onPageSelected(int arg0)
    {
        try
        {
            // 设置圆点背景
            activity.resetPoint();
            // The reset runs before the loop, so only the newly chosen dot shows slice_choosed. An
            // index past the end of mPoints leaves every dot reset.
            activity.mCurrentIndex = arg0;
            // 选中的页面圆点图片变
            for (int i = 0; i < activity.mPoints.length; i++)
            {
                if (i == arg0)
                {
                    activity.mPoints[i].setImageResource(R.drawable.slice_choosed);
                }
            }
        }
        catch (Exception Exception)
        {
            // An error while updating the dots is only logged; the page change itself has already
            // happened.
            Log.e("StationReportActivity", "getEqmRetMsg is error", Exception);
        }
    }
    
}
