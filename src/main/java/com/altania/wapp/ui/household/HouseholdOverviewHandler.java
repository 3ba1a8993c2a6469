/*
 * Dispatches the replies behind HouseholdOverviewActivity: device counts, per-IP plant lists,
 * power statistics, the station list, the time zone and the access IP list. Results are written
 * straight into the activity's shared state, such as mStationInfos, the counters and ipList, and
 * into its views. PlantList replies arrive one per IP. count_list and failed_count_list are
 * compared with total_ips to detect the last one, and RealTimeCheckedChangeListener resets them
 * before each round. Every message, known or not, ends with one decrease of the progress dialog
 * counter.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.household.StationPowerCountInfo;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperHousehold;
import com.altania.wapp.platform.util.LocalData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class HouseholdOverviewHandler extends Handler {
    final HouseholdOverviewActivity activity;

    HouseholdOverviewHandler(HouseholdOverviewActivity HouseholdOverviewActivity) {
        activity = HouseholdOverviewActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The raw object is passed on without a type check.
                activity.HandleDeviceNumReturn(msg.obj);
                break;
            case 510:
                if (msg.obj instanceof PlantList) {
                    // count_list is raised before the return code is checked, so successes and
                    // failures both count toward total_ips. For example, with total_ips 3, two OK
                    // replies and one failure bring count_list to 3 and trigger the summary once.
                    activity.count_list++;
                    PlantList planList = (PlantList) msg.obj;
                    if (planList.getmRetCode() == ServerRet.OK) {
                        // arg1 of the user-defined message holds the IP position handed to
                        // handlePlantList.
                        int ipposition = planList.getmUserDefinedMessage().arg1;

                        activity.handlePlantList(planList, ipposition);

                        if (activity.count_list == activity.total_ips) {
                            activity.showTips();
                            activity.handleTotalList(activity.mStationInfos);
                        }
                    } else {
                        Log.i("HouseholdOverviewActivity", "request PlantList failed");
                        // When every reply failed, for example failed_count_list 3 of total_ips 3,
                        // the toast is shown once. The completion check below still runs on the
                        // same reply.
                        activity.failed_count_list++;

                        if (activity.failed_count_list == activity.total_ips) {
                            activity.setToastShow();
                        }

                        if (activity.count_list == activity.total_ips) {
                            activity.showTips();
                            activity.handleTotalList(activity.mStationInfos);
                        }
                    }

                }
                break;

            case 2901: {
                // There is no instanceof check here, unlike the PlantList case, so the object must
                // be a StationPowerCountInfo.
                StationPowerCountInfo mStationPowerCountInfo = (StationPowerCountInfo) msg.obj;
                activity.setData1(mStationPowerCountInfo);
                break;
            }
            case 2902: {
                // 电站列表
                HouseholdStationInfoList discoverResult = (HouseholdStationInfoList) msg.obj;

                if (ServerRet.OK == discoverResult.getRetCode()) {
                    if (discoverResult.getStationList() != null) {
                        // New stations are appended, not replaced, so repeated replies accumulate.
                        // RealTimeCheckedChangeListener clears the list before requesting a new
                        // one.
                        activity.mStationInfos.addAll(Arrays.asList(discoverResult.getStationList()));

                        // The list is sorted with the activity's comparator before the adapter
                        // refresh, so the full list and the search results share one order.
                        Collections.sort(activity.mStationInfos, activity.mComparator);

                        activity.mAdapter.notifyDataSetChanged();

                        Log.i("HouseholdOverviewActivity",
                                "handler mStationInfos:" + activity.mStationInfos);

                        activity.tvTag.setText(activity.getResources().getString(R.string.plant_counts) + ":"
                                + activity.mStationInfos.size());

                        activity.addMarkersToMap(activity.mStationInfos);

                        // The search helper indexes the merged list, which
                        // HouseholdSearchTextListener later queries.
                        ContactsHelperHousehold.getInstance().startLoadContacts(activity.mStationInfos);
                    } else {
                        activity.tvTag.setText(activity.getResources().getString(R.string.plant_counts) + ":"
                                + 0);
                    }
                } else {
                    // The adapter is refreshed on failure too, so the list shows whatever
                    // mStationInfos already holds.
                    activity.mAdapter.notifyDataSetChanged();
                    Log.i("HouseholdOverviewActivity", "request HouseholdStationInfoList failed");
                    activity.tvTag.setText(activity.getResources().getString(R.string.plant_counts) + ":"
                            + 0);

                    activity.setToastShow();
                }
            }
            break;

            case 2951: {
                TimeZoneRetMsg msgInfo = (TimeZoneRetMsg) msg.obj;
                if (ServerRet.OK == msgInfo.getRetCode()) {
                    LocalData.getInstance().setTimeZone(msgInfo.getTimeZone());
                    Log.i("HouseholdOverviewActivity", "TimeZoneRetMsg success");
                } else {
                    Log.i("HouseholdOverviewActivity", "TimeZoneRetMsg failed");
                    // On failure, Integer.MIN_VALUE replaces any earlier time zone instead of
                    // keeping it.
                    LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                }
            }
            break;
            case 2913:
                if (msg.obj instanceof List) {
                    //获取ipaddress成功
                    activity.ipList = (ArrayList) msg.obj;
                    activity.handleIpList(activity.ipList);
                }
                break;
            default:
                break;
        }

        // This runs for every message, so each reply lowers the counter exactly once.
        activity.mCustomProgressDialogManager.decrease();
    }

}
