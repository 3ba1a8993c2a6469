/*
 * Stores a GroupCenterInfo reply on OperateOverViewActivity and passes the same object to both the
 * AMap and Google map fragments, so whichever map is in use gets it. Any other payload leaves
 * mCenterInfo as it was, and the progress dialog count is lowered for every message.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Message;

import com.altania.wapp.business.group.GroupCenterInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class CenterInfoMessageListener extends MessageListener {
    final OperateOverViewActivity activity;

    CenterInfoMessageListener(OperateOverViewActivity operateOverViewActivity, int i) {
        super(i);
        this.activity = operateOverViewActivity;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.d("OperateOverViewActivity", "GROUP_CENTER_INFO");
        // 进行null的判断, 保存到成员变量mCenterInfo中
        if (msg.obj instanceof GroupCenterInfo) {
            activity.mCenterInfo = (GroupCenterInfo) msg.obj;
            activity.mAMapFragment.setCenterInfoData(activity.mCenterInfo);
            activity.mGoogleFragment.setCenterInfoData(activity.mCenterInfo);
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
