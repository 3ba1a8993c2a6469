/*
 * Handles message 414 carrying a GridConnectedPower reply for TotalPowerActivity. On success it
 * stores the reply on the activity and shows the year total as a number and unit. It then copies
 * each station's per-day values into mMonthGridPowerArrayArray, indexed by day and then station.
 * When statinonListLength is zero or below, it also fills stationBeenArray with the station list
 * once per day and draws bars from the reply's day totals. Other what codes only lower the
 * progress dialog.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.GridConnectedPower;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.util.NumberFormatPresident;

class GridConnectedPowerHandler extends Handler {
    private final TotalPowerActivity activity;

    GridConnectedPowerHandler(TotalPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 414:
                if (msg.obj instanceof GridConnectedPower) {
                    activity.mGridConnectedPower = (GridConnectedPower) msg.obj;
                    if (ServerRet.OK == activity.mGridConnectedPower.getRetCode()) {
                        // The server's year total replaces mYearGridPower outright, unlike the
                        // summing done for GeneratingPowerRetMsg replies.
                        activity.mYearGridPower = activity.mGridConnectedPower.getYearGridConnectedPower();
                        String[] val = NumberFormatPresident.numberFormatArray(activity.mYearGridPower, "###,##0.00",
                            activity.getResources().getString(R.string.kWh_point));
                        activity.mPowerValue.setText(val[0]);
                        activity.mPowerValueUnit.setText(val[1]);
                        activity.mMonthGridPowerArray = activity.mGridConnectedPower.getDayGridConnectedPower();
                        if (null == activity.mMonthGridPowerArray) {
                            break;
                        }
                        int monthDays = activity.mMonthGridPowerArray.length;

                        // The array is allocated only on first use, sized days by stations (e.g.
                        // 31 × 4 for four stations), and later replies reuse it.
                        if (activity.mMonthGridPowerArrayArray == null) {
                            activity.mMonthGridPowerArrayArray =
                            new double[monthDays][activity.mStationInfoList.getStationList().length];
                        }

                        if (activity.mMonthGridPowerArray == null) {
                            activity.mMonthGridPowerArray = new double[monthDays];
                        }
                        for (int m = 0; m < monthDays; m++) {
                            for (int n = 0; n < activity.mStationInfoList.getStationList().length; n++) {
                                // Reply station n fills column n, so the reply's station list must
                                // follow the order of mStationInfoList and be at least as long.
                                // Each station's array needs at least monthDays entries.
                                activity.mMonthGridPowerArrayArray[m][n] =
                                    activity.mGridConnectedPower.getStationList().get(n).getGridConnectedPower()[m];
                            }
                        }

                        // StationPowerHandler counts statinonListLength down once per station
                        // reply; at zero or below the bar data is assembled here.
                        if (activity.statinonListLength <= 0) {
                            for (int m = 0; m < monthDays; m++) {
                                // Each day gets its own array that refers to the same StationBean
                                // objects, so each pass adds monthDays entries to
                                // stationBeenArray.
                                StationInfoList.StationBean[] bars =
                                    new StationInfoList.StationBean[activity.mStationInfoList.getStationList().length];
                                for (int n = 0; n < activity.mStationInfoList.getStationList().length; n++) {
                                    bars[n] = activity.mStationInfoList.getStationList()[n];
                                }
                                activity.stationBeenArray.add(bars);
                            }
                            activity.setPowerBars(activity.mMonthGridPowerArray);
                        }
                    } else {
                        activity.setToastShow();
                    }
                }
                break;
            default:
                break;
        }
        activity.mCustomProgressDialogManager.decrease();
    }

}
