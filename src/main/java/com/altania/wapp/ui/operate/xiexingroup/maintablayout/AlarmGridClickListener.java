/*
 * Records which alarm grid cell was tapped on MainTabLayoutActivity.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmType;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.StatusGridAdapter;

import java.util.List;

class AlarmGridClickListener implements StatusGridAdapter.onGridItemClickListener{
    final MainTabLayoutActivity activity;
    AlarmGridClickListener(MainTabLayoutActivity activity){
        this.activity = activity;
    }
    @Override
    public void onGridClick(List<AlarmType> alarmPropertyList, int position) {
        // Only the position is stored; the alarm list passed in is ignored.
        activity.alarmPosition = position;
    }
}
