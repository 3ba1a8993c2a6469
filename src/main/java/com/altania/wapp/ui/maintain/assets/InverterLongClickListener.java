/*
 * Lets a long press on an inverter row reopen the capture screen so the inverter can be
 * photographed again. Only rows in the READY or WAIT_FOR_REPORT state react, and the inverter info
 * is passed under the assets_info extra.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetInverterInfo;

/**
 * 逆变器信息项的长按事件
 * 
 */
class InverterLongClickListener implements View.OnLongClickListener
{
    final AssetInverterListActivity.InverterListAdapter group;
    
    /** 逆变器信息实体对象，包含逆变器ESN码 */
    final AssetInverterInfo info;
    
    /** ListView的单个子view */
    final AssetInverterListActivity.InverterListAdapter.InverterViewHolder item;
    
    /**
     * @param group ListView组
     * @param item ListView的单个子view
     * @param info 逆变器信息实体对象
     */
    InverterLongClickListener(AssetInverterListActivity.InverterListAdapter group,
            AssetInverterListActivity.InverterListAdapter.InverterViewHolder item,
            AssetInverterInfo info)
    {
        this.group = group;
        this.item = item;
        this.info = info;
    }
    
    @Override
    public boolean onLongClick(View v)
    {
        switch (item.state)
        {
            // 等待上报或已就绪时，长按重新拍摄
            case READY:
            case WAIT_FOR_REPORT:
                Intent intent = new Intent(group.context, AssetsCaptureActivity.class);
                intent.putExtra("assets_info", info);
                group.context.startActivity(intent);
                
                break;
            default :
                break;
        }
        // Returns true in every state, so the long press is always consumed and no normal click
        // follows it, even when nothing was opened.
        return true;
    }
    
}
