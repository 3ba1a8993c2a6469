/*
 * Routes PlantPRActivity's replies by message code. A StationPowerProductPerRatioList is passed
 * whole, return code included, to setPowerProductPerRatio. A StationPerRatioStatList is checked
 * here and shown in an expandable list, and a failed one shows the activity's toast. Every
 * message, known or not, ends with one decrease of the progress dialog count.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.StationPerRatioStat;
import com.altania.wapp.business.group.StationPerRatioStatList;
import com.altania.wapp.business.group.StationPowerProductPerRatioList;
import com.altania.wapp.platform.logmgr.Log;

class PlantPRHandler extends Handler {

    final PlantPRActivity activity;

    PlantPRHandler(final PlantPRActivity plantPRActivity) {
        activity = plantPRActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2608:
                if (msg.obj instanceof StationPowerProductPerRatioList) {
                    StationPowerProductPerRatioList powerProductPerRatioList =  (StationPowerProductPerRatioList)msg.obj;
                    activity.setPowerProductPerRatio(powerProductPerRatioList);
                }
                break;
            case 2611:
                if (msg.obj instanceof StationPerRatioStatList) {
                    StationPerRatioStatList statList =  (StationPerRatioStatList)msg.obj;
                    if (ServerRet.OK == statList.getRetCode()) {
                        Log.i("PlantPRActivity", "parse StationPerRatioStatList start");
                        
                        StationPerRatioStat[] statArray = statList.getStationPRArray();

                        // llEmpty shows for a null or empty array and hides otherwise. The list is
                        // rebuilt in both cases.
                        if (statArray == null || statArray.length == 0) {
                            statArray = new StationPerRatioStat[0];
                            activity.llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            activity.llEmpty.setVisibility(View.GONE);
                        }

                        // A null array was swapped for an empty one above, as the sort and the
                        // adapter read its length.
                        statArray = activity.getReverseSortArray(statArray);
                        // A new StationPRAdapter replaces the old one on each reply rather than
                        // updating it.
                        activity.mStationPRListView.setAdapter(activity.new StationPRAdapter(statArray));
                        // Only the first group is expanded, and only when at least one exists.
                        if (statArray.length > 0) {
                            activity.mStationPRListView.expandGroup(0);
                        }

                    } else {
                        Log.i("PlantPRActivity", "request StationPerRatioStatList failed");
                        activity.setToastShow();
                    }
                }
                break;
            default:
                break;
        }

        activity.mCustomProgressDialogManager.decrease();
    }

}
