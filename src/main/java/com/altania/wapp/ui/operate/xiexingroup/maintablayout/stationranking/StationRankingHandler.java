/*
 * Receives ranking results for StationRankingFragment on the looper of the thread that creates
 * this handler. A message whose what is 2640 and whose obj is a GroupStationRanking is stored in
 * the fragment's groupStationRanking, and switchStationType is then called. Every message, matched
 * or not, then lowers the fragment's progress dialog count by one.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupStationRanking;

class StationRankingHandler extends Handler {
    final StationRankingFragment rankingFragment;

    StationRankingHandler(final StationRankingFragment fragment) {
        rankingFragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2640:
                if (msg.obj instanceof GroupStationRanking) {
                    GroupStationRanking sations = (GroupStationRanking) msg.obj;
                    // All three branches store the result and call switchStationType, so a non-OK
                    // return code still reaches the fragment.
                    if (ServerRet.OK == sations.getRetCode()) {
                        if (sations != null && sations.toString() != null) {
                            rankingFragment.groupStationRanking = sations;
                            rankingFragment.switchStationType();
                        } else {
                            rankingFragment.groupStationRanking = sations;
                            rankingFragment.switchStationType();
                        }
                    } else {
                        rankingFragment.groupStationRanking = sations;
                        rankingFragment.switchStationType();
                    }
                }
                break;
            default:
                break;
        }
        rankingFragment.mCustomProgressDialogManager.decrease();
    }
}
