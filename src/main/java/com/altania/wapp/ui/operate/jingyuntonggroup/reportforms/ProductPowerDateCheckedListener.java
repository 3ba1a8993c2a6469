/*
 * Switches the report period when the radio group changes: month sets mDateType 2, year sets 1,
 * and any other id sets 3 (day). It then shows the date kept for that period and resets the
 * refresh status.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.widget.RadioGroup;

import com.altania.wapp.R;

class ProductPowerDateCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	final ProductPowerActivity activity;
	
	ProductPowerDateCheckedListener(ProductPowerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.rb_month){
			
			activity.mDateType = 2;
			
			activity.setShowDate(activity.currentMonthDate);
			
		} else if (checkedId == R.id.rb_year){
			
			activity.mDateType = 1;
			
			activity.setShowDate(activity.currentYearDate);
			
		}else {
			
			// Reached for every checked id other than rb_month and rb_year.
			activity.mDateType = 3;
			
			activity.setShowDate(activity.currentDayDate);
		}
		activity.resetRefreshStatus();
	}
}
