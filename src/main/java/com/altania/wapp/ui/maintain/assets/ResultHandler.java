/*
 * Routes server answers back to AssetsReportActivity by message code: what 52 carries an
 * AssetScanResult for parseScanResult, and what 53 carries an AssetReportInfo for parseAssetEntry.
 */
package com.altania.wapp.ui.maintain.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetReportInfo;
import com.altania.wapp.business.asset.AssetScanResult;

/**
 * report result handler
 */
final class ResultHandler extends Handler {
    /** Callback. */
    final AssetsReportActivity activity;

    /**
     * constructor
     * 
     * @param reportActivity
     */
    ResultHandler(AssetsReportActivity reportActivity) {
        // Created as a field initializer of the activity, so it runs on the thread that creates
        // the activity and the parse methods can update views.
        activity = reportActivity;
    }

    @Override
    public void handleMessage(Message result) {
        switch (result.what) {
        // Asset scan result.
        case 52:
            // The instanceof check silently drops a null or mismatched obj, so the activity
            // receives nothing for that message.
            if (result.obj instanceof AssetScanResult) {
                final AssetScanResult scanResult = (AssetScanResult) result.obj;
                activity.parseScanResult(scanResult);
            }
            break;
        // Asset entry result.
        case 53:
            if (result.obj instanceof AssetReportInfo) {
                final AssetReportInfo entryResult = (AssetReportInfo) result.obj;
                activity.parseAssetEntry(entryResult);
            }
            break;
        // Any other what value is ignored.
        default:
            break;
        }
    }
}
