/*
 * Shows one power station's overview: headline figures, a plan-fulfilment dial, a
 * performance-ratio ring and entry rows that open the detailed report screens. Startup runs in a
 * fixed order: onAttach stores the context, onCreateView reads the fragment arguments and only
 * then binds views, because init and initLayout depend on the station id, URL and mType taken from
 * them. Each onResume calls sendRequest, which sends the currency, day-report, single-power,
 * real-time KPI and time-zone requests through OperationMgr and AuthMgr. Every request goes out
 * with the shared MessageHandler, whose listeners hold a reference to this fragment, and each one
 * is counted on the host activity's progress dialog manager. Month and day totals are animated by
 * a Timer task that posts intermediate values to a handler on the fragment.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.business.operation.GenericStationRealTimeKpi;
import com.altania.wapp.business.operation.IOperationMgr;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.operation.OptMsgHead;
import com.altania.wapp.business.operation.SinglePowerRetMsg;
import com.altania.wapp.business.operation.StationDayReportRetMsg;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.common.database.AppDatabase;
import com.altania.wapp.common.database.ServerInfo;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightEntry;
import com.altania.wapp.platform.auth.AuthRightRetMsg;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.TimeZoneReqMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressBar;
import com.altania.wapp.ui.common.IpInputDialog;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.SvrVersionHelper;
import com.altania.wapp.ui.common.login.LoginRightHelper;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.operate.center.AnalogClockProgressbar;
import com.altania.wapp.ui.operate.center.EnvironmentReportActivity;
import com.altania.wapp.ui.operate.center.NewOverViewActivity;
import com.altania.wapp.ui.operate.center.PowerPlanFormActivity;
import com.altania.wapp.ui.operate.center.ProfitReportActivity;
import com.altania.wapp.ui.operate.center.StationReportActivity;
import com.altania.wapp.ui.operate.center.StationRunDailyActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the header and every entry row. As the SvrVersionHelper listener,
 * requestSuccess and requestFail show or hide the run-daily row.
 */
public class OverViewFragment extends Fragment implements View.OnClickListener, SvrVersionHelper.OnRequestListener {
    public static final String TAG = "OverViewFragment";

    private TextView mRundailyTime;
    private TextView mPowerCuts;
    private TextView mLoseEffectiveness;
    private TextView mEmissionCO2;
    private TextView mReductionCO2;
    private TextView mReductionCoal;
    private TextView mProfitYear;
    /**
     * Holds the currency unit shown beside the yearly profit: the value from
     * Utils.getCurrencyType, or the rmb string when that is empty.
     */
    private TextView mCurrencyView;

    private TextView mTheoryPower;
    private TextView mGridConnectedPower;
    private TextView mYearGridConnectedPower;


    // 电站名
    private TextView mStationName;

    private TextView mTvPvFault;

    private TextView mTvInverterFault;
    
    private TextView mDayMaxPower;
    private TextView mAllcapacity;// 总容量
    /**
     * Its pointer is rotated to the plan fulfilment ratio. It starts at newTextProgress, which is
     * 0 until a reply arrives.
     */
    private AnalogClockProgressbar mAnalogClockPro;
    // PR值圆环图
    private CustomProgressBar mRingStatistics;
    private ImageView mBack;
    // 弹出式菜单按钮
    private ImageView mPlantMenu;
    private LinearLayout mPlantThisYearGainList;
    private LinearLayout mPlantRunDailyList;
    // 计划电能列表
    private LinearLayout mPlantYearelerateList;
    // 电量损耗列表
    private LinearLayout mPlantEleStatisticsList;
    private LinearLayout mPlantEnvirKpiList;
    // 弹出菜单窗口
    MainMenuPopupWindow mPopupWindow;
    // 当前电站id
    String mStationId;

    /**
     * Raw "OPERATION_IP" argument. mUrl is derived from it, and so are the station-manager entries
     * registered in init.
     */
    String mStationIp;

    /**
     * When true, the back button is shown and onDestroy leaves the tasks of the shared
     * OperationMgr running.
     */
    private boolean isCenter;

    private boolean isGroup;

    // 当前电站实时数据
    SinglePowerRetMsg mSinglePowerRetMsg;

    /**
     * Three fractions drawn by the ring chart. handlePowerRatio fills them so they add up to 1
     * whenever the ratio lies between 0 and 100.
     */
    private double mRingData[] = {0, 0, 0};

    private double newTextProgress = 0;
    TextView mTvMonthTotalPower, mTvDayTotalPower;
    private TextView tvDayGridPower, tvMonthGridPower, mTextProgress;
    private OperationMgr mOperationMgr;
    /**
     * Set to true by setToastShow whenever a request cannot be issued. Nothing in this class
     * resets it.
     */
    boolean mIsToastShow = false;
    LocalData mInstance;
    SvrVersionHelper mSvrVersionHelper;
    /**
     * The installed app version code. findView compares it with 292 to choose which update manager
     * runs.
     */
    int versioncode;
    Context mContext;

    private SvrVarietyLocalData mLocalData;

    /**
     * The fragment's argument Bundle, despite the name. getIntent and sendRequest both reload it
     * from getArguments.
     */
    private Bundle mIntent;

