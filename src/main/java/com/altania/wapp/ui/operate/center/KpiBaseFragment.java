/*
 * Fragment version of the KPI period selector: init binds the day, month, year and all-time
 * labels, indicators and dividers from a given root view, and setCurPeriod clears every period
 * before highlighting one. It also builds a cancelable spinner dialog carrying a fixed loading
 * message for subclasses to show while data loads.
 */
package com.altania.wapp.ui.operate.center;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;

public abstract class KpiBaseFragment extends Fragment {
    protected TextView mDayPeriod;

    protected TextView mMonthPeriod;

    protected TextView mYearPeriod;

    protected TextView mAllPeriod;

    protected ImageView mDayPeriodImg;

    protected ImageView mMonthPeriodImg;

    protected ImageView mYearPeriodImg;

    protected ImageView mAllPeriodImg;

    protected View mGap1;

    protected View mGap2;

    protected View mGap3;

    /**
     * Null until createProgressDialogPrompt runs; subclasses show and dismiss it themselves.
     */
    protected ProgressDialog mDialog;

    private static final String INFO = "正在为您努力加载...";

    /**
     * Takes the fragment's root view, so it can run in onViewCreated or right after inflating in
     * onCreateView.
     */
    protected void init(View view){
        mDayPeriod = (TextView) view.findViewById(R.id.tv_time_period_day);
        mMonthPeriod = (TextView)view.findViewById( R.id.tv_time_period_month);
        mYearPeriod = (TextView)view.findViewById( R.id.tv_time_period_year);
        mAllPeriod = (TextView)view.findViewById(R.id.tv_time_period_all);

        mDayPeriodImg = (ImageView) view.findViewById(R.id.iv_time_period_day);
        mMonthPeriodImg = (ImageView)view.findViewById(R.id.iv_time_period_month);
        mYearPeriodImg = (ImageView)view.findViewById(R.id.iv_time_period_year);
        mAllPeriodImg = (ImageView)view.findViewById(R.id.iv_time_period_all);

        mGap1 = view.findViewById(R.id.line_gap1);
        mGap2 = view.findViewById(R.id.line_gap2);
        mGap3 = view.findViewById(R.id.line_gap3);
    }
    /**
     * 清空所有时间段状态
     */
    protected void resetTimePeriod() {
        mDayPeriodImg.setVisibility(View.INVISIBLE);
        mDayPeriod
                .setTextColor(getResources().getColor(R.color.time_period_unselected));

        mMonthPeriodImg.setVisibility(View.INVISIBLE);
        mMonthPeriod
                .setTextColor(getResources().getColor(R.color.time_period_unselected));

        mYearPeriodImg.setVisibility(View.INVISIBLE);
        mYearPeriod
                .setTextColor(getResources().getColor(R.color.time_period_unselected));

        mAllPeriodImg.setVisibility(View.INVISIBLE);
        mAllPeriod
                .setTextColor(getResources().getColor(R.color.time_period_unselected));

        mGap1.setVisibility(View.VISIBLE);
        mGap2.setVisibility(View.VISIBLE);
        mGap3.setVisibility(View.VISIBLE);
    }

    /**
     * Resets first, so only the passed indicator stays visible and only the passed label turns
     * white.
     */
    protected void setCurPeriod(TextView textView, ImageView imgView) {
        resetTimePeriod();
        imgView.setVisibility(View.VISIBLE);
        textView.setTextColor(getResources().getColor(
                R.color.common_white));
    }

    /**
     * 创建进度条样式对话框
     */
    protected void createProgressDialogPrompt() {
        mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage(INFO);
        // Cancelable, so the back key can dismiss the dialog while loading continues.
        mDialog.setCancelable(true);
    }
}
