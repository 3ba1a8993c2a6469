/*
 * Switches the activity between monthly and yearly reporting when the radio selection changes. The
 * month button sets type 2 and any other button sets type 1; the label then shows the date stored
 * for that type, and the report reloads from page 1.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.widget.RadioGroup;

import com.altania.wapp.R;

class DateTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final RestrictedActivity activity;

    DateTypeCheckListener(RestrictedActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_month) {
            activity.mDateType = 2;
            activity.setShowDate(activity.currentMonthDate);
        } else {
            activity.mDateType = 1;
            activity.setShowDate(activity.currentYearDate);
        }
        activity.resetRefreshStatus();
    }
}
