/*
 * Shows a plant's profit report for one of four period tabs: a chart with grid-connected power as
 * bars and power profit as a line, two axis scales, maximum-value captions, an operating-cost
 * figure and a table. Each tab click or resume sends requests through OperationMgr with the shared
 * handler. Every request raises a progress-dialog counter, and each reply or failed send lowers it
 * again. For the MONTH unit, two replies (year/month comparison and generating power) are parked
 * in mData, with isYear marking that combined mode, and setAllData draws them only once both have
 * arrived. Other units draw the generating-power reply as soon as it arrives. Generating-power
 * replies whose unit no longer matches mUnit are dropped, and onPause cancels every pending task.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.altania.ui.overlayview.CoordinateBaseAdapter;
import com.altania.ui.overlayview.animationview.AnimationBar;
import com.altania.ui.overlayview.animationview.AnimationBarListener;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.GeneratingPowerRetMsg;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.OptRetMsgHead;
import com.altania.wapp.business.operation.RevenueRetMsg;
import com.altania.wapp.business.operation.YearMonthRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProfitReportActivity extends KpiBaseActivity implements View.OnClickListener
{
    protected static final String TAG = "profitReportActivity";
    
    /**
     * Flag for getUnitData that makes two-digit year labels ending at the current year; only
     * passed for YEAR data.
     */
    private static final int UNITYEAR = 2;
    
    /**
     * Flag for getUnitData that makes plain counting labels, starting at 0 for HOUR and at 1 for
     * other units.
     */
    private static final int UNITOTHER = 0;
    
    /**
     * 滚视图
     */
    private ScrollView mScrollView;
    
    /**
     * 图表控件
     */
    private SidewaysView mCoordinateView;
    
    /**
     * 柱状图
     */
    private AnimationBar mAnimationBar;
    
    /**
     * 折线图
     */
    private AnimationLine mAnimationLine;
    
    private ProfitListViewAdapter mAdapter;
    
    private RelativeLayout mReportLayout;
    
    /**
     * 左侧的两个报表坐标
     */
    private TextView mProfitValue1, mProfitValue2;
    
    /**
     * 右侧的两个报表坐标
     */
    private TextView mGridValue1, mGridValue2;
    
    /**
     * 收益统计表
     */
    private ProfitListView mTableListView;
    
    /**
     * Base address for every request, read once when the activity object is built and passed
     * unchanged to each OperationMgr.request call.
     */
    private String mUrl = SvrVarietyLocalData.getInstance().getCenterIP();
    
    /**
     * Table headers from revenue_table_title, shared and changed in place: onCreate rewrites entry
     * 1 with the currency and each tab click rewrites entry 0 with a title_unit entry. The
     * combined view uses the whole array; other units use entries 0, 1 and 4.
     */
    String[] titleYear;
    
    /**
     * True while the combined MONTH view waits for both replies. getDataYear sets it; getDataOther
     * clears it, and setAllData clears it once it has drawn, so a later message cannot redraw the
     * same data.
     */
    private boolean isYear = false;
    
    private ImageView mBack;
    
    private Context mContext;
    
    private TextView mTime, mHeadTilte;
    
    private TextView mCost;
    
    private TextView mTvProfitMax, mTvGridPowerMax;
    
    /**
     * Station id from the "OPERATION_ID" intent extra, sent with each request; getStringExtra
     * gives null when the extra is absent.
     */
    private String mStationId;
    
    // 当前统计单位
    private StatisticUnit mUnit = StatisticUnit.MONTH;
    
    // 调度任务是否 要显示toast
    private boolean mIsToastShow = false;
    
    // 设置网络加载进度条
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * Row-label header texts per tab from title_unit, index 0 for day through 3 for all; onClick
     * copies one into titleYear[0].
     */
    String[] titleUnit;
    
    /**
     * Replies awaited in combined mode, keyed by request type. A null value means that reply has
     * not come yet, which is what isAllDataComing checks. getDataYear clears the map and seeds
     * both keys with null.
     */
    private HashMap<ReqType, OptRetMsgHead> mData = new HashMap<ReqType, OptRetMsgHead>();
    
    /**
     * Draws each profit point as a ring in line_color with a white centre.
     */
    private AnimationLineListener mAnimationLineListener = new AnimationLineListener()
    {
        
        @Override
        public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point,
            int index, Paint paint, double value)
        {
            // 画空心圆，圆圈颜色为蓝色，圆心为白色
            Utils.drawRingCircular(canvas, paint, point, line.getPointRadius(), line.getRingWidth(),
                getResources().getColor(R.color.line_color), Color.WHITE);
        }
        
        @Override
        public boolean isPointEnable(int index, double value)
        {
            
            // Points holding the sentinel minimum value count as missing and get no marker.
            return (!com.altania.wapp.platform.util.Utils.isDoubleMinValue(value));
        }
    };
    
    /**
     * Same missing-value rule for the bars, so a missing value draws no bar.
     */
    private AnimationBarListener mAnimationBarListener = new AnimationBarListener()
    {
        
        @Override
        public boolean isPointEnable(int index, double value)
        {
            
            return (!com.altania.wapp.platform.util.Utils.isDoubleMinValue(value));
        }
    };
    
    /**
     * Created while the activity is built, so replies posted to it run on that thread's looper and
     * may touch views. Each message, whatever its type or result, lowers the progress counter once
     * and then gives setAllData a chance to draw the combined view.
     */
    private Handler handler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The case is chosen by msg.what, and the payload is checked with instanceof before
            // the cast, so a message with the wrong payload only lowers the counter.
            switch (msg.what)
            {
                case 408:
                    if (msg.obj instanceof YearMonthRetMsg)
                    {
                        setYearAndMonthCase(msg);
                    }
                    break;
                case 402:
                    if (msg.obj instanceof RevenueRetMsg)
                    {
                        setRevenueCase(msg);
                    }
                    break;
                case 405:
                    if (msg.obj instanceof GeneratingPowerRetMsg)
                    {
                        setGeneratePower(msg);
                    }
                    break;
                default:
                    break;
            }
            mCustomProgressDialogManager.decrease();
            setAllData();
        }
        
        // On success, stamps the update time, then either parks the reply for the combined view or
        // draws it directly. An aborted request is only logged; any other code marks a failure.
        private void setGeneratePower(Message msg)
        {
            GeneratingPowerRetMsg generatingPowerRetMsg = (GeneratingPowerRetMsg)msg.obj;
            if (ServerRet.OK == generatingPowerRetMsg.getRetCode())
            {
                // A reply to an earlier tab's request (another unit) is left out.
                if (generatingPowerRetMsg.getStatisticUnit() != mUnit)
                {
                    Log.i(TAG, "generatingPowerRetMsg of an earlier tab");
                    return;
                }
                // The server time is converted to the phone's time before formatting. The label is
                // set even in combined mode, before any data is drawn.
                String time = com.altania.wapp.platform.util.Utils.getFormatTimeYYMMDDHHmmss2(
                    com.altania.wapp.platform.util.Utils.timeServerToMobile(generatingPowerRetMsg.getUpdataTime()));
                mTime.setText(time);
                if (isYear)
                {
                    mData.put(ReqType.GENERATING_POWER, generatingPowerRetMsg);
                }
                else
                {
                    setGeneratingPowerData(generatingPowerRetMsg);
                }
            }
            else if (ServerRet.CLIENT_ABORT_REQUEST == generatingPowerRetMsg.getRetCode())
            {
                Log.i(TAG, "generatingPowerRetMsg CLIENT_ABORT_REQUEST");
            }
            else
            {
                setToastShow();
            }
        }
        
        // Stores a successful comparison reply under YEAR_AND_MONTH for setAllData, whatever
        // isYear is; setAllData only reads it while isYear is true.
        private void setYearAndMonthCase(Message msg)
        {
            YearMonthRetMsg yearMonthRetMsg = (YearMonthRetMsg)msg.obj;
            if (ServerRet.OK == yearMonthRetMsg.getRetCode())
            {
                mData.put(ReqType.YEAR_AND_MONTH, yearMonthRetMsg);
            }
            else if (ServerRet.CLIENT_ABORT_REQUEST == yearMonthRetMsg.getRetCode())
            {
                Log.i(TAG, "yearMonthRetMsg CLIENT_ABORT_REQUEST");
            }
            else
            {
                Log.i(TAG, "yearMonthRetMsg is load_data_failed");
                setToastShow();
            }
        }
        
        // Only the operating cost is taken from this reply; it fills the cost label and leaves the
        // chart and table alone.
        private void setRevenueCase(Message msg)
        {
            RevenueRetMsg revenueRetMsg = (RevenueRetMsg)msg.obj;
            if (ServerRet.OK == revenueRetMsg.getRetCode())
            {
                Log.i(TAG, "revenueRetMsg is parsing");
                setRevenueData(revenueRetMsg);
            }
            else if (ServerRet.CLIENT_ABORT_REQUEST == revenueRetMsg.getRetCode())
            {
                Log.i(TAG, "revenueRetMsg CLIENT_ABORT_REQUEST");
            }
            else
            {
                Log.i(TAG, "revenueRetMsg is load_data_failed");
                setToastShow();
            }
        }
        
        // Draws a single-unit reply: both series, x labels, captions, chart and a three-column
        // table (view type 1). Any exception is logged, so one bad reply does not end the
        // activity.
        private void setGeneratingPowerData(GeneratingPowerRetMsg generatingPowerRetMsg)
        {
            try
            {
                Log.i(TAG, "generatingPowerRetMsg is parsing");
                
                double[] doublArray0 = com.altania.wapp.platform.util.Utils.getPoint0DoubleArray(generatingPowerRetMsg
                    .getPowerProfit());
                double[] doublArray1 = com.altania.wapp.platform.util.Utils
                    .getPoint0DoubleArray(generatingPowerRetMsg
                    .getGridConnectedPower());
                
                String[] xData;
                
                // YEAR labels are built oldest first, ending at the current year; for len 3 and
                // current year Y they are the last two digits of Y-2, Y-1 and Y. Both series are
                // then reversed, so the element that came first ends up under the current-year
                // label.
                if (generatingPowerRetMsg.getStatisticUnit() == StatisticUnit.YEAR)
                {
                    xData = getUnitData(doublArray1.length, UNITYEAR, StatisticUnit.YEAR);
                    doublArray0 = com.altania.wapp.platform.util.Utils.reverseIntArray(doublArray0);
                    doublArray1 = com.altania.wapp.platform.util.Utils.reverseIntArray(doublArray1);
                }
                else
                {
                    xData = getUnitData(doublArray1.length, UNITOTHER,  generatingPowerRetMsg.getStatisticUnit());
                }
                
                setReportCallout(doublArray0, doublArray1);
                
                //报表
                createReport(doublArray0, doublArray1, generatingPowerRetMsg.getStatisticUnit());

                // This table shows only the label column, header 1 for profit and header 4 for
                // grid power; the combined view uses every header.
                String title[] = {titleYear[0], titleYear[1], titleYear[4]};
                mAdapter.setData(
                    com.altania.wapp.ui.common.Utils.transItems(xData, title, doublArray0, doublArray1),
                    titleYear);
                mAdapter.setViewType(1);

                mAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                Log.e(TAG, "fatal error", e);
            }
        }
        
        // Takes the maximum of each series for the two captions, profit with the currency suffix
        // and power with the kWh suffix. setCalibration fills the two scale labels on each side
        // from the same maximum.
        private void setReportCallout(double[] doublArray0, double[] doublArray1)
        {
            // 获取收益的最大值
            double sumMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(doublArray0);
            // 获取上网电量的最大值
            double gridValuesMax = com.altania.wapp.platform.util.Utils.getMaxFromArray(doublArray1);
            
            mTvProfitMax.setText(NumberFormatPresident.numberFormatGt2(sumMax, "###,###", 
                "###,##0.00", com.altania.wapp.platform.util.Utils.getCurrencyType ()));
            com.altania.wapp.platform.util.Utils.setCalibration(ProfitReportActivity.this, mProfitValue1, mProfitValue2, sumMax, false);
            
            mTvGridPowerMax.setText(NumberFormatPresident.numberFormatGt(gridValuesMax, "###,###", "###,##0.00", getResources()
                .getString(R.string.kWh_point)));
            com.altania.wapp.platform.util.Utils.setCalibration(ProfitReportActivity.this, mGridValue1, mGridValue2, gridValuesMax, false);
        }
        
        // Only element 0 is used; a null or empty array leaves the previous cost text unchanged.
        private void setRevenueData(RevenueRetMsg revenueRetMsg)
        {
            double[] operating_cost = revenueRetMsg.getOperatingCost();
            if (operating_cost != null && operating_cost.length > 0)
            {
                // Double.MIN_VALUE is the no-data marker and shows the invalid_value string. Any
                // other value goes through BigDecimal and is grouped by thousands with no
                // decimals.
                mCost.setText(operating_cost[0] == Double.MIN_VALUE ? getResources().getString(R.string.invalid_value)
                    : com.altania.wapp.platform.util.Utils.numberFormat(new BigDecimal(
                        operating_cost[0]), "###,###"));
            }
        }
        
        // Runs after every message but draws only in combined mode, and only once both parked
        // replies are non-null. isYear is cleared before drawing, so one pair of replies is drawn
        // once.
        private void setAllData()
        {
            try
            {
                if (isYear && isAllDataComing())
                {
                    isYear = false;
                    
                    YearMonthRetMsg yearMonthRetMsg = (YearMonthRetMsg)mData.get(ReqType.YEAR_AND_MONTH);
                    Log.i(TAG, "YearMonthRetMsg is parsing");
                    GeneratingPowerRetMsg generatingPowerRetMsg = (GeneratingPowerRetMsg)mData
                        .get(ReqType.GENERATING_POWER);
                    
                    double[] doubleArray_0_1 = com.altania.wapp.platform.util.Utils
                        .getPoint1DoubleArray(yearMonthRetMsg.getYearOnYear());
                    
                    double[] doubleArray_1_2 = com.altania.wapp.platform.util.Utils
                        .getPoint1DoubleArray(yearMonthRetMsg.getMonthOnMonth());
                    
                    double[] doublArray0 = com.altania.wapp.platform.util.Utils
                        .getPoint0DoubleArray(generatingPowerRetMsg.getPowerProfit());
                    
                    double[] doublArray1 = com.altania.wapp.platform.util.Utils
                        .getPoint0DoubleArray(generatingPowerRetMsg.getGridConnectedPower());
                    
                    // Labels count from 1 over the month-on-month series length, because this view
                    // always uses the MONTH unit.
                    String xData[] = getUnitData(doubleArray_1_2.length, UNITOTHER, generatingPowerRetMsg.getStatisticUnit());

                    setReportCallout(doublArray0, doublArray1);
                    
                    //报表
                    createReport(doublArray0, doublArray1, generatingPowerRetMsg.getStatisticUnit());
                    // View type 0 table: the label column plus four series (profit, the two
                    // comparison series, grid power), in the same order as the full titleYear
                    // headers.
                    mAdapter.setData(
                        com.altania.wapp.ui.common.Utils.transItems(xData, titleYear, doublArray0, doubleArray_0_1, doubleArray_1_2,
                            doublArray1), titleYear);
                    mAdapter.setViewType(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
            catch (Exception e1)
            {
                Log.e(TAG, "fatal error", e1);
            }
        }
    };
    
    /**
     * Binds views, puts the currency into its label and table header, wires tab and header clicks,
     * and stacks the chart views. No request is sent here; onResume does that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plant_profitkpi);
        mContext = this;
        mScrollView = (ScrollView)findViewById(R.id.sl_scrollview);
        mReportLayout = (RelativeLayout)findViewById(R.id.common_ly_report);
        mTime = (TextView)findViewById(R.id.profit_time);
        mHeadTilte = (TextView)findViewById(R.id.head_title);
        mTableListView = (ProfitListView)findViewById(R.id.lv_table);
        mCost = (TextView)findViewById(R.id.profit_cost);
        mBack = (ImageView)findViewById(R.id.head_back);
        mTvProfitMax = (TextView)findViewById(R.id.tv_center_profit_max_value);
        mTvGridPowerMax = (TextView)findViewById(R.id.tv_center_grid_max_value);
        
        titleYear = getResources().getStringArray(R.array.revenue_table_title);
        int id = R.id.tv_currency_type;
        TextView tvCurrencyType = (TextView)findViewById(id);
        
        String currencyType = com.altania.wapp.platform.util.Utils.getCurrencyType ();
        // An empty currency type falls back to the rmb string resource for both the label and
        // header 1.
        if (!"".equals(currencyType))
        {
            tvCurrencyType.setText(currencyType);
            titleYear[1] = updateText(titleYear[1], currencyType);
        }
        else
        {
            tvCurrencyType.setText(getResources().getString(R.string.rmb));
            titleYear[1] = updateText(titleYear[1], getResources().getString(R.string.rmb));
        }
        titleUnit = getResources().getStringArray(R.array.title_unit);

        ImageView share = (ImageView)findViewById(R.id.head_menu);
        share.setBackgroundResource(R.drawable.icon_share_whitecolor);
        share.setOnClickListener(this);
        
        mTableListView.setFocusable(false);
        init();
        
        mHeadTilte.setText(getResources().getString(R.string.profit_report_name));
        mDayPeriod.setOnClickListener(this);
        mMonthPeriod.setOnClickListener(this);
        mYearPeriod.setOnClickListener(this);
        mAllPeriod.setOnClickListener(this);
        mBack.setOnClickListener(this);
        
        mAdapter = new ProfitListViewAdapter(this);
        mTableListView.setAdapter(mAdapter);
        
        // The gap and period views are inherited from KpiBaseActivity; gaps 2 and 3 start hidden
        // here.
        mGap2.setVisibility(View.INVISIBLE);
        mGap3.setVisibility(View.INVISIBLE);
        
        mProfitValue1 = (TextView)findViewById(R.id.tv_left_value_1);
        mProfitValue2 = (TextView)findViewById(R.id.tv_left_value_2);
        
        mGridValue1 = (TextView)findViewById(R.id.tv_right_value_1);
        mGridValue2 = (TextView)findViewById(R.id.tv_right_value_2);
        
        Intent intent = getIntent();
        mStationId = intent.getStringExtra("OPERATION_ID");
        
        mCoordinateView = new SidewaysView(this);
        mAnimationLine = new AnimationLine(this);
        mAnimationBar = new AnimationBar(this);
        
        // Axis view first, then bars, then line: later children of a RelativeLayout draw above
        // earlier ones, so the line sits over the bars and both sit over the axes.
        mReportLayout.removeAllViews();
        mReportLayout.addView(mCoordinateView);
        mReportLayout.addView(mAnimationBar);
        mReportLayout.addView(mAnimationLine);
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // When the dialog behind closes, clears the failure flag set by setToastShow.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
        {
            
            @Override
            public void onBehindDialogClose()
            {
                if (mIsToastShow)
                {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });
    }
    
    /**
     * Scrolls back to the top, clears the failure flag and reloads the current unit. MONTH, the
     * default, needs the yearly operating cost plus both combined-view requests.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        com.altania.wapp.platform.util.Utils.umengOnResume(this);
        mScrollView.smoothScrollTo(0, 0);
        mIsToastShow = false;
        
        switch (mUnit)
        {
            case MONTH:
                getOperatorCostData();
                getDataYear();
                break;
            default:
                getDataOther(mUnit);
                break;
        }
    }
    
    /**
     * Pending requests are cancelled when the screen leaves the foreground; onResume sends them
     * again for the current unit.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        com.altania.wapp.platform.util.Utils.umengOnPause(this);
        // 界面调用不在使用数据后，将任务终止掉
        OperationMgr.getInstance().cancelAllTask();
    }
    
    /**
     * Records that a request failed, either when it was sent or through its reply code.
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }
    
    /**
     * True when every value in mData is non-null. An empty map also gives true, so the result only
     * means something after getDataYear has seeded both keys.
     */
    private boolean isAllDataComing()
    {
        for (Map.Entry<ReqType, OptRetMsgHead> entry : mData.entrySet())
        {
            OptRetMsgHead optRetMsgHead = entry.getValue();
            if (null == optRetMsgHead)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Gives the axis view and both animated layers the same padding, so they share one plot area.
     * The axes and bars are scaled to the grid-power maximum and the line to the profit maximum,
     * so the two series have separate vertical scales.
     */
    private void createReport(double[] doublArray0, double[] doublArray1, StatisticUnit statisticUnit)
    {
        
        // Duration depends on how many profit points are valid. Both animations use it with a 500
        // ms start delay, so bars and line grow together.
        long animationDuration = com.altania.wapp.platform.util.Utils.getAnimationDuration(
            com.altania.wapp.platform.util.Utils.getValidIndex(doublArray0), doublArray0.length);
        // 转换成屏幕适配的坐标
        float padding = com.altania.wapp.platform.util.Utils.getScaleWidth(this, 0);
        // Horizontal padding is zero; 28 and 30 are scaled to the screen height for the bottom and
        // top padding.
        float bottomPadding = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 28);
        float topPadding = com.altania.wapp.platform.util.Utils.getScaleHeight(this, 30);
        
        mCoordinateView.setAnimationPadding(padding, topPadding, padding, bottomPadding);
        //坐标轴的最大值
        double maxValueY = com.altania.wapp.platform.util.Utils.getMaxFromArray(doublArray1);
        mCoordinateView.setMaxValueY((float)maxValueY);
        mCoordinateView.setPointLength(doublArray0.length);
        mCoordinateView.setLineSize(0.5f);
        mCoordinateView.setLineColor(getResources().getColor(R.color.line_color));
        // X-axis labels come from CoordinateAdapter, which numbers points the same way getUnitData
        // does for the given unit.
        CoordinateAdapter adapter = new CoordinateAdapter(statisticUnit);
        mCoordinateView.setCoordinateAdapter(adapter);
        int color = getResources().getColor(R.color.textview_text_group_sumpower);
        mCoordinateView.setTextColor(color);
        mCoordinateView.invalidate();
        
        double barMaxY = com.altania.wapp.platform.util.Utils.getMaxFromArray(doublArray1);
        
        mAnimationBar.setAnimationPadding(padding, topPadding, padding, bottomPadding);
        mAnimationBar.setMaxValueY((float)barMaxY);
        mAnimationBar.setAnimationStartDelay(500);
        mAnimationBar.setAnimationDuration(animationDuration);
        mAnimationBar.setPaintColor(getResources().getColor(R.color.bar_blue));
        mAnimationBar.setAnimationBarListener(mAnimationBarListener);
        mAnimationBar.setBarsValue(doublArray1);
        
        double chartMaxY = com.altania.wapp.platform.util.Utils.getMaxFromArray(doublArray0);
        
        mAnimationLine.setAnimationPadding(padding, topPadding, padding, bottomPadding);
        mAnimationLine.setMaxValueY((float)chartMaxY);
        mAnimationLine.setAnimationStartDelay(500);
        mAnimationLine.setAnimationDuration(animationDuration);
        mAnimationLine.setPaintColor(getResources().getColor(R.color.line_color));
        mAnimationLine.setAnimationLineListener(mAnimationLineListener);
        mAnimationLine.setLinesValues(doublArray0);
    }
    
    
    /**
     * The operating cost is always requested with the YEAR unit. A failed send lowers the counter
     * at once, since no reply will come to lower it.
     */
    private void getOperatorCostData()
    {
        // 获取运营成本（年）
        Log.i(TAG, "ready to request revenue");
        boolean requestData = requestData(ReqType.REVENUE, StatisticUnit.YEAR);
        if (!requestData)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request is REVENUE failed");
        }
    }
    
    /**
     * Sets the MONTH unit and enters combined mode. Both keys are seeded with null before sending,
     * so isAllDataComing waits for both replies. Each failed send lowers the counter itself.
     */
    private void getDataYear()
    {
        mUnit = StatisticUnit.MONTH;
        isYear = true;
        // Clearing before seeding drops any reply left over from an earlier round.
        mData.clear();
        mData.put(ReqType.YEAR_AND_MONTH, null);
        mData.put(ReqType.GENERATING_POWER, null);
        Log.i(TAG, "ready to request YEAR_AND_MONTH  MONTH");
        boolean requestData = requestData(ReqType.YEAR_AND_MONTH, StatisticUnit.MONTH);
        Log.i(TAG, "ready to request GENERATING_POWER  MONTH");
        boolean request = requestData(ReqType.GENERATING_POWER, StatisticUnit.MONTH);
        if (!request)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request is GENERATING_POWER failed");
        }
        
        if (!requestData)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request is YEAR_AND_MONTH failed");
        }
    }
    
    /**
     * Single-unit mode: one generating-power request, which the handler draws directly. mUnit is
     * changed first, so late replies for the previous unit fail the handler's unit check.
     */
    private void getDataOther(StatisticUnit newSatisticUnit)
    {
        
        mUnit = newSatisticUnit;
        isYear = false;
        
        Log.i(TAG, "ready to request GENERATING_POWER   statisticUnit");
        boolean requestData = requestData(ReqType.GENERATING_POWER, newSatisticUnit);
        if (!requestData)
        {
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request is GENERATING_POWER  statisticUnit failed");
            setToastShow();
        }
    }
    
    /**
     * Each tab highlights its period, hides the gaps beside it, sets the first table header and
     * requests its unit: day asks for HOUR, month for DAY, year for the combined MONTH view and
     * all for YEAR.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.head_back:
                finish();
                break;
            case R.id.tv_time_period_day:
                setCurPeriod(mDayPeriod, mDayPeriodImg);
                mGap1.setVisibility(View.INVISIBLE);
                titleYear[0] = titleUnit[0];
                getDataOther(StatisticUnit.HOUR);
                break;
            
            case R.id.tv_time_period_month:
                setCurPeriod(mMonthPeriod, mMonthPeriodImg);
                mGap1.setVisibility(View.INVISIBLE);
                mGap2.setVisibility(View.INVISIBLE);
                titleYear[0] = titleUnit[1];
                getDataOther(StatisticUnit.DAY);
                break;
            case R.id.tv_time_period_year:
                setCurPeriod(mYearPeriod, mYearPeriodImg);
                mGap2.setVisibility(View.INVISIBLE);
                mGap3.setVisibility(View.INVISIBLE);
                titleYear[0] = titleUnit[2];
                getDataYear();
                break;
            
            case R.id.tv_time_period_all:
                setCurPeriod(mAllPeriod, mAllPeriodImg);
                mGap3.setVisibility(View.INVISIBLE);
                titleYear[0] = titleUnit[3];
                getDataOther(StatisticUnit.YEAR);
                break;
            // Passes the view with id id_top and the scroll view to the share dialog.
            case R.id.head_menu:
	            View v1 = this.findViewById(R.id.id_top);
	            com.altania.wapp.platform.util.Utils.showShareDialog(mContext, v1, mScrollView);
	            break;
            default:
                break;
            
        }
    }
    
    /**
     * Returns len x-axis labels. A flag other than UNITOTHER or UNITYEAR returns an array of
     * nulls.
     */
    private String[] getUnitData(int len, int flag, StatisticUnit curUnit)
    {
        String[] unitData = new String[len];
        // For len 3, HOUR gives "0","1","2" and any other unit gives "1","2","3".
        if (0 == flag)
        {
            unitData = new String[len];
            for (int i = 0; i < len; i++)
            {
                if (curUnit == StatisticUnit.HOUR)
                {
                    unitData[i] = "" + i;
                }
                else
                {
                    unitData[i] = "" + (i + 1);
                }
            }
        }
        else if (UNITYEAR == flag)
        {
            // Labels are the current year and the len-1 years before it, each cut to its last two
            // digits by substring(2). getNowYear must return a parseable number of at least three
            // digits.
            String tempYear = com.altania.wapp.platform.util.Utils.getNowYear();
            int intYear = Integer.parseInt(tempYear);
            int tmp = intYear - len + 1;
            for (int i = 0; i < len; i++)
            {
                String year = "" + (tmp + i);
                unitData[i] = year.substring(2);
            }
        }
        return unitData;
    }
    
    /**
     * Shows the progress dialog and raises its counter before sending. The handler lowers it when
     * a reply arrives; when this returns false, the caller lowers it instead. Each request carries
     * the current system time.
     */
    private boolean requestData(ReqType reqType, StatisticUnit statisticUnit)
    {
        long curSysTime = System.currentTimeMillis();
        OperationMgr operationMgr = OperationMgr.getInstance();
        Log.i(TAG, "ready to request statisticUnit");
        mCustomProgressDialogManager.show();
        mCustomProgressDialogManager.plus();
        return operationMgr.request(handler, mUrl, new OptMsgHead(reqType,
            statisticUnit, mStationId, curSysTime));
    }
    
    /**
     * Dismisses the progress dialog if it is still showing, so it is not left attached to a
     * finished activity.
     */
    @Override
    protected void onDestroy()
    {
        if (mCustomProgressDialogManager != null)
        {
            if (mCustomProgressDialogManager.isShowing())
            {
                mCustomProgressDialogManager.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Replaces the character just after the first "(" with ele; for example, "Income(x)" with
     * "EUR" gives "Income(EUR)". String.replace changes every occurrence of that character in the
     * text, not only the one inside the brackets.
     */
    private String updateText(String text, String ele)
    {
        int index = text.indexOf("(");
        char cha = text.charAt(index + 1);
        String repchar = String.valueOf(cha);
        return text.replace(repchar, ele);
    }
    
    /**
     * Supplies the x-axis label text to SidewaysView for one statistic unit.
     */
    public static class CoordinateAdapter extends CoordinateBaseAdapter
    {
        
        private StatisticUnit mStatisticUnit;
        
        public CoordinateAdapter(StatisticUnit statisticUnit)
        {
            mStatisticUnit = statisticUnit;
        }
        
        @Override
        public String getText(int number, int chartMaxNumber)
        {
            String[] xData = null;
            switch (mStatisticUnit)
            {
                // Two-digit year label for point number out of chartMaxNumber. For a current year
                // ending in YY and chartMaxNumber 5, number 4 gives YY-5+4+1 = YY and number 0
                // gives YY-4, padded to two digits.
                case YEAR:
                    String nowYear = com.altania.wapp.platform.util.Utils.getNowYear();
                    int index = Integer.parseInt(nowYear.substring(2)) - chartMaxNumber +number ;
                    String year = String.format(Locale.ENGLISH, "%02d",
                        index + 1);
                    xData = new String[] {year};
                    break;
                default:
                   
                    // HOUR counts from 0 and other units from 1, matching the table labels from
                    // getUnitData.
                    number = mStatisticUnit == StatisticUnit.HOUR ? number :  number + 1;
                    xData = new String[] {String.valueOf(number)};
                    break;
            }
            return xData[0];
        }
        
        /**
         * Zero-pads to two digits, so 7 becomes "07".
         */
        @Override
        public String getMaxText(int maxNumber)
        {
            return String.format(Locale.ENGLISH, "%02d", maxNumber);
        }
        
        @Override
        public int getColor(int number, int chartMaxNumber)
        {
            return 0;
        }
    };
    
}
