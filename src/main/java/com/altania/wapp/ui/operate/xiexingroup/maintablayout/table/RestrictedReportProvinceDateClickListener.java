/*
 * Opens the date popup that matches the province fragment's current date type. Type "2" uses the
 * month window and type "1" the year window, each anchored at the clicked view and given the
 * current date and type. Any other type opens nothing.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;

class RestrictedReportProvinceDateClickListener implements View.OnClickListener {

    final RestrictedReportProvinceFragment fragment;

    RestrictedReportProvinceDateClickListener(RestrictedReportProvinceFragment restrictedReportProvinceFragment) {
        this.fragment = restrictedReportProvinceFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mDateType.equals("2")) {
            fragment.mDateWindowMonth.showPopupWindow(v, fragment.mDate, fragment.mDateType);
        } else if (fragment.mDateType.equals("1")) {
            fragment.mDateWindowYear.showPopupWindow(v, fragment.mDate, fragment.mDateType);
        }
    }
}
