/*
 * Passes asset-list results to the subarray screen. Only a code 51 message with an AssetList whose
 * subarray id is 0 is parsed as the subarray list.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetList;

class SubarrayListHandler extends Handler {

    final AssetSubarrayListActivity activity;

    SubarrayListHandler(AssetSubarrayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 51:
                if (msg.obj instanceof AssetList) {
                    AssetList assetList = (AssetList) msg.obj;
                    // Lists with a non-zero subarray id, for example 4, are ignored here.
                    if (assetList.getSubarrayId() == 0) {
                        activity.parseSubarrayList(assetList);
                    }
                }
                break;
        }
    }

}
