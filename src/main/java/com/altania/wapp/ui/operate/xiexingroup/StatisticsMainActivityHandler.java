/*
 * Dispatches ticket statistics results for StatisticsMainActivity. Message 2605 sends a
 * GroupTicket to setMaintainData. Message 2612 refreshes the list from a StationTicketList at the
 * current mTicketPos. Message 2635 sends a BigScreenTicket to setXiexinMaintainData. Message 2636
 * refreshes the list from a BigScreenNextTicket's domain and station tickets. A non-OK return code
 * logs and calls setToastShow, and payloads of the wrong type are ignored. The progress dialog
 * counter is decreased after every message, whatever its code.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenNextTicket;
import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.business.group.GroupTicket;
import com.altania.wapp.business.xiexingroup.StationTicketList;
import com.altania.wapp.platform.logmgr.Log;

class StatisticsMainActivityHandler extends Handler {
    /**
     * The activity whose data setters, list updates and dialog manager this handler drives.
     */
    final StatisticsMainActivity activity;

    StatisticsMainActivityHandler(StatisticsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2605:
                if (msg.obj instanceof GroupTicket) {
                    GroupTicket groupTicket = (GroupTicket) msg.obj;
                    // Only an OK code passes data to the activity; any other code logs and calls
                    // setToastShow.
                    if (ServerRet.OK == groupTicket.getRetCode()) {
                        Log.i("StatisticsMainActivity",
                                "parse GroupTicket start");
                        activity.setMaintainData(groupTicket);
                    } else {
                        Log.i("StatisticsMainActivity",
                                "request GroupTicket failed");
                        activity.setToastShow();
                    }
                }
                break;
            case 2612:
                if (msg.obj instanceof StationTicketList) {
                    StationTicketList stationTicketList = (StationTicketList) msg.obj;

                    if (ServerRet.OK == stationTicketList.getRetCode()) {
                        Log.i("StatisticsMainActivity",
                                "parse StationTicketList start");

                        // mTicketPos is read when the response is handled, so the list follows
                        // whichever position is current at that moment, not the one current when
                        // the request was sent.
                        activity.updateListView(stationTicketList.getStationTicketArray(), activity.mTicketPos);
                    } else {
                        Log.i("StatisticsMainActivity",
                                "request StationTicketList failed");
                        activity.setToastShow();
                    }
                }
                break;
            case 2635:
                if (msg.obj instanceof BigScreenTicket) {
                    BigScreenTicket groupTicket = (BigScreenTicket) msg.obj;
                    if (ServerRet.OK == groupTicket.getRetCode()) {
                        // When this inner check fails, only a log line is written; setToastShow is
                        // not called on this path.
                        if (groupTicket != null
                                && groupTicket.toString() != null) {
                            activity.setXiexinMaintainData(groupTicket);
                        } else {
                            Log.i("StatisticsMainActivity",
                                    "parse GroupTicket == null");
                        }
                    } else {
                        Log.i("StatisticsMainActivity",
                                "request GroupTicket failed");
                        activity.setToastShow();
                    }
                }
                break;
            // 新能源工单统计
            case 2636:
                if (msg.obj instanceof BigScreenNextTicket) {
                    BigScreenNextTicket nextTicket = (BigScreenNextTicket) msg.obj;
                    if (ServerRet.OK == nextTicket.getRetCode()) {
                        if (nextTicket != null && nextTicket.toString() != null) {
                            // Both the domain and station ticket arrays are passed together with
                            // mTicketPos, read at the moment the message is handled.
                            activity.updateListViewXiexin(
                                    nextTicket.getDomainTickets(),
                                    nextTicket.getStationTickets(),
                                    activity.mTicketPos);
                        } else {
                            Log.i("StatisticsMainActivity",
                                    "parse GroupTicket == null");
                        }
                    } else {
                        Log.i("StatisticsMainActivity",
                                "request GroupTicket failed");
                        activity.setToastShow();
                    }
                }
                break;

            default:
                break;
        }
        // Runs after every case, including default and mismatched payloads, so the counter drops
        // once per message.
        activity.mCustomProgressDialogManager.decrease();
    }
}
