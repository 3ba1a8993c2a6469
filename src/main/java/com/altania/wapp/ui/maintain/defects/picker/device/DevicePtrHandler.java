/*
 * Connects the pull-to-refresh frame to the activity's device paging. The two view-checking
 * methods delegate using activity.deviceList instead of the content view they are given, and
 * a(PtrFrameLayout) requests the next page.
 */
package com.altania.wapp.ui.maintain.defects.picker.device;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.i;

class DevicePtrHandler implements i {
    final DevicePickerActivity activity;

    DevicePtrHandler(DevicePickerActivity device) {
        activity = device;
    }

    @Override
    public boolean b(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.d.c(frame, activity.deviceList, header);
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // pageNum is advanced before the request, so the query asks for the following page.
        // handlePage then appends the result and turns paging off after the last page.
        activity.pageNum++;
        activity.requestDeviceList(activity.locid);
    }

    @Override
    public boolean a(PtrFrameLayout frame, View content, View footet) {
        return in.srain.cube.views.ptr.c.a_(frame, activity.deviceList, footet);
    }

    @Override
    public void b(PtrFrameLayout frame) {
    }
}
