/*
 * Drills into a tapped domain. It makes sId the currentDomainId, appends it to domainIdHistory,
 * then resets the refresh state.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class PlanApprochNameClickListener implements INameClickListener {
	final PlanApprochActivity activity;
	PlanApprochNameClickListener(PlanApprochActivity activity){
		this.activity = activity;
	}
	@Override
	public void onNameClick(String sId) {
		
		activity.currentDomainId = sId;
		activity.domainIdHistory.add(activity.currentDomainId);
		
		activity.resetRefreshState();
	}
}
