/*
 * Shows a station's environmental report: the values from getReductionCO2 and getReductionCoal for
 * a chosen period, drawn as two animated lines over one shared axis and also listed in a table.
 * Each resume, and each tap on a period button, sends a request through OperationMgr with the
 * current statisticUnit and the station id from the intent. The reply reaches handler, which drops
 * replies for a period no longer selected, scales the values, feeds the chart and gives the same
 * arrays to EnvironmentReportAdapter. The progress dialog is counted up once per request and down
 * once per reply or failed send. Pending tasks are cancelled on pause.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.EvmRetMsg;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

public class EnvironmentReportActivity extends KpiBaseActivity implements View.OnClickListener {
    private final static String TAG = "EnvironmentReportActivity";
    private Context mContext;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mReportCallOut;
    private TextView mReportValue1;
    private TextView mReportValue2;
    private RelativeLayout mChartLayout;
    private SidewaysView mCoordinateView;
    private AnimationLine mCo2Line;
    private AnimationLine mCoalLine;
    private TextView mUpdateTime;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private OperationMgr mOperationMgr;
    private EnvironmentReportAdapter mAdapter;
    private ScrollView mScrollView;
    /**
     * Server address, read once when the activity is constructed; every request from this screen
     * goes to it.
     */
    private String mUrl = SvrVarietyLocalData.getInstance().getCenterIP();
    private String mStationId;
    /**
     * Period granularity sent with each request and compared with each reply. It starts as MONTH,
     * which matches the year button, and the period buttons change it.
     */
    private StatisticUnit statisticUnit = StatisticUnit.MONTH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.environment_report_layout);
        mContext = this;

        init();
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
        mOperationMgr = OperationMgr.getInstance();

        mChartLayout = (RelativeLayout) findViewById(R.id.common_ly_report);
        mBack = (ImageView) findViewById(R.id.common_iv_back_bt);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_common_title_text);
        mTitle.setText(getResources().getString(R.string.environment_report));
        mUpdateTime = (TextView) findViewById(R.id.tv_common_time);
        TextView mCo2Emission = (TextView) findViewById(R.id.tv_legend_co2_emission);
        mReportCallOut = (TextView) findViewById(R.id.tv_report_callout);
        mReportValue1 = (TextView) findViewById(R.id.tv_left_value_1);
        mReportValue2 = (TextView) findViewById(R.id.tv_left_value_2);
        mCo2Emission.setText(Utils.str2SubscriptSpan(
                getResources().getString(R.string.co2_emission_no_unit), 2, 3, 0.5f));
        ImageView shareMenu = (ImageView) findViewById(R.id.head_menu);
        shareMenu.setBackgroundResource(R.drawable.icon_share_whitecolor);
        shareMenu.setOnClickListener(this);

        mDayPeriod.setOnClickListener(this);
        mMonthPeriod.setOnClickListener(this);
        mYearPeriod.setOnClickListener(this);
        mAllPeriod.setOnClickListener(this);

        ProfitListView listView = (ProfitListView) findViewById(R.id.lv_table);
        listView.setFocusable(false);
        mScrollView = (ScrollView) findViewById(R.id.sl_scrollview);
        mAdapter = new EnvironmentReportAdapter(this);
        listView.setAdapter(mAdapter);
        mGap2.setVisibility(View.INVISIBLE);
        mGap3.setVisibility(View.INVISIBLE);

        // getStringExtra gives null when the intent has no such extra; the value is passed as is
        // into every request.
        mStationId = getIntent().getStringExtra("OPERATION_ID");
        // report: coordinate, lines
        mCoordinateView = new SidewaysView(this);
        mCo2Line = new AnimationLine(this);
        mCoalLine = new AnimationLine(this);

        // The chart views are stacked in the order they are added, so the axis is drawn first and
        // the coal line lies on top of the CO2 line.
        mChartLayout.removeAllViews();
        mChartLayout.addView(mCoordinateView);
        mChartLayout.addView(mCo2Line);
        mChartLayout.addView(mCoalLine);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Returns to the top on each resume, because the content below is about to be replaced.
        mScrollView.smoothScrollTo(0, 0);
        // Data is reloaded on every resume, because onPause cancels any request still in flight.
        getEVMData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // Cancels the manager's pending tasks so that no reply arrives after the screen is left;
        // onResume requests the data again.
        OperationMgr.getInstance().cancelAllTask();
    }

    private void getEVMData() {
        // show and plus raise the dialog's pending count. The handler lowers it once per message,
        // and a send that fails lowers it here, so each request is balanced exactly once.
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        Log.i(TAG, "ready to request environment");
        // The request carries the current period, the station id and the send time. Its reply
        // comes back through handler, which was created on the main thread.
        if (!mOperationMgr.request(handler, mUrl,
                new OptMsgHead(ReqType.ENVIRONMENT, statisticUnit, mStationId,
                                System.currentTimeMillis()))) {
            mCustomProgressDialogManager.decrease();
        }
        Log.i(TAG, "EVM " + statisticUnit.name() + " data request already send");
    }

    @Override
    public void onClick(View v) {
        // Each period button selects the next finer unit: day shows HOUR points, month DAY, year
        // MONTH and all YEAR. The unit is set before getEVMData, so both the request and the
        // stale-reply check use the new value.
        switch (v.getId()) {
            case R.id.common_iv_back_bt:
                finish();
                break;
            case R.id.tv_time_period_day:
                statisticUnit = StatisticUnit.HOUR;
                setCurPeriod(mDayPeriod, mDayPeriodImg);
                mGap1.setVisibility(View.INVISIBLE);
                getEVMData();
                break;
            case R.id.tv_time_period_month:
                statisticUnit = StatisticUnit.DAY;
                setCurPeriod(mMonthPeriod, mMonthPeriodImg);
                mGap1.setVisibility(View.INVISIBLE);
                mGap2.setVisibility(View.INVISIBLE);
                getEVMData();
                break;
            case R.id.tv_time_period_year:
                statisticUnit = StatisticUnit.MONTH;
                setCurPeriod(mYearPeriod, mYearPeriodImg);
                mGap2.setVisibility(View.INVISIBLE);
                mGap3.setVisibility(View.INVISIBLE);
                getEVMData();
                break;
            case R.id.tv_time_period_all:
                statisticUnit = StatisticUnit.YEAR;
                setCurPeriod(mAllPeriod, mAllPeriodImg);
                mGap3.setVisibility(View.INVISIBLE);
                getEVMData();
                break;
            case R.id.head_menu: {
                // Hands the top bar and the scrolling content to the share dialog.
                View id_top = (View) findViewById(R.id.id_top);
                Utils.showShareDialog(mContext, id_top, mScrollView);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Receives OperationMgr replies on the main thread. Every message, whatever its type, lowers
     * the dialog count once, to match the one plus made per request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mCustomProgressDialogManager.decrease();

            if (msg.obj instanceof EvmRetMsg) {
                EvmRetMsg enMsg = (EvmRetMsg) msg.obj;
                if (ServerRet.OK == enMsg.getRetCode()) {
                    // A response for a period other than the selected one is out of date.
                    if (enMsg.getStatisticUnit() != statisticUnit) {
                        return;
                    }
                    try {
                        Log.i(TAG, "EvmRetMsg is parsing");
                        // Both series become double arrays and share one y scale: maxValue is the
                        // larger of the two maxima. For example, a CO2 maximum of 120.5 and a coal
                        // maximum of 48 give 120.5 for the callout, the axis and both lines.
                        double[] co2Values = Utils.getPoint2DoubleArray(enMsg.getReductionCO2());
                        double[] coalValues = Utils.getPoint2DoubleArray(enMsg
                                .getReductionCoal());
                        double co2Emission = Utils.getMaxFromArray(co2Values);
                        double coalConvert = Utils.getMaxFromArray(coalValues);
                        double maxValue = co2Emission > coalConvert ? co2Emission : coalConvert;

                        // The label count follows the longer series. For example, 24 CO2 values
                        // and 23 coal values give 24 labels.
                        int count = co2Values.length > coalValues.length ? co2Values.length
                                : coalValues.length;
                        // Labels are built before the YEAR reversal below, so they stay in
                        // ascending year order while the value arrays are reversed.
                        String[] unit = handleUnit(count);
                        mReportCallOut.setText(NumberFormatPresident.numberFormatGt(maxValue,
                                "###,##0.00", "###,##0.00", getResources().getString(
                                        R.string.environment_unit)));
                        // Fills the two left-hand axis labels from the same maximum used for the
                        // lines.
                        Utils.setCalibration2(mContext, mReportValue1, mReportValue2, maxValue);

                        // Only yearly series are reversed. The reversed arrays are the ones that
                        // both createReport and the adapter receive.
                        if (StatisticUnit.YEAR == statisticUnit) {
                            co2Values = Utils.reverseIntArray(co2Values);
                            coalValues = Utils.reverseIntArray(coalValues);
                        }
                        // Passes the reply's unit, which equals statisticUnit after the check
                        // above.
                        createReport(enMsg.getStatisticUnit(), co2Values, coalValues, maxValue);
                        mUpdateTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils
                                .timeServerToMobile(enMsg.getUpdataTime())));
                        // setting adapter.
                        mAdapter.setData(com.altania.wapp.ui.common.Utils.transItems(unit,
                                getResources().getStringArray(R.array.time_period_key),
                                co2Values, coalValues), statisticUnit);

                    } catch (Exception e) {
                        // Any exception while parsing or drawing is only logged, and the screen
                        // keeps what it showed before.
                        Log.e(TAG, "fatal error", e);
                    }
                } else if (ServerRet.CLIENT_ABORT_REQUEST == enMsg.getRetCode()) {
                    // An aborted request is only logged; nothing is retried here.
                    Log.i(TAG, "CLIENT_ABORT_REQUEST");
                } else {
                    Log.i(TAG, "load_data_failed");
                }
            }
        }

        // Gives the axis view and both lines the same padding and maxValue, so points of both
        // series line up with the axis. The animation length is derived from the CO2 series alone,
        // and both lines use it, so they run in step.
        private void createReport(StatisticUnit unit, double[] co2Values, double[] coalValues,
                double maxValue) {
            final long duration = Utils.getAnimationDuration(
                    Utils.getValidIndex(co2Values), co2Values.length);
            final float left = Utils.getScaleWidth(EnvironmentReportActivity.this, 0);
            final float bottom = Utils.getScaleHeight(EnvironmentReportActivity.this, 28);
            final float top = Utils.getScaleHeight(EnvironmentReportActivity.this, 25);

            mCoordinateView.setAnimationPadding(left, top, left, bottom);
            mCoordinateView.setMaxValueY((float) maxValue);
            // The axis point count is taken from the CO2 array only.
            mCoordinateView.setPointLength(co2Values.length);
            mCoordinateView.setLineSize(0.5f);
            mCoordinateView.setLineColor(getResources().getColor(R.color.line_color));
            // Axis labelling reuses ProfitReportActivity's coordinate adapter for the given unit.
            mCoordinateView.setCoordinateAdapter(new ProfitReportActivity.CoordinateAdapter(unit));
            mCoordinateView.setTextColor(getResources().getColor(
                    R.color.textview_text_group_sumpower));
            mCoordinateView.invalidate();

            mCo2Line.setAnimationPadding(left, top, left, bottom);
            mCo2Line.setMaxValueY((float) maxValue);
            // Both lines get the same start delay of 500 and the same duration, so they start and
            // end together.
            mCo2Line.setAnimationStartDelay(500);
            mCo2Line.setAnimationDuration(duration);
            mCo2Line.setPaintColor(getResources().getColor(R.color.line2_color));
            mCo2Line.setAnimationLineListener(mAnimationCo2LineListener);
            mCo2Line.setLinesValues(co2Values);

            mCoalLine.setAnimationPadding(left, top, left, bottom);
            mCoalLine.setMaxValueY((float) maxValue);
            mCoalLine.setAnimationStartDelay(500);
            mCoalLine.setAnimationDuration(duration);
            mCoalLine.setPaintColor(getResources().getColor(R.color.line_color));
            mCoalLine.setAnimationLineListener(mAnimationCoalLineListener);
            mCoalLine.setLinesValues(coalValues);

        }
    };

    /**
     * CO2 line: a point whose value isDoubleMinValue accepts is skipped, and every other point is
     * marked with a triangle drawn in line2_color and white.
     */
    private AnimationLineListener mAnimationCo2LineListener = new AnimationLineListener() {
        @Override
        public boolean isPointEnable(int index, double pointValue) {
            return !Utils.isDoubleMinValue(pointValue);
        }

        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordCurrent,
                ValuePoint prePoint, int index, Paint paint, double value) {
            Path path = new Path();
            com.altania.ui.overlayview.common.Utils.drawTriangle(canvas, coordCurrent, path,
                    prePoint, line.getPointRadius(), paint, line.getRingWidth(),
                    getResources().getColor(R.color.line2_color), Color.WHITE);
        }
    };

    /**
     * Coal line: points are filtered by the same rule as the CO2 line, but they are marked with
     * ring circles in line_color and white.
     */
    private AnimationLineListener mAnimationCoalLineListener = new AnimationLineListener() {
        @Override
        public boolean isPointEnable(int index, double pointValue) {
            return !Utils.isDoubleMinValue(pointValue);
        }

        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordCurrent,
                ValuePoint prePoint, int index, Paint paint, double value) {
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, prePoint, line
                    .getPointRadius(), line.getRingWidth(), getResources().getColor(R.color.line_color), 
                    Color.WHITE);
        }
    };

    /*
     * 函数名: handleUnit 描述: 数据项时间单位处理 输入: [count]：数据项个数 返回: String[]
     */
    private String[] handleUnit(int count) {
        // For a unit outside the four cases below, the array keeps count null entries, and the
        // table then prints them as "null".
        String[] arry = new String[count];

        if (StatisticUnit.DAY == statisticUnit || StatisticUnit.MONTH == statisticUnit) {
            arry = handleDayMonth(count);
        }

        if (StatisticUnit.HOUR == statisticUnit) {
            arry = handleHours(count);
        }

        if (StatisticUnit.YEAR == statisticUnit) {
            arry = handleYear(count);
        }

        return arry;
    }

    /*
     * 函数名: handleDayMonth 描述: 日和月变化情况 输入: [count]：数据项个数 返回: String[]
     */
    private String[] handleDayMonth(int count) {
        String[] arry = new String[count];

        for (int i = 0; i < count; i++) {
            // This parses as (i + 1) + "", so count 3 gives "1", "2", "3".
            arry[i] = i + 1 + "";
        }

        return arry;
    }

    /*
     * 函数名: handleHours 描述: 小时变化情况 输入: [count]：数据项个数 返回: String[]
     */
    private String[] handleHours(int count) {
        String[] arry = new String[count];
        for (int i = 0; i < count; i++) {
            // Hours start at 0: count 3 gives "0", "1", "2".
            arry[i] = i + "";
        }

        return arry;
    }

    /*
     * 函数名: handleYear 描述: 年变化情况 输入: [count]：数据项个数 返回: String[]
     */
    private String[] handleYear(int count) {
        String[] arry = new String[count];
        String curYear = Utils.getNowYear(); // 如 2012
        // The last label is the current year. With count 3 and current year Y, the labels are for
        // Y-2, Y-1 and Y.
        int minYear = Integer.parseInt(curYear) - count + 1;

        for (int i = 0; i < count; i++) {
            // substring(2) keeps the last two digits of a four-digit year.
            arry[i] = (minYear + i + "").substring(2);
        }

        return arry;
    }
    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing, for example when the screen closes before a
        // reply lowers the count, so the dialog does not outlive the activity's window.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
