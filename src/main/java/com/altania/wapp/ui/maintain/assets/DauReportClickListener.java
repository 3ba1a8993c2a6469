/*
 * Starts an ESN report for a subarray's data collector when its report button is tapped. Only the
 * first collector's ID is put into a one-element list for AssetReportControl. A DauReportListener
 * wrapping this listener receives the progress and the result.
 */
package com.altania.wapp.ui.maintain.assets;

import android.view.View;

import com.altania.wapp.business.asset.assetreport.AssetReportControl;
import com.altania.wapp.business.asset.database.AssetDauInfo;
import com.altania.wapp.platform.logmgr.Log;

import java.util.LinkedList;

/**
 * 数采上报按钮的点击事件
 * 
 */
class DauReportClickListener implements View.OnClickListener
{
    /** 子阵列列表ListView组 */
    final AssetSubarrayListActivity.AssetSubarrayAdapter group;
    
    /** 数采信息实体对象，包含数采ESN码 */
    final AssetDauInfo[] infos;
    
    /**
     * @param group 子阵列列表ListView组
     * @param infos 数采信息实体对象
     */
    DauReportClickListener(AssetSubarrayListActivity.AssetSubarrayAdapter group, AssetDauInfo[] infos)
    {
        this.group = group;
        this.infos = infos;
    }
    
    @Override
    public void onClick(View v)
    {
        Log.d("AssetSubarrayListActivity", "资产管理数采ESN上报，当前时间：" + System.currentTimeMillis());
        LinkedList<Long> devIdsList = new LinkedList<Long>();
        devIdsList.add(Long.valueOf(infos[0].getDauId()));
        // A new control object is made for each tap.
        AssetReportControl assetReportControl = new AssetReportControl();
        assetReportControl.startReport(group.mContext, devIdsList,
                new DauReportListener(this));
    }
}
