/*
 * Dispatches request results posted to the main thread for PowerPlanApprochActivity. Message 2602
 * carries a GroupPowerPandect whose fulfilment ratio fills the year-plan label. Message 2610
 * carries a StationPowerFulFillRatioList that becomes a new list adapter, and 2607 hands a
 * GroupPower to setPowerPlanData. A non-OK return code logs and calls setToastShow instead of
 * touching the views. Every message, including unknown codes and payloads of the wrong type, ends
 * by decreasing the activity's progress dialog counter.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupPower;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.StationPowerFulFillRatio;
import com.altania.wapp.business.group.StationPowerFulFillRatioList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;

class PowerPlanApprochActivityHandler extends Handler {
    /**
     * The activity whose views and fields this handler writes directly; it is held for as long as
     * the handler lives.
     */
    final PowerPlanApprochActivity activity;

    PowerPlanApprochActivityHandler(PowerPlanApprochActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 更新年计划
            case 2602:
                // A payload of any other type is ignored, but the dialog counter is still
                // decreased below.
                if (msg.obj instanceof GroupPowerPandect) {
                    GroupPowerPandect groupPowerPandect = (GroupPowerPandect) msg.obj;
                    // Only an OK code updates the label; any other code leaves the label unchanged
                    // and routes the failure to setToastShow.
                    if (groupPowerPandect.getRetCode() == ServerRet.OK) {
                        Log.i("PowerPlanApprochActivity",
                                "parse GroupPowerPandect start");
                        // The ratio is formatted with the pattern "###,##0.0" and a "%" suffix, so
                        // the text keeps one decimal digit with grouping separators.
                        double mFulfilment = groupPowerPandect
                                .getFulfilmentRatio();
                        activity.mTvYearPlanDone
                                .setText(NumberFormatPresident.numberFormat(
                                        mFulfilment, "###,##0.0", "%"));

                    } else {
                        Log.i("PowerPlanApprochActivity",
                                "request GroupPowerPandect failed");
                        activity.setToastShow();
                    }
                }
                break;
            // 计划完成度
            case 2610:
                if (msg.obj instanceof StationPowerFulFillRatioList) {
                    StationPowerFulFillRatioList stationPowerFulFillRatioList = (StationPowerFulFillRatioList) msg.obj;
                    if (stationPowerFulFillRatioList.getRetCode() == ServerRet.OK) {
                        Log.i("PowerPlanApprochActivity",
                                "parse StationPowerFulFillRatioList start");
                        StationPowerFulFillRatio[] listFullFillRatio = stationPowerFulFillRatioList
                                .getStationPFArray();
                        // Each response builds a new adapter over the whole array and replaces the
                        // previous one rather than refreshing it; ApprochAdapter is an inner
                        // class, so it is created through the activity instance.
                        activity.approchAdapter = activity.new ApprochAdapter(
                                listFullFillRatio);
                        activity.mListView.setAdapter(activity.approchAdapter);
                    } else {
                        Log.i("PowerPlanApprochActivity",
                                "request StationPowerFulFillRatioList failed");
                        activity.setToastShow();
                    }
                }
                break;

            case 2607:
                // No return-code check is made here; setPowerPlanData receives the object whatever
                // its code.
                if (msg.obj instanceof GroupPower) {
                    GroupPower groupPower = (GroupPower) msg.obj;
                    activity.setPowerPlanData(groupPower);
                }
                break;

            default:
                break;
        }
        // Runs after every case, including default and mismatched payload types, so the dialog
        // counter drops exactly once per handled message.
        activity.mCustomProgressDialogManager.decrease();
    }
}
