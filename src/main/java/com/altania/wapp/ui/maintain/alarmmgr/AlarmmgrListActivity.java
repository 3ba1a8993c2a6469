/*
 * Shows a station's alarm list, split into level tabs (major, minor, suggestion, all), for several
 * alarm kinds: device, over-limit, inefficient or online analysis, risk warning and history. Each
 * load runs as a chain. requestAlarmNum asks IAlarmMgr for per-level counts. mHandler routes the
 * count reply through HandleNumReturn to parseAlarmNumInfo, which sets the page total and calls
 * requestAlarmInfo. The list reply goes through one of the parseAlarmList overloads into mDatas,
 * and handlePage pushes mDatas to the adapter. The fields alarmType, type (the level),
 * mCurrentPageNumber and mTotalPageNumber are shared by every step, so each trigger (tab click,
 * popup choice, filter result, pull to refresh or load more) sets them before it starts the chain.
 */
package com.altania.wapp.ui.maintain.alarmmgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager.BadTokenException;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.business.alarmmgr.InefficientAlarmList;
import com.altania.wapp.business.alarmmgr.LimitAlarmInfo;
import com.altania.wapp.business.alarmmgr.LimitAlarmList;
import com.altania.wapp.business.alarmmgr.RepairSuggestion;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.common.GlobalConstants.SourceType;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.AlarmTypePopupWindow;
import com.altania.wapp.ui.common.AlarmTypePopupWindow.OnSelectFinish;
import com.altania.wapp.ui.common.BaseMenuPopupWindow;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.maintain.AlarmFilterPopupWindow;
import com.altania.wapp.ui.maintain.AlarmFilterPopupWindow.AlarmItem;
import com.altania.wapp.ui.maintain.AlarmFilterPopupWindow.OnAlarmFilterResultListener;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for header and level-tab clicks, for list row taps and for
 * AlarmTypePopupWindow choices, so all three callbacks read and write the same alarmType and type
 * fields.
 */
