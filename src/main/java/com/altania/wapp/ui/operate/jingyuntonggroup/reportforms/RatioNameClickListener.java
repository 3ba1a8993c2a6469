/*
 * Drills the activity into the given domain: it becomes current, is pushed onto domainIdHistory so
 * back returns here, and the report reloads from page 1.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

class RatioNameClickListener implements INameClickListener {
    final RestrictedActivity activity;

    RatioNameClickListener(RestrictedActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onNameClick(String id) {
        activity.currentDomainId = id;
        activity.domainIdHistory.add(activity.currentDomainId);
        activity.resetRefreshStatus();
    }
}
