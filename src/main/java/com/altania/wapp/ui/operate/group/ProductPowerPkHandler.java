/*
 * Handles ProductPowerPkBean replies for ProductPowerPkActivity. A successful reply updates
 * totalPage, appends its rows to productPowerPkList, toggles the empty view, rebinds mAdapter with
 * getMaxProgress and, after a refresh, scrolls back to the top. For any 2622 message the
 * pull-to-refresh frame is completed. The progress dialog is dismissed after every message.
 */
package com.altania.wapp.ui.operate.group;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.ProductPowerPkBean;
import com.altania.wapp.platform.util.Utils;

class ProductPowerPkHandler extends Handler {

    final ProductPowerPkActivity activity;

    ProductPowerPkHandler(final ProductPowerPkActivity productPowerPkActivity) {
        activity = productPowerPkActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2622:
                if (msg.obj instanceof ProductPowerPkBean) {
                    ProductPowerPkBean productPowerPkBean = (ProductPowerPkBean)msg.obj;
                    if (ServerRet.OK == productPowerPkBean.getRetCode()) {
                        if (productPowerPkBean != null && productPowerPkBean.getProductPowerPkList() != null) {
                            if (!Utils.isIntegerMinValue(productPowerPkBean.getTotalNum())) {
                                // Integer division rounded up. For example, a totalNum of 45 with a
                                // pageSize of 20 gives 2 + 1 = 3 pages. A MIN_VALUE total keeps
                                // the old totalPage.
                                activity.totalPage = productPowerPkBean.getTotalNum() / activity.pageSize
                                        + (productPowerPkBean.getTotalNum() % activity.pageSize == 0 ? 0 : 1);
                            }
                            activity.productPowerPkList.addAll(productPowerPkBean.getProductPowerPkList());
                            // Emptiness is judged on the accumulated list, so an empty later page
                            // does not show llEmpty again once rows exist.
                            if (activity.productPowerPkList.size() != 0) {
                                activity.llEmpty.setVisibility(View.GONE);
                            } else {
                                activity.llEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                        // mAdapter gets the whole accumulated list on every success, even when the
                        // reply's row list was null.
                        activity.mAdapter.setData(activity.productPowerPkList, activity.getMaxProgress());
                        // isRefresh is cleared after one scroll to (0, 0), so later pages keep the
                        // user's scroll position.
                        if (activity.isRefresh) {
                            activity.isRefresh = !activity.isRefresh;
                            activity.mListView.scrollTo(0, 0);
                        }
                    }
                }
                // refreshComplete runs for every 2622 message, including a failed reply or a wrong
                // payload type.
                activity.ptrFrameLayout.refreshComplete();
                break;
            default:
                break;
        }

        activity.mCustomProgressDialogManager.dismiss();
    }

}
