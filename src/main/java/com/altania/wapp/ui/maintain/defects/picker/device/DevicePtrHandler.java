/*
 * Connects the pull-to-refresh frame to the activity's device paging. The two view-checking
 * methods delegate using activity.deviceList instead of the content view they are given, and
 * onLoadMoreBegin(PtrFrameLayout) requests the next page.
 */
package com.altania.wapp.ui.maintain.defects.picker.device;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

class DevicePtrHandler implements PtrHandler2 {
    final DevicePickerActivity activity;

    DevicePtrHandler(DevicePickerActivity device) {
        activity = device;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.deviceList, header);
    }

    @Override
    public void onLoadMoreBegin(PtrFrameLayout frame) {
        // pageNum is advanced before the request, so the query asks for the following page.
        // handlePage then appends the result and turns paging off after the last page.
        activity.pageNum++;
        activity.requestDeviceList(activity.locid);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footet) {
        return in.srain.cube.views.ptr.PtrDefaultHandler2.checkContentCanBePulledUp(frame, activity.deviceList, footet);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
    }
}
