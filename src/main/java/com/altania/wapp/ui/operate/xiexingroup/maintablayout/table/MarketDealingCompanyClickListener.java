/*
 * Drills down into a child company when its name is tapped, but only while zoneType is 1 and
 * mChildList is not null.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

class MarketDealingCompanyClickListener implements MarketDealingNameAdapter.CompanyNameClick {
    final MarketDealingActivity activity;

    MarketDealingCompanyClickListener(MarketDealingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompanyNameClick(int position) {
        // position indexes mChildList directly, so it must match the row order the name adapter
        // uses.
        if (null != activity.mChildList && activity.zoneType == 1) {
            //下钻查询所点击的子公司
            activity.isSkipDown = true;
            activity.queryProvinceId = activity.mChildList.get(position).getChildId();
            activity.requestData();
        }
    }
}
