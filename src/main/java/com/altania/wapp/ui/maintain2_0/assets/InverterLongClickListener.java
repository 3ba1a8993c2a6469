/*
 * Opens the capture screen for an inverter on long press, but only when its row is in the
 * WAIT_FOR_REPORT or READY state. In every other state the press does nothing.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.business.asset.database.AssetInverterInfo;

class InverterLongClickListener implements View.OnLongClickListener {

    final AssetInverterListActivity.InverterAdapter adapter;
    final AssetInverterListActivity.InverterAdapter.ViewHolder item;
    final AssetInverterInfo inverterInfo;

    InverterLongClickListener(AssetInverterListActivity.InverterAdapter adapter, AssetInverterListActivity.InverterAdapter.ViewHolder item, AssetInverterInfo inverterInfo) {
        this.adapter = adapter;
        this.item = item;
        this.inverterInfo = inverterInfo;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (item.state) {
            case WAIT_FOR_REPORT:
            case READY: {
                Intent intent = new Intent(adapter.context, AssetsCaptureActivity.class);
                intent.putExtra("assets_info", inverterInfo);
                adapter.context.startActivity(intent);
                break;
            }
        }
        // Returning true consumes the long press in every state, so no click follows it, even when
        // nothing was opened.
        return true;
    }

}
