/*
 * Switches the personal overview between real-time and summary modes when the toggle changes. It
 * stores the choice in LocalData, empties the shown station list, shows the progress dialog and
 * sends the request for the chosen mode. Real-time mode resets the per-round counters and asks for
 * access addresses. Summary mode restores the saved alarm totals, hides the alarm row and requests
 * the station list.
 */
package com.altania.wapp.ui.household;

import android.view.View;
import android.widget.CompoundButton;

import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;

class RealTimeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final PersonalOverviewActivity activity;
    
    RealTimeCheckedListener(PersonalOverviewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        activity.isRealTime = isChecked;
        // The list is cleared first because station-list replies are appended to mStationInfos.
        activity.mStationInfos.clear();
        activity.mAdapter.refreshData(activity.mStationInfos);
        
        if (!activity.mCustomProgressDialogManager.isShowing() && activity.mCustomProgressDialogManager != null)
        {
            activity.mCustomProgressDialogManager.show();
        }
        
        LocalData.getInstance().setPersonRealTimeChoice(activity.isRealTime);
        if (isChecked)
        {
            activity.tvConfigIp.setClickable(true);
            activity.animContainer.animate().translationX(0).setDuration(1000).start();
            // Empties the invalid-address text and zeroes the reply counters that the handler
            // compares, so a new round of plant replies starts counting from zero.
            activity.invalidIp.delete(0, activity.invalidIp.length());
            activity.count_list = 0;
            activity.total_ips = 0;
            activity.alarm_count_list = 0;
            activity.newVersionIps.clear();
            activity.ipAddressDatabase.getAccessIp(activity, activity.mHandler, LocalData.getInstance().getLoginUserName(),
                LocalData.getInstance().getServerAddress());
            // Raises the progress counter once for this request; the handler lowers it once for
            // each message it handles.
            activity.mCustomProgressDialogManager.plus();
        }
        else
        {
            activity.importerAlarmNum.setText(String.valueOf(activity.importerAlarmNums));
            activity.normalAlarmNum.setText(String.valueOf(activity.normalAlarmNums));
            activity.noticeAlarmNum.setText(String.valueOf(activity.noticeAlarmNums));
            activity.alarmContainer.setVisibility(View.GONE);
            activity.viewLine.setVisibility(View.GONE);
            activity.tvConfigIp.setClickable(false);
            // Slides the container right by half its width plus 15 dp over one second; the
            // real-time branch slides it back to zero.
            activity.animContainer.animate()
                .translationX(activity.animContainer.getWidth() / 2 + Utils.dp2Px(activity, 15))
                .setDuration(1000)
                .start();
            activity.setEmptyView(false);
            boolean isOk = activity.householdKpiProvider.requestCountKpi(HouseholdReqType.HOUSEHOLD_STATION_LIST, activity.mHandler,
                activity.requestUrl, activity.statisticTime, activity.userName);
            activity.mCustomProgressDialogManager.plus();
            // If the request was not sent, the toast flag is set and the counter is lowered again,
            // so the dialog can still close.
            if (!isOk)
            {
                activity.setToastShow();
                activity.mCustomProgressDialogManager.decrease();
                Log.i("HouseholdOverviewActivity", "request groupkpi group_ticket error");
            }
        }
    }
}
