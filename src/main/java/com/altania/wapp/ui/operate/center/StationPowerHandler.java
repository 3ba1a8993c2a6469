/*
 * Collects one station's monthly power reply for TotalPowerActivity. Each GeneratingPowerRetMsg
 * counts statinonListLength down by one. Its per-day values are written into that station's column
 * of mMonthGridPowerArrayArray and added to the per-day totals in mMonthGridPowerArray. When the
 * countdown reaches zero, the station bars are built and drawn from those totals.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.GeneratingPowerRetMsg;
import com.altania.wapp.business.operation.StationInfoList;

class StationPowerHandler extends Handler {
    private final TotalPowerActivity activity;

    StationPowerHandler(TotalPowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof GeneratingPowerRetMsg) {
            // The countdown happens before the return code is checked, so failed replies still
            // count toward completion.
            activity.statinonListLength--;
            GeneratingPowerRetMsg retMsg = (GeneratingPowerRetMsg) msg.obj;
            if (ServerRet.OK == retMsg.getRetCode()) {
                double[] mStationMonthPowerArray = retMsg.getGridConnectedPower();
                if (null != mStationMonthPowerArray) {
                    int monthDays = mStationMonthPowerArray.length;
                    if (activity.mMonthGridPowerArrayArray == null) {
                        activity.mMonthGridPowerArrayArray =
                            new double[monthDays][activity.mStationInfoList.getStationList().length];
                    }

                    if (activity.mMonthGridPowerArray == null) {
                        activity.mMonthGridPowerArray = new double[monthDays];
                    }
                    for (int i = 0; i < monthDays; i++) {
                        // The station column comes from arg1 of the request's user-defined message.
                        // For example, arg1 = 2 with values {5, 7} sets rows 0 and 1 of column 2 and
                        // adds 5 and 7 to the totals for days 0 and 1.
                        activity.mMonthGridPowerArrayArray[i][retMsg.getUserDefinedMessage().arg1] =
                            mStationMonthPowerArray[i];
                        activity.mMonthGridPowerArray[i] = activity.mMonthGridPowerArray[i] + mStationMonthPowerArray[i];
                    }
                }
            } else {
                activity.setToastShow();
            }

            if (activity.statinonListLength <= 0 && activity.mMonthGridPowerArray != null) {
                int monthDays = activity.mMonthGridPowerArray.length;
                for (int i = 0; i < monthDays; i++) {
                    StationInfoList.StationBean[] bars =
                        new StationInfoList.StationBean[activity.mStationInfoList.getStationList().length];
                    for (int n = 0; n < activity.mStationInfoList.getStationList().length; n++) {
                        bars[n] = activity.mStationInfoList.getStationList()[n];
                    }
                    activity.stationBeenArray.add(bars);
                }

                activity.setPowerBars(activity.mMonthGridPowerArray);
            }
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
