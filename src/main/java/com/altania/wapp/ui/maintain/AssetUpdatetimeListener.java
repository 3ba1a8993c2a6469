/*
 * Stores the asset update time from a server reply in the activity's mUpdatetime, then always
 * calls loadAssetsByUpdateTime, so asset loading goes ahead whether or not a time arrived. A
 * non-OK reply clears mUpdatetime and shows the error toast. A message of another type clears it
 * and only logs.
 */
package com.altania.wapp.ui.maintain;

import android.os.Message;

import com.altania.wapp.business.asset.AssetUpdatetimeInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class AssetUpdatetimeListener extends MessageListener {
	private static final String TAG = "PowerMaintainOverviewActivity";
	final PowerMaintainOverviewActivity activity;
	AssetUpdatetimeListener(PowerMaintainOverviewActivity activity, int messageWhat) {
		super(messageWhat);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message message) {
        AssetUpdatetimeInfo assetInfo = null;
        if (message.obj instanceof AssetUpdatetimeInfo) {
            assetInfo = (AssetUpdatetimeInfo)message.obj;
            if (assetInfo == null || !assetInfo.getRetCode().equals(ServerRet.OK)) {
                // The value is set to null rather than left as it was, so the load that follows
                // sees no update time.
                activity.mUpdatetime = null;
                activity.setToastShow();
            } else {
                activity.mUpdatetime = assetInfo.getUpdateTime();
            }
            
        } else {
            activity.mUpdatetime = null;
            Log.i(TAG, "AssetUpdatetimeInfo data loss!");
        }
        Log.i(TAG, "mUpdatetime is: " + activity.mUpdatetime);
        // Runs on every path, after mUpdatetime has been set or cleared.
        activity.loadAssetsByUpdateTime();
	}
}
