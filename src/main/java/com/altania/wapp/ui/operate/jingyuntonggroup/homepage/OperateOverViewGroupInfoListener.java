/*
 * Listener for the message type given at construction. A GroupInfoKpi payload goes to the
 * fragment's getGroupInfoParams.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;

import com.altania.wapp.business.group.GroupInfoKpi;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

/**
 *<p><pre>
 * 组态电站Group_Info监听
 *</pre></p>
 *
 */

class OperateOverViewGroupInfoListener extends MessageListener {
    final OperateOverViewFragmentJYT fragment;

    OperateOverViewGroupInfoListener(OperateOverViewFragmentJYT fragment, int messageType) {
        super(messageType);
        this.fragment = fragment;
    }

    @Override
    public void onMesageReceive(Message msg) {
        // 当前要更新状态概要
        Log.d("OperateOverViewFragmentJYT", "GROUP_MSG_GROUP_INFO");
        if (msg.obj instanceof GroupInfoKpi) {
            GroupInfoKpi info = (GroupInfoKpi)msg.obj;
            fragment.getGroupInfoParams(info);
        }
        // Runs for every message, even one with another payload type, so each reply counts toward
        // closing the shared progress dialog.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
