/*
 * Handles the station-list reply for the search activity. A successful bean goes to
 * activity.loadData, while a failed code or a non-bean object changes nothing but still completes
 * the refresh. Every message decreases the progress counter, including messages with codes the
 * switch does not match.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.DomainStationListBean;

class SearchStationHandler extends Handler {


    final SearchStationActivity activity;

    SearchStationHandler(SearchStationActivity searchStationActivity) {

        activity = searchStationActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // 区域电站列表查询结果
            case 2643:
                if (msg.obj instanceof DomainStationListBean) {
                    DomainStationListBean bean = (DomainStationListBean) msg.obj;

                    if (ServerRet.OK == bean.getRetCode()) {
                        activity.loadData(bean);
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
