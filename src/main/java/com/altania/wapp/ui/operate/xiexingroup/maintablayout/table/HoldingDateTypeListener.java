/*
 * Reconfigures the holding report when the year/month radio selection changes. It sets mDate,
 * mDateType, the date prompt and showRateType, resets the refresh state, refreshes both adapters
 * and requests new data.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.widget.RadioGroup;

import com.altania.wapp.R;

class HoldingDateTypeListener implements RadioGroup.OnCheckedChangeListener {
    final RestrictedReportHoldingFragment fragment;

    HoldingDateTypeListener(RestrictedReportHoldingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rb_month is treated as the year option.
        if (checkedId == R.id.rb_month) {
            fragment.mDate = fragment.lastMonth;
            fragment.mDateType = "2";
            fragment.tvDateCheck.setText("请选择年月");
            // This restores the saved month display type. The check below overrides it with 1 only
            // on the first switch to month.
            fragment.showRateType = fragment.lastMonthShowRateType;
            //第一次切换到按月查询时使用默认显示类型
            if (fragment.isFirstCheckMonth) {
                fragment.showRateType = 1;
                fragment.isFirstCheckMonth = false;
            }
        } else {
            fragment.mDate = fragment.currentYear;
            fragment.mDateType = "1";
            fragment.tvDateCheck.setText("请选择年");
            fragment.showRateType = fragment.lastYearShowRateType;
        }
        fragment.setShowDate(fragment.mDate);
        //重置刷新状态
        fragment.resetRefreshStatus();
        // Both adapters are null-checked because they may not exist yet. They are notified before
        // requestData, so the current rows redraw with the new settings while the request is
        // pending.
        if (null != fragment.mAdapter) {
            fragment.mAdapter.notifyDataSetChanged();
        }
        if(null != fragment.mAdapterName){
            fragment.mAdapterName.notifyDataSetChanged();
        }
        fragment.requestData();
    }
}
