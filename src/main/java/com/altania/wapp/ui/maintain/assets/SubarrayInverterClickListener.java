/*
 * Opens the inverter list for one subarray when its inverter button is tapped. The station and
 * area IDs come from the subarray activity. The subarray ID and name come from the
 * AssetSubarryInfo given when the row was bound, so the next screen can query that subarray's
 * inverters.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetSubarryInfo;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 逆变器按钮点击事件
 * 
 */
class SubarrayInverterClickListener implements View.OnClickListener
{
    /** 子阵列列表ListView组 */
    final AssetSubarrayListActivity.AssetSubarrayAdapter group;
    
    /** 子阵列实体对象，包含子阵列ID */
    final AssetSubarryInfo info;
    
    /**
     * @param group 子阵列列表ListView组
     * @param info 子阵列实体对象
     */
    SubarrayInverterClickListener(AssetSubarrayListActivity.AssetSubarrayAdapter group, AssetSubarryInfo info)
    {
        this.group = group;
        this.info = info;
    }
    
    @Override
    public void onClick(View v)
    {
        Log.d("AssetSubarrayListActivity", "资产管理逆变器列表界面加载，当前时间：" + System.currentTimeMillis());
        // 查看逆变器列表，据子阵列ID获取此子阵列内所有逆变器列表
        Intent intent = new Intent(group.activity, AssetInverterListActivity.class);
        intent.putExtra("stationId", group.activity.getStationId());
        intent.putExtra("areaId", group.activity.getAreaId());
        // Read from the info fixed at construction, so a reused row needs a new listener to point
        // at another subarray.
        intent.putExtra("subarrayId", info.mSubarryId);
        intent.putExtra("ASSET_NAME", info.mSubarryName);
        group.activity.startActivity(intent);
    }
    
}
