/*
 * Handles power-result messages for OperateOverViewFragmentNew. For code 2621 with a
 * BigScreenPower payload, a failed return code resets the total power text to the invalid
 * placeholder with a kWh unit, while a successful one only logs. Every message, whatever its code,
 * then decreases the fragment's progress dialog counter once.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.BigScreenPower;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 功率相关消息处理器
 */
class PowerMessageHandler extends Handler {

    final OperateOverViewFragmentNew fragment;

    PowerMessageHandler(OperateOverViewFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2621:
                if (msg.obj instanceof BigScreenPower) {
                    BigScreenPower bigScreenPower = (BigScreenPower) msg.obj;
                    if (ServerRet.OK == bigScreenPower.getRetCode()) {
                        if (bigScreenPower == null || bigScreenPower.toString() == null) {
                            Log.i("OperateOverViewActivityNew", "数据返回为空");
                        }
                    } else {
                        fragment.allPowerValue.setText(R.string.invalid_value);
                        fragment.allPowerValueUnit.setText(R.string.kwh);
                    }
                }
                break;
            default:
                break;
        }

        // This runs after the switch, so even unknown codes count as one finished request for the
        // progress dialog.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
