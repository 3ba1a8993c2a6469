/*
 * Switches the station report between month and year mode when the radio selection changes.
 * rb_month loads lastMonth, type "2" and the month rate type, and any other id loads currentYear,
 * type "1" and the year rate type. Afterwards it updates the shown date, resets the refresh state,
 * redraws the adapter if one exists and requests data.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.widget.RadioGroup;

import com.altania.wapp.R;

class RestrictedReportStationCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RestrictedReportStationFragment fragment;

    RestrictedReportStationCheckedListener(RestrictedReportStationFragment restrictedReportStationFragment) {
        this.fragment = restrictedReportStationFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_month) {
            fragment.mDate = fragment.lastMonth;
            fragment.mDateType = "2";
            fragment.showRateType = fragment.lastMonthShowRateType;
            // The flag is cleared here, so showRateType is forced to 1 only on the first switch to
            // month; later switches restore lastMonthShowRateType.
            if (fragment.isFirstCheckMonth) {
                fragment.showRateType = 1;
                fragment.isFirstCheckMonth = false;
            }
        } else {
            fragment.mDate = fragment.currentYear;
            fragment.mDateType = "1";
            fragment.showRateType = fragment.lastYearShowRateType;
        }
        fragment.setShowDate(fragment.mDate);
        fragment.resetRefreshStatues();
        if (fragment.mAdapter != null) {
            fragment.mAdapter.notifyDataSetChanged();
        }

        fragment.requestData();
    }
}
