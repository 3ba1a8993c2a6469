/*
 * Routes replies for the PR rank detail screen by msg.what. 2608 hands a
 * StationPowerProductPerRatioList to the activity, and 2611 fills the expandable station ratio
 * list. Every branch ends by decrementing the activity's progress dialog counter, including
 * unknown codes and objects of the wrong type.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.StationPerRatioStat;
import com.altania.wapp.business.group.StationPerRatioStatList;
import com.altania.wapp.business.group.StationPowerProductPerRatioList;
import com.altania.wapp.platform.logmgr.Log;

// ==========================================================================
// handler用于刷新子列表内没有数据等状态
class PRRankDetailHandler extends Handler
{
    private static final String TAG = "PRRankDetailActivity";
    
    PRRankDetailHandler(PRRankDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2608:
                if (msg.obj instanceof StationPowerProductPerRatioList)
                {
                    StationPowerProductPerRatioList ret = (StationPowerProductPerRatioList)msg.obj;
                    activity.setPowerProductPerRatio(ret);
                }
                break;
            case 2611:
                if (msg.obj instanceof StationPerRatioStatList)
                {
                    StationPerRatioStatList tmpRet = (StationPerRatioStatList)msg.obj;
                    if (ServerRet.OK == tmpRet.getRetCode())
                    {
                        Log.i(TAG, "parse StationPerRatioStatList start");
                        StationPerRatioStat[] stationPRArray = tmpRet.getStationPRArray();
                        // A null or empty array shows the empty placeholder. The adapter is still
                        // rebuilt afterwards, so any old rows are replaced either way.
                        if (stationPRArray == null || stationPRArray.length == 0)
                        {
                            stationPRArray = new StationPerRatioStat[0];
                            activity.llEmpty.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            activity.llEmpty.setVisibility(View.GONE);
                        }
                        stationPRArray = activity.getReverseSortArray(stationPRArray);
                        PRRankDetailActivity.StationPRAdapter adapter = activity.new StationPRAdapter(stationPRArray);
                        activity.mStationPRListView.setAdapter(adapter);
                        // Only the first group is expanded, so the list opens on the top entry of
                        // the reverse-sorted array.
                        if (stationPRArray.length > 0)
                        {
                            activity.mStationPRListView.expandGroup(0);
                        }
                    }
                    else
                    {
                        // A non-OK return code leaves the current adapter and the empty view
                        // unchanged and shows a toast instead.
                        Log.i(TAG, "request StationPerRatioStatList failed");
                        activity.setToastShow();
                    }
                }
                break;
            default:
                break;
        }
        activity.mCustomProgressDialogManager.decrease();
    }
    
    final PRRankDetailActivity activity;
}
