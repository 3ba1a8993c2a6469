/*
 * Routes the results of data requests, delivered as Messages, to the EnviromentActivity that owns
 * this handler. The what code selects the expected result type: 2603 carries a GroupEnvironment,
 * 2633 a BigScreenSocialCon and 2634 a BigScreenNextSocialCon. Each type is passed to its own
 * setter on the activity. Whatever the code or result, the activity's progress dialog manager is
 * decreased once per message.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenNextSocialCon;
import com.altania.wapp.business.group.BigScreenSocialCon;
import com.altania.wapp.business.group.GroupEnvironment;
import com.altania.wapp.platform.logmgr.Log;

class EnvironmentHandler extends Handler {
    final EnviromentActivity activity;
    EnvironmentHandler(EnviromentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 2603:
                // instanceof is false for a null obj, so a missing result is skipped without a
                // cast error.
                if (msg.obj instanceof GroupEnvironment) {
                    GroupEnvironment test;
                    test = (GroupEnvironment) msg.obj;
                    activity.setEnvironmentData(test);
                }
                break;

            case 2633:
                if (msg.obj instanceof BigScreenSocialCon) {
                    BigScreenSocialCon test = (BigScreenSocialCon) msg.obj;

                    // A result whose retCode is not ServerRet.OK leaves the switch here without
                    // updating the activity, but the decrease below still runs.
                    if (ServerRet.OK != test.getRetCode()) {
                        break;
                    }
                    if ((null == test) || (null == test.toString())) {
                        Log.i("EnergyConservationActivity", "request groupkpi  result null");
                    } else {

                        activity.setXiexinEnvironmentData(test);
                        break;
                    }
                }
                break;
            case 2634:
                if (msg.obj instanceof BigScreenNextSocialCon) {
                    BigScreenNextSocialCon test = (BigScreenNextSocialCon) msg.obj;

                    if (ServerRet.OK != test.getRetCode()) {
                        break;
                    }
                    if ((null == test) || (null == test.toString())) {
                        Log.i("EnergyConservationActivity", "request groupkpi  result null");
                    } else {

                        activity.setXiexinNextEnvironmentData(test);
                    }
                }
                break;
            default:
                break;

        }
        // This runs for every message, including unknown codes and rejected results.
        activity.mCustomProgressDialogManager.decrease();

    }
}
