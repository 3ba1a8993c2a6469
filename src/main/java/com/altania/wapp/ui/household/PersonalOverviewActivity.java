/*
 * Drives the household owner's overview screen: a summary of power, profit and emission figures,
 * an optional alarm-count bar, and a list of stations that can be loaded in one of two modes.
 * Every request is answered on mHandler, which routes each reply by message code into a parser
 * that updates the views and the fields shared between callbacks. In non-real-time mode a single
 * station-list request fills the list. In real-time mode the configured IPs are fetched first,
 * then one plant-list request goes to each IP; when every reply has arrived, the stations are
 * sorted and shown, and alarm counts are requested if every responding server is new enough. A
 * progress dialog is kept open through a counter: each request adds one, and each reply or failed
 * send removes one.
 */
package com.altania.wapp.ui.household;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.MapView;
import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.business.household.HouseholdStationInfoComparator;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.household.StationPowerCountInfo;
import com.altania.wapp.business.household.database.IPAddressDatabase;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.TimeZoneReqMsg;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CustomListView;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity, list click listener and view click listener in one; all request results come back on
 * the main thread through mHandler, so the counters and lists below are only touched from that
 * thread.
 */
public class PersonalOverviewActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * 日志 TAG
     */
    private static final String TAG = "HouseholdOverviewActivity";

    private RelativeLayout rlytTitle;

    private CustomListView lvStation;

    private TextView mTvTitle;

    private ImageView mIvMenu;

    /**
     * Show the summed important, common and notice alarm counts gathered from all real-time
     * servers.
     */
    private TextView importerAlarmNum;
    private TextView normalAlarmNum;
    private TextView noticeAlarmNum;

    private TextView tvTodayPower;
    private TextView tvTodayPowerUnit;
    private TextView tvYearPower;
    private TextView tvYearPowerUnit;
    private TextView tvCumulativePower;
    private TextView tvCumulativePowerUnit;
    private TextView tvTodayProfit;
    private TextView tvTodayProfitUnit;
    private TextView tvYearProfit;
    private TextView tvYearProfitUnit;
    private TextView tvCumulativeProfit;
    private TextView tvCumulativeProfitUnit;
    private TextView tvReductionCo2;
    private TextView tvReductionCo2Unit;
    private TextView tvReductionCoal;
    private TextView tvReductionCoalUnit;
    private TextView tvReductionTree;
    private TextView tvReductionTreeUnit;
    private TextView tvReductionCo2Name;
    private TextView tvReductionTreeName;

    private MainMenuPopupWindow mPopupWindow;

    /**
     * Extra keys for a station's id and IP; onItemClick uses the same literal strings "stationId"
     * and "stationIp".
     */
    public static final String KEY_STATION_ID = "stationId";
    public static final String KEY_STATION_IP = "stationIp";

    /**
     * 电站信息列表
     */
    private List<HouseholdStationInfo> mStationInfos = new ArrayList<HouseholdStationInfo>();

    private Context mContext;

    /**
     * 列表适配器
     */
    private MapListAdapter mAdapter;

    /**
     * 电站数据比较器
     */
    private HouseholdStationInfoComparator mComparator;

    /**
     * 记录Bundle
     */
    private Bundle mSavedInstanceState;

    /**
     * MapView集合
     */
    private List<MapView> mMapViews;

    /**
     * 弱网提示标志位
     */
    private boolean mIsToastShow = false;

    private LinearLayout alarmContainer;
    private View viewLine;

    /**
     * Source of the configured station IPs; its reply arrives on mHandler as code 2913.
     */
    private IPAddressDatabase ipAddressDatabase = IPAddressDatabase.getInstance();

    private ToggleButton realTime;

    /**
     * IPs whose plant-list version passed the version check in handleTotalList; alarm counts are
     * requested only from these, and HandleDeviceNumReturn compares its reply count to this list's
     * size.
     */
    private List<String> newVersionIps = new ArrayList<>();

    /**
     * Maps each request index (carried in Message.arg1) to the IP it was sent to, so a reply can
     * be traced back to its server.
     */
    private Map<Integer, String> relationShip = new HashMap<>();

    PlantInfoProviderImpl plantProvider = PlantInfoProviderImpl.getInstance();

    /**
     * True for real-time mode; read from LocalData in onCreate, changed by the toggle, and checked
     * by the adapter and onItemClick.
     */
    private boolean isRealTime = false;

    /**
     * Number of plant-list replies received in the current round; the round ends when it equals
     * total_ips.
     */
    private int count_list;

    /**
     * Number of OK alarm-count replies received in the current round.
     */
    private int alarm_count_list;

    /**
     * Comma-separated IPs that answered OK with an empty version, shown to the user by showTips
     * once the round ends.
     */
    private StringBuilder invalidIp = new StringBuilder();

    /**
     * Plant lists that carried a non-empty version, collected until handleTotalList checks their
     * versions and clears the list.
     */
    private List<PlantList> plantLists = new ArrayList<>();

    /**
     * Number of IPs queried in the current round; stays 0 while no IP list has been handled, and
     * handleTotalList returns early in that case.
     */
    private int total_ips;

    /**
     * Running sums of alarm counts; they add up across replies and go back to 0 only once every
     * expected reply has been shown.
     */
    private int importerAlarmNums;
    private int normalAlarmNums;
    private int noticeAlarmNums;

    private LinearLayout animContainer;

    private String requestUrl;
    private String userName;
    private HouseholdKpiProvider householdKpiProvider;
    /**
     * Fixed once in initData, so every later request reuses the moment the activity was created.
     */
    private long statisticTime;
    private MessageHandler mMessageHandler = new MessageHandler();

    /**
     * Each plus() is paired with exactly one decrease(): either at the end of handleMessage when
     * the reply arrives, or right away when the send fails.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * Compared against 292 to choose between MyUpdateManager and UpdateManager, both at startup
     * and when exiting.
     */
    private int versioncode ;

    /**
     * Picks a layout by language, restores the mode and builds the screen; data is not requested
     * here but in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = Utils.getConfigLanguge(this);
        // Each language layout has its own slide offset for the mode container: 117 dp for
        // English, 87 dp for Japanese and 77 dp otherwise, applied only when starting in
        // non-real-time mode.
        if (language.endsWith("en")) {
            setContentView(R.layout.activity_household_personal_overview_en);
               /* 获取实时或非实时的状态值 */
            isRealTime = LocalData.getInstance().getPersonRealTimeChoice();
            animContainer = (LinearLayout) findViewById(R.id.ll_animContainer);
            if (!isRealTime) {
                animContainer.animate().translationX(Utils.dp2Px(this, 117)).start();
            }
            } else if (language.endsWith("ja")) {
            setContentView(R.layout.activity_household_personal_overview_ja);
             /* 获取实时或非实时的状态值 */
             isRealTime = LocalData.getInstance().getPersonRealTimeChoice();
             animContainer = (LinearLayout) findViewById(R.id.ll_animContainer);
             if (!isRealTime) {
                 animContainer.animate().translationX(Utils.dp2Px(this, 87)).start();
             }

        } else {
            setContentView(R.layout.activity_household_personal_overview);
        /* 获取实时或非实时的状态值 */
            isRealTime = LocalData.getInstance().getPersonRealTimeChoice();
            animContainer = (LinearLayout) findViewById(R.id.ll_animContainer);
            if (!isRealTime) {
                animContainer.animate().translationX(Utils.dp2Px(this, 77)).start();
            }
        }
        // Kept as the Context for the adapter and the log upload helper.
        mContext=this;

        LocalData.getInstance().setIsHouseholdIn(true);
        // The listener is registered before the upload starts so that the reply, code 2801, has
        // somewhere to go.
        mMessageHandler.addMessageListener(mLogUploadListener);
        new LogUploadHelper(mContext, LocalData.getInstance(), mMessageHandler).logUploadExec();

        mSavedInstanceState = savedInstanceState;
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        // This button opens the same IP list screen as the config text view.
        btConfigIP = (Button) findViewById(R.id.bt_goto_config_ip);
        btConfigIP.setOnClickListener(this);

       /*升级版本*/
        if ((versioncode>292)){
            MyUpdateManager.getInstance().update(this);
        }else {
            UpdateManager.getInstance().checkAndShow(this);
        }

        // initView must run first: initData binds the adapter to lvStation, which initView looks
        // up.
        initView();
        initData();

        // 初始化加载框
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // When the dialog in the background is closed, the weak-network flag is cleared so the
        // next round starts without it.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });
        //申请权限
        PermissionUtils.checkPermissions(this,PermissionUtils.savePermissions);
    }

    /**
     * Runs a full refresh on every return to the screen: it resets the round state, then asks for
     * the summary and for either the station list or the configured IPs, depending on the mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // The alarm bar stays hidden until handleTotalList confirms that alarms can be read from
        // every server.
        alarmContainer.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);

        importerAlarmNum.setText(String.valueOf(importerAlarmNums));
        normalAlarmNum.setText(String.valueOf(normalAlarmNums));
        noticeAlarmNum.setText(String.valueOf(noticeAlarmNums));

        // Clears the list and the per-round counters, so replies from this round are not added to
        // the last round's data.
        mStationInfos.clear();
        invalidIp.delete(0, invalidIp.length());
        count_list = 0;
        total_ips = 0;
        alarm_count_list = 0;
        mAdapter.setData(mStationInfos);
        mIsToastShow = false;
        // The dialog is shown once, and each request below adds to its pending count.
        mCustomProgressDialogManager.show();
        householdKpiProvider = HouseholdKpiProvider.getInstance();
        // The summary reply arrives as code 2901 and is parsed by resolveStationCount.
        boolean isSend =
                householdKpiProvider.requestCountKpi(HouseholdReqType.HOUSEHOLD_POWER_COUNT, mHandler, requestUrl, statisticTime, userName);
        mCustomProgressDialogManager.plus();
        if (!isSend) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }

        // Non-real-time mode needs only one station-list request (reply code 2902); real-time mode
        // first fetches the IP list (reply code 2913).
        if (!isRealTime) {

            setEmptyView(false);

            boolean isSend1 =
                    householdKpiProvider.requestCountKpi(HouseholdReqType.HOUSEHOLD_STATION_LIST, mHandler, requestUrl,
                            statisticTime, userName);
            mCustomProgressDialogManager.plus();
            if (!isSend1) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                Log.i(TAG, "request groupkpi group_ticket error");
            }

        } else {
            // newVersionIps is cleared here rather than in the shared reset above because only the
            // real-time path fills it.
            newVersionIps.clear();
            ipAddressDatabase.getAccessIp(this, mHandler, LocalData.getInstance().getLoginUserName(),
                    LocalData.getInstance().getServerAddress());
            mCustomProgressDialogManager.plus();
        }

        if (mMapViews != null) {
            for (MapView mapView : mMapViews) {
                mapView.onResume();
            }
        }

        // The time zone is requested on every resume, in both modes.
        initTimeZone();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapViews != null) {
            for (MapView mapView : mMapViews) {
                mapView.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        if (mMapViews != null) {
            for (MapView mapView : mMapViews) {
                mapView.onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapViews != null) {
            for (MapView mapView : mMapViews) {
                mapView.onDestroy();
            }
        }
    }

    private ArrayList<String> ipList;

    /**
     * Routes every reply by msg.what; whatever the code, the pending count goes down by one at the
     * end, matching the plus() made when the request was sent.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(final Message msg) {
            switch (msg.what) {

                /* 电站列表 */
                case 510:
                    // arg1 of the message sent with the request comes back on the reply and serves
                    // as the key into relationShip. Only when the last of total_ips replies has
                    // arrived are the tips shown and the list sorted and shown.
                    if (msg.obj instanceof PlantList) {
                        count_list++;
                        PlantList plantList = (PlantList) msg.obj;
                        handlePlantList(plantList, plantList.getmUserDefinedMessage().arg1);

                        if (count_list == total_ips) {
                            showTips();
                            handleTotalList(mStationInfos);
                        }
                    }
                    break;
                /* 告警数量 */
                case 2:
                    HandleDeviceNumReturn(msg.obj);
                    break;

                /* 已配置的IP列表 */
                case 2913:
                    // The IP list reply starts the real-time round.
                    if (msg.obj instanceof List<?>) {
                        ipList = (ArrayList<String>) msg.obj;
                        handleIpList(ipList);
                    }
                    break;
                /* 电站时区 */
                case 2951:
                    TimeZoneRetMsg result = (TimeZoneRetMsg) msg.obj;
                    // On failure Integer.MIN_VALUE is stored as the time zone.
                    if (ServerRet.OK == result.getRetCode()) {
                        LocalData.getInstance().setTimeZone(result.getTimeZone());
                        Log.i(TAG, "TimeZoneRetMsg success");
                    } else {
                        Log.i(TAG, "TimeZoneRetMsg failed");
                        LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                    }
                    break;
                /* 电站汇总数据 */
                case 2901:
                    // Summary figures for the top panel.
                    StationPowerCountInfo countInfo = (StationPowerCountInfo) msg.obj;
                    resolveStationCount(countInfo);
                    break;
                /* 电站列表数据 */
                case 2902:
                    HouseholdStationInfoList stationInfos = (HouseholdStationInfoList) msg.obj;
                    // Stations are appended to the list that onResume or the toggle emptied, then
                    // sorted in descending order by mComparator before the adapter is refreshed.
                    if (ServerRet.OK == stationInfos.getRetCode()) {
                        if (null != stationInfos.getStationList()) {
                            mStationInfos.addAll(Arrays.asList(stationInfos.getStationList()));
                            /* 降序排序 */
                            Collections.sort(mStationInfos, mComparator);
                            mAdapter.setData(mStationInfos);
                            Log.i(TAG, "handler RealTimeStationInfos:" + mStationInfos);
                        }

                    } else {
                        Log.i(TAG, "request HouseholdStationInfoList failed");
                        setToastShow();
                    }
                    break;
                default:
                    break;
            }
            // Also runs for message codes this switch ignores.
            mCustomProgressDialogManager.decrease();
        }
    };

    private TextView tvConfigIp;

    private Button btConfigIP;

    /**
     * 获取电站时区
     */
    private void initTimeZone() {
        // The count goes up before the send, and back down at once if the send is refused;
        // otherwise the reply brings it down.
        mCustomProgressDialogManager.plus();
        if (!AuthMgr.getInstance().getStationTimeZone(mHandler, new TimeZoneReqMsg(requestUrl, null))) {
            Log.i(TAG, "getStationTimeZone is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Looks up every header, alarm, summary and list view; the fields below are used later by
        // the reply parsers.
        rlytTitle = (RelativeLayout) findViewById(R.id.id_top);
        mTvTitle = (TextView) findViewById(R.id.tv_top_title);
        mIvMenu = (ImageView) findViewById(R.id.head_menu);
        alarmContainer = (LinearLayout) findViewById(R.id.ll_alarm_container);
        alarmContainer.setOnClickListener(this);
        viewLine = findViewById(R.id.view_line);
        importerAlarmNum = (TextView) findViewById(R.id.tv_importer_alarm_num);
        normalAlarmNum = (TextView) findViewById(R.id.tv_normal_alarm_num);
        noticeAlarmNum = (TextView) findViewById(R.id.tv_notice_alarm_num);


        tvTodayPower = (TextView) findViewById(R.id.tv_today_power);
        tvTodayPowerUnit = (TextView) findViewById(R.id.tv_today_power_unit);
        tvYearPower = (TextView) findViewById(R.id.tv_year_power);
        tvYearPowerUnit = (TextView) findViewById(R.id.tv_year_power_unit);
        tvCumulativePower = (TextView) findViewById(R.id.tv_cumulative_power);
        tvCumulativePowerUnit = (TextView) findViewById(R.id.tv_cumulative_power_unit);
        tvTodayProfit = (TextView) findViewById(R.id.tv_today_profit);
        tvTodayProfitUnit = (TextView) findViewById(R.id.tv_today_profit_unit);
        tvYearProfit = (TextView) findViewById(R.id.tv_year_profit);
        tvYearProfitUnit = (TextView) findViewById(R.id.tv_year_profit_unit);
        tvCumulativeProfit = (TextView) findViewById(R.id.tv_cumulative_profit);
        tvCumulativeProfitUnit = (TextView) findViewById(R.id.tv_cumulative_profit_unit);
        tvReductionCo2Name = (TextView) findViewById(R.id.tv_reduction_co2_name);
        // The CO2 label string gets a subscript span from index 2 to 3, drawn at half size.
        String co2Name = getResources().getString(R.string.co2_emission_no_unit);
        tvReductionCo2Name.setText(Utils.str2SubscriptSpan(co2Name, 2, 3, 0.5f));
        tvReductionCo2 = (TextView) findViewById(R.id.tv_reduction_co2);
        tvReductionCo2Unit = (TextView) findViewById(R.id.tv_reduction_co2_unit);
        tvReductionCoal = (TextView) findViewById(R.id.tv_reduction_coal);
        tvReductionCoalUnit = (TextView) findViewById(R.id.tv_reduction_coal_unit);
        tvReductionTree = (TextView) findViewById(R.id.tv_reduction_tree);
        tvReductionTreeUnit = (TextView) findViewById(R.id.tv_reduction_tree_unit);
        tvReductionTreeName= (TextView) findViewById(R.id.tv_reduction_tree_name);
        lvStation = (CustomListView) findViewById(R.id.lv_station);
        rlytTitle.setBackgroundResource(R.color.top_bg);
        mTvTitle.setText(R.string.household_owner_title);
        // Every time the screen is created, the current server address is stored with this
        // screen's title and the current time.
        ServerInfoItem serverInfoItem = new ServerInfoItem(System.currentTimeMillis(), LocalData.getInstance().getServerAddress(), getResources().getString(R.string.household_owner_title));
        AppDatabaseImpl.getInstance().addServerInfoItem(serverInfoItem);
        mIvMenu.setVisibility(View.VISIBLE);
        mIvMenu.setImageResource(R.drawable.icon_page_options);
        mIvMenu.setOnClickListener(this);
        // The menu popup is created once and reused by onClick.
        mPopupWindow = new MainMenuPopupWindow(this);

        tvConfigIp = (TextView) findViewById(R.id.tv_config_ip);
        tvConfigIp.setOnClickListener(this);
        realTime = (ToggleButton) findViewById(R.id.tb_realtime);
        // The checked state is set before the listener is attached, so restoring the saved mode
        // does not start a reload.
        realTime.setChecked(isRealTime);
        realTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Switching mode empties the list at once, saves the choice, and reloads from the
                // source that fits the new mode.
                isRealTime = isChecked;
                mStationInfos.clear();
                mAdapter.setData(mStationInfos);
                if (!mCustomProgressDialogManager.isShowing()) {
                    if (null != mCustomProgressDialogManager) {
                        mCustomProgressDialogManager.show();
                    }
                }
                // Saved so the next onCreate starts in the same mode.
                LocalData.getInstance().setPersonRealTimeChoice(isRealTime);
                // Real-time: the IP config link becomes clickable, the container slides back to 0,
                // and the per-round counters are reset before the IP list is fetched again.
                if (isChecked) {
                    tvConfigIp.setClickable(true);
                    animContainer.animate().translationX(0).setDuration(1000).start();
                    invalidIp.delete(0, invalidIp.length());
                    count_list = 0;
                    total_ips = 0;
                    alarm_count_list = 0;
                    newVersionIps.clear();
                    ipAddressDatabase.getAccessIp(PersonalOverviewActivity.this, mHandler, LocalData.getInstance().getLoginUserName(),
                            LocalData.getInstance().getServerAddress());
                    mCustomProgressDialogManager.plus();
                } else {
                    // Non-real-time: shows the current alarm sums, hides the alarm bar, and
                    // disables the IP config link.
                    importerAlarmNum.setText(String.valueOf(importerAlarmNums));
                    normalAlarmNum.setText(String.valueOf(normalAlarmNums));
                    noticeAlarmNum.setText(String.valueOf(noticeAlarmNums));
                    alarmContainer.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    tvConfigIp.setClickable(false);

                    // The slide offset here is computed from the container's width plus 15 dp, not
                    // taken from the fixed per-language values used in onCreate.
                    animContainer.animate().translationX(animContainer.getWidth() / 2 + Utils.dp2Px(PersonalOverviewActivity.this, 15)).setDuration(1000)
                            .start();

                    setEmptyView(false);
                    boolean isSend = householdKpiProvider.requestCountKpi(HouseholdReqType.HOUSEHOLD_STATION_LIST, mHandler, requestUrl, statisticTime,
                            userName);
                    mCustomProgressDialogManager.plus();
                    if (!isSend) {
                        setToastShow();
                        mCustomProgressDialogManager.decrease();
                        Log.i(TAG, "request groupkpi group_ticket error");
                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Replaces the list created at the field declaration; the adapter gets this same instance,
        // so later changes to mStationInfos and setData calls both point at it.
        mStationInfos = new ArrayList<HouseholdStationInfo>();
        mComparator = new HouseholdStationInfoComparator();
        // Descending order is used for every sort on this screen.
        mComparator.setDesc(true);

        mAdapter = new MapListAdapter(mContext, mStationInfos);
        lvStation.setAdapter(mAdapter);
        lvStation.setOnItemClickListener(this);

        // The base URL for the personal-app right; it is used for the summary, station-list and
        // time-zone requests.
        requestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_PERSONAL);
        // Captured once, so every later request in this activity uses the same timestamp.
        statisticTime = System.currentTimeMillis();
        userName = LocalData.getInstance().getLoginUserName();
    }

    /***
     * 解析 总 电站信息
     */
    private void resolveStationCount(StationPowerCountInfo countInfo) {
        // Each figure is split into a value text and a unit text. Double.MIN_VALUE marks a missing
        // figure, and for the power and profit figures that blanks the unit.
        if (ServerRet.OK == countInfo.getRetCode()) {
            /* 今日发电量 */
            String[] stationPower = NumberFormatPresident.numberFormatArray(countInfo.getTodayPower(), "###,##0.00", "");
            tvTodayPower.setText(stationPower[0]);
            // Element 1 of the formatted array goes in front of "kWh". When the value equals
            // Double.MIN_VALUE the unit is left empty.
            tvTodayPowerUnit.setText(countInfo.getTodayPower() == Double.MIN_VALUE ? "" : stationPower[1] + "kWh");
            /* 年发电量 */
            stationPower = NumberFormatPresident.numberFormatArray(countInfo.getYearPower(), "###,##0.00", "");
            tvYearPower.setText(stationPower[0]);
            tvYearPowerUnit.setText(countInfo.getYearPower() == Double.MIN_VALUE ? "" : stationPower[1] + "kWh");
            /* 累计发电量 */
            stationPower = NumberFormatPresident.numberFormatArray(countInfo.getCumulativePower(), "###,##0.00", "");
            tvCumulativePower.setText(stationPower[0]);
            tvCumulativePowerUnit.setText(countInfo.getCumulativePower() == Double.MIN_VALUE ? "" : stationPower[1] + "kWh");

            /* 今日收益 */
            stationPower = NumberFormatPresident.numberFormatGtArray(countInfo.getDayPowerProfit(), "###,###", "###,##0.00");
            // For profit both parts of the formatted array are joined into the value text, and the
            // currency sign is used as the unit.
            tvTodayProfit.setText(stationPower[0]+stationPower[1]);
            tvTodayProfitUnit.setText(countInfo.getDayPowerProfit() == Double.MIN_VALUE ? ""
                    : "\u00A5");
            /* 年收益 */
            stationPower = NumberFormatPresident.numberFormatGtArray(countInfo.getYearPowerProfit(), "###,###", "###,##0.00");
            tvYearProfit.setText(stationPower[0]+stationPower[1]);
            tvYearProfitUnit.setText(countInfo.getYearPowerProfit() == Double.MIN_VALUE ? ""
                    : "\u00A5");
            /* 累计收益 */
            stationPower = NumberFormatPresident.numberFormatGtArray(countInfo.getCumulativeProfit(), "###,###", "###,##0.00");
            tvCumulativeProfit.setText(stationPower[0]+stationPower[1]);
            tvCumulativeProfitUnit.setText(countInfo.getCumulativeProfit() == Double.MIN_VALUE ? "" : "\u00A5");
            /* 减排二氧化碳 */
            stationPower = NumberFormatPresident.numberFormatArray(countInfo.getReductionCO2(), "###,##0.000", "t");
            // The CO2 and coal figures use three decimal places with "t" as the unit passed in.
            tvReductionCo2.setText(stationPower[0]);
            tvReductionCo2Unit.setText(stationPower[1]);
            /* 节约标准煤 */
            stationPower = NumberFormatPresident.numberFormatArray(countInfo.getReductionCoal(), "###,##0.000", "t");
            tvReductionCoal.setText(stationPower[0]);
            tvReductionCoalUnit.setText(stationPower[1]);
            // The third emission tile shows either avoided forest loss in m³ or a count of planted
            // trees, and its label is set to match.
            if(!countInfo.isHavePlantingTree()) {
                /* 减少森林砍伐 */
                stationPower = NumberFormatPresident.numberFormatArray(countInfo.getReductionTree(), "###,##0.000", "m³");
                tvReductionTree.setText(stationPower[0]);
                tvReductionTreeUnit.setText(stationPower[1]);
                tvReductionTreeName.setText(getResources().getString(R.string.forest_reduce));
            }else {
                /* 种植树木 */
                stationPower = NumberFormatPresident.numberFormatPlantingTreeXiexin(countInfo.getPlantingTrees(), getResources().getString(R.string.trees));
                tvReductionTree.setText(stationPower[0]);
                tvReductionTreeUnit.setText(stationPower[1]);
                tvReductionTreeName.setText(getResources().getString(R.string.planting));
            }
        } else {
            // A failed summary only sets the weak-network flag; the panel keeps the values it
            // already showed.
            Log.i(TAG, "request StationPowerCountInfo failed");
            // 电站累计数据请求失败
            setToastShow();
        }
    }

    /**
     * 标志位表示已经显示一次弱网提示
     */
    private void setToastShow() {

        // Only sets the flag; the weak-network state is cleared in onResume and when the
        // background dialog closes.
        mIsToastShow = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /* 跳转至电站单设备列表 */

        if (isRealTime) {
            // Real-time stations also pass their server IP, turned into a URL by
            // generateUrlWithHttp, along with the station id, because NewSingleStationActivity
            // queries that server directly.
            Intent intent = new Intent(this, NewSingleStationActivity.class);
            intent.putExtra("stationInfo", mStationInfos.get(position));
            intent.putExtra("sourceType", GlobalConstants.SourceType.pr);
            String ip = Utils.generateUrlWithHttp(mStationInfos.get(position).getJiankongIp());
            intent.putExtra("stationIp", ip);
            intent.putExtra("stationId", mStationInfos.get(position).getsId());
            startActivity(intent);
        } else {
            // Non-real-time stations pass only the station object and the source type.
            Intent intent = new Intent(this, SingleStationActivity.class);
            intent.putExtra("stationInfo", mStationInfos.get(position));
            intent.putExtra("sourceType", GlobalConstants.SourceType.pr);
            startActivity(intent);

        }
    }

    /**
     * Adds one server's alarm counts to the running sums. A reply that is not OK is counted but
     * adds nothing; one that is not an AlarmNumInfo is ignored.
     */
    private void HandleDeviceNumReturn(Object object) {
        if (object instanceof AlarmNumInfo) {
            AlarmNumInfo info = (AlarmNumInfo) object;
            if (info == null || info.getRetCode() != ServerRet.OK) {
                alarm_count_list++;
                showAlarmNumsIfComplete();
                return;
            }
            // Integer.MIN_VALUE means a count is missing and adds 0.
            alarm_count_list++;
            importerAlarmNums += info.getImportantWarningNum() == Integer.MIN_VALUE ?
                    0 : info.getImportantWarningNum();
            normalAlarmNums += info.getCommonWarningNum() == Integer.MIN_VALUE ?
                    0 : info.getCommonWarningNum();
            noticeAlarmNums += info.getTipsWarningNum() == Integer.MIN_VALUE ?
                    0 : info.getTipsWarningNum();

            // Once replies from all newVersionIps are in, the sums are shown and reset; for
            // example, two servers reporting 3 and 2 important alarms show 5.
            showAlarmNumsIfComplete();
        }
    }

    private void showAlarmNumsIfComplete() {
        if (alarm_count_list == newVersionIps.size()) {
            importerAlarmNum.setText(String.valueOf(importerAlarmNums));
            normalAlarmNum.setText(String.valueOf(normalAlarmNums));
            noticeAlarmNum.setText(String.valueOf(noticeAlarmNums));
            importerAlarmNums = 0;
            normalAlarmNums = 0;
            noticeAlarmNums = 0;
        }
    }



    @Override
    public void onClick(View v) {
        // Dispatches clicks for the alarm bar, both IP config controls and the header menu.
        switch (v.getId()) {
            case R.id.ll_alarm_container:
                Intent intent = new Intent(this, StationAlarmListActivity.class);
                intent.putExtra("sourceType", GlobalConstants.SourceType.pr);
                startActivity(intent);
                break;
            // The text link and the button both open the IP list.
            case R.id.tv_config_ip:
            case R.id.bt_goto_config_ip:
                Intent ipIntent = new Intent(this, IpAddressListActivity.class);
                ipIntent.putExtra("sourceType", GlobalConstants.SourceType.pr);
                startActivity(ipIntent);
                break;
            case R.id.head_menu:
                // In this screen the menu hides share and change-password and shows only about.
                mPopupWindow.getmShareTo().setVisibility(View.GONE);
                mPopupWindow.getmChangePassword().setVisibility(View.GONE);
                mPopupWindow.getmAbout().setVisibility(View.VISIBLE);
                mPopupWindow.show(mIvMenu);
                break;
            default:
                break;
        }
    }

    /**
     * 退出对话框
     */
    private void createExitDialog() {
        // Asks before leaving; confirming tears down the session rather than just closing the
        // screen.
        String message = getResources().getString(R.string.exit_yes);
        String confirm = getResources().getString(R.string.determine);
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Invalidates the same update manager that onCreate used, chosen by the same
                // version test.
                if((versioncode>292)) {
                    MyUpdateManager.invalidate();
                }else {
                    UpdateManager.invalidate();
                }
                // Clears the SSO token, finishes the screen, cancels background tasks and flushes
                // the log buffer, in that order.
                AuthMgr.getInstance().setSSOToken("");
                PersonalOverviewActivity.this.finish();
                WApplication.cancelAllBackgroundTask();
                Log.flushBuffer();
            }
        };
        String cancel = getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancel1 = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(confirm, ok)
                .setNegativeButton(cancel, cancel1).create();
        // Touching outside does not dismiss the dialog; a button must be pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed: without window focus it does nothing, and with focus it opens the exit
        // dialog instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.hasWindowFocus()) {
                return true;
            }
            createExitDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 地图列表适配器
     *
     */
    class MapListAdapter extends BaseAdapter {

        /**
         * Holds the list passed in, not a copy, so it sees changes made through mStationInfos.
         */
        private List<HouseholdStationInfo> data = new ArrayList<HouseholdStationInfo>();

        private Context context;

        public MapListAdapter(Context context, List<HouseholdStationInfo> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Swaps in the list and redraws; the activity passes mStationInfos back in after every
         * change.
         */
        public void setData(List<HouseholdStationInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id of their own, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HouseholdStationInfo stationInfo = data.get(position);
            ViewHold holder = null;

            // Inflates the row and its holder once; recycled rows reuse the holder stored in the
            // view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.household_personal_overview_station_item, null);
                holder = new ViewHold();

                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.tvStationName = (TextView) convertView.findViewById(R.id.tv_station_name);
                holder.tvTodayPower = (TextView) convertView.findViewById(R.id.tv_today_power);
                holder.tvTodayPowerUnit = (TextView) convertView.findViewById(R.id.tv_today_power_unit);
                holder.tvCurrentPower = (TextView) convertView.findViewById(R.id.tv_current_power);
                holder.tvCurrentPowerUnit = (TextView) convertView.findViewById(R.id.tv_current_power_unit);

                holder.tvTodayPowerTitle = (TextView) convertView.findViewById(R.id.tv_today_power_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHold) convertView.getTag();
            }

            // The today-power label depends on the activity's current mode, so rows drawn after a
            // toggle show the new title.
            if (isRealTime){
                holder.tvTodayPowerTitle.setText(getResources().getString(R.string.today_powerful));
            }else{
                holder.tvTodayPowerTitle.setText(getResources().getString(R.string.day_connected_power));
            }
            // The left stripe cycles through three shapes by position, for example position 4
            // gives shape 2.
            switch (position % 3) {
                case 0:
                    holder.iv.setImageResource(R.drawable.household_personal_list_item_left_shape1);
                    break;
                case 1:
                    holder.iv.setImageResource(R.drawable.household_personal_list_item_left_shape2);
                    break;
                case 2:
                    holder.iv.setImageResource(R.drawable.household_personal_list_item_left_shape3);
                    break;
                default:
                    holder.iv.setImageResource(R.drawable.household_personal_list_item_left_shape1);
                    break;
            }

            holder.tvStationName.setText(stationInfo.getStationName());

            // Today's power uses the "kWh" unit and current power uses "kW", each split into a
            // value and a unit.
            String[] power = NumberFormatPresident.numberFormatArray(stationInfo.getTodayPower(), "###,##0.00", "kWh");
            holder.tvTodayPower.setText(power[0]);
            holder.tvTodayPowerUnit.setText(power[1]);

            power = NumberFormatPresident.numberFormatArray(stationInfo.getCurrentPower(), "###,##0.00", "kW");
            holder.tvCurrentPower.setText(power[0]);
            holder.tvCurrentPowerUnit.setText(power[1]);

            return convertView;
        }

        /**
         * Cached row views so getView can skip findViewById on recycled rows.
         */
        class ViewHold {
            ImageView iv;

            TextView tvStationName;

            TextView tvTodayPower;

            TextView tvTodayPowerUnit;

            TextView tvCurrentPower;

            TextView tvCurrentPowerUnit;

            TextView tvTodayPowerTitle;
        }
    }

    /**
     * Starts one plant-list request per IP. Each message carries the index in arg1, and
     * relationShip maps that index back to its IP for the reply.
     */
    private void handleIpList(ArrayList<String> ips) {
        boolean isSend;
        // With no IPs configured, the empty view is shown and the round ends without any request.
        if (ips == null || ips.size() == 0) {
            setEmptyView(true);
            return;
        } else {
            setEmptyView(false);
        }

        // Set before any request goes out, so the handler can tell when the last reply has
        // arrived.
        total_ips = ips.size();
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", LocalData.getInstance().getLoginUserName());
        for (int i = 0; i < ips.size(); i++) {
            Message msg = new Message();
            msg.arg1 = i;
            relationShip.put(i, ips.get(i));
            if (!mCustomProgressDialogManager.isShowing()) {
                if (null != mCustomProgressDialogManager) {
                    mCustomProgressDialogManager.show();
                }
            }
            // The user name goes as a parameter, and the IP is made into an HTTP URL.
            isSend = plantProvider.requestPlantList(mHandler, Utils.generateUrlWithHttp(ips.get(i)), msg, map);
            mCustomProgressDialogManager.plus();
            if (!isSend) {
                mCustomProgressDialogManager.decrease();
                if (++count_list == total_ips) {
                    showTips();
                    handleTotalList(mStationInfos);
                }
            }
        }
    }

    /**
     * Turns one server's plant list into station rows and notes servers that cannot run real-time
     * mode; count is the index sent with the request.
     */
    private void handlePlantList(PlantList plantList, int count) {
        // Only lists that carry a version are kept for the version check in handleTotalList.
        if (plantList !=null && !TextUtils.isEmpty(plantList.getVersion())){
            plantLists.add(plantList);
        }

        // An OK reply with an empty version means the server's IP is added to invalidIp and none
        // of its stations are added.
        if (TextUtils.isEmpty(plantList.getVersion()) && (ServerRet.OK == plantList.getmRetCode())) {
            recordIp(count);
            return;
        }

        // Stations are added only from an OK reply with a non-empty station array.
        if ((plantList != null) && (plantList.getStationList() != null) && (plantList.getStationList().length != 0)
                && (ServerRet.OK == plantList.getmRetCode())) {
            for (PlantList.MaintainStationBean station : plantList.getStationList()) {

                HouseholdStationInfo stationInfo = new HouseholdStationInfo();
                stationInfo.setStationName(station.getStationName());
                stationInfo.setsId(station.getsId());
                // Capacity is multiplied by 1000 unless it is the Double.MIN_VALUE sentinel, which
                // is kept as-is; for example, 2.5 becomes 2500.
                if (station.getInstallCapacity() == Double.MIN_VALUE) {
                    stationInfo.setInstallCapacity(station.getInstallCapacity());
                } else {
                    stationInfo.setInstallCapacity(station.getInstallCapacity()*1000);
                }
                stationInfo.setLongitude(station.getLongitude());
                stationInfo.setLatitude(station.getLatitude());
                stationInfo.setTodayPower(station.getTodayPower());
                try {
                    // Tags each station with the IP it came from; onItemClick later uses it for
                    // the real-time detail screen.
                    stationInfo.setJiankongIp(relationShip.get(count));
                } catch (Exception e) {
                    Log.i(TAG, e.getMessage());
                }
                stationInfo.setCurrentPower(station.getCurrentPower());

                mStationInfos.add(stationInfo);
            }
        }

    }

    /**
     * Runs once per real-time round after the last plant-list reply: it sorts and shows the
     * stations, and requests alarm counts only when every versioned server passed the version
     * check.
     */
    private void handleTotalList(List<HouseholdStationInfo> stationInfos) {
        if (total_ips == 0) {
            return;
        }

        // A server goes into newVersionIps when versionCompare ranks its version at or above the
        // fixed version string.
        for (PlantList plantList : plantLists){
            try {
                if (Utils.versionCompare(plantList.getVersion(), "eSCS910V100R003C00SPC200") >= 0) {
                    newVersionIps.add(relationShip.get(plantList.getmUserDefinedMessage().arg1));
                }
                alarmContainer.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // If any versioned server fails the check, the sizes differ and the alarm bar is hidden,
        // so partial alarm sums are never shown.
        if (newVersionIps.size() == plantLists.size()) {
            alarmContainer.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            if (null != mCustomProgressDialogManager) {
                if (!mCustomProgressDialogManager.isShowing()) {
                    mCustomProgressDialogManager.show();
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("userName", LocalData.getInstance().getLoginUserName());
            boolean isSend;
            // Each alarm reply arrives as code 2 and is added up in HandleDeviceNumReturn.
            for (String ip : newVersionIps) {
                isSend = AlarmMgrImpl.getInstance().requestAlarmNum(mHandler, Utils.generateUrlWithHttp(ip),
                        map);
                mCustomProgressDialogManager.plus();
                if (!isSend) {
                    mCustomProgressDialogManager.decrease();
                    alarm_count_list++;
                    showAlarmNumsIfComplete();
                }
            }
        } else {
            alarmContainer.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

        // Cleared so the next round checks only its own replies.
        plantLists.clear();
        // Sorts the same list the adapter holds, in place, in descending order.
        Collections.sort(stationInfos, mComparator);
        mAdapter.setData(stationInfos);
    }

    private LogUploadListener mLogUploadListener = new LogUploadListener();

    /**
     * 日志上传消息监听器
     */
    private class LogUploadListener extends MessageListener {
        /**
         * 日志上传消息监听器构造方法
         */
        public LogUploadListener() {
            // Listens for message code 2801, the reply to the log upload started in onCreate.
            super(2801);
        }

        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof LogUpLoadRetMsg) {
                ServerRet result = ((LogUpLoadRetMsg) msg.obj).getRetCode();
                if (ServerRet.OK == result) {
                    Log.i(TAG, "upload log success");
                    // Stores 1 for a successful upload and 2 for a failed one.
                    LocalData.getInstance().setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                } else {
                    Log.i(TAG, "upload log failed");
                    LocalData.getInstance().setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
            }
        }
    }

    /**
     * true shows the empty placeholder and hides the list; false does the reverse.
     */
    private void setEmptyView(boolean visibia) {
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        if (visibia) {
            // In real-time mode an empty result also hides the alarm bar.
            if (isRealTime) {
                alarmContainer.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.VISIBLE);
            lvStation.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            lvStation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows one long toast naming every IP recorded by recordIp, placed between the access_station
     * and not_support_realtime_mode texts; it does nothing when none were recorded.
     */
    private void showTips() {
        if (invalidIp.length() != 0) {
            Toast.makeText(this, getResources().getString(R.string.access_station) + invalidIp.toString() +
                            getResources().getString(R.string.not_support_realtime_mode),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the IP for a request index to invalidIp, putting ", " before every entry after the
     * first; for example, recording A then B gives "A, B".
     */
    private void recordIp(int count) {
        try {
            if (invalidIp.length() != 0) {
                invalidIp.append(", " + relationShip.get(count));
            } else {
                invalidIp.append(relationShip.get(count));
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }
}
