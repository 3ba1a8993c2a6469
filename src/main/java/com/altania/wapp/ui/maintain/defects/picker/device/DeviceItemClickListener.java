/*
 * Ends the picker with the clicked device, returning its id and name to the caller as the extras
 * deviceId and deviceName with RESULT_OK.
 */
package com.altania.wapp.ui.maintain.defects.picker.device;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.altania.wapp.business.defect.bean.DeviceBean;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DevicePickerActivity activity;

    DeviceItemClickListener(DevicePickerActivity device) {
        activity = device;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
            View view,
            int position, long id) {

            // This listener is set only on deviceList, so the row tag is always a
            // DeviceListAdapter.ViewHolder. The mark is visible only briefly because the activity
            // finishes right after.
            DeviceListAdapter.ViewHolder holder = (DeviceListAdapter.ViewHolder) view.getTag();
            holder.seletctedImg.setVisibility(View.VISIBLE);
        Adapter adapter = parent.getAdapter();
        // The item is read through the adapter, which reads showDevices, so the position maps
        // directly onto the accumulated pages.
        DeviceBean item = (DeviceBean) adapter.getItem(position);
        
        Intent intent = new Intent();
        intent.putExtra("deviceId", item.getDid());
        intent.putExtra("deviceName", item.getDname());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
