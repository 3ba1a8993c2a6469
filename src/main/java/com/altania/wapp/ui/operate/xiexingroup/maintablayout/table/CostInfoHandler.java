/*
 * Applies the cost information reply on the main thread by passing a successful GroupCostInfo
 * under code 2639 to setCostInfoViewData.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupCostInfo;

class CostInfoHandler extends Handler {
    final CostInfoActivity activity;

    CostInfoHandler(CostInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // CostInfoYearHandler uses the same code, so which view gets filled depends only on
            // which handler was given the request.
            case 2639:
                if (msg.obj instanceof GroupCostInfo) {
                    GroupCostInfo infoBean = (GroupCostInfo) msg.obj;
                    if (ServerRet.OK == infoBean.getRetCode()) {
                        activity.setCostInfoViewData(infoBean);
                    }
                }
                break;
            default:
                break;
        }
        // This runs for every message, including failures, so each reply releases one progress
        // dialog hold.
        activity.mCustomProgressDialogManager.decrease();
    }
}
