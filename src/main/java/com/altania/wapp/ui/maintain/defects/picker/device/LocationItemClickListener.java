/*
 * Handles a tap on a location node by making it the current selection, reloading that location's
 * devices from page 1 and, when the node has children, replacing the location list with them. The
 * node's own level decides which id and name slot is filled and which flat list supplies the
 * children: level-2 nodes look in subList and level-3 nodes in inverterList. Level-4 nodes only
 * update the name.
 */
package com.altania.wapp.ui.maintain.defects.picker.device;

import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.business.defect.bean.DeviceTreeBean;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final DevicePickerActivity activity;

    LocationItemClickListener(DevicePickerActivity device) {
        activity = device;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,final View view,
            int position, long id) {

        // The device list stays hidden until the new location's first page arrives, when
        // DevicePickerHandler shows it again.
        activity.deviceList.setVisibility(View.GONE);
        ArrayPickerAdapter.ViewHolder holder = (ArrayPickerAdapter.ViewHolder) view.getTag();
        activity.locationList.setAdapter(activity.locationAdapter);
        // The mark is kept on the activity so the back button at level 4 can hide it.
        activity.selectImg = holder.seletctedImg;
        activity.selectImg.setVisibility(View.VISIBLE);
        DeviceTreeBean item = (DeviceTreeBean) activity.locationList.getItemAtPosition(position);

        int nextLevel = item.getLevel();
        activity.level = nextLevel;
        String locationId = item.getId();
        activity.locid = locationId;
        // Resetting before the request is needed because handlePage appends to showDevices, so the
        // old location's devices would otherwise stay in the list.
        activity.showDevices.clear();
        activity.pageNum = 1;
        activity.deviceList.setAdapter(activity.deviceListAdapter);
        activity.requestDeviceList(locationId);
        switch (nextLevel) {
        case 2:
            activity.areaId = item.getId();
            activity.locationName[1] = item.getName();
            activity.deviceLocationName.setText(activity.locationName[1]);
            // 仅当设置二级可以查看三级内容
            if (item.hasNext()) {
                activity.setShowList(activity.subList, activity.locid);
            }
            
            break;
        case 3:
            activity.subId = item.getId();
            activity.locationName[2] = item.getName();
            activity.deviceLocationName.setText(activity.locationName[2]);
            // 仅当设置为可以查看下级时有下级可以查看内容
            if (item.hasNext()) {
                activity.setShowList(activity.inverterList, activity.locid);
            }
            break;
        case 4:

            // Level 4 has no further children here, so the location list keeps showing the level-3
            // children.
            activity.locationName[3] = item.getName();
            activity.deviceLocationName.setText(activity.locationName[3]);
            break;

        default:
            break;
        }
    }
}
