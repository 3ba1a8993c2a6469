/*
 * Receives progress callbacks for a single inverter report started from the inverter list.
 * Per-device steps are only logged. When the report finishes, it shows a success or failure toast
 * and asks the adapter to reload the inverters. It reaches both the context and the adapter
 * through the click listener that started the report.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.res.Resources;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.platform.logmgr.Log;

class InverterReportListener implements IAssetReportListener {

    final InverterReportClickListener holder;

    InverterReportListener(InverterReportClickListener holder) {
        this.holder = holder;
    }

    /**
     * Left empty, so data-query progress is not shown for this screen.
     */
    @Override
    public void onDataQuery(long deviceId, boolean result) {
    }

    @Override
    public void onDeletefromDatabase(long deviceId, boolean result) {
        Log.i("AssetInverterListActivity", "Assets report. deviceId:" + deviceId
                + ",onDeletefromDatabase: success");
    }

    @Override
    public void onReport(long deviceId, boolean result) {
        Log.i("AssetInverterListActivity", "Assets report. deviceId:" + deviceId
                + ",onReport: success");
    }

    @Override
    public void onReportFinished(AssetReportResults report) {
        Log.d("AssetInverterListActivity", "资产管理逆变器ESN上报完成刷新界面，当前时间：" + System.currentTimeMillis());

        Log.i("AssetInverterListActivity", "Assets report onReportFinished");
        Resources resources = holder.adapter.context.getResources();
        // Success needs a non-null report with at least one reported asset. A null report or a
        // count of 0 shows the failure text.
        if (report != null && report.getResultReportedAssetNum() > 0) {
            Toast.makeText(holder.adapter.context, resources.getString(R.string.entry_success),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(holder.adapter.context, resources.getString(R.string.entry_fail),
                    Toast.LENGTH_SHORT).show();
        }
        // The reload runs after either toast, so the row states are refreshed whether or not the
        // report succeeded.
        holder.adapter.reloadInverters();
    }

    @Override
    public void onReportStarted() {
        Log.i("AssetInverterListActivity", "Assets report onReportStarted");
    }

}
