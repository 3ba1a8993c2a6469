/*
 * Opens the subarray screen's popup menu when the menu icon is tapped, showing the activity's
 * mMenu in its mPopupWindow.
 */
package com.altania.wapp.ui.maintain.assets;

import android.view.View;

/**
 * 菜单图标点击事件
 * 
 */
class SubarrayMenuClickListener implements View.OnClickListener
{
    /** 子阵列界面 */
    final AssetSubarrayListActivity activity;
    
    SubarrayMenuClickListener(AssetSubarrayListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.mPopupWindow.show(activity.mMenu);
    }
    
}
