/*
 * Reacts to the report/capture button on one inverter row, choosing an action by the row holder's
 * current state. When the ESN has been read and is waiting for report, the device ID from the
 * row's device data is wrapped in a one-element list and handed to AssetReportControl. An
 * InverterReportListener that points back to this listener receives the result and the refresh
 * that follows. When the inverter still needs registering, the capture screen opens with the
 * inverter info. Other states do nothing.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.assetreport.AssetDeviceData;
import com.altania.wapp.business.asset.assetreport.AssetReportControl;
import com.altania.wapp.business.asset.database.AssetInverterInfo;
import com.altania.wapp.platform.logmgr.Log;

import java.util.LinkedList;

/**
 * 逆变器上报/拍摄按钮的点击事件
 * 
 */
class InverterReportClickListener implements View.OnClickListener
{
    /**
     * Adapter that owns the row; it supplies the context for intents and toasts and is refreshed
     * after a report.
     */
    final AssetInverterListActivity.InverterListAdapter group;
    
    /** 逆变器信息实体对象，包含逆变器ESN码 */
    final AssetInverterInfo info;
    
    /** 逆变器的设备数据表 */
    final AssetDeviceData data;
    
    /** ListView的单个子view */
    final AssetInverterListActivity.InverterListAdapter.InverterViewHolder item;
    
    /**
     * @param group ListView组
     * @param item ListView的单个子view
     * @param info 逆变器信息实体对象
     * @param data 逆变器的设备数据表
     */
    InverterReportClickListener(AssetInverterListActivity.InverterListAdapter group,
            AssetInverterListActivity.InverterListAdapter.InverterViewHolder item,
            AssetInverterInfo info, AssetDeviceData data)
    {
        this.group = group;
        this.item = item;
        this.info = info;
        this.data = data;
    }
    
    @Override
    public void onClick(View v)
    {
        // The state is read at click time, not when the listener was built, so the action follows
        // later changes to the holder.
        switch (item.state)
        {
            // 逆变器ESN已读取到，等待上报
            case WAIT_FOR_REPORT:
            // Without device data there is no device ID to report, so the click is only logged.
            if (null == data)
            {
                Log.i("AssetInverterListActivity", "There is no deviceData");
                return;
            }
            Log.d("AssetInverterListActivity", "资产管理逆变器ESN上报，当前时间：" + System.currentTimeMillis());
            LinkedList<Long> devIdsList = new LinkedList<Long>();
            devIdsList.add(Long.valueOf(data.getDevId()));
            AssetReportControl assetReportControl = new AssetReportControl();
            assetReportControl.startReport(group.context, devIdsList,
                    new InverterReportListener(this));
                
                break;
            // ESN未读取到,进入拍摄界面
            
            case WAIT_FOR_REGIST:
                Intent intent = new Intent(group.context, AssetsCaptureActivity.class);
                intent.putExtra("assets_info", info);
                group.context.startActivity(intent);
                break;
            default :
                break;
        }
    }
}
