/*
 * Click listener that shows DefectCommitActivity's datePicker, which must already exist when the
 * click arrives.
 */
package com.altania.wapp.ui.maintain.defects;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
	
	final DefectCommitActivity activity;
	
	DatePickerClickListener(DefectCommitActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.datePicker.show();
	}

}
