/*
 * Handles the restricted-report reply for the station fragment. For that message it queues
 * refreshComplete on ptrFrameLayout instead of calling it directly. It then loads a successful
 * bean, or shows the empty-table view when the return code is not OK. Every message, whatever its
 * code, ends by decreasing the progress counter.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.RestrictedReportBean;

class RestrictedReportStationHandler extends Handler {
    final RestrictedReportStationFragment fragment;

    RestrictedReportStationHandler(RestrictedReportStationFragment restrictedReportStationFragment) {
        this.fragment = restrictedReportStationFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // 限电报表查询结果
            case 2645:
                // Queued as a Runnable on the view; RestrictedReportStationRefreshTask performs
                // the refreshComplete call.
                fragment.ptrFrameLayout.post(new RestrictedReportStationRefreshTask(this));
                if (message.obj instanceof RestrictedReportBean) {
                    RestrictedReportBean restrictedReportBean = (RestrictedReportBean) message.obj;
                    if (ServerRet.OK == restrictedReportBean.getRetCode()) {
                        fragment.loadData(restrictedReportBean);
                    } else {
                        fragment.llTableEmpty.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            default:
                break;
        }
        fragment.mCustomProgressDialogManager.decrease();


    }
}
