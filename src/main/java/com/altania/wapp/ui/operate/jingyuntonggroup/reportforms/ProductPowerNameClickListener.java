/*
 * Drills into a tapped domain. It makes sId the currentDomainId, appends it to domainIdHistory,
 * then resets the refresh status.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class ProductPowerNameClickListener implements INameClickListener {
	final ProductPowerActivity activity;
	ProductPowerNameClickListener(ProductPowerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onNameClick(String sId) {
		
		activity.currentDomainId = sId;
		activity.domainIdHistory.add(activity.currentDomainId);
		
		activity.resetRefreshStatus();
	}
}
