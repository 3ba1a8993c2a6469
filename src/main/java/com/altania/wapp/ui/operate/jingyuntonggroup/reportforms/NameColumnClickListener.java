/*
 * Registered on the name column adapter, it drills into the tapped domain: the id becomes current,
 * is pushed onto domainIdHistory for onBack, and the report reloads from page 1.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class NameColumnClickListener implements INameClickListener {
    final RestrictedActivity activity;

    NameColumnClickListener(RestrictedActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onNameClick(String id) {
        activity.currentDomainId = id;
        activity.domainIdHistory.add(activity.currentDomainId);
        activity.resetRefreshStatus();
    }
}
