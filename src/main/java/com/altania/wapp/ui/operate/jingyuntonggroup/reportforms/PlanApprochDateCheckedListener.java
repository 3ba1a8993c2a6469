/*
 * Switches the report between month (mDateType 2) and year (mDateType 1) when the radio group
 * changes. It shows the date kept for that period, then resets the refresh state.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.widget.RadioGroup;

import com.altania.wapp.R;

class PlanApprochDateCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	final PlanApprochActivity activity;
	
	PlanApprochDateCheckedListener(PlanApprochActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than rb_month is treated as year.
		if(checkedId == R.id.rb_month){
			
			activity.mDateType = 2;
			
			activity.setShowDate(activity.currentMonthDate);
			
		} else {
			
			activity.mDateType = 1;
			
			activity.setShowDate(activity.currentYearDate);
			
		}
		activity.resetRefreshState();
	}
}
