package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

/**
 * The date is yyyy, yyyyMM or yyyyMMdd depending on the picker mode, or empty.
 */
public interface OnDateCheckListner {
    /**
     * 日期选择回调
     *
     * @param date 时间
     */
    void onDateChecked(String date);
}
