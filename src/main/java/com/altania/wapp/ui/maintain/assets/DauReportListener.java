/*
 * Callback for a data collector ESN report started by DauReportClickListener. Progress events are
 * only logged, and onDataQuery does nothing. When the report finishes, any unreported collector
 * counts as a failure. Only on full success is the toast followed by updateData on the subarray
 * activity, which is reached through the click listener's adapter.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.res.Resources;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.platform.logmgr.Log;

/**
 * ESN上报回调函数
 * 
 */
class DauReportListener implements IAssetReportListener
{
    /**
     * Path to the adapter, its context and the subarray activity.
     */
    final DauReportClickListener parent;
    
    DauReportListener(DauReportClickListener item)
    {
        parent = item;
    }
    
    @Override
    public void onReportStarted()
    {
        Log.i("AssetSubarrayListActivity", "dau reported. " + "onReportStarted");
    }
    
    @Override
    public void onDataQuery(long deviceId, boolean isSuccess)
    {
        return;
    }
    
    @Override
    public void onReport(long deviceId, boolean isSuccess)
    {
        Log.i("AssetSubarrayListActivity", "dau reported. deviceId:" + deviceId + "," + "onReport: success");
    }
    
    @Override
    public void onDeletefromDatabase(long deviceId, boolean isSuccess)
    {
        Log.i("AssetSubarrayListActivity", "dau reported. deviceId:" + deviceId + "," + "onDeletefromDatabase: success");
    }
    
    @Override
    public void onReportFinished(AssetReportResults result)
    {
        Log.d("AssetSubarrayListActivity", "资产管理数采ESN上报完成刷新界面，当前时间：" + System.currentTimeMillis());
        Log.i("AssetSubarrayListActivity", "dau reported. " + "onReportFinished");
        
        Resources res = parent.group.mContext.getResources();
        
        // 存在未上报的数采，认为上报失败
        if (result.getResultUnReportedAssetNum() != 0)
        {
            // Example: 1 reported and 1 unreported gives failure, while 1 reported and 0
            // unreported gives success. A result with nothing reported and nothing unreported also
            // counts as success.
            Log.i("AssetSubarrayListActivity", "dau reported. onReportFinished, reported failed");
            Toast.makeText(parent.group.mContext,
                    res.getString(R.string.entry_fail), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Log.i("AssetSubarrayListActivity", "dau reported. onReportFinished, reported successed");
            // Only this branch refreshes the data; after a failure the row is left as it was.
            Toast.makeText(parent.group.mContext,
                    res.getString(R.string.entry_success), Toast.LENGTH_SHORT).show();
                
            // 数据刷新
            parent.group.activity.updateData();
        }
    }
}
