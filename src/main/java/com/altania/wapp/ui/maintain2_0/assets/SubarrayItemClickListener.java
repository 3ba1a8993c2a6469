/*
 * Opens the inverter list for one subarray row. It passes the station and area ids taken from the
 * activity together with the row's subarray id and name.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetSubarryInfo;
import com.altania.wapp.platform.logmgr.Log;

class SubarrayItemClickListener implements View.OnClickListener {

    final AssetSubarrayListActivity.SubarrayAdapter adapter;
    final AssetSubarryInfo subarrayInfo;

    SubarrayItemClickListener(AssetSubarrayListActivity.SubarrayAdapter adapter, AssetSubarryInfo subarrayInfo) {
        this.adapter = adapter;
        this.subarrayInfo = subarrayInfo;
    }

    @Override
    public void onClick(View view) {
        Log.d("AssetSubarrayListActivity", "资产管理逆变器列表界面加载，当前时间：" +
                System.currentTimeMillis());
        Intent intent = new Intent(adapter.activity,
                AssetInverterListActivity.class);
        // The station and area ids come from the activity, so every row passes the same pair and
        // only the subarray id and name differ per row.
        intent.putExtra("stationId", adapter.activity.getStationId());
        intent.putExtra("areaId", adapter.activity.getAreaId());
        intent.putExtra("subarrayId", subarrayInfo.mSubarryId);
        intent.putExtra("ASSET_NAME", subarrayInfo.mSubarryName);
        adapter.activity.startActivity(intent);
    }

}
