/*
 * Opens the capture screen on a long press the same way the tap listener does, but starts it from
 * the adapter's context. The first element of infos is sent as "assets_info", so infos must not be
 * empty. Returning true consumes the press, so no click follows.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetDauInfo;

class AssetCaptureLongClickListener implements View.OnLongClickListener {
    final AssetSubarrayListActivity.SubarrayAdapter owner;
    final AssetDauInfo[] infos;

    AssetCaptureLongClickListener(
            AssetSubarrayListActivity.SubarrayAdapter owner,
            AssetDauInfo[] infos) {
        this.owner = owner;
        this.infos = infos;
    }
    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent(owner.context, AssetsCaptureActivity.class);
        intent.putExtra("assets_info", infos[0]);
        owner.context.startActivity(intent);
        return true;
    }
}
