/*
 * Reconfigures the province report when the year/month radio selection changes. It sets mDate,
 * mDateType and showRateType, resets the refresh state, refreshes the single adapter and requests
 * new data. Unlike the holding version, it does not change any prompt text.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.widget.RadioGroup;

import com.altania.wapp.R;

class ProvinceDateTypeListener implements RadioGroup.OnCheckedChangeListener {
    final RestrictedReportProvinceFragment fragment;

    ProvinceDateTypeListener(RestrictedReportProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_month) {
            fragment.mDate = fragment.lastMonth;
            fragment.mDateType = "2";
            // This restores the saved month display type. The check below replaces it with 1 only
            // the first time month is chosen.
            fragment.showRateType = fragment.lastMonthShowRateType;
            //第一次切换到按月查询时使用默认显示类型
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
        //重置刷新状态
        fragment.resetRefreshStatus();
        // mAdapter may not exist yet, and notifying it before requestData redraws the current rows
        // with the new settings.
        if (null != fragment.mAdapter) {
            fragment.mAdapter.notifyDataSetChanged();
        }
        fragment.requestData();
    }
}
