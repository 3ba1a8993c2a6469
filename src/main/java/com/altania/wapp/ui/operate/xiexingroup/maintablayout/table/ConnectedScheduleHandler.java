/*
 * Handles the connected-schedule reply on the activity's behalf: a successful bean goes to
 * activity.loadData, and a failed return code shows the empty-table view. For that message code,
 * refreshComplete runs even when obj is not a bean. The progress counter is decreased for every
 * message of any code, so one decrease happens per delivered message.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.ConnectedScheduleBean;

class ConnectedScheduleHandler extends Handler {

    /**
     * The activity's package-visible fields are read directly, so they must be initialized before
     * any message arrives.
     */
    final ConnectedScheduleActivity activity;

    ConnectedScheduleHandler(ConnectedScheduleActivity connectedScheduleActivity) {
        this.activity = connectedScheduleActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // 并网进度查询结果
            case 2644:
                if (msg.obj instanceof ConnectedScheduleBean) {
                    ConnectedScheduleBean bean = (ConnectedScheduleBean) msg.obj;

                    if (ServerRet.OK == bean.getRetCode()) {
                        activity.loadData(bean);

                    } else {
                        activity.llTableEmpty.setVisibility(View.VISIBLE);
                        if (!activity.isRefresh) {
                            activity.page--;
                        }
                    }

                }
                activity.ptrFrameLayout.refreshComplete();
                break;
            default:
                break;
        }
        activity.mCustomProgressDialogManager.decrease();
    }
}
