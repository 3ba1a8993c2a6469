/*
 * Shows one station's history report as a bar chart with axis labels and a newest-first table, for
 * one of the POWER, PROFIT, CO2 and RADAINT indexes over a day, month or year unit. onCreate, the
 * index tabs and the radio group set indexState and statisticUnit and call requestHistoryReport,
 * which asks HouseholdKpiProvider for data with mHandler as the callback and counts the request on
 * the progress dialog. mHandler drops replies for a unit that is no longer checked, routes the
 * rest by message code to setHistoryReportData, then decreases the dialog count.
 * setHistoryReportData reduces each result to one double array, where Double.MIN_VALUE marks a
 * missing point, and fills the table, its titles and the chart from it.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.ui.overlayview.animationview.AnimationBar;
import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.WidthRatioAnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.ui.overlayview.coordinateview.BaseCoordinate;
import com.altania.ui.overlayview.coordinateview.SidewaysView;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdRetMsg;
import com.altania.wapp.business.household.StationCO2HisReportInfo;
import com.altania.wapp.business.household.StationPowerHisReportInfo;
import com.altania.wapp.business.household.StationProfitHisReportInfo;
import com.altania.wapp.business.household.StationRadaintHisReportInfo;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.language.WappLanguage;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both listeners live on the activity itself: onClick handles the back button and the four index
 * tabs, onCheckedChanged handles the day/month/year radio group.
 */
