/*
 * Routes asset-list results from this handler's message queue into the area screen. Only messages
 * with code 51 that carry an AssetList are used, and the list's area id decides which parse method
 * runs.
 */
package com.altania.wapp.ui.maintain2_0.assets;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.asset.AssetList;

class AssetAreaListHandler extends Handler {

    final AssetAreaListActivity activity;

    AssetAreaListHandler(AssetAreaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 51:
                if (msg.obj instanceof AssetList) {
                    AssetList assetList = (AssetList) msg.obj;
                    // An area id of 0 makes the list parse as areas. Any other id, for example 7,
                    // sends it to the subarray parser instead.
                    if (assetList.getAreaId() == 0) {
                        activity.parseAreaList(assetList);
                    } else {
                        activity.parseSubarrayList(assetList);
                    }
                }
                break;
        }
    }

}
