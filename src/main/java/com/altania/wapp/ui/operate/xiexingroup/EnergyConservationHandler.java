/*
 * Passes server replies to EnergyConservationActivity. Under code 2603 a GroupEnvironment goes
 * straight to setEnvironmentData, while replies under 2633 and 2634 are passed on only when their
 * return code is ServerRet.OK. Every message, whatever its code or outcome, ends with one decrease
 * on the activity's progress dialog manager.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenNextSocialCon;
import com.altania.wapp.business.group.BigScreenSocialCon;
import com.altania.wapp.business.group.GroupEnvironment;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 节能减排 后台返回信息
 *
 */
class EnergyConservationHandler extends Handler {
    final EnergyConservationActivity activity;

    EnergyConservationHandler(EnergyConservationActivity energyActivity) {
        activity = energyActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2603:
                // Unlike the other two cases, there is no return-code check before the data is
                // applied.
                if (msg.obj instanceof GroupEnvironment) {
                    GroupEnvironment groupEnvironment = (GroupEnvironment) msg.obj;
                    activity.setEnvironmentData(groupEnvironment);
                }
                break;

            case 2633:
                if (msg.obj instanceof BigScreenSocialCon) {
                    BigScreenSocialCon socialCon = (BigScreenSocialCon) msg.obj;
                    // A failed return code is dropped silently: nothing is logged and no data is
                    // set.
                    if (ServerRet.OK == socialCon.getRetCode()) {
                        if (null != socialCon && null != socialCon.toString()) {
                            activity.setXiexinEnvironmentData(socialCon);
                        } else {
                            // Reached only when toString() returns null, since instanceof has
                            // already ruled out a null object.
                            Log.i("EnergyConservationActivity", "request groupkpi  result null");
                        }
                    }
                }
                break;

            case 2634:
                if (msg.obj instanceof BigScreenNextSocialCon) {
                    BigScreenNextSocialCon socialCon = (BigScreenNextSocialCon) msg.obj;
                    if (ServerRet.OK == socialCon.getRetCode()) {
                        if (null != socialCon && null != socialCon.toString()) {
                            activity.setXiexinNextEnvironmentData(socialCon);
                        } else {
                            Log.i("EnergyConservationActivity", "request groupkpi  result null");
                        }
                    }
                }
                break;

            default:
                break;
        }

        // Placed after the switch so that ignored, failed and unknown messages still lower the
        // dialog count by one.
        activity.mCustomProgressDialogManager.decrease();
    }
}
