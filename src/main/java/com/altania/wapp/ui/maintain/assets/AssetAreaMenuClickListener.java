/*
 * Opens the area list screen's popup menu when the menu icon is tapped, showing the activity's
 * mMenu in its mPopupWindow.
 */
package com.altania.wapp.ui.maintain.assets;

import android.view.View;

/**
 * 菜单图标点击事件
 * 
 */
class AssetAreaMenuClickListener implements View.OnClickListener
{
    /** 区域列表界面 */
    final AssetAreaListActivity activity;

    AssetAreaMenuClickListener(AssetAreaListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.mPopupWindow.show(activity.mMenu);
    }
}
