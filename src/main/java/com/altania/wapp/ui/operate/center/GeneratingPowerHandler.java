/*
 * Handles the generating-power reply for TotalPowerActivity. Every value in the returned array is
 * added onto the activity's mYearGridPower, and the total is shown as a number and unit pair. A
 * failed return code goes to the activity's toast path, and each message ends by lowering the
 * progress-dialog count.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.GeneratingPowerRetMsg;
import com.altania.wapp.platform.util.NumberFormatPresident;

class GeneratingPowerHandler extends Handler {
    private final TotalPowerActivity activity;

    GeneratingPowerHandler(TotalPowerActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof GeneratingPowerRetMsg) {
            GeneratingPowerRetMsg retMsg = (GeneratingPowerRetMsg) msg.obj;
            if (ServerRet.OK == retMsg.getRetCode()) {
                double[] mYearGridPowerArray = retMsg.getGridConnectedPower();
                if (null == mYearGridPowerArray) {
                    activity.mCustomProgressDialogManager.decrease();
                    return;
                }
                for (int i = 0; i < mYearGridPowerArray.length; i++) {
                    // The values are added to the existing total, not to a reset one, so the sum
                    // includes what mYearGridPower already held; e.g. 100 plus {20.5, 30} shows
                    // 150.5.
                    activity.mYearGridPower = activity.mYearGridPower + mYearGridPowerArray[i];
                }
                String[] val = NumberFormatPresident.numberFormatArray(activity.mYearGridPower, "###,##0.00",
                    activity.getResources().getString(R.string.kWh_point));
                activity.mPowerValue.setText(val[0]);
                activity.mPowerValueUnit.setText(val[1]);
            } else {
                activity.setToastShow();
            }
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
