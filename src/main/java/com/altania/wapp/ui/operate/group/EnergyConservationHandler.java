/*
 * Routes message 2603 with a GroupEnvironment payload to the activity's setEnvironmentData. Every
 * message, matched or not, then decreases the activity's progress dialog counter.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.group.GroupEnvironment;

class EnergyConservationHandler extends Handler {
    final EnergyConservationActivity activity;

    EnergyConservationHandler(EnergyConservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2603:
                // No return code is checked here; a null or other payload is ignored.
                if (msg.obj instanceof GroupEnvironment) {
                    GroupEnvironment environment = (GroupEnvironment) msg.obj;
                    activity.setEnvironmentData(environment);
                }
                break;
            default:
                break;
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
