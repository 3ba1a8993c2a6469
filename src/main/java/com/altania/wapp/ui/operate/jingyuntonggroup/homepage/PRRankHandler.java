/*
 * Receives KPI replies for PRRankFragment on the thread that built it, since the no-argument
 * Handler uses that thread's Looper. Only a 2608 message carrying a
 * StationPowerProductPerRatioList reaches the fragment; everything else is dropped.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.group.StationPowerProductPerRatioList;

class PRRankHandler extends Handler {
    final PRRankFragment fragment;

    PRRankHandler(PRRankFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2608:
                // A 2608 message with any other payload type is ignored, so the fragment keeps its
                // current list.
                if (msg.obj instanceof StationPowerProductPerRatioList) {
                    StationPowerProductPerRatioList stationPowerProductPerRatioList = (StationPowerProductPerRatioList) msg.obj;
                    fragment.setPowerProductPerRatio(stationPowerProductPerRatioList);
                }
                break;
            default:
                break;
        }
    }
}
