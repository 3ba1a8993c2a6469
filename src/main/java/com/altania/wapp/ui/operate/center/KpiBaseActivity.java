/*
 * Base activity for KPI screens with a day, month, year and all-time period selector, where each
 * period has a label, an indicator image and divider lines between them. A subclass calls init
 * after setting its content view so that the lookups find the widgets; setCurPeriod then clears
 * every period through resetTimePeriod and highlights the chosen one.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;

public abstract class KpiBaseActivity  extends Activity{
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
     * Must run after the layout is set, because findViewById returns null for ids that are missing
     * from the current content view.
     */
    protected void init(){
        mDayPeriod = (TextView) findViewById(R.id.tv_time_period_day);
        mMonthPeriod = (TextView)findViewById( R.id.tv_time_period_month);
        mYearPeriod = (TextView)findViewById( R.id.tv_time_period_year);
        mAllPeriod = (TextView)findViewById(R.id.tv_time_period_all);

        mDayPeriodImg = (ImageView) findViewById(R.id.iv_time_period_day);
        mMonthPeriodImg = (ImageView)findViewById(R.id.iv_time_period_month);
        mYearPeriodImg = (ImageView)findViewById(R.id.iv_time_period_year);
        mAllPeriodImg = (ImageView)findViewById(R.id.iv_time_period_all);

        mGap1 = findViewById(R.id.line_gap1);
        mGap2 = findViewById(R.id.line_gap2);
        mGap3 = findViewById(R.id.line_gap3);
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
     * Resets first, so exactly one indicator is visible and one label white after the call,
     * provided the two views passed in belong to the same period.
     */
    protected void setCurPeriod(TextView textView, ImageView imgView) {
        resetTimePeriod();
        imgView.setVisibility(View.VISIBLE);
        textView.setTextColor(getResources().getColor(
                R.color.common_white));
    }
}
