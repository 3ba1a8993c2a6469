/*
 * Receives replies to the activity's requests and applies them to its views. It is created as a
 * field of the activity, so it is bound to the main thread's Looper and its view updates run on
 * the UI thread. A 1508 message carrying a DeviceTree rebuilds the station-level state and then
 * requests the first device page. A 1509 message carrying a DeviceList goes to handlePage, and
 * other values of what or obj are ignored.
 */
package com.altania.wapp.ui.maintain.defects.picker.device;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.defect.DeviceList;
import com.altania.wapp.business.defect.DeviceTree;

class DevicePickerHandler extends Handler {
    final DevicePickerActivity activity;

    DevicePickerHandler(DevicePickerActivity device) {
        activity = device;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // device location tree
            case 1508:
                    if (msg.obj instanceof DeviceTree) {
                        DeviceTree tree = (DeviceTree) msg.obj;
                        // The region nodes become the visible location list, and the sub and
                        // inverter lists are kept for later filtering by setShowList.
                        activity.showList.clear();
                        activity.regionList = tree.getRegionList();
                        activity.showList.addAll(activity.regionList);
                        activity.locationAdapter.setData(activity.showList);
                        activity.locationAdapter.notifyDataSetChanged();
                        activity.locationName[0] = tree.getStationName();
                        activity.deviceLocationName.setText(activity.locationName[0]);
                        activity.subList = tree.getSubArrayList();
                        activity.inverterList = tree.getInverterList();

                        // Devices are requested only after the tree arrives, and with no locId, so
                        // the first page always covers the whole station.
                        activity.requestDeviceList(null);
                    }
                break;

            // device list page
            case 1509:
                // The list is made visible even when obj is not a DeviceList, undoing the GONE
                // that LocationItemClickListener sets.
                activity.deviceList.setVisibility(View.VISIBLE);
                if (msg.obj instanceof DeviceList) {
                    DeviceList deviceList = (DeviceList) msg.obj;
                    activity.handlePage(deviceList);
                }
                break;
        }
    }
}
