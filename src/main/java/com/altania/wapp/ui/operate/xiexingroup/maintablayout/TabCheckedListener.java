/*
 * Handles a bottom tab change: it clears the home flag, hides the keyboard, and posts a
 * TabSwitchTask that shows the matching fragment 50 ms later.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.widget.RadioGroup;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final MainTabLayoutActivity activity;
    TabCheckedListener(MainTabLayoutActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Cleared for every tab; TabSwitchTask sets it again only for the home tab.
        activity.currentFragmentIsHome = false;
        activity.hideSystemKeyBoard(activity, group);
        //延时50ms后切换页面
        group.postDelayed(new TabSwitchTask(this,group),50);
    }
}
