/*
 * Drills PlanApprochActivity down into a clicked domain. It resets the refresh state, makes the
 * domain current, appends its name and id to the two history lists, rewrites the table title and
 * requests data.
 */
package com.altania.wapp.ui.operate.group;

import com.altania.wapp.business.group.PlanApprochBean;

class PlanApprochDomainClickListener implements PlanApprochNameAdapter.OnDomainNameClickListener {

    final PlanApprochActivity activity;

    PlanApprochDomainClickListener(final PlanApprochActivity planApprochActivity) {
        activity = planApprochActivity;
    }

    @Override
    public void onDomainClick(final PlanApprochBean.PlanApproch planApproch) {
        // Clicks on the domain already shown, or on rows whose isCanClick is not 1, do nothing.
        // The equals call requires currentDomainId to be non-null.
        if (!activity.currentDomainId.equals(planApproch.getDomainId()) && planApproch.getIsCanClick() == 1) {
            activity.resetRefreshStatus();

            activity.currentDomainId = planApproch.getDomainId();
            activity.currentDomainName = planApproch.getDomainName();
            activity.domainNameHistory.add(activity.currentDomainName);
            activity.domainidHistory.add(activity.currentDomainId);

            // Every xxx in tableName is replaced. For example, "xxx plan" with domain "North"
            // becomes "North plan".
            String planText = activity.tableName.replace("xxx", activity.currentDomainName);
            activity.tvPlanTableName.setText(planText);

            activity.requestData();
        }
    }

}
