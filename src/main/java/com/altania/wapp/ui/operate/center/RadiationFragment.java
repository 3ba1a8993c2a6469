/*
 * Loads one operation's grid-connected power, theoretical power and radiation figures for a chosen
 * period and shows them as a layered chart above a table. requestData shows a progress dialog,
 * highlights the period tab, rewrites the first table header and sends a request through
 * OperationMgr with the fragment's handler. When the reply arrives, the handler cleans and
 * rescales the arrays, computes per-point differences, keys every column by its header in mData,
 * then configures the axis view, bar and three lines and refreshes the table adapter.
 * Double.MIN_VALUE marks a missing value in every array, and each chart layer and table cell
 * checks for it.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.ui.overlayview.animationview.AnimationBar;
import com.altania.ui.overlayview.animationview.AnimationBarListener;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.GeneratingPowerRetMsg;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The period tab views, their indicator images, the mGap views, init and setCurPeriod are not
 * declared here, so they come from KpiBaseFragment.
 */
public class RadiationFragment extends KpiBaseFragment implements View.OnClickListener {
    private static final String TAG = "Radiation report";
    /* 单位是年的下标 */
    private static final int UNITYEAR = 1;
    /* 单位不是年的下标 */
    private static final int UNITOTHER = 0;
    private RelativeLayout mReportContainer;
    /**
     * Fallback headers only: onCreateView replaces the array with a resource array, and the setBtn
     * methods rewrite index 0 for each period. The entries double as the keys of mData, so the
     * header strings and the data lookup must stay in step.
     */
    private String[] mTitle = {"月份", "上网电量(kWh)", "理论发电量(kWh)", "辐照强度(Mj/m²)", "最大差值(kWh)"};

    private TextView mTime;
    private TextView mRadiationTv;
    private TextView mGridPowerTv;
    private TextView mPowerValue1;
    private TextView mPowerValue2;
    private TextView mRadiationValue1;
    private TextView mRadiationValue2;
    private ProfitListView mTable;
    private TableAdapter mTableAdapter;
    private AnimationBar mRadiationBar;
    private AnimationLine mDifferentLine;
    private AnimationLine mGridPowerLine;
    private AnimationLine mTheoryGridPowerLine;
    ScrollView mScrollView;
    /**
     * The server address is read once, when the fragment is constructed, and every later request
     * reuses it.
     */
    private String mUrl = SvrVarietyLocalData.getInstance().getCenterIP();
    private CustomProgressDialogManager mCustomProgressDialog;
    private OperationMgr mOperationMgr = OperationMgr.getInstance();
    /**
     * Set only at the end of onCreateView, so setUserVisibleHint and onResume send no request
     * before the views they fill exist.
     */
    public boolean hasView = false;
    /**
     * Maps each table header to its column array: the unit labels as String[] and the four numeric
     * columns as double[]. It is rebuilt on each successful reply.
     */
    private Map<String, Object> mData = new HashMap<String, Object>();
    /** 当前页签对应的统计单位 */
    private StatisticUnit mStatisticUnit = StatisticUnit.MONTH;
    private SidewaysView mCoordinateView;
    /**
     * Indices whose difference value is the missing-value sentinel; createReport refills it and
     * the difference line's isPointEnable reads it.
     */
    private List<Integer> mIsContainInValidatePointOnPos = new ArrayList<Integer>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The dialog is created here so that it already exists when onCreateView sends the first
        // request and shows it.
        mCustomProgressDialog = new CustomProgressDialogManager(activity, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.umengOnPageEnd("单电站-辐照量");
        // cancelAllTask is called on the shared OperationMgr singleton, so it is not limited to
        // this fragment's own requests.
        OperationMgr.getInstance().cancelAllTask();
    }

    /**
     * Uses the no-argument Handler constructor, so replies are delivered on the Looper of the
     * thread that constructs the fragment, and the view updates below run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The dialog is dismissed first, so any reply closes it, whether or not its data is
            // usable.
            if (null != mCustomProgressDialog) {
                mCustomProgressDialog.dismiss();
            }
            try {
                // Only a message with what 405 carrying a GeneratingPowerRetMsg is drawn; anything
                // else just closes the dialog via makeToast(true). Exceptions are logged so that a
                // bad reply cannot escape handleMessage.
                if (405 == msg.what && msg.obj instanceof GeneratingPowerRetMsg) {
                    createRadiationView((GeneratingPowerRetMsg) msg.obj);
                } else {
                    makeToast(true);
                }
            } catch (Exception e) {
                Log.e(TAG, WApplication.getContext().getResources().getString(R.string.loadDataFailed), e);
            }
        }

        // Turns a successful reply into chart and table content; an aborted request is only
        // logged, and any other return code closes the dialog.
        private void createRadiationView(GeneratingPowerRetMsg generatingPowerRetMsg) {
            if (ServerRet.OK == generatingPowerRetMsg.getRetCode()) {// 请求发电量信息
                Log.i(TAG, "generatingPowerRetMsg is parsing");

                double[] gridConnectedPower = generatingPowerRetMsg.getGridConnectedPower();
                double[] theoryPower = generatingPowerRetMsg.getTheoryPower();
                double[] radiationIntensity = generatingPowerRetMsg.getRadiationIntensity();

                // The power arrays go through getPoint0DoubleArray, and the radiation array
                // through getPoint2DoubleArray, whose pattern elsewhere in this class is two
                // decimal places.
                gridConnectedPower = Utils.getPoint0DoubleArray(gridConnectedPower);
                theoryPower = Utils.getPoint0DoubleArray(theoryPower);
                // Each valid radiation value is multiplied by 3.6 before rounding (for example 5.0
                // becomes 18.0), while sentinel entries stay Double.MIN_VALUE.
                radiationIntensity = arrayMultiplication(radiationIntensity, 3.6d);
                radiationIntensity = Utils.getPoint2DoubleArray(radiationIntensity);

                /*
                 * 服务器返回数据是按最新日期降序排列, 按年统计的报表, UI需要按最新日期升序排列,
                 * 需要对从服务器得到的数据进行逆序
                 */
                if (StatisticUnit.YEAR == generatingPowerRetMsg.getStatisticUnit()) {
                    gridConnectedPower = Utils.reverseIntArray(gridConnectedPower);
                    theoryPower = Utils.reverseIntArray(theoryPower);
                    radiationIntensity = Utils.reverseIntArray(radiationIntensity);
                }

