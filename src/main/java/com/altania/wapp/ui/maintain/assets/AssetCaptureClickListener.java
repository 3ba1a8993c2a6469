/*
 * Opens the capture screen when a subarray row is tapped. It passes the first DAU record as the
 * "assets_info" extra and starts the screen from the adapter's activity field.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetDauInfo;

/**
 * @description 跳转侦测页面
 */
class AssetCaptureClickListener implements View.OnClickListener {
    final AssetSubarrayListActivity.AssetSubarrayAdapter adapter;
    final AssetDauInfo[] assetInfos;

    AssetCaptureClickListener(AssetSubarrayListActivity.AssetSubarrayAdapter adapter,
            AssetDauInfo[] assetInfos) {
        this.adapter = adapter;
        this.assetInfos = assetInfos;
    }

    @Override
    public void onClick(View view) {
        Intent localIntent = new Intent(this.adapter.activity, AssetsCaptureActivity.class);
        // Only element 0 is sent, and an empty array makes this line throw
        // ArrayIndexOutOfBoundsException on tap.
        localIntent.putExtra("assets_info", this.assetInfos[0]);
        this.adapter.activity.startActivity(localIntent);
    }
}
