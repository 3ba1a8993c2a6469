/*
 * Dispatches messages posted to AssetsReportActivity's handler. Message 52 carries the detail
 * query reply, 53 carries the report reply, and 2502 is the delayed GPS timeout. It reads and
 * writes the activity's package-visible fields directly, so it has to stay in the same package.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetReportInfo;
import com.altania.wapp.business.asset.AssetScanResult;

/**
 * Handles server replies and the GPS timeout for AssetsReportActivity.
 */
class ReportHandler extends Handler {
    final AssetsReportActivity activity;

    ReportHandler(AssetsReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // scan result
            case 52:
                // A null or unexpected obj is dropped, and the user gets no reply.
                if (msg.obj instanceof AssetScanResult) {
                    activity.parseScanResult((AssetScanResult) msg.obj);
                }
                break;

            // asset entry result
            case 53:
                if (msg.obj instanceof AssetReportInfo) {
                    activity.parseAssetEntry((AssetReportInfo) msg.obj);
                }
                break;
            // GPS timeout
            case 2502: {
                // The failure toast appears only while no broadcast has arrived; after any
                // broadcast the coordinates are non-null, even if they are zero.
                if (activity.longitude == null || activity.latitude == null ) {
                    if (activity.mGpsProgressDialog != null && activity.mGpsProgressDialog.isShowing()) {
                        activity.mGpsProgressDialog.dismiss();
                    }

                    Toast.makeText(activity.mContext, R.string.gps_fail, Toast.LENGTH_SHORT).show();
                }

                // Unregistering on timeout means a late fix can no longer enable the report;
                // setting the field to null keeps onDestroy from unregistering again.
                if (null != activity.mGpsReceiver) {
                    activity.unregisterReceiver(activity.mGpsReceiver);
                    activity.mGpsReceiver = null;
                }
                break;
            }
            default:
                break;
        }
    }
}
