/*
 * Opens the subarray list for the tapped area row and passes the station, area id and area name on
 * to AssetSubarrayListActivity.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.platform.logmgr.Log;

class AssetAreaItemClickListener implements AdapterView.OnItemClickListener {

    final AssetAreaListActivity activity;

    AssetAreaItemClickListener(AssetAreaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.d("AssetAreaListActivity", "资产管理子阵列表界面跳转，当前时间：" + System.currentTimeMillis());

        // The adapter's items must be AssetAreaInfo objects; any other item type fails this cast.
        AssetAreaInfo info = (AssetAreaInfo) adapterView.getItemAtPosition(position);
        Intent intent = new Intent(activity, AssetSubarrayListActivity.class);
        // The station id comes from the activity, while the area id and name come from the tapped
        // row, so the next screen gets both levels.
        intent.putExtra("stationId", activity.mStationId);
        intent.putExtra("areaId", info.getAreaId());
        intent.putExtra("ASSET_NAME", info.getAreaName());
        activity.startActivity(intent);
    }

}
