/*
 * Applies the yearly cost reply on the main thread. A successful GroupCostInfo under code 2639 is
 * handed to setYearCostData, and anything else is dropped.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupCostInfo;

class CostInfoYearHandler extends Handler {
    final CostInfoActivity activity;

    CostInfoYearHandler(CostInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 2639:
                if (msg.obj instanceof GroupCostInfo) {
                    GroupCostInfo infoBean = (GroupCostInfo) msg.obj;
                    if (ServerRet.OK == infoBean.getRetCode()) {
                        activity.setYearCostData(infoBean);
                    }
                }
                break;
            default:
                break;
        }
        // This runs for every message, including failures and unknown codes, so each reply
        // releases one progress dialog hold.
        activity.mCustomProgressDialogManager.decrease();
    }
}
