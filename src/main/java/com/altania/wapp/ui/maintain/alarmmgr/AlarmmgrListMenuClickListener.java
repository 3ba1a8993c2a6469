/*
 * On each click, opens AlarmmgrListActivity's popup menu anchored on its mMenu view. Both are
 * package-private fields read at click time, so mPopupWindow must exist before the menu view can
 * be clicked.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.view.View;

 class AlarmmgrListMenuClickListener implements View.OnClickListener
{
    final AlarmmgrListActivity activity;

    /**
     * 创建菜单按钮点击监听
     * 
     * @param alarmmgrListActivity
     *            AlarmmgrListActivity
     */
    AlarmmgrListMenuClickListener(AlarmmgrListActivity alarmmgrListActivity) {
        this.activity = alarmmgrListActivity;
    } 
    /**
     * 显示菜单弹窗
     * 
     * @param v
     *            view
     */
    @Override
    public void onClick(View v)
    {
        activity.mPopupWindow.show(activity.mMenu);
    }
 
}
