/*
 * Handles a tap on an area row by opening the subarray list for that area. The tapped
 * AssetAreaInfo is taken from the adapter at the clicked position, and the activity's station ID
 * plus the area's ID and name are passed on as extras.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 区域列表点击事件
 * 
 */
class AssetAreaItemClickListener implements AdapterView.OnItemClickListener
{
    /** 区域列表界面 */
    final AssetAreaListActivity activity;
    
    AssetAreaItemClickListener(AssetAreaListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Log.d("AssetAreaListActivity", "资产管理子阵列列表界面跳转，当前时间：" + System.currentTimeMillis());
        // The cast assumes the list adapter holds AssetAreaInfo items.
        AssetAreaInfo item = (AssetAreaInfo)parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, AssetSubarrayListActivity.class);
        // 进入所选区域的子阵列列表
        intent.putExtra("stationId", activity.mStationId);
        intent.putExtra("areaId", item.getAreaId());
        intent.putExtra("ASSET_NAME", item.getAreaName());
        activity.startActivity(intent);
    }
}
