/*
 * Takes the restricted report reply on the main thread. When it succeeds, it stores the reply's
 * externs in the static TableFragment.canShowModul field, which all fragment instances share.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.RestrictedReportBean;

class TableRestrictedReportHandler extends Handler {
    final TableFragment fragment;

    TableRestrictedReportHandler(TableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // 显示接口返回数据
        switch (msg.what) {
            // Only code 2645 with a RestrictedReportBean is used; failed replies and other codes
            // leave the previous value in place.
            case 2645:
                if (msg.obj instanceof RestrictedReportBean) {
                    RestrictedReportBean reportBean = (RestrictedReportBean) msg.obj;
                    if (ServerRet.OK == reportBean.getRetCode()) {
                        if (reportBean != null) {
                            TableFragment.canShowModul = reportBean.getExterns();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