                /* 获取每条曲线的电量的最大数据项数, 用其最大值 */
                int maxValue = getMaxValue(gridConnectedPower.length, theoryPower.length, radiationIntensity.length);

                // Labels are built for the longest array: year mode yields two-digit years ending
                // at the current year, and other units yield 0-based hour or 1-based day and month
                // numbers.
                String[] unitData = generatingPowerRetMsg.getStatisticUnit() == StatisticUnit.YEAR
                        ? getUnitData(maxValue, RadiationFragment.UNITYEAR,
                        StatisticUnit.YEAR) : getUnitData(maxValue, RadiationFragment.UNITOTHER,
                        generatingPowerRetMsg.getStatisticUnit());
                double[] differentData;
                try {
                    // An empty array comes back when the two power arrays differ in length; the
                    // table then shows the invalid-value text in the difference column.
                    differentData = getDiffData(gridConnectedPower, theoryPower);
                    // Columns are keyed by the current mTitle strings, which requestData already
                    // adjusted for this period, so the adapter can find them with the copy of
                    // mTitle passed below.
                    mData = com.altania.wapp.ui.common.Utils.transItems(unitData, mTitle, gridConnectedPower,
                            theoryPower, radiationIntensity, differentData);
                    // The server update time is converted to device time and then formatted for
                    // the timestamp label.
                    long time = Utils.timeServerToMobile(generatingPowerRetMsg.getUpdataTime());
                    mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(time));
                    double maxTheoryValue = Utils.getMaxFromArray(theoryPower);
                    double maxGridValue = Utils.getMaxFromArray(gridConnectedPower);
                    // One maximum covers both power series, so the theoretical and grid-connected
                    // lines share one vertical scale. For example, maxima of 800 and 950 give 950
                    // for the left label, the left calibration and every line.
                    double maxTheoryGridValue = maxTheoryValue > maxGridValue ? maxTheoryValue : maxGridValue;
                    double maxRadiation = Utils.getMaxFromArray(radiationIntensity);
                    mGridPowerTv.setText(NumberFormatPresident.numberFormatGt(maxTheoryGridValue, "###,###",
                            "###,##0.00", getResources().getString(R.string.kWh_point)));
                    // The left-axis tick labels follow the combined power maximum, and the
                    // right-axis labels follow the radiation maximum.
                    Utils.setCalibration(WApplication.getContext(), mPowerValue1, mPowerValue2,
                            maxTheoryGridValue, false);
                    mRadiationTv.setText(NumberFormatPresident.numberFormatGt(maxRadiation, "###,##0.00",
                            "###,##0.00", getResources().getString(R.string.MJ_m2)));
                    Utils.setCalibration2(WApplication.getContext(), mRadiationValue1, mRadiationValue2,
                            maxRadiation);
                    // The chart is built after the labels are set; any exception from it or from
                    // the table update lands in the catch below, so a partial redraw does not
                    // crash the handler.
                    createReport(gridConnectedPower, theoryPower, radiationIntensity, generatingPowerRetMsg
                            .getStatisticUnit(), maxTheoryGridValue);
                    // setAdapterData copies the entries and titles, and notifyDataSetChanged makes
                    // the list redraw with them.
                    mTableAdapter.setAdapterData(mData, mTitle);
                    mTableAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "fatal error", e);
                }
            } else if (ServerRet.CLIENT_ABORT_REQUEST == generatingPowerRetMsg.getRetCode()) {
                Log.i(TAG, "generatingPowerRetMsg CLIENT_ABORT_REQUEST");
            } else {
                // Any other return code counts as a failed load and closes the dialog.
                Log.i(TAG, "generatingPowerRetMsg is load_data_failed");
                makeToast(true);
            }
        }
    };

    /**
     * 差异值的曲线
     */
    private AnimationLineListener mAnimationDifferenceLineListener = new AnimationLineListener() {
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point, int index, Paint paint, double value) {
            // Draws the difference points as squares: a white filled rectangle, then a stroked
            // outline of the same size in line3_color, so the point reads as a hollow ring.
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect((int) point.getCanvasX() - line.getPointRadius(), (int) point.getCanvasY() - line.getPointRadius(),
                    (int) point.getCanvasX() + line.getPointRadius(), (int) point.getCanvasY() + line.getPointRadius(), paint);

            paint.setColor(getResources().getColor(R.color.line3_color));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getRingWidth());
            canvas.drawRect((int) (point.getCanvasX() - line.getPointRadius()), (int) (point.getCanvasY() - line.getPointRadius()),
                    (int) (point.getCanvasX() + line.getPointRadius()), (int) (point.getCanvasY() + line.getPointRadius()), paint);
        }

        @Override
        public boolean isPointEnable(int index, double value) {
            // Points are checked against the index list filled in createReport rather than against
            // the value passed in, so the positions where either power series was missing are
            // skipped.
            return !mIsContainInValidatePointOnPos.contains(index);
        }
    };

    /**
     * 理论发电量的曲线
     */
    private AnimationLineListener mAnimationTheoryLineListener = new AnimationLineListener() {
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point, int index, Paint paint, double value) {
            // Theoretical-power points are drawn as rings with a line_color border and a white
            // centre.
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, point,
                    line.getPointRadius(), line.getRingWidth(),
                    getResources().getColor(R.color.line_color), Color.WHITE);
        }

        @Override
        public boolean isPointEnable(int index, double value) {
            // A value equal to the missing-value sentinel is not drawn.
            return Utils.isDoubleMinValue(value) ? false : true;
        }
    };

    /** 上网电量的曲线 */
    private AnimationLineListener mAnimationGridPowerLineListener = new AnimationLineListener() {
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point, int index, Paint paint, double value) {
            // Grid-connected points are drawn as triangles; a new Path is made on every call and
            // passed to the drawing helper.
            Path path = new Path();
            com.altania.ui.overlayview.common.Utils.drawTriangle(canvas, coordinate, path, point,
                    line.getPointRadius(), paint, line.getRingWidth(),
                    getResources().getColor(R.color.line2_color), Color.WHITE);
        }

        @Override
        public boolean isPointEnable(int index, double value) {
            return Utils.isDoubleMinValue(value) ? false : true;
        }
    };

    private AnimationBarListener mAnimationBarListener = new AnimationBarListener() {
        public boolean isPointEnable(int index, double value) {
            // Radiation bars follow the same rule: a sentinel value is left undrawn.
            return Utils.isDoubleMinValue(value) ? false : true;
        }
    };

    /**
     * 获得两条线之间的差值，若有一条不存在, 则差值就无意义
     * @param array1
     * @param array2
     * @return
     */
    private double[] getDiffData(double[] array1, double[] array2) {
        // Both arrays must be non-null and of equal length, since each index is paired with the
        // same time bucket in the other.
        if (null != array1 && null != array2 && array1.length == array2.length) {
            double[] data = new double[array1.length];
            for (int i = 0; i < array1.length; i++) {
                // A difference is meaningful only when both inputs exist at that index; otherwise
                // the sentinel is carried forward.
                if ((array1[i] != Double.MIN_VALUE)
                        && (array2[i] != Double.MIN_VALUE)) {
                    // The absolute gap is used, so grid 120 against theory 150 and grid 150
                    // against theory 120 both give 30.
                    data[i] = Math.abs(array1[i] - array2[i]);
                } else {
                    data[i] = Double.MIN_VALUE;
                }
            }
            return data;
        } else {
            // The empty result gives a difference line with no points and the invalid-value text
            // in every difference cell.
            return new double[0];
        }
    }

    /**
     * 创建时间段对应的柱状图+折线图的报表
     * @param gridConnectedPower
     * @param theoryPower
     * @param radiationIntensity
     * @param statisticUnit
     * @param theoryPowerMax
     */
    private void createReport(double[] gridConnectedPower, double[] theoryPower, double[] radiationIntensity, StatisticUnit statisticUnit,
                              double theoryPowerMax) throws Exception {

        ProfitReportActivity.CoordinateAdapter coordinateAdapter;
        // The animation duration depends on the valid index returned for the grid-connected array
        // and on the array's length, so every layer animates over the same time span.
        long animationDuration = Utils.getAnimationDuration(Utils.getValidIndex(gridConnectedPower), gridConnectedPower.length);

        // Every layer gets identical padding values, so the axis, bars and lines line up on the
        // same drawing area.
        float animationPaddingLeft = Utils.getScaleWidth(getActivity(), 0);
        float animationPaddingRight = Utils.getScaleHeight(getActivity(), 28);
        float animationPaddingTop = Utils.getScaleHeight(getActivity(), 30);
        /*
         * 坐标系
         */
        mCoordinateView.setAnimationPadding(animationPaddingLeft, animationPaddingTop, animationPaddingLeft, animationPaddingRight);

        // The axis and all three lines use theoryPowerMax, which is the combined power maximum
        // passed in, while the bar scales to its own radiation maximum.
        mCoordinateView.setMaxValueY((float) (theoryPowerMax));
        mCoordinateView.setPointLength(gridConnectedPower.length);
        mCoordinateView.setLineSize(0.5f);
        mCoordinateView.setLineColor(getResources().getColor(R.color.line_color));
        // Axis labels come from ProfitReportActivity's adapter for the statistic unit; the point
        // count is the grid-connected array's length.
        coordinateAdapter = new ProfitReportActivity.CoordinateAdapter(statisticUnit);

        mCoordinateView.setCoordinateAdapter(coordinateAdapter);
        mCoordinateView.setTextColor(getResources().getColor(
                R.color.textview_text_group_sumpower));
        mCoordinateView.invalidate();
        /*
         * 辐照强度的柱状图
         */
        double maxValueRadiationIntensity = Utils.getMaxFromArray(radiationIntensity);
        // The bar's maximum is taken from the radiation values alone, so bar heights are
        // independent of the power scale.
        mRadiationBar.setAnimationPadding(animationPaddingLeft, animationPaddingTop, animationPaddingLeft, animationPaddingRight);
        mRadiationBar.setMaxValueY((float) maxValueRadiationIntensity);
        mRadiationBar.setAnimationStartDelay(500);
        mRadiationBar.setAnimationDuration(animationDuration);
        mRadiationBar.setPaintColor(getResources().getColor(R.color.bar_color));
        mRadiationBar.setAnimationBarListener(mAnimationBarListener);
        mRadiationBar.setBarsValue(radiationIntensity);
        /*
         * 理论发电量的曲线
         */
        mTheoryGridPowerLine.setAnimationPadding(animationPaddingLeft, animationPaddingTop, animationPaddingLeft, animationPaddingRight);
        // The 500 ms start delay and the shared duration are repeated on every layer, so the bars
        // and lines start and finish together.
        mTheoryGridPowerLine.setMaxValueY((float) theoryPowerMax);
        mTheoryGridPowerLine.setAnimationStartDelay(500);
        mTheoryGridPowerLine.setAnimationDuration(animationDuration);
        mTheoryGridPowerLine.setPaintColor(getResources().getColor(R.color.line_color));
        mTheoryGridPowerLine.setAnimationLineListener(mAnimationTheoryLineListener);
        mTheoryGridPowerLine.setLinesValues(theoryPower);
        /*
         * 上网电量的曲线
         */
        mGridPowerLine.setAnimationPadding(animationPaddingLeft, animationPaddingTop, animationPaddingLeft, animationPaddingRight);
        mGridPowerLine.setMaxValueY((float) theoryPowerMax);
        mGridPowerLine.setAnimationStartDelay(500);
        mGridPowerLine.setAnimationDuration(animationDuration);
        mGridPowerLine.setPaintColor(getResources().getColor(R.color.line2_color));
        mGridPowerLine.setAnimationLineListener(mAnimationGridPowerLineListener);
        mGridPowerLine.setLinesValues(gridConnectedPower);
        /*
         * 差异值的曲线
         */
        double[] differentData = getDiffData(gridConnectedPower, theoryPower);
        // The list is cleared before refilling, or indices from an earlier period would still hide
        // points in this one.
        mIsContainInValidatePointOnPos.clear();
        for (int i = 0; i < differentData.length; i++) {
            if (differentData[i] == Double.MIN_VALUE) {
                mIsContainInValidatePointOnPos.add(i);
            }
        }
        // The difference line is configured last and uses the same vertical scale as the power
        // lines.
        mDifferentLine.setAnimationPadding(animationPaddingLeft, animationPaddingTop, animationPaddingLeft, animationPaddingRight);
        mDifferentLine.setMaxValueY((float) theoryPowerMax);
        mDifferentLine.setAnimationStartDelay(500);
        mDifferentLine.setAnimationDuration(animationDuration);
        mDifferentLine.setPaintColor(getResources().getColor(R.color.line3_color));
        mDifferentLine.setAnimationLineListener(mAnimationDifferenceLineListener);
        mDifferentLine.setLinesValues(differentData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated without attaching, and the container adds it.
        View rootView = inflater.inflate(R.layout.kpi_radiation_fragment,
                container, false);

        // 初始化
        init(rootView);
        mTime = (TextView) rootView.findViewById(R.id.radiation_time);
        mReportContainer = (RelativeLayout) rootView
                .findViewById(R.id.common_ly_report);
        mTable = (ProfitListView) rootView.findViewById(R.id.lv_table);

        mRadiationTv = (TextView) rootView.findViewById(R.id.tv_radiation_max_value);
        mGridPowerTv = (TextView) rootView.findViewById(R.id.tv_gridpower_max_value);
        mPowerValue1 = (TextView) rootView.findViewById(R.id.tv_left_value_1);
        mPowerValue2 = (TextView) rootView.findViewById(R.id.tv_left_value_2);
        mRadiationValue1 = (TextView) rootView.findViewById(R.id.tv_right_value_1);
        mRadiationValue2 = (TextView) rootView.findViewById(R.id.tv_right_value_2);

        // The chart layers are created in code, not in the layout, one view per series plus the
        // axis view.
        mCoordinateView = new SidewaysView(getActivity());
        /* 理论发电量曲线 */
        mTheoryGridPowerLine = new AnimationLine(getActivity());
        /* 上网电量曲线 */
        mGridPowerLine = new AnimationLine(getActivity());
        /* 差异曲线 */
        mDifferentLine = new AnimationLine(getActivity());
        /* 辐照量柱状图 */
        mRadiationBar = new AnimationBar(getActivity());

        // Later children draw on top, so the order is axis, then radiation bars, then theoretical,
        // grid-connected and difference lines. removeAllViews clears layers left from an earlier
        // view creation.
        mReportContainer.removeAllViews();
        mReportContainer.addView(mCoordinateView);
        mReportContainer.addView(mRadiationBar);
        mReportContainer.addView(mTheoryGridPowerLine);
        mReportContainer.addView(mGridPowerLine);
        mReportContainer.addView(mDifferentLine);

        // The localized headers replace the defaults before the first request, because requestData
        // overwrites index 0 of this array.
        mTitle = getResources().getStringArray(R.array.radiation_table_head);

        // The adapter starts with no data, so the list shows no rows until the first reply
        // arrives.
        mTableAdapter = new TableAdapter();
        mTable.setAdapter(mTableAdapter);
        mTable.setFocusable(false);

        // 加载按钮事件
        mDayPeriod.setOnClickListener(this);
        mMonthPeriod.setOnClickListener(this);
        mYearPeriod.setOnClickListener(this);
        mAllPeriod.setOnClickListener(this);
        // 置顶
        mScrollView = (ScrollView) rootView.findViewById(R.id.sl_scrollview);
        // Gaps 2 and 3 start hidden, which matches the default MONTH unit that highlights the year
        // tab.
        mGap2.setVisibility(View.INVISIBLE);
        mGap3.setVisibility(View.INVISIBLE);

        // makeToast only dismisses the dialog, so if OperationMgr refuses the request the dialog
        // closes at once; otherwise it stays open until the handler runs.
        makeToast(!requestData(mStatisticUnit));
        // The flag is set after the first request, so the visibility and resume callbacks only
        // request again once the views exist.
        hasView = true;
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches when the page becomes visible, but only once the fragment is attached and its
        // views are built; the list is then scrolled back to the top.
        if (isVisibleToUser && getActivity() != null && hasView) {
            makeToast(!requestData(mStatisticUnit));
            if (null != mScrollView) {
                mScrollView.smoothScrollTo(0, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.umengOnPageStart("单电站-辐照量");
        // mScrollView is assigned in onCreateView, which runs before onResume; a request is only
        // sent when the page is both visible and built.
        mScrollView.smoothScrollTo(0, 0);
        if (getUserVisibleHint() && hasView) {
            makeToast(!requestData(mStatisticUnit));
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab asks for the next finer unit: day tab HOUR, month tab DAY, year tab MONTH,
        // all-time tab YEAR.
        switch (view.getId()) {
            case R.id.tv_time_period_day:
                makeToast(!requestData(StatisticUnit.HOUR));
                break;
            case R.id.tv_time_period_month:
                makeToast(!requestData(StatisticUnit.DAY));
                break;
            case R.id.tv_time_period_year:
                makeToast(!requestData(StatisticUnit.MONTH));
                break;
            case R.id.tv_time_period_all:
                makeToast(!requestData(StatisticUnit.YEAR));
                break;
            default:
                break;
        }
    }

    /**
     * 取消mCustomProgressDialog
     * @param loadFailed
     */
    private void makeToast(boolean loadFailed) {
        // Despite its name, it shows nothing; when loadFailed is true it only dismisses the
        // progress dialog.
        if (loadFailed && null != mCustomProgressDialog) {
            mCustomProgressDialog.dismiss();
        }
    }

    /**
     * 根据传递的StatisticUnit请求数据
     * @param statUnit
     *
     * @return
     */
    private boolean requestData(StatisticUnit statUnit) {

        // 置顶
        if (null != this.mScrollView) {
            // Scrolling to the top and showing the dialog happen before the request, so the dialog
            // is already visible when the reply arrives.
            this.mScrollView.smoothScrollTo(0, 0);
        }
        // 显示进度条
        if (null != mCustomProgressDialog) {
            this.mCustomProgressDialog.show();
        }

        // The unit is stored before the request goes out, so a later onResume or visibility change
        // asks again for the same period.
        mStatisticUnit = statUnit;

        // The current device time is placed in the request header along with the unit and
        // operation id.
        long mStartTime = System.currentTimeMillis();

        switch (statUnit) {
            case HOUR: // 天
                setBtnGapOne();
                break;
            case DAY: // 月
                setBtnMonth();
                break;
            case MONTH: // 年
                setBtnYear();
                break;
            case YEAR: // 全部
                setBtnAll();
                break;
            default:
                break;
        }
        boolean isSuccess;
        Log.i(TAG, "ready to request Cenerating_power");
        // The operation id comes from the hosting activity's intent, so getActivity must be
        // non-null when this runs.
        String optId = getActivity().getIntent()
            .getStringExtra("OPERATION_ID");
        // The result reports whether OperationMgr accepted the request; the data itself reaches
        // the handler later.
        isSuccess = mOperationMgr.request(handler, mUrl, new OptMsgHead(
            ReqType.GENERATING_POWER, statUnit, optId, mStartTime));
        return isSuccess;
    }

    /**
     * 全部时间段
     */
    private void setBtnAll() {
        // Highlights the all-time tab, hides gap 3 and names the first column for whole-period
        // rows.
        setCurPeriod(mAllPeriod, mAllPeriodImg);

        this.mGap3.setVisibility(View.INVISIBLE);
        this.mTitle[0] = getResources().getString(R.string.radiation_all);
    }

    /**
     * 年时间段
     */
    private void setBtnYear() {
        setCurPeriod(mYearPeriod, mYearPeriodImg);

        // Highlights the year tab, hides gaps 2 and 3 and names the first column for rows that are
        // months of the year.
        this.mGap2.setVisibility(View.INVISIBLE);
        this.mGap3.setVisibility(View.INVISIBLE);
        this.mTitle[0] = getResources().getString(R.string.radiation_year);
    }
    /**
     * 月时间段
     */
    private void setBtnMonth() {
        setCurPeriod(mMonthPeriod, mMonthPeriodImg);

        // Highlights the month tab, hides gaps 1 and 2 and names the first column for rows that
        // are days of the month.
        this.mGap1.setVisibility(View.INVISIBLE);
        this.mGap2.setVisibility(View.INVISIBLE);
        this.mTitle[0] = getResources().getString(R.string.radiation_month);
    }

    /**
     * 天时间段
     */
    private void setBtnGapOne() {
        setCurPeriod(mDayPeriod, mDayPeriodImg);

        // Highlights the day tab, hides gap 1 and names the first column for hourly rows.
        this.mGap1.setVisibility(View.INVISIBLE);
        this.mTitle[0] = getResources().getString(R.string.radiation_day);
    }

    /**
     * 以日期个数为长度，获得对应的时间String数组
     * @param unitLength      日期个数
     * @param switchFlag      按小时, 天, 月显示0, 按年显示1
     * @param statisticUnit   UNIT
     *
     * @return 时间String数组
     */
    private String[] getUnitData(int unitLength, int switchFlag, StatisticUnit statisticUnit) {
        // An unknown flag leaves every label null; the caller passes only UNITYEAR or UNITOTHER.
        String[] unitString = new String[unitLength];
        switch (switchFlag) {
            case UNITOTHER: // 小时, 天, 月
                for (int i = 0; i < unitLength; i++) {
                    // Hour labels start at 0 and the other units at 1; three DAY points give "1",
                    // "2", "3", and three HOUR points give "0", "1", "2".
                    unitString[i] = "" + (statisticUnit == StatisticUnit.HOUR ? i : (i + 1));
                }
                break;
            case UNITYEAR: // 年
                // The first label is the year that makes the run end at the current year; with
                // unitLength 3 it starts two years back.
                int year = Integer.parseInt(Utils.getNowYear()) - unitLength + 1; // 首日期的年份
                for (int i = 0; i < unitLength; i++) {
                    unitString[i] = (year + i) + "";
                    // Dropping the first two characters keeps the last two digits of a four-digit
                    // year.
                    unitString[i] = unitString[i].substring(2);
                }
                break;
            default:
                break;
        }
        return unitString;
    }

    /**
     * 这个方法返回参数中最大数值
     * @param args
     * @return
     *             最大值
     */
    private int getMaxValue(int... args) {
        // Returns -1 when called with no arguments; the only caller passes three array lengths, so
        // the result is at least 0.
        int max = -1;
        for (int i = 0; i < args.length; i++) {
            if (max < args[i]) {
                max = args[i];
            }
        }
        return max;
    }

    /**
     * 数组每个元素乘以指定值
     * @param doubleArray
     *            数组
     * @param times
     *            乘以的参数
     * @return
     *         乘完后的数组
     */
    private double[] arrayMultiplication(double[] doubleArray, double times) {
        double[] newArray;

        // A null array becomes an empty one, so the later steps always receive an array.
        if (doubleArray == null) {
            newArray = new double[0];
            return newArray;
        }
        newArray = new double[doubleArray.length];

        for (int i = 0; i < doubleArray.length; i++) {
            // The sentinel is copied through unscaled, since scaling it would no longer equal
            // Double.MIN_VALUE and the point would be drawn.
            if (doubleArray[i] == Double.MIN_VALUE) {
                newArray[i] = Double.MIN_VALUE;
            } else {
                newArray[i] = doubleArray[i] * times;
            }

        }

        return newArray;
    }

    /**
     * Feeds the list a header row followed by one row per time unit, reading columns from its own
     * copy of the data map.
     */
    private class TableAdapter extends BaseAdapter {
        /**
         * Before the first setAdapterData, every title is null; the HashMap lookup on a null key
         * finds nothing, so getCount returns 0.
         */
        private String[] mAdapterTitle = new String[4];
        private Map<String, Object> mAdapterData = new HashMap<String, Object>();

        public TableAdapter() {
        }

        public void setAdapterData(Map<String, Object> item, String[] title) {
            if (item != null && title != null) {
                // A null map or title array leaves the previous contents in place. Entries are
                // copied into a separate map, but the arrays themselves are shared with mData.
                mAdapterData.clear();
                for (Map.Entry<String, Object> items : item.entrySet()) {
                    mAdapterData.put(items.getKey(), items.getValue());
                }
                // The title array is copied, so a later tab click that rewrites mTitle[0] cannot
                // break the lookup until new data is set.
                mAdapterTitle = new String[title.length];
                System.arraycopy(title, 0, mAdapterTitle, 0, title.length);
            }
        }

        @Override
        public int getCount() {
            int dataCount = 0;
            // The row count follows the unit labels; 12 labels give 13 rows, counting the header.
            String[] pointList = (String[]) mAdapterData.get(mAdapterTitle[0]);
            if (pointList != null) {
                dataCount = pointList.length + 1; // +1是因为表格第一行就是表头
            }
            return dataCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View myView;
            ViewHolder holder;
            // New rows look up their views once and keep them in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                // 是新创建的
                View item = View.inflate(WApplication.getContext(),
                        R.layout.listview_item5, null);
                holder = new ViewHolder();
                holder.mUnit = (TextView) item.findViewById(R.id.tv_unit);
                holder.mSend = (TextView) item.findViewById(R.id.tv_sendPower);
                holder.mTheory = (TextView) item.findViewById(R.id.tv_theoryPower);
                holder.mRadiation = (TextView) item.findViewById(R.id.tv_radiation);
                holder.mDiff = (TextView) item.findViewById(R.id.tv_diff);
                holder.mContainer = (LinearLayout) item.findViewById(R.id.item_body);
                holder.mGapTheory = (TextView) item.findViewById(R.id.line_gap1);
                holder.mGapRadiation = (TextView) item.findViewById(R.id.line_gap2);
                holder.mGapDiff = (TextView) item.findViewById(R.id.line_gap3);
                item.setTag(holder);
                myView = item;
            } else {
                // 重用convert，不需要再次进行控件资源查找
                holder = (ViewHolder) convertView.getTag();
                myView = convertView;
            }
            if (position == 0) {
                // 第一行表头
                holder.mUnit.setBackgroundResource(0);
                // The header row clears the unit background and hides the gap views; the data
                // branch below turns both back on, since rows are recycled.
                holder.mContainer.setBackgroundColor(Color.WHITE);
                holder.mGapTheory.setVisibility(View.INVISIBLE);
                holder.mGapRadiation.setVisibility(View.INVISIBLE);
                holder.mGapDiff.setVisibility(View.INVISIBLE);

                // 月份
                holder.mUnit.setTextColor(getResources().getColor(R.color.table_title));
                // Header text is parsed as HTML, so the header resources may contain markup.
                holder.mUnit.setText(Html.fromHtml(mAdapterTitle[0]));
                holder.mUnit.setPadding(0, 10, 0, 0);

                // 上网电量
                holder.mSend.setTextColor(getResources().getColor(R.color.table_title));
                holder.mSend.setText(Html.fromHtml(mAdapterTitle[1]));
                holder.mSend.setPadding(0, 10, 0, 0);

                // 理论发电量
                holder.mTheory.setTextColor(getResources().getColor(R.color.table_title));
                holder.mTheory.setText(Html.fromHtml(mAdapterTitle[2]));
                holder.mTheory.setPadding(0, 10, 0, 0);

                // 辐照量
                holder.mRadiation.setTextColor(getResources().getColor(R.color.table_title));
                holder.mRadiation.setText(Html.fromHtml(mAdapterTitle[3]));
                holder.mRadiation.setPadding(0, 10, 0, 0);

                // 差异值
                holder.mDiff.setTextColor(getResources().getColor(R.color.table_title));
                holder.mDiff.setText(Html.fromHtml(mAdapterTitle[4]));
                holder.mDiff.setPadding(0, 10, 0, 0);
            } else {
                holder.mGapTheory.setVisibility(View.VISIBLE);
                holder.mGapRadiation.setVisibility(View.VISIBLE);
                holder.mGapDiff.setVisibility(View.VISIBLE);
                holder.mUnit.setBackgroundResource(R.drawable.kpi_item_head);
                // Data rows alternate between two backgrounds by position parity.
                if (position % 2 == 0) {
                    holder.mContainer.setBackgroundResource(R.drawable.kpi_background_one);
                } else {
                    holder.mContainer.setBackgroundResource(R.drawable.kpi_background_two);
                }
                // A failure while filling one row is logged and leaves the row with whatever the
                // recycled view held.
                try {
                    setTableData(holder, position);
                } catch (Exception e) {
                    Log.e(TAG, "getView the second else's error");
                }

            }
            return myView;
        }

        /**
         * 设置表格的数据
         */
        private void setTableData(ViewHolder holder, int position) {
            // Rows run in reverse array order: with 12 points, getCount is 13, so position 1 shows
            // index 11 and position 12 shows index 0.
            int pos = getCount() - position - 1;
            String[] unit = (String[]) mAdapterData.get(mAdapterTitle[0]);
            double[] sendPower = (double[]) mAdapterData.get(mAdapterTitle[1]);
            double[] theoryPower = (double[]) mAdapterData.get(mAdapterTitle[2]);
            double[] radiation = (double[]) mAdapterData.get(mAdapterTitle[3]);
            double[] diff = (double[]) mAdapterData.get(mAdapterTitle[4]);
            // The maximum difference is recomputed for every row so that row can decide whether to
            // highlight itself.
            double maxDiff = Utils.getMaxFromArray(diff);
            setUnitData(holder, pos, unit);
            setSendPowerData(holder, pos, sendPower);
            setTheoryData(holder, pos, theoryPower);
            setRadiationData(holder, pos, radiation);
            setDiffData(holder, maxDiff, pos, diff);
        }

        /**
         * 差异值只显示最大值的红色数据, 只有一项时不显示红色
         */
        private void setDiffData(ViewHolder holder, double maxDiff, int pos, double[] diff) {
             // The colour is reset first because a recycled row may still be red from the maximum
             // value.
             holder.mDiff.setTextColor(WApplication.getContext().getResources().getColor(R.color.tv_text_group_table_item));
            if (pos < diff.length) {
                if (diff[pos] != Double.MIN_VALUE) {
                    // Only the value whose bits equal the maximum is coloured red, and nothing is
                    // highlighted when there is a single value; equal maxima in several rows are
                    // all highlighted.
                    if (Double.doubleToLongBits(diff[pos]) == Double.doubleToLongBits(maxDiff)
                            && diff.length != 1) {
                         holder.mDiff.setTextColor(getResources().getColor(R.color.colorfd3d3d));
                    } else {
                         holder.mDiff.setTextColor(WApplication.getContext().getResources().getColor(R.color.tv_text_group_table_item));
                    }
                    // Differences are shown as grouped whole numbers, as are both power columns.
                    holder.mDiff.setText(Utils.numberFormat(new BigDecimal(diff[pos]), "###,###"));
                } else {
                    holder.mDiff.setText(getResources().getString(R.string.invalid_value));
                }
            } else {
                holder.mDiff.setText(getResources().getString(R.string.invalid_value));
            }
        }

        private void setTheoryData(ViewHolder holder, int pos, double[] theoryPower) {
            holder.mTheory.setTextColor(WApplication.getContext().getResources().getColor(R.color.tv_text_group_table_item));
            // An index past the array's end and the sentinel both show the invalid-value text; the
            // other numeric columns follow the same pattern.
            if (pos < theoryPower.length) {
                if (theoryPower[pos] != Double.MIN_VALUE) {
                    holder.mTheory.setText(Utils.numberFormat(new BigDecimal(theoryPower[pos]), "###,###"));
                } else {
                    holder.mTheory.setText(getResources().getString(R.string.invalid_value));
                }
            } else {
                holder.mTheory.setText(getResources().getString(R.string.invalid_value));
            }
        }

        private void setSendPowerData(ViewHolder holder, int pos, double[] sendPower) {
            holder.mSend.setTextColor(WApplication.getContext().getResources().getColor(R.color.tv_text_group_table_item));
            if (pos < sendPower.length) {
                if (sendPower[pos] != Double.MIN_VALUE) {
                    holder.mSend.setText(Utils.numberFormat(new BigDecimal(sendPower[pos]), "###,###"));
                } else {
                    holder.mSend.setText(getResources().getString(R.string.invalid_value));
                }
            } else {
                holder.mSend.setText(getResources().getString(R.string.invalid_value));
            }
        }

        private void setRadiationData(ViewHolder holder, int pos,
                                      double[] radiation) {
            holder.mRadiation.setTextColor(WApplication.getContext().getResources().getColor(R.color.tv_text_group_table_item));
            if (pos < radiation.length) {
                if (radiation[pos] != Double.MIN_VALUE) {
                    // Radiation keeps two decimals, unlike the whole-number power columns.
                    holder.mRadiation.setText(Utils.numberFormat(
                            new BigDecimal(radiation[pos]), "###,##0.00"));
                } else {
                    holder.mRadiation.setText(getResources().getString(R.string.invalid_value));
                }
            } else {
                holder.mRadiation.setText(getResources().getString(R.string.invalid_value));
            }
        }

        private void setUnitData(ViewHolder holder, int pos, String[] unit) {
            holder.mUnit.setTextColor(WApplication.getContext().getResources().getColor(R.color.table_title));
            // A missing label shows "-" rather than the invalid-value text.
            if (pos < unit.length) {
                holder.mUnit.setText("" + unit[pos]);
            } else {
                holder.mUnit.setText("-");
            }
        }

        /**
         * Holds the views found for one inflated row so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            public TextView mUnit;
            public TextView mSend;
            public TextView mTheory;
            public TextView mRadiation;
            public TextView mDiff;
            public TextView mGapTheory;
            public TextView mGapRadiation;
            public TextView mGapDiff;
            public LinearLayout mContainer;
        }
    }

}
