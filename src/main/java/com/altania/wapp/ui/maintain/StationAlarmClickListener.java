/*
 * Opens the alarm management screen for the station at one adapter position, first recording that
 * station's id and capacity in LocalData.
 */
package com.altania.wapp.ui.maintain;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmMgrMainActivity;

class StationAlarmClickListener implements View.OnClickListener {
    final MiantainStationList.StationAdapter holder;
    final int position;

    StationAlarmClickListener(MiantainStationList.StationAdapter stationHolder, int pos) {
        holder = stationHolder;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent alarmIntent = new Intent(holder.stationList.mContext,
                AlarmMgrMainActivity.class);
        // The item is read when the click happens, so it reflects the adapter's list at that time,
        // not when the listener was created.
        String sid = ((MiantainStationList.ItemEntity) holder.items.get(position)).sid;
        // 传入站ID
        alarmIntent.putExtra("stationId", sid);
        alarmIntent.putExtra("warningFlag", 200);
        // Capacity is stored as text, so a capacity of 2.5 becomes "2.5".
        LocalData.getInstance().setStationInstall(
                String.valueOf(((MiantainStationList.ItemEntity) holder.items.get(position)).capacity));
        LocalData.getInstance().setStationId(sid);
        holder.stationList.startActivity(alarmIntent);
    }
}
