/*
 * Starts an asset report for the first data collector in its array when the attached view is
 * tapped. The array must hold at least one entry, and only element 0 is reported even when more
 * are present.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.view.View;

import com.altania.wapp.business.asset.assetreport.AssetReportControl;
import com.altania.wapp.business.asset.database.AssetDauInfo;
import com.altania.wapp.platform.logmgr.Log;

import java.util.LinkedList;

class SubarrayDauReportClickListener implements View.OnClickListener {

    final AssetSubarrayListActivity.SubarrayAdapter adapter;
    final AssetDauInfo[] dauInfos;

    SubarrayDauReportClickListener(AssetSubarrayListActivity.SubarrayAdapter adapter, AssetDauInfo[] dauInfos) {
        this.adapter = adapter;
        this.dauInfos = dauInfos;
    }

    @Override
    public void onClick(View view) {
        Log.d("AssetSubarrayListActivity", "资产管理数采ESN上报，当前时间：" + System.currentTimeMillis());

        LinkedList<Long> assets = new LinkedList<>();
        assets.add(dauInfos[0].getDauId());
        // The report list holds one id, and the report's callbacks go to an AssetReportListener
        // built with this click listener.
        new AssetReportControl().startReport(adapter.context, assets, new AssetReportListener(this));
    }

}
