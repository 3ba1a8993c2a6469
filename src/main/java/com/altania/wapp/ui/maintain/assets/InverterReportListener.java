/*
 * Callback for a single inverter ESN report started from InverterReportClickListener. Intermediate
 * events are only logged, and onDataQuery does nothing. When the report finishes, it shows a
 * success or failure toast using the adapter's context. It then always asks the adapter to refresh
 * its inverter data, whatever the outcome.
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
class InverterReportListener implements IAssetReportListener
{
    /**
     * Gives access to the row adapter through parent.group for the context, the resources and the
     * refresh.
     */
    final InverterReportClickListener parent;
    
    InverterReportListener(InverterReportClickListener item)
    {
        parent = item;
    }
    
    @Override
    public void onReportStarted()
    {
        Log.i("AssetInverterListActivity", "Assets report onReportStarted");
    }
    
    @Override
    public void onDataQuery(long deviceId, boolean isSuccess)
    {
        return;
    }
    
    @Override
    public void onReport(long deviceId, boolean isSuccess)
    {
        Log.i("AssetInverterListActivity", "Assets report. deviceId:" + deviceId + "," + "onReport: success");
    }
    
    @Override
    public void onDeletefromDatabase(long deviceId, boolean isSuccess)
    {
        Log.i("AssetInverterListActivity", "Assets report. deviceId:" + deviceId + "," + "onDeletefromDatabase: success");
    }
    
    @Override
    public void onReportFinished(AssetReportResults result)
    {
        Log.d("AssetInverterListActivity", "资产管理逆变器ESN上报完成刷新界面，当前时间：" + System.currentTimeMillis());
        Log.i("AssetInverterListActivity", "Assets report onReportFinished");
        
        Resources res = parent.group.context.getResources();
        
        // 上报已登记逆变器个数为0，认为上报失败
        if (null == result || result.getResultReportedAssetNum() <= 0)
        {
            // Example: a null result, or one with 0 reported assets, gives the failure toast; 1 or
            // more reported assets gives the success toast.
            Toast.makeText(parent.group.context,
                    res.getString(R.string.entry_fail), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(parent.group.context,
                    res.getString(R.string.entry_success), Toast.LENGTH_SHORT).show();
        }
        
        // Runs after either toast, so the list shows the new state even when the report fails.
        parent.group.refreshInverterData();
    }
}
