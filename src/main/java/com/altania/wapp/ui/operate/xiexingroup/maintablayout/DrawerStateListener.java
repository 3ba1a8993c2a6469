/*
 * Keeps the drawer's filter state on MainTabLayoutActivity consistent. Opening snapshots the
 * business selection and reapplies the saved alarm filter; closing without confirmation rolls both
 * back. Business clicks are blocked from the first slide until the drawer is fully open.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerStateListener implements DrawerLayout.DrawerListener{
    final MainTabLayoutActivity activity;
    DrawerStateListener(MainTabLayoutActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Blocks business clicks while the drawer moves; only onDrawerOpened enables them again.
        activity.businessCanClick = false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.isConfirm = false;
        if (activity.svrBusinessDatas != null) {
            // Snapshot of the business selection, restored on close unless btnToCloseDrawer was
            // set.
            activity.lastBusinessDatas = activity.getBusinessDatasCopy(activity.svrBusinessDatas);
        }
        if (activity.tempFilterAlarm != null) {
            activity.setFilterAlarmData(activity.tempFilterAlarm);
        }
        drawerView.setClickable(true);
        activity.businessCanClick = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.hideSystemKeyBoard(activity,activity.tvConfirm);
        if (activity.svrBusinessDatas != null && activity.businessSegmentAdapter != null) {
            // When btnToCloseDrawer is false the list reverts to the snapshot taken on open; when
            // it is true the edits are kept and the flag is reset for the next close.
            if (activity.btnToCloseDrawer == false) {
                activity.svrBusinessDatas.clear();
                activity.svrBusinessDatas.addAll(activity.lastBusinessDatas);
                activity.businessSegmentAdapter.notifyDataSetChanged();
            } else {
                activity.btnToCloseDrawer = false;
            }
        }
        // Without confirmation the static filter is reset to tempFilterAlarm and the filter UI is
        // rebuilt from it.
        if (activity.isConfirm == false) {//未确认时恢复筛选条件
            MainTabLayoutActivity.mFilterAlarm = activity.tempFilterAlarm;
            activity.initAlarmFilterData();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
