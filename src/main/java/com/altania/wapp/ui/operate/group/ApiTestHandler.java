/*
 * Updates ApiTestActivity from two message codes. For 2620, a successful GroupUnification's
 * toString text fills tvReturnJson, and a failure shows a short toast. For 10000, mFiledName is
 * copied into tvRequestName. No progress dialog is touched here.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupUnification;
import com.altania.wapp.platform.logmgr.Log;

class ApiTestHandler extends Handler {

    final ApiTestActivity activity;

    ApiTestHandler(final ApiTestActivity apiTestActivity) {
        activity = apiTestActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2620:
                if (msg.obj instanceof GroupUnification) {
                    GroupUnification unification = (GroupUnification)msg.obj;
                    if (ServerRet.OK == unification.getRetCode()) {
                        activity.tvReturnJson.setText(unification.toString());
                    } else {
                        Log.i("ApiTestActivity", "request failed");

                        String val = "Request Failed";
                        Toast.makeText(activity, val, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 10000:
                // The 10000 case reads no payload; it only needs mFiledName to be set before the
                // message is handled.
                String servieName = activity.mFiledName;
                activity.tvRequestName.setText(servieName);
                break;
            default:
                break;
        }
    }

}
