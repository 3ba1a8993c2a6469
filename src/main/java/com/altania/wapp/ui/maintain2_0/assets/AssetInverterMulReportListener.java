/*
 * Receives callbacks for a batch report started from the multi-select inverter screen. Per-device
 * steps are only logged at debug level. When the whole batch ends, it shows one toast with the
 * counts of reported and unreported assets and then finishes the activity.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.res.Resources;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.platform.logmgr.Log;

class AssetInverterMulReportListener implements IAssetReportListener {

    final AssetInverterMulListActivity activity;

    AssetInverterMulReportListener(AssetInverterMulListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataQuery(long deviceId, boolean result) {
        Log.d("AssetInverterMulListActivity", "Assets report. deviceId:" + deviceId
                + ",onDataQuery: success");
    }

    @Override
    public void onDeletefromDatabase(long deviceId, boolean result) {
        Log.d("AssetInverterMulListActivity", "Assets report. deviceId:" + deviceId
                + ",onDeletefromDatabase: success");
    }

    @Override
    public void onReport(long deviceId, boolean result) {
        Log.d("AssetInverterMulListActivity", "Assets report. deviceId:" + deviceId
                + ",onReport: success");
    }

    @Override
    public void onReportFinished(AssetReportResults report) {
        Log.d("AssetInverterMulListActivity", "资产管理逆变器多选界面资产上报完成，当前时间：" + System.currentTimeMillis());

        Log.i("AssetInverterMulListActivity", "Assets report onReportFinished");
        Resources resources = activity.getResources();
        // The message joins the success label with the reported count and the failure label with
        // the unreported count. For example, 3 reported and 1 unreported gives the success text
        // followed by 3, a comma, then the failure text followed by 1.
        Toast.makeText(activity.mContext, resources.getString(R.string.exec_success) +
                        report.getResultReportedAssetNum() + ", " +
                        resources.getString(R.string.exec_fail) + report
                        .getResultUnReportedAssetNum(),
                Toast.LENGTH_SHORT).show();
        // The activity is finished in every outcome, including when no asset was reported.
        activity.finish();
    }

    @Override
    public void onReportStarted() {
        Log.d("AssetInverterMulListActivity", "Assets report onReportStarted");

    }

}
