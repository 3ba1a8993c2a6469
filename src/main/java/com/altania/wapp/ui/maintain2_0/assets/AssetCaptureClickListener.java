/*
 * Opens AssetsCaptureActivity from the adapter's activity when an item is tapped, passing the
 * first element of infos as the "assets_info" extra. Because only infos[0] is read, the array must
 * hold at least one element.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetDauInfo;

class AssetCaptureClickListener implements View.OnClickListener {
    final AssetSubarrayListActivity.SubarrayAdapter owner;
    final AssetDauInfo[] infos;

    AssetCaptureClickListener(
            AssetSubarrayListActivity.SubarrayAdapter owner,
            AssetDauInfo[] infos) {
        this.owner = owner;
        this.infos = infos;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, AssetsCaptureActivity.class);
        intent.putExtra("assets_info", infos[0]);
        owner.activity.startActivity(intent);

    }
}
