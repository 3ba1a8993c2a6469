/*
 * Drives the group-level home screen. On every resume it sends a batch of asynchronous requests:
 * group info, power totals, tickets, time zone, station and household lists, station temperatures
 * and the map centre. Each reply comes back through one MessageHandler to a MessageListener field,
 * which updates part of the screen and lowers the shared progress count. The normal and household
 * station lists are merged, sorted and grouped by state into mArr2List, which feeds the station
 * grid, both map fragments and the search helper. Two boolean gates, mapLoadingFlag and mIsAll,
 * hold back the map and the marquee until both of their inputs have arrived, in either order, and
 * onResume resets them and clears the lists before requesting again. User actions switch maps,
 * expand or collapse the station list, filter it by search text and open station detail screens.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupCenterInfo;
import com.altania.wapp.business.group.GroupInfoKpi;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.GroupTicket;
import com.altania.wapp.business.group.IGroupKpiProvider;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.business.group.StationInfoComparator;
import com.altania.wapp.business.group.StationInfoList;
import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.business.group.StationTemperature;
import com.altania.wapp.business.group.StationTemperatureList;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.business.household.HouseholdStationInfoList;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.TimeZoneReqMsg;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.language.WappLanguage;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.search.ContactsHelperStationInfo;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MarqueeText;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.household.SingleStationActivity;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.group.EnergyConservationActivity;
import com.altania.wapp.ui.operate.group.GoogleMapFragment;
import com.altania.wapp.ui.operate.group.GroupDaySendPower;
import com.altania.wapp.ui.operate.group.MapGridViewAdapter;
import com.altania.wapp.ui.operate.group.OperateOverViewAdapter;
import com.altania.wapp.ui.operate.group.PlantPRActivity;
import com.altania.wapp.ui.operate.group.PowerPlanApprochActivity;
import com.altania.wapp.ui.operate.group.StatisticsMainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity implements the item, click and touch listener interfaces itself, so onItemClick,
 * onClick and onTouch each branch on a view id to tell the function grid, the station grid and the
 * header buttons apart.
 */
public class OperateOverViewBackupActivity extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener{
    /**
     * Column count of the function grid; initGridView pads its item list to a multiple of this
     * value.
     */
    private static final int GRIDVIEW_NUMCOLUMNS = 3;

    private static final String TAG = "OperateOverViewActivity";

    private ImageView mPlantMenu;

    private TextView mTitle;

    private GridView gridView;

    private OperateOverViewAdapter mOperateOverViewAdapter;

    private IGroupKpiProvider kpiProvider;

    /**
     * Group server address, read once in onCreate from SvrVarietyLocalData; every KPI request and
     * the household detail intent use it.
     */
    private String url;// url参数

    /**
     * Counting loading dialog: each request calls plus(), and the matching decrease() comes either
     * at once when the send is refused or later in the reply listener.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    private SearchView mSearchView;

    private MapGridViewAdapter mapGridViewAdapter;

    private ImageView mChangeMap;

    private GridView maplist;

    public LinearLayout mMapGridList;

    private MainMenuPopupWindow mPopupWindow;

    /**
     * True while the station list is expanded to full height; it changes only through
     * switchScreenList(boolean).
     */
    private boolean mIsScreenList;

    /**
     * Copies of the merged station list made in setMapMaker; spliceStationInfo matches
     * temperatures against this array.
     */
    private StationInfo[] mStationInfosMap;

    /**
     * Sizes saved when the list is expanded and written back when it collapses.
     */
    private int mOldHeightOfList;

    private int mOldWidthOfScreen;

    private int mOldHeightOfScreen;

    /**
     * Merged stations ordered online, building, then others; the grid adapter, both map fragments,
     * the search helper and getData() all share this list.
     */
    private List<StationInfo> mArr2List;

    private ImageView mapSwitch;

    private ImageView mIvScreen;

    private LocalData mInstance;

    private Context mContext;

    private SvrVarietyLocalData mLocalData;

    private GroupCenterInfo mCenterInfo;

    /**
     * Merged result: sorted normal stations followed by sorted household stations. It is cleared
     * on every resume because the listeners only append to it.
     */
    private List<StationInfo> mStationList = new ArrayList<StationInfo>();
    private List<StationInfo> mHouseHold = new ArrayList<StationInfo>();
    private List<StationInfo> mNormal = new ArrayList<StationInfo>();

    /**
     * Starts as an empty array so spliceStationInfo can loop over it before any temperature reply
     * has arrived.
     */
    private StationTemperature[] mStationTemperatures = new StationTemperature[0];

    /**
     * Index of the fulfilment-ratio cell in the function grid, or -1 when that cell is not shown;
     * positionCount works the same way for the statistics cell.
     */
    protected int positionRate = -1;

    protected int positionCount = -1;

    // Set once the first of station list / temperature list has arrived; the marquee is filled on the second
    private boolean mIsAll = false;

    private StationInfoComparator comparator = new StationInfoComparator();

    /**
     * Set by setToastShow on any refused send or failed reply, and consumed once by the
     * dialog-close callback, so one load round shows at most one failure toast.
     */
    private boolean mIsToastShow = false;

    public AMapBackupFragment mAMapFragment;

    public GoogleMapFragment mGoogleFragment;

    private FragmentManager mFragmentManager;

    /**
     * True shows the AMap fragment, false the Google map. It is reset from Utils.isZh on every
     * resume, so a manual switch lasts only until the next resume.
     */
    private boolean isAMapShow = true;

    /**
     * Tags under which the fragments are added; initFragment uses them to find existing instances
     * in the FragmentManager instead of creating duplicates.
     */
    private String mAMapTag = "amapTag";

    private String mGMapTag = "gmapTag";

    private LinearLayout llytTip;

    private TextView tvTip;

    private MarqueeText mMarqueeTextView;

    /**
     * Created on the first map switch and reused afterwards. Each tip gets a new TimerTask,
     * because a cancelled TimerTask cannot be scheduled again.
     */
    private Timer mTimer;

    private TimerTask mTimerTask;

    /**
     * Delivers all request replies to the listeners registered in initMsgListener; each listener
     * is keyed by the number passed to its constructor.
     */
    private MessageHandler mHandler = new MessageHandler();

    /**
     * Version code from MyUpdateManager. Values above 1000 select MyUpdateManager and others
     * select UpdateManager, both at start-up and on exit.
     */
    private int versioncode;

