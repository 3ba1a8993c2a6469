/*
 * Drives the household-station operator home screen: a summary panel of energy and emission
 * totals, plus the stations shown either as clustered markers on an AMap map or as an expandable,
 * searchable list. Every onResume clears the station data and issues its requests again, and every
 * reply comes back through mHandler, which fills mStationInfos, the one list behind both the
 * adapter and the markers. In ordinary mode a single server request returns the whole station
 * list. In real-time mode the configured IPs are read first, each IP is asked for its plant list,
 * and only after all have answered are the results merged, unsupported IPs reported and, if every
 * server qualifies, alarm counts requested. Each request is announced to the progress dialog
 * manager with plus() and matched by one decrease(), either at once when it cannot be sent or when
 * mHandler handles its reply.
 */
package com.altania.wapp.ui.household;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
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
import com.altania.wapp.platform.search.ContactsHelperHousehold;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.cluster.BaseMarkerCluster;
import com.altania.wapp.ui.common.cluster.ClusterMarkerInfo;
import com.altania.wapp.ui.common.cluster.DefaultMarkerCluster;
import com.altania.wapp.ui.common.cluster.DomainClusterMarkerInfo;
import com.altania.wapp.ui.common.clusteramap.Cluster;
import com.altania.wapp.ui.common.clusteramap.ClusterClickListener;
import com.altania.wapp.ui.common.clusteramap.ClusterOverlay;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HouseholdOverviewActivity extends Activity implements View.OnClickListener, ClusterClickListener, AMap.InfoWindowAdapter {
    private static final String TAG = "HouseholdOverviewActivity";
    private TextView mTvTitle;
    private ImageView mIvMenu;

    private TextView tvBattery;
    private TextView tvBatteryUnit;
    private TextView tvDaypower;
    private TextView tvDaypowerUnit;
    private TextView tvAllpower;
    private TextView tvAllpowerUnit;
    private TextView tvCo2;
    private TextView tvCo2Unit;
    private TextView tvCoal;
    private TextView tvCoalUnit;
    private TextView tvTree;
    private TextView tvTreeUnit;
    private TextView tvTag;
    private LinearLayout ipConfigContainer;
    private LinearLayout realTimeContainer;
    private LinearLayout alarmContainer;
    private View viewLine;// A+模式下的分界线
    private TextView tvTreeName;
    private TextView tvCo2Name;
    private TextView importerAlarmNum;
    private TextView normalAlarmNum;
    private TextView noticeAlarmNum;
    private TextView tvConfigIP;
    private ToggleButton realTime;
    private View viewListBg;
    private ImageView ivSwitchToMap;
    private ImageView ivSwitchToList;
    /**
     * Created in initMap and handed to every DefaultMarkerCluster built in resetMarkers, so all
     * clusters share one integer-keyed view map.
     */
    Map<Integer, View> clusterMap;
    private LinearLayout llytSearch;
    private SearchView svSearch;
    /**
     * Backs lvStation; its data reference points either at mStationInfos itself or at a search
     * result list, swapped through setData.
     */
    private MapListAdapter mAdapter;
    /**
     * Set to descending order in initData and applied before every display of the full list or of
     * search results, so both views keep the same order.
     */
    private HouseholdStationInfoComparator mComparator;

    private TextView textView;// 获得searchview里面的文本框控件
    /**
     * Cleared by the first addMarkersToMap call with a non-empty list in this activity instance, so
     * the camera is framed automatically only once, never on later refreshes.
     */
    private boolean mapFirstState = true;

    private MapView mapviewStation;// 地图
    private AMap aMap;

    /**
     * Master station list for the current mode; cleared on every resume and mode switch, appended
     * to by the handler, and the same object the adapter normally shows, so appends become visible
     * after notifyDataSetChanged.
     */
    private List<HouseholdStationInfo> mStationInfos;
    /**
     * Taken once in initData, so every summary and station-list request made by this activity
     * instance reuses that same timestamp.
     */
    private long statisticTime;// 时间戳
    private String requestUrl;// 事业逻辑层调用服务器的URL
    private String userName;

    private ClusterOverlay mClusterOverlay;
    /**
     * Marker descriptors for stations with usable coordinates, cleared and refilled on each
     * addMarkersToMap call and passed to the ClusterOverlay when that overlay is first built.
     */
    private List<DomainClusterMarkerInfo> markerInfoList = new CopyOnWriteArrayList<>();
    /**
     * Scratch list for resetMarkers holding only the markers whose projected screen point lies
     * inside the map view's pixel rectangle.
     */
    private List<ClusterMarkerInfo> markerInfoListInView = new ArrayList<>();

    private boolean ismovedMarkerShower;
    private MainMenuPopupWindow mPopupWindow;// 自定义左上角menu切换
    private LinearLayout mAllView;// 全屏
    /**
     * Cluster grid size in dp; converted with Utils.dp2Px before it reaches ClusterOverlay, but
     * passed unchanged to DefaultMarkerCluster in resetMarkers.
     */
    private int gridSize = 50;
    /**
     * Last IP list delivered by message 2913 from IPAddressDatabase.
     */
    private ArrayList<String> ipList;
    /**
     * Filled in handleTotalList with the IPs whose plant-list version passed the check; its size
     * is the number of alarm replies HandleDeviceNumReturn waits for before showing totals.
     */
    private List<String> newVersionIps = new ArrayList<>();// 新版本IP集
    /**
     * Compared with 292 both in onCreate and in createExitDialog to choose between MyUpdateManager
     * and UpdateManager; the two comparisons must stay the same so the manager invalidated on exit
     * is the one that was used.
     */
    private int versioncode;// 版本号

    private CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * Raised by setToastShow whenever a request cannot be sent or returns an error; reset in
     * onResume and in the dialog-close listener.
     */
    private boolean mIsToastShow = false;
    private boolean isRealTime = false; // 实况模式
    private IPAddressDatabase ipAddressDatabase;

    /**
     * Real-time round bookkeeping: plant-list requests finished, whether by a reply of any status
     * or by failing to be sent; when it reaches total_ips the merged list is processed.
     */
    private int count_list;
    /**
     * Plant-list requests that failed, counting both unsent requests and error replies; equal to
     * total_ips only when every IP failed.
     */
    private int failed_count_list;
    /**
     * Alarm-count replies of any status; compared with newVersionIps.size() to know when all
     * totals have arrived.
     */
    private int alarm_count_list;
    /**
     * Number of IPs queried in the current round, set by handleIpList; stays 0 when no IP is
     * configured, which handleTotalList reports as zero stations.
     */
    private int total_ips;
    /**
     * Comma-separated IPs whose plant list came back without a version, shown in one toast by
     * showTips at the end of the round.
     */
    private StringBuilder invalidIp = new StringBuilder();
    /**
     * True in map mode and false in list mode; set by showMapOrList and read by setEmptyView to
     * decide whether the station count label may appear.
     */
    private boolean isShowMap = true;
    private LinearLayout switchContainer;
    private Button btConfigIP;
    /**
     * Set when the real-time toggle changes, so the next switch to list view collapses every group
     * once and then clears the flag.
     */
    private boolean isCollapseGroup = false;// 是否伸缩列表
    private Context mContext;
    /**
     * Assigned in onResume; the real-time toggle listener also uses it, relying on onResume having
     * run before any toggle.
     */
    HouseholdKpiProvider householdProvider;

    // 日志上传结果的消息分发
    private MessageHandler mMessageHandler = new MessageHandler();
    /**
     * Maps the request index sent in Message.arg1 to the IP queried, so a reply echoing that arg1
     * can be tied back to its IP; for IPs [A, B], B is stored under key 1.
     */
    private Map<Integer, String> relationShip = new HashMap<>();
    PlantInfoProviderImpl provider = PlantInfoProviderImpl.getInstance();
    /**
     * Plant lists that reported a version in the current round; read and then cleared by
     * handleTotalList.
     */
    private List<PlantList> plantLists = new ArrayList<>();
    private boolean isNewVersion = false;
    private ExpandableListView lvStation;// 扩展列表

    /**
     * Created once in initData and widened by every valid marker position, so the bounds it builds
     * cover all positions included since then; used to frame the camera on the first
     * addMarkersToMap call.
     */
    private LatLngBounds.Builder mBuilder;
    /**
     * Alarm totals summed across servers by HandleDeviceNumReturn and zeroed once they have been
     * displayed.
     */
    private int importerAlarmNums;
    private int normalAlarmNums;
    private int noticeAlarmNums;

    // 经纬度最大精度：6位小数点
    private final double LATLNG_DIFF = 0.000001;
    /**
     * Coordinate limits; values outside them are rejected by judgeLatlngIsInvalid, and values
     * exactly on them are moved inward by LATLNG_DIFF before plotting.
     */
    private final double LATITUDE_MAX = 90;
    private final double LATITUDE_MIN = -90;
    private final double LONGITUDE_MAX = 180;
    private final double LONGITUDE_MIN = -180;
    /**
     * 地图可视窗口左上角屏幕坐标值(x:left,y:top)
     */
    private int mapViewLeft;
    /**
     * 地图可视窗口右下角屏幕坐标值(x:right,y:bottom)
     */
    private int mapViewRight;
    private int mapViewTop;
    private int mapViewBottom;
    /**
     * Read from the map in initMap and reused as the zoom when the first load has exactly one
     * station.
     */
    private float minZoomLevel;

    // 监听服务器返回的日志上传消息
    private MessageListener mLogUploadListener = new MessageListener(2801) {

        @Override
        public void onMesageReceive(Message msg) {
            // Other message objects on this listener are ignored.
            if (msg.obj instanceof LogUpLoadRetMsg) {
                LogUpLoadRetMsg logUpLoadRetMsg = (LogUpLoadRetMsg) msg.obj;
                ServerRet retCode = logUpLoadRetMsg.getRetCode();

                // Stores 1 for a successful upload and 2 for a failed one in LocalData.
                if (ServerRet.OK == retCode) {
                    Log.i(TAG, "upload log success");
                    LocalData.getInstance().setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                } else {
                    Log.i(TAG, "upload log failed");
                    LocalData.getInstance().setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ipAddressDatabase = IPAddressDatabase.getInstance();
        mContext = this;
        // 读取保存的实况模式选择
        isRealTime = LocalData.getInstance().getHouseHoldRealTimeChoice();
        // The layout is chosen by the configured language's suffix: "en" and "ja" get their own
        // layouts, any other value, such as "zh", falls back to the default layout.
        String language = Utils.getConfigLanguge(mContext);
        if(language.endsWith("en")) {
            setContentView(R.layout.activity_household_overview_en);
        } else if(language.endsWith("ja")) {
            setContentView(R.layout.activity_household_overview_ja);
        } else {
            setContentView(R.layout.activity_household_overview);
        }
        LocalData.getInstance().setIsHouseholdIn(true);
        // initView must run before anything that touches views, including setupUI, setEmptyView
        // and initSearchView below.
        initView();

        // The listener is registered before logUploadExec starts, so the upload result can be
        // dispatched to mLogUploadListener.
        mMessageHandler.addMessageListener(mLogUploadListener);
        new LogUploadHelper(mContext, LocalData.getInstance(), mMessageHandler).logUploadExec();


        // 检查升级版本
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);

        // Version codes above 292 use MyUpdateManager's custom update flow; 292 and below use
        // UpdateManager.checkAndShow. createExitDialog applies the same threshold when
        // invalidating.
        if (versioncode > 292) {
            MyUpdateManager.getInstance().update(this); // 升级方式自定义
        } else {
            UpdateManager.getInstance().checkAndShow(this);
        }

        // Walks the whole tree from the root view, so a tap anywhere outside a text box closes the
        // soft keyboard.
        setupUI(mAllView);

        // MapView needs onCreate before initMap calls getMap; the other lifecycle calls are
        // forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapviewStation.onCreate(savedInstanceState);

        // Creates mStationInfos, the adapter and the request parameters, all of which onResume
        // uses.
        initData();

        if (aMap == null) {
            initMap();
        }

        // Sets textView, which onResume and the toggle listener clear, so it must run before the
        // first resume.
        initSearchView();

        // Created here rather than in onResume so a single manager instance tracks requests across
        // all resumes and mode switches.
        mCustomProgressDialogManager = new CustomProgressDialogManager(HouseholdOverviewActivity.this);
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {

            @Override
            public void onBehindDialogClose() {
                // The flag is only logged and reset when the dialog behind closes.
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });

        // Starts in the empty state; onResume in ordinary mode, or handleIpList once IPs exist,
        // reveals the station views.
        setEmptyView(true);

        //动态获取地图定位权限
        PermissionUtils.checkPermissions(this, PermissionUtils.locationPermissions);
        //动态获取读写权限
        PermissionUtils.checkPermissions(this, PermissionUtils.savePermissions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // The alarm summary stays hidden until handleTotalList decides every real-time server
        // qualifies.
        alarmContainer.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        // 收起myExpListView
        for (int i=0; i<lvStation.getAdapter().getCount(); i++) {
            lvStation.collapseGroup(i);
        }

        // Shows the current alarm fields; after a completed alarm round these are 0 because
        // HandleDeviceNumReturn resets them after display.
        importerAlarmNum.setText(String.valueOf(importerAlarmNums));
        normalAlarmNum.setText(String.valueOf(normalAlarmNums));
        noticeAlarmNum.setText(String.valueOf(noticeAlarmNums));

        // Clearing the shared list and round counters starts a fresh load; the map and adapter are
        // refreshed with the empty list so stale stations vanish before replies arrive.
        mStationInfos.clear();
        count_list = 0;
        failed_count_list = 0;
        alarm_count_list = 0;
        invalidIp.delete(0, invalidIp.length());
        total_ips = 0;

        tvTag.setText(R.string.stations_loading);
        addMarkersToMap(mStationInfos);// 添加标记

        mAdapter.setData(mStationInfos);

        // The search index is cleared here and rebuilt through startLoadContacts once the new
        // station list is complete.
        ContactsHelperHousehold.getInstance().clearContacts();
        svSearch.clearFocus();
        textView.setText("");

        mIsToastShow = false;

        // The energy summary is requested in both modes and answered as message 2901.
        mCustomProgressDialogManager.show();
        // 请求总电量数值
        householdProvider = HouseholdKpiProvider.getInstance();
        boolean flag = householdProvider.requestCountKpi(HouseholdReqType.HOUSEHOLD_POWER_COUNT, mHandler, requestUrl, statisticTime, userName);
        // plus() follows the send; when the send fails, decrease() is called at once so the count
        // stays balanced.
        mCustomProgressDialogManager.plus();
        if (!flag) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
        //非实况模式，请求站点列表
        if (!isRealTime) {
            // In ordinary mode the station views are revealed immediately and the list comes from
            // one request, answered as message 2902.
            setEmptyView(false);
            boolean returnStationStatisticFlag = householdProvider.requestCountKpi(HouseholdReqType.HOUSEHOLD_STATION_LIST, mHandler, requestUrl, statisticTime, userName);
            mCustomProgressDialogManager.plus();
            if (!returnStationStatisticFlag) {
                setToastShow();
                tvTagUnknown();
                mCustomProgressDialogManager.decrease();
                Log.i(TAG, "request groupkpi group_ticket error");
            }
        } else {
            // In real-time mode the qualifying IP set is rebuilt from scratch; the IP list arrives
            // as message 2913, whose handler calls handleIpList.
            newVersionIps.clear();
            //实况模式，获取已配置的IP地址列表
            ipAddressDatabase.getAccessIp(HouseholdOverviewActivity.this, mHandler, LocalData.getInstance().getLoginUserName(), LocalData.getInstance().getServerAddress());
            mCustomProgressDialogManager.plus();
        }
        mapviewStation.onResume();
        // Issued on every resume; its reply is message 2951.
        initTimeZone();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        // MapView is paused together with its host activity.
        mapviewStation.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved into the same bundle that onCreate later passes to
        // mapviewStation.onCreate.
        mapviewStation.onSaveInstanceState(outState);
    }

    private void initView() {
        mTvTitle = (TextView)findViewById(R.id.head_title);
        mIvMenu = (ImageView)findViewById(R.id.head_menu);

        realTimeContainer = (LinearLayout)findViewById(R.id.ll_real_time_container);
        alarmContainer = (LinearLayout)findViewById(R.id.ll_alarm_container);
        alarmContainer.setOnClickListener(this);
        viewLine = findViewById(R.id.view_line_last);
        importerAlarmNum = (TextView)findViewById(R.id.tv_importer_alarm_num);
        normalAlarmNum = (TextView)findViewById(R.id.tv_normal_alarm_num);
        noticeAlarmNum = (TextView)findViewById(R.id.tv_notice_alarm_num);

        tvBattery = (TextView)findViewById(R.id.tv_battery);
        tvBatteryUnit = (TextView)findViewById(R.id.tv_battery_unit);
        tvDaypower = (TextView)findViewById(R.id.tv_1);
        tvDaypowerUnit = (TextView)findViewById(R.id.tv_1_unit);
        tvAllpower = (TextView)findViewById(R.id.tv_2);
        tvAllpowerUnit = (TextView)findViewById(R.id.tv_2_unit);

        tvCo2Name = (TextView)findViewById(R.id.tv_3_name);
        String displayText = getResources().getString(R.string.co2_emission_no_unit);
        tvCo2Name.setText(Utils.str2SubscriptSpan(displayText, 2, 3, (float)0.5));

        tvCo2 = (TextView)findViewById(R.id.tv_3);
        tvCo2Unit = (TextView)findViewById(R.id.tv_3_unit);
        tvCoal = (TextView)findViewById(R.id.tv_4);
        tvCoalUnit = (TextView)findViewById(R.id.tv_4_unit);
        tvTree = (TextView)findViewById(R.id.tv_5);
        tvTreeUnit = (TextView)findViewById(R.id.tv_5_unit);
        tvTreeName = (TextView)findViewById(R.id.tv_5_name);
        tvTag = (TextView)findViewById(R.id.tv_tag);
        mapviewStation = (MapView)findViewById(R.id.mapview_station);
        viewListBg = findViewById(R.id.view_list_bg);
        ivSwitchToList = (ImageView) findViewById(R.id.iv_switch_to_list);
        ivSwitchToMap = (ImageView) findViewById(R.id.iv_switch_to_map);
        llytSearch = (LinearLayout) findViewById(R.id.llyt_search);
        svSearch = (SearchView) findViewById(R.id.sv_search);
        lvStation = (ExpandableListView)this.findViewById(R.id.lv_station);
        lvStation.setGroupIndicator(null);

        mTvTitle.setText(R.string.household_operator_title);
        // Records the current server address with this screen's title and the current time in the
        // app database each time the views are built.
        AppDatabaseImpl.getInstance().addServerInfoItem(new ServerInfoItem(System.currentTimeMillis(), LocalData.getInstance().getServerAddress(), getResources().getString(R.string.household_operator_title)));
        mIvMenu.setVisibility(View.VISIBLE);
        mIvMenu.setImageResource(R.drawable.icon_page_options);
        mAllView = (LinearLayout)findViewById(R.id.ll_allview);
        mIvMenu.setOnClickListener(this);
        ivSwitchToList.setOnClickListener(this);
        ivSwitchToMap.setOnClickListener(this);
        // Map mode is selected first, matching the initial isShowMap value of true.
        ivSwitchToMap.setSelected(true);
        ivSwitchToList.setSelected(false);
        mPopupWindow = new MainMenuPopupWindow(this);
        switchContainer = (LinearLayout)findViewById(R.id.rlyt_switch);
        ipConfigContainer = (LinearLayout)findViewById(R.id.ll_ip_config_container);
        tvConfigIP = (TextView)findViewById(R.id.tv_config_ip);
        tvConfigIP.setOnClickListener(this);

        // 根据实况模式的选择显示IP配置入口，默认不显示
        if (isRealTime) {
            ipConfigContainer.setVisibility(View.VISIBLE);
        } else {
            ipConfigContainer.setVisibility(View.GONE);
        }

        btConfigIP = (Button)findViewById(R.id.bt_goto_config_ip);
        btConfigIP.setOnClickListener(this);
        realTime = (ToggleButton)findViewById(R.id.tb_realtime);

        // 为实况ToggleButton设定初始状态，与本地保存的选择保持一致
        realTime.setChecked(isRealTime);

        // The listener is attached after setChecked, so restoring the saved choice does not
        // trigger a reload.
        realTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any mode change discards the current stations, markers and search text, and
                // marks the list to collapse on the next switch to list view.
                isCollapseGroup = true;
                isRealTime = isChecked;
                mStationInfos.clear();
                addMarkersToMap(mStationInfos);// 添加标记
                mAdapter.setData(mStationInfos);
                textView.setText("");

                if ((!mCustomProgressDialogManager.isShowing()) && (mCustomProgressDialogManager != null)) {
                    mCustomProgressDialogManager.show();
                }
                ContactsHelperHousehold.getInstance().clearContacts();
                // Persisted so onCreate restores the same mode next time.
                LocalData.getInstance().setHouseHoldRealTimeChoice(isRealTime);
                // Entering real-time mode resets the round counters exactly as onResume does, then
                // requests the configured IP list.
                if (isChecked) {
                    ipConfigContainer.setVisibility(View.VISIBLE);
                    count_list = 0;
                    failed_count_list = 0;
                    alarm_count_list = 0;
                    invalidIp.delete(0, invalidIp.length());
                    total_ips = 0;
                    newVersionIps.clear();
                    //实况模式，获取已配置的IP地址列表
                    ipAddressDatabase.getAccessIp(HouseholdOverviewActivity.this, mHandler, LocalData.getInstance().getLoginUserName(), LocalData.getInstance().getServerAddress());
                    mCustomProgressDialogManager.plus();
                } else {
                    // Leaving real-time mode hides the alarm summary and IP entry, then reissues
                    // the single station-list request with the same failure handling as onResume.
                    importerAlarmNum.setText(String.valueOf(importerAlarmNums));
                    normalAlarmNum.setText(String.valueOf(normalAlarmNums));
                    noticeAlarmNum.setText(String.valueOf(noticeAlarmNums));
                    alarmContainer.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                    tvTag.setText(R.string.stations_loading);
                    ipConfigContainer.setVisibility(View.GONE);
                    setEmptyView(false);
                    boolean returnStationStatisticFlag = householdProvider.requestCountKpi(HouseholdReqType.HOUSEHOLD_STATION_LIST, mHandler, requestUrl, statisticTime, userName);
                    mCustomProgressDialogManager.plus();
                    if (!returnStationStatisticFlag) {
                        setToastShow();
                        tvTagUnknown();
                        mCustomProgressDialogManager.decrease();
                        Log.i(TAG, "request groupkpi group_ticket error");
                    }
                }
            }
        });
    }

    private void initData() {
        mBuilder = new LatLngBounds.Builder();

        mStationInfos = new ArrayList<>();
        mComparator = new HouseholdStationInfoComparator();
        mComparator.setDesc(true);
        Collections.sort(mStationInfos, mComparator);
        // The adapter receives the mStationInfos object itself, so handler appends followed by
        // notifyDataSetChanged appear without calling setData.
        mAdapter = new MapListAdapter(mContext, mStationInfos);
        lvStation.setAdapter(mAdapter);

        // Read once; the summary, station-list and time zone requests all use this URL.
        requestUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_TRUSTEESHIP); // 得到事业逻辑层调用服务器URL
        // 获取时间戳（自1970年1月1日经过的毫秒数）
        statisticTime = System.currentTimeMillis();
        // 获取用户名
        userName = LocalData.getInstance().getLoginUserName();

        ismovedMarkerShower = false;
    }

    private void initMap() {
        aMap = mapviewStation.getMap();
        UiSettings tempUiSettings = aMap.getUiSettings();
        // Scale bar, zoom buttons, rotation and tilt are turned off; other gestures keep their
        // defaults.
        tempUiSettings.setScaleControlsEnabled(false);
        tempUiSettings.setZoomControlsEnabled(false);
        tempUiSettings.setRotateGesturesEnabled(false);
        tempUiSettings.setTiltGesturesEnabled(false);
        minZoomLevel = aMap.getMinZoomLevel();
        // The map starts at its widest zoom until station positions frame it.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMinZoomLevel()));
        // This activity supplies info window views through getInfoWindow.
        aMap.setInfoWindowAdapter(this);
        clusterMap = new HashMap<Integer, View>();
    }

    /**
     * 根据服务器地址查询当前服务器所在的时区
     */
    private void initTimeZone() {
        // 发送消息给LogicBusiness，得到服务器所在地时区
        mCustomProgressDialogManager.plus();
        // Here plus() is called before sending, and a failed send is balanced by decrease()
        // straight away.
        boolean requestTimeZone = AuthMgr.getInstance().getStationTimeZone(mHandler, new TimeZoneReqMsg(requestUrl, null));
        if (!requestTimeZone) {
            Log.i(TAG, "getStationTimeZone is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    private void initSearchView() {

        // Keeps the search box expanded with its text field visible rather than collapsed to an
        // icon.
        svSearch.setIconifiedByDefault(false);
        svSearch.setIconified(true);
        svSearch.onActionViewExpanded();

        // 此处设置searchview文本框的颜色和大小
        int id = svSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // 获得searchview里面的文本框控件
        textView = (TextView)svSearch.findViewById(id);
        // The inner text field is found by the platform id search_src_text and restyled directly.
        textView.setTextColor(getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor));
        textView.setTextSize(15);
        textView.setHintTextColor(getResources().getColor(R.color.COLOR_737373));
        // Private SearchView fields are changed by reflection; if a field is absent or has another
        // type, the exception is logged and the remaining steps are skipped, leaving the default
        // look.
        try {
            // 获得Searchview 的Class 对象
            Class<?> cl = svSearch.getClass();
            // 修改提示的放大镜图片
            Field mSearchHintIcon = cl.getDeclaredField("mSearchHintIcon");
            mSearchHintIcon.setAccessible(true);
            // 获得mSearchHintIcon变量的值
            Object mSearchHintObject = mSearchHintIcon.get(svSearch);
            // 给Searchview设置提示放大镜图标，根据不同版本的Searchview来设置不同的放大镜图标
            if (mSearchHintObject instanceof BitmapDrawable) {
                // The hint icon field holds a drawable on some platform versions and an ImageView
                // on others, so both forms are handled.
                mSearchHintIcon.set(svSearch, (BitmapDrawable)getResources().getDrawable(R.drawable.icon_search));// 设置搜索图标
            } else {
                ((ImageView)mSearchHintObject).setImageResource(R.drawable.icon_search);// 设置搜索图标
            }

            // 修改searchview 的背景
            Field mSearchPlate = cl.getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            LinearLayout parentView = (LinearLayout)mSearchPlate.get(svSearch);
            LinearLayout.LayoutParams text_params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 右移searchview的背景，避免与右移的关闭按钮重叠
            text_params.setMargins(-15, 0, 0, 0);
            text_params.gravity = Gravity.CENTER_VERTICAL;
            parentView.setLayoutParams(text_params);
            parentView.setBackground(getResources().getDrawable(R.drawable.search_bordershape));
            Field mSearchButtonField = cl.getDeclaredField("mCloseButton");
            mSearchButtonField.setAccessible(true);
            // 获得Searchview中的关闭按钮图标变量
            ImageView mCloseImageView = (ImageView)mSearchButtonField.get(svSearch);
            mCloseImageView.setImageResource(R.drawable.icon_clear); // 设置按钮图标为 x

        } catch (Exception e) {
            Log.e(TAG, "set searchview param", e);
        }
        // 设置默认不聚焦
        svSearch.setFocusable(false);
        svSearch.clearFocus();

        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Submitting only hides the keyboard and drops focus; filtering already happens as
                // the text changes.
                if ((svSearch != null)) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(svSearch.getWindowToken(), 0);
                    }
                    svSearch.clearFocus();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String trimed = newText.trim();// 去掉输入字符串的首尾空格
                // A query that is empty after trimming restores the full sorted mStationInfos; for
                // example, "  " counts as empty.
                if (TextUtils.isEmpty(trimed)) {
                    Collections.sort(mStationInfos, mComparator);
                    mAdapter.setData(mStationInfos);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A non-empty query is matched by ContactsHelperHousehold against the stations loaded
                    // through startLoadContacts; the adapter then points at the result list until
                    // the query is cleared again.
                    ContactsHelperHousehold.getInstance().parseQwertyInputSearchContacts(trimed);
                    List findContactsList = ContactsHelperHousehold.getInstance().getSearchContacts();
                    Collections.sort(findContactsList, mComparator);
                    mAdapter.setData(findContactsList);
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }

    /**
     * Adds one server's alarm counts to the running totals, treating Integer.MIN_VALUE as 0. Once
     * the number of replies equals newVersionIps.size(), the totals are shown and zeroed. For
     * example, two servers reporting 3 and Integer.MIN_VALUE important alarms show 3 after the
     * second reply. Replies with another status are counted but add nothing.
     */
    private void HandleDeviceNumReturn(Object obj) {
        if (obj instanceof AlarmNumInfo) {
            AlarmNumInfo curReturn = (AlarmNumInfo)obj;
            alarm_count_list++;

            if (curReturn.getRetCode() == ServerRet.OK) {
                importerAlarmNums += curReturn.getImportantWarningNum() == Integer.MIN_VALUE ? 0 : curReturn.getImportantWarningNum();
                normalAlarmNums += curReturn.getCommonWarningNum() == Integer.MIN_VALUE ? 0 : curReturn.getCommonWarningNum();
                noticeAlarmNums += curReturn.getTipsWarningNum() == Integer.MIN_VALUE ? 0 : curReturn.getTipsWarningNum();
            }

            if (alarm_count_list == newVersionIps.size()) {
                importerAlarmNum.setText(String.valueOf(importerAlarmNums));
                normalAlarmNum.setText(String.valueOf(normalAlarmNums));
                noticeAlarmNum.setText(String.valueOf(noticeAlarmNums));
                importerAlarmNums = 0;
                normalAlarmNums = 0;
                noticeAlarmNums = 0;
            }
        }
    }

    /**
     * 地图加载点
     *
     * @param stationInfoListTemp
     */
    private void addMarkersToMap(List<HouseholdStationInfo> stationInfoListTemp) {
        // Rebuilds the marker list from scratch on every call, so stations removed from the input
        // lose their markers.
        markerInfoList.clear();
        double latitude;
        double longitude;
        LatLng latLng;
        for (HouseholdStationInfo stationInfo : stationInfoListTemp) {
            if (null != stationInfo) {
                latitude = stationInfo.getLatitude();
                longitude = stationInfo.getLongitude();
                // 非无效经纬度
                if (!judgeLatlngIsNull(latitude, longitude) && !judgeLatlngIsInvalid(latitude, longitude)) {
                    // Positions exactly on a limit are moved just inside it: latitude 90 becomes
                    // 89.999999 and longitude -180 becomes -179.999999; values beyond a limit were
                    // already rejected.
                    if(latitude == LATITUDE_MAX) {
                        latitude -= LATLNG_DIFF;
                    } else if(latitude == LATITUDE_MIN) {
                        latitude += LATLNG_DIFF;
                    }
                    if(longitude == LONGITUDE_MAX) {
                        longitude -= LATLNG_DIFF;
                    } else if(longitude == LONGITUDE_MIN) {
                        longitude += LATLNG_DIFF;
                    }

                    latLng = new LatLng(latitude, longitude);
                    // Each valid position widens the shared bounds builder used for first-load
                    // framing.
                    mBuilder.include(latLng);

                    // Centre-anchored, non-draggable marker; the station travels with it inside
                    // DomainClusterMarkerInfo.
                    MarkerOptions markerOption = new MarkerOptions().anchor((float)0.5, (float)0.5).position(latLng).draggable(false);
                    DomainClusterMarkerInfo markerInfo = new DomainClusterMarkerInfo(markerOption, stationInfo);

                    markerInfoList.add(markerInfo);
                }
            }
        }
        // The overlay is built only on the first call, with the grid size converted from dp to
        // pixels and this activity as cluster click listener; later calls only refill
        // markerInfoList.
        if (mClusterOverlay == null) {
            mClusterOverlay = new ClusterOverlay(aMap, markerInfoList, Utils.dp2Px(this, gridSize), this);
            mClusterOverlay.setOnClusterClickListener(this);
        }
        // 添加聚合点
        mClusterOverlay.setInstallMax(0);

        // 第一次进入地图加载电站
        if (mapFirstState && !stationInfoListTemp.isEmpty()) {
            // Cleared before the checks, so the first call with stations uses up the automatic
            // framing.
            mapFirstState = false;
            // A single station centres the camera on it at minZoomLevel; if its coordinates are
            // missing or out of range, the camera does not move.
            if (stationInfoListTemp.size() == 1) {
                HouseholdStationInfo stationInfo = stationInfoListTemp.get(0);
                latitude = stationInfo.getLatitude();
                longitude = stationInfo.getLongitude();
                // 非无效经纬度
                if (!judgeLatlngIsNull(latitude, longitude) && !judgeLatlngIsInvalid(latitude, longitude)) {
                    if(latitude == LATITUDE_MAX) {
                        latitude -= LATLNG_DIFF;
                    } else if(latitude == LATITUDE_MIN) {
                        latitude += LATLNG_DIFF;
                    }
                    if(longitude == LONGITUDE_MAX) {
                        longitude -= LATLNG_DIFF;
                    } else if(longitude == LONGITUDE_MIN) {
                        longitude += LATLNG_DIFF;
                    }

                    latLng = new LatLng(latitude, longitude);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, minZoomLevel));
                }
            } else if (stationInfoListTemp.size() != 0) {
                // Several stations fit the camera to the accumulated bounds with padding; any
                // exception from building the bounds or moving the camera is printed and the
                // camera stays where it is.
                try {
                    LatLngBounds bounds = mBuilder.build();
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, mContext.getResources().getDimensionPixelSize(R.dimen.map_padding_markershow)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Regroups the markers visible in the current view into grid clusters and redraws them. Each
     * marker whose projected point lies inside the view's pixel rectangle joins the first cluster
     * whose bounds contain its position, otherwise it starts a new DefaultMarkerCluster.
     * aMap.clear() then removes everything before each cluster's marker is added with the cluster
     * as its object. For example, three visible markers where only the second falls inside the
     * first's bounds produce two cluster markers.
     */
    private void resetMarkers() {
        // 拿到可视范围的位置信息
        mapViewLeft = 0;
        mapViewRight = 0 + mapviewStation.getWidth();
        mapViewTop = 0;
        mapViewBottom = 0 + mapviewStation.getHeight();
        // 地图投影对象
        final Projection mProjection = aMap.getProjection();
        // 总共在可视范围内的站点
        markerInfoListInView.clear();
        for (ClusterMarkerInfo markerInfo : markerInfoList) {
            Point p = mProjection.toScreenLocation(markerInfo.getMarkerOptions().getPosition());
            if (p.x >= mapViewLeft && p.y >= mapViewTop && p.x <= mapViewRight && p.y <= mapViewBottom) {
                markerInfoListInView.add(markerInfo);
            }
        }
        List<BaseMarkerCluster> baseMarkerClusterList = new ArrayList<>();
        // 需要添加的站点
        for (ClusterMarkerInfo markerInfoInView : markerInfoListInView) {
                if (baseMarkerClusterList.isEmpty()) {// 还没有初始化
                    baseMarkerClusterList.add(new DefaultMarkerCluster(this, markerInfoInView, mProjection, this.gridSize, clusterMap));
                } else {
                    boolean isAdd = false;
                    for (BaseMarkerCluster temMarkerCluster : baseMarkerClusterList) {
                        if (temMarkerCluster.getBounds() == null) {
                            continue;
                        }
                        // 是不是在marker 格子内部
                        if (temMarkerCluster.getBounds().contains(markerInfoInView.getMarkerOptions().getPosition())) {
                            temMarkerCluster.addMarker(markerInfoInView);
                            isAdd = true;
                            break;

                        }
                    }
                    if (!isAdd) {
                        baseMarkerClusterList.add(new DefaultMarkerCluster(this, markerInfoInView, mProjection, this.gridSize, clusterMap));
                    }
                }
            }
        aMap.clear();
        for (BaseMarkerCluster temMarkerCluster : baseMarkerClusterList) {
            temMarkerCluster.setPositionAndIcon();
            aMap.addMarker(temMarkerCluster.getOptions().title("")).setObject(temMarkerCluster);
        }
    }

    /**
     * 判断点是否在可视窗口内
     */
    private boolean inMapIsContainsPoint(List<HouseholdStationInfo> stationInfoListTemp) {
        // The visible region is read from the current projection before the list is checked.
        LatLngBounds mapBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
        if(stationInfoListTemp == null) {
            return false;
        }
        // Returns true at the first station inside the visible region, after the same boundary
        // nudge as addMarkersToMap; stations with missing or out-of-range coordinates are skipped,
        // and an empty list gives false.
        for (HouseholdStationInfo station : stationInfoListTemp) {
            double latitude = station.getLatitude();
            double longitude = station.getLongitude();
            if (!judgeLatlngIsNull(latitude, longitude) && !judgeLatlngIsInvalid(latitude, longitude)) {
                if(latitude == LATITUDE_MAX) {
                    latitude -= LATLNG_DIFF;
                } else if(latitude == LATITUDE_MIN) {
                    latitude += LATLNG_DIFF;
                }
                if(longitude == LONGITUDE_MAX) {
                    longitude -= LATLNG_DIFF;
                } else if(longitude == LONGITUDE_MIN) {
                    longitude += LATLNG_DIFF;
                }
                LatLng latLng = new LatLng(latitude, longitude);
                if (mapBounds.contains(latLng)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the summary panel from the power-count reply, message 2901. NumberFormatPresident
     * splits each value into a number and a unit part; for today's, yearly and cumulative energy a
     * Double.MIN_VALUE value leaves the unit empty, otherwise the unit part is put before "kWh".
     * The last tile shows either forest reduction or planted trees, depending on
     * isHavePlantingTree. A reply with another status only logs and raises the toast flag, leaving
     * earlier values on screen.
     */
    protected void setData1(StationPowerCountInfo stationPowerCountInfo) {
        if (ServerRet.OK == stationPowerCountInfo.getRetCode()) {

            String[] arr_co2 = NumberFormatPresident.numberFormatArray2(stationPowerCountInfo.getReductionCO2(), "###,##0.000", "t");
            String[] arr_coal = NumberFormatPresident.numberFormatArray(stationPowerCountInfo.getReductionCoal(), "###,##0.000", "t");
            String[] arr_tree = NumberFormatPresident.numberFormatArray(stationPowerCountInfo.getReductionTree(), "###,##0.000", "m³");
            String[] arr_plant = NumberFormatPresident.numberFormatPlantingTreeXiexin(stationPowerCountInfo.getPlantingTrees(), getResources().getString(R.string.trees));

            String[] arrBattery = NumberFormatPresident.numberFormatArray(stationPowerCountInfo.getTodayPower(), "###,##0.00", "");
            tvBattery.setText(arrBattery[0]);
            tvBatteryUnit.setText(stationPowerCountInfo.getTodayPower() == Double.MIN_VALUE ? "" : arrBattery[1] + "kWh");

            String[] arrDayPower = NumberFormatPresident.numberFormatArray(stationPowerCountInfo.getYearPower(), "###,##0.00", "");
            tvDaypower.setText(arrDayPower[0]);
            tvDaypowerUnit.setText(stationPowerCountInfo.getYearPower() == Double.MIN_VALUE ? "" : arrDayPower[1] + "kWh");

            String[] arrAllPower = NumberFormatPresident.numberFormatArray(stationPowerCountInfo.getCumulativePower(), "###,##0.00", "");
            tvAllpower.setText(arrAllPower[0]);
            tvAllpowerUnit.setText(stationPowerCountInfo.getCumulativePower() == Double.MIN_VALUE ? "" : arrAllPower[1] + "kWh");

            tvCo2.setText(arr_co2[0]);
            tvCo2Unit.setText(arr_co2[1]);
            tvCoal.setText(arr_coal[0]);
            tvCoalUnit.setText(arr_coal[1]);
            if(!stationPowerCountInfo.isHavePlantingTree()){
                tvTree.setText(arr_tree[0]);
                tvTreeUnit.setText(arr_tree[1]);
                tvTreeName.setText(getResources().getString(R.string.forest_reduce));
            }else{
                tvTree.setText(arr_plant[0]);
                tvTreeUnit.setText(arr_plant[1]);
                tvTreeName.setText(getResources().getString(R.string.planting));
            }

        } else {
            Log.i(TAG, "request StationPowerCountInfo failed");
            setToastShow();
        }
    }

    /**
     * Asks for confirmation before leaving; the dialog ignores touches outside it. Confirming
     * clears the SSO token, invalidates the update manager chosen by the same 292 threshold as
     * onCreate, finishes the activity, cancels background tasks and flushes the log. Cancelling
     * only dismisses the dialog.
     */
    private void createExitDialog() {
        String message = getResources().getString(R.string.exit_yes);
        String positiveText = getResources().getString(R.string.determine);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                AuthMgr.getInstance().setSSOToken("");
                if (versioncode > 292) {
                    MyUpdateManager.invalidate();
                } else {
                    UpdateManager.invalidate();
                }
                finish();
                WApplication.cancelAllBackgroundTask();
                Log.flushBuffer();
            }
        };
        String negativeText = getResources().getString(R.string.cancel);
        android.content.DialogInterface.OnClickListener negativeListener = new android.content.DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(positiveText, positiveListener).setNegativeButton(
                negativeText, negativeListener).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and always consumed, so the activity never finishes without
        // the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            svSearch.clearFocus();
            // While another window holds focus, such as the exit dialog itself, the key is
            // swallowed without opening a second dialog.
            if (!hasWindowFocus()) {
                return true;
            }
            createExitDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Receives every asynchronous reply on the thread that built the activity and dispatches on
     * msg.what; the decrease() at the end runs for every message, including codes not listed,
     * matching one plus() per request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 户用电站列表
                case 2902:
                    // For 2902 the object is assumed to be a HouseholdStationInfoList.
                    HouseholdStationInfoList householdStationInfoList = (HouseholdStationInfoList)msg.obj;
                    if (ServerRet.OK == householdStationInfoList.getRetCode()) {
                        if (householdStationInfoList.getStationList() != null) {
                            // Appended to the adapter's own list and then sorted, so
                            // notifyDataSetChanged is enough to show the result.
                            mStationInfos.addAll(Arrays.asList(householdStationInfoList.getStationList()));
                            Collections.sort(mStationInfos, mComparator);
                            mAdapter.notifyDataSetChanged();
                            Log.i(TAG, "handler mStationInfos:" + mStationInfos);
                            tvTag.setText(getResources().getString(R.string.plant_counts) + ":" + mStationInfos.size());
                            addMarkersToMap(mStationInfos);// 添加标记
                            // 计算搜索字母键盘
                            ContactsHelperHousehold.getInstance().startLoadContacts(mStationInfos);
                        } else {
                            // 返回成功但是没有站点列表
                            tvTag.setText(getResources().getString(R.string.plant_counts) + ":0");
                        }
                    } else {
                        // A failed list still refreshes the adapter and shows a count of 0.
                        mAdapter.notifyDataSetChanged();
                        Log.i(TAG, "request HouseholdStationInfoList failed");
                        tvTag.setText(getResources().getString(R.string.plant_counts) + ":0");
                        setToastShow();
                    }
                    break;
                // 户用总电量统计
                case 2901:
                    StationPowerCountInfo stationPowerCountInfo = (StationPowerCountInfo)msg.obj;
                    setData1(stationPowerCountInfo);
                    break;
                // 得到服务器所在时区
                case 2951:
                    TimeZoneRetMsg valueRet = (TimeZoneRetMsg)msg.obj;
                    if (ServerRet.OK == valueRet.getRetCode()) {
                        // On failure Integer.MIN_VALUE is stored as the time zone.
                        LocalData.getInstance().setTimeZone(valueRet.getTimeZone());
                        Log.i(TAG, "TimeZoneRetMsg success");
                    } else {
                        Log.i(TAG, "TimeZoneRetMsg failed");
                        LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                    }
                    break;
                // 联网并打开IP配置管理得到的数据源，用于根据站点IP获取站点信息；
                case 2913:
                    if (msg.obj instanceof List) {
                        // The IP list from IPAddressDatabase starts the per-IP plant-list round.
                        ipList = (ArrayList<String>)msg.obj;
                        handleIpList(ipList);
                    }
                    break;
                // 单个IP返回的电站列表
                case 510:
                    if (msg.obj instanceof PlantList) {
                        // Counted before the status check, so error replies also advance the round
                        // toward total_ips.
                        count_list++;
                        PlantList plantList = (PlantList)msg.obj;
                        if (plantList.getmRetCode() == ServerRet.OK) {
                            // arg1 echoes the index handleIpList sent, which relationShip maps
                            // back to the queried IP.
                            int arg1 = plantList.getmUserDefinedMessage().arg1;
                            handlePlantList(plantList, arg1);
                            // 请求完毕
                            if (count_list == total_ips) {
                                // 提示无效ip地址
                                showTips();
                                // Runs once, on the reply that completes the round; for three IPs
                                // answering OK, error and OK, the tips and merge run after the
                                // third.
                                handleTotalList(mStationInfos);
                            }
                        } else {
                            Log.i(TAG, "request PlantList failed");
                            failed_count_list++;
                            // When every IP has failed only the toast flag is raised; the merge
                            // below still runs once the round is complete.
                            if (failed_count_list == total_ips) {
                                setToastShow();
                            }
                            // 请求完毕
                            if (count_list == total_ips) {
                                // 提示无效ip地址
                                showTips();
                                handleTotalList(mStationInfos);
                            }
                        }
                    }
                    break;

                // 告警数量
                case 2:
                    // Alarm-count replies from the requests sent in handleTotalList.
                    HandleDeviceNumReturn(msg.obj);
                    break;
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_menu:
                // The shared menu is customised for this screen before it is shown.
                mPopupWindow.getmShareTo().setVisibility(View.GONE);// 不显示分享按钮
                mPopupWindow.getmChangePassword().setVisibility(View.GONE);// 不显示修改密码按钮
                mPopupWindow.getmAbout().setVisibility(View.VISIBLE);// 显示关于按钮
                mPopupWindow.show(mIvMenu);
                break;
            case R.id.iv_switch_to_map:
                showMapOrList(true);
                break;
            case R.id.iv_switch_to_list:
                showMapOrList(false);
                break;
            // This click comes from an info window built in getInfoWindow, whose tag holds the
            // station; list child rows attach their own listeners instead.
            case R.id.tv_station_detail:
                Object tag = v.getTag();
                if (tag instanceof HouseholdStationInfo) {
                    HouseholdStationInfo info = (HouseholdStationInfo)tag;
                    jumpToStation(info);
                }
                break;
            case R.id.bt_goto_config_ip:
                // 跳转到IP配置列表
                Intent targetDomainIntent = new Intent(HouseholdOverviewActivity.this, IpAddressListActivity.class);
                targetDomainIntent.putExtra("sourceType", GlobalConstants.SourceType.ts);
                startActivity(targetDomainIntent);
                break;
            case R.id.tv_config_ip:
                // 跳转到IP配置列表
                Intent intent = new Intent(HouseholdOverviewActivity.this, IpAddressListActivity.class);
                intent.putExtra("sourceType", GlobalConstants.SourceType.ts);
                startActivity(intent);
                break;
            case R.id.ll_alarm_container:
                // Opens the alarm list for the real-time servers whose totals are shown in the
                // alarm summary.
                Intent alarmListIntent = new Intent(this, StationAlarmListActivity.class);
                alarmListIntent.putExtra("sourceType", GlobalConstants.SourceType.ts);
                startActivity(alarmListIntent);
                break;
            default:
                break;
        }
    }

    /***
     * 地图和电站列表切换显示
     *
     * @param isShowMap
     */
    private void showMapOrList(boolean isShowMap) {
        // Stored so setEmptyView knows whether the count label may be shown.
        this.isShowMap = isShowMap;
        ivSwitchToMap.setSelected(isShowMap);
        ivSwitchToList.setSelected(!isShowMap);
        switchContainer.setBackgroundResource(isShowMap ? R.color.common_white : R.color.common_cache_hint);
        realTimeContainer.setVisibility(isShowMap ? View.VISIBLE : View.GONE);
        tvTag.setVisibility(isShowMap ? View.VISIBLE : View.GONE);
        viewListBg.setVisibility(isShowMap ? View.GONE : View.VISIBLE);
        lvStation.setVisibility(isShowMap ? View.GONE : View.VISIBLE);
        // 收起myExpListView
        if ((lvStation.getVisibility() == 0) && isCollapseGroup) {
            // Runs only while the list is visible (visibility 0 is View.VISIBLE) and after a mode
            // switch, collapsing every group once.
            for (int i=0; i<lvStation.getAdapter().getCount(); i++) {
                lvStation.collapseGroup(i);
            }
            isCollapseGroup = false;
        }
        // INVISIBLE rather than GONE keeps the search bar's space in map mode.
        llytSearch.setVisibility(isShowMap ? View.INVISIBLE : View.VISIBLE);
        // In real-time mode the IP entry follows map or list view; in ordinary mode it stays
        // hidden.
        if (isRealTime) {
            ipConfigContainer.setVisibility(isShowMap ? View.VISIBLE : View.GONE);
        }
    }

    // 电站列表Adapter
    class MapListAdapter extends BaseExpandableListAdapter {
        private Context context;
        /**
         * Held by reference, usually mStationInfos itself or a search result list; the adapter
         * never copies it.
         */
        private List<HouseholdStationInfo> data;

        public MapListAdapter(Context context, List<HouseholdStationInfo> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every station group has exactly one child, its detail row, and getChild returns the
            // same station as its group.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds reports false because positions change
            // whenever the list is sorted or filtered.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Replaces the backing list reference without notifying; the search listener calls
         * notifyDataSetChanged right after, and other callers rely on a later notify from the
         * handler.
         */
        public void setData(List<HouseholdStationInfo> data) {
            this.data = data;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            // Any exception while binding a group row is logged, and the view is returned as it
            // stands.
            try {
                final HouseholdStationInfo info = data.get(groupPosition);
                // Rows are inflated once and reused through the holder kept in the view's tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.household_overview_station_item, null);
                    holder = new GroupViewHolder();
                    holder.llytGroup = (LinearLayout)convertView.findViewById(R.id.llyt_group);
                    holder.tvName = (TextView)convertView.findViewById(R.id.tv_maplist_item);
                    holder.tvCapacity = (TextView)convertView.findViewById(R.id.tv_maplist_item_volume);
                    holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_maplist_item);
                    holder.ivDrop = (ImageView)convertView.findViewById(R.id.iv_drop);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder)convertView.getTag();
                }
                holder.tvName.setText(info.getStationName());
                // The capacity's number and unit from Utils.handlePowerUnit5 are joined without a
                // space.
                String[] capacityW = Utils.handlePowerUnit5(info.getInstallCapacity());
                String capacity = capacityW[0] + capacityW[1];
                holder.tvCapacity.setText(capacity);
                holder.ivIcon.setBackgroundResource(R.drawable.icon_household_station);
                // The arrow and row background follow the expanded state passed in by the list.
                holder.ivDrop.setImageResource(isExpanded ? R.drawable.household_down : R.drawable.household_right);
                holder.llytGroup.setBackgroundResource(isExpanded ? R.drawable.household_overview_list_item_expand_shape
                        : R.drawable.household_overview_list_item_shape);
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            final HouseholdStationInfo info = data.get(groupPosition);
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.household_overview_station_child_item, null);
                holder = new ChildViewHolder();
                holder.tvTodayPower = (TextView)convertView.findViewById(R.id.tv_today_power);
                holder.tvTodayPowerUnit = (TextView)convertView.findViewById(R.id.tv_today_power_unit);
                holder.tvCurrentPower = (TextView)convertView.findViewById(R.id.tv_current_power);
                holder.tvCurrentPowerUnit = (TextView)convertView.findViewById(R.id.tv_current_power_unit);
                holder.tvStationDetail = (TextView)convertView.findViewById(R.id.tv_station_detail);
                holder.tvTodayPowerTitle = (TextView)convertView.findViewById(R.id.tv_today_power_title);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder)convertView.getTag();
            }
            // The power title is chosen from the mode at bind time, so rows rebound after a toggle
            // show the new title.
            if (isRealTime) {
                holder.tvTodayPowerTitle.setText(getResources().getString(R.string.today_powerful));
            } else {
                holder.tvTodayPowerTitle.setText(getResources().getString(R.string.day_connected_power));
            }
            String[] arrDayPower = NumberFormatPresident.numberFormatArray(info.getTodayPower(), "###,##0.00", "");
            holder.tvTodayPower.setText(arrDayPower[0]);
            // Double.MIN_VALUE marks a value that is absent, leaving the unit empty; otherwise the
            // unit part is put before "kWh", and before "kW" for current power.
            holder.tvTodayPowerUnit.setText(info.getTodayPower() == Double.MIN_VALUE ? "" : arrDayPower[1] + "kWh");

            String[] arrCurrentPower = NumberFormatPresident.numberFormatArray(info.getCurrentPower(), "###,##0.00", "");
            holder.tvCurrentPower.setText(arrCurrentPower[0]);
            holder.tvCurrentPowerUnit.setText(info.getCurrentPower() == Double.MIN_VALUE ? "" : arrCurrentPower[1] + "kW");
            // 电站详情
            holder.tvStationDetail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, so a recycled row always opens the
                    // station it currently shows.
                    jumpToStation(info);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable; only the detail text reacts to clicks.
            return false;
        }

        /**
         * Holds the group row's views in the row's tag so reused rows skip findViewById.
         */
        class GroupViewHolder {
            LinearLayout llytGroup;
            TextView tvName;
            TextView tvCapacity;
            ImageView ivIcon;
            ImageView ivDrop;
        }

        /**
         * Holds the child row's views in the row's tag for the same reuse.
         */
        class ChildViewHolder {
            TextView tvTodayPower;
            TextView tvTodayPowerUnit;
            TextView tvCurrentPower;
            TextView tvCurrentPowerUnit;
            TextView tvStationDetail;
            TextView tvTodayPowerTitle;
        }
    }

    /***
     * 跳转到电站详情
     *
     * @param info
     */
    private void jumpToStation(HouseholdStationInfo info) {
        // In real-time mode the detail screen also gets the station's own server URL and its sId;
        // in ordinary mode only the station object is passed.
        if (isRealTime) {
            Intent stationIntent = new Intent(HouseholdOverviewActivity.this, NewSingleStationActivity.class);

            stationIntent.putExtra("stationInfo", info);
            stationIntent.putExtra("sourceType", GlobalConstants.SourceType.ts);
            stationIntent.putExtra("stationIp", Utils.generateUrlWithHttp(info.getJiankongIp()));
            stationIntent.putExtra("stationId", info.getsId());
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the detail screen in the
            // task instead of stacking a new one.
            stationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(stationIntent);
        } else {
            Intent stationIntent = new Intent(HouseholdOverviewActivity.this, SingleStationActivity.class);
            stationIntent.putExtra("stationInfo", info);
            stationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(stationIntent);
        }
    }

    /**
     * True when Utils.isDoubleMinValue flags either coordinate; such stations get no marker and
     * are skipped in the visibility check.
     */
    private boolean judgeLatlngIsNull(double latitude, double longitude) {
        return (Utils.isDoubleMinValue(latitude) || Utils.isDoubleMinValue(longitude));
    }

    /**
     * 经纬度有效性判断
     */
    private boolean judgeLatlngIsInvalid(double latitude, double longitude) {
        // The limits are inclusive: latitude 90 is valid and 90.5 is invalid; longitude -180 is
        // valid and -180.1 is invalid.
        if(latitude < LATITUDE_MIN || latitude > LATITUDE_MAX
                || longitude < LONGITUDE_MIN || longitude > LONGITUDE_MAX) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The cluster overlay is destroyed before the MapView, and pending KPI tasks are cancelled
        // as the activity goes away.
        mClusterOverlay.onDestroy();
        mapviewStation.onDestroy();
        HouseholdKpiProvider.getInstance().cancelAllTask();
        super.onDestroy();
    }

    /**
     * Only raises the flag; the flag is reset in onResume and in the dialog-close listener.
     */
    private void setToastShow(){
        mIsToastShow = true;
    }
    @Override
    public void onClusterClick(Marker marker, List<DomainClusterMarkerInfo> clusterItems) {
        marker.getObject();
        // Markers titled with the fixed cluster title are groups: the camera pans to the marker
        // and zooms in one level when the pan finishes. Any other marker opens its info window.
        if ("聚合点".equals(marker.getTitle())) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    aMap.animateCamera(CameraUpdateFactory.zoomIn());
                }

                // An interrupted pan does nothing, so no zoom follows it.
                @Override
                public void onCancel() {

                }
            });
        } else {
            marker.showInfoWindow();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on each call rather than reused.
        View inforWindow = LayoutInflater.from(mContext).inflate(R.layout.household_overview_station_infowin, null);
        // The marker's object is assumed to be a Cluster whose single station is a
        // HouseholdStationInfo.
        Cluster cluster = (Cluster)marker.getObject();
        final HouseholdStationInfo info = (HouseholdStationInfo)cluster.getSingleStationInfo();
        TextView tvTodayPower = (TextView)inforWindow.findViewById(R.id.tv_today_power);
        TextView tvTodayPowerUnit = (TextView)inforWindow.findViewById(R.id.tv_today_power_unit);
        TextView tvCurrentPower = (TextView)inforWindow.findViewById(R.id.tv_current_power);
        TextView tvCurrentPowerUnit = (TextView)inforWindow.findViewById(R.id.tv_current_power_unit);
        TextView tvStationDetail = (TextView)inforWindow.findViewById(R.id.tv_station_detail);
        String[] arrDayPower = NumberFormatPresident.numberFormatArray(info.getTodayPower(), "###,##0.00", "");
        tvTodayPower.setText(arrDayPower[0]);
        tvTodayPowerUnit.setText(info.getTodayPower() == Double.MIN_VALUE ? "" : arrDayPower[1] + "kWh");
        String[] arrCurrentPower = NumberFormatPresident.numberFormatArray(info.getCurrentPower(), "###,##0.00", "");
        tvCurrentPower.setText(arrCurrentPower[0]);
        tvCurrentPowerUnit.setText(info.getCurrentPower() == Double.MIN_VALUE ? "" : arrCurrentPower[1] + "kW");
        // 电站详情
        tvStationDetail.setTag(info);
        tvStationDetail.setOnClickListener(this);
        return inforWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a complete view, so no separate contents are supplied.
        return null;
    }

    /**
     * Walks the view tree depth first. Every view that is not an EditText gets a touch listener
     * that closes the soft keyboard and returns false, so the touch is still handled normally;
     * text fields keep the keyboard. Child views of every ViewGroup are visited recursively.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    Utils.closeSoftKeyboard(HouseholdOverviewActivity.this);
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {

                View innerView = ((ViewGroup)view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * 处理IP列表
     *
     * @param ipList
     */
    private void handleIpList(ArrayList<String> ipList) {
        // 设置Plantlist初始数量
        if ((ipList == null) || (ipList.size() == 0)) {
            // With no configured IP the empty state is shown, total_ips stays 0 and no request is
            // sent.
            setEmptyView(true);
            return;
        }

        tvTag.setText(R.string.stations_loading);
        setEmptyView(false);
        // total_ips is set before any request, so reply counting compares against the full number
        // of IPs.
        total_ips = ipList.size();
        // 获取站点信息
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("userName", LocalData.getInstance().getLoginUserName());
        if ((!mCustomProgressDialogManager.isShowing()) && (mCustomProgressDialogManager != null)) {
            mCustomProgressDialogManager.show();
        }
        for (int i = 0; i < ipList.size(); i++) {
            Message msg = new Message();
            // Each request carries its index in arg1, and relationShip records the IP under that
            // index; for IPs [A, B], A is key 0 and B is key 1.
            msg.arg1 = i;
            relationShip.put(i, ipList.get(i));
            if ((!mCustomProgressDialogManager.isShowing()) && (mCustomProgressDialogManager != null)) {
                mCustomProgressDialogManager.show();
            }
            // The raw IP is turned into a URL by Utils.generateUrlWithHttp before the plant-list
            // request.
            boolean ret = provider.requestPlantList(mHandler, Utils.generateUrlWithHttp(ipList.get(i)), msg, extra);
            mCustomProgressDialogManager.plus();
            // A request that cannot be sent counts as both finished and failed; when every IP
            // fails this way the count label shows "...".
            if (!ret) {
                count_list++;
                failed_count_list++;
                if (failed_count_list == ipList.size()) {
                    tvTagUnknown();
                }
                mCustomProgressDialogManager.decrease();
            }
        }
    }

    // 设置电站数量不可知
    private void tvTagUnknown() {
        // Shows the station count label with "..." when the number cannot be known.
        tvTag.setText(getResources().getString(R.string.plant_counts) + ":" + "...");
    }

    /**
     * 处理电站地址列表返回信息
     *
     * @param plantList
     * @param arg1
     */
    private void handlePlantList(PlantList plantList, int arg1) {
        // Plant lists that carry a version are kept for the version check in handleTotalList.
        if ((plantList != null) && !(TextUtils.isEmpty(plantList.getVersion()))) {
            plantLists.add(plantList);
        }

        // A reply without a version marks its IP as unsupported for real-time mode, and its
        // stations are not added.
        if (TextUtils.isEmpty(plantList.getVersion())) {
            recordIp(arg1);
            return;
        }
        HouseholdStationInfo info;
        // Stations are converted only from OK replies with a non-empty station array.
        if ((plantList != null) && (plantList.getStationList() != null) && (plantList.getStationList().length != 0) && (ServerRet.OK == plantList.getmRetCode())) {
            // 一个IP对应的站点类
            for (PlantList.MaintainStationBean stationInfo : plantList.getStationList()) {
                info = new HouseholdStationInfo();
                info.setStationName(stationInfo.getStationName());
                info.setsId(stationInfo.getsId());
                // 装机容量MW,如果NO CALCULATE 肯定要传进来
                if (stationInfo.getInstallCapacity() == Double.MIN_VALUE) {
                    info.setInstallCapacity(stationInfo.getInstallCapacity());
                } else {
                    info.setInstallCapacity(stationInfo.getInstallCapacity() * 1000);
                }
                // 经纬度
                info.setLongitude(stationInfo.getLongitude());
                info.setLatitude(stationInfo.getLatitude());
                // 日发电量，单位度 如果NO CALCULATE
                info.setTodayPower(stationInfo.getTodayPower());
                // The station's IP is taken from relationShip using the index echoed in arg1; a
                // failure is logged and leaves the IP unset.
                try {
                    // IP地址
                    info.setJiankongIp(relationShip.get(arg1));
                } catch (Exception e) {
                    Log.i(TAG, e.getMessage());
                }
                // 当前功率 如果NO CALCULATE 肯定要传进来
                info.setCurrentPower(stationInfo.getCurrentPower());
                // Added straight into mStationInfos; they appear once handleTotalList sorts the
                // list and notifies the adapter.
                mStationInfos.add(info);
            }
        }
    }

    /**
     * 处理站点列表
     *
     * @param stationInfos
     */
    private void handleTotalList(List<HouseholdStationInfo> stationInfos) {
        // 设置站点数为【0】
        if (total_ips == 0) {
            // When no IP was queried the count shows 0 and nothing else is refreshed.
            tvTag.setText(getResources().getString(R.string.plant_counts) + ":" + "0");
        } else {
            // A plant list whose version compares at or above the first string and below the
            // second is skipped; every other list contributes its IP to newVersionIps.
            for (PlantList plantList : plantLists) {
                try {
                    if (Utils.versionCompare(plantList.getVersion(), "eSCS910V100R003C00") >= 0
                            && Utils.versionCompare(plantList.getVersion(), "eSCS910V100R003C00SPC200") < 0) {
                        continue;
                    }
                    newVersionIps.add(relationShip.get(plantList.getmUserDefinedMessage().arg1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The alarm summary is shown and requested only when every versioned plant list
            // qualified; with three versioned lists and one skipped, the sizes are 3 and 2, so it
            // stays hidden and no alarm request is sent.
            if(plantLists.size() == newVersionIps.size()) {
                importerAlarmNums = 0;
                normalAlarmNums = 0;
                noticeAlarmNums = 0;
                alarmContainer.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                if ((mCustomProgressDialogManager != null) && (!mCustomProgressDialogManager.isShowing())) {
                    mCustomProgressDialogManager.show();
                }
                Map<String, String> extra = new HashMap<String, String>();
                extra.put("userName", LocalData.getInstance().getLoginUserName());
                for (String ip : newVersionIps) {
                    // Each alarm request is answered as message 2 and summed by
                    // HandleDeviceNumReturn.
                    boolean ret = AlarmMgrImpl.getInstance().requestAlarmNum(mHandler, Utils.generateUrlWithHttp(ip), extra);
                    mCustomProgressDialogManager.plus();
                    if (!ret) {
                        mCustomProgressDialogManager.decrease();
                    }
                }
            } else {
                alarmContainer.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
            // Cleared so the next round starts without this round's plant lists.
            plantLists.clear();
            // The merged list is sorted, shown, counted, plotted and indexed for search, as the
            // ordinary-mode handler does.
            Collections.sort(stationInfos, mComparator);
            mAdapter.notifyDataSetChanged();
            Log.i(TAG, "handler mStationInfos:" + stationInfos);
            tvTag.setText(getResources().getString(R.string.plant_counts) + ":" + stationInfos.size());
            addMarkersToMap(stationInfos);
            // 计算搜索字母键盘
            ContactsHelperHousehold.getInstance().startLoadContacts(stationInfos);
        }
    }

    /**
     * 设置空列表样式
     *
     * @param isEmpty
     */
    private void setEmptyView(boolean isEmpty) {
        LinearLayout emptyView = (LinearLayout)findViewById(R.id.ll_empty);
        // The empty state hides the map, search box and view switches; in real-time mode it also
        // hides the alarm summary.
        if (isEmpty) {
            if (isRealTime) {
                alarmContainer.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.VISIBLE);
            tvTag.setVisibility(View.INVISIBLE);
            svSearch.setVisibility(View.INVISIBLE);
            ivSwitchToList.setVisibility(View.INVISIBLE);
            ivSwitchToMap.setVisibility(View.INVISIBLE);
            mapviewStation.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            // The count label returns only in map mode, because list mode keeps it hidden.
            if (isShowMap) {
                tvTag.setVisibility(View.VISIBLE);
                // realTimeContainer不需要处理显示隐藏
            }
            svSearch.setVisibility(View.VISIBLE);
            ivSwitchToList.setVisibility(View.VISIBLE);
            ivSwitchToMap.setVisibility(View.VISIBLE);
            mapviewStation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示提示信息
     */
    private void showTips() {
        // One long toast lists every unsupported IP of the round between the two resource strings;
        // nothing is shown when none was recorded.
        if (invalidIp.length() != 0) {
            Toast.makeText(this, getResources().getString(R.string.access_station) + invalidIp.toString()
                    + getResources().getString(R.string.not_support_realtime_mode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 记录无效IP
     *
     * @param arg1
     */
    private void recordIp(int arg1) {
        // Builds a comma-separated list: recording A and then B gives "A, B".
        try {
            if (invalidIp.length() != 0) {
                invalidIp.append(", " + relationShip.get(arg1));
            } else {// 第一次添加
                invalidIp.append(relationShip.get(arg1));
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 10001, the missing-permission dialog appears if any requested
        // permission was denied or the location permissions are still not granted.
        if (requestCode == 10001) {
            if (!PermissionUtils.verifyPermissions(grantResults) || !PermissionUtils.verifyPermissions(this, PermissionUtils.locationPermissions)) {
                // 进入设置-权限界面
                PermissionUtils.showMissingPermissionDialog(this);
            }
        }
    }
}