    /**
     * The same instance the hosting SwitchOverActivity owns. Each request adds one with plus, and
     * a failed send takes it back with decrease, so the count matches the requests still in
     * flight.
     */
    CustomProgressDialogManager mCustomProgressDialogManager;
    LinearLayout mPowerOutput;
    private TextView mPercentNetEleQuan, mPercentGridConsumption, mPercentDeviceNoLonger, mPerformanceRatio,
            mPR;
    /**
     * isJump and isupdate are argument flags. The update check runs only when isJump is false and
     * isupdate is true.
     */
    private boolean isJump = false;
    private boolean isupdate = false;
    /**
     * Receives the extra day-report reply that requestInfosOld asks for with the current time when
     * the ticket flag is set. All other replies go through mHandler.
     */
    private Handler mReportHandler = new OverViewHandler(this);
    /**
     * Dispatches replies to the listeners registered in initMsgListener. It is passed with every
     * request this class sends.
     */
    private MessageHandler mHandler = new MessageHandler();
    // 定义消息监听者
    private MessageListener mSinglePowerRetMsgListener = new OverViewPowerListener(this, 401);
    
    private LogUploadHelper mLogUploadHelper;
    private MessageListener mLogUpLoadRetMsgListener = new OverViewLogUploadListener(this, 2801); 
    
    private View parentView;

    /**
     * While false, day-report replies may drive the counter animation, and requestInfosOld may
     * send its second day-report request.
     */
    boolean isNewPort = false;
    /**
     * True when the server version compares at or above the fixed version string in findView. It
     * then replaces the day-report request with the real-time KPI request for month and day
     * figures.
     */
    private boolean isNewVision = false;
    private MessageListener mStationDayReportRetMsgListener = new OverViewStationDayReportListener(this,
            411);
    private MessageListener mCurrencyRetMsgListener = new OverViewCurrencyListener(this,
            2952);
    private MessageListener mCurrencyRealTimeListener = new OverViewKpiListener(this, 413);
    private MessageListener mTimeZoneRetMsgListener = new OverViewTimeZoneListener(this,
            2951);

    // 定义服务器版本查询监听者
    private MessageListener mSvrVersionRetMsgListener = new OverViewSvrVersionListener(this,
            1005);
    private MessageListener mSvrAutherRetMsgListener = new OverViewAuthRightListener(this,
            1005);

    /**
     * Station type. It defaults to 2 from the arguments and is overwritten by serverRefreshData
     * unless the reply carries Integer.MIN_VALUE. Type 1 lets the power-lose right alone unlock
     * the statistics row.
     */
    private int mType;

    /**
     * The animation lasts TOTAL_DURATION ms in TOTAL_TIME steps, so the timer period is 1500 / 50
     * = 30 ms, with a step of 1/50 of the target each tick.
     */
    int TOTAL_DURATION = 1500;

    int TOTAL_TIME = 50;

    /**
     * Receives what 1 with the current month value and what 2 with the current day value from the
     * Timer thread. The task cannot touch views directly from that thread.
     */
    Handler totalPowerHandler = new OverViewPowerHandler(this);

    /**
     * Only the right indicator is ever shown, and only while switch-over is open; see
     * hideIndicator.
     */
    private Indicator leftIndicator;
    private Indicator rightIndicator;

    /**
     * Created lazily on the first requestLogin and reused afterwards.
     */
    private LoginRightHelper loginRightHelper;

    /**
     * Defaults to true. While true, onResume sends requests and the popup may offer the
     * clear-maintain item. When false, account items are hidden from the menu.
     */
    private boolean isOverViewCome = true;

    private IpInputDialog ipInputDialog;

    /**
     * Base URL for every request. It comes from the station IP, a login IP or, as a fallback, the
     * center IP.
     */
    String mUrl = null;

    /**
     * The task and timer are replaced together by setUiAndDynamicData and cancelled by the task
     * itself once both values reach their targets.
     */
    TimerTask totalPowerTimerTask;
    Timer totalPowerTimer;
    
    /**
     * Stores the context before onCreateView runs. Resource lookups, dialogs and toasts in this
     * class all go through mContext.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Reuses a content view cached on WApplication when one exists, otherwise inflates the layout
     * with no parent. getIntent must run before findView, because init reads mIntent and
     * initLayout reads mType.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ((WApplication) WApplication.getContext()).getContentView();
        if (view == null) {
            view = inflater.inflate(R.layout.common_overview_fragment, null, false);
        }
        parentView = view;
        getIntent();
        findView();
        return view;
    }

    // 显示退出确认对话框
    private void createExitDialog() {
        String exit_yes = mContext.getResources().getString(R.string.exit_yes);
        String determine = mContext.getResources().getString(R.string.determine);
        DialogInterface.OnClickListener onClickListener = new OverViewExitDialogListener(this);
        String cancel = mContext.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener onClickListener2 = new OverViewDismissListener(this);
        AlertDialog mExitAlertDialog = new AlertDialog.Builder(mContext).setMessage(exit_yes)
                .setPositiveButton(determine, onClickListener).setNegativeButton(cancel, onClickListener2).create();
        mExitAlertDialog.setCanceledOnTouchOutside(false);
        mExitAlertDialog.show();
    }

    /**
     * Binds views and listeners in init first, then runs the optional update check and sets the
     * version flag. Last, it takes the progress manager from the host activity, so the activity
     * must be a SwitchOverActivity or the cast throws.
     */
    private void findView() {

        mLocalData = SvrVarietyLocalData.getInstance();

        init();

        versioncode = MyUpdateManager.getInstance().getVersionCode(mContext);

        if (!isJump) {
            if (isupdate) {
                // Version codes above 292 use MyUpdateManager.update; lower ones use
                // UpdateManager.checkAndShow.
                if (versioncode > 292) {
                    MyUpdateManager.getInstance().update(mContext);
                } else {
                    UpdateManager.getInstance().checkAndShow(mContext);
                }
            }
        }

        try {
            // If the version comparison throws, the exception is only printed and isNewVision
            // keeps its previous value, which is false on first creation.
            if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                    "IEMSPV710V100R005") >= 0) {
                isNewVision = true;
            } else {
                isNewVision = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCustomProgressDialogManager = ((SwitchOverActivity) getActivity()).mCustomProgressDialogManager;
        // Registers a listener, built with this fragment, that is told when the progress dialog
        // closes.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new OverViewDialogCloseListener(this));
        mOperationMgr = OperationMgr.getInstance();
    };

