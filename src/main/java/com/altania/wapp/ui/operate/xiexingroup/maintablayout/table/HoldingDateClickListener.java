/*
 * Opens the month or year picker for the holding report, passing the current mDate and mDateType
 * to the window.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class HoldingDateClickListener implements View.OnClickListener {
    final RestrictedReportHoldingFragment fragment;

    HoldingDateClickListener(RestrictedReportHoldingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A dateType other than "1" or "2" opens no window.
        if (fragment.mDateType.equals("2")) {
            fragment.mDateWindowMonth.showPopupWindow(v, fragment.mDate, fragment.mDateType);
        } else if (fragment.mDateType.equals("1")) {
            fragment.mDateWindowYear.showPopupWindow(v, fragment.mDate, fragment.mDateType);
        }
    }
}
