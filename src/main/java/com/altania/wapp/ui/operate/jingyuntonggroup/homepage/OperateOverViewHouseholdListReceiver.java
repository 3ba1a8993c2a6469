/*
 * Handles the household station list reply and takes part in the shared marker rebuild with the
 * station list receiver.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;
import android.text.TextUtils;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

import java.util.Arrays;

/**
 *<p><pre>
 * 组态电站HOUSEHOLD_STATION_LIST监听
 *</pre></p>
 *
 */

class OperateOverViewHouseholdListReceiver extends MessageListener {
    final OperateOverViewFragmentJYT fragment;

    OperateOverViewHouseholdListReceiver(OperateOverViewFragmentJYT fragment, int messageType) {
        super(messageType);
        this.fragment = fragment;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewFragmentJYT", "HOUSEHOLD_STATION_LIST");
        if (msg.obj instanceof HouseholdStationInfoList) {
            HouseholdStationInfoList houseHold = (HouseholdStationInfoList)msg.obj;
            // The list is accepted only with ServerRet.OK, a non-null station array, and a
            // currentDomainId that is null or empty. Otherwise mHouseHold keeps its old contents.
            if (ServerRet.OK == houseHold.getRetCode() && (houseHold.getStationList() != null)
                        && TextUtils.isEmpty(OperateOverViewFragmentJYT.currentDomainId)) {
                fragment.mHouseHold.clear();
                fragment.mHouseHold.addAll(fragment.convertHouseHoldStationData(Arrays.asList(houseHold.getStationList())));
            }
        }

        // This step runs whether or not the data was accepted, so a rejected reply still counts as
        // arrived. If the station list came first, this reply triggers the merge, and the other
        // way round.
        if (!fragment.mapLoadingFlag) {
            fragment.mapLoadingFlag = true;
        } else {
            fragment.mStationList.clear();
            fragment.listDescSort(fragment.mNormal);
            fragment.mStationList.addAll(fragment.mNormal);
            fragment.listDescSort(fragment.mHouseHold);
            fragment.mStationList.addAll(fragment.mHouseHold);
            fragment.setMapMaker(fragment.mStationList);
        }

        // Runs for every reply, so each one counts toward closing the progress dialog.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
