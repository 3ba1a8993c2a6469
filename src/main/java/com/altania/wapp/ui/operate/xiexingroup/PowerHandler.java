/*
 * Passes power results, delivered as Messages, to the owning GroupDaySendPower. Code 2627 carries
 * a BigScreenProductPower and code 2628 a BigScreenNextPower, each handed to its own setter.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.group.BigScreenNextPower;
import com.altania.wapp.business.group.BigScreenProductPower;

class PowerHandler extends Handler {
    final GroupDaySendPower power;
    PowerHandler(GroupDaySendPower power) {
        this.power = power;
    }
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 2627:
                // instanceof already rejects a null obj, so the cast below never sees null.
                if (msg.obj instanceof BigScreenProductPower) {
                    BigScreenProductPower test = (BigScreenProductPower) msg.obj;
                    power.setProductPower(test);
                }
                break;
            case 2628:
                if (msg.obj instanceof BigScreenNextPower) {
                    BigScreenNextPower test = (BigScreenNextPower) msg.obj;
                    if (null != test) {
                        power.setNextPower(test);
                    }
                }
                break;
            default:
                break;

        }
        // Every message, including unknown codes, decreases the dialog manager once.
        power.mCustomProgressDialogManager.decrease();

    }
}
