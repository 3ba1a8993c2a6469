/*
 * Routes request results for PowerPlanApprochActivityForGcl. Message 2629 stores a
 * BigScreenPowerKpi on the activity and renders it. Message 2630 passes a
 * BigScreenNextPlanProductPower to convertScreenToNormal. Message 2627 writes the formatted yearly
 * product power into mDvp's right-hand text. Only 2627 checks the return code; the other two hand
 * their payload on unconditionally. As in the other handlers, the progress dialog counter is
 * decreased after every message.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenNextPlanProductPower;
import com.altania.wapp.business.group.BigScreenPowerKpi;
import com.altania.wapp.business.group.BigScreenProductPower;
import com.altania.wapp.platform.util.NumberFormatPresident;

class PowerPlanApprochActivityForGclHandler extends Handler {
    final PowerPlanApprochActivityForGcl activityForGcl;

    PowerPlanApprochActivityForGclHandler(
            PowerPlanApprochActivityForGcl activity) {
        this.activityForGcl = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 新能源功率计划统计kpi
            case 2629:
                if (msg.obj instanceof BigScreenPowerKpi) {
                    BigScreenPowerKpi bigScreenPowerKpi = (BigScreenPowerKpi) msg.obj;
                    // Stored on the activity as well as rendered, replacing any earlier KPI
                    // object.
                    activityForGcl.mBigScreenPowerKpi = bigScreenPowerKpi;
                    activityForGcl.setScreenPowerKpiData(bigScreenPowerKpi);
                }
                break;

            // 下一周期的发电量
            case 2630:
                if (msg.obj instanceof BigScreenNextPlanProductPower) {
                    BigScreenNextPlanProductPower bigScreenNextPlanProductPower = (BigScreenNextPlanProductPower) msg.obj;
                    activityForGcl
                            .convertScreenToNormal(bigScreenNextPlanProductPower);
                }
                break;
            // 新能源年累积发电量

            case 2627:
                if (msg.obj instanceof BigScreenProductPower) {
                    BigScreenProductPower bigScreenProductPower = (BigScreenProductPower) msg.obj;
                    // Only an OK code updates the view; on failure nothing is logged and no toast
                    // flag is set in this branch.
                    if (ServerRet.OK == bigScreenProductPower.getRetCode()
                            && bigScreenProductPower != null) {
                        // When mDvp is null, the value is dropped and is not kept for later.
                        if (activityForGcl.mDvp != null) {
                            // The pattern keeps three decimal digits and the kwh_with_point string
                            // is passed as the unit; the first two entries of the returned array
                            // are joined to form the label text.
                            String power[] = NumberFormatPresident
                                    .numberFormatArray(
                                            bigScreenProductPower
                                                    .getYearProductPower(),
                                            "###,##0.000",
                                            activityForGcl.mContext
                                                    .getResources().getString(
                                                            R.string.kwh_with_point));
                            activityForGcl.mDvp.setRightText(power[0]
                                    + power[1]);
                        }

                    }
                }
                break;
            default:
                break;
        }
        // Runs after every case, including default and ignored payloads, so each message lowers
        // the dialog counter once.
        activityForGcl.mCustomProgressDialogManager.decrease();
    }
}
