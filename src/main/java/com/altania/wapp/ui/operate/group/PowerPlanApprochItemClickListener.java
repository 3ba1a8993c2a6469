/*
 * Drills PowerPlanApprochActivity down into a tapped list row. The row's station id and name
 * become the current domain and are pushed onto the history lists. The xxx placeholder in the
 * title is filled in, and data is requested again.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;
import android.widget.AdapterView;

import com.altania.wapp.business.group.StationPowerFulFillRatio;

class PowerPlanApprochItemClickListener implements AdapterView.OnItemClickListener {

    final PowerPlanApprochActivity activity;

    PowerPlanApprochItemClickListener(final PowerPlanApprochActivity powerPlanApprochActivity) {
        activity = powerPlanApprochActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
        // The cast requires every row in mListView to be a StationPowerFulFillRatio. Rows whose
        // isCanClick is not 1 are ignored. Tapping the current domain again still repeats the
        // request, because there is no same-domain check.
        StationPowerFulFillRatio ratio = (StationPowerFulFillRatio)activity.mListView.getItemAtPosition(position);

        if (ratio.getIsCanClick() == 1) {
            activity.currentDomainId = ratio.getStationId();
            activity.currentDomainName = ratio.getStationName();
            activity.domainNameHistory.add(activity.currentDomainName);
            activity.domainIdHistory.add(activity.currentDomainId);

            String planText = activity.headTitle.replace("xxx", activity.currentDomainName);
            activity.mTitle.setText(planText);

            activity.requestData();
        }
    }

}
