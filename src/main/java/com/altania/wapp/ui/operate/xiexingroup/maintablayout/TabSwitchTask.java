/*
 * Runnable posted by TabCheckedListener. When it runs it reads the RadioGroup's checked button and
 * calls the activity's showFragment with the current mContentFragment, the target fragment and its
 * tag.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.widget.RadioGroup;

import com.altania.wapp.R;

class TabSwitchTask implements Runnable{
    final TabCheckedListener parent;
    final RadioGroup group;
    TabSwitchTask(TabCheckedListener parent,RadioGroup group){
        this.parent = parent;
        this.group = group;
    }
    @Override
    public void run() {
        // The checked id is read at run time, so after quick tab changes each posted task shows
        // the latest selection; an unknown id does nothing.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_main_home:
                parent.activity.currentFragmentIsHome = true;
                parent.activity.showFragment(parent.activity.mContentFragment, parent.activity.operateOverViewFragmentNew, parent.activity.operateOverViewTag);
                break;
            case R.id.rb_main_table:
                parent.activity.showFragment(parent.activity.mContentFragment, parent.activity.tableFragment, parent.activity.tableFragmentTag);
                break;
            case R.id.rb_main_simple_report:
                parent.activity.showFragment(parent.activity.mContentFragment, parent.activity.simpleReportFragment, parent.activity.simpleReportTag);
                // Only the simple report and ranking fragments also receive onTabClick after being
                // shown.
                parent.activity.simpleReportFragment.onTabClick();
                break;
            case R.id.rb_main_ranking:
                parent.activity.showFragment(parent.activity.mContentFragment, parent.activity.stationRankingFragment, parent.activity.stationRankingTag);
                parent.activity.stationRankingFragment.onTabClick();
                break;
            case R.id.rb_main_alarm:
                //告警
                parent.activity.showFragment(parent.activity.mContentFragment, parent.activity.alarmFragment, parent.activity.alarmFragmentTag);
                break;
            default:
                break;
        }
    }
}
