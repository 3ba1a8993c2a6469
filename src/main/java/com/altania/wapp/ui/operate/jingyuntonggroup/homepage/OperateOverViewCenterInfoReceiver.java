/*
 * Stores a GroupCenterInfo reply as mCenterInfo. The same object is pushed to both the AMap
 * fragment and the Google map fragment, so either map shows the current center data.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;

import com.altania.wapp.business.group.GroupCenterInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

/**
 *<p><pre>
 * 组态电站Center_Info监听
 *</pre></p>
 *
 */

class OperateOverViewCenterInfoReceiver extends MessageListener {
    final OperateOverViewFragmentJYT fragment;

    OperateOverViewCenterInfoReceiver(OperateOverViewFragmentJYT fragment, int messageType) {
        super(messageType);
        this.fragment = fragment;
    }

    @Override
    public void onMesageReceive(Message msg) {
        // 当前要更新中心概要
        Log.d("OperateOverViewFragmentJYT", "GROUP_CENTER_INFO");
        if (msg.obj instanceof GroupCenterInfo) {
            fragment.mCenterInfo = (GroupCenterInfo)msg.obj;
            fragment.mAMapFragment.setCenterInfoData(fragment.mCenterInfo);
            fragment.mGoogleFragment.setCenterInfoData(fragment.mCenterInfo);
        }
        // Runs even when the payload is another type, so each reply counts toward closing the
        // progress dialog.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
