/*
 * On every click, shows AlarmMgrMainActivity's popup menu anchored on its mMenu view, reading both
 * package-private fields at click time.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.view.View;

class AlarmMgrMainMenuClickListener implements View.OnClickListener
{
    
    final AlarmMgrMainActivity activity;

    AlarmMgrMainMenuClickListener(AlarmMgrMainActivity mAlarmMgrMainActivity) {
        this.activity = mAlarmMgrMainActivity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.mPopupWindow.show(activity.mMenu);
    }
}
