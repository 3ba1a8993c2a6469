/*
 * Forwards asset-list results to the inverter list screen. A message with code 51 whose payload is
 * an AssetList goes to parseInverterList, and all other messages are ignored.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetList;

class AssetInverterListHandler extends Handler {

    final AssetInverterListActivity activity;

    AssetInverterListHandler(AssetInverterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 51:
                // The instanceof check also drops messages with a null payload.
                if (msg.obj instanceof AssetList) {
                    AssetList assetList = (AssetList) msg.obj;
                    activity.parseInverterList(assetList);
                }
                break;
        }
    }

}
