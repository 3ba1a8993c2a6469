/*
 * Opens a detail page for the station ticket at a fixed index when a StatisticsAdapter row is
 * clicked. Station type 1 opens MainTabLayoutActivity with the business list, the domain id and
 * the adapter's scrollViewY. Type 2 opens OverviewActivity with the station id and IP and with
 * isGroup set to true. Any other type does nothing.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

class StatisticsAdapterItemClickListener implements View.OnClickListener {
    final StatisticsAdapter adapter;
    /**
     * Captured when the listener is built; each click reads mStationTicket at this index, even if
     * the array has changed since.
     */
    final int position;

    StatisticsAdapterItemClickListener(StatisticsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.mStationTicket[position].getStationType() == 1) {// 分域跳转
            Intent intent = new Intent(adapter.mContext,
                    MainTabLayoutActivity.class);
            // MainTabLayoutActivity.reqBusinessList is read when the click happens, not when the
            // listener is created.
            intent.putExtra("businessList", MainTabLayoutActivity.reqBusinessList);
            intent.putExtra("domainId", adapter.mStationTicket[position].getDomainId());
            intent.putExtra("scrollviewy", adapter.scrollViewY);
            adapter.mContext.startActivity(intent);
        } else if (adapter.mStationTicket[position].getStationType() == 2) {// 新能源厂站跳转
            Intent intent = new Intent(adapter.mContext,
                    OverviewActivity.class);
            // The station id and IP travel under the OPERATION_ID and OPERATION_IP extra keys; the
            // receiving activity must read these exact names.
            intent.putExtra("OPERATION_ID",
                    adapter.mStationTicket[position].getStationId());
            intent.putExtra("OPERATION_IP",
                    adapter.mStationTicket[position].getStationIp());
            intent.putExtra("isGroup", true);
            adapter.mContext.startActivity(intent);
        }
    }
}