    // 获取当前电站信息
    private void getIntent() {
        mIntent = getArguments();
        mType = mIntent.getInt("type", 2);
        isupdate = mIntent.getBoolean("isupdate", false);
        isJump = mIntent.getBoolean("isJump", false);
        mStationId = mIntent.getString("OPERATION_ID");
        mStationIp = mIntent.getString("OPERATION_IP");
        isCenter = mIntent.getBoolean("isCenter", false);
        isOverViewCome = mIntent.getBoolean("isOverViewCome", true);
        isGroup = mIntent.getBoolean("isGroup", false);
        if (!TextUtils.isEmpty(mStationIp)) {
            mUrl = com.altania.wapp.ui.common.Utils.parseUrl(mStationIp);
        }
    };

    /**
     * ratio is a percentage. The ring shows it as the first slice and splits the remainder evenly
     * between the other two. Example: 80 gives [0.8, 0.1, 0.1]. A ratio of exactly 0 gives [0, 0,
     * 0], so the ring is empty rather than split into halves.
     */
    private void handlePowerRatio(double ratio) {

        mRingData[0] = ratio / 100F;
        mRingData[1] = 0.0;
        mRingData[2] = 0.0;
        if (ratio != 0.0D) {
            mRingData[1] = (100F - ratio) / 2.0F / 100F;
            mRingData[2] = (100F - ratio) / 2.0F / 100F;
        }
        // The text is formatted with two decimals and a percent sign, using the same ratio that
        // drives the ring.
        mPR.setText(NumberFormatPresident.numberFormat(ratio, "###.00", "%"));
        mRingStatistics.setArrayData(mRingData);
    }

    // 处理电量统计对应百分比
    private void handlePowerStat(double mNetEleQuan, double mGridConsumption, double mDeviceNoLonger) {
        double total = 0;
        if (!Utils.isDoubleMinValue(mNetEleQuan)) {
            total += mNetEleQuan;
        } else {
            mNetEleQuan = 0d;
        }

        if (!Utils.isDoubleMinValue(mGridConsumption)) {
            total += mGridConsumption;
        } else {
            mGridConsumption = 0d;
        }

        if (!Utils.isDoubleMinValue(mDeviceNoLonger)) {
            total += mDeviceNoLonger;
        } else {
            mDeviceNoLonger = 0d;
        }

        // A fresh zeroed array replaces the field, so a zero total leaves all three fractions at 0
        // instead of dividing by zero.
        mRingData = new double[3];
        mPercentNetEleQuan.setText("N/A");
        mPercentGridConsumption.setText("N/A");
        mPercentDeviceNoLonger.setText("N/A");
        // Compares bit patterns, so only a total that is exactly +0.0 skips the division.
        if (Double.doubleToLongBits(total) != Double.doubleToLongBits(0d)) {
            mRingData[0] = mNetEleQuan / total;
            mRingData[1] = mGridConsumption / total;
            mRingData[2] = mDeviceNoLonger / total;
        }
    }

    /**
     * The left indicator is always hidden. The right one is shown and animated only while
     * LocalData reports switch-over as open.
     */
    private void hideIndicator() {
        if (!LocalData.getInstance().getOpenSwitchOver()) {
            leftIndicator.setVisibility(View.GONE);
            rightIndicator.setVisibility(View.GONE);
        } else {
            leftIndicator.setVisibility(View.GONE);
            rightIndicator.setVisibility(View.VISIBLE);
            rightIndicator.startAnimation();
        }
    }

