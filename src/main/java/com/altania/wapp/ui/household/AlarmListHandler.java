/*
 * Gathers alarm data for StationAlarmListActivity from several server addresses. Code 2913
 * delivers the address list to handleIpList. Code 510 delivers one PlantList reply per address,
 * and the activity counters compare replies and failures against total_ips. Once every reply has
 * arrived, handleTotalList runs. If every reply failed, the empty view with the no-alarm text is
 * shown, the progress dialog is dismissed and the pull-to-refresh is completed. Codes 2 and 1
 * handle device counts and hide one row's alarm cover. This handler never calls decrease on the
 * dialog manager; it only dismisses the dialog.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantList;

import java.util.ArrayList;
import java.util.List;

class AlarmListHandler extends Handler {
    /** 外部类 */
    final StationAlarmListActivity activity;

    AlarmListHandler(StationAlarmListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 510:
                if (msg.obj instanceof PlantList) {
                    // count_list counts every reply that carries a PlantList, whether it succeeded
                    // or failed. With total_ips of 3, the third such reply triggers
                    // handleTotalList.
                    activity.count_list++;
                    PlantList table = (PlantList) msg.obj;
                    if (table.getmRetCode() == ServerRet.OK) {
                        // plant_list_ok_back_count counts only the successful replies.
                        // handlePlantList runs on each one before the completion check.
                        activity.plant_list_ok_back_count++;
                        activity.handlePlantList(table);
                        if (activity.count_list ==  activity.total_ips) {
                            activity.handleTotalList();
                        }
                    } else {
                        // failed_count_list reaches total_ips only when every address failed. With
                        // total_ips of 2, two failures show the empty view.
                        activity.failed_count_list++;
                        if (activity.failed_count_list == activity.total_ips ) {
                            activity.mListEmpty.setVisibility(View.VISIBLE);
                            activity.mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                            activity.mTextEmpty.setText(activity.getResources()
                                    .getString(R.string.no_alarm));
                            // The dialog is dismissed only when the manager exists and is
                            // currently showing, so an already closed dialog is not touched.
                            if (null != activity.mCustomProgressDialogManager && activity.mCustomProgressDialogManager.isShowing()) {
                                activity.mCustomProgressDialogManager.dismiss();
                            }
                            activity.ptrFrameLayout.refreshComplete();
                        }
                        // Even after the all-failed cleanup, handleTotalList still runs when this
                        // was the last PlantList reply.
                        if (activity.count_list ==  activity.total_ips) {
                            activity.handleTotalList();
                        }
                    }
                } else {
                    // A reply without a PlantList counts as a failure and also adds to
                    // count_list, so it can show the empty view and trigger handleTotalList.
                    activity.count_list++;
                    activity.failed_count_list++;
                    if (activity.failed_count_list == activity.total_ips) {
                        activity.mListEmpty.setVisibility(View.VISIBLE);
                        activity.mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                        activity.mTextEmpty.setText(activity.getResources()
                                .getString(R.string.no_alarm));
                        if (null != activity.mCustomProgressDialogManager && activity.mCustomProgressDialogManager.isShowing()) {
                            activity.mCustomProgressDialogManager.dismiss();
                        }
                        activity.ptrFrameLayout.refreshComplete();
                    }
                    if (activity.count_list ==  activity.total_ips) {
                        activity.handleTotalList();
                    }
                }
                break;
            case 2913:
                if (msg.obj instanceof List) {
                    activity.ipList = (ArrayList) msg.obj;
                    activity.handleIpList(activity.ipList);
                }
                break;
            case 2:
                // msg.obj is passed on without any type or null check, so HandleDeviceNumReturn
                // receives whatever was sent.
                activity.HandleDeviceNumReturn(msg.obj);
                break;

            case 1:
                // The ViewHolder arrives as the payload, so the handler can hide that row's
                // alarmNumCoverView directly.
                if (msg.obj instanceof StationAlarmListActivity.ViewHolder) {
                    ((StationAlarmListActivity.ViewHolder) msg.obj).alarmNumCoverView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
