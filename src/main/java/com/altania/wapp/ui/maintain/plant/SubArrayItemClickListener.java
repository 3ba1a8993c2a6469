/*
 * Handles a tap on a row of the sub-array's inverter list: it reads the owning activity's station,
 * area and sub-array ids plus the tapped inverter's id and type, and opens PvModuleActivity with
 * all five as extras.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SubArrayItemClickListener implements AdapterView.OnItemClickListener {

    final SubArrayActivity activity;

    SubArrayItemClickListener(SubArrayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 将所选逆变器的信息传递给下一页面
        int inverterType = activity.mAssetInverterInfos[position].getInverterType();
        Intent intent = new Intent();
        intent.putExtra("stationId", activity.mStationId);
        intent.putExtra("areaId", activity.mAreaId);
        intent.putExtra("subarrayId", activity.mSubarrayId);
        intent.putExtra("inverterId", activity.mAssetInverterInfos[position].getInverterId());
        intent.putExtra("inverterType", inverterType);
        intent.setClass(activity, PvModuleActivity.class);
        activity.startActivity(intent);
    }
}
