/*
 * Handles a tap on a station name in the PK list by drilling into that domain. Items whose
 * isCanClick is not 1 are ignored. Otherwise it resets refresh status, makes the item's domain id
 * and name current, appends each to its history list, retitles the header and requests data.
 */
package com.altania.wapp.ui.operate.group;

import com.altania.wapp.business.group.ProductPowerPkBean;

/**
 * <p>
 *     点击电站处理
 * </p>
 */


class ProductPowerPkNameClickHandler implements ProductPowerPkAdapter.OnNameClickListener {
    final ProductPowerPkActivity activity;

    ProductPowerPkNameClickHandler(ProductPowerPkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNameClick(ProductPowerPkBean.ProductPowerPk productPowerPk) {
        if (activity.currentDomainId.equals(productPowerPk.getDomainId())
                || productPowerPk.getIsCanClick() != 1) {
            return;
        }
        activity.resetRefreshStatus();

        // 保存并更新ID
        activity.currentDomainId = productPowerPk.getDomainId();
        // Ids and names are appended together on each drill-down, so both history lists keep
        // matching entries at the same index.
        activity.domainidHistory.add(activity.currentDomainId);

        // 保存并更新名称.
        activity.currentDomainName = productPowerPk.getDomainName();
        activity.domainNameHistory.add(activity.currentDomainName);

        // headTitle is a template whose "xxx" is replaced by the new domain name.
        activity.tvHeadTitle.setText(activity.headTitle.replace("xxx",
                activity.currentDomainName));
        activity.requestData();

    }
}
