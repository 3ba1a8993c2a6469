/*
 * Handles message 2623 on the selection activity's handler. A CustomizedInfo with ServerRet.OK is
 * passed to initCustomizedData, and haveHideData is set to true only after that call. Other
 * message codes are ignored.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.jingyuntonggroup.CustomizedInfo;

/**
 *<p><pre>
 * 组态电站显示电站下电站选择 处理类
 *</pre></p>
 *
 */

class SpecialDateSelectHandler extends Handler {
    final SpecialDateSelectActivity activity;

    SpecialDateSelectHandler(SpecialDateSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //获取隐藏配置
            case 2623: {
                    if (msg.obj instanceof CustomizedInfo) {
                        CustomizedInfo info  = (CustomizedInfo) msg.obj;
                        if (ServerRet.OK == info.getRetCode()) {
                            if (info != null) {
                                activity.initCustomizedData(info);
                                activity.haveHideData = true;
                            }
                        }
                        // The dialog is dismissed for any CustomizedInfo, whatever its return
                        // code. A message carrying another payload type leaves the dialog showing.
                        activity.mCustomProgressDialogManager.dismiss();
                    }
                    break;
                }
            default:
                break;
        }
    }

}
