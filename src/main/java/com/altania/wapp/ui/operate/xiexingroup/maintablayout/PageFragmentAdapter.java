/*
 * Pager adapter that returns fragments from the given list by position and labels them with fixed
 * tab titles chosen by list size.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

// 管理每个页面的数据
public class PageFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    private String[] tabTitles;

    public PageFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        // Only lists of four or three fragments get titles, so callers must pass one of these
        // sizes for getPageTitle to work.
        if (fragments.size() == 4) {
            this.tabTitles = new String[] { "概览", "简报", "排行", "报表" };
        }else if (fragments.size() == 3) {
            this.tabTitles = new String[] { "概览", "排行", "报表" };
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the title array directly, so the fragment order must match the
        // title order.
        return tabTitles[position];
    }
}
