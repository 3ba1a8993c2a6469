/*
 * Stores the group center info reply on the activity. The same object goes to both the AMap
 * fragment and the Google map fragment, so each map gets the data no matter which one is shown.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.GroupCenterInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class CenterInfoMessageListener extends MessageListener {
    
    private final OperateOverViewBackupActivity activity;
    
    CenterInfoMessageListener(OperateOverViewBackupActivity oova, int type) {
        super(type);
        activity = oova;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_CENTER_INFO");
        if (msg.obj instanceof GroupCenterInfo) {
            activity.mCenterInfo = (GroupCenterInfo) msg.obj;
            activity.mAMapFragment.setCenterInfoData(activity.mCenterInfo);
            activity.mGoogleFragment.setCenterInfoData(activity.mCenterInfo);
        }
        // The progress dialog count drops for every reply, including a payload of another type.
        activity.mCustomProgressDialogManager.decrease();
    }
}
