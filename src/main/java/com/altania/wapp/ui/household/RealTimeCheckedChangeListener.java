/*
 * Switches HouseholdOverviewActivity between real-time and statistic station loading when the
 * toggle changes. Both modes first empty the station list, map markers, adapter data and search
 * index, save the choice in LocalData and show the progress dialog. Real-time mode resets the
 * per-IP counters and reads the access IPs asynchronously, and the reply reaches the activity's
 * handler. The other mode resets the alarm and tag views and requests the station list from
 * householdProvider. Each started request adds one to the dialog counter, which the handler's
 * decrease balances.
 */
package com.altania.wapp.ui.household;

import android.view.View;
import android.widget.CompoundButton;

import com.altania.wapp.R;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperHousehold;
import com.altania.wapp.platform.util.LocalData;

class RealTimeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final HouseholdOverviewActivity activity;

    RealTimeCheckedChangeListener(HouseholdOverviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        activity.isCollapseGroup = true;
        activity.isRealTime = isChecked;
        // mStationInfos is cleared in place, so the markers and adapter below get the same empty
        // list that later replies refill.
        activity.mStationInfos.clear();

        activity.addMarkersToMap(activity.mStationInfos);

        activity.mAdapter.setStationInfos(activity.mStationInfos);

        activity.textView.setText("");
        if (!activity.mCustomProgressDialogManager.isShowing() && activity.mCustomProgressDialogManager != null) {
            activity.mCustomProgressDialogManager.show();
        }

        ContactsHelperHousehold.getInstance().clearContacts();

        LocalData.getInstance().setHouseHoldRealTimeChoice(activity.isRealTime);
        if (isChecked) {

            activity.ipConfigContainer.setVisibility(View.VISIBLE);
            //实时
            activity.count_list = 0;
            // The counters must be zero before the IP list request, because the handler compares
            // them with total_ips to detect the last PlantList reply.
            activity.failed_count_list = 0;
            activity.alarm_count_list = 0;
            //清空数据
            activity.invalidIp.delete(0, activity.invalidIp.length());
            // total_ips is zeroed with the counters, so no count from the previous round can match
            // it.
            activity.total_ips = 0;
            activity.newVersionIps.clear();


            activity.ipAddressDatabase.getAccessIp(activity, activity.mHandler, LocalData.getInstance().getLoginUserName(), LocalData.getInstance().getServerAddress());
            // The handler's decrease on the IP list reply balances this plus.
            activity.mCustomProgressDialogManager.plus();
        } else {
            activity.importerAlarmNum.setText(String.valueOf(activity.importerAlarmNums));
            activity.normalAlarmNum.setText(String.valueOf(activity.normalAlarmNums));
            activity.noticeAlarmNum.setText(String.valueOf(activity.noticeAlarmNums));
            activity.alarmContainer.setVisibility(View.GONE);
            activity.viewLine.setVisibility(View.GONE);
            activity.tvTag.setText(R.string.stations_loading);
            activity.ipConfigContainer.setVisibility(View.GONE);
            activity.setEmptyView(false);

            boolean ret = activity.householdProvider.requestCountKpi(
                    HouseholdReqType.HOUSEHOLD_STATION_LIST, activity.mHandler, activity.requestUrl, activity.statisticTime, activity.userName);

            // The count is added even when the request was refused, so the failure branch below
            // decreases it at once to keep the counter balanced.
            activity.mCustomProgressDialogManager.plus();

            if (!ret) {
                activity.setToastShow();
                activity.tvTagUnknown();
                activity.mCustomProgressDialogManager.decrease();
                Log.i("HouseholdOverviewActivity", "request groupkpi group_ticket error");
                return;
            }
        }

    }

}
