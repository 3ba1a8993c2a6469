/*
 * Shows one power station's overview screen. On each resume it reads the station id from the
 * launching Intent and sends several asynchronous requests: station summary, real-time KPIs on
 * newer servers, time zone, currency and day reports. It fills text views, a dial and a ring chart
 * from the replies. Replies come back as Messages through one MessageHandler whose listeners,
 * registered in init, are keyed by message code. Each request adds one to the shared
 * progress-dialog counter, and each reply or failed send removes one. Detail rows are shown
 * according to per-right IPs in SvrVarietyLocalData and the station type, and month and day power
 * count up through a Timer-driven animation.
 */
package com.altania.wapp.ui.operate.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.CurrencyRetMsg;
import com.altania.wapp.business.operation.GenericStationRealTimeKpi;
import com.altania.wapp.business.operation.IOperationMgr;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.auth.TimeZoneReqMsg;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressBar;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.SvrVersionHelper;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 电站概览界面
 */
public class OverviewActivity extends Activity implements android.view.View.OnClickListener,
        SvrVersionHelper.OnRequestListener {
    
    private static final String TAG = "OverviewActivity";
    
    private LinearLayout mStationTitle;
    
    private ImageView mStationSelect;
    
    /**
     * Taken from the "isCenter" Intent extra. With no group IP, true makes back finish the screen
     * instead of asking to exit, and it also stops onDestroy from cancelling all OperationMgr
     * tasks.
     */
    private boolean isCenter;
    
    /**
     * Centre address read from SvrVarietyLocalData at the end of init; every request this screen
     * sends goes to it.
     */
    String mUrl = null;
    
    /**
     * LocalData singleton, assigned at the end of init; used by the log-upload listener and passed
     * to SvrVersionHelper.
     */
    private LocalData mInstance;
    
    private LogUploadHelper mLogUploadHelper;
    
    /**
     * Counter-style progress dialog: plus before each request, decrease when the send fails or
     * when the reply listener runs. It is created in onCreate after init, so init must not touch
     * it.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    private ImageView mPlantMenu;
    
    private MainMenuPopupWindow mPopupWindow;
    
    /**
     * Bound to the layout's year-total view, but fed the month value by the power animation.
     */
    private TextView mTvMonthTotalPower;
    
    private TextView mTvDayTotalPower;
    
    private ScrollView mScrollView;
    
    private OperationMgr mOperationMgr;
    
    private TextView mAllcapacity;
    
    private TextView mProfitYear;
    
    // 新增电站侧功率指标
    private TextView mDayMaxPower;
    
    // 新增电站侧CO2排放量
    private TextView mEmissionCO2;
    
    private TextView tvDayGridPower;
    
    private TextView tvMonthGridPower;
    
    private TextView mYearGridConnectedPower;
    
    private TextView mStationName;
    
    private TextView mTheoryPower;
    
    private TextView mGridConnectedPower;
    
    private TextView mPowerCuts;
    
    private TextView mLoseEffectiveness;
    
    private TextView mReductionCO2;
    
    private TextView mReductionCoal;
    
    private TextView mPerformanceRatio;
    
    private TextView mPercentNetEleQuan;
    
    private TextView mPercentGridConsumption;
    
    private TextView mPercentDeviceNoLonger;
    
    private TextView mTextProgress;
    
    private TextView mRundailyTime;
    
    private LinearLayout mPowerOutput;
    
    private LinearLayout mPlantRunDailyList;
    
    private LinearLayout mPlantYearelerateList;
    
    private LinearLayout mPlantThisYearGainList;
    
    private LinearLayout mPlantEleStatisticsList;
    
    private LinearLayout mPlantEnvirKpiList;
    
    /**
     * Dial whose pointer is rotated by the fulfilment ratio; starts at newTextProgress, which is
     * 0.
     */
    private AnalogClockProgressbar mAnalogClockPro;
    
    private CustomProgressBar mRingStatistics;
    
    private TextView mPR;
    
    /**
     * Three ring-chart fractions, all zero until a summary reply arrives; handlePowerRatio
     * overwrites them in place and hands the same array back to the chart.
     */
    private double[] mRingData = {0, 0, 0};
    
    private double newTextProgress = 0;
    
    private Context mContext;
    
    /**
     * App version code from MyUpdateManager. Above 292, MyUpdateManager is used, otherwise
     * UpdateManager; the same test picks which one to invalidate on exit.
     */
    private int versioncode;
    // 电站类型
    private int mType;
    
    /**
     * Server-side local data holding per-right IPs, the group IP, the centre IP and server
     * versions; read throughout to decide visibility and request targets.
     */
    private SvrVarietyLocalData mLocalData;
    
    private SvrVersionHelper mSvrVersionHelper;
    
    /**
     * Set by setToastShow whenever a send fails or a reply is not OK; the dialog-close listener
     * set up in onCreate is the only reader, and it clears the flag.
     */
    private boolean mIsToastShow = false;
    
    /**
     * Intent extra; when true, the update check in onCreate is skipped even if isupdate is set.
     */
    private boolean isJump = false;
    
    /**
     * Intent extra; the update check in onCreate runs only when this is true and isJump is false.
     */
    private boolean isupdate = false;
    
    private void setToastShow() {
        
        mIsToastShow = true;
    }
    
    // 获取单电站信息回应消息
    private SinglePowerRetMsg mSinglePowerRetMsg;
    
    /**
     * Single dispatcher passed to OperationMgr, AuthMgr and SvrVersionHelper calls; it routes each
     * reply Message to the listener registered for its code.
     */
    private MessageHandler mHandler = new MessageHandler();
    
    private void initMsgListener() {
        
        // The listener fields are instance initializers, so they exist before onCreate;
        // registering them first in init means no reply can arrive unhandled.
        mHandler.addMessageListener(mSinglePowerRetMsgListener);
        mHandler.addMessageListener(mLogUpLoadRetMsgListener);
        mHandler.addMessageListener(mStationDayReportRetMsgListener);
        mHandler.addMessageListener(mCurrencyRetMsgListener);
        mHandler.addMessageListener(mTimeZoneRetMsgListener);
        mHandler.addMessageListener(mSvrVersionRetMsgListener);
        mHandler.addMessageListener(mCurrencyRealTimeListener);
    }
    
    // 单电站信息回应消息
    private MessageListener mSinglePowerRetMsgListener = new MessageListener(401) {
        
        @Override
        public void onMesageReceive(Message msg) {
            
            // Keeps the reply in mSinglePowerRetMsg because serverRefreshData reads it from there.
            // A non-OK code only raises the toast flag and leaves the UI unchanged.
            if (msg.obj instanceof SinglePowerRetMsg) {
                mSinglePowerRetMsg = (SinglePowerRetMsg)msg.obj;
                Log.e(TAG, " mSinglePowerRetMsg.getRetCode()=" + mSinglePowerRetMsg.getRetCode());
                if (mSinglePowerRetMsg.getRetCode() != ServerRet.OK) {
                    setToastShow();
                }
                else {
                    serverRefreshData();
                }
            }
            // Runs even when obj is of another type, so the plus made in serverReq is always
            // balanced.
            mCustomProgressDialogManager.decrease();
        }
        
    };
    
    // 日志上传回应消息
    private MessageListener mLogUpLoadRetMsgListener = new MessageListener(2801) {
        
        @Override
        public void onMesageReceive(Message msg) {
            
            // The outcome is stored in LocalData as success or failure; no UI changes here.
            if (msg.obj instanceof LogUpLoadRetMsg) {
                LogUpLoadRetMsg retMsg = (LogUpLoadRetMsg)msg.obj;
                ServerRet ret = retMsg.getRetCode();
                if (ServerRet.OK == ret) {
                    Log.i(TAG, "upload log success");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                }
                else {
                    Log.i(TAG, "upload log failed");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    
    // 标志是否为新接口，默认为旧接口
    private boolean isNewPort = false;
    
    /**
     * Set in onCreate by comparing the stored server version with a fixed version string. True
     * (not lower) adds the real-time KPI request in serverReq and makes requestInfos skip
     * requestInfosOld, which the real-time listener then calls instead.
     */
    private boolean isNewVision = false;
    
    /**
     * Animation length in milliseconds; divided by TOTAL_TIME to give the timer period.
     */
    int TOTAL_DURATION = 1500;
    
    /**
     * Number of animation steps; 1500 / 50 gives one tick every 30 ms.
     */
    int TOTAL_TIME = 50;
    
    /**
     * Replaced with a new Timer each time the animation restarts in setUiAndDynamicData.
     */
    Timer totalPowerTimer;
    
    /**
     * Counts month and day power up from zero in TOTAL_TIME equal steps. Each tick adds target /
     * 50 and clamps at the target, so 1000 goes 20, 40 … 1000 over about 50 ticks. A zero or
     * negative target is reached on the first tick, because the first sum already compares >= it.
     */
    class TotalPowerTimerTask extends TimerTask {
        
        private static final int WHAT_MONTH_POWER = 1;
        
        private static final int WHAT_DAY_POWER = 2;
        
        private double monthPower;
        
        private double dayPower;
        
        private double curMonthPower = 0;
        
        private double curDayPower = 0;
        
        /**
         * Captures the Timer current when the task is built. setUiAndDynamicData assigns the new
         * Timer just before creating the task, so run cancels its own timer even after the field
         * is replaced again.
         */
        private final Timer timer = totalPowerTimer;
        
        public TotalPowerTimerTask(double monthPower, double dayPower) {
            
            this.monthPower = monthPower;
            this.dayPower = dayPower;
        }
        
        @Override
        public void run() {
            
            boolean monthflag = false;
            boolean dayflag = false;
            // Floating-point sums of target / 50 may fall just short after 50 additions; the >=
            // clamp then finishes on the next tick with the exact target.
            curMonthPower = curMonthPower + monthPower / TOTAL_TIME;
            if (curMonthPower >= monthPower) {
                curMonthPower = monthPower;
                monthflag = true;
            }
            curDayPower = curDayPower + dayPower / TOTAL_TIME;
            if (curDayPower >= dayPower) {
                curDayPower = dayPower;
                dayflag = true;
            }
            // run executes on the Timer's background thread, so values are posted to a Handler
            // created on the main thread instead of touching views here.
            totalPowerHandler.sendMessage(totalPowerHandler.obtainMessage(WHAT_MONTH_POWER,
                    curMonthPower));
            totalPowerHandler.sendMessage(totalPowerHandler.obtainMessage(WHAT_DAY_POWER,
                    curDayPower));
            // Stops only when both values have reached their targets, so the shorter count keeps
            // repeating its final value until the other finishes.
            if (monthflag && dayflag) {
                cancel();
                timer.cancel();
            }
        }
    }
    
    /**
     * Created during construction on the main thread, so it runs the view updates there. Values go
     * through setUiAndData, which shows N/A for the sentinel minimum value.
     */
    Handler totalPowerHandler = new Handler() {
        
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
                case TotalPowerTimerTask.WHAT_MONTH_POWER:
                    setUiAndData(mTvMonthTotalPower, (Double)msg.obj, "###,###", "");
                    break;
                case TotalPowerTimerTask.WHAT_DAY_POWER:
                    setUiAndData(mTvDayTotalPower, (Double)msg.obj, "###,###", "");
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Receives the current-day STATION_DAY_REPORT sent by requestInfosOld. It animates month and
     * day power from it only while the real-time KPI path has not succeeded, and always decreases
     * the dialog counter.
     */
    private Handler mReportHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            
            super.handleMessage(msg);
            if (msg.what == 411) {
                StationDayReportRetMsg mStation = (StationDayReportRetMsg)msg.obj;
                if (ServerRet.OK == mStation.getRetCode()) {
                    // Once a real-time KPI reply has succeeded, isNewPort is true and its month
                    // and day values are kept instead of the report's.
                    if (!isNewPort) {
                        // 当前数据时间戳时值的更新驱动逻辑。
                        setUiAndDynamicData(mStation.getMonthPower(), mStation.getDayPower());
                    }
                    Log.i(TAG, "setDataOnUi");
                }
                else {
                    setToastShow();
                }
            }
            mCustomProgressDialogManager.decrease();
        }
        
    };
    
    // 当前时间恢复显示对象
    private MessageListener mStationDayReportRetMsgListener = new MessageListener(411) {
        
        @Override
        public void onMesageReceive(Message msg) {
            
            Log.i(TAG, "onMesageReceive");
            // Handles the previous-day report that requestInfosOld sends through mHandler; only
            // installed capacity and daily maximum power come from it.
            if (msg.obj instanceof StationDayReportRetMsg) {
                StationDayReportRetMsg mStation = (StationDayReportRetMsg)msg.obj;
                if (ServerRet.OK == mStation.getRetCode()) {
                    setDataOnUi(mStation);
                    Log.i(TAG, "setDataOnUi");
                }
                else {
                    setToastShow();
                }
            }
            mCustomProgressDialogManager.decrease();
        }
        
    };
    
    private MessageListener mCurrencyRetMsgListener = new MessageListener(2952) {
        
        @Override
        public void onMesageReceive(Message msg) {
            
            Log.i(TAG, "onMesageReceive");
            if (msg.obj instanceof CurrencyRetMsg) {
                CurrencyRetMsg mCurrency = (CurrencyRetMsg)msg.obj;
                // The currency unit is kept in LocalData for later formatting; a failed reply
                // resets it to 0.
                if (ServerRet.OK == mCurrency.getRetCode()) {
                    LocalData.getInstance().setCurrencyType(mCurrency.getCurrencyUnit());
                    Log.i(TAG, "CurrencyRetMsg success");
                }
                else {
                    Log.i(TAG, "CurrencyRetMsg failed");
                    LocalData.getInstance().setCurrencyType(0);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    
    /**当前时间恢复显示对象-实时KPI接口*/
    private MessageListener mCurrencyRealTimeListener = new MessageListener(413) {
        
        @Override
        public void onMesageReceive(Message msg) {
            
            Log.i(TAG, "onMesageReceive");
            // On OK, sets isNewPort before anything else, shows the power-output block and
            // animates from the KPI values. Either way it then calls requestInfosOld; after a
            // success only the previous-day report is requested, because the current-day request
            // is guarded by isNewPort.
            if (msg.obj instanceof GenericStationRealTimeKpi) {
                GenericStationRealTimeKpi mRealTime = (GenericStationRealTimeKpi)msg.obj;
                if (ServerRet.OK == mRealTime.getRetCode()) {
                    isNewPort = true;
                    mPowerOutput.setVisibility(View.VISIBLE);
                    setDataOnUi(mRealTime);
                    Log.i(TAG, "setDataOnUi");
                }
                else {
                    setToastShow();
                }
                // 请求老接口的日报数据
                requestInfosOld(mStationId, System.currentTimeMillis());
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    
    private MessageListener mTimeZoneRetMsgListener = new MessageListener(2951) {
        
        @Override
        public void onMesageReceive(Message msg) {
            
            Log.i(TAG, "onMesageReceive");
            if (msg.obj instanceof TimeZoneRetMsg) {
                TimeZoneRetMsg mTime = (TimeZoneRetMsg)msg.obj;
                // A failed reply stores Integer.MIN_VALUE as the time zone.
                if (ServerRet.OK == mTime.getRetCode()) {
                    LocalData.getInstance().setTimeZone(mTime.getTimeZone());
                    Log.i(TAG, "TimeZoneRetMsg success");
                }
                else {
                    Log.i(TAG, "TimeZoneRetMsg failed");
                    LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    
    @SuppressWarnings("deprecation")
    private MessageListener mSvrVersionRetMsgListener = new MessageListener(1005) {
        
        @Override
        public void onMesageReceive(Message msg) {
            
            Log.i(TAG, "onMesageReceive");
            // SvrVersionHelper was built with mHandler and with this activity as its listener,
            // whose requestSuccess and requestFail toggle the run-daily row.
            if (msg.obj instanceof SvrVersionRetMsg) {
                SvrVersionRetMsg mObj = (SvrVersionRetMsg)msg.obj;
                mSvrVersionHelper.parseSvrVersionRetMsg(mObj);
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.common_overview);
        
        mContext = this;
        
        mLocalData = SvrVarietyLocalData.getInstance();
        // init runs before the progress-dialog manager and mOperationMgr are created, so it must
        // stay free of requests.
        init();
        // 升级点检
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        // The update check needs isupdate true and isJump false, both read from the Intent inside
        // init.
        if (!isJump && isupdate) {
            if (versioncode > 292) {
                MyUpdateManager.getInstance().update(this);
            }
            else {
                UpdateManager.getInstance().checkAndShow(this);
            }
        }
        
        // 判断服务器版本是否为新版本
        try {
            // A negative result means the stored version is older than the fixed string. An
            // exception leaves isNewVision at its default false, so the older request path is
            // used.
            if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                    "IEMSPV710V100R005") < 0) {
                this.isNewVision = false;
            }
            else {
                this.isNewVision = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        mCustomProgressDialogManager = new CustomProgressDialogManager(mContext, false);
        // The only reader of mIsToastShow; it clears the flag whenever the dialog behind closes.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
            
            @Override
            public void onBehindDialogClose() {
            
                if (mIsToastShow) {
                    mIsToastShow = false;
                }
            }
        });
        mOperationMgr = OperationMgr.getInstance();
    }
    
    private void init() {
    
        // Listeners are registered first, then rows are hidden, then initLayout re-shows those the
        // current rights allow.
        initMsgListener();
        mPowerOutput = (LinearLayout)findViewById(R.id.power_output);
        mPowerOutput.setVisibility(View.GONE);
        
        mPlantThisYearGainList = (LinearLayout)findViewById(R.id.plant_thisyear_gain_list);
        mPlantThisYearGainList.setOnClickListener(this);
        mPlantThisYearGainList.setVisibility(View.GONE);
        
        mPlantRunDailyList = (LinearLayout)findViewById(R.id.plant_run_daily_list);
        mPlantRunDailyList.setOnClickListener(this);
        mPlantRunDailyList.setVisibility(View.GONE);
        
        mPlantYearelerateList = (LinearLayout)findViewById(R.id.plant_yearelerate_list);
        mPlantYearelerateList.setOnClickListener(this);
        mPlantYearelerateList.setVisibility(View.GONE);
        
        mPlantEleStatisticsList = (LinearLayout)findViewById(R.id.plant_ele_statistics_list);
        mPlantEleStatisticsList.setOnClickListener(this);
        mPlantEleStatisticsList.setVisibility(View.GONE);
        
        mPlantEnvirKpiList = (LinearLayout)findViewById(R.id.plant_envir_kpi_list);
        mPlantEnvirKpiList.setOnClickListener(this);
        mPlantEnvirKpiList.setVisibility(View.GONE);
        
        mIntent = getIntent();
        // Station type defaults to 2 when the extra is absent. It must be read before initLayout,
        // which branches on it, and serverRefreshData later replaces it with the server's value.
        mType = mIntent.getIntExtra("type", 2);
        isupdate = mIntent.getBooleanExtra("isupdate", false);
        isJump = mIntent.getBooleanExtra("isJump", false);
        // Must follow the lookups of all five row views and the read of mType above.
        initLayout();
        // 更多按钮
        mPlantMenu = (ImageView)findViewById(R.id.head_menu);
        mPlantMenu.setOnClickListener(this);
        
        mBack = (ImageView)findViewById(R.id.back);
        mBack.setOnClickListener(this);
        
        mStationName = (TextView)findViewById(R.id.overview_plant_name);
        
        // 电站收益额
        mProfitYear = (TextView)findViewById(R.id.plant_thisyear_gain);
        mCurrencyView = (TextView)findViewById(R.id.tv_profit_unit);
        mTvMonthTotalPower = (TextView)findViewById(R.id.tv_year_total_power);
        mTvDayTotalPower = (TextView)findViewById(R.id.tv_day_total_power);
        tvDayGridPower = (TextView)findViewById(R.id.tv_day_grid_power);
        tvMonthGridPower = (TextView)findViewById(R.id.tv_month_grid_power);
        // 日、月发电量标题
        tvDayGridPower.setText(getResources().getString(R.string.day_connected_power));
        tvMonthGridPower.setText(getResources().getString(R.string.month_total_power));
        
        // 进度条显示
        mTextProgress = (TextView)findViewById(R.id.textProgress);
        // 电站运行日报时间
        mRundailyTime = (TextView)findViewById(R.id.station_rundaily_time);
        // 总装机容量
        mAllcapacity = (TextView)findViewById(R.id.tv_allcapacity);
        // 日最大发电功率
        mDayMaxPower = (TextView)findViewById(R.id.tv_daymaxpower);
        // 电站理论发电量
        mTheoryPower = (TextView)findViewById(R.id.plant_ele_quan);
        // 电站上网发电量
        mYearGridConnectedPower = (TextView)findViewById(R.id.thisyear_net_ele_quan);
        
        mReductionCO2 = (TextView)findViewById(R.id.Carbon_emissions_reduction);
        mReductionCoal = (TextView)findViewById(R.id.save_coal);
        
        // 完成率表盘
        mAnalogClockPro = (AnalogClockProgressbar)findViewById(R.id.main_progress);
        // newTextProgress is still 0 here, so the dial starts at rest.
        mAnalogClockPro.setPointerRotate(newTextProgress);
        
        // 饼状图数据
        mRingStatistics = (CustomProgressBar)findViewById(R.id.ring_statistics);
        mRingStatistics.setArrayData(mRingData);
        
        // 电站性能比
        mPerformanceRatio = (TextView)findViewById(R.id.tv_performance_ratio_value);
        mPR = (TextView)findViewById(R.id.tv_pr);
        mScrollView = (ScrollView)findViewById(R.id.pull_refresh_scrollview);
        
        // 弹出菜单
        initPopupWindw();
        mEmissionCO2 = (TextView)findViewById(R.id.textView_discharge_reduction_co);
        // Renders part of the CO2 label as a smaller subscript: characters from 2 to 3 at half
        // size.
        mEmissionCO2.setText(Utils.str2SubscriptSpan(getResources().getString(R.string.co2_emission),
                2,
                3,
                0.5f));
        if (SvrVarietyLocalData.getInstance().getGroupIP() == null) {
            mBack.setVisibility(View.INVISIBLE);
            mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
            mPlantMenu.setVisibility(View.VISIBLE);
        }
        else {
            mBack.setVisibility(View.VISIBLE);
            mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
            mPlantMenu.setVisibility(View.VISIBLE);
        }
        
        mStationSelect = (ImageView)findViewById(R.id.iv_overview_arrow);
        mStationTitle = (LinearLayout)findViewById(R.id.llyt_overview_title);
        // When a station address is passed in, it is normalised with parseUrl. It is stored under
        // the operation-man right if a centralized IP exists, otherwise under the station-man-info
        // right.
        String url = mIntent.getStringExtra("OPERATION_IP");
        mStationId = mIntent.getStringExtra("OPERATION_ID");
        isCenter = mIntent.getBooleanExtra("isCenter", false);
        if (null != url) {
            // 查看是服务机电站列表还集控列表进来，是否含有集控ip文件
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
                mLocalData.setData(AuthRightType.APP_OPERATION_MAN, parseUrl(url));
            }
            else {
                mLocalData.setData(AuthRightType.WAPP_APP_STATION_MAN_INFO, parseUrl(url));
            }
        }
        // 若电站大于1个则可以切换电站，添加箭头及监听
        if (mIntent.getIntExtra("stationListSize", 0) > 1) {
            mStationSelect.setVisibility(View.VISIBLE);
            mStationTitle.setOnClickListener(this);
        }
        // Final visibility: the back button is hidden only when there is no group IP and isCenter
        // is false. The menu is always visible with the same options icon.
        if (SvrVarietyLocalData.getInstance().getGroupIP() == null) {
            if (this.isCenter) {
                mBack.setVisibility(View.VISIBLE);
                mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
                mPlantMenu.setVisibility(View.VISIBLE);
            }
            else {
                mBack.setVisibility(View.INVISIBLE);
                mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
                mPlantMenu.setVisibility(View.VISIBLE);
            }
        }
        else {
            mBack.setVisibility(View.VISIBLE);
            mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
            mPlantMenu.setVisibility(View.VISIBLE);
        }
        // Read at the end of init, after any station address from the Intent has been stored.
        mUrl = mLocalData.getCenterIP();
        mInstance = LocalData.getInstance();
        // Receives mHandler, whose listener for the version reply passes SvrVersionRetMsg back to
        // this helper.
        mSvrVersionHelper = new SvrVersionHelper(mContext, mInstance, mHandler, this);
    }
    
    private String parseUrl(String orignUrl) {
    
        String url = orignUrl;
        if (!orignUrl.startsWith("http://")) {
            url = "http://" + orignUrl;
        }
        return url;
    }
    
    private void initPopupWindw() {
    
        mPopupWindow = new MainMenuPopupWindow(mContext);
    }
    
    /**
     * Each row becomes visible when its right has a non-empty IP or the old operation right
     * exists. Rows that fail the test stay GONE from init.
     */
    private void initLayout() {
    
        // 收益详情
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                || mLocalData.hasOldOptAuth()) {
            mPlantThisYearGainList.setVisibility(View.VISIBLE);
        }
        // 运行日报
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                || mLocalData.hasOldOptAuth()) {
            mPowerOutput.setVisibility(View.VISIBLE);
            mPlantRunDailyList.setVisibility(View.VISIBLE);
        }
        // 计划发电量
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                || mLocalData.hasOldOptAuth()) {
            mPlantYearelerateList.setVisibility(View.VISIBLE);
        }
        // 电量统计报表
        if (mType == 1) {
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))
                    || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                    || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                    || mLocalData.hasOldOptAuth()) {
                mPlantEleStatisticsList.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                    || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                    || mLocalData.hasOldOptAuth()) {
                mPlantEleStatisticsList.setVisibility(View.VISIBLE);
            }
        }
        // 环境监控
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                || mLocalData.hasOldOptAuth()) {
            mPlantEnvirKpiList.setVisibility(View.VISIBLE);
        }
    }
    
    private String mStationId;
    
    private ImageView mBack;
    
    private TextView mCurrencyView;
    
    private Intent mIntent;
    
    /**
     * Reads the stored summary reply, so it must only run from its listener after
     * mSinglePowerRetMsg is set. It also overwrites mType with the station type from the server.
     */
    private void serverRefreshData() {
        
        Log.i(TAG, "SinglepowerRetMSg is parsing");
        // 获取电站名称
        String mStationNamet = mSinglePowerRetMsg.getStationName();
        mType = mSinglePowerRetMsg.getStationType();
        // Without a group IP, each successful refresh adds a server-info row keyed by the current
        // time, with the server address and station name.
        if (SvrVarietyLocalData.getInstance().getGroupIP() == null) {
            AppDatabaseImpl.getInstance().addServerInfoItem(new ServerInfoItem(
                    System.currentTimeMillis(), LocalData.getInstance().getServerAddress(),
                    mStationNamet));
        }
        mStationName.setText(mStationNamet);
        
        // 电站收益额
        double profitYear = mSinglePowerRetMsg.getProfitYear();
        String symbol = Utils.getCurrencyType();
        // An empty symbol falls back to the RMB label resource.
        if (!"".equals(symbol)) {
            mCurrencyView.setText(symbol);
        }
        else {
            mCurrencyView.setText(getResources().getString(R.string.rmb));
        }
        mProfitYear.setText(NumberFormatPresident.numberFormat(profitYear, "###,###"));
        
        // 进度条
        newTextProgress = mSinglePowerRetMsg.getFulfilmentRatio();
        mTextProgress.setText(NumberFormatPresident.numberFormat(newTextProgress,
                "###,###",
                "%"));
        mAnalogClockPro.setPointerRotate(newTextProgress);
        
        // 1.年度发电量
        double gridPower = mSinglePowerRetMsg.getGridConnectedPower();
        
        mYearGridConnectedPower.setText(NumberFormatPresident.numberFormat(gridPower, "###,###"));
        
        // 3.电站理论发电量
        double plantThe = mSinglePowerRetMsg.getPlanPower();
        mTheoryPower.setText(NumberFormatPresident.numberFormat(plantThe, "###,###"));
        
        mSinglePowerRetMsg.getGridConnectedPower();
        mSinglePowerRetMsg.getPowerCuts();
        mSinglePowerRetMsg.getLoseEffectiveness();
        
        // 8.减排CO2，减排煤
        double co2 = mSinglePowerRetMsg.getReductionCO2();
        mReductionCO2.setText(NumberFormatPresident.numberFormat(co2, "###,##0.00"));
        double reductionCoal = mSinglePowerRetMsg.getReductionCoal();
        mReductionCoal.setText(NumberFormatPresident.numberFormat(reductionCoal, "###,##0.00"));
        
        // 电站性能比以及饼状图
        double perPowRatNum = mSinglePowerRetMsg.getPerPowerRatio();
        // Formatted with two decimals and an "h" suffix, e.g. 3.5 becomes "3.50h".
        mPerformanceRatio.setText(NumberFormatPresident.numberFormat(perPowRatNum, "###.00", "h"));
        
        double performanceRatio = mSinglePowerRetMsg.getPerformanceRatio();
        handlePowerRatio(performanceRatio);
    }
    
    /**
     * Shares the ring between the ratio and two equal remainder segments. For 80, the array
     * becomes [0.8, 0.1, 0.1]; for 0, all three stay 0, so the ring is empty rather than split.
     */
    private void handlePowerRatio(double performanceRatio) {
    
        // 电站性能比，饼状图中剩余部分平分为两段
        mRingData[0] = performanceRatio / 100;
        mRingData[1] = 0;
        mRingData[2] = 0;
        if (performanceRatio != 0) {
            mRingData[1] = (100.0 - performanceRatio) / 2 / 100;
            mRingData[2] = mRingData[1];
        }
        
        mPR.setText(NumberFormatPresident.numberFormat(performanceRatio, "###.00", "%"));
        mRingStatistics.setArrayData(mRingData);
    }
    
    /**
     * Capacity is shown with five decimals and max power with two; the sentinel minimum value
     * shows N/A.
     */
    private void setDataOnUi(StationDayReportRetMsg stationDayReport) {
        
        // 总装机容量
        double allCapacity = stationDayReport.getAllCapacity();
        setUiAndData(mAllcapacity, allCapacity, "###,##0.00000", "");
        
        // 日最大发电功率
        double maxPower = stationDayReport.getMaxPower();
        setUiAndData(mDayMaxPower, maxPower, "###,##0.00", "");
    }
    
    private void setDataOnUi(GenericStationRealTimeKpi mRealTimeKpi) {
    
        // Only the first field value of the first list entry is used. Null or empty lists leave
        // the month and day views unchanged.
        if (mRealTimeKpi != null && mRealTimeKpi.getListValues() != null
                && mRealTimeKpi.getListValues().length != 0) {
            if (mRealTimeKpi.getListValues()[0].getFiledValues() != null
                    && mRealTimeKpi.getListValues()[0].getFiledValues().length != 0) {
                GenericStationRealTimeKpi.FiledValue tv = mRealTimeKpi.getListValues()[0].getFiledValues()[0];
                double monthPower = tv.getMonthCap();
                // The month animation uses monthCap, while the day animation uses dayGridPower.
                double dayPower = tv.getDayGridPower();
                setUiAndDynamicData(monthPower, dayPower);
            }
        }
    }
    
    private void handlePowerStat(double loseEffectiveness, double gridConnectedPower,
            double powerCuts) {
    
        double performanceRatio = (double)0;
        // 累加有效值，无效值按0处理
        if (!Utils.isDoubleMinValue(loseEffectiveness)) {
            performanceRatio = performanceRatio + loseEffectiveness;
        }
        else {
            loseEffectiveness = 0;
        }
        if (!Utils.isDoubleMinValue(gridConnectedPower)) {
            performanceRatio = performanceRatio + gridConnectedPower;
        }
        else {
            gridConnectedPower = 0;
        }
        if (!Utils.isDoubleMinValue(powerCuts)) {
            performanceRatio = performanceRatio + powerCuts;
        }
        else {
            powerCuts = 0;
        }
        mRingData = new double[3];
        mPercentNetEleQuan.setText("N/A");
        mPercentGridConsumption.setText("N/A");
        mPercentDeviceNoLonger.setText("N/A");
        if (Double.doubleToLongBits(performanceRatio) != Double.doubleToLongBits((double)0)) {
            mRingData[0] = loseEffectiveness / performanceRatio;
            mRingData[1] = gridConnectedPower / performanceRatio;
            mRingData[2] = powerCuts / performanceRatio;
        }
    }
    
    @Override
    public void onClick(View view) {
    
        // Clicks are dispatched by view id; every detail row opens its activity with the current
        // station id as "OPERATION_ID".
        switch (view.getId()) {
            case R.id.back:
                // 返回按钮
                finish();
                break;
            
            // 更多菜单
            case R.id.head_menu:
                // 若果是集控概览界面，share_to按钮不按置灰
                if (SvrVarietyLocalData.getInstance().getGroupIP() != null
                        || getIntent().getBooleanExtra("isCenter",false)) {
                    mPopupWindow.getmChangePassword().setVisibility(View.GONE);
                    mPopupWindow.getmAbout().setVisibility(View.GONE);
                    mPopupWindow.getmLogout().setVisibility(View.GONE);
                    mPopupWindow.getmExit().setVisibility(View.GONE);
                    mPopupWindow.getmShareTo().setVisibility(View.VISIBLE);
                }
                
                mPopupWindow.setViewGroup(findViewById(R.id.id_top));
                mPopupWindow.setScrollView(mScrollView);
                mPopupWindow.setmStationId(mStationId);
                mPopupWindow.show(mPlantMenu);
                break;
            // 运行日报
            case R.id.plant_run_daily_list:
                startActivity(new Intent(mContext, StationRunDailyActivity.class).putExtra("OPERATION_ID",
                        mStationId));
                break;
            
            // 计划发电量
            case R.id.plant_yearelerate_list:
                startActivity(new Intent(this, PowerPlanFormActivity.class).putExtra("OPERATION_ID",
                        mStationId));
                break;
            
            // 本年收益
            case R.id.plant_thisyear_gain_list:
                startActivity(new Intent(this, ProfitReportActivity.class).putExtra("OPERATION_ID",
                        mStationId));
                break;
            
            // 电量统计报表
            case R.id.plant_ele_statistics_list:
                // Re-checks the same rights initLayout used; without any of them a toast appears
                // instead of the report screen, which also gets the station type.
                if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))
                        && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                        && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                        && !mLocalData.hasOldOptAuth()) {
                    Toast.makeText(this, R.string.non_auth_to_statistics_list, Toast.LENGTH_LONG)
                            .show();
                }
                else {
                    startActivity(new Intent(this, StationReportActivity.class).putExtra("OPERATION_ID",
                            mStationId).putExtra("type", mType));
                }
                break;
            
            // 环境监控概览
            case R.id.plant_envir_kpi_list:
                startActivity(new Intent(this, EnvironmentReportActivity.class).putExtra("OPERATION_ID",
                        mStationId));
                break;
            
            // 切换电站
            case R.id.llyt_overview_title:
                // Hands the current id to the station chooser, which gets no station list from
                // here.
                Intent stationIntent = new Intent(this, NewOverViewActivity.class);
                stationIntent.putExtra("OPERATION_ID", mStationId);
                startActivity(stationIntent);
                break;
            default:
                break;
        }
    }
    
    /**
     * 发起获取单电站信息请求接口
     */
    private void serverReq() {
    
        // Each request does plus first and decrease only if the send fails; otherwise its listener
        // decreases. On a newer server three units are added here, on an older one two.
        mCustomProgressDialogManager.plus();
        boolean singlePowerResp = mOperationMgr.request(mHandler, mUrl, new OptMsgHead(
                ReqType.SINGLE_POWER, StatisticUnit.YEAR, mStationId, System.currentTimeMillis()));
        Log.i(TAG, "ready to request SinglePowerRetMsg,result=" + singlePowerResp);
        if (!singlePowerResp) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        // Asks only for the four listed KPI fields; the real-time listener reads monthCap and
        // dayGridPower from the first entry.
        if (this.isNewVision) {
            mCustomProgressDialogManager.plus();
            boolean realTimeKpiResp = mOperationMgr.requestRealTimeAllKpi(mHandler,
                    mUrl,
                    mStationId,
                    "dayCap,monthCap,dayGridPower,monthGridPower");
            
            Log.i(TAG, "ready to request SinglePowerRetMsg,result=" + singlePowerResp);
            if (!realTimeKpiResp) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
        }
        
        // 请求电站时区
        mCustomProgressDialogManager.plus();
        TimeZoneReqMsg req = new TimeZoneReqMsg(mUrl, mStationId);
        if (!AuthMgr.getInstance().getStationTimeZone(mHandler, req)) {
            Log.i(TAG, "getStationTimeZone is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }
    
    /*
     * 请求额外信息，包括货币单位和电站日报表
     */
    private void requestInfos(String stationId, long currentTime) {
    
        // Currency is requested on every call. Older servers also get the day reports here, while
        // newer ones get them from the real-time KPI listener.
        IOperationMgr opMgr = OperationMgr.getInstance();
        mCustomProgressDialogManager.plus();
        boolean result = opMgr.getCurrencyType(mHandler, mUrl, new OptMsgHead(
                ReqType.STATION_CURRENCY_TYPE, stationId));
        if (!result) {
            Log.i(TAG, "getCurrencyType is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        
        if (!this.isNewVision) {
            requestInfosOld(mStationId, currentTime);
        }
        
    }
    
    /**
     * 老接口请求额外信息 最大输出功率/实时总装机容量
     * @param stationId 电站ID
     * @param currentTime 当前时间
     */
    private void requestInfosOld(String stationId, long currentTime) {
    
        // Sends up to two day-report requests. The one dated 86,400,000 ms (24 h) earlier goes to
        // mHandler for capacity and max power. The current one goes to mReportHandler and is
        // skipped once isNewPort is true.
        IOperationMgr opMgr = OperationMgr.getInstance();
        mCustomProgressDialogManager.plus();
        if (!opMgr.request(mHandler, mUrl, new OptMsgHead(ReqType.STATION_DAY_REPORT,
                StatisticUnit.DAY,
                stationId,
                currentTime - 24 * 3600 * 1000))) {
            Log.i(TAG, "request is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        if (!isNewPort) {
            if (!opMgr.request(mReportHandler,
                    mUrl,
                    new OptMsgHead(ReqType.STATION_DAY_REPORT, StatisticUnit.DAY, stationId, currentTime))) {
                Log.i(TAG, "request is failed");
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
        }
    }
    
    /**
     * 设置组件的显示和数据，统一处理单位的转移
     * @param textView textView
     * @param value value
     * @param format format
     * @param unit unit
     */
    private void setUiAndData(TextView textView, double value, String format, String unit) {
    
        // A sentinel minimum value, as Utils judges it, is shown as N/A instead of a formatted
        // number.
        if (Utils.isDoubleMinValue(value)) {
            textView.setText("N/A");
        }
        else {
            textView.setText(NumberFormatPresident.numberFormat(value, format, unit));
        }
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
    
        super.onResume();
        Utils.umengOnResume(this);
        // Re-read on every resume so that an Intent delivered through onNewIntent changes the
        // station.
        mIntent = getIntent();
        mStationId = mIntent.getStringExtra("OPERATION_ID");
        // 从详情界面返回，回到概览界面显示之前是否需要切换电站，若大于1则需要
        if (mIntent.getIntExtra("stationListSize", 0) > 1) {
            mStationSelect.setVisibility(View.VISIBLE);
            mStationTitle.setOnClickListener(this);
        }
        mScrollView.smoothScrollTo(0, 0);
        // With the day-report right, labels the report as the date 24 hours before now and
        // requests currency and reports. It also cancels any running power animation task before
        // new values arrive.
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                || mLocalData.hasOldOptAuth()) {
            long currentTime = System.currentTimeMillis();
            String twoDayAgo = Utils.getFormatTimeYYMMDD2(currentTime - 24 * 3600 * 1000);
            mRundailyTime.setText(twoDayAgo);
            requestInfos(mStationId, currentTime);
            mPlantRunDailyList.setVisibility(View.VISIBLE);
            // 取消定时任务
            if (null != totalPowerTimerTask) {
                totalPowerTimerTask.cancel();
            }
        }
        
        // Without a station id nothing is requested and the dialog is not shown.
        if (mStationId != null) {
            mCustomProgressDialogManager.show();
            serverReq();
        }
        
        // The versions are compared number by number. The hint appears only for types 2 and
        // 3 when power loss is the only right with an IP.
        if (mLocalData.getSrvVersion() != null
                && Utils.srvVersionCompare(mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
            // 仅有损失电量权限时给出提示
            if ((mType == 2 || mType == 3)
                    && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                    && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                    && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                    && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                    && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                    && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                    && !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))) {
                Toast.makeText(mContext, R.string.no_power_lose, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    
        Log.i(TAG, "--->onNewIntent()");
        super.onNewIntent(intent);
        // Replaces the stored Intent so the next onResume reads the new extras.
        setIntent(intent);
    }
    
    @Override
    protected void onPause() {
    
        super.onPause();
        Utils.umengOnPause(this);
        if (null != mLogUploadHelper) {
            mLogUploadHelper.dismissDialog();
        }
        
    }
    
    /**
     * Confirms leaving the whole app. OK clears the SSO token, broadcasts ACTION_APP_EXIT under
     * the finish permission, finishes this screen and cancels background tasks. It then
     * invalidates the update manager chosen by versioncode and flushes the log buffer.
     */
    private void createExitDialog() {
    
        String text = mContext.getResources().getString(R.string.exit_yes);
        String okBtn = mContext.getResources().getString(R.string.determine);
        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            
                Intent intent = new Intent();
                intent.setAction("ACTION_APP_EXIT");
                AuthMgr.getInstance().setSSOToken("");
                mContext.sendBroadcast(intent, "com.altania.wapp.permission.ACTIVITY_FINISH");
                ((Activity)mContext).finish();
                WApplication.cancelAllBackgroundTask();
                if (versioncode > 292) {
                    MyUpdateManager.invalidate();
                }
                else {
                    UpdateManager.invalidate();
                }
                Log.flushBuffer();
            }
        };
        
        String cancelText = mContext.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            
                dialog.dismiss();
            }
        };
        
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(text)
                .setPositiveButton(okBtn, exitListener).setNegativeButton(cancelText, cancelListener)
                .create();
        // Only the two buttons close the dialog; touching outside it does nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With a dialog or popup holding focus, the key is consumed without acting.
                if (!hasWindowFocus()) {
                    return true;
                }
                
                // Without a group IP, back finishes only the centre-opened screen and asks to exit
                // otherwise. With a group IP it always finishes.
                if (SvrVarietyLocalData.getInstance().getGroupIP() == null) {
                    if (this.isCenter) {
                        finish();
                    }
                    else {
                        createExitDialog();
                    }
                }
                else {
                    finish();
                }
                
                // The back key is always consumed here, so the default back handling never runs.
                return true;
            default:
                break;
        }
        
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
    
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        // A screen opened as centre leaves OperationMgr tasks running; others cancel all of them.
        if (!this.isCenter) {
            OperationMgr.getInstance().cancelAllTask();
        }
        super.onDestroy();
    }
    
    @Override
    public void requestSuccess() {
    
        // Listener callback for SvrVersionHelper: the run-daily row follows the outcome of the
        // version request.
        mPlantRunDailyList.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void requestFail() {
    
        mPlantRunDailyList.setVisibility(View.GONE);
    }
    
    /**
     * Null until the first animation starts; onResume and setUiAndDynamicData cancel it before
     * values are replaced.
     */
    TimerTask totalPowerTimerTask;
    
    /**
     * 以动画方式逐步刷新月发电量和日发电量
     * @param monthPower 月发电量
     * @param dayPower 日发电量
     */
    private void setUiAndDynamicData(double monthPower, double dayPower) {
    
        // Restarts the count-up from zero with new targets. The first tick fires at once and later
        // ticks every 1500 / 50 = 30 ms. An existing task and its timer are cancelled first, so
        // only one animation posts values at a time.
        if (null == totalPowerTimerTask) {
            totalPowerTimer = new Timer();
            totalPowerTimerTask = new TotalPowerTimerTask(monthPower, dayPower);
            totalPowerTimer.schedule(totalPowerTimerTask,
                    0,
                    (long)TOTAL_DURATION / (long)TOTAL_TIME);
        }
        else {
            totalPowerTimerTask.cancel();
            totalPowerTimer.cancel();
            totalPowerTimer = new Timer();
            totalPowerTimerTask = new TotalPowerTimerTask(monthPower, dayPower);
            totalPowerTimer.schedule(totalPowerTimerTask,
                    0,
                    (long)TOTAL_DURATION / (long)TOTAL_TIME);
        }
    }
    
}