public class AlarmmgrListActivity extends Activity
        implements View.OnClickListener, OnItemClickListener, OnSelectFinish {

    /**
     * The four level tabs also act as counters; setTitleNum or setTitleNumRiskEarlyAlarm rewrite
     * their text with a count in brackets after each count reply.
     */
    private TextView mTitle, tv_major_alarm, tv_minor_alarm, tv_suggestion_alarm, tv_all_alarm;

    private ImageView mImageEmpty;

    private TextView mTextEmpty;
    private ImageView mBack;

    /**
     * The list is wrapped by ptrFrameLayout, and its scroll position is reset to the top whenever
     * the level or alarm kind changes.
     */
    private ListView mAlarmListView;
    /**
     * Registered as the list's empty view, and also made visible or hidden directly by the failure
     * and zero-count paths.
     */
    private RelativeLayout mListEmpty;

    private Context mContext;
    /**
     * Shared AlarmMgrImpl instance; every request passes mHandler so its result comes back as a
     * Message handled below.
     */
    private IAlarmMgr mAlarmMgr;
    /**
     * Used both as the pageSize or rp request value and as the divisor when parseAlarmNumInfo
     * turns the alarm total into a page count.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Alarm total for the selected level, taken from the last successful count reply;
     * Integer.MIN_VALUE from the server is turned into 0.
     */
    private int mTotalAlarmNum = 0;
    /**
     * Ceiling of mTotalAlarmNum / PAGE_SIZE; handlePage compares it with mCurrentPageNumber to
     * decide whether load-more stays enabled.
     */
    private int mTotalPageNumber = 0;
    /**
     * One-based page that is requested next; set back to 1 on every new filter, on refresh and on
     * every failure, and raised by one on load-more.
     */
    private int mCurrentPageNumber = 1;
    /**
     * The same list instance is handed to the adapter and passed again by setData; page 1 replies
     * clear it and later pages append to it.
     */
    private List<AdapterEntity> mDatas;
    private List<RepairSuggestion> mRepairSuggestionList;
    private NewAlarmAdapter mAlarmAdapter;

    private static final String TAG = "AlarmmgrListActivity";

    /**
     * Marks count requests from the no-argument requestAlarmNum, whose replies HandleNumReturn
     * uses only to refresh tab labels, without loading a list.
     */
    private static final int ALARM_REQUEST_BACK = 21;
    private String mStationId;
    private ImageView mMenu;
    private BaseMenuPopupWindow mPopupWindow;
    /**
     * Alarm-management address taken from the APP_ALARM_MAN right; when the screen is opened from
     * the household page it is replaced by the intent's stationIp.
     */
    private String mRequestUrl;
    /**
     * Long.MIN_VALUE means no device was passed; any other value is sent as inverterId with count
     * requests and as devId with list requests.
     */
    private long inverterId;
    private final String KEY_ALARM_LIST = "alarm_list";
    // 参数key需要和服务端格式一致
    private static final String requestParam =
            "happenTime,alarmState,devName,alarmName,severityId,causeId,repairSuggestion,alarmCause,stationName";

    /**
     * Same field list as requestParam with devNote added; requestAlarmInfo sends it when
     * isShowRemark is true, and the inefficient parser copies devNote into mRemark.
     */
    private static final String requestParamNew =
            "happenTime,alarmState,devName,alarmName,severityId,causeId,repairSuggestion,alarmCause,stationName,devNote";
    /**
     * Read from the intent with -1 as default; the value 200 hides the menu button, and the value
     * is passed on to the detail screens.
     */
    private int warningFlag;
    /**
     * Start-time filter from AlarmFilterPopupWindow; 0 means no filter, and it is sent only while
     * the filter icon is visible.
     */
    private long mAlarmStartTime = 0;
    /**
     * Selected alarm kind: 1 device, 2 over-limit, 3 inefficient or online analysis,
     * ALARM_RISK_TYPE risk warning, 6 history; it selects the request and parser branches.
     */
    private int alarmType = 1;
    /**
     * Selected level tab: 1 major, 2 minor, 3 suggestion, 4 all; 4 is sent as an empty alarmLevel
     * so the server returns every level.
     */
    private int type = 4;
    private boolean isFromHousehold = false;
    SourceType mSourceType;
    ServerRet mRetCode;

    private CustomProgressDialogManager mCustomProgressDialogManager;
    private RelativeLayout rl_type_more, rlyt_common_head;
    private AlarmTypePopupWindow alarmTypePopupWindow;
    private AlarmFilterPopupWindow alarmFilterPopupWindow;
    /** 过载告警契约 */
    public static final int NEW_VERSION_OVERLINE = 2;
    /** 在线分析契约 */
    public static final int NEW_VERSION_ANALYSIS = 3;
    /** 三大类告警契约 */
    public static final int ALARM_THREE_KINDS = 1;
    /**
     * Read from LocalData in onCreate; it only decides whether alarmType 3 is titled online
     * diagnostic or inefficiency.
     */
    boolean isNewVersion = false; // 在线分析
    private ImageView iv_arrow;
    /**
     * When true, inefficient list requests ask for requestParamNew so the device note comes back.
     */
    boolean isShowRemark = false;
    /**
     * One drawable that changeBg creates lazily and moves to whichever tab is selected; the other
     * tabs get a null background, because a single instance cannot be shown on two views at once.
     */
    private GradientDrawable mDrawable;
    private View view_line;
    private PtrClassicFrameLayout ptrFrameLayout;

    private PtrClassicDefaultHeader mPtrClassicHeader;

    private PtrClassicDefaultFooter mPtrClassicFooter;
    private ImageView ivFilter;

    /**
     * Level entries for the device-alarm filter. The order is 0 all, 1 major, 2 minor, 3
     * suggestion, and setTitleNum writes counts into them by those indexes.
     */
    private List<AlarmItem> alarmLevelList = new ArrayList<>();
    private List<AlarmItem> alarmLimitLevelList = new ArrayList<>();
    private List<AlarmItem> alarmRiskLevelList = new ArrayList<>();
    private List<AlarmItem> alarmTypeList = new ArrayList<>();
    /** 内部告警讯号，不会返回给服务端 */
    private static final int ALARM_RISK_TYPE = 5;
    /**
     * Parameter key that carries the server-side alarm type; the 630-node branches also write this
     * key directly with their own values.
     */
    private static final String requestAlarmTypeExternal = "AlarmType";
    /** 风险预警对应服务端告警类型 */
    private static final String requestAlarmTypeExternalValue = "15";
    private LinearLayout llTopSwitch;

    @SuppressLint({"NewApi", "InflateParams", "HandlerLeak"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout must be set before any findViewById below, and mContext is reused by the popups,
        // the adapter and the Toast.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmmgr_list);
        mContext = this;
        /** 在线分析 */
        isNewVersion = LocalData.getInstance().getMaintainImproveIn();

        // The intent is read in both the popup setup and the extras block; the later block checks
        // it for null, while the try block earlier calls it directly inside its catch.
        Intent intent = getIntent();

        mPopupWindow = new BaseMenuPopupWindow(mContext);
        view_line = findViewById(R.id.view_line);

        iv_arrow = (ImageView) findViewById(R.id.iv_alarm_type_arrow);
        iv_arrow.setVisibility(View.VISIBLE);
        rl_type_more = (RelativeLayout) findViewById(R.id.rl_alarm_type_more);
        rl_type_more.setOnClickListener(this);
        rlyt_common_head = (RelativeLayout) findViewById(R.id.rlyt_common_head);
        mBack = (ImageView) this.findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) this.findViewById(R.id.tv_head_title);
        mTitle.setText(R.string.equipment_alarm);
        // On a 630 node the default title becomes the abnormal-alarm text; the switch on alarmType
        // below may overwrite it again.
        if(is630Node()) {
            mTitle.setText(getResources().getString(R.string.abnormal_alarm));
        }
        llTopSwitch = (LinearLayout) findViewById(R.id.ll_top_switch);
        ivFilter = (ImageView) findViewById(R.id.iv_filter);
        ivFilter.setOnClickListener(this);
        /** 根据接口判断应用版本，是否显示服务端备注字段 */
        if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
            // In this variant remarks are always shown and the type popup is built with
            // NEW_VERSION_OVERLINE, without the license and permission checks of the other branch.
            isShowRemark = true;
            // 设置历史告警类型弹框
            alarmTypePopupWindow =
                    new AlarmTypePopupWindow(mContext, NEW_VERSION_OVERLINE);
        } else {
            // Any exception thrown while checking the intent, license or permissions is only
            // logged, so setup continues and alarmTypePopupWindow may stay null.
            try {
                // An older server has no online analysis. Without a license the type selector is
                // disabled and its arrow hidden; with a license the popup gets ALARM_THREE_KINDS
                // plus the extra true flag.
                if (intent.getBooleanExtra("isOldServerVersion", false)) {// 在线分析不存在，无需显示备注字段
                    isShowRemark = false;
                    // 判断是否有License
                    if (!ownLicense()) {
                        rl_type_more.setClickable(false);
                        iv_arrow.setVisibility(View.GONE);
                    } else {
                        // 设置历史告警类型弹框
                        alarmTypePopupWindow =
                                new AlarmTypePopupWindow(mContext, ALARM_THREE_KINDS, true);
                    }
                } else {
                    isShowRemark = true;// 在线分析存在，更新版本，显示备注字段
                    // 判断是否有权限，是否显示下拉三角
                    if (ownAlarmMan() && (ownAlarmOverlimit() ^ ownAlarmAnalysis())
                            && ownLicense()) {
                        // The XOR is true when exactly one of over-limit and online analysis is
                        // granted. With over-limit only, the first if builds NEW_VERSION_OVERLINE;
                        // with analysis only, the second builds NEW_VERSION_ANALYSIS.
                        rl_type_more.setClickable(true);
                        iv_arrow.setVisibility(View.VISIBLE);
                        // 只存在过载告警
                        if (ownAlarmOverlimit()) {
                            alarmTypePopupWindow =
                                    new AlarmTypePopupWindow(mContext, NEW_VERSION_OVERLINE);
                        }
                        // 只存在在线分析
                        if (ownAlarmAnalysis()) {
                            alarmTypePopupWindow =
                                    new AlarmTypePopupWindow(mContext, NEW_VERSION_ANALYSIS);
                        }
                    } else if (ownAlarmMan() && ownAlarmOverlimit() && ownAlarmAnalysis()
                            && ownLicense()) {// 2个同时存在,弹窗有3个告警类型
                        // With alarm management, license, over-limit and analysis all granted, the
                        // popup gets three alarm kinds. Any other mix falls through to the else
                        // and disables the selector.
                        alarmTypePopupWindow =
                                new AlarmTypePopupWindow(mContext, ALARM_THREE_KINDS);
                    } else {
                        rl_type_more.setClickable(false);
                        iv_arrow.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "onCreate: " + e);
            }
        }
        // Only a popup built above gets this activity as its listener, so selectItem runs only
        // when a popup exists.
        if (alarmTypePopupWindow != null) {
            alarmTypePopupWindow.setOnSelectFinish(this);
        }
        // The history filter popup exists only in the ATeSi variant; its result callback re-runs
        // the whole count-then-list chain.
        if (SvrVarietyLocalData.getInstance().isATeSiVersion() && alarmFilterPopupWindow == null) {
            alarmFilterPopupWindow = new AlarmFilterPopupWindow(mContext);
            alarmFilterPopupWindow.setOnAlarmFilterResultListener(new OnAlarmFilterResultListener() {
                @Override
                public void onAlarmFilerResult(AlarmItem leveAlarmItem, AlarmItem typeAlarmItem,
                        long timeLong) {
                    // A null level or type item keeps the current value, so the filter can change
                    // just the start time.
                    if (leveAlarmItem != null) {
                        type = leveAlarmItem.itemType;
                    }
                    if (typeAlarmItem != null) {
                        alarmType = typeAlarmItem.itemType;
                    }
                    mAlarmStartTime = timeLong;
                    // Back to the top and to page 1, so the parser clears mDatas instead of
                    // appending to the old result.
                    mAlarmListView.setSelection(0);
                    mCurrentPageNumber = 1;
                    if (mCustomProgressDialogManager != null
                            && !mCustomProgressDialogManager.isShowing()) {
                        mCustomProgressDialogManager.show();
                    }
                    // 切换背景
                    changeBg(type);
                    // requestAlarmNum stores both values back into the fields, so later refreshes
                    // and load-more keep this filter.
                    requestAlarmNum(alarmType, type);
                }
            });
        }

        // Pull-to-refresh container; handlePage switches it between REFRESH only and BOTH, which
        // enables pull-up load-more.
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // header
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        // 设置header的刷新时间和this对象关联，销毁再创建时，时间才能正确显示，否则会保存先前时间
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);// 必须实现此方法，否则时间不能正确显示
        // footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);// 必须实现此方法，否则时间不能正确显示
        // Both pull checks look at mAlarmListView instead of the content view the library passes
        // in, so pulling follows the list's own scroll position.
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mAlarmListView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mAlarmListView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more requests the next page by re-running the count request first;
                // parseAlarmNumInfo then recomputes mTotalPageNumber and calls requestAlarmInfo
                // with the raised page number.
                mCurrentPageNumber++;
                requestAlarmNum(alarmType, type);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1, so the list reply replaces mDatas rather than
                // appending.
                mCurrentPageNumber = 1;
                requestAlarmNum(alarmType, type);
            }
        });
        mMenu = (ImageView) findViewById(R.id.iv_menu);
        mMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.show(mMenu);
            }
        });
        tv_major_alarm = (TextView) findViewById(R.id.tv_major_alarm);
        tv_minor_alarm = (TextView) findViewById(R.id.tv_minor_alarm);
        tv_suggestion_alarm = (TextView) findViewById(R.id.tv_suggestion_alarm);
        tv_all_alarm = (TextView) findViewById(R.id.tv_all_alarm);
        tv_major_alarm.setOnClickListener(this);
        tv_minor_alarm.setOnClickListener(this);
        tv_suggestion_alarm.setOnClickListener(this);
        tv_all_alarm.setOnClickListener(this);
        mAlarmListView = (ListView) findViewById(R.id.pull_to_refresh_lv);
        mListEmpty = (RelativeLayout) findViewById(R.id.ll_empty);
        // ListView shows mListEmpty by itself whenever the adapter reports no rows.
        mAlarmListView.setEmptyView(mListEmpty);
        mImageEmpty = (ImageView) findViewById(R.id.iv_empty);
        mTextEmpty = (TextView) findViewById(R.id.tv_empty);

        // 判断是否是从一体机页面跳转过来的
        if (intent != null) {
            // The household flag is read before the adapter is built, because NewAlarmAdapter
            // takes it as a constructor argument.
            isFromHousehold = intent.getBooleanExtra("ISFROMHOUSHOLD", false);
        }

        mDatas = new ArrayList<>();

        // Adapter and activity hold the same mDatas list; every change is followed by setData so
        // the adapter redraws.
        mAlarmAdapter = new NewAlarmAdapter(mContext, mDatas, isFromHousehold);
        mAlarmListView.setAdapter(mAlarmAdapter);
        mAlarmListView.setOnItemClickListener(this);

        mAlarmMgr = AlarmMgrImpl.getInstance();
        // Default request address; the household branch below replaces it with the station IP from
        // the intent.
        mRequestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        if (intent != null) {
            warningFlag = getIntent().getIntExtra("warningFlag", -1);
            // Only the value 200 hides the menu button; any other value, including the -1 default,
            // shows it.
            if (warningFlag != -1 && warningFlag == 200) {
                mMenu.setVisibility(View.GONE);
            } else {
                mMenu.setVisibility(View.VISIBLE);
            }
            mStationId = intent.getStringExtra("stationId");
            // Long.MIN_VALUE doubles as the "no device" marker checked before each request.
            inverterId = intent.getLongExtra("inverterId", Long.MIN_VALUE);

            if (isFromHousehold) {
                mSourceType = (SourceType) intent.getSerializableExtra("sourceType");
                // Only SourceType.pr recolours the header; the source type is also forwarded to
                // the detail screens.
                if (mSourceType == SourceType.pr) {
                    rlyt_common_head.setBackgroundResource(R.color.top_bg);
                }
                // From the household page the alarm kind is forced to device alarms at level all,
                // and the type selector is turned off.
                mRequestUrl = intent.getStringExtra("stationIp");
                rl_type_more.setClickable(false);
                iv_arrow.setVisibility(View.GONE);
                alarmType = 1;
                type = 4;
            } else {
                // Elsewhere the caller chooses the kind and level, with defaults of 1 (device) and
                // 4 (all).
                alarmType = intent.getIntExtra("alarmType", 1);
                type = intent.getIntExtra("alarmLevel", 4);
            }

            // 无论何种告警均可选择告警级别
            switch (alarmType) {
                // Device alarms keep all four level tabs; on a 630 node the title reads as
                // abnormal alarm.
                case 1:
                    mTitle.setText(R.string.equipment_alarm);
                    // 630节点显示为异常告警
                    if (LocalData.getInstance().getIs630Node()) {
                        mTitle.setText(getResources().getString(R.string.abnormal_alarm));
                    }
                    break;
                // Over-limit lists hide the major tab and the divider next to it, leaving minor,
                // suggestion and all.
                case 2:
                    mTitle.setText(R.string.threshold_crossing_alert);
                    tv_major_alarm.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                    break;
                // The same alarm kind is titled by the isNewVersion flag read at the start of
                // onCreate.
                case 3:
                    /** 告警契约为在线分析，显示“在线分析”字样，否则“效率滞低” */
                    if (isNewVersion) {
                        mTitle.setText(R.string.online_diagnostic);
                    } else {
                        mTitle.setText(getString(R.string.inefficiency_alarm));
                    }
                    break;
                // Risk and history kinds only change the title here; their tab labels come from
                // the count reply.
                case ALARM_RISK_TYPE:
                    mTitle.setText(getString(R.string.risk_early_alarm));
                    break;
                case 6:
                    mTitle.setText(getString(R.string.history_alarm));
                    break;
            }
            // Showing the dialog can throw BadTokenException if the window is already gone; it is
            // logged, and the request below is still sent.
            mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
            try {
                mCustomProgressDialogManager.show();
            } catch (BadTokenException e) {
                Log.e(TAG, "BadTokenException: Activity is destroyed", e);
            }
            // 切换背景
            changeBg(type);
            // 初始化告警筛选列表
            if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                // Filter lists are filled only in the ATeSi variant; elsewhere they stay empty,
                // and the count updates and risk level names skip them by their size checks.
                initAlarmLevelList();
            }
            // Starts the first load; the list request follows once the count reply has arrived.
            requestAlarmNum(alarmType, type);
        }
    }

    /**
     * Fills the history filter lists once. Each level list has an all entry of type 4 marked true,
     * followed by types 1 to 3. alarmTypeList holds kinds 1, 2 and ALARM_RISK_TYPE. The count
     * setters find these entries by index or by itemType.
     */
    @SuppressWarnings("unchecked")
    private void initAlarmLevelList() {

        alarmLevelList.add(new AlarmItem("全部", "0",
                4, true));
        alarmLevelList.add(new AlarmItem("严重", "0",
                1, false));
        alarmLevelList.add(
                new AlarmItem("次要", "0", 2, false));
        alarmLevelList.add(
                new AlarmItem("提示", "0", 3, false));

        alarmLimitLevelList.add(new AlarmItem("全部", "0",
                4, true));
        alarmLimitLevelList.add(new AlarmItem("严重", "0",
                1, false));
        alarmLimitLevelList.add(
                new AlarmItem("次要", "0", 2, false));
        alarmLimitLevelList.add(
                new AlarmItem("提示", "0", 3, false));

        alarmRiskLevelList.add(new AlarmItem("全部", "0",
                4, true));
        alarmRiskLevelList.add(new AlarmItem(GlobalConstants.ALARM_RISK_LEVEL_IMPORT, "0",
                1, false));
        alarmRiskLevelList.add(new AlarmItem(GlobalConstants.ALARM_RISK_LEVEL_COMMON, "0",
                2, false));
        alarmRiskLevelList.add(new AlarmItem(GlobalConstants.ALARM_RISK_LEVEL_TIPS, "0",
                3, false));

        alarmTypeList.add(new AlarmItem("异常告警", "0",
                1, true));
        alarmTypeList.add(new AlarmItem("越限告警", "0",
                2, false));
        alarmTypeList.add(new AlarmItem("风险预警", "0",
                ALARM_RISK_TYPE, false));
    }

    /**
     * 请求告警个数
     *
     * @param type   告警类型
     * @param mAlarmLevel 告警级别
     */
    @SuppressWarnings("MethodLength")
    private void requestAlarmNum(int type,
            int mAlarmLevel) {

        // The parameter named type is the alarm kind and shadows the level field, so the level is
        // written through this.type. result stays false unless a manager call reports the request
        // as sent. Any kind without a branch here, such as 6, sends nothing and goes straight to
        // the empty-list path.
        boolean result = false;
        // Both choices are stored in the fields before sending, because the handler, the parsers
        // and the follow-up list request read them from the fields.
        alarmType = type;
        this.type = mAlarmLevel;
        Map<String, String> params = new HashMap<>();
        params.put("stationId", mStationId);
        // Only a real device id narrows the count; otherwise the count covers the whole station.
        if (inverterId != Long.MIN_VALUE) {
            params.put("inverterId", String.valueOf(inverterId));
        }
        // 根据页面种类请求不同种类的数据
        if (type == 1) {
            // A 630 node sends AlarmType 2 with device-alarm counts; the risk count on such a node
            // sends 15 instead.
            if (LocalData.getInstance().getIs630Node()) {
                params.put("AlarmType", "2");
            }
            // Device counts use the two-argument form, so the reply carries no user-defined
            // message and HandleNumReturn goes on to load the list.
            result = mAlarmMgr.requestAlarmNum(mHandler, mRequestUrl, params);
        } else if (type == 2) {
            result = mAlarmMgr.requestLimitAlarmNum(mHandler, mRequestUrl, params, null);
        } else if (type == 3) {
            // Inefficient counts go to the KPI address with their own key set (sid, alarmType,
            // state), so the map is cleared first and stationId and inverterId are dropped.
            params.clear();
            params.put("sid", mStationId);
            params.put("alarmType", "behindAlarm");
            params.put("state", String.valueOf(0));
            String url = LocalData.getInstance().getXmppAppKpiIp(null);
            result = mAlarmMgr.requestInefficientAlarmNum(mHandler, url, params, null);
            params.clear();
        } else if (type == ALARM_RISK_TYPE) {// 风险告警
            // The message uses what 9, the same code the handler treats as a risk-warning count.
            Message msg = new Message();
            msg.what = 9;
            // The risk count always uses the APP_ALARM_MANAGEMENT address, even when mRequestUrl
            // was replaced by the household station IP.
            String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
            Log.d(TAG, "requestAlarmNum: mRequestUrl=" + url);
            params.clear();
            params.put("stationId", mStationId);
            params.put(requestAlarmTypeExternal, requestAlarmTypeExternalValue);// 15
            if (inverterId != Long.MIN_VALUE) {
                params.put("inverterId", String.valueOf(inverterId));
            }
            // 风险告警获取数量
            result = mAlarmMgr.requestAlarmNum(mHandler, url, params,
                    msg, 9);
            params.clear();
            // The tabs are relabelled from a freshly constructed AlarmNumInfo, so until the reply
            // arrives they show whatever counts that object holds by default.
            AlarmNumInfo alarmNumInfo = new AlarmNumInfo();
            setTitleNumRiskEarlyAlarm(alarmNumInfo);
        }

        // Nothing was sent, so this path undoes the loading state: it closes the dialog, empties
        // the list, shows the empty view and ends any pull gesture.
        if (!result) {
            // 取消超时对话框
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
            mDatas.clear();
            mAlarmAdapter.setData(mDatas);
            mListEmpty.setVisibility(View.VISIBLE);
            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
            // Kind 3 shows the no-data text; the other kinds show the no-alarm text. The same
            // choice is repeated in every failure path.
            if (type == 3) {
                mTextEmpty.setText(getResources().getString(R.string.no_data_notice));
            } else {
                mTextEmpty.setText(getResources().getString(R.string.no_alarm));
            }
            // The page goes back to 1, so a failed load-more does not leave the counter pointing
            // past the last page that was loaded.
            mCurrentPageNumber = 1;
            dismissLoadingDelay();
            Log.i(TAG, "requestAlarmNum failed!");
            params.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only forwards lifecycle events to Utils; it does not reload, so the list keeps its data
        // after the screen returns to the foreground.
        Utils.umengOnResume(this);
    }

    /**
     * 取消所有请求
     */
    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // Asks the shared manager to cancel its tasks; onResume sends no new request, so a load
        // cut short here stays unfinished until the user refreshes.
        AlarmMgrImpl.getInstance().cancelAllTask();
    }

    /**
     * 请求告警个数
     */
    private void requestAlarmNum() {
        // Sends device, over-limit and risk counts for the logged-in user at once, all tagged
        // ALARM_REQUEST_BACK, so their replies only update tab labels and the filter counts.
        Map<String, String> params = new HashMap<>();
        String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        params.put("userName", LocalData.getInstance().getLoginUserName());
        Message msg = new Message();
        msg.what = ALARM_REQUEST_BACK;

        // On a 630 node the device and over-limit counts go out with AlarmType 2. The same map
        // then gets 15 before the risk count, so the last request differs only in that value.
        if (is630Node()) {
            params.put("AlarmType", "2");
        }
        mAlarmMgr.requestAlarmNum(mHandler, url, params, msg);
        mAlarmMgr.requestLimitAlarmNum(mHandler, url, params, msg);
        if (is630Node()) {
            params.put("AlarmType", "15");
        }
        mAlarmMgr.requestAlarmNum(mHandler, url, params, msg,
                9);
    }

    /**
     * 请求告警列表
     */
    private void requestAlarmInfo(int mAlarmType, int mAlarmLevel) {
        // Builds the list request for the current page and level and sends it to the endpoint that
        // matches the kind. The reply arrives in mHandler with code 3, 6, 8 or 10 and is then
        // parsed. On failure the empty state is shown, the same way requestAlarmNum does it.
        boolean result = false;
        Log.d(TAG, "requestAlarmInfo: mAlarmType=" + mAlarmType + ", "
                + "mAlarmLevel=" + mAlarmLevel + ", currentPageNumber="
                + mCurrentPageNumber + ", mPageSize=" + PAGE_SIZE);
        Map<String, String> params = new HashMap<>();
        params.put("stationId", mStationId);
        // Sends pageNumber and pageSize. For example, page 3 with PAGE_SIZE 50 asks the server for
        // rows 101 to 150.
        params.put("pageNumber", String.valueOf(mCurrentPageNumber));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // The list request uses the key devId for the device, while the count request uses
        // inverterId.
        if (inverterId != Long.MIN_VALUE) {
            params.put("devId", String.valueOf(inverterId));
        }
        // 清除告警级别，则请求全部告警级别
        if (4 == mAlarmLevel) {
            // Level 4 means all levels, sent as an empty string.
            params.put("alarmLevel", "");
        } else {
            params.put("alarmLevel", String.valueOf(mAlarmLevel));
        }
        /** 历史告警支持按开始时间筛选 */
        if (SvrVarietyLocalData.getInstance().isATeSiVersion() &&
                ivFilter.getVisibility() == View.VISIBLE && mAlarmStartTime > 0) {
            // startTime is added only in the ATeSi variant, while the filter icon is shown
            // (history mode), and only when a positive start time was chosen.
            params.put("startTime", String.valueOf(mAlarmStartTime));
        }
        
        // 根据页面种类请求不同种类的数据
        if (mAlarmType == 1) {
            // Matches the 630-node rule in requestAlarmNum, so the count and the list use the same
            // AlarmType.
            if (LocalData.getInstance().getIs630Node()) {
                params.put("AlarmType", "2");
            }
            // The reply comes back with code 3 and goes to the AlarmList parser.
            result = mAlarmMgr.requestAlarmInfo(mHandler, mRequestUrl, params);
        } else if (mAlarmType == 2) {
            // The reply comes back with code 6 and goes to the LimitAlarmList parser.
            result = mAlarmMgr.requestLimitAlarmInfo(mHandler, mRequestUrl, params, null);
        } else if (mAlarmType == 3) {
            // The KPI endpoint pages with page and rp instead of pageNumber and pageSize, and it
            // names the fields it should return, so the map is rebuilt from scratch.
            params.clear();
            params.put("sid", mStationId);
            params.put("page", String.valueOf(mCurrentPageNumber));
            params.put("rp", String.valueOf(PAGE_SIZE));
            params.put("alarmType", "behindAlarm");
            params.put("state", String.valueOf(0));
            // Asks for devNote as well when remarks are shown, so the parser can fill the device
            // remark column.
            if (isShowRemark) {
                params.put("fieldNameList", requestParamNew); // 含备注字段
            } else {
                params.put("fieldNameList", requestParam);
            }
            // 清除告警级别，则请求全部告警级别
            if (4 == mAlarmLevel) {
                // The level rule is applied again here because the map was cleared above.
                params.put("alarmLevel", "");
            } else {
                params.put("alarmLevel", String.valueOf(mAlarmLevel));
            }
            // The request goes to the KPI address rather than mRequestUrl; the reply carries code
            // 8 and goes to the inefficient parser.
            String url = LocalData.getInstance().getXmppAppKpiIp(null);
            result = mAlarmMgr.requestInefficientAlarmInfo(mHandler, url, params, null);
            params.clear();
        } else if (mAlarmType == ALARM_RISK_TYPE) { // 风险告警
            // A custom message with what 10 sends the reply to the handler case it shares with
            // code 3, which parses an AlarmList.
            Message msg = new Message();
            msg.what = 10;

            // The risk list keeps the station, paging, level and device parameters built above and
            // adds the external alarm type.
            params.put(requestAlarmTypeExternal, requestAlarmTypeExternalValue);// 15
            // 风险获取告警列表
            result = mAlarmMgr.requestAlarmInfo(mHandler, mRequestUrl, params, msg);

        }

        // The same empty-state reset as in requestAlarmNum, for a list request that could not be
        // sent.
        if (!result) {
            // 取消超时对话框
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
            mDatas.clear();
            mAlarmAdapter.setData(mDatas);
            mListEmpty.setVisibility(View.VISIBLE);
            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
            if (mAlarmType == 3) {
                mTextEmpty.setText(getResources().getString(R.string.no_data_notice));
            } else {
                mTextEmpty.setText(getResources().getString(R.string.no_alarm));
            }
            mCurrentPageNumber = 1;
            dismissLoadingDelay();
            params.clear();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_alarm_type_more:
                // The type popup opens under the header only with a license or in the ATeSi
                // variant; onCreate may have left the popup unset.
                if (ownLicense() || SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                    alarmTypePopupWindow.show(rlyt_common_head);
                }
                break;
            // The four filter lists passed here are the ones setTitleNum and
            // setTitleNumRiskEarlyAlarm keep filling with counts.
            case R.id.iv_filter:
                // 历史告警展示过滤框
                alarmFilterPopupWindow.showHistoryAlarmFilter(v, alarmLevelList, alarmLimitLevelList,
                        alarmRiskLevelList, alarmTypeList);
                break;
            // Each level tab ignores a click on the tab already selected. Otherwise it scrolls to
            // the top, resets to page 1, shows the dialog if it is hidden, restyles the tabs and
            // restarts the count-then-list chain for the new level.
            case R.id.tv_major_alarm://重要
                if (type == 1) {
                    break;
                }
                mAlarmListView.setSelection(0);
                mCurrentPageNumber = 1;
                if (mCustomProgressDialogManager != null
                        && !mCustomProgressDialogManager.isShowing()) {
                    mCustomProgressDialogManager.show();
                }
                type = 1;
                // 切换背景
                changeBg(type);
                requestAlarmNum(alarmType, type);
                break;
            case R.id.tv_minor_alarm://次要
                if (type == 2) {
                    break;
                }
                mAlarmListView.setSelection(0);
                mCurrentPageNumber = 1;
                if (mCustomProgressDialogManager != null
                        && !mCustomProgressDialogManager.isShowing()) {
                    mCustomProgressDialogManager.show();
                }
                type = 2;
                // 切换背景
                changeBg(type);
                requestAlarmNum(alarmType, type);
                break;
            case R.id.tv_suggestion_alarm://提示
                if (type == 3) {
                    break;
                }
                mAlarmListView.setSelection(0);
                mCurrentPageNumber = 1;
                if (mCustomProgressDialogManager != null
                        && !mCustomProgressDialogManager.isShowing()) {
                    mCustomProgressDialogManager.show();
                }
                type = 3;
                // 切换背景
                changeBg(type);
                requestAlarmNum(alarmType, type);
                break;
            case R.id.tv_all_alarm://全部
                if (type == 4) {
                    break;
                }
                mAlarmListView.setSelection(0);
                mCurrentPageNumber = 1;
                if (mCustomProgressDialogManager != null
                        && !mCustomProgressDialogManager.isShowing()) {
                    mCustomProgressDialogManager.show();
                }
                type = 4;
                // 切换背景
                changeBg(type);
                requestAlarmNum(alarmType, type);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the detail screen for the tapped row. Kind 2 rows go to AlarmOverlineInfoActivity;
     * every other kind goes to AlarmInfoActivity with the station, kind and request address as
     * well.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The row is read back through the adapter; only AdapterEntity objects are handled, which
        // works because AdapterEntity is Serializable and can go into the intent.
        if (adapter == mAlarmListView) {
            Object object = adapter.getAdapter().getItem(position);
            if (object != null
                    && object instanceof AdapterEntity
                    && alarmType != 2) {
                AdapterEntity entity = (AdapterEntity) object;
                Intent intent =
                        new Intent(mContext, AlarmInfoActivity.class);
                intent.putExtra("stationId", mStationId);
                intent.putExtra("alarmType",alarmType);
                intent.putExtra("stationIp", mRequestUrl);
                intent.putExtra("alarm_info", entity);
                intent.putExtra("warningFlag", warningFlag);
                // mSourceType is set only on the household path, so other entries fall back to
                // SourceType.ts.
                intent.putExtra("sourceType", mSourceType == null ? SourceType.ts : mSourceType);
                startActivity(intent);
            } else if (object != null
                    && object instanceof AdapterEntity
                    && alarmType == 2) {
                AdapterEntity entity = (AdapterEntity) object;
                // Over-limit detail gets only the entity, the warning flag and the source type,
                // without the station id or address.
                Intent intent = new Intent(mContext, AlarmOverlineInfoActivity.class);
                intent.putExtra("alarm_info", entity);
                intent.putExtra("warningFlag", warningFlag);
                intent.putExtra("sourceType", mSourceType == null ? SourceType.ts : mSourceType);

                startActivity(intent);

            }
        }
    }

    /**
     * Created as a field during construction with the no-argument Handler constructor, so it posts
     * to the looper of the thread that builds the activity. All fields below are updated only from
     * there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 3 and 10 both carry an AlarmList; the instanceof check skips any other
                // payload, which leaves the list unchanged but closes the dialog.
                case 3:// 告警列表
                case 10:// 风险告警列表
                    // 取消请求超时对话框
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    if (msg.obj instanceof AlarmList) {
                        AlarmList alarmList = (AlarmList) msg.obj;
                        parseAlarmList(alarmList);
                    }
                    break;
                // Each list case closes the dialog before parsing; the parser then ends the pull
                // gesture through handlePage.
                case 6:// 越限告警列表
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    if (msg.obj instanceof LimitAlarmList) {
                        LimitAlarmList alarmList = (LimitAlarmList) msg.obj;
                        parseAlarmList(alarmList);
                    }
                    break;
                case 8:// 效率滞低告警列表
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    if (msg.obj instanceof InefficientAlarmList) {
                        InefficientAlarmList alarmList = (InefficientAlarmList) msg.obj;
                        parseAlarmList(alarmList);
                    }
                    break;
                // All four count codes go to one method, which uses alarmType instead of the code
                // to tell risk counts from the others.
                case 2:// 告警个数
                case 5:// 越限告警个数
                case 7:// 效率滞低个数
                case 9:// 风险告警个数
                    HandleNumReturn(msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 处理告警数量
     *
     * @param object
     */
    private void HandleNumReturn(Object object) {
        // Takes a count reply. It relabels the tabs, then either stops (label-only requests),
        // continues to parseAlarmNumInfo on ServerRet.OK, or resets to the empty state. A payload
        // that is not AlarmNumInfo also shows a Toast before the reset.
        if (object instanceof AlarmNumInfo) {
            AlarmNumInfo alarmNumInfo = (AlarmNumInfo) object;
            // The regular labels are written first; for the risk kind they are written again with
            // the risk level names just below.
            setTitleNum(alarmNumInfo);

            ServerRet retCode = alarmNumInfo.getRetCode();
            if (alarmType == ALARM_RISK_TYPE) {
                setTitleNumRiskEarlyAlarm(alarmNumInfo);
            } else {
                setTitleNum(alarmNumInfo);
            }

            // A label-only request from the no-argument requestAlarmNum stops here, so no list
            // request follows.
            Message msg = alarmNumInfo.getUserDefinedMessage();
            if (msg != null && ALARM_REQUEST_BACK == msg.what) {
                return;
            }
            // Any return code other than OK shows the empty state, with the page reset to 1,
            // without loading a list.
            if (ServerRet.OK == retCode) {
                parseAlarmNumInfo(alarmNumInfo);
            } else {
                // 取消超时对话框
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                Log.i(TAG, "parseAlarmNumInfo: server return error.");
                mDatas.clear();
                mAlarmAdapter.setData(mDatas);
                mListEmpty.setVisibility(View.VISIBLE);
                mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                if (alarmType == 3) {
                    mTextEmpty.setText(getResources().getString(R.string.no_data_notice));
                } else {
                    mTextEmpty.setText(getResources().getString(R.string.no_alarm));
                }
                mCurrentPageNumber = 1;
                dismissLoadingDelay();
            }
        } else {
            // 取消超时对话框
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            mDatas.clear();
            mAlarmAdapter.setData(mDatas);
            mListEmpty.setVisibility(View.VISIBLE);
            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
            if (alarmType == 3) {
                mTextEmpty.setText(getResources().getString(R.string.no_data_notice));
            } else {
                mTextEmpty.setText(getResources().getString(R.string.no_alarm));
            }
            mCurrentPageNumber = 1;
            dismissLoadingDelay();
        }
    }

    /**
     * 解析告警个数
     *
     * @param alarmNumInfo
     */
    private void parseAlarmNumInfo(AlarmNumInfo alarmNumInfo) {
        // Derives the alarm total for the selected level, turns it into a page count and always
        // goes on to requestAlarmInfo. With a total of 0 the empty view is shown first and the
        // list is still requested.
        Log.d(TAG, "parseAlarmNumInfo: alarmNumInfo=" + alarmNumInfo);
        if (alarmType == ALARM_RISK_TYPE) {// 风险告警
            setTitleNumRiskEarlyAlarm(alarmNumInfo);
        } else {
            setTitleNum(alarmNumInfo);
        }

        // For a single level the total is that level's count. Integer.MIN_VALUE there is caught
        // after the if chain and turned into 0.
        if (type == 1) {
            mTotalAlarmNum = alarmNumInfo.getImportantWarningNum();
        } else if (type == 2) {
            mTotalAlarmNum = alarmNumInfo.getCommonWarningNum();
        } else if (type == 3) {
            mTotalAlarmNum = alarmNumInfo.getTipsWarningNum();
        } else if (type == 4) {
            // For level all, missing counts are zeroed before adding. For example, 3 major,
            // Integer.MIN_VALUE minor and 7 suggestion add up to 10; without the zeroing the sum
            // would overflow.
            int importantAlarmNum = alarmNumInfo.getImportantWarningNum();
            int commonAlarmNum = alarmNumInfo.getCommonWarningNum();
            int tipsAlarmNum = alarmNumInfo.getTipsWarningNum();
            importantAlarmNum = importantAlarmNum != Integer.MIN_VALUE ? importantAlarmNum : 0;
            commonAlarmNum = commonAlarmNum != Integer.MIN_VALUE ? commonAlarmNum : 0;
            tipsAlarmNum = tipsAlarmNum != Integer.MIN_VALUE ? tipsAlarmNum : 0;
            mTotalAlarmNum = importantAlarmNum + commonAlarmNum + tipsAlarmNum;
        } else {
            mTotalAlarmNum = 0;
        }
        if (mTotalAlarmNum == Integer.MIN_VALUE) {
            mTotalAlarmNum = 0;
        }
        // Ceiling division. For example, 120 alarms give 120 / 50 = 2 with remainder 20, so 3
        // pages; exactly 100 gives 2 pages.
        mTotalPageNumber = mTotalAlarmNum / PAGE_SIZE;
        if ((mTotalAlarmNum % PAGE_SIZE) != 0) {
            mTotalPageNumber++;
        }

        // With no alarms the screen is reset to the empty view and the dialog closed. The list
        // request that follows still goes out, and its reply simply replaces the empty mDatas.
        if (mTotalAlarmNum == 0) {
            mCurrentPageNumber = 1;
            mListEmpty.setVisibility(View.VISIBLE);
            mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
            if (alarmType == 3) {
                mTextEmpty.setText(getResources().getString(R.string.no_data_notice));
            } else {
                mTextEmpty.setText(getResources().getString(R.string.no_alarm));
            }
            mDatas.clear();
            mAlarmAdapter.setData(mDatas);
            // 取消超时对话框
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.dismiss();
            }
            dismissLoadingDelay();
        } else {
            mListEmpty.setVisibility(View.INVISIBLE);
        }
        // 获取到告警记录总数然后再请求告警列表信息
        requestAlarmInfo(alarmType, type);
    }

    /**
     * 设置每种级别告警的个数
     *
     * @param alarmNumInfo
     */
    @SuppressWarnings("annotationType")
    private void setTitleNum(AlarmNumInfo alarmNumInfo) {

        // Writes the major, minor, suggestion and all labels, then, in the ATeSi variant, copies
        // the same counts into the level filter list of the current kind and into that kind's
        // alarmTypeList entry.
        if (alarmNumInfo == null) {
            return;
        }
        int majorAlarmNumber = alarmNumInfo.getImportantWarningNum();
        int minorAlarmNumber = alarmNumInfo.getCommonWarningNum();
        int suggestionAlarmNumber = alarmNumInfo.getTipsWarningNum();
        Resources resources = getResources();

        String majorAlarmString = resources.getString(R.string.major_alarm);
        // Integer.MIN_VALUE stands for a count the server did not supply; it shows as 0 and counts
        // as 0 in the total.
        if (majorAlarmNumber == Integer.MIN_VALUE) {
            majorAlarmString += "(0)";
            majorAlarmNumber = 0;
        } else {
            // Counts above 99 show as 99+. For example, 150 gives the major text followed by
            // (99+), while 42 gives (42).
            majorAlarmString = majorAlarmNumber > 99 ? majorAlarmString +
                    "(99+)" : majorAlarmString + "(" + String.valueOf(majorAlarmNumber) + ")";
        }
        tv_major_alarm.setText(majorAlarmString);

        String minorAlarmString = resources.getString(R.string.minor_alarm);
        if (minorAlarmNumber == Integer.MIN_VALUE) {
            minorAlarmString += "(0)";
            minorAlarmNumber = 0;
        } else {
            minorAlarmString = minorAlarmNumber > 99 ? minorAlarmString +
                    "(99+)" : minorAlarmString + "(" + String.valueOf(minorAlarmNumber) + ")";
        }
        tv_minor_alarm.setText(minorAlarmString);

        String suggestionAlarmString = resources.getString(R.string.suggestion_alarm);
        if (suggestionAlarmNumber == Integer.MIN_VALUE) {
            suggestionAlarmString += "(0)";
            suggestionAlarmNumber = 0;
        } else {
            suggestionAlarmString = suggestionAlarmNumber > 99 ? suggestionAlarmString +
                    "(99+)" : suggestionAlarmString + "(" + String.valueOf(suggestionAlarmNumber) + ")";
        }
        tv_suggestion_alarm.setText(suggestionAlarmString);

        // The all count is the sum of the three cleaned counts. For example, 60 + 30 + 20 = 110
        // shows (99+) on the tab and "99+" in the filter list.
        int allAlarmNumber = majorAlarmNumber + minorAlarmNumber + suggestionAlarmNumber;
        String allAlarmString = resources.getString(R.string.all_alarm2);
        allAlarmString = allAlarmNumber > 99 ? allAlarmString +
                "(99+)" : allAlarmString + "(" + allAlarmNumber + ")";
        // 更新告警筛选列表中显示的个数
        if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
            // Only kinds 2 and 1 have their level lists updated; other kinds change only the tab
            // text. The size check protects the fixed indexes 0 to 3.
            if (alarmType == 2) {
                if (alarmLimitLevelList.size() != 0 && alarmLimitLevelList.size() >= 4) {
                    if (allAlarmNumber > 99) {
                        alarmLimitLevelList.get(0).itemNumber = "99+";
                    } else {
                        alarmLimitLevelList.get(0).itemNumber = String.valueOf(allAlarmNumber);
                    }
                    if (majorAlarmNumber > 99) {
                        alarmLimitLevelList.get(1).itemNumber = "99+";
                    } else {
                        alarmLimitLevelList.get(1).itemNumber = String.valueOf(majorAlarmNumber);
                    }
                    if (minorAlarmNumber > 99) {
                        alarmLimitLevelList.get(2).itemNumber = "99+";
                    } else {
                        alarmLimitLevelList.get(2).itemNumber = String.valueOf(minorAlarmNumber);
                    }
                    if (suggestionAlarmNumber > 99) {
                        alarmLimitLevelList.get(3).itemNumber = "99+";
                    } else {
                        alarmLimitLevelList.get(3).itemNumber = String.valueOf(suggestionAlarmNumber);
                    }
                }
                // The alarm-type entry is found by itemType, not by position, so the filter's type
                // list shows the over-limit total.
                for (AlarmItem item : alarmTypeList) {
                    if (item.itemType == 2) {
                        item.itemNumber = (allAlarmNumber > 99) ? "99+" : String.valueOf(allAlarmNumber);
                        break;
                    }
                }

            } else if (alarmType == 1) {
                if (alarmLevelList.size() != 0 && alarmLevelList.size() >= 4) {
                    if (allAlarmNumber > 99) {
                        alarmLevelList.get(0).itemNumber = "99+";
                    } else {
                        alarmLevelList.get(0).itemNumber = String.valueOf(allAlarmNumber);
                    }
                    if (majorAlarmNumber > 99) {
                        alarmLevelList.get(1).itemNumber = "99+";
                    } else {
                        alarmLevelList.get(1).itemNumber = String.valueOf(majorAlarmNumber);
                    }
                    if (minorAlarmNumber > 99) {
                        alarmLevelList.get(2).itemNumber = "99+";
                    } else {
                        alarmLevelList.get(2).itemNumber = String.valueOf(minorAlarmNumber);
                    }
                    if (suggestionAlarmNumber > 99) {
                        alarmLevelList.get(3).itemNumber = "99+";
                    } else {
                        alarmLevelList.get(3).itemNumber = String.valueOf(suggestionAlarmNumber);
                    }
                }
                for (AlarmItem item : alarmTypeList) {
                    if (item.itemType == 1) {
                        item.itemNumber = (allAlarmNumber > 99) ? "99+" : String.valueOf(allAlarmNumber);
                        break;
                    }
                }
            }
        }
        // The all tab's text is set last, after the filter lists are updated.
        tv_all_alarm.setText(allAlarmString);
    }

    // 设置风险告警各个级别的数目
    @SuppressWarnings("annotationType")
    private void setTitleNumRiskEarlyAlarm(AlarmNumInfo alarmNumInfo) {

        // Works like setTitleNum but labels the tabs with the risk level names from
        // GlobalConstants, and writes the counts into alarmRiskLevelList and into the
        // alarmTypeList entry of type ALARM_RISK_TYPE.
        if (alarmNumInfo == null) {
            return;
        }

        int majorAlarmNumber = alarmNumInfo.getImportantWarningNum();
        int minorAlarmNumber = alarmNumInfo.getCommonWarningNum();
        int suggestionAlarmNumber = alarmNumInfo.getTipsWarningNum();

        // These names are the same constants initAlarmLevelList uses for the risk filter entries,
        // so the tabs and the filter show matching labels.
        String majorAlarmString = GlobalConstants.ALARM_RISK_LEVEL_IMPORT;
        if (majorAlarmNumber == Integer.MIN_VALUE) {
            majorAlarmString += "(0)";
            majorAlarmNumber = 0;
        } else {
            majorAlarmString = majorAlarmNumber > 99 ? majorAlarmString +
                    "(99+)" : majorAlarmString + "(" + String.valueOf(majorAlarmNumber) + ")";
        }
        tv_major_alarm.setText(majorAlarmString);

        String minorAlarmString = GlobalConstants.ALARM_RISK_LEVEL_COMMON;
        if (minorAlarmNumber == Integer.MIN_VALUE) {
            minorAlarmString += "(0)";
            minorAlarmNumber = 0;
        } else {
            minorAlarmString = minorAlarmNumber > 99 ? minorAlarmString +
                    "(99+)" : minorAlarmString + "(" + String.valueOf(minorAlarmNumber) + ")";
        }
        tv_minor_alarm.setText(minorAlarmString);

        String suggestionAlarmString = GlobalConstants.ALARM_RISK_LEVEL_TIPS;
        if (suggestionAlarmNumber == Integer.MIN_VALUE) {
            suggestionAlarmString += "(0)";
            suggestionAlarmNumber = 0;
        } else {
            suggestionAlarmString = suggestionAlarmNumber > 99 ? suggestionAlarmString +
                    "(99+)" : suggestionAlarmString + "(" + String.valueOf(suggestionAlarmNumber) + ")";
        }
        tv_suggestion_alarm.setText(suggestionAlarmString);

        int allAlarmNumber = majorAlarmNumber + minorAlarmNumber + suggestionAlarmNumber;
        String allAlarmString = getString(R.string.all_alarm2);
        allAlarmString = allAlarmNumber > 99 ? allAlarmString +
                "(99+)" : allAlarmString + "(" + allAlarmNumber + ")";
        tv_all_alarm.setText(allAlarmString);
        // As in setTitleNum, a list filled in another variant would be empty and is skipped by the
        // size check.
        if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
            if (alarmRiskLevelList.size() != 0 && alarmRiskLevelList.size() >= 4) {
                if (allAlarmNumber > 99) {
                    alarmRiskLevelList.get(0).itemNumber = "99+";
                } else {
                    alarmRiskLevelList.get(0).itemNumber = String.valueOf(allAlarmNumber);
                }
                if (majorAlarmNumber > 99) {
                    alarmRiskLevelList.get(1).itemNumber = "99+";
                } else {
                    alarmRiskLevelList.get(1).itemNumber = String.valueOf(majorAlarmNumber);
                }
                if (minorAlarmNumber > 99) {
                    alarmRiskLevelList.get(2).itemNumber = "99+";
                } else {
                    alarmRiskLevelList.get(2).itemNumber = String.valueOf(minorAlarmNumber);
                }
                if (suggestionAlarmNumber > 99) {
                    alarmRiskLevelList.get(3).itemNumber = "99+";
                } else {
                    alarmRiskLevelList.get(3).itemNumber = String.valueOf(suggestionAlarmNumber);
                }
            }
            for (AlarmItem item : alarmTypeList) {
                if (item.itemType == ALARM_RISK_TYPE) {// 5风险预警
                    item.itemNumber = (allAlarmNumber > 99) ? "99+" : String.valueOf(allAlarmNumber);
                    break;
                }
            }
        }
    }

    /**
     * 转换获取到的告警列表信息
     */
    @SuppressWarnings("MethodLength")
    private void parseAlarmList(AlarmList alarmList) {
        // Converts device or risk alarms into AdapterEntity rows. Page 1 replaces mDatas and later
        // pages append. On any return code other than OK, handleDefault empties the list. Every
        // non-null reply ends in handlePage, which refreshes the adapter and the pull mode.
        if (alarmList == null) {
            return;
        }
        ServerRet retCode = alarmList.getRetCode();
        switch (retCode) {
            case OK:
                // The clear happens before the null check, so a page-1 reply with no entries
                // leaves the list empty rather than stale.
                if (mCurrentPageNumber == 1) {
                    mDatas.clear();
                }
                AlarmInfo alarmInfo[] = alarmList.getAlarmInfos();
                // A reply without entries adds nothing, and handlePage still updates the adapter
                // and the pull-to-refresh state.
                if (alarmInfo == null) {
                    break;
                }
                // Each row records the current alarmType, so the adapter and the detail screen
                // know which kind it belongs to.
                for (AlarmInfo info : alarmInfo) {
                    AdapterEntity entity = new AdapterEntity();
                    entity.status = info.getCheckStatus();
                    entity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(info.getRasiedDat());
                    entity.causeId = info.getCauseCode();
                    entity.mAlarmDev = String.valueOf(info.getAlarmDev());
                    entity.level = info.getSeverityId();
                    // 子型号版本
                    entity.versionId = info.getModelVersionId();
                    entity.mAlarmName = info.getAlarmName();
                    entity.mAlarmDev = info.getAlarmDev();
                    entity.mAlarmId = info.getAlarmId();
                    entity.mAlarmType = alarmType;
                    entity.mStationName = info.getStationName();
                    entity.mResumeDate = Utils.getFormatTimeYYMMDDHHmmss2(info.getmResumeDate());
                    entity.haveResumeDate = info.isHaveResumeDate();
                    // 只有风险告警才需要风险等级名称
                    if (alarmType == ALARM_RISK_TYPE) {// 风险告警
                        // The severity id is used directly as an index into alarmRiskLevelList;
                        // the bound check leaves levelName null when the list is empty or the id
                        // is out of range. With the list order from initAlarmLevelList, id 1 maps
                        // to the first risk level name.
                        if (entity.level < alarmRiskLevelList.size()) {
                            entity.levelName = alarmRiskLevelList.get(entity.level).itemName;
                        }
                    }
                    // Rows are appended in server order, which keeps the page order.
                    mDatas.add(entity);
                }
                break;
            default:
                Log.d(TAG, "parseAlarmList. Server return error.");
                handleDefault();
                break;
        }
        handlePage();
    }

    /**
     * 解析返回的越限告警列表
     *
     * @param alarmList
     */
    public void parseAlarmList(LimitAlarmList alarmList) {
        // Over-limit version of the same page handling. It also copies interval, clear time and
        // cause, and takes haveResumeDate from the clear-time flag.
        if (alarmList == null) {
            return;
        }
        ServerRet retCode = alarmList.getRetCode();
        switch (retCode) {
            case OK:
                if (mCurrentPageNumber == 1) {
                    mDatas.clear();
                }
                LimitAlarmInfo alarmInfo[] = alarmList.getAlarmInfos();
                if (alarmInfo == null) {
                    break;
                }
                for (LimitAlarmInfo info : alarmInfo) {
                    AdapterEntity entity = new AdapterEntity();
                    entity.mAlarmName = info.getAlarmName();
                    entity.status = info.getCheckStatus();
                    entity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(info.getRasiedDat());
                    entity.causeId = info.getCauseCode();
                    entity.mAlarmDev = String.valueOf(info.getAlarmDev());
                    entity.level = info.getSeverityId();
                    entity.versionId = info.getModelVersionId();
                    entity.mAlarmType = alarmType;
                    entity.mStationName = info.getStationName();
                    // These three fields exist only for over-limit rows and are read by
                    // AlarmOverlineInfoActivity through the serialized entity.
                    entity.belongInterval = info.getBelongInterval();
                    entity.clearTime = Utils.getFormatTimeYYMMDDHHmmss2(info.getClearTime());
                    entity.causeReason = info.getCauseReason();
                    entity.haveResumeDate = info.getHaveClearTime();
                    mDatas.add(entity);
                }
                break;
            default:
                Log.d(TAG, "parseAlarmList. Server return error.");
                handleDefault();
                break;
        }
        handlePage();
    }

    /**
     * 解析返回的效率滞低告警列表
     *
     * @param alarmList
     */
    public void parseAlarmList(InefficientAlarmList alarmList) {
        // Inefficient rows come as string maps keyed by the names in requestParam or
        // requestParamNew, so every field is read by key and converted here.
        if (alarmList == null) {
            return;
        }
        ServerRet retCode = alarmList.getRetCode();
        switch (retCode) {
            case OK:
                // A parse failure on any row is logged and stops the loop; rows added before it
                // stay in mDatas, and handlePage still runs.
                try {
                    if (mCurrentPageNumber == 1) {
                        mDatas.clear();
                    }

                    List<Map<String, String>> datas = alarmList.getDatas();
                    if (datas == null) {
                        break;
                    }
                    int size = datas.size();
                    Map<String, String> data = null;
                    for (int i = 0; i < size; i++) {
                        data = datas.get(i);
                        AdapterEntity entity = new AdapterEntity();
                        entity.mAlarmName = data.get("alarmName");
                        entity.mAlarmDev = data.get("devName");
                        String happenTime = data.get("happenTime");
                        long tm = 0;
                        // An empty happenTime keeps tm at 0. Otherwise the string is reformatted
                        // and turned into millis, then formatted again for display.
                        if (!TextUtils.isEmpty(happenTime)) {
                            tm = Utils.getMillisFromYYMMDDHHmmss2(Utils.getFormatTimeYYYYMMDDHHmmss3(happenTime));
                        }
                        String severityId = data.get("severityId");
                        // A missing severity defaults to 1 before parsing; a non-numeric value
                        // throws and is caught above.
                        severityId = TextUtils.isEmpty(severityId) ? "1" : severityId;
                        entity.level = Integer.parseInt(severityId);
                        entity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(tm);
                        // Every inefficient row gets the fixed status 3, since the reply carries
                        // no check status.
                        entity.status = 3;
                        String causeId = data.get("causeId");
                        // A missing causeId defaults to 0 before Long.parseLong.
                        causeId = TextUtils.isEmpty(causeId) ? "0" : causeId;
                        entity.causeId = Long.parseLong(causeId);
                        entity.mRepair = data.get("repairSuggestion");
                        entity.mCasue = data.get("alarmCause");
                        entity.mStationName = data.get("stationName");
                        entity.mRemark = data.get("devNote");
                        entity.mAlarmType = alarmType;
                        mDatas.add(entity);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                }
                break;
            default:
                Log.d(TAG, "parseAlarmList. Server return error.");
                handleDefault();
                break;
        }
        handlePage();
    }

    /**
     * Shared error reset for list replies. It empties the list and the adapter, shows the kind's
     * empty message and resets the page to 1; handlePage then ends the pull gesture.
     */
    private void handleDefault() {
        mDatas.clear();
        mAlarmAdapter.setData(mDatas);
        mListEmpty.setVisibility(View.VISIBLE);
        mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
        if (alarmType == 3) {
            mTextEmpty.setText(getResources().getString(R.string.no_data_notice));
        } else {
            mTextEmpty.setText(getResources().getString(R.string.no_alarm));
        }
        mCurrentPageNumber = 1;
        Log.i(TAG, "requestAlarmInfoList failed!");
    }

    /**
     * Runs after every non-null list reply, success or error. It ends the pull gesture, then keeps
     * load-more on only while pages remain. For example, page 2 of 3 gives BOTH and page 3 of 3
     * gives REFRESH.
     */
    private void handlePage() {
        // 结束刷新
        dismissLoadingDelay();
        // 分页
        if (mCurrentPageNumber < mTotalPageNumber) {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
        } else {
            ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        }
        // The adapter is updated last, after the mode change, with the same list instance it
        // already holds.
        mAlarmAdapter.setData(mDatas);
    }

    /**
     * Called on every success, failure and zero-count path, so the header or footer never stays in
     * its loading state.
     */
    protected void dismissLoadingDelay() {
        // 结束下拉刷新/上拉加载
        ptrFrameLayout.refreshComplete();
    }

    /**
     * 切换背景颜色
     *
     * @param tab tab ID
     */
    private void changeBg(int tab) {
        // Marks the selected level tab with the shared drawable and makes its text white, while
        // the other tabs get no background and blue text. The first call creates the drawable with
        // a 1dp stroke; unknown tab values change nothing.
        int strokeWidth = 0; // 边框宽度
        // The drawable is built once, so its stroke and fill are fixed and only the corner radii
        // change per tab.
        if (mDrawable == null) {
            strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics());
            mDrawable = new GradientDrawable();
            // 边框粗细及颜色
            mDrawable.setStroke(strokeWidth, Color.parseColor("#1e88e5")); // 边框颜色
            mDrawable.setColor(Color.parseColor("#1e88e5"));// 背景色
        }
        // 5代表5dp
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        // The radius array is four corners as x,y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. With 5dp on a screen of density 2, strokeWidth is 10px.
        switch (tab) {
            // 重要
            case 1:
                mDrawable.setCornerRadii(new float[]{
                        0, 0,
                        0, 0,
                        0, 0,
                        0, 0});
                tv_major_alarm.setBackground(mDrawable);
                tv_minor_alarm.setBackground(null);
                tv_suggestion_alarm.setBackground(null);
                tv_all_alarm.setBackground(null);
                tv_major_alarm.setTextColor(getResources().getColor(R.color.common_white));
                tv_minor_alarm.setTextColor(Color.parseColor("#1e88e5"));
                tv_suggestion_alarm.setTextColor(Color.parseColor("#1e88e5"));
                tv_all_alarm.setTextColor(Color.parseColor("#1e88e5"));
                break;
            // 次要
            case 2:
                mDrawable.setCornerRadii(new float[]{
                        0, 0,
                        0, 0,
                        0, 0,
                        0, 0});
                tv_minor_alarm.setBackground(mDrawable);
                tv_major_alarm.setBackground(null);
                tv_suggestion_alarm.setBackground(null);
                tv_all_alarm.setBackground(null);
                tv_minor_alarm.setTextColor(getResources().getColor(R.color.common_white));
                tv_major_alarm.setTextColor(Color.parseColor("#1e88e5"));
                tv_suggestion_alarm.setTextColor(Color.parseColor("#1e88e5"));
                tv_all_alarm.setTextColor(Color.parseColor("#1e88e5"));
                break;
            // 提示
            case 3:
                // The suggestion tab rounds its right-hand corners and the all tab rounds its
                // left-hand corners, so they appear to sit at the right and left ends of the row;
                // major and minor stay square.
                mDrawable.setCornerRadii(new float[]{
                        0, 0,
                        strokeWidth, strokeWidth,
                        strokeWidth, strokeWidth,
                        0, 0});
                tv_suggestion_alarm.setBackground(mDrawable);
                tv_major_alarm.setBackground(null);
                tv_minor_alarm.setBackground(null);
                tv_all_alarm.setBackground(null);
                tv_suggestion_alarm.setTextColor(getResources().getColor(R.color.common_white));
                tv_major_alarm.setTextColor(Color.parseColor("#1e88e5"));
                tv_minor_alarm.setTextColor(Color.parseColor("#1e88e5"));
                tv_all_alarm.setTextColor(Color.parseColor("#1e88e5"));
                break;
            // 所有
            case 4:
                mDrawable.setCornerRadii(new float[]{
                        strokeWidth, strokeWidth,
                        0, 0,
                        0, 0,
                        strokeWidth, strokeWidth});
                tv_all_alarm.setBackground(mDrawable);
                tv_minor_alarm.setBackground(null);
                tv_suggestion_alarm.setBackground(null);
                tv_major_alarm.setBackground(null);
                tv_all_alarm.setTextColor(getResources().getColor(R.color.common_white));
                tv_minor_alarm.setTextColor(Color.parseColor("#1e88e5"));
                tv_suggestion_alarm.setTextColor(Color.parseColor("#1e88e5"));
                tv_major_alarm.setTextColor(Color.parseColor("#1e88e5"));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog if it is still showing, before the base class finishes
        // destroying the activity.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }

    /**
     * One list row for every alarm kind; each parser fills only the fields it has. It is
     * Serializable so it can travel as the alarm_info extra to the detail screens.
     */
    public static class AdapterEntity implements Serializable {

        public String mAlarmDev;
        public int status;
        public long versionId;
        public String timeStr;
        public String mRepair;
        public String mCasue;
        /** 设备备注 */
        public String mRemark;
        public int level;
        public int mAlarmId;
        public String mStationName;
        public long time;
        public String mStationId;
        public int mAlarmType;
        public long causeId;
        public String mAlarmName;
        /** 告警清除时间 */
        public String mResumeDate;
        /** 风险等级名称，只有风险告警才需要 */
        public String levelName;
        /** 服务端是否发送告警清除时间 */
        public boolean haveResumeDate;
        /** 所属支路 */
        public String belongInterval;
        /** 越限清除时间 */
        public String clearTime;
        /** 越限原因 */
        public String causeReason;
    }

    @Override
    public void selectItem(String typeName, int typeId) {
        // The kind is stored first so the request below uses it. In the ATeSi variant a history
        // choice (6) replaces it with the kind chosen in the filter popup.
        alarmType = typeId;
        if (alarmTypePopupWindow != null && alarmTypePopupWindow.isShowing()) {
            alarmTypePopupWindow.dissmiss();
        }
        // Every choice resets to level all on page 1 and shows the major tab again, then hides the
        // parts the chosen kind does not use.
        if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
            mAlarmListView.setSelection(0);
            mCurrentPageNumber = 1;
            type = 4;
            mTitle.setText(typeName);
            tv_major_alarm.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            // The level switch comes back and the filter icon goes away for non-history kinds,
            // which also stops requestAlarmInfo from sending startTime.
            if (llTopSwitch.getVisibility() == View.GONE) {
                llTopSwitch.setVisibility(View.VISIBLE);
            }
            if (ivFilter.getVisibility() == View.VISIBLE) {
                ivFilter.setVisibility(View.GONE);
            }
            switch (typeId) {
                case 1:// 设备
                    break;
                case 2:// 越限
                    tv_major_alarm.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                    break;
                case ALARM_RISK_TYPE:// 风险告警

                    break;
                // History hides the level switch and shows the filter icon; the alarm kind then
                // comes from the filter popup's own choice.
                case 6:// 历史告警
                    llTopSwitch.setVisibility(View.GONE);
                    ivFilter.setVisibility(View.VISIBLE);
                    if (alarmFilterPopupWindow != null) {
                        alarmType = alarmFilterPopupWindow.getClickAlarmType();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Outside the ATeSi variant only the over-limit kind changes the tabs, by hiding major
            // and its divider.
            mAlarmListView.setSelection(0);
            mCurrentPageNumber = 1;
            type = 4;
            mTitle.setText(typeName);
            tv_major_alarm.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            if (typeId == 2) {// 越限
                tv_major_alarm.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }
        }
        // 切换背景
        changeBg(type);
        // Shows the dialog unconditionally before restarting the count-then-list chain for the new
        // kind at level all.
        mCustomProgressDialogManager.show();
        requestAlarmNum(alarmType, type);
    }

    /**
     * 有无总license权限
     */
    @SuppressWarnings("annotationType")
    private boolean ownLicense() {
        // Licensed only when LicenseUtil reports status 1; any other status means no license.
        return LicenseUtil.getLicenseStatus() == 1 ? true : false;
    }

    private boolean is630Node(){
        // Read fresh on each call, so the title logic follows the current LocalData value.
        return LocalData.getInstance().getIs630Node();
    }

    /**
     * 告警管理有无权限
     */
    private boolean ownAlarmMan() {
        // A right counts as granted when an address is stored for it; an empty or missing address
        // means the user lacks it. The two checks below follow the same rule.
        return !TextUtils
                .isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN));
    }

    /**
     * 越限有无权限
     */
    private boolean ownAlarmOverlimit() {
        return !TextUtils.isEmpty(
                SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_OVERLIMIT));
    }

    /**
     * 在线分析有无权限
     */
    private boolean ownAlarmAnalysis() {
        return !TextUtils
                .isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_ONLINE));
    }

}
