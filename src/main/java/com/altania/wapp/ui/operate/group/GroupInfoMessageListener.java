/*
 * Handles the group-info reply for OperateOverViewActivity. When the message carries a
 * GroupInfoKpi, the activity shows its figures and its running days. The progress dialog count is
 * lowered for every message, so a reply without that payload still releases its share.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

import com.altania.wapp.business.group.GroupInfoKpi;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class GroupInfoMessageListener extends MessageListener {
    final OperateOverViewActivity activity;

    GroupInfoMessageListener(OperateOverViewActivity operateOverViewActivity, int i) {
        super(i);
        this.activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_MSG_GROUP_INFO");
        if (msg.obj instanceof GroupInfoKpi) {
            GroupInfoKpi groupInfo = (GroupInfoKpi) msg.obj;
            // 解析 GroupInfoKpi 的各个 参数，并设置显示
            activity.getGroupInfoParams(groupInfo);
            activity.setGroupRunDay(groupInfo);
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
