/*
 * Rebuilds the activity's station list from a BigScreenLevelInfo reply and feeds it to the map.
 * The reply's sub-domains replace mNormal. The whole result is either pushed onto
 * bigScreenLevelInfoList or replaces its top entry, and the back button shows once that list holds
 * two levels. Map markers are then drawn from mNormal, sorted, unless the server version gate
 * holds them back. Every call ends by lowering the progress dialog count.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

import java.util.Arrays;

class StationInfoMessageListener extends MessageListener {

	final OperateOverViewActivity activity;

	StationInfoMessageListener(final OperateOverViewActivity activity,
			final int message) {
		super(message);
		this.activity = activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Log.d("OperateOverViewActivity", "GROUP_MSG_STATION_INFO");

		if (msg.obj instanceof BigScreenLevelInfo) {
			// Both lists are emptied before the return code is checked, so a failed reply leaves
			// the map with no stations.
			activity.mNormal.clear();
			activity.mStationList.clear();

			BigScreenLevelInfo result = (BigScreenLevelInfo) msg.obj;
			if (ServerRet.OK == result.getRetCode()) {
				// 正常数据返回
				Log.i("OperateOverViewActivity", "parse StationInfoList start");

				activity.mNormal.addAll(Arrays.asList(result.getSubDomainArray()));
				// When the flag is set the level is new and is pushed; otherwise the latest entry
				// is swapped, e.g. [A, B] becomes [A, B'] on a reload of B. The flag is then
				// cleared, so the next reply replaces the top unless the flag is set again.
				if (activity.isAddBigScreenLevelInfoList) {

					activity.bigScreenLevelInfoList.add(result);
				} else {
					activity.bigScreenLevelInfoList
							.remove(activity.bigScreenLevelInfoList.size() - 1);
					activity.bigScreenLevelInfoList.add(result);
				}
				activity.isAddBigScreenLevelInfoList = false;
				if (activity.bigScreenLevelInfoList.size() >= 2) {
					activity.mBack.setVisibility(View.VISIBLE);
				} else {
					activity.mBack.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// The version is compared number by number. At or above that value, an arrival with
		// mapLoadingFlag false only sets the flag and draws nothing; markers are drawn only when
		// the flag is already true on arrival.
		if (null != activity.mLocalData.getSrvVersion() 
				&& com.altania.wapp.platform.util.Utils.srvVersionCompare(activity.mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
			if (!activity.mapLoadingFlag) {
				activity.mapLoadingFlag = true;
			}else{
                // 解析返回的电站的信息
                activity.listDescSort(activity.mNormal);
                activity.mStationList.addAll(activity.mNormal);
                activity.setMapMaker(activity.mStationList);
			}
			
		}else {
            // 解析返回的电站的信息
            activity.listDescSort(activity.mNormal);
            activity.mStationList.addAll(activity.mNormal);
            activity.setMapMaker(activity.mStationList);
		}

		activity.mCustomProgressDialogManager.decrease();
	}

}
