/*
 * Handles replies on the Looper this Handler was created with, acting only on what 2638. A
 * GroupSimpleReport whose return code is ServerRet.OK is passed to fragment.initData. Any other
 * code shows a toast and resets a non-empty mProvinceId to an empty string. In every 2638 case,
 * even when obj is not a GroupSimpleReport, the progress dialog manager is decreased once.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupSimpleReport;
import com.altania.wapp.platform.util.Utils;

class SimpleReportHandler extends Handler {

    final SimpleReportFragment fragment;

    SimpleReportHandler(SimpleReportFragment fragment) { this.fragment = fragment; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2638: {
                GroupSimpleReport groupSimpleReport = null;
                if (msg.obj instanceof GroupSimpleReport) {
                    groupSimpleReport = (GroupSimpleReport) msg.obj;
                    if (ServerRet.OK == groupSimpleReport.getRetCode()) {
                        if ((groupSimpleReport != null) && (groupSimpleReport.toString()!= null)) {
                            fragment.initData(groupSimpleReport);
                        } else {
                            GroupSimpleReport simpleReport = new GroupSimpleReport();
                            fragment.initData(simpleReport);
                        }
                    } else {
                        Utils.toast(fragment.getActivity(), "数据请求失败");
                        // equals is called on mProvinceId, so the field must be non-null here.
                        if (!fragment.mProvinceId.equals("")) {
                            fragment.mProvinceId = "";
                        }
                    }
                }
                // Sits outside the type check, so the counter also drops when obj is not a
                // GroupSimpleReport.
                fragment.mCustomProgressDialogManager.decrease();
                break;
            }
            default:
                break;
        }
    }
}
