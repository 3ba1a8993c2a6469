/*
 * Routes PowerPlanApprochActivity's replies by message code. A GroupPowerPandect sets the
 * mTvYearPlanDone text. A GroupPower is handed whole to setPowerPlanData. A
 * StationPowerFulFillRatioList becomes a new ApprochAdapter on mListView, whose rows the item
 * click listener casts back. Failed pandect or ratio replies show the activity's toast. Every
 * message ends with one decrease of the progress dialog count, even an unknown code or a wrong
 * payload type.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupPower;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.StationPowerFulFillRatio;
import com.altania.wapp.business.group.StationPowerFulFillRatioList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;

class PowerPlanHandler extends Handler {

    final PowerPlanApprochActivity activity;

    PowerPlanHandler(final PowerPlanApprochActivity powerPlanApprochActivity) {
        activity = powerPlanApprochActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2602:
                // 处理实现度
                if (msg.obj instanceof GroupPowerPandect) {
                    GroupPowerPandect fulfilmentRatio = ((GroupPowerPandect)msg.obj);
                    if (fulfilmentRatio.getRetCode() == ServerRet.OK) {
                        Log.i("PowerPlanApprochActivity", "parse GroupPowerPandect start");
                        
                        double dValue = fulfilmentRatio.getFulfilmentRatio();
                        // Uses the same pattern and % suffix as PlanApprochHandler, so both
                        // screens format the ratio alike.
                        String doneVar = NumberFormatPresident.numberFormat(dValue, "###,##0.0", "%");
                        activity.mTvYearPlanDone.setText(doneVar);
                    } else {
                        Log.i("PowerPlanApprochActivity", "request GroupPowerPandect failed");
                        activity.setToastShow();
                    }
                }
                break;
            case 2607:
                // 处理发电量曲线图
                if (msg.obj instanceof GroupPower) {
                    GroupPower groupPower = (GroupPower)msg.obj;
                    // No return code check is made here, so setPowerPlanData also receives failed
                    // replies.
                    activity.setPowerPlanData(groupPower);
                }

                break;
            case 2610:
                // 处理发电量ratio array
                if (msg.obj instanceof StationPowerFulFillRatioList) {
                    StationPowerFulFillRatioList ratioList = (StationPowerFulFillRatioList)msg.obj;
                    if (ServerRet.OK == ratioList.getRetCode()) {
                        Log.i("PowerPlanApprochActivity", "parse StationPowerFulFillRatioList start");
                        
                        StationPowerFulFillRatio[] ratioArray = ratioList.getStationPFArray();

                        // The adapter is kept on the activity as well as set on the list. The
                        // array is shown in the order received, with no sorting.
                        activity.approchAdapter = activity.new ApprochAdapter(ratioArray);
                        activity.mListView.setAdapter(activity.approchAdapter);
                    } else {
                        Log.i("PowerPlanApprochActivity", "request StationPowerFulFillRatioList failed");
                        activity.setToastShow();
                    }
                }

                break;
            default:
                break;
        }

        // Decrease runs after every case, including default, so each message lowers the count
        // exactly once.
        activity.mCustomProgressDialogManager.decrease();
    }

}
