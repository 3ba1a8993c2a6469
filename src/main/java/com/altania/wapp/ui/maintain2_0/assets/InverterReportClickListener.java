/*
 * Handles taps on an inverter row's button and picks the action from the row's current state. A
 * row waiting for registration opens the capture screen for its inverter. A row waiting for report
 * sends its device id to AssetReportControl, and an InverterReportListener then reacts to the
 * report's progress and end. The listener keeps the adapter, view holder, inverter and device data
 * it was built with.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.business.asset.assetreport.AssetReportControl;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.platform.logmgr.Log;

import java.util.LinkedList;

class InverterReportClickListener implements View.OnClickListener {

    final AssetInverterListActivity.InverterAdapter adapter;
    final AssetInverterListActivity.InverterAdapter.ViewHolder item;
    final AssetInverterInfo inverterInfo;
    final AssetDeviceData deviceData;

    InverterReportClickListener(AssetInverterListActivity.InverterAdapter adapter, AssetInverterListActivity.InverterAdapter.ViewHolder item, AssetInverterInfo inverterInfo, AssetDeviceData deviceData) {
        this.adapter = adapter;
        this.inverterInfo = inverterInfo;
        this.item = item;
        this.deviceData = deviceData;
    }

    @Override
    public void onClick(View view) {
        // The state is read from the view holder at click time, not when the listener is built.
        // All states other than the two below do nothing.
        switch (item.state) {
            case WAIT_FOR_REGIST: {
                Intent intent = new Intent(adapter.context, AssetsCaptureActivity.class);
                intent.putExtra("assets_info", inverterInfo);
                adapter.context.startActivity(intent);
                break;
            }

            case WAIT_FOR_REPORT: {
                // Without device data there is no device id to report, so the tap only logs.
                if (deviceData == null) {
                    Log.i("AssetInverterListActivity", "There is no deviceData");
                } else {
                    Log.d("AssetInverterListActivity", "资产管理逆变器ESN上报，当前时间：" + System.currentTimeMillis());
                    // The report call takes a list, and here it holds exactly one device id.
                    LinkedList<Long> assets = new LinkedList<>();
                    assets.add(deviceData.getDevId());
                    new AssetReportControl().startReport(adapter.context, assets, new InverterReportListener(this));
                }
                break;
            }
        }
    }

}