    private boolean isStation = true;

    /**
     * Runs in onCreate, so these listeners are in place before onResume sends the requests whose
     * replies they handle.
     */
    private void initMsgListener() {
        mHandler.addMessageListener(mGroupCenterInfoListener);
        mHandler.addMessageListener(mGroupInfoListener);
        mHandler.addMessageListener(mGroupPandectListener);
        mHandler.addMessageListener(mGroupTicketListener);
        mHandler.addMessageListener(mStationInfoListener);
        mHandler.addMessageListener(mStationTmpListener);
        mHandler.addMessageListener(mLogUploadListener);
        mHandler.addMessageListener(mTimeZoneRetMsgListener);
        mHandler.addMessageListener(mHouseHoldStationListListener);
    }

    // Becomes true when the first of the normal / household station lists has arrived
    private boolean mapLoadingFlag = false;

    /**
     * Running-days area. It is clickable only while the station list is shown, and then a tap
     * expands or collapses the list like iv_screen.
     */
    private LinearLayout llytRunningDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_homepage);
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        // The same versioncode threshold also picks which manager createExitDialog invalidates.
        if (versioncode>1000){
            MyUpdateManager.getInstance().update(this);
        }else {
            UpdateManager.getInstance().checkAndShow(this);
        }
        mContext = this;
        TextView tvGenerating = (TextView)findViewById(R.id.tv_generating_capacity);
        String str1 = getResources().getString(R.string.generating_capacity);
        // The string resource is parsed as HTML, so markup inside it is rendered instead of shown
        // as text.
        tvGenerating.setText(Html.fromHtml(str1));
        kpiProvider = GroupKpiProvider.getInstance();
        mLocalData = SvrVarietyLocalData.getInstance();
        url = mLocalData.getGroupIP();

        initMsgListener();
        mMarqueeTextView =  (MarqueeText) findViewById(R.id.tv_marquee);
        // A limit of -1 repeats the marquee indefinitely.
        mMarqueeTextView.setMarqueeRepeatLimit(-1);
        mapSwitch = (ImageView)findViewById(R.id.switch_maplist);
        mapSwitch.setOnClickListener(this);

        maplist = (GridView)findViewById(R.id.gv_group_maplist);
        mMapGridList = (LinearLayout)findViewById(R.id.ll_group_maplist);
        mIvScreen = (ImageView)findViewById(R.id.iv_screen);
        mIvScreen.setOnClickListener(this);
        llytRunningDays = (LinearLayout)findViewById(R.id.llyt_running_days);
        llytRunningDays.setOnClickListener(this);
        // Starts unclickable because the station list begins hidden; switchMapMode enables it when
        // the list appears.
        llytRunningDays.setClickable(false);

        mPlantMenu = (ImageView) findViewById(R.id.head_menu);
        mPlantMenu.setVisibility(View.VISIBLE);
        mPlantMenu.setImageResource(R.drawable.icon_page_options);
        mPlantMenu.setOnClickListener(this);
        mPopupWindow = new MainMenuPopupWindow(this);
        mTitle = (TextView)findViewById(R.id.tv_switch_over_view_back_title);
        ImageView setting = (ImageView)findViewById(R.id.head_setting);
        setting.setVisibility(View.INVISIBLE);
        gridView = (GridView)findViewById(R.id.gv_group_function);
        gridView.setNumColumns(GRIDVIEW_NUMCOLUMNS);
        gridView.setOnItemClickListener(this);
        initGridView();

        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener()
        {
            @Override
            public void onBehindDialogClose()
            {
                // The toast is shown only when some request or reply flagged a failure, and the
                // flag is cleared afterwards.
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    Toast.makeText(OperateOverViewBackupActivity.this, getResources().getString(R.string.loadDataFailed), Toast.LENGTH_SHORT).show();
                    mIsToastShow = false;
                }
            }
        });
        mInstance = LocalData.getInstance();
        // Log upload runs once per activity creation; its reply arrives in mLogUploadListener
        // through mHandler.
        LogUploadHelper logUploadHelper = new LogUploadHelper(mContext, mInstance, mHandler);
        logUploadHelper.logUploadExec();
        initSearchView();
        llytTip = (LinearLayout)findViewById(R.id.llyt_tip);
        tvTip = (TextView)findViewById(R.id.tv_tip);
        mChangeMap = (ImageView)findViewById(R.id.iv_change_map);
        mChangeMap.setOnClickListener(this);
        ivTipClose = (ImageView)findViewById(R.id.iv_tip_close);
        ivTipClose.setOnClickListener(this);
        mFragmentManager = getSupportFragmentManager();
        // Utils.isZh sets the initial map: true selects AMap, false the Google map. onResume
        // repeats this choice.
        Boolean isZh = Utils.isZh(this);
        isAMapShow = isZh.booleanValue();
    }

    /**
     * initiate fragment
     */
    private void initFragment() {
        // Reuses fragments that the FragmentManager already holds under their tags, for example
        // after the activity is recreated, so the same map is not added twice; new instances are
        // created otherwise.
        Fragment amap = mFragmentManager.findFragmentByTag(mAMapTag);
        if ( null != amap) {
            mAMapFragment = (AMapBackupFragment) amap;
        }
        else {
            mAMapFragment = new AMapBackupFragment();
        }      
        Fragment gmap = mFragmentManager.findFragmentByTag(mGMapTag);
        if ( null != gmap) {
            mGoogleFragment = (GoogleMapFragment) gmap;
        }
        else {
            mGoogleFragment = new GoogleMapFragment();
        }
    }

    /**
     * Show the selected map fragment and hide the other one
     */
    private void setDefaultFragment() {
        // Adds the chosen fragment on first use and only shows or hides it afterwards, so each map
        // keeps its state across switches. The switch button then shows the icon of the other map.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (isAMapShow == true) {
            if (!mAMapFragment.isAdded()) {
                transaction.add(R.id.flty_content, mAMapFragment, mAMapTag).show(mAMapFragment);
            }
            else {
                transaction.show(mAMapFragment);
            }           
            if (mGoogleFragment.isAdded()) {
                transaction.hide(mGoogleFragment);
            }
            mChangeMap.setImageResource(R.drawable.ic_switch_gmap_selector);
            transaction.commit();          
        } else {          
            if (!mGoogleFragment.isAdded()) {
                transaction.add(R.id.flty_content, mGoogleFragment, mGMapTag).show(mGoogleFragment);
            }           
            else {
                transaction.show(mGoogleFragment);
            }           
            if (mAMapFragment.isAdded()) {
                transaction.hide(mAMapFragment);
            }
            mChangeMap.setImageResource(R.drawable.ic_switch_amap_selector);
            transaction.commit();
        }
    }

    /**
     * Sends the group info and power overview requests. The dialog count is raised after each send
     * and lowered at once if the send was refused, since no reply will then come to lower it.
     */
    private void initTable() {

        Log.i(TAG, "request groupkpi group_info");
        boolean ret = kpiProvider.requestGroupKpi(GroupReqType.GROUP_INFO,
                mHandler, url, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!ret) {
            Log.i(TAG, "request groupkpi group_info error");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        Log.i(TAG, "request groupkpi group_power_pandect");
        ret = kpiProvider.requestGroupKpi(GroupReqType.GROUP_POWER_PANDECT,
                mHandler, url, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!ret) {
            Log.i(TAG, "request groupkpi group_power_pandect error");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * The temperature reply is one of the two inputs of the marquee; see setStationWeatherInfo.
     */
    private void initTemperature() {
        Log.i(TAG, "request groupkpi group_stationtemperature_list_data");
        boolean requestStationTemperature = kpiProvider.requestGroupKpi(
                GroupReqType.GROUP_STATIONTEMPERATURE_LIST_DATA, mHandler, url,
                System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!requestStationTemperature) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG,
                    "request groupkpi group_stationtemperature_list_data error");
        }
    }

    private void setGroupPower(GroupPowerPandect groupPowerPandect) {
        // Only a successful reply updates the power total. A failed one leaves the previous text
        // in place and flags the failure toast.
        if (ServerRet.OK == groupPowerPandect.getRetCode()) {
            Log.i(TAG, "parse GroupPowerPandect start");
            TextView tGenerating = (TextView) findViewById(R.id.tv_power_value);
            // The formatter returns an array, and its first two parts are joined for display.
            String[] powerUp = NumberFormatPresident.numberFormatArray(
                    groupPowerPandect.getProductPower(), "###.00");
            tGenerating.setText(powerUp[0] + powerUp[1]);
        }
        else {
            Log.i(TAG, "request GroupPowerPandect failed");
            setToastShow();
        }
    }

    /**
     * Called for every successful GroupInfoKpi reply, before setGroupRunDay checks the return code.
     */
    private void getGroupInfoParams(GroupInfoKpi groupInfoKpi) {
        String name = WappLanguage.getGroupName(groupInfoKpi);
        mTitle.setText(name);

        // Save the group info into database
        long currentTime = System.currentTimeMillis();
        // Records the current server address together with the group name and the time of this
        // reply.
        ServerInfoItem currentItem = new ServerInfoItem(currentTime,
                LocalData.getInstance().getServerAddress(), name);
        AppDatabaseImpl.getInstance().addServerInfoItem(currentItem);
    }

    private void setGroupRunDay(GroupInfoKpi groupInfoKpi) {
        if (ServerRet.OK == groupInfoKpi.getRetCode()) {
            Log.i(TAG, "parse GroupInfoKpi start");

            TextView tvRunDay = (TextView)findViewById(R.id.tv_running_days);
            String formatSystemRunDay = NumberFormatPresident.numberFormat(groupInfoKpi.getGroupRunDay(), "###,###");
            tvRunDay.setText(formatSystemRunDay);
        }
        else {
            Log.i(TAG, "request GroupInfoKpi failed");
            setToastShow();
        }
    }

    /**
     * Each cell is added when the user has its own right or the general APP_CENTRALIZED right,
     * tested as a non-empty address; APP_CENTRALIZED alone therefore shows all five cells.
     */
    private void initGridView() {
        List<GridContentItem> data = new ArrayList<GridContentItem>();
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_PRODUCT_POWER))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            data.add(new GridContentItem(R.drawable.icon_operate_day_power,
                    getResources().getString(R.string.group_day_power),
                    GroupDaySendPower.class));
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_FULLFILMENT_RATIO))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            data.add(new GridContentItem(0,
                    getResources().getString(R.string.power_rate),
                    PowerPlanApprochActivity.class));
            // Taken right after the add, so it is the index of this cell; the adapter uses it to
            // place the ratio ring.
            positionRate = data.size() - 1;
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_PR))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            data.add(new GridContentItem(R.drawable.icon_operate_staion_pr,
                    getResources().getString(R.string.station_pr),
                    PlantPRActivity.class));
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TICKET))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            data.add(new GridContentItem(0,
                    getResources().getString(R.string.operate_statistics),
                    StatisticsMainActivity.class));
            positionCount = data.size() - 1;
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_ENVIRONMENT))
                || !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED))) {
            data.add(new GridContentItem(
                    R.drawable.icon_operate_energy_conservation,
                    getResources().getString(R.string.energy_conservation),
                    EnergyConservationActivity.class));
        }

        // Pad the last row with empty items
        int remainder = data.size() % GRIDVIEW_NUMCOLUMNS;
        // Example: four items give remainder 1, so two empty items are added and the grid shows
        // two full rows of three; six items give remainder 0 and nothing is added.
        if (remainder != 0) {
            for (int idx = 0; idx < GRIDVIEW_NUMCOLUMNS - remainder; idx++) {
                // Padding items carry a null activity class, which onItemClick checks before
                // starting anything.
                data.add(new GridContentItem(0, "", null));
            }
        }

        // The adapter receives the two recorded indices; each stays -1 when its cell was not
        // added.
        mOperateOverViewAdapter = new OperateOverViewAdapter(positionRate, positionCount, this, data);
        gridView.setAdapter(mOperateOverViewAdapter);

    }

    /**
     * Sends a GROUP_INFO request, as initTable does. Each reply is handled by mGroupInfoListener
     * and lowers the dialog count once.
     */
    private void initTitle() {
        Log.i(TAG, "request groupkpi group_info");
        boolean requestPandect1 = kpiProvider
                .requestGroupKpi(GroupReqType.GROUP_INFO, mHandler, url,
                        System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!requestPandect1) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_info error");
        }
    }

    /**
     * Requests the three map inputs: normal stations, the map centre and, on newer servers,
     * household stations.
     */
    private void initMapData()
    {
        boolean resultStation = kpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_INFO,
                mHandler, url, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!resultStation)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestGroupStationInfo error");
        }
        boolean resultCenter = kpiProvider.requestGroupKpi(
                GroupReqType.GROUP_CENTER_INFO, mHandler, url,
                System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!resultCenter) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestGroupCenterInfo error");
        }
        // Household stations are only available from server version IES3.0.0 on
        if (mLocalData.getSrvVersion() != null
                && Utils.srvVersionCompare(mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
            // The version test compares number by number, so for example IES3.1.0 passes and
            // IES2.9.9 does not. The same test in mStationInfoListener decides whether the map
            // waits for this household reply.
            boolean revaluation = HouseholdKpiProvider.getInstance().requestCountKpi(
                    HouseholdReqType.HOUSEHOLD_STATION_LIST, mHandler,
                    url, System.currentTimeMillis(),
                    LocalData.getInstance().getLoginUserName());
            mCustomProgressDialogManager.plus();

            if (!revaluation) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                Log.i(TAG, "initMapData RequestHouseHoldStationInfo error");
                // No household reply will come, so the normal station reply draws the map alone.
                mapLoadingFlag = true;
            }
        }
    }

    /**
     * Builds StationInfo objects flagged as household, so the merged list, the maps and
     * onclickStationJump can tell them apart. Null entries are skipped, so the result can be
     * shorter than the input.
     */
    private List<StationInfo> convertHouseHoldStationData(List<HouseholdStationInfo> onlyHouseHoldList)
    {
        List<StationInfo> resultList = new ArrayList<StationInfo>();
        for (HouseholdStationInfo info :onlyHouseHoldList)
        {
            if (null == info)
                continue;
            StationInfo stationInfo = new StationInfo();
            stationInfo.setHouseHoldStation(true);
            stationInfo.setStationId(info.getsId());
            stationInfo.setStationName(info.getStationName());
            stationInfo.setStationLatitude(info.getLatitude());
            stationInfo.setStationLongitude(info.getLongitude());
            stationInfo.setStationStateEnum(info.getStationState());
            stationInfo.setInstalledCapacity(info.getInstallCapacity());
            resultList.add(stationInfo);
        }
        return resultList;
    }

    /**
     * Sorts the given list in place, descending by StationInfoComparator; used for both station
     * lists and for search results.
     */
    private void listDescSort(List<StationInfo> listData){
        comparator.setDesc(true);
        Collections.sort(listData, comparator);
    }
    
    /**
     * Steps run in this order: copy, regroup by state, then hand the same list to the grid, the
     * marquee gate, both maps and the search helper. The count shown is the size of the input
     * list, household stations included.
     */
    private void setMapMaker(List<StationInfo> listData) {
        int length = listData.size();
        StationInfo[] stationInfoData = new StationInfo[length];
        listData.toArray(stationInfoData);
        mStationInfosMap = copyStationInfos2MapInfos(stationInfoData);

        mArr2List = arr2List(mStationInfosMap);
        mapGridViewAdapter = new MapGridViewAdapter(this, mArr2List);
        maplist.setAdapter(mapGridViewAdapter);
        maplist.setOnItemClickListener(this);
        maplist.setOnTouchListener(this);
        mapGridViewAdapter.notifyDataSetChanged();

        // Counts as the station half of the marquee gate, and runs even when the list is empty.
        setStationWeatherInfo();
        TextView tvStationCount = (TextView)findViewById(R.id.tv_station_count);
        tvStationCount.setText(length + "");

        try
        {
            // Fragment errors are caught and logged, so the search helper below is still loaded.
            if (mStationInfosMap != null) {
                mAMapFragment.setData(mArr2List);
                mGoogleFragment.setData(mArr2List);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "parse StationInfoList error", e);
        }

        // Feed the station list to the search helper
        ContactsHelperStationInfo contactsHelper = ContactsHelperStationInfo.getInstance();
        // onQueryTextChange searches this data, so it has to be reloaded each time a new list is
        // drawn.
        contactsHelper.startLoadContacts(mArr2List);
    }

    /**
     * Orders the stations: online first, then building, then all others.
     *
     * @param stationInfoData
     * @return
     */
    private List<StationInfo> arr2List(StationInfo[] stationInfoData) {
        // Returns null for null input; setMapMaker never passes null, because
        // copyStationInfos2MapInfos returns an empty array instead.
        if (stationInfoData == null) {
            return null;
        }

        List<StationInfo> temp2List = new ArrayList<StationInfo>();
        List<StationInfo> tempOnline = new ArrayList<StationInfo>();
        List<StationInfo> tempConnecting = new ArrayList<StationInfo>();
        List<StationInfo> tempOffline = new ArrayList<StationInfo>();

        // Example: input [A offline, B online, C building, D online] gives [B, D, C, A]. Within
        // each group the incoming sorted order is kept.
        for (StationInfo station : stationInfoData) {
            if (StationStateEnum.ONLINE == station.getStationStateEnum()) {
                tempOnline.add(station);
            }
            else if (StationStateEnum.BUILDING == station.getStationStateEnum()) {
                tempConnecting.add(station);
            }
            else {
                tempOffline.add(station);
            }
        }

        temp2List.addAll(tempOnline);
        temp2List.addAll(tempConnecting);
        temp2List.addAll(tempOffline);

        return temp2List;
    }

    private void getWeatherInfo(StationTemperatureList stationTemperatureList) {
        // Stores the array for spliceStationInfo and counts as the temperature half of the marquee
        // gate. A failed reply leaves the gate unarmed and flags the toast.
        if (ServerRet.OK == stationTemperatureList.getRetCode()) {
            Log.i(TAG, "parse StationTemperatureList start");
            mStationTemperatures = stationTemperatureList.getmStationTemperatures();

            setStationWeatherInfo();
        }
        else {
            Log.i(TAG, "request StationTemperatureList failed");
            setToastShow();
        }
    }

    private void setStationWeatherInfo()
    {
        // The first caller only arms the gate; the second, whether station list or temperatures,
        // builds the text. Example: temperatures arrive first and set mIsAll to true, then
        // setMapMaker calls here and the marquee is filled. Any later call rebuilds the text.
        if (!mIsAll)
        {
            mIsAll = true;
        } else
        {
            mMarqueeTextView.setText(spliceStationInfo());
        }
    }

    /**
     * 消息中心handler
     */
    private MessageListener mGroupInfoListener = new MessageListener(2601) {
        // initTitle and initTable both send GROUP_INFO, so this runs once per reply. decrease()
        // runs whatever the reply type, so every counted request is balanced.
        @Override
        public void onMesageReceive(Message msg) {
            Log.d(TAG, "GROUP_MSG_GROUP_INFO");
            if (msg.obj instanceof GroupInfoKpi) {
                GroupInfoKpi groupInfoKpi = (GroupInfoKpi)msg.obj;
                if (ServerRet.OK == groupInfoKpi.getRetCode()) {
                    getGroupInfoParams(groupInfoKpi);
                }
                setGroupRunDay(groupInfoKpi);
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    
    private MessageListener mStationInfoListener = new MessageListener(2613)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            Log.d(TAG, "GROUP_MSG_STATION_INFO");
            if (msg.obj instanceof StationInfoList)
            {
                StationInfoList stationInfoList = (StationInfoList) msg.obj;

                if (ServerRet.OK == stationInfoList.getRetCode())
                {
                    Log.i(TAG, "parse StationInfoList start");
                    mNormal.addAll(Arrays.asList(stationInfoList.getStationArray()));
                }
            }
            // From IES3.0.0 on, wait for the household list as well before drawing the map
            if (mLocalData.getSrvVersion() != null
                    && Utils.srvVersionCompare(mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
                // Gate shared with mHouseHoldStationListListener: the first of the two replies
                // sets the flag, and the second merges normal and then household stations and
                // draws the map. mStationList is filled only in these branches, once per resume.
                if (false == mapLoadingFlag) {
                    mapLoadingFlag = true;
                } else {
                    listDescSort(mNormal);
                    mStationList.addAll(mNormal);
                    listDescSort(mHouseHold);
                    mStationList.addAll(mHouseHold);
                    setMapMaker(mStationList);
                }

            }else {
                // Older servers send no household list, so the map is drawn as soon as this reply
                // arrives.
                listDescSort(mNormal);
                mStationList.addAll(mNormal);
                setMapMaker(mStationList);
            }

            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Sets the power total and passes the fulfilment ratio to the grid adapter for its ring cell,
     * then redraws the grid.
     */
    private MessageListener mGroupPandectListener = new MessageListener(2602) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.d(TAG, "GROUP_MSG_POWER_PANDECT");
            if (msg.obj instanceof GroupPowerPandect) {
                setGroupPower((GroupPowerPandect) msg.obj);
                mOperateOverViewAdapter
                        .setCircleWavyProgress(((GroupPowerPandect) msg.obj)
                                .getFulfilmentRatio());
                mOperateOverViewAdapter.notifyDataSetChanged();
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    private MessageListener mStationTmpListener = new MessageListener(2616) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.d(TAG, "GROUP_STATIONTEMPERATURE_LIST_DATA");
            if (msg.obj instanceof StationTemperatureList) {
                StationTemperatureList station = (StationTemperatureList) msg.obj;
                getWeatherInfo(station);
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Centre info goes to both fragments, whichever is visible, so a later map switch needs no new
     * request.
     */
    private MessageListener mGroupCenterInfoListener = new MessageListener(2617) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.d(TAG, "GROUP_CENTER_INFO");
            if (msg.obj instanceof GroupCenterInfo) {
                mCenterInfo = (GroupCenterInfo) msg.obj;
                mAMapFragment.setCenterInfoData(mCenterInfo);
                mGoogleFragment.setCenterInfoData(mCenterInfo);
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    
    private MessageListener mHouseHoldStationListListener = new MessageListener(2902)
    {

        @Override
        public void onMesageReceive(Message msg)
        {

            Log.d(TAG, "HOUSEHOLD_STATION_LIST");
            if (msg.obj instanceof HouseholdStationInfoList)
            {
                HouseholdStationInfoList householdStationInfoList = (HouseholdStationInfoList) msg.obj;

                if (ServerRet.OK == householdStationInfoList.getRetCode())
                {
                    if (null != householdStationInfoList.getStationList())
                    {
                        mHouseHold.addAll(convertHouseHoldStationData(Arrays.asList(householdStationInfoList
                                .getStationList())));
                    }

                }
            }
            // Draw the map once the normal station list has arrived too
            if (false == mapLoadingFlag) {
                mapLoadingFlag = true;
            } else {
                listDescSort(mNormal);
                mStationList.addAll(mNormal);
                listDescSort(mHouseHold);
                mStationList.addAll(mHouseHold);
                setMapMaker(mStationList);
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Ticket data fills the statistics cell through the adapter, and a failed ticket reply flags
     * the toast.
     */
    private MessageListener mGroupTicketListener = new MessageListener(2605) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof GroupTicket) {
                GroupTicket groupTicket = (GroupTicket) msg.obj;
                if (ServerRet.OK == groupTicket.getRetCode()) {
                    Log.i(TAG, "parse GroupTicket start");
                    mOperateOverViewAdapter.setGropTicket(groupTicket);
                    mOperateOverViewAdapter.notifyDataSetChanged();
                }
                else {
                    Log.i(TAG, "request GroupTicket failed");
                    setToastShow();
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * There is no dialog decrease here, because the log upload started in onCreate was never
     * counted with plus().
     */
    private MessageListener mLogUploadListener = new MessageListener(2801) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof LogUpLoadRetMsg) {
                ServerRet retCode = ((LogUpLoadRetMsg) msg.obj).getRetCode();
                if (ServerRet.OK == retCode) {
                    Log.i(TAG, "upload log success");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                }
                else {
                    Log.i(TAG, "upload log failed");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
            }
        }
    };

    /**
     * Reply to initTimeZone. Success and failure both overwrite the stored zone, and decrease()
     * balances the plus() made there.
     */
    private MessageListener mTimeZoneRetMsgListener = new MessageListener(2951) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "onMesageReceive");
            if (msg.obj instanceof TimeZoneRetMsg) {
                TimeZoneRetMsg timeZoneRetMsg = (TimeZoneRetMsg) msg.obj;
                if (ServerRet.OK == timeZoneRetMsg.getRetCode()) {
                    LocalData.getInstance().setTimeZone(timeZoneRetMsg.getTimeZone());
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

    /**
     * Package-level access to the ordered station list; it is null until the first map draw.
     */
    List<StationInfo> getData() {
        return mArr2List;
    }

    /**
     * Copies the given stations into new objects for the map.
     *
     * @param copy
     */
    private StationInfo[] copyStationInfos2MapInfos(StationInfo[] copy) {
        // Null input gives an empty array, never null, so callers can loop over the result.
        if (copy == null) {
            return new StationInfo[0];
        }

        StationInfo[] tempMapInfo = new StationInfo[copy.length];

        for (int i = 0; i < copy.length; i++) {
            // Every station is a new object, so the map array shares no StationInfo instances with
            // mStationList.
            StationInfo tempStationInfo = new StationInfo();

            tempStationInfo.setInstalledCapacity(copy[i].getInstalledCapacity());
            tempStationInfo.setInverterType(copy[i].getInverterType());
            tempStationInfo.setIp(copy[i].getIp());
            tempStationInfo.setOnlineCapacity(copy[i].getOnlineCapacity());
            tempStationInfo.setStationId(copy[i].getStationId());
            tempStationInfo.setStationLatitude(copy[i].getStationLatitude());
            tempStationInfo.setStationLongitude(copy[i].getStationLongitude());
            tempStationInfo.setStationName(copy[i].getStationName());
            tempStationInfo.setStationStateEnum(copy[i].getStationStateEnum());
            tempStationInfo.setStationType(copy[i].getStationType());
            // The household flag is copied as well, because onclickStationJump branches on it.
            tempStationInfo.setHouseHoldStation(copy[i].isHouseHold());

            tempMapInfo[i] = tempStationInfo;
        }

        return tempMapInfo;
    }

    /**
     * Only sets the flag; the toast itself waits until the loading dialog closes.
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lists are cleared first because the station listeners only append; without this every
        // resume would duplicate all stations.
        mHouseHold.clear();
        mNormal.clear();
        mStationList.clear();
        Boolean isZh = Utils.isZh(this);       
        isAMapShow = isZh.booleanValue();
        // Fragments are found or created before any reply can call setData or setCenterInfoData on
        // them.
        initFragment();
        setDefaultFragment();
        // Gates and the failure flag are reset before the requests go out, so the first reply of
        // this round arms them again.
        mapLoadingFlag = false;
        mIsToastShow = false;

        // The dialog is shown before the requests that raise its count.
        mCustomProgressDialogManager.show();
        mIsAll = false;
        // Search data is dropped until setMapMaker loads it again, and the query text is emptied
        // so the grid is not left filtered by an old query.
        ContactsHelperStationInfo.getInstance().clearContacts();
        mSearchView.clearFocus();
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchPlate = (TextView) mSearchView.findViewById(searchPlateId);
        searchPlate.setText("");
        // Replies may come back in any order; the gates reset above cope with either order for the
        // map and the marquee.
        initTemperature();
        initTitle();
        initMapData();
        initTable();
        requestMaintain();
        initTimeZone();

    }

    private void initTimeZone() {
        // plus() is called before the send here, while the other request methods call it after;
        // both ways keep one plus per expected reply.
        mCustomProgressDialogManager.plus();
        TimeZoneReqMsg timeZoneReqMsg = new TimeZoneReqMsg(url,null);
        boolean isRequestStationTimeZone = AuthMgr.getInstance().getStationTimeZone(mHandler,timeZoneReqMsg);
        if (!isRequestStationTimeZone) {
            Log.i(TAG,"getStationTimeZone is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    private void requestMaintain() {
        Log.i(TAG, "request groupkpi group_ticket");
        boolean ret = kpiProvider.requestGroupKpi(GroupReqType.GROUP_TICKET,
                mHandler, url, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!ret) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "on pause");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }
        // Cancels outstanding group KPI work before the listeners are removed.
        GroupKpiProvider.getInstance().cancelAllTask();

        mHandler.removeAllListener();

        if (mTimer != null) {
            // The Timer owns a background thread that keeps running until it is cancelled.
            mTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.head_menu:
            mPopupWindow.show(mPlantMenu);
            break;
        case R.id.switch_maplist:
            switchMapMode();
            break;
        case R.id.iv_change_map:
            // A manual switch flips the map and shows a tip naming the new one. The choice is not
            // stored, so onResume restores the language-based map.
            isAMapShow = !isAMapShow;
            setDefaultFragment();
            switchTip(isAMapShow);
            break;
        case R.id.iv_screen:
        // The running-days area and the arrow button both toggle the list height; the area is
        // clickable only while the list is shown.
        case R.id.llyt_running_days :
            switchScreenList();
            break;
        case R.id.iv_tip_close :
            closeTip();
            break;
        default:
            break;
        }
    }

    private void switchMapMode() {
        // Uses isShown() as the current state. Showing the list hides the map switch button and
        // closes any tip. Hiding it also collapses an expanded list, so the next showing starts at
        // normal height.
        if(!mMapGridList.isShown()){
            mMapGridList.setVisibility(View.VISIBLE);
            mChangeMap.setVisibility(View.GONE);
            mapSwitch.setImageResource(R.drawable.ic_switch_map_selector);
            llytRunningDays.setClickable(true);
            closeTip();
        } else {
            mMapGridList.setVisibility(View.INVISIBLE);
            mChangeMap.setVisibility(View.VISIBLE);
            mapSwitch.setImageResource(R.drawable.ic_switch_maplist_selector);
            shrinkList();
            llytRunningDays.setClickable(false);
        }
     }

    private void switchTip(boolean flag) {

        // The tip height is matched to the weather bar before the tip is shown, and the text names
        // the map now displayed.
        setTipHeight();
        llytTip.setVisibility(View.INVISIBLE);
        String text = "";
        if (flag)
        {
            text = getResources().getString(R.string.switched_amap);
        } else
        {
            text = getResources().getString(R.string.switched_gmap);
        }
        tvTip.setText(text);
        llytTip.setVisibility(View.VISIBLE);
        if (mTimer == null)
        {
            mTimer = new Timer();
        }

        // A pending task from an earlier switch is cancelled, so the new tip stays for the full
        // three seconds.
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
        }

        // Hide the tip again after three seconds
        mTimerTask = new TimerTask() {
            @Override
            public void run()
            {
                // run() executes on the Timer's own thread, so closeTip passes the view change to
                // mColseTipHandler.
                closeTip();
            }
        };
        mTimer.schedule(mTimerTask, 3000);
    }

    /**
     * Created in a field initializer on the main thread, so it uses the main looper and may touch
     * views; any message hides the tip.
     */
    private Handler mColseTipHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            llytTip.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Called both from the main thread and from the timer thread; cancelling the task and sending
     * a message work from either.
     */
    private void closeTip()
    {
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
        }
        mColseTipHandler.sendEmptyMessage(0);
    }

    /**
     * Expanding saves the current list height and button size before replacing them, and
     * collapsing writes the saved values back. shrinkList collapses only when the list is
     * expanded, because the saved values exist only after an expand.
     */
    private void switchScreenList(boolean isScreenList) {
        mIsScreenList = isScreenList;

        ViewGroup.LayoutParams params = mMapGridList.getLayoutParams();
        ViewGroup.LayoutParams paramsScreen = mIvScreen.getLayoutParams();

        if (isScreenList) {
            mOldHeightOfList = params.height;
            mOldWidthOfScreen = paramsScreen.width;
            mOldHeightOfScreen = paramsScreen.height;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            paramsScreen.width = getResources().getDimensionPixelOffset(R.dimen.iv_screen_width);
            paramsScreen.height = getResources().getDimensionPixelOffset(R.dimen.iv_screen_height);
            mIvScreen.setImageResource(R.drawable.icon_arrow_up);
            // The keyboard is hidden on expand so it does not cover the enlarged list.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);

        } else {
            params.height = mOldHeightOfList;
            paramsScreen.width = mOldWidthOfScreen;
            paramsScreen.height = mOldHeightOfScreen;
            mIvScreen.setImageResource(R.drawable.icon_arrow_down);
        }
        mMapGridList.setLayoutParams(params);
        mIvScreen.setLayoutParams(paramsScreen);
    }

    private void switchScreenList() {
        switchScreenList(!mIsScreenList);
    }

    private void shrinkList() {
        if ( mIsScreenList )
        {
            switchScreenList(false);
        }
    }

    /**
     * Restyles the platform SearchView: the text field is found by its framework id, and the other
     * parts through private fields.
     */
    private void initSearchView() {
        mSearchView = (SearchView) findViewById(R.id.sv_station_search);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setIconified(true);
        mSearchView.onActionViewExpanded();

        // getIdentifier returns the id of the framework's internal query text view, which is then
        // recoloured and resized.
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchPlate = (TextView) mSearchView.findViewById(searchPlateId);

        searchPlate.setTextColor(getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor));
        searchPlate.setTextSize(15f);

        searchPlate.setHintTextColor(getResources().getColor(R.color.COLOR_737373));

        // Restyle the SearchView internals via reflection
        try {
            // Reads private SearchView fields by name. If any one is missing, the exception is
            // caught and logged, and the restyling after it is skipped.
            Class<?> argClass = mSearchView.getClass();

            // mSearchHintIcon
            Field field = argClass.getDeclaredField("mSearchHintIcon");
            field.setAccessible(true);
            Object searchHintIcon = field.get(mSearchView);
            // The hint icon field is handled both as a BitmapDrawable and as an ImageView, and
            // either way it is given the search icon.
            if (searchHintIcon instanceof BitmapDrawable) {
                Drawable d = getResources().getDrawable(R.drawable.icon_search);
                field.set(mSearchView, (BitmapDrawable)d);
            }
            else {
                ImageView img = (ImageView) searchHintIcon;
                img.setImageResource(R.drawable.icon_search);
            }

            // mSearchPlate
            field = argClass.getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            LinearLayout searchPlateObj = (LinearLayout) field.get(mSearchView);
            LinearLayout.LayoutParams mLayoutParams = new TableLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutParams.setMargins(-15, 0, 0, 0);
            searchPlateObj.setLayoutParams(mLayoutParams);
            mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            Drawable dBackground = getResources().getDrawable(R.drawable.search_bordershape);
            searchPlateObj.setBackground(dBackground);

            // mCloseButton
            field = argClass.getDeclaredField("mCloseButton");
            field.setAccessible(true);
            ImageView closeImgObj = (ImageView) field.get(mSearchView);
            closeImgObj.setImageResource(R.drawable.icon_clear);
        }
        catch (Exception e) {
            Log.e(TAG, "set searchview param", e);
        }

        // Focus is cleared so the keyboard does not open when the screen appears.
        mSearchView.setFocusable(false);
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit only hides the keyboard, because filtering already happens as the text
                // changes.
                if (null != mSearchView) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(
                                mSearchView.getWindowToken(), 0);
                    }
                    mSearchView.clearFocus();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Trimmed, so a query made only of spaces counts as empty and restores the full
                // list.
                newText = newText.trim();
                if (TextUtils.isEmpty(newText)) {
                    // Empty query: show the full station list again
                    mapGridViewAdapter.setData(mArr2List);
                    mapGridViewAdapter.notifyDataSetChanged();
                }
                else {
                    // Matching runs in ContactsHelperStationInfo over the list loaded in setMapMaker, and
                    // the results are sorted again with the same comparator before display.
                    ContactsHelperStationInfo.getInstance().parseQwertyInputSearchContacts(newText);

                    List<StationInfo> data = ContactsHelperStationInfo.getInstance().getSearchContacts();
                    listDescSort(data);

                    mapGridViewAdapter.setData(data);
                    mapGridViewAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    /**
     * Confirming exit invalidates the update manager chosen by versioncode, clears the stored SSO
     * token, finishes and cancels background work; Cancel only closes the dialog.
     */
    private void createExitDialog()
    {
        String msg = getResources().getString(R.string.exit_yes);
        String strPositiveButton = getResources()
                .getString(R.string.determine);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                if (versioncode > 1000){
                    MyUpdateManager.invalidate();
                }else {
                    UpdateManager.invalidate();
                }
                AuthMgr.getInstance().setSSOToken("");
                finish();
                WApplication.cancelAllBackgroundTask();
                Log.flushBuffer();
            }
        };
        String negativeButton = getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener negativeButtonOnClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog mAlertDialog = new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton(strPositiveButton, listener)
                .setNegativeButton(negativeButton, negativeButtonOnClick)
                .create();

        // Outside taps do not dismiss the dialog, so only its two buttons close it.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed here: the search field loses focus, and the exit dialog opens
        // only while this window has focus.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                mSearchView.clearFocus();
                if (!this.hasWindowFocus()) {
                    return true;
                }
                createExitDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // station jump to station info activity
    //
    // //////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids report to this method, and the parent view's id tells them apart. Function
        // items with a null class, such as padding cells, start nothing.
        switch(((GridView)view.getParent()).getId()){
        case R.id.gv_group_function:
            GridView gg = (GridView) view.getParent();
            GridContentItem gridContentItem = (GridContentItem) gg.getItemAtPosition(position);
            Class<?> activityClass  =gridContentItem.getActivityClass();
            if(activityClass!=null){
                Intent intent1 = new Intent(this, activityClass);
                startActivity(intent1);
            }
            break;
        case R.id.gv_group_maplist:
            StationInfo stationInfo1 = (StationInfo)parent.getItemAtPosition(position);
            Log.d(TAG, stationInfo1.toString());
            onclickStationJump(stationInfo1);

            break;
        }
    }

    /**
     * Builds the marquee text with capacity, temperature and radiation of each station.
     *
     * @return
     */
    @SuppressLint("NewApi")
    private SpannableStringBuilder spliceStationInfo() {
        SpannableStringBuilder stationsInfoString = new SpannableStringBuilder();

        if (mStationInfosMap != null)
        {
            // Adds one entry per temperature record whose station id matches a station in
            // mStationInfosMap, in temperature order. Records with no matching station add
            // nothing, and stations with no temperature are left out.
            for (StationTemperature temperature : mStationTemperatures)
            {
                for (StationInfo stationInfo : mStationInfosMap)
                {
                    if (stationInfo.getStationId().equals(temperature.getStationId()))
                    {

                        // Each entry reads name, capacity, temperature and radiation, each with
                        // its label, and ends with a run of spaces that separates entries in the
                        // marquee. The break then stops at the first matching station.
                        stationsInfoString.append(stationInfo.getStationName()).append(" : ");
                        stationsInfoString
                                .append(getResources().getString(
                                        R.string.plan_installed_size_capacity)
                                        + " : ")
                                .append(NumberFormatPresident.numberFormat(stationInfo
                                        .getInstalledCapacity(), "###,##0.00000", "MW"));
                        stationsInfoString.append(", ").append(
                                getResources().getString(R.string.temperature) + " : ")
                        .append(NumberFormatPresident.numberFormat(temperature
                                .getTemperature(), "###", getResources().getString(
                                R.string.celsius)));
                        stationsInfoString
                                .append(", ")
                                .append(getResources().getString(
                                        R.string.radiation_intensity_nobr)
                                        + " : ")
                                .append(NumberFormatPresident.numberFormat(temperature
                                        .getRadiant(), "###", getResources().getString(
                                        R.string.wm2)));

                        stationsInfoString.append("              ");
                        break;
                    }
                }
            }
        }

        return stationsInfoString;
    }

    /**
     * Opens the detail page of the clicked station.
     *
     * @param station
     */
    public void onclickStationJump(StationInfo station) {
        // Household stations skip the right checks and open SingleStationActivity. Other stations
        // need at least one station right or the old operation right; type 1 also accepts
        // POWER_LOSE, and any other type does nothing.
        if (false == station.isHouseHold())
        {
            if (station.getStationType() == 1) {
                if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))
                        && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                        && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                        && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                        && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                        && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                        && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                        && !mLocalData.hasOldOptAuth()) {
                    Toast.makeText(this, R.string.non_auth_to_single_station, Toast.LENGTH_LONG).show();
                } else {
                    // Pending operation tasks are cancelled before navigating. The detail screen
                    // opens only for online stations; for any other state the tap ends after the
                    // cancel.
                    OperationMgr.getInstance().cancelAllTask();
                    if (StationStateEnum.ONLINE == station.getStationStateEnum()) {
                        Intent intent = new Intent();
                        intent.putExtra("OPERATION_IP", station.getIp());
                        intent.setClass(mContext, OverviewActivity.class);
                        intent.putExtra("OPERATION_ID", station.getStationId());
                        intent.putExtra("type",station.getStationType());
                        mContext.startActivity(intent);
                    }
                }
            }else if(station.getStationType() == 2){
                if(TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                     && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                     && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                     && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                     && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                     && TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                     && !mLocalData.hasOldOptAuth()){
                    Toast.makeText(this, R.string.non_auth_to_single_station,Toast.LENGTH_LONG).show();
                }else {
                    OperationMgr.getInstance().cancelAllTask();
                    if (StationStateEnum.ONLINE == station.getStationStateEnum()){
                        Intent intent = new Intent();
                        intent.putExtra("OPERATION_IP", station.getIp());
                        intent.setClass(mContext,OverviewActivity.class);
                        intent.putExtra("OPERATION_ID", station.getStationId());
                        intent.putExtra("type", station.getStationType());
                        mContext.startActivity(intent);
                    }
                }
            }
        } else {
            OperationMgr.getInstance().cancelAllTask();
            if (StationStateEnum.ONLINE == station.getStationStateEnum()) {
                Intent intent = new Intent();
                // The household screen receives the station id plus the same login name and group
                // address that initMapData used for the household list request.
                intent.putExtra("fromGroup", true);
                intent.putExtra("householdId", station.getStationId());
                intent.putExtra("householdUsername", LocalData.getInstance().getLoginUserName());
                intent.putExtra("householdUrl", url);
                intent.setClass(mContext, SingleStationActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    // Hide the soft keyboard when the station list is touched
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so the grid still handles the touch as a scroll or item click.
        view.performClick();
        switch(view.getId()){
        case R.id.gv_group_maplist:
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    mSearchView.getWindowToken(), 0);
            }
            break;
        }
        return false;
    }

    private ImageView ivTipClose;

    /**
     * Uses the weather bar's current height, which is zero before the first layout; it is called
     * only from switchTip after a user tap.
     */
    private void setTipHeight() {
        int height = findViewById(R.id.ll_weather).getHeight();
        ViewGroup.LayoutParams params = llytTip.getLayoutParams();
        params.height = height;
        llytTip.setLayoutParams(params);

    }

}
