/*
 * Turns the outcome of an asset report started from SubarrayDauReportClickListener into feedback
 * for the user. The per-device callbacks only write to the log, and onDataQuery does nothing at
 * all. onReportFinished is the only one that acts, and it reaches its context and activity through
 * host.adapter. A result with unreported assets shows a failure toast. A full success shows a
 * success toast and makes the activity reload its data.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.res.Resources;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.assetreport.AssetReportResults;
import com.altania.wapp.business.asset.assetreport.IAssetReportListener;
import com.altania.wapp.platform.logmgr.Log;

class AssetReportListener implements IAssetReportListener {
    final SubarrayDauReportClickListener host;

    AssetReportListener(
            SubarrayDauReportClickListener subarrayDauReportClickListener) {
        host = subarrayDauReportClickListener;
    }

    @Override
    public void onDataQuery(long deviceId, boolean success) {
        return;
    }

    @Override
    public void onDeletefromDatabase(long deviceId, boolean success) {
        Log.i("AssetSubarrayListActivity", "dau reported. deviceId:"
                + deviceId + ",onDeletefromDatabase: success");
        return;
    }

    @Override
    public void onReport(long deviceId, boolean success) {
        Log.i("AssetSubarrayListActivity", "dau reported. deviceId:"
                + deviceId + ",onReport: success");
        return;
    }

    @Override
    public void onReportFinished(AssetReportResults assetReportResults) {
        Log.d("AssetSubarrayListActivity",
                "资产管理数采ESN上报完成刷新界面，当前时间："
                        + System.currentTimeMillis());
        Log.i("AssetSubarrayListActivity", "dau reported. onReportFinished");
        // The strings are resolved from the same context that shows the toast, so both use one
        // configuration.
        Resources res = host.adapter.context.getResources();
        // A single unreported asset counts as failure; only a count of zero takes the success
        // path.
        if (assetReportResults.getResultUnReportedAssetNum() != 0) {
            Log.i("AssetSubarrayListActivity",
                    "dau reported. onReportFinished, reported failed");
            Toast.makeText(host.adapter.context, res.getString(R.string.entry_fail),
                    Toast.LENGTH_SHORT).show();
        } else {
            Log.i("AssetSubarrayListActivity",
                    "dau reported. onReportFinished, reported successed");
            Toast.makeText(host.adapter.context, res.getString(R.string.entry_success),
                    Toast.LENGTH_SHORT).show();
            // The list is reloaded only after a full success, so a partial report leaves the
            // screen unchanged.
            host.adapter.activity.updateData();
        }
        return;
    }

    @Override
    public void onReportStarted() {
        Log.i("AssetSubarrayListActivity", "dau reported. onReportStarted");
    }
}
