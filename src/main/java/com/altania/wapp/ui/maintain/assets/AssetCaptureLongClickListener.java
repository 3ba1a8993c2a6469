/*
 * Does the same launch as the tap listener, but on a long press and started through the adapter's
 * mContext rather than its activity field. Returning true consumes the long press, so Android
 * performs no ordinary click afterwards.
 */
package com.altania.wapp.ui.maintain.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetDauInfo;

class AssetCaptureLongClickListener implements View.OnLongClickListener {

    final AssetSubarrayListActivity.AssetSubarrayAdapter adapter;
    final AssetDauInfo[] assetInfos;

    AssetCaptureLongClickListener(AssetSubarrayListActivity.AssetSubarrayAdapter adapter,
            AssetDauInfo[] assetInfos) {
        this.adapter = adapter;
        this.assetInfos = assetInfos;
    }

    @Override
    public boolean onLongClick(View view) {
        Intent localIntent = new Intent(this.adapter.mContext, AssetsCaptureActivity.class);
        // As with taps, only the first record is passed, and an empty array fails here.
        localIntent.putExtra("assets_info", this.assetInfos[0]);
        this.adapter.mContext.startActivity(localIntent);
        return true;
    }
}
