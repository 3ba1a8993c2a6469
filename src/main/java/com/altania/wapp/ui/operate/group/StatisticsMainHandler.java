/*
 * Main-thread handler for StatisticsMainActivity's server replies. Message 2605 carries a
 * GroupTicket for setMaintainData, and 2612 carries a StationTicketList whose array goes to
 * updateListView at the activity's mTicketPos. A non-OK return code calls setToastShow instead of
 * updating views. Every message then decreases the activity's progress dialog counter.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupTicket;
import com.altania.wapp.business.group.StationTicketList;
import com.altania.wapp.platform.logmgr.Log;

/**
 * <p>
 *     统计主页面Handler处理
 * </p>
 */


class StatisticsMainHandler extends Handler {

    final StatisticsMainActivity activity;

    StatisticsMainHandler(StatisticsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2605:
                // A null or wrongly typed payload is skipped silently, yet the counter below is
                // still decreased.
                if (msg.obj instanceof GroupTicket) {
                    GroupTicket obj = (GroupTicket) msg.obj;
                    if (ServerRet.OK == obj.getRetCode()) {
                        // 解析总票数
                        Log.i("StatisticsMainActivity",
                                "parse GroupTicket start");
                        activity.setMaintainData(obj);
                    } else {
                        Log.i("StatisticsMainActivity",
                                "request GroupTicket failed");
                        activity.setToastShow();
                    }
                }
                break;
            case 2612:
                if (msg.obj instanceof StationTicketList) {
                    StationTicketList obj = (StationTicketList) msg.obj;
                    if (ServerRet.OK == obj.getRetCode()) {
                        // 解析电站票数
                        Log.i("StatisticsMainActivity",
                                "parse StationTicketList start");
                        // mTicketPos is read when the reply is handled, not when the request was
                        // made.
                        activity.updateListView(obj.getStationTicketArray(), activity.mTicketPos);
                    } else {
                        Log.i("StatisticsMainActivity",
                                "request StationTicketList failed");
                        activity.setToastShow();
                    }
                }
                break;
            default:
                break;
        }
        // Outside the switch, so this runs once for every message: unknown codes, wrong payloads
        // and failed replies included.
        activity.mCustomProgressDialogManager.decrease();
    }

}
