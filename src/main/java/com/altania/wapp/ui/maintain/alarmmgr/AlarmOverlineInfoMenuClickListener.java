/*
 * Shows AlarmOverlineInfoActivity's mPopupWindow anchored on its mMenu icon. Both fields are read
 * at click time, and onCreate builds the popup before attaching this listener.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.view.View;

class AlarmOverlineInfoMenuClickListener implements View.OnClickListener
{
    
    final AlarmOverlineInfoActivity activity;
    /**
     * 创建菜单按钮点击监听
     * 
     * @param alarmOverlineInfoActivity
     *            AlarmOverlineInfoActivity
     */
    AlarmOverlineInfoMenuClickListener(AlarmOverlineInfoActivity alarmOverlineInfoActivity)
    {
        activity = alarmOverlineInfoActivity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.mPopupWindow.show(activity.mMenu);
    }
}
