/*
 * Delivers GroupDaySendPower's server replies on the main thread. Message 2606 with a
 * GroupProductPower goes to setGroupSendPower, 2615 with a StationDayPowerList to
 * updatePlantDayPower, and 2602 with a GroupPowerPandect to setGroupPower. Every message ends by
 * decreasing the screen's progress dialog counter.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.GroupProductPower;
import com.altania.wapp.business.group.StationDayPowerList;

class GroupDaySendPowerHandler extends Handler {

    final GroupDaySendPower power;

    GroupDaySendPowerHandler(GroupDaySendPower power) {
        this.power = power;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2606:
                if (msg.obj instanceof GroupProductPower) {
                    GroupProductPower obj = (GroupProductPower) msg.obj;
                    power.setGroupSendPower(obj);
                }
                break;
            case 2615:
                if (msg.obj instanceof StationDayPowerList) {
                    StationDayPowerList obj = (StationDayPowerList) msg.obj;
                    power.updatePlantDayPower(obj);
                }
                break;
            case 2602:
                if (msg.obj instanceof GroupPowerPandect) {
                    GroupPowerPandect obj = (GroupPowerPandect) msg.obj;
                    power.setGroupPower(obj);
                }
                break;
            default:
                break;
        }
        // Outside the switch, so unknown codes and mismatched payloads still count the dialog
        // down.
        power.mCustomProgressDialogManager.decrease();
    }
}
