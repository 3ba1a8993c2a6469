/*
 * Each row gets its own instance bound to one PlanApproch. The adapter's
 * mOnDomainNameClickListener is read at click time, not at construction, so a listener set after
 * binding is still used, and a null one makes the click a no-op.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;

import com.altania.wapp.business.group.PlanApprochBean;

/**
 * Forwards a click on a domain name to the adapter's domain name listener.
 */
class PlanApprochNameClickListener implements View.OnClickListener {
    final PlanApprochNameAdapter adapter;
    final PlanApprochBean.PlanApproch approch;

    PlanApprochNameClickListener(final PlanApprochNameAdapter planApprochNameAdapter, final PlanApprochBean.PlanApproch planApproch) {
        adapter = planApprochNameAdapter;
        approch = planApproch;
    }

    @Override
    public void onClick(View arg0) {
        if (adapter.mOnDomainNameClickListener != null) {
            adapter.mOnDomainNameClickListener.onDomainClick(approch);
        }
    }

}
