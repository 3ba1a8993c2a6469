/*
 * Opens the capture screen for the first AssetDauInfo in its array on long press, and returns true
 * to consume the press. Only element 0 is used, so the array must be non-null and non-empty or the
 * press throws.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetDauInfo;

class SubarrayDauLongClickListener implements View.OnLongClickListener {

    final AssetSubarrayListActivity.SubarrayAdapter adapter;
    final AssetDauInfo[] dauInfos;

    SubarrayDauLongClickListener(AssetSubarrayListActivity.SubarrayAdapter adapter, AssetDauInfo[] dauInfos) {
        this.adapter = adapter;
        this.dauInfos = dauInfos;
    }

    @Override
    public boolean onLongClick(View view) {
        Intent intent = new Intent(adapter.context, AssetsCaptureActivity.class);
        intent.putExtra("assets_info", dauInfos[0]);
        adapter.context.startActivity(intent);
        return true;
    }

}
