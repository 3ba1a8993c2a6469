/*
 * Receives results for AlarmMgrMainActivity on the handler's thread. Every message first dismisses
 * the activity's progress dialog. A message with code 2 carrying an AlarmNumInfo is then passed to
 * parseAlarmNumInfo, but only when its return code is ServerRet.OK. A server error is only logged,
 * and a payload of any other type shows a short toast.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

class AlarmNumHandler extends Handler {
    final AlarmMgrMainActivity activity;

    AlarmNumHandler(AlarmMgrMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs for every message whatever its code, so the dialog also closes for codes that
        // the switch ignores.
        if(this.activity.mCustomProgressDialogManager != null) {
            this.activity.mCustomProgressDialogManager.dismiss();
        }

        switch(msg.what) {
            case 2: {
                if(msg.obj instanceof AlarmNumInfo) {
                    AlarmNumInfo alarmNumInfo = (AlarmNumInfo)msg.obj;
                    ServerRet retCode = alarmNumInfo.getRetCode();
                    if(ServerRet.OK == retCode) {
                        this.activity.parseAlarmNumInfo(alarmNumInfo);
                    } else {
                        Log.i("AlarmMgrMainActivity", "parseAlarmNumInfo: server return error.");
                    }
                } else {
                    // The duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.activity.mContext, R.string.unknownTarget, 0).show();
                }

                break;
            }
        }
    }
}
