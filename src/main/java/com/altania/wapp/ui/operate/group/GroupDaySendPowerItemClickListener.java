/*
 * Drills the day-power grid into a clickable station. The tapped StationDayPower becomes the
 * current domain, and its id and name are pushed onto the history lists. The title is rewritten
 * and data is requested for the date the picker currently shows.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.business.group.StationDayPower;

class GroupDaySendPowerItemClickListener implements AdapterView.OnItemClickListener {
    final GroupDaySendPower power;

    GroupDaySendPowerItemClickListener(GroupDaySendPower power) {
        this.power = power;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Read by position from mGridView, so the grid's adapter must hold StationDayPower items
        // or the cast fails.
        final StationDayPower item = (StationDayPower) power.mGridView.getItemAtPosition(position);

        // Items whose isCanClick is not 1 leave all state unchanged.
        if (item.getIsCanClick() == 1) {
            power.currentDomainId = item.getStationId();
            power.currentDomainName = item.getStationName();
            power.domainIdHistory.add(power.currentDomainId);

            power.mTitle.setText(power.headTitle.replace("xxx", power.currentDomainName));
            power.domainNameHistory.add(power.currentDomainName);
            power.requestData(power.mSendPowerBars.getDatePicker().getHeadTime());
        }
    }

}
