/*
 * Hosts the operations-overview screen: a bottom radio group of up to five tabs, plus a
 * DrawerLayout with a business-segment list on the left and an alarm-filter form on the right. A
 * tab's fragment is created only when the matching right has a non-empty IP in
 * SvrVarietyLocalData. onCreate registers receivers and picks an update path, then wires views in
 * findView and optionally requests the business list. It then builds fragments in initFragment
 * before initTabLayout shows the first one, and that order must hold. Opening a drawer snapshots
 * the segment checks and the alarm filter, so closing it without confirming restores both. Confirm
 * writes the static mFilterAlarm and asks AlarmFragment to reload.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.GroupBusinessSegmentData;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.GroupStationRanking;
import com.altania.wapp.business.mqtt.XiexinPushService;
import com.altania.wapp.common.LocationService;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.AppExitBroadcastReceiver;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.MyGridView;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmType;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.FilterAlarm;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.StatusGridAdapter;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport.SimpleReportFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.stationranking.StationRankingFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.table.SearchTreeActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.table.TableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 运维总览主界面
 */

public class MainTabLayoutActivity extends FragmentActivity implements
        MainTabHideOrShowSimpleReportListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "MainTabLayoutActivity";

    /**
     * Intent extra key; when its value is true the activity opens on the alarm tab instead of the
     * home tab.
     */
    public static final String KEY_ALARM_FLAG = "alarmFlag";

    /**
     * Cleared on every tab change and set back to true only when the delayed switch lands on the
     * home tab.
     */
    public boolean currentFragmentIsHome = true;//当前fragment是否是我的电站

    /**
     * Assigned in onResume rather than onCreate, so getInstance returns null until the first
     * resume.
     */
    public static Context mainTabLayoutActivity;

    public static String currentDomainId = "";

    private Context mContext;

    /**
     * Replaced as a whole by the list in the business-list reply. The adapter is built on this
     * same list, so taps in the drawer toggle check flags on these objects in place.
     */
    private List<GroupBusinessSegmentData.BusinessSegmentData> svrBusinessDatas;//服务器返回的业务列表的数据

    BusinessSegmentAdapter businessSegmentAdapter;

    /**
     * Deep copy taken when a drawer opens. It is poured back into svrBusinessDatas when the drawer
     * closes without the segment confirm button.
     */
    private List<GroupBusinessSegmentData.BusinessSegmentData> lastBusinessDatas;//记录打开侧边栏之前的业务列表

    private ListView businessSegmentListview;

    private TextView btnBusinessSegment;

    private LinearLayout emptyBusinessSegment;

    /**
     * Comma-separated ids of the checked business segments, shared statically. Taken from the
     * intent when present, else empty; rewritten by the segment confirm button before the home
     * fragment refreshes.
     */
    public static String reqBusinessList;

    private FrameLayout frameLayoutContent;    // fragment内容

    private RadioGroup rgTab;    //tab

    private RadioButton rbMainHome;    //我的电站

    private RadioButton rbSimpleReport; //简要报表

    private RadioButton rbStationRanking;//排名

    private RadioButton rbTable;  //表格

    private RadioButton rbAlarm; //告警

    private FragmentManager fragmentManager;          //fragment管理

    private Fragment mContentFragment;                // 显示fragment布局的内容

    public OperateOverViewFragmentNew operateOverViewFragmentNew;        //电站总览

    private StationRankingFragment stationRankingFragment;

    private SimpleReportFragment simpleReportFragment;

    private TableFragment tableFragment;

    private AlarmFragment alarmFragment;

    /**
     * Number of available tabs, starting at 0. initFragment adds one for each tab it makes
     * available, and isHideSimpleReport moves it as the simple-report tab appears or disappears. When
     * it equals 1 the whole tab bar is hidden.
     */
    private int numOfrBtn = 0;//fragment数量

    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * These tags let initFragment and showFragment find fragments the manager already holds before
     * creating or adding new ones.
     */
    private String operateOverViewTag = "operateOverViewFragmentNewTag";

    private String simpleReportTag = "simpleReportTag";

    private String stationRankingTag = "stationRankingTag";

    private String tableFragmentTag = "tableFragmentTag";

    private String alarmFragmentTag = "alarmFragmentTag";

    private boolean shouldShowSimpleReport = true;    //是否显示简要报表

    /**
     * Holds whatever height the content frame reports at the time onResume runs.
     */
    public static int contentHeight;    // fragment内容区高度

    /**
     * Set by the segment confirm button just before it closes the drawer, so onDrawerClosed keeps
     * the new checks instead of restoring the snapshot. onDrawerClosed clears it again.
     */
    private boolean btnToCloseDrawer = false;  //业务分段点击确定关闭drawerlayout

    /**
     * Non-empty when a parent screen passed a sub-domain. This hides the simple-report tab, makes
     * isHideSimpleReport do nothing, and makes Back finish the activity without the exit dialog.
     */
    private String formSubDomainId;  //父页面传入的domainId

    public DrawerLayout xinJwDrawerlayout;  //业务分段和搜索布局

    private SvrVarietyLocalData mLocalData;

    /**
     * Read once when the activity object is built; used as the server address for the
     * business-list request.
     */
    private String url = SvrVarietyLocalData.getInstance().getGroupIP();

    /**
     * Counter-style progress dialog: plus() is called before the business-list request and
     * decrease() once it is settled.
     */
    public CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * True only while a drawer is fully open; any slide clears it, so onItemClick ignores list
     * taps during an open or close animation.
     */
    private boolean businessCanClick = false;

    private TextView selectStation;

    private TextView selectStationId;

    private EditText deviceName;

    private EditText alarmName;

    private TextView alarmDateStart;

    private TextView alarmDateEnd;

    private MyGridView gridview;

    private TextView tvReset;

    private TextView tvConfirm;

    private CustomDatePicker mCustomDatePicker;//时间选择器

    private StatusGridAdapter gridAdapter;

    private String checkedId = "";

    private String checkedName = "";

    /**
     * Epoch millis of the chosen start and end; 0 means unset. The date fields then open at the
     * current time, and a 0 end skips the start-after-end check.
     */
    private long alarmStart = 0;

    private long alarmEnd = 0;

    private long tempAlarmStart = 0;

    private long tempAlarmEnd = 0;

    /**
     * Set by confirm and cleared whenever a drawer opens. onDrawerClosed rolls the alarm form back
     * only while this is still false.
     */
    private boolean isConfirm;  //点击确定按钮标志位

    /**
     * Passed to the date picker as the type and handed back in its callback to tell which field is
     * being edited.
     */
    public static final int RESULT_DATE_START = 1;//选择开始日期回调

    public static final int RESULT_DATE_END = 2;//选择结束日期回调

    /**
     * Static filter that AlarmFragment-side code can read. confirm fills it; a close without
     * confirm points it at tempFilterAlarm, so both fields then refer to one object.
     */
    public static FilterAlarm mFilterAlarm;

    /**
     * Snapshot of the alarm form, refreshed by setFilterAlarmData on every drawer open.
     */
    public FilterAlarm tempFilterAlarm = new FilterAlarm();

    /**
     * Index of the status cell last tapped in the grid, where 0 is the first entry added in
     * findView. confirm stores it as the alarm state.
     */
    private int alarmPosition = 0 ; //保存告警查询状态代码

    /**
     * Set in findView by comparing the server version with a fixed threshold; the alarm tab is
     * offered only when it is true.
     */
    private boolean isNewAlarmVersion; // 电站版本是否不低于PV720V200R005C00SPC600


    public static Context getInstance()
    {
        return mainTabLayoutActivity;
    }

    /**
     * Copied from the KEY_ALARM_FLAG extra; initTabLayout reads it to choose the starting tab.
     */
    private boolean isShowAlarmFragment = false;

    /**
     * App version code read in onCreate. It is compared with fixed numbers to choose between
     * MyUpdateManager and UpdateManager, both at start-up and when the exit dialog invalidates the
     * manager.
     */
    private int versioncode;

    /**
     * Request code for SearchTreeActivity; onActivityResult accepts a station only for this code
     * together with result code 3.
     */
    public static final int REQUEST_STATION = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tablayout);

        // Registered with a broadcast permission, so only senders holding that permission reach
        // it. It is unregistered in onDestroy.
        mAppExitBroadcastReceiver = new AppExitBroadcastReceiver();
        IntentFilter app_exit_broadcast_receiver_filter = new IntentFilter();
        app_exit_broadcast_receiver_filter.addAction("ACTION_APP_EXIT");
        registerReceiver(mAppExitBroadcastReceiver, app_exit_broadcast_receiver_filter, "com.altania.wapp.permission.ACTIVITY_FINISH", null);

        frameLayoutContent = (FrameLayout)findViewById(R.id.fl_maintab_content);
        fragmentManager = getSupportFragmentManager();
        mLocalData = SvrVarietyLocalData.getInstance();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        // A version code above 292 goes to MyUpdateManager.update; anything else goes to
        // UpdateManager.checkAndShow.
        if(versioncode > 292){
            //强制更新
            MyUpdateManager.getInstance().update(this);
        }else{
            //非强制更新
            UpdateManager.getInstance().checkAndShow(this);
        }
        // findView must run before initFragment, which reads isNewAlarmVersion and hides radio
        // buttons that findView looks up.
        findView();
        formSubDomainId = getIntent().getStringExtra("domainId");
        if (getIntent().hasExtra(KEY_ALARM_FLAG)) {
            isShowAlarmFragment = getIntent().getBooleanExtra(KEY_ALARM_FLAG, false);
        }
        mFilterAlarm = new FilterAlarm();//初始化告警筛选的内容
        // Without a list in the intent, the selection starts empty and the list is fetched from
        // the server. A passed list is used as is and no request is made, so the left drawer shows
        // its empty view.
        String businessListFromIntent = getIntent().getStringExtra("businessList");
        if (null == businessListFromIntent){
            reqBusinessList = "";
            this.initBusinessSegment();
        } else {
            reqBusinessList = businessListFromIntent;
        }

        // initFragment must run before initTabLayout, which dereferences the fragment it shows
        // first.
        initReceiver();
        initFragment();
        initTabLayout();
        initDatePicker();
    }

    public boolean isNewAlarmVersion() {
        return isNewAlarmVersion;
    }

    private void findView() {
        rgTab = (RadioGroup)findViewById(R.id.rg_maint_tab);
        rbMainHome = (RadioButton)findViewById(R.id.rb_main_home);
        rbSimpleReport = (RadioButton)findViewById(R.id.rb_main_simple_report);
        rbStationRanking = (RadioButton)findViewById(R.id.rb_main_ranking);
        rbTable = (RadioButton)findViewById(R.id.rb_main_table);
        rbAlarm = (RadioButton)findViewById(R.id.rb_main_alarm);
        xinJwDrawerlayout = (DrawerLayout)findViewById(R.id.xin_jw_drawerlayout);
        // Locked closed so swipes cannot open either drawer; only showDrawerlayout and
        // showDrawerlayout2 open them, by code.
        xinJwDrawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        emptyBusinessSegment = (LinearLayout) findViewById(R.id.empty_business_segment);
        businessSegmentListview = (ListView)findViewById(R.id.business_segment_listview);
        // The empty view appears while no adapter is set or the adapter has no rows, for example
        // before the business-list reply arrives.
        businessSegmentListview.setEmptyView(emptyBusinessSegment);
        businessSegmentListview.setOnItemClickListener(this);
        mContext = getBaseContext();
        btnBusinessSegment = (TextView)findViewById(R.id.btn_business_segment);
        btnBusinessSegment.setOnClickListener(this);
        // Starts empty, so a drawer that closes before any data arrives restores an empty list.
        lastBusinessDatas = new ArrayList<>();

        gridview = (MyGridView) findViewById(R.id.grid_status);
        selectStation = (TextView) findViewById(R.id.select_station);
        selectStationId = (TextView) findViewById(R.id.select_station_id);
        deviceName = (EditText) findViewById(R.id.device_name);
        alarmName = (EditText) findViewById(R.id.alarm_name);
        alarmDateStart = (TextView) findViewById(R.id.alarm_date_start);
        alarmDateEnd = (TextView) findViewById(R.id.alarm_date_end);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        selectStation.setOnClickListener(this);
        alarmDateStart.setOnClickListener(this);
        alarmDateEnd.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        //初始化故障配置
        List<AlarmType> alarmTypeList = new ArrayList<>();
        // The order of this list fixes what alarmPosition means: 0 all, 1 unprocessed, 2
        // processing, and 3 processed, which is present only when the group type is 2.
        AlarmType alarmTypeAll = new AlarmType("全部", true);
        AlarmType alarmTypeUnresolved = new AlarmType("未处理");
        AlarmType alarmTypeMarche = new AlarmType("处理中");
        AlarmType alarmTypeDone = new AlarmType("已处理");
        alarmTypeList.add(alarmTypeAll);
        alarmTypeList.add(alarmTypeUnresolved);
        alarmTypeList.add(alarmTypeMarche);
        if (LocalData.getInstance().getGroupType() == 2) {
            alarmTypeList.add(alarmTypeDone);
        }

        gridAdapter = new StatusGridAdapter(mContext, alarmTypeList);
        gridview.setAdapter(gridAdapter);
        // The listener only records the tapped index; the filter sees it when confirm runs or a
        // drawer opens.
        gridAdapter.setOnGridItemClickListener(new StatusGridAdapter.onGridItemClickListener() {
            @Override
            public void onGridClick(List<AlarmType> types, int position) {
                alarmPosition = position;
            }
        });
        // One listener serves both drawers, so every open or close snapshots and restores both the
        // business checks and the alarm form, whichever side moved.
        xinJwDrawerlayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                businessCanClick = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isConfirm = false;

                if (svrBusinessDatas != null) {
                    // Each item is cloned because onItemClick toggles flags on the live objects; a
                    // copy that shared them would have nothing to restore.
                    lastBusinessDatas = getBusinessDatasCopy(svrBusinessDatas);
                }
                if (tempFilterAlarm != null) {
                    // Copies the form's current values into tempFilterAlarm so a cancelled edit
                    // can be rolled back on close.
                    setFilterAlarmData(tempFilterAlarm);
                    tempAlarmStart = alarmStart;
                    tempAlarmEnd = alarmEnd;
                }

                // Makes the drawer panel consume clicks so they do not reach the content
                // underneath.
                drawerView.setClickable(true);
                businessCanClick = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                hideSystemKeyBoard(MainTabLayoutActivity.this, tvConfirm);
                if ((svrBusinessDatas != null) && (businessSegmentAdapter != null)) {
                    // Without the confirm flag the drawer edits are discarded. The list is
                    // refilled in place from the snapshot, so the adapter's reference to it stays
                    // valid.
                    if (!btnToCloseDrawer) {
                        svrBusinessDatas.clear();
                        svrBusinessDatas.addAll(lastBusinessDatas);
                        businessSegmentAdapter.notifyDataSetChanged();
                    } else {
                        btnToCloseDrawer = false;
                    }
                }
                // Without confirm, the shared filter becomes the snapshot and the form is refilled
                // from it. For example, typing a device name and then swiping the drawer closed
                // brings back the previous text.
                if (!isConfirm) {
                    mFilterAlarm = tempFilterAlarm;
                    alarmStart = tempAlarmStart;
                    alarmEnd = tempAlarmEnd;
                    initAlarmFilterData();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        }
        );
        // Keeps the list non-null before any reply; the reply handler later swaps in its own list
        // instance.
        if (null == svrBusinessDatas) {
            svrBusinessDatas = new ArrayList<>();
        }
        // If the comparison throws, isNewAlarmVersion keeps its default false and the alarm tab is
        // hidden.
        try {
            if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "PV720V200R005C00SPC600") >= 0) {
                isNewAlarmVersion = true;
            } else {
                isNewAlarmVersion = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each optional tab, the fragment is looked up by tag, else created, and counted; a tab
     * without its right is hidden and its fragment left null. The home fragment always exists
     * afterwards.
     */
    private void initFragment() {
        if(fragmentManager == null){
            fragmentManager = getSupportFragmentManager();
        }

        operateOverViewFragmentNew = (OperateOverViewFragmentNew)fragmentManager.findFragmentByTag(operateOverViewTag);
        if (operateOverViewFragmentNew == null){
            operateOverViewFragmentNew = OperateOverViewFragmentNew.newInstance(formSubDomainId);
        }
        numOfrBtn = numOfrBtn+1;

        // The simple-report tab needs its right, no sub-domain and group type 2; failing any of
        // these hides the tab.
        if(!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_SIMPLEREPORT))) {
            if (TextUtils.isEmpty(formSubDomainId)) {
                if (LocalData.getInstance().getGroupType() == 2) {   //电站类型：站点
                    simpleReportFragment = (SimpleReportFragment) fragmentManager.findFragmentByTag(simpleReportTag);
                    numOfrBtn = numOfrBtn + 1;
                    if (simpleReportFragment == null) {
                        simpleReportFragment = SimpleReportFragment.newInstance();
                    }
                } else {
                    rbSimpleReport.setVisibility(View.GONE);
                }
            } else {
                rbSimpleReport.setVisibility(View.GONE);
            }
        } else {
            rbSimpleReport.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_STATION_RANKING))) {
            stationRankingFragment = (StationRankingFragment) fragmentManager.findFragmentByTag(stationRankingTag);
            numOfrBtn = numOfrBtn + 1;
            if (null == stationRankingFragment) {
                stationRankingFragment = StationRankingFragment.newInstance();
            }
        } else {
            rbStationRanking.setVisibility(View.GONE);
        }

        // The table tab needs the table right plus at least one of the listed sub-rights; the
        // station-alarm right counts as one of them.
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TABLE))
                && (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TABLE_COSTINFO))
                    || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TABLE_CONNECTED_SECHEDULE))
                    || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TABLE_RESTRICTED_REPORT))
                    || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TABLE_MARKET_DEALING))
                    || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_STATION_ALARM)))) {
            tableFragment = (TableFragment) fragmentManager.findFragmentByTag(tableFragmentTag);
            numOfrBtn = numOfrBtn + 1;
            if (null == tableFragment) {
                tableFragment = TableFragment.newInstance();
            }
        } else {
            rbTable.setVisibility(View.GONE);
        }

        // The alarm tab needs both the station-alarm right and the server version check from
        // findView.
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_STATION_ALARM)) && isNewAlarmVersion) {
            alarmFragment = (AlarmFragment) fragmentManager.findFragmentByTag(alarmFragmentTag);
            numOfrBtn = numOfrBtn + 1;
            if (null == alarmFragment) {
                alarmFragment = AlarmFragment.newInstance();
            }
        } else {
            rbAlarm.setVisibility(View.GONE);
        }

        // Example: with no optional rights only the home fragment is counted, numOfrBtn is 1 and
        // the tab bar disappears.
        if (1 == numOfrBtn) {
            rgTab.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the starting fragment and then attaches the tab listener. replace is used on first
     * display, so anything already in the container is removed. The alarm path requires
     * initFragment to have created alarmFragment.
     */
    private void initTabLayout(){
        if(isShowAlarmFragment && alarmFragment != null){
            if(alarmFragment.isAdded()){
                fragmentManager.beginTransaction().show(alarmFragment).commit();
            }else{
                fragmentManager.beginTransaction().replace(R.id.fl_maintab_content, alarmFragment, alarmFragmentTag).commit();
            }
            mContentFragment = alarmFragment;
            // These checks happen before the listener below is attached, so they do not trigger a
            // second fragment switch.
            rbMainHome.setChecked(false);
            rbAlarm.setChecked(true);
        }else{
            if(operateOverViewFragmentNew.isAdded()){
                fragmentManager.beginTransaction().show(operateOverViewFragmentNew).commit();
            }else{
                fragmentManager.beginTransaction().replace(R.id.fl_maintab_content, operateOverViewFragmentNew, operateOverViewTag).commit();
            }
            mContentFragment = operateOverViewFragmentNew;
            rbMainHome.setChecked(true);
        }

        //设置rgTab切换监听
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                currentFragmentIsHome = false;
                hideSystemKeyBoard(MainTabLayoutActivity.this,group);
                // The switch runs 50 ms later and reads the checked id at that moment, which gives
                // the keyboard time to hide. If the check changes again within the delay, every
                // posted runnable switches to the latest selection.
                group.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch (group.getCheckedRadioButtonId()){
                            case R.id.rb_main_home: {
                                currentFragmentIsHome = true;
                                showFragment(mContentFragment,operateOverViewFragmentNew,operateOverViewTag);
                            }
                            break;
                                case R.id.rb_main_simple_report:{
                                    showFragment(mContentFragment,simpleReportFragment,simpleReportTag);
                                    // onTabClick runs after showFragment has executed the
                                    // transaction, so the fragment is already visible when it
                                    // reacts.
                                    simpleReportFragment.onTabClick();
                                }
                            break;
                            case R.id.rb_main_ranking: {
                                showFragment(mContentFragment,stationRankingFragment,stationRankingTag);
                                stationRankingFragment.onTabClick();
                            }
                            break;
                            case R.id.rb_main_table:
                                showFragment(mContentFragment,tableFragment,tableFragmentTag);
                                break;
                            case R.id.rb_main_alarm:
                                showFragment(mContentFragment,alarmFragment,alarmFragmentTag);
                                break;
                            default:
                                break;
                        }
                    }
                },50);
            }
        });
    }

    /**
     * performClick checks the alarm button, which fires the group listener and so the delayed
     * switch to the alarm fragment.
     */
    public void setAlarmSelected() {
        rbAlarm.performClick();
    }

    /**
     * Sends the business-list request with handler as the reply target and raises the progress
     * counter. If the request could not be sent, the counter is lowered again at once.
     */
    private void initBusinessSegment() {
        boolean isSuc = GroupKpiProvider.getInstance().requestGroupKpi(GroupReqType.GROUP_GET_BUSINESS_LIST, handler,
                url, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!isSuc) {
            Log.i(TAG, "initBusinessSegment RequestBusinessList error");
            mCustomProgressDialogManager.decrease();
        }
    }

    private void initDatePicker() {
        // Callback for both date fields, told apart by type. A start later than a set end is
        // refused, and so is an end earlier than the start. Example: with the start at 10:00,
        // picking 09:00 as the end shows a toast and leaves alarmEnd unchanged.
        mCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int type) { // 回调接口，获得选中的时间
                if (RESULT_DATE_START == type) {
                    if ((Utils.getMillisFromYYMMDDHHmm(time) > alarmEnd) && (alarmEnd != 0)) {
                        Toast.makeText(MainTabLayoutActivity.this, "起始时间不能大于截止时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    alarmStart = Utils.getMillisFromYYMMDDHHmm(time);
                    // The field shows a reformatted string, and confirm later copies that text
                    // into the filter, not the millis.
                    alarmDateStart.setText(Utils.getLongTimeYYMMDDHHmmss4(alarmStart));
                } else if (RESULT_DATE_END == type) {
                    if (Utils.getMillisFromYYMMDDHHmm(time) < alarmStart) {
                        Toast.makeText(MainTabLayoutActivity.this, "截止时间不能小于起始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    alarmEnd = Utils.getMillisFromYYMMDDHHmm(time);
                    alarmDateEnd.setText(Utils.getLongTimeYYMMDDHHmmss4(alarmEnd));
                }
            }
        }, "2000-01-01 00:00", null); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行

        // Hours and minutes are shown, and the wheels loop.
        mCustomDatePicker.showSpecificTime(true); // 显示时和分
        mCustomDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * 隐藏软键盘
     * @param context
     * @param view
     */
    public void hideSystemKeyBoard(Context context, View view){
        // Needs a view attached to a window, since its window token identifies whose keyboard to
        // hide.
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LocalData.getInstance().setCurrentPosition("isXiexin");
        mainTabLayoutActivity = this;
        // Read here, after the layout has had a chance to run, and published statically for other
        // classes.
        contentHeight = frameLayoutContent.getHeight();
    }

    private void showSimpleReport(){
        rbSimpleReport.setVisibility(View.VISIBLE);
    }

    private void hideSimpleReport(){
        rbSimpleReport.setVisibility(View.GONE);
    }

    public List<BigScreenLevelInfo.SubDomain> getData() {
        if (operateOverViewFragmentNew != null) {
            return operateOverViewFragmentNew.getData();
        }

        return null;
    }

    /**
     * 切换fragment
     */
    private void showFragment(Fragment fromFragment, Fragment fragment,String fragmentTag) {
        if(fragmentManager == null){
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(fragmentTag) == null)
        {
            if(fromFragment != null){
                fragmentTransaction.hide(fromFragment).add(R.id.fl_maintab_content, fragment,fragmentTag);
            }else{
                fragmentTransaction.add(R.id.fl_maintab_content, fragment,fragmentTag);
            }
        }else{
            if(fromFragment != null){
                fragmentTransaction.hide(fromFragment).show(fragment);
            }else{
                fragmentTransaction.show(fragment);
            }
        }
        // Updated even when the activity is finishing and the commit below is skipped.
        mContentFragment = fragment;
        if (!isFinishing()) {
            // commitAllowingStateLoss lets the commit go through after state has been saved.
            // executePendingTransactions applies it at once, so the target is visible before
            // callers such as onTabClick run.
            fragmentTransaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity dismisses the progress dialog on ACTION_DOWN; all
        // events are reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCustomProgressDialogManager != null) {
                if (mCustomProgressDialogManager.isShowing()) {
                    mCustomProgressDialogManager.dismiss();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first. At the top level, the home fragment steps up one level
        // while its level list is non-empty, and only then is the exit dialog shown. With a
        // sub-domain the activity simply finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果用户点了返回键，先回到原先界面,再退出软件
            if (xinJwDrawerlayout.isDrawerOpen(Gravity.LEFT) || xinJwDrawerlayout.isDrawerOpen(Gravity.RIGHT)){
                xinJwDrawerlayout.closeDrawers();
                return true;
            }
            if (TextUtils.isEmpty(formSubDomainId)){
                if (operateOverViewFragmentNew != null && operateOverViewFragmentNew.bigScreenLevelInfoList != null
                        && operateOverViewFragmentNew.bigScreenLevelInfoList.size()>=1) {
                    operateOverViewFragmentNew.onBack();
                } else {
                    createExitDialog();
                }
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming clears server data, invalidates the update manager chosen by comparing
     * versioncode with 292, stops services and clears the SSO token. It then finishes, cancels
     * background tasks, closes the app and flushes the log. Touches outside the dialog do not
     * dismiss it.
     */
    private void createExitDialog() {
        final String themeStr = getResources().getString(R.string.exit_yes);
        String okStr = getResources().getString(R.string.determine);
        DialogInterface.OnClickListener okBtnListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                SvrVarietyLocalData.getInstance().clearData();

                if (MainTabLayoutActivity.this.versioncode > 292) {
                    MyUpdateManager.invalidate();
                } else {
                    UpdateManager.invalidate();
                }
                stopOverView();
                AuthMgr.getInstance().setSSOToken("");
                MainTabLayoutActivity.this.finish();
                WApplication.cancelAllBackgroundTask();
                ((WApplication)WApplication.getContext()).closeApp();
                Log.flushBuffer();
            }
        };
        String cancelStr = getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancelBtnListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        AlertDialog alertDialog = new AlertDialog.Builder(MainTabLayoutActivity.this)
                .setMessage(themeStr).setPositiveButton(okStr, okBtnListener).setNegativeButton(cancelStr,
                        cancelBtnListener).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    /**
     * 退出运维总览
     */
    private void stopOverView() {
        // Stops the push service, and also the location service when isATeSiVersion returns true;
        // both go through the base context.
        if (this instanceof MainTabLayoutActivity || (Object) this instanceof MaintainCenterActivity) {
            Intent intent = new Intent(this, XiexinPushService.class);
            mContext.stopService(intent);
            if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                Intent intentLocation = new Intent(mContext, LocationService.class);
                mContext.stopService(intentLocation);
            }
        }
    }

    /**
     * Forwards a map marker tap to the home fragment; it is ignored if that fragment does not
     * exist.
     */
    public void onMapMakerClick(BigScreenLevelInfo.SubDomain subDomain) {
        if(operateOverViewFragmentNew != null){
            operateOverViewFragmentNew.onclickStationJump(subDomain);
        }
    }

    /**
     * START opens the business-segment drawer that the segment button closes; RIGHT opens the
     * alarm-filter drawer that confirm closes.
     */
    public void showDrawerlayout() {
        xinJwDrawerlayout.openDrawer(Gravity.START);
    }

    public void showDrawerlayout2() {
        xinJwDrawerlayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void isHideSimpleReport(boolean isHide) {
        //如果存在儿子页面，隐藏简要报表tab
        if (!TextUtils.isEmpty(formSubDomainId)) {
            return;
        }

        if (LocalData.getInstance().getGroupType() == 2) {   //电站类型：站点
            if ((isHide) && (rbSimpleReport.getVisibility() == View.VISIBLE)) {
                rbSimpleReport.setVisibility(View.GONE);
                numOfrBtn--;
            }
            if ((!isHide) && (rbSimpleReport.getVisibility() == View.GONE)
                    && !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_SIMPLEREPORT))) {
                rbSimpleReport.setVisibility(View.VISIBLE);
                numOfrBtn++;
            }
        }

        if (1 == numOfrBtn) {
            rgTab.setVisibility(View.GONE);
        } else {
            rgTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created on the thread that builds the activity, so replies run on the UI thread. Message
     * 2648 carries the business list; any other message returns false and is left to others.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2648: { // 业务列表请求结果
                    Object obj = msg.obj;
                    if (obj instanceof GroupBusinessSegmentData) {
                        GroupBusinessSegmentData businessSegmentData = (GroupBusinessSegmentData) obj;
                        // The reply always replaces svrBusinessDatas; the adapter is built only
                        // for a non-empty list.
                        svrBusinessDatas = businessSegmentData.getBusinessDatasList();
                        if ((null != svrBusinessDatas) && (svrBusinessDatas.size() != 0)) {
                            Log.d(TAG, "handleMessage: svrBusinessDatas.toString() = " + svrBusinessDatas.toString());
                            showBusinessSegment();
                        }
                        mCustomProgressDialogManager.decrease();
                    }
                }
                break;
                default:
                    return false;
            }
            return true;
        }
    });

    private void showBusinessSegment() {
        // The adapter wraps the same list instance that onItemClick toggles and onDrawerClosed
        // refills.
        businessSegmentAdapter = new BusinessSegmentAdapter(mContext, R.layout.business_segment_item, svrBusinessDatas);
        businessSegmentListview.setAdapter(businessSegmentAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Joins the checked ids. With none checked, a toast is shown and the drawer stays
            // open. Otherwise the flag is set before closing, so onDrawerClosed keeps the edits,
            // and the home fragment refreshes using the new reqBusinessList.
            case R.id.btn_business_segment:
                reqBusinessList = getReqBusinessList();
                if (TextUtils.isEmpty(reqBusinessList)) {
                    Toast.makeText(mContext, R.string.need_one_at_least, Toast.LENGTH_SHORT).show();
                } else {
                    btnToCloseDrawer = true;
                    xinJwDrawerlayout.closeDrawer(Gravity.START);
                    operateOverViewFragmentNew.refreshOperateOverViewFragmentNew();
                }
                break;
            case R.id.select_station:
                // Opens the station tree at level "1" with the current id preselected; the choice
                // comes back through onActivityResult.
                Intent intent  = new Intent(this, SearchTreeActivity.class);
                intent.putExtra("treeLeave","1");
                intent.putExtra("checkProvinceId",selectStationId.getText().toString());
                startActivityForResult(intent,REQUEST_STATION);
                break;
            case R.id.alarm_date_start:
                // Opens at the current time when no start is set, else at the chosen start; the
                // lower bound is fixed.
                if (alarmStart == 0) {
                    // 日期格式为yyyy-MM-dd HH:mm
                    mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(System.currentTimeMillis()), RESULT_DATE_START, "2000-01-01 00:00", null, true);
                } else {
                    mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(alarmStart), RESULT_DATE_START, "2000-01-01 00:00", null, true);
                }
                break;
            case R.id.alarm_date_end:
                if (alarmEnd == 0) {
                    // 日期格式为yyyy-MM-dd HH:mm
                    mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(System.currentTimeMillis()), RESULT_DATE_END, "2000-01-01 00:00", null, true);
                } else {
                    mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(alarmEnd), RESULT_DATE_END, "2000-01-01 00:00", null, true);
                }
                break;
            case R.id.tv_reset:
                reset();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }

    /**
     * Clears the form and selects grid cell 0; mFilterAlarm is untouched until confirm runs.
     */
    private void reset() {
        selectStation.setText("");
        selectStationId.setText("");
        alarmName.setText("");
        deviceName.setText("");
        alarmDateStart.setText("");
        alarmDateEnd.setText("");
        checkedId = "";
        checkedName = "";
        alarmStart = 0;
        alarmEnd = 0;
        gridAdapter.setPosition(0);
    }

    /**
     * isConfirm is set first so onDrawerClosed keeps the new values. The form text, including the
     * formatted dates, is copied into the shared filter, then the drawer closes and the alarm
     * fragment reloads.
     */
    private void confirm() {
        isConfirm = true;

        hideSystemKeyBoard(this ,tvConfirm);

        if (mFilterAlarm == null) {
            mFilterAlarm = new FilterAlarm();
        }
        mFilterAlarm.setSids(selectStationId.getText().toString());
        mFilterAlarm.setsNames(selectStation.getText().toString());
        mFilterAlarm.setDevName(deviceName.getText().toString());
        mFilterAlarm.setAlarmName(alarmName.getText().toString());
        mFilterAlarm.setStartTime(alarmDateStart.getText().toString());
        mFilterAlarm.setEndTime(alarmDateEnd.getText().toString());
        mFilterAlarm.setAlarmState(alarmPosition);
        xinJwDrawerlayout.closeDrawer(Gravity.RIGHT);
        alarmFragment.requestRefreshData();
    }

    /**
     * Refills the form from the shared filter; when it is null the form keeps its current values.
     */
    private void initAlarmFilterData() {
        if (mFilterAlarm == null) {
            return;
        }
        selectStationId.setText(mFilterAlarm.getSids());
        selectStation.setText(mFilterAlarm.getsNames());
        alarmName.setText(mFilterAlarm.getAlarmName());
        deviceName.setText(mFilterAlarm.getDevName());
        alarmDateStart.setText(mFilterAlarm.getStartTime());
        alarmDateEnd.setText(mFilterAlarm.getEndTime());
        gridAdapter.setPosition(mFilterAlarm.getAlarmState());
    }

    /**
     * The parameter hides the static field of the same name, so only the object passed in is
     * written.
     */
    private void setFilterAlarmData(FilterAlarm mFilterAlarm) {
        mFilterAlarm.setSids(selectStationId.getText().toString());
        mFilterAlarm.setsNames(selectStation.getText().toString());
        mFilterAlarm.setDevName(deviceName.getText().toString());
        mFilterAlarm.setAlarmName(alarmName.getText().toString());
        mFilterAlarm.setStartTime(alarmDateStart.getText().toString());
        mFilterAlarm.setEndTime(alarmDateEnd.getText().toString());
        mFilterAlarm.setAlarmState(alarmPosition);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps count only while the drawer is fully open; the item's flag is flipped in place and
        // the rows redrawn.
        if((parent.getId() == R.id.business_segment_listview) && businessCanClick){
            GroupBusinessSegmentData.BusinessSegmentData itemPro = svrBusinessDatas.get(position);
            itemPro.setCheckStatus(!itemPro.isCheckStatus());
            businessSegmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Clones each element so the copy's check flags are independent of the live list; an empty
     * input gives an empty list.
     */
    private List<GroupBusinessSegmentData.BusinessSegmentData> getBusinessDatasCopy (List<GroupBusinessSegmentData.BusinessSegmentData> datas) {
        List<GroupBusinessSegmentData.BusinessSegmentData> datasCopy = new ArrayList<>();
        GroupBusinessSegmentData.BusinessSegmentData business = null;
        for (GroupBusinessSegmentData.BusinessSegmentData data : datas) {
            business = (GroupBusinessSegmentData.BusinessSegmentData) data.clone();
            datasCopy.add(business);
        }
        return datasCopy;
    }

    /**
     * 获取已经选中的业务分段列表,用逗号分隔
     * @return 业务分段列表
     */
    private String getReqBusinessList() {
        StringBuilder requestBusinessList = new StringBuilder("");
        if (svrBusinessDatas != null) {
            for (int index = 0 , len = svrBusinessDatas.size();index < len; index ++) {
                GroupBusinessSegmentData.BusinessSegmentData businessSegmentData = svrBusinessDatas.get(index);
                if (businessSegmentData.isCheckStatus()){
                    // 已选中的
                    requestBusinessList.append(businessSegmentData.getBusinessId()).append(",");
                }
            }
        }

        String resultBusiness = requestBusinessList.toString();
        if (resultBusiness.endsWith(",")) {
            resultBusiness = resultBusiness.substring(0, resultBusiness.length() - 1);
        }

        return resultBusiness;
    }

    /**
     * Starts at 0, so the first call to isFastDoubleClick, with a normal clock, returns false.
     */
    long lastClickTime;
    long intervalEventRestrict_ms = 100;

    /**
     * 是否在轻微时间内多次点击控件
     * @param restrict 时间间隔
     * @return true:忽略操作，false:继续处理操作
     */
    public boolean isFastDoubleClick(long restrict) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (((timeD) < restrict)) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    //判断触摸点是否不在EditText范围内
    private boolean isPointNotInEdit(View view, MotionEvent event){
        if (view != null && view instanceof EditText && event != null) {
            int[] l = { 0, 0 };
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            float x = event.getX();
            float y = event.getY();
            if (left < x && x < right && top < y && y < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Registered without a permission for the "SearchStationActivity" action; it is unregistered
     * in onDestroy.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("SearchStationActivity");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Fills the station fields from broadcast extras "check_id" and "check_name". onActivityResult
     * reads "checked_id" and "checked_name" into the same fields.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            checkedId = bundle.getString("check_id");
            checkedName = bundle.getString("check_name");
            selectStation.setText(checkedName);
            selectStationId.setText(checkedId);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 for REQUEST_STATION is accepted; any other result leaves the
        // selection unchanged.
        if ((requestCode == REQUEST_STATION) && (resultCode == SearchTreeActivity.RESULT_SEARCH_TREE_CODE)) {
            Bundle bundle = data.getExtras();
            checkedId = bundle.getString("checked_id");
            checkedName = bundle.getString("checked_name");
            selectStation.setText(checkedName);
            selectStationId.setText(checkedId);
        }
    }

    /**
     * Held here so fragments can share one ranking object through the getter and setter.
     */
    private GroupStationRanking mStationRanking;

    public GroupStationRanking getmStationRanking() {
        return mStationRanking;
    }

    public void setmStationRanking(GroupStationRanking mStationRanking) {
        this.mStationRanking = mStationRanking;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the progress dialog so it is not left showing when the activity is paused.
        if (null != mCustomProgressDialogManager) {
            mCustomProgressDialogManager.dismiss();
        }
    }

    private AppExitBroadcastReceiver mAppExitBroadcastReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers registered in onCreate, then removes this activity through
        // Utils.removeGroupHomeActivity.
        unregisterReceiver(mAppExitBroadcastReceiver);
        unregisterReceiver(mReceiver);
        Utils.removeGroupHomeActivity(MainTabLayoutActivity.this);
    }
}
