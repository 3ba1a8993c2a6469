/*
 * Handles a tap on one name cell and is bound to the entry shown in that row. It forwards the
 * entry's sId to the adapter's listener only for type 1 entries, the ones styled as links; other
 * taps, and taps made before a listener is set, do nothing.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.view.View;

import com.altania.wapp.business.group.GroupPowerRationingBean;

class NameItemClickListener implements View.OnClickListener {
    final RestrictedNameAdapter adapter;
    final GroupPowerRationingBean.PowerRationing powerRationing;

    NameItemClickListener(RestrictedNameAdapter adapter1,
                          GroupPowerRationingBean.PowerRationing powerRationing1) {
        adapter = adapter1;
        powerRationing = powerRationing1;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at tap time, so one set after binding still applies.
        if (adapter.mListener != null) {
            if (powerRationing.getType() == 1) {
                adapter.mListener.onNameClick(powerRationing.getsId());
            }
        }
    }
}
