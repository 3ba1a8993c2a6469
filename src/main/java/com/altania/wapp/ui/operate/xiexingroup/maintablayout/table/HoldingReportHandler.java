/*
 * Delivers the restricted-report result to RestrictedReportHoldingFragment on the main thread. For
 * messages with what 2645, it first schedules the end of the pull-to-refresh state. It then loads
 * a bean with an OK return code or shows the empty-table view.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.RestrictedReportBean;

class HoldingReportHandler extends Handler {
    final RestrictedReportHoldingFragment fragment;

    HoldingReportHandler(RestrictedReportHoldingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2645:
                //结束下拉刷新
                fragment.ptrFrameLayout.post(new HoldingRefreshCompleteTask(this));
                if (msg.obj instanceof RestrictedReportBean) {
                    RestrictedReportBean restrictedReportBean = (RestrictedReportBean) msg.obj;
                    if (ServerRet.OK == restrictedReportBean.getRetCode()) {
                        fragment.loadData(restrictedReportBean);
                    } else {
                        fragment.llTableEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        // This decrements once per message whatever its what code, which balances one progress
        // count per reply.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
