/*
 * Pager adapter over a fixed list of page views built by the caller. The same View objects are
 * reused each time a page is shown. getViews exposes the list, so the activity can reach each
 * page's ListView.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StatisticsViewPagerAdapter extends PagerAdapter
{
    
    private List<View> mViews;

    public StatisticsViewPagerAdapter(Context context, List<View> views)
    {
        mViews = views;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // A page view can have only one parent, so it is detached from any previous parent before
        // being added to the container.
        View vw = mViews.get(position);
        ViewGroup group = (ViewGroup)vw.getParent();
        if (null != group)
        {
            group.removeView(vw);
        }
        container.addView(vw);
        return vw;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(mViews.get(position));
    }
    
    @Override
    public int getCount()
    {
        return mViews.size();
    }
    
    public List<View> getViews()
    {
        return mViews;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Identity check works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
    
}
