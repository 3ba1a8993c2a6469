/*
 * Opens the capture screen for a subarray's data collector on long press. It passes the first
 * AssetDauInfo under the assets_info extra and consumes the event.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetDauInfo;

/**
 * 数据采集器信息项的长按事件
 * 
 */
class DauLongClickListener implements View.OnLongClickListener
{
    /** 子阵列列表ListView组 */
    final AssetSubarrayListActivity.AssetSubarrayAdapter group;
    
    /** 数采信息实体对象，包含数采ESN码 */
    final AssetDauInfo[] infos;
    
    /**
     * @param group 子阵列列表ListView组
     * @param infos 数采信息实体对象
     */
    DauLongClickListener(AssetSubarrayListActivity.AssetSubarrayAdapter group, AssetDauInfo[] infos)
    {
        this.group = group;
        this.infos = infos;
    }
    
    @Override
    public boolean onLongClick(View v)
    {
        // 进入数采拍摄界面
        Intent intent = new Intent(group.mContext, AssetsCaptureActivity.class);
        // Only the first collector is used, so the array is expected to hold at least one entry.
        intent.putExtra("assets_info", infos[0]);
        group.mContext.startActivity(intent);
        return true;
    }
}
