/*
 * Delivers the restricted-report result to RestrictedReportProvinceFragment on the main thread.
 * For messages with what 2645, it first schedules the end of the pull-to-refresh state. It then
 * loads a bean with an OK return code through loadData, or shows the empty-table view for any
 * other code.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.RestrictedReportBean;

class ProvinceReportHandler extends Handler {
    final RestrictedReportProvinceFragment fragment;

    ProvinceReportHandler(RestrictedReportProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2645:
                //结束下拉刷新
                fragment.ptrFrameLayout.post(new ProvinceRefreshCompleteTask(this));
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
        // This runs for every message, including unknown codes, so each reply releases exactly one
        // progress count.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
