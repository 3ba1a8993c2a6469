/*
 * Callback for a batch asset report started from the multi-select inverter screen. Per-device
 * events are only logged. When the whole report finishes, a toast shows the reported and
 * unreported counts, and the multi-select screen is closed.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.res.Resources;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 资产上报回调函数实现
 * 
 */
class InverterMulReportListener implements IAssetReportListener
{
    /**
     * Supplies the resources, the toast context and the screen to finish.
     */
    final AssetInverterMulListActivity activity;
    
    InverterMulReportListener(AssetInverterMulListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onReportStarted()
    {
        Log.d("AssetInverterMulListActivity", "Assets report onReportStarted");
    }
    
    @Override
    public void onDataQuery(long deviceId, boolean isSuccess)
    {
        Log.d("AssetInverterMulListActivity", "Assets report. deviceId:" + deviceId + "," + "onDataQuery: success");
    }
    
    @Override
    public void onReport(long deviceId, boolean isSuccess)
    {
        Log.d("AssetInverterMulListActivity", "Assets report. deviceId:" + deviceId + "," + "onReport: success");
    }
    
    @Override
    public void onDeletefromDatabase(long deviceId, boolean isSuccess)
    {
        Log.d("AssetInverterMulListActivity", "Assets report. deviceId:" + deviceId + "," + "onDeletefromDatabase: success");
    }
    
    @Override
    public void onReportFinished(AssetReportResults result)
    {
        Log.d("AssetInverterMulListActivity", "资产管理逆变器多选界面资产上报完成，当前时间：" + System.currentTimeMillis());
        Log.i("AssetInverterMulListActivity", "Assets report onReportFinished");
        
        Resources res = activity.getResources();
        // Builds one line from both counts of the same result. For three reported assets and one
        // unreported, it gives the success label followed by 3, a comma, then the fail label
        // followed by 1.
        String msg = res.getString(R.string.exec_success) + result.getResultReportedAssetNum()
                + ", " + res.getString(R.string.exec_fail) + result.getResultUnReportedAssetNum();
        Toast.makeText(activity.mContext, msg, Toast.LENGTH_SHORT).show();
        
        // 关闭多选界面
        activity.finish();
    }
}
