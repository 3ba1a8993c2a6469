/*
 * Handles one station's real-time KPI reply for NewOverViewActivity. On an OK reply, the first
 * field value of the first list entry supplies day, month and year capacities, which are added to
 * the activity's running totals. Every KPI reply, failed or not, bumps the activity's count and
 * redraws the table with the current totals, so the table fills in as per-station replies arrive.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.GenericStationRealTimeKpi;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class NewOverViewKpiListener extends MessageListener {
    final NewOverViewActivity activity;

    NewOverViewKpiListener(NewOverViewActivity activity, int what) {
        super(what);
        this.activity = activity;
    }

    @Override
    public void onMesageReceive(Message message) {
        Log.i("NewOverViewActivity", "onMesageReceive");
        if (message.obj instanceof GenericStationRealTimeKpi) {
            GenericStationRealTimeKpi kpi = (GenericStationRealTimeKpi)message.obj;
            GenericStationRealTimeKpi.FiledValue value;
            if (ServerRet.OK == kpi.getRetCode()) {
                Log.i("NewOverViewActivity", "getSingleStationInfos");
                // An empty or missing list or field array leaves the totals as they were, but the
                // count and the table redraw below still happen.
                if (kpi != null && kpi.getListValues() != null && kpi.getListValues().length != 0 && kpi.getListValues()[0].getFiledValues() != null && kpi.getListValues()[0].getFiledValues().length != 0) {
                    value = kpi.getListValues()[0].getFiledValues()[0];
                    this.activity.mDayPower = this.activity.mDayPower + value.getDayCap();
                    this.activity.mMonthPower = this.activity.mMonthPower + value.getMonthCap();
                    this.activity.mYearPower = this.activity.mYearPower + value.getYearCap();
                }
            }

            this.activity.count++;
            this.activity.initTable(this.activity.mDayPower, this.activity.mMonthPower, this.activity.mYearPower);
        }

        // This runs for every message, even one whose obj is not a KPI, so each reply releases one
        // progress-dialog hold.
        this.activity.mCustomProgressDialogManager.decrease();
    }
}
