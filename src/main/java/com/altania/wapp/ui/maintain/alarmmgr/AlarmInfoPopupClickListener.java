/*
 * On each click, opens AlarmInfoActivity's popup menu anchored on its mMenu view. Both
 * package-private fields are read at click time, so mPopupWindow must be set before the first
 * click.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.view.View;

 class AlarmInfoPopupClickListener implements View.OnClickListener
{
    final AlarmInfoActivity activity;
    /**
     * 创建菜单按钮点击监听
     * 
     * @param alarmMagInfoActivity
     *            AlarmInfoActivity
     */
    AlarmInfoPopupClickListener(AlarmInfoActivity alarmMagInfoActivity)
    {
        activity = alarmMagInfoActivity;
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
