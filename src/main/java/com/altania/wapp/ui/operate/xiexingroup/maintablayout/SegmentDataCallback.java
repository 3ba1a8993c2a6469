/*
 * Handles messages sent to the activity's Handler. A code 2648 message that carries
 * GroupBusinessSegmentData is unpacked into the activity's svrBusinessDatas list. When that list
 * is not empty, the segment UI is redrawn and one hold on the progress dialog is released.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.group.GroupBusinessSegmentData;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 业务分段数据回调
 */
class SegmentDataCallback implements Handler.Callback {

    final MainTabLayoutActivity activity;

    SegmentDataCallback(MainTabLayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean returnValue = true;
        // Returning false for other codes lets the Handler fall back to its own handleMessage.
        // Code 2648 is reported as handled even when the payload has the wrong type or the list is
        // empty.
        switch (msg.what) {
            case 2648:
                if (msg.obj instanceof GroupBusinessSegmentData) {
                    GroupBusinessSegmentData groupBusinessSegmentData = (GroupBusinessSegmentData) msg.obj;
                    // 保存服务器返回的业务分段
                    activity.svrBusinessDatas = groupBusinessSegmentData.getBusinessDatasList();

                    // When the list is null or empty, the segment UI is not redrawn and the
                    // progress counter is not decreased on this path.
                    if (null != activity.svrBusinessDatas && 0 != activity.svrBusinessDatas.size()) {
                        Log.d("MainTabLayoutActivity", "handleMessage: svrBusinessDatas.toString() = "
                                + activity.svrBusinessDatas.toString());
                        // 更新业务分段UI界面
                        activity.showBusinessSegment();
                        activity.mCustomProgressDialogManager.decrease();
                    }
                }
                break;
            default:
                returnValue = false;
                break;
        }
        return returnValue;
    }
}
