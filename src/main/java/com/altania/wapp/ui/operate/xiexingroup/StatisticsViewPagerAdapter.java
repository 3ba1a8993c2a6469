/*
 * Serves a fixed list of ready-made views as ViewPager pages, with each view acting as its own
 * page key.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StatisticsViewPagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public StatisticsViewPagerAdapter(Context context, List<View> views) {
        this.mViews = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing a page only detaches it; the view stays in mViews and is reused when its page
        // is instantiated again.
        container.removeView(mViews.get(position));
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    public List<View> getViews() {
        return mViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = mViews.get(position);
        // addView throws for a view that still has a parent, so the view is first detached from
        // any old parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
