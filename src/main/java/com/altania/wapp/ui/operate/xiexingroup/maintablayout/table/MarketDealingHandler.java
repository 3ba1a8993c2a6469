/*
 * Receives the market-dealing query result on the main thread and passes it to
 * MarketDealingActivity. A bean with an OK return code fills the table title through loadTitle,
 * and any other code shows the empty-table view.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.MarketDealingBean;

class MarketDealingHandler extends Handler {
    final MarketDealingActivity activity;

    MarketDealingHandler(MarketDealingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2646:
                // If obj is not a MarketDealingBean, nothing on screen changes.
                if (msg.obj instanceof MarketDealingBean) {
                    MarketDealingBean marketDealingBean = (MarketDealingBean) msg.obj;
                    if (ServerRet.OK == marketDealingBean.getRetCode()) {
                        activity.loadTitle(marketDealingBean);
                    } else {
                        activity.llTableEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        // This runs for every message, including unknown what codes, so each message releases one
        // progress-dialog count.
        activity.mCustomProgressDialogManager.decrease();
    }
}