public class SingleStationStatus extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "SingleStationActivity";
    private TextView mTvTitle;
    private ImageView mIvBack;
    private RadioGroup mRadioGroup; // 日月年统计选择

    private TextView mTvIndexName;
    private TextView mReportValue1; // 报表左侧刻度值1
    private TextView mReportValue2; // 报表左侧刻度值2
    private TextView mReportValueMax; // 报表左侧刻度值最大值

    private RelativeLayout historyLayoutCantainer; // 历史报表动画效果布局
    private BaseCoordinate mBaseBarCoordinate;
    private AnimationBar mAnimationBar;
    private WidthRatioAnimationLine mAnimationLineHistoryPower;

    private HouseholdKpiProvider provider;
    private StationPowerHisReportInfo stationPowerHisReportInfo;
    private StationProfitHisReportInfo stationProfitHisReportInfo;

    private String mIndexName = null; //指标名
    private int temp = 1;
    /**
     * Holds one of POWER to RADAINT (1 to 4); setImageShow maps it to tab position index - 1, and
     * getTableDatas and setTableTitle read it when a reply arrives, not when the request was sent.
     */
    private int indexState = 1; // 区分四组动画加载
    /**
     * Holds "3", "2" or "1" as set by onCheckedChanged; mHandler compares it with each reply's
     * unit, and setHistoryReportData trims the array only when it is "3".
     */
    private String statisticUnit; // 统计单位(日月年)
    /**
     * Taken once when the activity is created and sent unchanged with every request, so switching
     * tabs or units never moves the reported period.
     */
    private long statisticTime = System.currentTimeMillis();
    /**
     * Set by setToastShow when a request cannot be sent or a reply reports failure; the dialog
     * manager's close callback logs and clears it.
     */
    private boolean mIsToastShow = false;
    private String requestUrl = "";
    private String mSId; //电站ID

    /**
     * Index codes stored in indexState; their order matches the image and text arrays in
     * setImageShow.
     */
    private static final int POWER = 1;
    private static final int PROFIT = 2;
    private static final int CO2 = 3;
    private static final int RADAINT = 4;

    /**
     * Fill and ring colour for points drawn by mAnimationHistoryPowerLineListener.
     */
    private int mAnimLineHistoryPowerColor;

    private static final String NO_DATA = "N/A";

    private ListView mStationDetails;//数据列表
    private MListViewAdpter mStationAdapter;//列表数据适配器
    /**
     * Created lazily in getTableDatas and reused afterwards; the adapter keeps this same list
     * object, so getTableDatas must be followed by setDatas for the list to redraw.
     */
    private List<StationEntity> mStationDatas;//列表数据
    private TextView mTableTime;//列表日期
    private TextView mTableName;//列表数据

    private CustomProgressDialogManager mCustomProgressDialogManager;// 显示加载进度

    private TextView stationName;
    private Context mContext;
    
    LinearLayout tv_chartradiant ;
    TextView tv_vol,tv_time,tv_jw,tv_daypower,tv_totalpower,tv_charttitle,tv_right,tv_power,tv_profit,tv_co2,tv_radiant;
    ImageView iv_line1,iv_line2,iv_line3,iv_line4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_station_status);
        // Views are looked up before the intent is read, because the sourceType branch below
        // changes one of them.
        initView(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave requestUrl and mSId null, and those values are passed to every
            // request as they are.
            requestUrl = intent.getStringExtra("reqeust_url");
            mSId = intent.getStringExtra("station_id");
			// Only the pr source type changes the top bar background; any other or missing value
			// keeps the layout default.
			if (GlobalConstants.SourceType.pr == getIntent().getSerializableExtra("sourceType")) {
				findViewById(R.id.id_top).setBackgroundResource(R.color.top_bg);
			}
        }
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The close callback only resets the failure flag; the dialog itself is opened and closed
        // by the count that requestHistoryReport and mHandler keep.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });
        mIsToastShow = false;
        mCustomProgressDialogManager.show();
        provider = HouseholdKpiProvider.getInstance();
        // statisticUnit must be set before the request so mHandler accepts the reply; indexState
        // starts at POWER, so the first report is power by day, and setImageShow is not called
        // here, so tab highlighting stays as the layout defines it.
        statisticUnit = "3";//默认日统计
        requestHistoryReport("3", indexState);//默认日统计

    }
    
    private void initView(Bundle savedInstanceState) {
        mContext = this;
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(R.string.power_station_report);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        
        mTvIndexName = (TextView) findViewById(R.id.tv_report_name);
        historyLayoutCantainer = (RelativeLayout) findViewById(R.id.history_report);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_d_m_y);
        mReportValue1 = (TextView) findViewById(R.id.tv_left_value_report_1);
        mReportValue2 = (TextView) findViewById(R.id.tv_left_value_report_2);
        mReportValueMax = (TextView) findViewById(R.id.tv_left_value_report_max);

        tv_vol = (TextView)findViewById(R.id.tv_cvol);
        tv_time = (TextView)findViewById(R.id.tv_ctime);
        tv_jw = (TextView)findViewById(R.id.tv_cjw);
        tv_daypower = (TextView)findViewById(R.id.tv_cdaypower);
        tv_totalpower = (TextView) findViewById(R.id.tv_ctotalpower);
        tv_charttitle = (TextView) findViewById(R.id.tv_chart_title);
        tv_chartradiant = (LinearLayout) findViewById(R.id.ll_chart_radiant);
        tv_right = (TextView) findViewById(R.id.tv_right);
        
        tv_power = (TextView) findViewById(R.id.tv_hy_power);
        tv_profit = (TextView) findViewById(R.id.tv_hy_profit);
        tv_co2 = (TextView) findViewById(R.id.tv_hy_co2);
        tv_radiant = (TextView) findViewById(R.id.tv_hy_radiant);
        tv_power.setOnClickListener(this);
        tv_profit.setOnClickListener(this);
        tv_co2.setOnClickListener(this);
        tv_radiant.setOnClickListener(this);
        
        iv_line1 = (ImageView) findViewById(R.id.iv_line_1);
        iv_line2 = (ImageView) findViewById(R.id.iv_line_2);
        iv_line3 = (ImageView) findViewById(R.id.iv_line_3);
        iv_line4 = (ImageView) findViewById(R.id.iv_line_4);
        
        stationName = (TextView) findViewById(R.id.tv_station_name); // 电站名称
        mAnimLineHistoryPowerColor = getResources().getColor(R.color.radiobutton_select);

        mIvBack.setOnClickListener(this);
        // The three views are stacked in this order: axes first, bars over them, the line on top.
        mBaseBarCoordinate = new SidewaysView(this);
        mAnimationBar = new AnimationBar(this);
        mAnimationLineHistoryPower = new WidthRatioAnimationLine(this);
        historyLayoutCantainer.addView(mBaseBarCoordinate);
        historyLayoutCantainer.addView(mAnimationBar);
        historyLayoutCantainer.addView(mAnimationLineHistoryPower);

        mRadioGroup.setOnCheckedChangeListener(this);

        mTvIndexName.setOnClickListener(this);

        // Starts as station_power, which falls into the setCalibration4 branch of
        // setHistoryReportChart just like the name set by the power tab.
        mIndexName = getResources().getString(R.string.station_power);//默认电站功率统计
        
        mStationDetails = (ListView)findViewById(R.id.lv_table);
        // The adapter starts with no list, so getCount returns 0 until the first reply is handled.
        mStationAdapter = new MListViewAdpter();
        mStationDetails.setAdapter(mStationAdapter);
        mTableTime = (TextView)findViewById(R.id.tv_date);
        mTableName = (TextView)findViewById(R.id.tv_value_name);
    }

    /**
     * 设置历史报表数据
     */
    private void setHistoryReportData(Object obj) {
        if(obj != null){
            double[] dArry = null;
            // If obj is none of the four result types, dArry stays null.
            if (obj instanceof StationPowerHisReportInfo) {
                dArry = ((StationPowerHisReportInfo)obj).getGridConnectedPower();
            }
            if (obj instanceof StationProfitHisReportInfo) {
                dArry = ((StationProfitHisReportInfo)obj).getPowerProfit();
            }
            if (obj instanceof StationCO2HisReportInfo) {
                dArry = ((StationCO2HisReportInfo)obj).getReductionCO2();
            }
            if (obj instanceof StationRadaintHisReportInfo) {
                // Radiant values are scaled by 3.6 before display; arrayMultiplication keeps
                // Double.MIN_VALUE entries unchanged so missing points stay detectable.
                dArry = arrayMultiplication(((StationRadaintHisReportInfo)obj).getCurRadiant(), 3.6);
            }
            // In day mode the array is cut to the length Utils.getCurrentMonthDay returns;
            // Arrays.copyOfRange pads with zeros when that length exceeds the array, and those
            // zeros then show up as table rows and bars.
            if(statisticUnit == "3"){
                dArry = Arrays.copyOfRange(dArry, 0, Utils.getCurrentMonthDay());
            }
            // Rows are built first, then headers, then the adapter is notified, and the chart is
            // drawn last from the same array.
            getTableDatas(dArry);
            setTableTitle(indexState);
            mStationAdapter.setDatas(mStationDatas);
            setHistoryReportChart(dArry);
        }
    }

    private void setTableTitle(int indexState) {
        // Each new data set scrolls the table back to its first row, which holds the newest entry.
        mStationDetails.smoothScrollToPosition(0);
        switch (indexState) {
            case POWER:
                mTableTime.setText(getResources().getString(R.string.date));
                mTableName.setText(getResources().getString(R.string.gridpower_with_unit));
                break;
            case PROFIT:
                mTableTime.setText(getResources().getString(R.string.date));
                mTableName.setText(getResources().getString(R.string.earing));
                break;
            case CO2:
                mTableTime.setText(getResources().getString(R.string.date));
                mTableName.setText(getResources().getString(R.string.co2_emission));
                break;
            case RADAINT:
                mTableTime.setText(getResources().getString(R.string.date));
                // Only the radiant header carries its unit, built from two string resources.
                mTableName.setText(getResources().getString(R.string.total_radait) + "(" + getResources().getString(R.string.MJ_m2) + ")");
                break;
            default:
                break;
        }

    }

    private void getTableDatas(double[] dArry) {
        // A null array leaves the rows from the previous report in place.
        if (dArry == null) {
            return;
        }

        // The pattern sets decimals per index: two for POWER and the default, none for PROFIT,
        // three for CO2 and RADAINT.
        String mFormat = "###,##0.000";
        switch (indexState) {
            case POWER:
                mFormat = "###,##0.00";
                break;
            case PROFIT:
                mFormat = "###,###";
                break;
            case CO2:
                mFormat = "###,##0.000";
                break;
            case RADAINT:
                mFormat = "###,##0.000";
                break;
            default:
                mFormat = "###,##0.00";
                break;
        }
        // The list is created once and cleared on each call instead of being replaced, because the
        // adapter holds a reference to it.
        if (mStationDatas == null) {
            mStationDatas = new ArrayList<SingleStationStatus.StationEntity>();
        }
        mStationDatas.clear();
        String tempdate ;
        String tempvalue ;
        // Walks from the last index down, so the newest period comes first; with length 5 and only
        // index 2 missing, rows come from indexes 4, 3, 1, 0.
        for(int i = dArry.length - 1;i >= 0; i--){
            if (Utils.isDoubleMinValue(dArry[i])) {
                continue;
            }
            // The date label depends on the position and the current unit, so skipped entries do
            // not shift the labels of the others.
            tempdate = Utils.handleTime2(i, statisticUnit);
            tempvalue = Utils.numberFormat(new BigDecimal(dArry[i]), mFormat);
            StationEntity station = new StationEntity(tempdate, tempvalue);
            mStationDatas.add(station);
        }
    }
    private void setHistoryReportChart(double[] mValues) {

        // Resetting to 0 makes the line listener draw rings at half the stroke width instead of
        // the fixed 8f radius.
        historyPowerValid = 0;
        // Padding is given in design units and scaled to the screen by Utils; the axes and the
        // bars get the same values so the bars line up with the grid.
        float BarWidth = Utils.getScaleWidth(mContext, 50);
        float left = Utils.getScaleWidth(mContext, 2);
        float top = Utils.getScaleHeight(mContext, 35);
        float bottom = Utils.getScaleHeight(mContext, 26);
        // The animation length depends on the number of points and the position of valid entries,
        // so sparse or short reports animate for a different time.
        long animationDuration = Utils.getAnimationDuration(Utils.getValidIndex(mValues),mValues.length);

        // The same maximum scales the axes, the bars and the three left-hand labels.
        double mMaxValue = Utils.getMaxFromArray(mValues);

        mBaseBarCoordinate.setAnimationPadding(BarWidth, top, left, bottom);
        mBaseBarCoordinate.setMaxValueY((float)mMaxValue);
        mBaseBarCoordinate.setPointLength(mValues.length);
        mBaseBarCoordinate.setLineSize(0.5f);

        mBaseBarCoordinate.setLineColor(getResources().getColor(R.color.plant_label));
        mBaseBarCoordinate.setTextColor(getResources().getColor(R.color.plant_label));
        mBaseBarCoordinate.setCoordinateAdapter(new CoordinateAdapter(statisticUnit));
        mBaseBarCoordinate.invalidate();

        Log.i(TAG, "mIndexName" + mIndexName);
        // All views are removed and only the axes and bars are added back, so the line view added
        // in initView is not shown once a chart has been drawn.
        historyLayoutCantainer.removeAllViews();
        historyLayoutCantainer.addView(mBaseBarCoordinate);
        historyLayoutCantainer.addView(mAnimationBar);
        mAnimationBar.setAnimationPadding(BarWidth, top, left, bottom);
        // The bars start animating 500 ms after the data is set.
        mAnimationBar.setAnimationStartDelay(500);
        mAnimationBar.setAnimationDuration(animationDuration);
        mAnimationBar.setPaintColor(getResources().getColor(R.color.radiobutton_select));
        mAnimationBar.setAnimationBarListener(CoordinateAdapter.mAnimationBarListener);
        mAnimationBar.setMaxValueY((float)mMaxValue);
        mAnimationBar.setBarsValue(mValues);

        // The branch is chosen by comparing mIndexName with string resources; it is set from the
        // same resources in onClick and initView, so the match holds in any language.
        if(mIndexName.equals(getResources().getString(R.string.total_radait))){
            // When WappLanguage.isGtTenThousand accepts the maximum, labels are placed at a third,
            // two thirds and the full value; for example a maximum of 30000 gives 10000, 20000 and
            // 30000 with three decimals.
            if(WappLanguage.isGtTenThousand(mMaxValue) && (mMaxValue > Double.MIN_VALUE)){
                mReportValue1.setText(NumberFormatPresident.numberFormat((mMaxValue / 3), "###.000"));
                mReportValue2.setText(NumberFormatPresident.numberFormat((mMaxValue / 3 * 2), "###.000"));
                mReportValueMax.setText(NumberFormatPresident.numberFormat(mMaxValue, "###.000"));
            }else {
                // Otherwise the Utils calibration helpers fill the labels: variant 3 for radiant
                // and CO2, variant 5 for profit, variant 4 for every other index.
                Utils.setCalibration3(WApplication.getContext(), mReportValue1, mReportValue2, mReportValueMax, mMaxValue);
            }

        }else if(mIndexName.equals(getResources().getString(R.string.station_profit))){
            if(WappLanguage.isGtTenThousand(mMaxValue) && (mMaxValue > Double.MIN_VALUE)){
                mReportValue1.setText(NumberFormatPresident.numberFormat((mMaxValue / 3), "###"));
                mReportValue2.setText(NumberFormatPresident.numberFormat((mMaxValue / 3 * 2), "###"));
                mReportValueMax.setText(NumberFormatPresident.numberFormat(mMaxValue, "###"));
            }else {
                Utils.setCalibration5(WApplication.getContext(), mReportValue1, mReportValue2, mReportValueMax, mMaxValue);
            }

        }else if (mIndexName.equals(getResources().getString(R.string.co2_delete))){
            if(WappLanguage.isGtTenThousand(mMaxValue) && (mMaxValue > Double.MIN_VALUE)){
                mReportValue1.setText(NumberFormatPresident.numberFormat((mMaxValue / 3), "###.000"));
                mReportValue2.setText(NumberFormatPresident.numberFormat((mMaxValue / 3 * 2), "###.000"));
                mReportValueMax.setText(NumberFormatPresident.numberFormat(mMaxValue, "###.000"));
            }else {
                Utils.setCalibration3(WApplication.getContext(), mReportValue1, mReportValue2, mReportValueMax, mMaxValue);
            }

        }else{
            Utils.setCalibration4(WApplication.getContext(), mReportValue1, mReportValue2, mReportValueMax, mMaxValue);
        }

        // A maximum that is zero or the missing marker overrides the labels set above: the lower
        // two are blanked and the top shows zero with the same decimals as the table for that
        // index, except CO2, which falls into the last branch.
        if(Utils.isDoubleMinValue(mMaxValue) || mMaxValue == 0) {
            if(mIndexName.equals(getResources().getString(R.string.total_radait))){
                mReportValue1.setText("");
                mReportValue2.setText("");
                mReportValueMax.setText("0.000");

            }else if(mIndexName.equals(getResources().getString(R.string.station_profit))){
                mReportValue1.setText("");
                mReportValue2.setText("");
                mReportValueMax.setText("0");

            }else{
                mReportValue1.setText("");
                mReportValue2.setText("");
                mReportValueMax.setText("0.00");

            }
        }

    }

    /**
     * Suffix shown after mIndexName in the title; it keeps its last value, so back and title
     * clicks reuse it.
     */
    String unit = "";
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Pending provider tasks are cancelled right after finishing so their replies do
                // not reach a closing screen.
                this.finish();
                HouseholdKpiProvider.getInstance().cancelAllTask();
                break;
            case R.id.tv_hy_power:
                // Each tab updates indexState and the title name, highlights itself, then requests
                // the same unit for the new index.
                indexState = POWER;
                mIndexName = getResources().getString(R.string.station_product_power);
                unit = "(kWh)";
                setImageShow(indexState);
                requestHistoryReport(statisticUnit,indexState);
                break;
            case R.id.tv_hy_profit:
                indexState = PROFIT;
                mIndexName = getResources().getString(R.string.station_profit);
                unit = "(\u00A5)";
                setImageShow(indexState);
                requestHistoryReport(statisticUnit,indexState);
                break;
            case R.id.tv_hy_co2:
                indexState = CO2;
                mIndexName = getResources().getString(R.string.co2_delete);
                unit = "(t)";
                setImageShow(indexState);
                requestHistoryReport(statisticUnit,indexState);
                break;
            case R.id.tv_hy_radiant:
                indexState = RADAINT;
                mIndexName = getResources().getString(R.string.total_radait);
                unit = "(" + getResources().getString(R.string.MJ_m2) + ")";
                setImageShow(indexState);
                requestHistoryReport(statisticUnit,indexState);
                break;
            default:
                break;
        }
        // Runs for every click, including back and the title itself, setting the title to the
        // current name plus the last unit.
        mTvIndexName.setText(mIndexName + unit);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Utils pause and resume hooks are paired in onPause and onResume.
        Utils.umengOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 处理历史报表请求
     */
    private void requestHistoryReport(String reqTimeType,int indextype) {

        // Stays false when indextype is outside 1 to 4, so no request is sent.
        boolean estimatedResult = false; // 请求结果

        // The count goes up before sending, so a reply cannot decrease it first.
        mCustomProgressDialogManager.plus();

        // All four requests share the handler, time, station id and URL; only the request type
        // differs by index.
        if(indextype == POWER){
            estimatedResult = provider.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_POWERHISREPORT,
                    mHandler,requestUrl,statisticTime,mSId,reqTimeType);
        }else if(indextype == PROFIT){
            estimatedResult = provider.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_PROFITHISREPORT,
                    mHandler,requestUrl,statisticTime,mSId,reqTimeType);
        }else if(indextype == CO2){
            estimatedResult = provider.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_CO2,
                    mHandler,requestUrl,statisticTime,mSId,reqTimeType);
        }else if(indextype == RADAINT){
            estimatedResult = provider.requestSingleKpi(HouseholdReqType.HOUSEHOLD_SINGLE_STATION_TOTALRADAINT,
                    mHandler,requestUrl,statisticTime,mSId,reqTimeType);
        }

        // A request that was not sent never produces a reply, so its count is taken back here and
        // the failure flag is set.
        if(!estimatedResult) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }

    }

    /**
     *解析电站收益信息
     */
    private void resolveProfitHistoryReport(StationProfitHisReportInfo object) {
        if (object.getRetCode() == ServerRet.OK) {
            // setHistoryReportData reads statisticUnit and indexState when the response arrives,
            // not when it was requested. A reply for another unit never gets here (mHandler drops
            // it); if the user switched the index in between, titles follow the current one.
            setHistoryReportData(object);
        } else {
            Log.i(TAG, "request StationProfitHisReportInfo failed");
            setToastShow();
        }
    }

    /**
     * 解析电站功率信息
     */
    private void resolvePowerHistoryReport(StationPowerHisReportInfo object) {
        // Only a reply marked ServerRet.OK updates the chart and table; a failed one leaves the
        // last report on screen.
        if (object.getRetCode() == ServerRet.OK) {
            setHistoryReportData(object);
        } else {
            Log.i(TAG, "request StationPowerHisReportInfo failed");
            setToastShow();
        }
    }

    /**
     * Created as an activity field with the no-argument Handler constructor, so it is bound to the
     * thread that builds the activity and handleMessage can update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply asked for another unit than the one now checked belongs to a request made
            // before the switch and is dropped. onCheckedChanged reset the dialog count then, so
            // it is not decreased for it either.
            if ((msg.obj instanceof HouseholdRetMsg)
                && !statisticUnit.equals(((HouseholdRetMsg)msg.obj).getStatisticUnit())) {
                return;
            }
            // Each code is also checked against the expected result type; a code whose object has
            // another type draws nothing and only decreases the count below.
            switch (msg.what) {
                case 2906:
                    if (msg.obj instanceof StationPowerHisReportInfo) {
                        // The last power and profit results are kept in fields; CO2 and radiant
                        // results are handled without storing them.
                        stationPowerHisReportInfo = (StationPowerHisReportInfo)msg.obj;
                        resolvePowerHistoryReport(stationPowerHisReportInfo);// 解析电站历史功率信息
                    }
                    break;
                case 2907:
                    if (msg.obj instanceof StationProfitHisReportInfo) {
                        stationProfitHisReportInfo = (StationProfitHisReportInfo)msg.obj;
                        resolveProfitHistoryReport(stationProfitHisReportInfo);// 解析电站历史收益信息
                    }
                    break;
                    
                case 2910:
                    if (msg.obj instanceof StationCO2HisReportInfo) {
                        StationCO2HisReportInfo stationCO2HisReportInfo = (StationCO2HisReportInfo)msg.obj;
                        if (stationCO2HisReportInfo.getRetCode() == ServerRet.OK) {
                            setHistoryReportData(stationCO2HisReportInfo);// 解析电站CO2减排信息
                        } else {
                            Log.i(TAG, "request StationProfitHisReportInfo failed");
                            setToastShow();
                        }
                    }
                    break;
                case 2911:
                    if (msg.obj instanceof StationRadaintHisReportInfo) {
                        StationRadaintHisReportInfo stationRadaintHisReportInfo = (StationRadaintHisReportInfo)msg.obj;
                        if (stationRadaintHisReportInfo.getRetCode() == ServerRet.OK) {
                            setHistoryReportData(stationRadaintHisReportInfo);// 解析电站累计辐射信息
                        } else {
                            Log.i(TAG, "request StationProfitHisReportInfo failed");
                            setToastShow();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message not dropped above, including unmatched codes and failed
            // results, so each accepted request is balanced by exactly one decrease.
            mCustomProgressDialogManager.decrease();
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The dialog is shown before the request so the count taken by requestHistoryReport has a
        // dialog to close.
        mCustomProgressDialogManager.show();
        switch (checkedId) {
            case R.id.rb_day:
                // statisticUnit is updated before sending, so the reply's unit matches it in
                // mHandler while replies still due for the old unit are dropped.
                statisticUnit = "3";
                requestHistoryReport("3",indexState);
                break;
            case R.id.rb_month:
                statisticUnit = "2";
                requestHistoryReport("2",indexState);
                break;
            case R.id.rb_year:
                statisticUnit = "1";
                requestHistoryReport("1",indexState);
                break;
            default:
                break;
        }
    }

    private void setToastShow() {
        mIsToastShow = true;
    }

    private void setImageShow(int index) {
    	// Tab i on screen corresponds to index code i + 1; for PROFIT (2) position 1 turns to the
    	// fixed blue colour and shows its underline.
    	ImageView[] imageViews = {iv_line1,iv_line2,iv_line3,iv_line4};
    	TextView[] textViews = {tv_power, tv_profit, tv_co2, tv_radiant};
        for(int i = 0;i < 4;i++){
            if(i == index - 1){
            	textViews[i].setTextColor(Color.parseColor("#0b91dd"));
                imageViews[i].setVisibility(View.VISIBLE);
            }else{
            	textViews[i].setTextColor(getResources().getColor(R.color.plant_label));
                // INVISIBLE rather than GONE keeps the underline space, so the tabs do not shift
                // when the selection changes.
                imageViews[i].setVisibility(View.INVISIBLE);
            }
        }
        
    }

    /**
     * 获取有效数据个数
     */
    private int getValidLength(double[] dArray) {
        // Counts entries that differ from Double.MIN_VALUE; for {1, MIN_VALUE, 3} it returns 2.
        int invalidLength = 0;
        for (double d : dArray) {
            if (!(d == Double.MIN_VALUE)) {
                ++invalidLength;
            }
        }
        return invalidLength;
    }

    /**
     * 数组中有效值乘以系数，无效值保持不变
     */
    private double[] arrayMultiplication(double[] dArray, double value) {
        // A null input gives an empty array, which setHistoryReportData then handles like any
        // other result.
        if(dArray == null){
            return new double[0];
        }
        // Results go into a new array, so the input array is not changed.
        double[] mArray = new double[dArray.length];
        for (int i = 0; i < dArray.length; i++) {
            // Missing points stay as Double.MIN_VALUE; {2, MIN_VALUE} with factor 3.6 gives {7.2,
            // MIN_VALUE}.
            if (dArray[i] == Double.MIN_VALUE) {
                mArray[i] = Double.MIN_VALUE;
            } else {
                mArray[i] = dArray[i] * value;
            }
        }
        return mArray;
    }


    /**
     * Chooses the point radius in onDrawPoint; setHistoryReportChart resets it to 0 on each chart.
     */
    int historyPowerValid = 0;
    private AnimationLineListener mAnimationHistoryPowerLineListener = new AnimationLineListener() {

        @Override
        public boolean isPointEnable(int pointIndex, double value) {
            // Points holding the missing marker are reported as disabled.
            boolean invalid = Utils.isDoubleMinValue(value);
            if(invalid){
                return false;
            }else{
                return true;
            }
        }

        @Override
        public void onDrawPoint(AnimationLine animationLine, Canvas canvas, CanvasCoordinate coordinate,
                                ValuePoint screenPoint, int pointIndex, Paint paint, double value) {
            // A value of 1 draws a fixed 8f ring; any other value draws a ring of half the line's
            // stroke width, both in the history line colour.
            if(historyPowerValid == 1){
                com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, screenPoint, 8f, 0f, mAnimLineHistoryPowerColor,
                        mAnimLineHistoryPowerColor);
            }else{
                com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, screenPoint, animationLine.getStrokeWidth() / 2f, 0f, mAnimLineHistoryPowerColor,
                        mAnimLineHistoryPowerColor);
            }
        }
    };

    /**
     * Shows StationEntity rows with the date in tv_unit and the formatted value in tv_itemone.
     */
    class MListViewAdpter extends BaseAdapter{
        private List<StationEntity> mDatas;
        /**
         * Stores the given list by reference, not a copy, and notifies the ListView right away.
         */
        public void setDatas(List<StationEntity> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if(mDatas == null){
                return 0;
            }
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // Unlike getCount, this does not guard a null list, so it is only valid for positions
            // below getCount.
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View converView, ViewGroup arg2) {
            ViewHolder vh = null;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs once
            // per inflated row.
            if(converView == null){
                vh = new ViewHolder();
                // Inflated with a null parent, so the root layout parameters of the row layout are
                // not applied from the ListView.
                converView = LayoutInflater.from(SingleStationStatus.this).inflate(R.layout.listview_item_two_household, null);
                vh.tvTime = (TextView)converView.findViewById(R.id.tv_unit);
                vh.tvPower = (TextView)converView.findViewById(R.id.tv_itemone);
                converView.setTag(vh);
            }else{
                vh = (ViewHolder)converView.getTag();
            }
            vh.tvTime.setText(mDatas.get(position).name);
            vh.tvPower.setText(mDatas.get(position).value);
            return converView;
        }

        class ViewHolder{
            TextView tvTime;
            TextView tvPower;
        }
    }

    /**
     * One table row: name holds the date label and value the formatted number, both made in
     * getTableDatas.
     */
    private class StationEntity{
        public String name;
        public String value;
        public StationEntity(String time,String power){
            this.name = time;
            this.value = power;
        }
    }

}
