/*
 * Connects the pull-to-refresh layout to the alarm list. The refresh callback resets the reply
 * counters and asks ipAddressDatabase for the access addresses again, using the logged-in user
 * name and server address. The address reply is sent to activity.mHandler.
 */
package com.altania.wapp.ui.household;

import android.view.View;

import com.altania.wapp.platform.util.LocalData;

import in.srain.cube.views.ptr.PtrFrameLayout;

class AlarmListPtrHandler implements in.srain.cube.views.ptr.PtrHandler2 {

    final StationAlarmListActivity activity;
    AlarmListPtrHandler(StationAlarmListActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so this callback has no effect.
     */
    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {

    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
        // The check uses activity.alarmList instead of the content argument, so the list view is
        // what decides.
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.alarmList, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The counters are zeroed before the new request, so replies from this refresh are counted
        // from zero against total_ips.
        activity.count_list = 0;
        activity.alarm_count_list = 0;
        activity.failed_alarm_count_list = 0;
        activity.failed_count_list = 0;
        activity.plant_list_ok_back_count = 0;
        activity.no_data_count = 0;
        activity.ipAddressDatabase.getAccessIp(activity,
                activity.mHandler,
                LocalData.getInstance().getLoginUserName(),
                LocalData.getInstance().getServerAddress());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Like the other check, this one also uses activity.alarmList in place of the passed
        // content view.
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.alarmList, header);
    }
}