    /**
     * Every entry row is hidden first and initLayout then reveals the permitted ones, so
     * initLayout must stay after the rows are bound. mScrollView is bound here because the popup
     * and sendRequest use it later.
     */
    private void init() {
        initMsgListener();
        mPowerOutput = (LinearLayout) parentView.findViewById(R.id.power_output);
        mPowerOutput.setVisibility(View.GONE);
        mPlantThisYearGainList = (LinearLayout) parentView.findViewById(R.id.plant_thisyear_gain_list);
        mPlantThisYearGainList.setOnClickListener(this);
        mPlantThisYearGainList.setVisibility(View.GONE);
        // 当日电站运行简报
        mPlantRunDailyList = (LinearLayout) parentView.findViewById(R.id.plant_run_daily_list);
        mPlantRunDailyList.setOnClickListener(this);
        mPlantRunDailyList.setVisibility(View.GONE);
        mPlantYearelerateList = (LinearLayout) parentView.findViewById(R.id.plant_yearelerate_list);
        mPlantYearelerateList.setOnClickListener(this);
        mPlantYearelerateList.setVisibility(View.GONE);
        // 电量统计和损失统计
        mPlantEleStatisticsList = (LinearLayout) parentView.findViewById(R.id.plant_ele_statistics_list);
        mPlantEleStatisticsList.setOnClickListener(this);
        mPlantEleStatisticsList.setVisibility(View.GONE);
        // 环保KPI
        mPlantEnvirKpiList = (LinearLayout) parentView.findViewById(R.id.plant_envir_kpi_list);
        mPlantEnvirKpiList.setOnClickListener(this);
        mPlantEnvirKpiList.setVisibility(View.GONE);
        initLayout();
        mPlantMenu = (ImageView) parentView.findViewById(R.id.head_menu);
        mPlantMenu.setOnClickListener(this);
        mBack = (ImageView) parentView.findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mStationName = (TextView) parentView.findViewById(R.id.head_title);
        mProfitYear = (TextView) parentView.findViewById(R.id.plant_thisyear_gain);
        mCurrencyView = (TextView) parentView.findViewById(R.id.tv_profit_unit);
        mTvMonthTotalPower = (TextView) parentView.findViewById(R.id.tv_year_total_power);
        mTvDayTotalPower = (TextView) parentView.findViewById(R.id.tv_day_total_power);
        tvDayGridPower = (TextView) parentView.findViewById(R.id.tv_day_grid_power);
        tvMonthGridPower = (TextView) parentView.findViewById(R.id.tv_month_grid_power);
        mTextProgress = (TextView) parentView.findViewById(R.id.textProgress);
        mRundailyTime = (TextView) parentView.findViewById(R.id.station_rundaily_time);
        mAllcapacity = (TextView) parentView.findViewById(R.id.tv_allcapacity);
        mDayMaxPower = (TextView) parentView.findViewById(R.id.tv_daymaxpower);
        mTheoryPower = (TextView) parentView.findViewById(R.id.plant_ele_quan);
        mYearGridConnectedPower = (TextView) parentView.findViewById(R.id.thisyear_net_ele_quan);
        mReductionCO2 = (TextView) parentView.findViewById(R.id.Carbon_emissions_reduction);
        mReductionCoal = (TextView) parentView.findViewById(R.id.save_coal);

        mAnalogClockPro = (AnalogClockProgressbar) parentView.findViewById(R.id.main_progress);
        // Starts the dial at the stored progress, which is 0 on first creation.
        mAnalogClockPro.setPointerRotate(newTextProgress);

        mRingStatistics = (CustomProgressBar) parentView.findViewById(R.id.ring_statistics);
        mRingStatistics.setArrayData(mRingData);

        mPerformanceRatio = (TextView) parentView.findViewById(R.id.tv_performance_ratio_value);
        mPR = (TextView) parentView.findViewById(R.id.tv_pr);
        mScrollView = (ScrollView) parentView.findViewById(R.id.pull_refresh_scrollview);

        initPopupWindw();

        
        mEmissionCO2 = (TextView) parentView.findViewById(R.id.textView_discharge_reduction_co);
        String emissionCO2String = mContext.getResources().getString(R.string.co2_emission);
        // Builds the CO2 label through Utils.str2SubscriptSpan, which restyles part of the string.
        mEmissionCO2.setText(Utils.str2SubscriptSpan(emissionCO2String, 2, 3, 0.5f));

        // The menu icon is visible in both branches; only the back button differs. The block
        // further down repeats this test with isCenter added and decides the final visibility.
        if (SvrVarietyLocalData.getInstance().getGroupIP() != null
                && !LocalData.getInstance().getJoinMaintainCenter()) {
            mBack.setVisibility(View.VISIBLE);
            mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
            mPlantMenu.setVisibility(View.VISIBLE);
        } else {
        	mBack.setVisibility(View.INVISIBLE);
            mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
            mPlantMenu.setVisibility(View.VISIBLE);
        }

        mStationSelect = (ImageView) parentView.findViewById(R.id.iv_overview_arrow);
        mStationTitle = (LinearLayout) parentView.findViewById(R.id.llyt_overview_title);
        String mStationIp = mIntent.getString("OPERATION_IP");
        if (mStationIp != null) {
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
                SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_OPERATION_MAN,
                        parseUrl(mStationIp));
            } else {
                SvrVarietyLocalData.getInstance()
                        .setData(AuthRightType.WAPP_APP_STATION_MAN_INFO, parseUrl(mStationIp));
            }
        }
        // The station-switch arrow and title click are enabled only when more than one station was
        // passed in.
        if (mIntent.getInt("stationLength", 0) > 1) {
            mStationSelect.setVisibility(View.VISIBLE);
            mStationTitle.setOnClickListener(this);
        }

        if (SvrVarietyLocalData.getInstance().getGroupIP() != null && !LocalData.getInstance().getJoinMaintainCenter()) {
        	mBack.setVisibility(View.VISIBLE);
            mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
            mPlantMenu.setVisibility(View.VISIBLE);
        } else if(isCenter) {
        	mBack.setVisibility(View.VISIBLE);
            mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
            mPlantMenu.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.INVISIBLE);
            mPlantMenu.setBackgroundResource(R.drawable.icon_page_options);
            mPlantMenu.setVisibility(View.VISIBLE);
        }
        mInstance = LocalData.getInstance();
        // Passes this fragment as the OnRequestListener, which is how requestSuccess and
        // requestFail get called.
        mSvrVersionHelper = new SvrVersionHelper(mContext, mInstance, mHandler, this);

        leftIndicator = (Indicator) parentView.findViewById(R.id.indicator_left);
        rightIndicator = (Indicator) parentView.findViewById(R.id.indicator_right);

        hideIndicator();
    };

    /**
     * Picks the new-version right keys when a WAPP_APP_CHD_NEW_VERSION address is stored, and the
     * old keys otherwise. hasOldOptAuth unlocks every row. Rows are only ever made visible here,
     * never hidden, which is why init hides them all first.
     */
    final void initLayout() {
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CHD_NEW_VERSION))) {
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT_NEW))
                    || mLocalData.hasOldOptAuth()) {
                mPlantThisYearGainList.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT_NEW))
                    || mLocalData.hasOldOptAuth()) {
                mPowerOutput.setVisibility(View.VISIBLE);
                mPlantRunDailyList.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER_NEW))
                    || mLocalData.hasOldOptAuth()) {
                mPlantYearelerateList.setVisibility(View.VISIBLE);
            }
            // For station type 1, the power-lose right also unlocks the statistics row. Every
            // other type needs the F-rate right, the radiation-intensity right or the old auth.
            if (mType == 1) {
                if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE_NEW))
                        || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE_NEW))
                        || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY_NEW))
                        || mLocalData.hasOldOptAuth()) {
                    mPlantEleStatisticsList.setVisibility(View.VISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE_NEW))
                        || !TextUtils
                                .isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY_NEW))
                        || mLocalData.hasOldOptAuth()) {
                    mPlantEleStatisticsList.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT_NEW))
                    || mLocalData.hasOldOptAuth()) {
                mPlantEnvirKpiList.setVisibility(View.VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                    || mLocalData.hasOldOptAuth()) {
                mPlantThisYearGainList.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                    || mLocalData.hasOldOptAuth()) {
                mPowerOutput.setVisibility(View.VISIBLE);
                mPlantRunDailyList.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                    || mLocalData.hasOldOptAuth()) {
                mPlantYearelerateList.setVisibility(View.VISIBLE);
            }
            if (mType == 1) {
                if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))
                        || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                        || !TextUtils
                                .isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                        || mLocalData.hasOldOptAuth()) {
                    mPlantEleStatisticsList.setVisibility(View.VISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                        || !TextUtils
                                .isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                        || mLocalData.hasOldOptAuth()) {
                    mPlantEleStatisticsList.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                    || mLocalData.hasOldOptAuth()) {
                mPlantEnvirKpiList.setVisibility(View.VISIBLE);
            }
        }
    }

    // 注册消息监听者
    private void initMsgListener() {
        mHandler.addMessageListener(mSinglePowerRetMsgListener);
        mHandler.addMessageListener(mLogUpLoadRetMsgListener);
        mHandler.addMessageListener(mStationDayReportRetMsgListener);
        mHandler.addMessageListener(mCurrencyRetMsgListener);
        mHandler.addMessageListener(mTimeZoneRetMsgListener);
        mHandler.addMessageListener(mSvrVersionRetMsgListener);
        mHandler.addMessageListener(mCurrencyRealTimeListener);
        mHandler.addMessageListener(mSvrAutherRetMsgListener);
    }

    /**
     * Bound in init and used by the popup, sendRequest and the title click.
     */
    private ScrollView mScrollView;
    private ImageView mStationSelect;
    private LinearLayout mStationTitle;

    private void initPopupWindw() {
        mPopupWindow = new MainMenuPopupWindow(mContext);
    }

    // 补全 http:// 前缀
    private String parseUrl(String url) {
        return !url.startsWith("http://") ? "http://" + url : url;
    }

    /**
     * Copies each entry's server IP into SvrVarietyLocalData under its right, skipping null and
     * INVALID rights. The stored addresses are what initLayout and onClick later test for
     * emptiness.
     */
    final void paseAuthorRight(AuthRightRetMsg authRightRetMsg) {
        for (AuthRightEntry entry : authRightRetMsg.getAuthRightList()) {
            AuthRightType authRight = entry.getAuthRight();
            if (authRight != null && AuthRightType.INVALID != authRight) {
                Log.i(TAG, "AuthRight is " + authRight.toString() + ". The server ip is " + entry.getServerIP());
                SvrVarietyLocalData.getInstance().setData(authRight, entry.getServerIP());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 平台菜单
            case R.id.head_menu:
                // 显示隐藏列表
                if (SvrVarietyLocalData.getInstance().getGroupIP() != null
                        || getArguments().getBoolean("isCenter", false) || !isOverViewCome) {
                    mPopupWindow.getmChangePassword().setVisibility(View.GONE);
                    mPopupWindow.getmAbout().setVisibility(View.GONE);
                    mPopupWindow.getmLogout().setVisibility(View.GONE);
                    mPopupWindow.getmExit().setVisibility(View.GONE);
                    mPopupWindow.getmShareTo().setVisibility(View.VISIBLE);
                    mPopupWindow.getmAssetsUpdate().setVisibility(View.GONE);
                }

                // The clear-maintain item appears only when switch-over is open and this page is
                // the overview entry.
                if ((LocalData.getInstance().getOpenSwitchOver()) && isOverViewCome) {
                    mPopupWindow.getClearMaintain().setVisibility(View.VISIBLE);
                    mPopupWindow.getClearMaintain().setOnClickListener(new OverViewClearMaintainClickListener(this));
                }

                mPopupWindow.setViewGroup(parentView.findViewById(R.id.id_top));
                mPopupWindow.setScrollView(mScrollView);
                mPopupWindow.setmStationId(mStationId);
                mPopupWindow.show(mPlantMenu);
                break;
            // 返回
            case R.id.back:
                getActivity().finish();
                break;
            // 电量统计和损失统计
            case R.id.plant_ele_statistics_list:
                // Checks the rights again at click time. When no statistics right and no old auth
                // remain, it shows a toast and stops before starting the activity. The station id
                // and mType are passed on to the report.
                if (mLocalData.getIP(AuthRightType.WAPP_APP_CHD_NEW_VERSION) == null) {
                    if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))
                            && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                            && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                            && !mLocalData.hasOldOptAuth()) {
                        Toast.makeText(mContext, R.string.non_auth_to_statistics_list, Toast.LENGTH_LONG).show();
                        break;
                    }
                    Intent intent = new Intent(mContext, StationReportActivity.class);
                    intent.putExtra("OPERATION_ID", mStationId);
                    intent.putExtra("type", mType);

                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE_NEW))
                            && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE_NEW))
                            && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY_NEW))
                            && !mLocalData.hasOldOptAuth()) {
                        Toast.makeText(mContext, R.string.non_auth_to_statistics_list, Toast.LENGTH_LONG).show();
                        break;
                    }
                    Intent intent = new Intent(mContext, StationReportActivity.class);
                    intent.putExtra("OPERATION_ID", mStationId);
                    intent.putExtra("type", mType);

                    startActivity(intent);
                }

                break;
            // 环保KPI
            case R.id.plant_envir_kpi_list:
                startActivity(new Intent(mContext, EnvironmentReportActivity.class).putExtra(
                        "OPERATION_ID", mStationId));
                break;
            // 计划电能
            case R.id.plant_yearelerate_list:
                startActivity(new Intent(mContext, PowerPlanFormActivity.class).putExtra("OPERATION_ID",
                        mStationId));
                break;
            // 当日发电总结简报
            case R.id.plant_run_daily_list:

                startActivity(new Intent(mContext, StationRunDailyActivity.class).putExtra(
                        "OPERATION_ID", mStationId));
                break;
            case R.id.plant_thisyear_gain_list:
                startActivity(new Intent(mContext, ProfitReportActivity.class).putExtra("OPERATION_ID",
                        mStationId));
                break;

            // Reached only after init or sendRequest attached the click listener, which happens
            // when more than one station exists.
            case R.id.llyt_overview_title:
                Intent intent = new Intent(mContext, NewOverViewActivity.class);
                intent.putExtra("OPERATION_ID", mStationId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Closes the shared progress dialog if it is still showing. OperationMgr tasks are cancelled
     * only outside the center flow.
     */
    @Override
    public void onDestroy() {
        if (mCustomProgressDialogManager != null) {
            if (mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
        }
        if (!isCenter) {
            OperationMgr.getInstance().cancelAllTask();
        }
        if (totalPowerTimer != null) {
            totalPowerTimer.cancel();
        }
        totalPowerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Closes any log-upload dialog so it does not stay over a paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        Utils.umengOnPause(mContext);
        if(mLogUploadHelper != null){
            mLogUploadHelper.dismissDialog();
        }
    }

    /**
     * Refreshes on every resume, but only in the overview flow. When no station URL is known, it
     * falls back to the center IP.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.umengOnResume(mContext);

        if (isOverViewCome) {
            if (TextUtils.isEmpty(mUrl)) {
                mUrl = mLocalData.getCenterIP();
            }
            sendRequest(mUrl);
        }
    }

    /**
     * Part of the SvrVersionHelper callback pair; a failed request hides the run-daily row.
     */
    @Override
    public void requestFail() {
        mPlantRunDailyList.setVisibility(View.GONE);
    }

    /**
     * Shows the progress dialog if it is not already showing and points mUrl at the parsed address
     * before login starts. The raw ip is what goes to the login helper.
     */
    public void requestLogin(String ip) {
        if (loginRightHelper == null) {
            loginRightHelper = new LoginRightHelper();
            loginRightHelper.setLoginListener(new OverViewLoginListener(this));
        }

        if (mCustomProgressDialogManager != null && !mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.show();
        }
        mUrl = com.altania.wapp.ui.common.Utils.parseUrl(ip);
        loginRightHelper.login(getActivity(), ip);
    }

    @Override
    public void requestSuccess() {
        mPlantRunDailyList.setVisibility(View.VISIBLE);
    }

    /**
     * The order is: reset indicators, settle mUrl and the station id, scroll to the top, ask for
     * currency and day-report data when the right exists, ask for real-time data when a station is
     * known, then warn about missing rights.
     */
    public void sendRequest(String _ip) {

        hideIndicator();
        if (!TextUtils.isEmpty(_ip)) {
            mUrl = com.altania.wapp.ui.common.Utils.parseUrl(_ip);
        } else {
            mUrl = mLocalData.getCenterIP();
        }
        mIntent = getArguments();
        mStationId = mIntent.getString("OPERATION_ID");
        if (mIntent.getInt("stationLength", 0) > 1) {
            mStationSelect.setVisibility(View.VISIBLE);
            mStationTitle.setOnClickListener(this);
        }
        mScrollView.smoothScrollTo(0, 0);

        if (mLocalData.getIP(AuthRightType.WAPP_APP_CHD_NEW_VERSION) != null) {

            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT_NEW))
                    || mLocalData.hasOldOptAuth()) {
                long time = System.currentTimeMillis();
                // When the ticket flag is set, the date label shows the previous day: the current
                // time minus 24 × 3600 × 1000 = 86,400,000 ms. Otherwise it shows today.
                mRundailyTime.setText(Utils.getFormatTimeYYMMDD2(LocalData.getInstance().getTicketIsXiexin()?(time - 24*3600*1000):time));
                requestInfos(mStationId, time);
                mPlantRunDailyList.setVisibility(View.VISIBLE);
                // Stops a running count-up task before new data arrives. setUiAndDynamicData later
                // cancels the old timer as well and starts a fresh one.
                if (totalPowerTimerTask != null )
                    totalPowerTimerTask.cancel();
            }
        } else {
            if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                    || mLocalData.hasOldOptAuth()) {
                long time = System.currentTimeMillis();
                mRundailyTime.setText(Utils.getFormatTimeYYMMDD2(LocalData.getInstance().getTicketIsXiexin()?(time - 24*3600*1000):time));
                requestInfos(mStationId, time);
                mPlantRunDailyList.setVisibility(View.VISIBLE);
                if (totalPowerTimerTask != null )
                    totalPowerTimerTask.cancel();
            }
        }

        // 获取实时数据
        if (mStationId != null) {
            // Relies on findView having taken the manager from the activity; a null manager here
            // would throw.
            if (!mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.show();
            }
            serverReq();
        }

        // The version test compares number by number. For station types 2 and 3,
        // a toast appears when, of the listed old rights, only the power-lose address is set.
        if (mLocalData.getSrvVersion() != null && (Utils.srvVersionCompare(mLocalData.getSrvVersion(), "IES3.0.0") >= 0)) {
            if (((mType == 2) || (mType == 3))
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

    /**
     * The dialog is built once with the IP, group flag and station id current at that time. The
     * login listener is set again on every show.
     */
    public void showIpInput() {
        if (ipInputDialog == null) {
            ipInputDialog = new IpInputDialog(mContext, "OverViewFragment", isGroup, mStationIp, mStationId);
        }
        ipInputDialog.show();
        ipInputDialog.setOnLoginListener(new OverViewIpLoginListener(this));
    }

    /**
     * Sends the currency-type request with the station id it is given. The old day-report path
     * runs only when isNewVision is false. A send that fails at once sets the toast flag and
     * undoes its plus.
     */
    private void requestInfos(String mStationId2, long nowTimeInMS) {
        IOperationMgr instance = OperationMgr.getInstance();
        // 货币类型
        mCustomProgressDialogManager.plus();
        if (!instance
                .getCurrencyType(mHandler, mUrl, new OptMsgHead(ReqType.STATION_CURRENCY_TYPE, mStationId2))) {
            Log.i(TAG, "getCurrencyType is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        // 发电报表
        if (!isNewVision) {
            requestInfosOld(mStationId, nowTimeInMS);
        }
    }

    /**
     * The first day-report request goes to mHandler and uses the previous day when the ticket flag
     * is set. With that flag set and isNewPort false, a second request for the current time goes
     * to mReportHandler.
     */
    final void requestInfosOld(String mStationId2, long nowTimeInMS) {
        IOperationMgr instance = OperationMgr.getInstance();
        mCustomProgressDialogManager.plus();
        if (!instance.request(mHandler, mUrl, new OptMsgHead(ReqType.STATION_DAY_REPORT, StatisticUnit.DAY, mStationId2,
                LocalData.getInstance().getTicketIsXiexin()?(nowTimeInMS - 24*3600*1000):nowTimeInMS))) {
            Log.i(TAG, "request is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }

        if (!isNewPort && LocalData.getInstance().getTicketIsXiexin()) {
            mCustomProgressDialogManager.plus();
            if (!instance.request(mReportHandler, mUrl, new OptMsgHead(ReqType.STATION_DAY_REPORT, StatisticUnit.DAY,
                    mStationId2, nowTimeInMS))) {
                Log.i(TAG, "request is failed");
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
        }
    }

    /**
     * The station type from the reply replaces mType unless it is Integer.MIN_VALUE. The station
     * name and server address are saved to the database only when no group IP is set.
     */
    final void serverRefreshData() {
        Log.i(TAG, "SinglepowerRetMSg is parsing");
        String stationName = mSinglePowerRetMsg.getStationName();
        if (Integer.MIN_VALUE != mSinglePowerRetMsg.getStationType()) {
            mType = mSinglePowerRetMsg.getStationType();
        }

        if (SvrVarietyLocalData.getInstance().getGroupIP() == null) {
            // 保存电站名称、ip
            AppDatabase.getInstance().saveServerInfo(
                    new ServerInfo(System.currentTimeMillis(), LocalData.getInstance().getServerAddress(), stationName));
        }
        if (TextUtils.isEmpty(stationName)) {
            mStationName.setText(mContext.getResources().getString(R.string.invalid_value));
        } else {
            mStationName.setText(stationName);
        }

        double profitYear = mSinglePowerRetMsg.getProfitYear();
        String c = Utils.getCurrencyType();
        // An empty currency falls back to the rmb string, read only while the fragment is added,
        // since resources come from the context.
        if (!"".equals(c)) {
            mCurrencyView.setText(c);
        } else if (isAdded())
            mCurrencyView.setText(mContext.getResources().getString(R.string.rmb));
        mProfitYear.setText(NumberFormatPresident.numberFormat(profitYear, "###,###"));

        // The fulfilment ratio drives both the percentage text and the dial pointer, and it is
        // stored so a later rebuild starts from the same position.
        double d = mSinglePowerRetMsg.getFulfilmentRatio();
        newTextProgress = d;
        mTextProgress.setText(NumberFormatPresident.numberFormat(d, "###,###", "%"));
        mAnalogClockPro.setPointerRotate(newTextProgress);

        double yearGridConnectedPower = mSinglePowerRetMsg.getGridConnectedPower();
        mYearGridConnectedPower.setText(NumberFormatPresident.numberFormat(yearGridConnectedPower, "###,###"));

        double planPower = mSinglePowerRetMsg.getPlanPower();
        
        mTheoryPower.setText(NumberFormatPresident.numberFormat(planPower, "###,###"));

        double gridConnectedPower = mSinglePowerRetMsg.getGridConnectedPower();
        double powerCuts = mSinglePowerRetMsg.getPowerCuts();
        double loseEffectiveness = mSinglePowerRetMsg.getLoseEffectiveness();

        double reductionCO2 = mSinglePowerRetMsg.getReductionCO2();
        mReductionCO2.setText(NumberFormatPresident.numberFormat(reductionCO2, "###,##0.00"));
        double reductionCoal = mSinglePowerRetMsg.getReductionCoal();

        mReductionCoal.setText(NumberFormatPresident.numberFormat(reductionCoal, "###,##0.00"));
        // Per-power ratio text uses two decimals with an "h" unit. getPerformanceRatio then feeds
        // the ring through handlePowerRatio.
        mPerformanceRatio.setText(NumberFormatPresident.numberFormat(mSinglePowerRetMsg.getPerPowerRatio(), "###.00","h"));
        handlePowerRatio(mSinglePowerRetMsg.getPerformanceRatio());

    }

    /**
     * Sends up to three counted requests: the yearly single-power data, the real-time KPI fields
     * (new-version servers only) and the station time zone. Each one does plus before it is sent
     * and decrease if the send fails at once.
     */
    private void serverReq() {
        mCustomProgressDialogManager.plus();
        boolean result = mOperationMgr.request(mHandler, mUrl, new OptMsgHead(ReqType.SINGLE_POWER, StatisticUnit.YEAR,
                mStationId, System.currentTimeMillis()));
        Log.i(TAG, "ready to request SinglePowerRetMsg,result=" + result);
        if (!result) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }

        if (isNewVision) {
        	mCustomProgressDialogManager.plus();
            // Asks only for the four fields dayCap, monthCap, dayGridPower and monthGridPower.
            boolean kpiResult = mOperationMgr.requestRealTimeAllKpi(mHandler, mUrl, mStationId,
                    "dayCap,monthCap,dayGridPower,monthGridPower");
            Log.i(TAG, "ready to request SinglePowerRetMsg,result=" + result);
            if (!kpiResult) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
        }

        mCustomProgressDialogManager.plus();
        if (!AuthMgr.getInstance().getStationTimeZone(mHandler, new TimeZoneReqMsg(mUrl, mStationId))) {
            Log.i(TAG, "getStationTimeZone is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * Leaves the display unchanged when the reply, its list or the first entry's field values are
     * missing or empty. Otherwise it animates monthCap and dayGridPower from the first field
     * value.
     */
    void setDataOnUi(GenericStationRealTimeKpi realTimeKpi) {

        if ((realTimeKpi == null) || (realTimeKpi.getListValues() == null) || (realTimeKpi.getListValues().length == 0)
                || realTimeKpi.getListValues()[0].getFiledValues() == null
                || realTimeKpi.getListValues()[0].getFiledValues().length == 0) {
            return;
        }

        GenericStationRealTimeKpi.FiledValue firstFiled = realTimeKpi.getListValues()[0].getFiledValues()[0];
        setUiAndDynamicData(firstFiled.getMonthCap(), firstFiled.getDayGridPower());

    }

    /**
     * The month and day counters are animated from this reply only when isNewPort is false and the
     * ticket flag is clear. Max power is shown with two decimals and total capacity with five.
     */
    void setDataOnUi(StationDayReportRetMsg stationDayReport) {
        if (!isNewPort && !LocalData.getInstance().getTicketIsXiexin()) {
            setUiAndDynamicData(stationDayReport.getMonthPower(), stationDayReport.getDayPower());
        }
        setUiAndData(mDayMaxPower, stationDayReport.getMaxPower(), "###,##0.00", "");


        setUiAndData(mAllcapacity, stationDayReport.getAllCapacity(), "###,##0.00000", "");
    }

    final void setToastShow() {
        mIsToastShow = true;
    }

    /**
     * Shows "N/A" for values flagged by Utils.isDoubleMinValue. Otherwise the value is formatted
     * with the given pattern and unit appended.
     */
    final void setUiAndData(TextView area, double value,String pattern, String unit) {
        if (Utils.isDoubleMinValue(value)) {
            area.setText("N/A");
        } else {
            area.setText(NumberFormatPresident.numberFormat(value, pattern, unit));
        }
    }

    /**
     * Always starts a new task and Timer that run at once and then every 30 ms. Any earlier pair
     * is cancelled first, so two animations never write to the counters at the same time.
     */
    final void setUiAndDynamicData(double monthPower, double dayPower) {
        if (totalPowerTimerTask == null) {

            totalPowerTimer = new Timer();
            totalPowerTimerTask = new TotalPowerTask(monthPower,dayPower);
            totalPowerTimer.schedule(totalPowerTimerTask,0,TOTAL_DURATION/TOTAL_TIME);
            
        } else {
            totalPowerTimerTask.cancel();
            totalPowerTimer.cancel();
            totalPowerTimer = new Timer();
            totalPowerTimerTask = new TotalPowerTask(monthPower,dayPower);
            totalPowerTimer.schedule(totalPowerTimerTask,0,TOTAL_DURATION/TOTAL_TIME);
        }
    }

    /**
     * Counts both values up from 0 in steps of target / 50. Example: a month target of 1000 adds
     * 20 per tick and reaches 1000 on the 50th tick, about 1.47 s after the first. A target of 0
     * or below meets the >= test on the first tick and jumps straight to its value.
     */
    class TotalPowerTask extends TimerTask {
        
        private double monthTarget;
        private double dayTarget;
        private double monthCurrent = 0;
        private double dayCurrent = 0;
        private final Timer ownTimer = totalPowerTimer;
        public TotalPowerTask(double monthPower, double dayPower) {
            this.monthTarget = monthPower;
            this.dayTarget = dayPower;
        }

        @Override
        public void run() {
            boolean monthFinished = false;
            boolean dayFinished = false;
            
            monthCurrent += monthTarget/TOTAL_TIME;
            if ( monthCurrent >= monthTarget) {
                monthCurrent = monthTarget;
                monthFinished = true;
            }
            dayCurrent += dayTarget/TOTAL_TIME;
            if ( dayCurrent >= dayTarget) {
                dayCurrent = dayTarget;
                dayFinished = true;
            }
            // Values are boxed into Double message objects and handled on the handler's thread,
            // because this run method executes on the Timer thread.
            totalPowerHandler.sendMessage(totalPowerHandler.obtainMessage(1,monthCurrent));
            totalPowerHandler.sendMessage(totalPowerHandler.obtainMessage(2,dayCurrent));
            // The timer stops only after both counters have reached their targets. A counter that
            // finishes early keeps sending its final value until then.
            if ( monthFinished && dayFinished) {
                cancel();
                ownTimer.cancel();
            }

        }
    }
}
