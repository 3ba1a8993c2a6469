/*
 * Takes the group info reply for the backup overview activity. When the payload is a GroupInfoKpi,
 * the activity reads the KPI parameters and the run-day figure from it.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Message;

import com.altania.wapp.business.group.GroupInfoKpi;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class GroupInfoMessageListener2 extends MessageListener {
    
    private final OperateOverViewBackupActivity activity;
    
    GroupInfoMessageListener2(OperateOverViewBackupActivity oova, int type) {
        super(type);
        activity = oova;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_MSG_GROUP_INFO");
        if (msg.obj instanceof GroupInfoKpi) {
            GroupInfoKpi groupInfoKpi = (GroupInfoKpi) msg.obj;
            activity.getGroupInfoParams(groupInfoKpi);
            activity.setGroupRunDay(groupInfoKpi);
        }
        // The progress dialog manager is decreased for every reply, whether or not the payload
        // matched, so a bad reply still counts as finished.
        activity.mCustomProgressDialogManager.decrease();
    }
}
