/*
 * Forwards a tap on a completion-rate row's name to the adapter's mNameClickListener, passing the
 * row's sId.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.view.View;

import com.altania.wapp.business.group.GroupCompletionRateBean;

class PlanApprochNameItemClickListener implements View.OnClickListener {
	final GroupCompletionRateBean.CompletionRate rate;
	final PlanApprochNameAdapter adapter;
	PlanApprochNameItemClickListener(PlanApprochNameAdapter adapter,GroupCompletionRateBean.CompletionRate rate){
		this.adapter = adapter;
		this.rate = rate;
	}
	@Override
	public void onClick(View v) {
		// Only rows of type 1 react, and nothing happens when the adapter has no name listener
		// set.
		if (rate.getType() == 1) {
			if (adapter.mNameClickListener != null) {
				adapter.mNameClickListener.onNameClick(rate.getsId());
			}
		}
	}

}
