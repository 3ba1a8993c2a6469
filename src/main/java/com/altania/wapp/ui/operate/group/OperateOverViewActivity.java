/*
 * Drives the group home screen: onResume, or opening or leaving a domain, calls requestData, which
 * sends a batch of asynchronous requests whose results return through mHandler to the
 * MessageListener fields. Each listener updates views and lowers the progress-dialog counter that
 * was raised when its request was sent. The two station responses are merged only after both
 * arrive (mapLoadingFlag), then copied, ordered and handed to the list, both map fragments and the
 * search helper. The weather marquee waits the same way for stations and temperatures (mIsAll),
 * while domainIdHistory and domainNameHistory hold the drill-down path.
 */
package com.altania.wapp.ui.operate.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.altania.wapp.business.group.GroupConstruct;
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
import com.altania.wapp.platform.util.permissions.PermissionUtils;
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
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as click listener for both the function grid and the station grid, the toolbar and map
 * buttons, and touch listener for the station grid; onItemClick and onTouch tell the views apart
 * by id.
 */
public class OperateOverViewActivity extends FragmentActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Column count of the function grid; initGridView pads its items to a multiple of this so the
     * last row is always full.
     */
    private static final int GRIDVIEW_NUMCOLUMNS = 3;
    private static final String TAG = "OperateOverViewActivity";
    private GroupCenterInfo mCenterInfo;
    private TextView mTitle;
    private ImageView ivBack;
    private MarqueeText mMarqueeTextView;
    private GridView gridView;
    private ImageView mapSwitch;
    private GridView maplist;
    private ImageView mIvScreen;
    /**
     * True while the station list is maximized; switchScreenList restores the saved sizes only
     * when turning this off, so they have always been written by an earlier maximize.
     */
    private boolean mIsScreenList;
    private LinearLayout llytRunningDays;
    /**
     * Sizes saved just before maximizing the list and written back when it shrinks.
     */
    private int mOldWidthOfScreen;
    private int mOldHeightOfScreen;
    private int mOldHeightOfList;
    private OperateOverViewAdapter mOperateOverViewAdapter;
    private MapGridViewAdapter mapGridViewAdapter;
    /**
     * Merged result: regular stations first, then household ones, each part sorted with
     * listDescSort; rebuilt from scratch once both station responses are in.
     */
    private List<StationInfo> mStationList = new ArrayList<StationInfo>();
    /**
     * Household stations converted from the household list response; filled only while the root
     * domain is shown.
     */
    private List<StationInfo> mHouseHold = new ArrayList<StationInfo>();
    /**
     * Stations and domain points from the group station response.
     */
    private List<StationInfo> mNormal = new ArrayList<StationInfo>();
    /**
     * Ordered list actually on screen: domains, then online, building and other stations. It is
     * also what the search box restores when emptied and what both map fragments receive.
     */
    private List<StationInfo> mArr2List;
    /**
     * Latest temperature entries; starts as an empty array so spliceStationInfo can loop over it
     * before any response.
     */
    private StationTemperature[] mStationTemperatures = new StationTemperature[0];
    private ImageView mPlantMenu;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private SvrVarietyLocalData mLocalData;
    private IGroupKpiProvider kpiProvider;
    /**
     * Index of the fulfilment-ratio and statistics tiles in the function grid, or -1 when the user
     * lacks that right; both are passed to OperateOverViewAdapter.
     */
    protected int positionRate = -1;
    protected int positionCount = -1;
    /**
     * Rendezvous flag for the marquee: whichever of setMapMaker and getWeatherInfo calls
     * setStationWeatherInfo first only sets it, and the second call builds the text.
     */
    private boolean mIsAll = false;
    private String url;
    private Context mContext;
    /**
     * Cleared when a domain is opened and set again in setMapMaker, so a second domain tap is
     * ignored until the new domain's station list has been drawn.
     */
    private boolean itemCanClick = true;
    /**
     * Shared comparator; listDescSort sets it to descending before every sort.
     */
    private StationInfoComparator comparator = new StationInfoComparator();
    /**
     * Set by setToastShow when a request cannot be sent or returns an error; cleared in onResume,
     * in resetData and when the progress dialog behind closes.
     */
    private boolean mIsToastShow = false;
    private ImageView mChangeMap;
    /**
     * True shows the AMap fragment, false the Google map fragment; replaced in onCreate by the
     * result of Utils.isZh before the first fragment is shown.
     */
    private boolean isAMapShow = true;
    /**
     * Tags under which the fragments are added, letting initFragment find fragments the
     * FragmentManager re-attached after recreation instead of adding duplicates.
     */
    private String mAMapTag = "amapTag";
    private String mGMapTag = "gmapTag";
    public AMapFragment mAMapFragment;
    public GoogleMapFragment mGoogleFragment;
    private MessageHandler mHandler = new MessageHandler();
    private FragmentManager mFragmentManager;
    /**
     * Rendezvous flag for the two station responses when the household list is also requested: the
     * first response only sets it, the second merges both lists and draws the map. Reset to false
     * before each new round of requests.
     */
    private boolean mapLoadingFlag = false;
    /**
     * Number of domain points (type 1) in the last list built by arr2List; subtracted from the
     * entry count when showing the station count.
     */
    private int domainNum = 0;
    private LinearLayout llytTip;
    private TextView tvTip;
    /**
     * Timer and its single pending task that hide the map-switch tip after three seconds; a new
     * tip cancels the previous task.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private MainMenuPopupWindow mPopupWindow;
    private LocalData mInstance;
    public static String KEY_DOMAINID = "domainId";
    private SearchView mSearchView;
    /**
     * Copies made in setMapMaker; spliceStationInfo matches temperature entries against these by
     * station id.
     */
    private StationInfo[] mStationInfosMap;
    /**
     * App version code read in onCreate; the same threshold chooses the update manager both there
     * and in the exit dialog.
     */
    private int versioncode;

    // 域导航的历史记录及当前所选域
    private ArrayList<String> domainIdHistory = new ArrayList<String>();
    /**
     * Kept parallel to domainIdHistory: gets the root name from the first group-info response and
     * one name per domain opened, so the same index in both lists refers to the same domain.
     */
    private ArrayList<String> domainNameHistory = new ArrayList<String>();
    /**
     * Empty for the root domain; sent as domainId in every request and checked by the household
     * listener to decide whether household stations are kept.
     */
    private String currentDomainId = "";
    private String currentDomainName = "";
    /**
     * Value from the latest group-info response; onItemClick passes the current domain name only
     * when this equals "false", otherwise the generic group label.
     */
    private String isGroup = "true";

    /**
     * Group-info result: setGroupRunDay checks the return code, getGroupInfoParams does not.
     * decrease runs even for another payload type, so every request sent still lowers the dialog
     * counter once.
     */
    private MessageListener mGroupInfoListener = new MessageListener(2601) {

        @Override
        public void onMesageReceive(Message message) {
            Log.d(TAG, "GROUP_MSG_GROUP_INFO");
            if (message.obj instanceof GroupInfoKpi) {
                GroupInfoKpi entity = (GroupInfoKpi) message.obj;
                getGroupInfoParams(entity);
                setGroupRunDay(entity);
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    /**
     * Only an OK response replaces mNormal; on error it keeps what requestData left, which is
     * empty, so the map is still rebuilt, with household stations only.
     */
    private MessageListener mStationInfoListener = new MessageListener(2613) {
        @Override
        public void onMesageReceive(Message message) {
            Log.d(TAG, "GROUP_MSG_STATION_INFO");
            if (message.obj instanceof StationInfoList) {
                StationInfoList entity = (StationInfoList) message.obj;
                if (ServerRet.OK == entity.getRetCode()) {
                    Log.i(TAG, "parse StationInfoList start");
                    mNormal.clear();
                    mNormal.addAll(Arrays.asList(entity.getStationArray()));
                }
            }
            // The versions are compared number by number. The same test in initMapData
            // decides whether the household list is requested, so both must agree on whether a
            // second station response is coming.
            if (mLocalData.getSrvVersion() != null
                    && Utils.srvVersionCompare(mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {// 判断前后服务端版本
                // First of the two station responses: just mark it and wait for the household
                // listener.
                if (!mapLoadingFlag) {
                    mapLoadingFlag = true;
                } else {
                    // Second response: rebuild from scratch. For example 3 regular and 2 household
                    // stations give 5 entries, the 3 regular ones first, each group sorted by the
                    // comparator.
                    mStationList.clear();
                    listDescSort(mNormal);
                    mStationList.addAll(mNormal);
                    listDescSort(mHouseHold);
                    mStationList.addAll(mHouseHold);
                    setMapMaker(mStationList);
                }
            } else {
                // On older servers no household request was sent, so the map is drawn at once;
                // mStationList is rebuilt from sorted mNormal on each reply.
                mStationList.clear();
                listDescSort(mNormal);
                mStationList.addAll(mNormal);
                setMapMaker(mStationList);
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    private MessageListener mGroupPandectListener = new MessageListener(2602) {
        @Override
        public void onMesageReceive(Message message) {
            Log.d(TAG, "GROUP_MSG_POWER_PANDECT");
            // The fulfilment ratio is passed to the adapter and redrawn whatever the return code,
            // while setGroupPower checks the code before writing the power value.
            if (message.obj instanceof GroupPowerPandect) {
                setGroupPower((GroupPowerPandect) message.obj);
                mOperateOverViewAdapter
                        .setCircleWavyProgress(((GroupPowerPandect) message.obj)
                                .getFulfilmentRatio());
                mOperateOverViewAdapter.notifyDataSetChanged();
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    private MessageListener mStationTmpListener = new MessageListener(2616) {
        @Override
        public void onMesageReceive(Message message) {
            Log.d(TAG, "GROUP_STATIONTEMPERATURE_LIST_DATA");
            if (message.obj instanceof StationTemperatureList) {
                StationTemperatureList entity = (StationTemperatureList) message.obj;
                getWeatherInfo(entity);
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    private MessageListener mGroupCenterInfoListener = new MessageListener(2617) {
        @Override
        public void onMesageReceive(Message message) {
            Log.d(TAG, "GROUP_CENTER_INFO");
            // Both fragments get the center info so switching maps needs no new request; they
            // already exist because initFragment runs in onCreate.
            if (message.obj instanceof GroupCenterInfo) {
                mCenterInfo = (GroupCenterInfo) message.obj;
                mAMapFragment.setCenterInfoData(mCenterInfo);
                mGoogleFragment.setCenterInfoData(mCenterInfo);
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    private MessageListener mHouseHoldStationListListener = new MessageListener(2902) {

        @Override
        public void onMesageReceive(Message message) {
            Log.d(TAG, "HOUSEHOLD_STATION_LIST");
            if (message.obj instanceof HouseholdStationInfoList) {
                HouseholdStationInfoList mHouseholdStationInfoList = (HouseholdStationInfoList) message.obj;
                if (ServerRet.OK == mHouseholdStationInfoList.getRetCode()) {
                    // A non-OK code or null station array leaves mHouseHold as cleared by
                    // requestData, yet the rendezvous below still runs so the map can be drawn.
                    if (null != mHouseholdStationInfoList.getStationList()) {
                        // 只有最顶级域的时候才显示分布式电站
                        if (TextUtils.isEmpty(currentDomainId)) {
                            mHouseHold.clear();
                            mHouseHold.addAll(convertHouseHoldStationData(Arrays
                                    .asList(mHouseholdStationInfoList
                                            .getStationList())));
                        }
                    }
                }
            }

            // Same two-response rendezvous as in mStationInfoListener; whichever listener runs
            // second builds the merged list and draws the map.
            if (!mapLoadingFlag) {
                mapLoadingFlag = true;
            } else {
                mStationList.clear();
                listDescSort(mNormal);
                mStationList.addAll(mNormal);
                listDescSort(mHouseHold);
                mStationList.addAll(mHouseHold);
                setMapMaker(mStationList);
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    private MessageListener mGroupTicketListener = new MessageListener(2605) {

        @Override
        public void onMesageReceive(Message message) {
            if (message.obj instanceof GroupTicket) {
                GroupTicket entity = (GroupTicket) message.obj;
                // On success the ticket data goes to the grid adapter and the grid is redrawn; on
                // failure only the failure flag is set.
                if (ServerRet.OK == entity.getRetCode()) {
                    Log.i(TAG, "parse GroupTicket start");
                    mOperateOverViewAdapter.setGropTicket(entity);
                    mOperateOverViewAdapter.notifyDataSetChanged();
                } else {
                    Log.i(TAG, "request GroupTicket failed");
                    setToastShow();
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    private MessageListener mLogUploadListener = new MessageListener(2801) {
        @Override
        public void onMesageReceive(Message message) {
            if (message.obj instanceof LogUpLoadRetMsg) {
                LogUpLoadRetMsg entity = (LogUpLoadRetMsg) message.obj;
                ServerRet retCode = entity.getRetCode();
                if (ServerRet.OK == retCode) {
                    Log.i(TAG, "upload log success");
                    // Records 1 for a successful upload and 2 for a failed one through LocalData.
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                } else {
                    Log.i(TAG, "upload log failed");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    private MessageListener mTimeZoneRetMsgListener = new MessageListener(2951) {
        @Override
        public void onMesageReceive(Message message) {
            Log.i(TAG, "onMesageReceive");
            if (message.obj instanceof TimeZoneRetMsg) {
                TimeZoneRetMsg entity = (TimeZoneRetMsg) message.obj;
                if (ServerRet.OK == entity.getRetCode()) {
                    // The returned zone is stored globally and used by later requests to convert
                    // the phone time with Utils.timeMobileToServer; on failure Integer.MIN_VALUE
                    // is stored instead.
                    LocalData.getInstance().setTimeZone(entity.getTimeZone());
                    Log.i(TAG, "TimeZoneRetMsg success");
                } else {
                    Log.i(TAG, "TimeZoneRetMsg failed");
                    LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                }
            }

            mCustomProgressDialogManager.decrease();
        }
    };

    private MessageListener mPowerPandectRetMsgListener = new MessageListener(2604) {
        @Override
        public void onMesageReceive(Message message) {
            Log.i(TAG, "onMesageReceive");
            if (message.obj instanceof GroupConstruct) {
                GroupConstruct entity = (GroupConstruct) message.obj;
                if (ServerRet.OK == entity.getRetCode()) {
                    if (entity != null) {
                        // Sums the four counts, skipping any that are Integer.MIN_VALUE. For
                        // example 2, 5, MIN and 1 give 8. This count is only requested on the node
                        // type tested in initTable; otherwise setMapMaker writes the count.
                        int allValue = 0;
                        if (!Utils.isIntegerMinValue(entity.getBuyingCapacityNum())) {
                            allValue += entity.getBuyingCapacityNum();
                        }
                        if (!Utils.isIntegerMinValue(entity
                                .getInstalledCapacityNum())) {
                            allValue += entity.getInstalledCapacityNum();
                        }
                        if (!Utils.isIntegerMinValue(entity.getPlanCapacityNum())) {
                            allValue += entity.getPlanCapacityNum();
                        }
                        if (!Utils.isIntegerMinValue(entity.getPlaningCapacityNum())) {
                            allValue += entity.getPlaningCapacityNum();
                        }
                        stationCount.setText(allValue + "");
                    } else {
                        stationCount.setText(getResources().getString(
                                R.string.invalid_value));
                    }
                } else {
                    Log.i(TAG, "TimeZoneRetMsg failed");
                    stationCount.setText(getResources().getString(
                            R.string.invalid_value));
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Must run before the first request so every response finds its listener; onDestroy removes
     * them all again.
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
        mHandler.addMessageListener(mPowerPandectRetMsgListener);
    }

    TextView powerValue;
    TextView groupRunDay;
    TextView stationCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_homepage);
        PermissionUtils.checkPermissions(this,
                PermissionUtils.locationPermissions);
        // Version codes above 292 use MyUpdateManager, others UpdateManager; createExitDialog
        // invalidates the matching one by the same test.
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        if (versioncode > 292) {
            MyUpdateManager.getInstance().update(this);
        } else {
            UpdateManager.getInstance().checkAndShow(this);
        }
        mContext = this;
        TextView tvGeneratingCapacity = (TextView) findViewById(R.id.tv_generating_capacity);
        // The resource string is parsed as HTML, so it may carry markup.
        tvGeneratingCapacity.setText(Html
                .fromHtml(getResources().getString(R.string.generating_capacity)));
        powerValue = (TextView) findViewById(R.id.tv_power_value);
        groupRunDay = (TextView) findViewById(R.id.tv_running_days);
        ivBack = (ImageView) findViewById(R.id.iv_actionbar_back);
        ivBack.setOnClickListener(this);
        kpiProvider = GroupKpiProvider.getInstance();
        mLocalData = SvrVarietyLocalData.getInstance();
        // 电站总数
        stationCount = (TextView) findViewById(R.id.tv_station_count);

        // Group server address used for every request in this activity and passed on to household
        // station screens.
        url = mLocalData.getGroupIP();
        initMsgListener();

        // 滚动天气预报信息
        mMarqueeTextView = (MarqueeText) findViewById(R.id.tv_marquee);
        // -1 makes the marquee repeat without end.
        mMarqueeTextView.setMarqueeRepeatLimit(-1);
        mapSwitch = (ImageView) findViewById(R.id.switch_maplist);
        mapSwitch.setOnClickListener(this);
        maplist = (GridView) findViewById(R.id.gv_group_maplist);
        mMapGridList = (LinearLayout) findViewById(R.id.ll_group_maplist);

        // 列表最大化操作
        mIvScreen = (ImageView) findViewById(R.id.iv_screen);
        mIvScreen.setOnClickListener(this);
        llytRunningDays = (LinearLayout) findViewById(R.id.llyt_running_days);
        llytRunningDays.setOnClickListener(this);
        // The running-days row is clickable only while the station list is visible; switchMapMode
        // toggles this.
        llytRunningDays.setClickable(false);
        mPlantMenu = (ImageView) findViewById(R.id.head_menu);
        mPlantMenu.setVisibility(View.VISIBLE);
        mPlantMenu.setImageResource(R.drawable.icon_page_options);
        mPlantMenu.setOnClickListener(this);
        mPopupWindow = new MainMenuPopupWindow(this);
        mTitle = (TextView) findViewById(R.id.actionbar_text);
        // Looked up again and hidden because the root domain has nowhere to go back to;
        // onDomainClick shows it, onBack hides it on return to the root.
        ivBack = (ImageView) findViewById(R.id.iv_actionbar_back);
        ivBack.setVisibility(View.INVISIBLE);
        gridView = (GridView) findViewById(R.id.gv_group_function);
        gridView.setNumColumns(GRIDVIEW_NUMCOLUMNS);
        gridView.setOnItemClickListener(this);
        // Needs mLocalData, set above, to decide which tiles the user's rights allow.
        initGridView();
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        mCustomProgressDialogManager
                .setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
                    @Override
                    public void onBehindDialogClose() {
                        if (mIsToastShow) {
                            Log.d(TAG, "in onBehindDialogClose");
                            mIsToastShow = false;
                        }
                    }
                });
        mInstance = LocalData.getInstance();
        // The upload result arrives through mHandler at mLogUploadListener, which is already
        // registered and uses mInstance, set on the line before.
        new LogUploadHelper(mContext, mInstance, mHandler).logUploadExec();
        mSearchView = (SearchView) findViewById(R.id.sv_station_search);
        initSearchView();
        llytTip = (LinearLayout) findViewById(R.id.llyt_tip);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        mChangeMap = (ImageView) findViewById(R.id.iv_change_map);
        mChangeMap.setOnClickListener(this);
        ivTipClose = (ImageView) findViewById(R.id.iv_tip_close);
        ivTipClose.setOnClickListener(this);
        mFragmentManager = getSupportFragmentManager();
        // initFragment must run before setDefaultFragment and before any center-info or station
        // response, all of which call methods on both fragments.
        isAMapShow = Utils.isZh(this);
        initFragment();
        setDefaultFragment();
        // 将根域存入到数组中
        domainIdHistory.add(currentDomainId);
        PermissionUtils.checkPermissions(this,
                PermissionUtils.savePermissions);
    }

    /**
     * 初始化搜索栏
     */
    private void initSearchView() {
        // Shown expanded so the text field is always visible; focus is cleared further down so the
        // keyboard stays closed until the field is tapped.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setIconified(true);
        mSearchView.onActionViewExpanded();// 默认展开，点击才能写字
        // The query text view has no public accessor, so it is found through the framework id
        // search_src_text; onResume and resetData use the same lookup to empty it.
        int id = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(id);
        textView.setTextColor(getResources().getColor(
                R.color.textview_text_group_homepage_item_tvcolor));
        textView.setTextSize(15);
        textView.setHintTextColor(getResources().getColor(R.color.COLOR_737373));
        // The rest of the styling reads private SearchView fields by reflection; a missing field
        // or unexpected type lands in the catch, leaving the default look.
        try {
            // --拿到字节码
            Class<?> argClass = mSearchView.getClass();
            // --指定某个私有属性
            Field mSearchHintIcon = argClass
                    .getDeclaredField("mSearchHintIcon");
            // --丢掉私有属性
            mSearchHintIcon.setAccessible(true);
            Object mSearchHintIconObject = mSearchHintIcon.get(mSearchView);
            // Depending on the SearchView implementation the hint-icon field holds either a
            // drawable or an ImageView, so both forms are handled.
            if (mSearchHintIconObject instanceof BitmapDrawable) {
                mSearchHintIcon.set(mSearchView,
                        (BitmapDrawable) getResources().getDrawable(
                                R.drawable.icon_search));
            } else {
                ((ImageView) mSearchHintIconObject)
                        .setImageResource(R.drawable.icon_search);
            }

            Field mSearchPlate = argClass.getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            LinearLayout searchPlate = (LinearLayout) mSearchPlate
                    .get(mSearchView);
            TableLayout.LayoutParams searchPlatetableParams = new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT);
            // The negative left margin pulls the search plate toward the start edge.
            searchPlatetableParams.setMargins(-15, 0, 0, 0);
            searchPlatetableParams.gravity = Gravity.CENTER_VERTICAL;
            searchPlate.setLayoutParams(searchPlatetableParams);
            searchPlate.setBackground(getResources().getDrawable(
                    R.drawable.search_bordershape));
            Field mCloseButton = argClass.getDeclaredField("mCloseButton");
            mCloseButton.setAccessible(true);
            // --设置值
            ImageView imgview = (ImageView) mCloseButton.get(mSearchView);
            imgview.setImageResource(R.drawable.icon_clear);
        } catch (Exception e) {
            Log.e(TAG, "set searchview param", e);
        }
        mSearchView.setFocusable(false);
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query restores the ordered list. Otherwise ContactsHelperStationInfo, loaded from
                // mArr2List in setMapMaker, returns matches that are sorted with the descending
                // comparator rather than in the domain and state order of arr2List.
                newText = newText.trim();
                if (TextUtils.isEmpty(newText)) {
                    mapGridViewAdapter.setData(mArr2List);
                    mapGridViewAdapter.notifyDataSetChanged();
                } else {
                    ContactsHelperStationInfo.getInstance().parseQwertyInputSearchContacts(
                            newText);
                    List<StationInfo> arrayList = ContactsHelperStationInfo.getInstance()
                            .getSearchContacts();
                    listDescSort(arrayList);
                    mapGridViewAdapter.setData(arrayList);
                    mapGridViewAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting hides the keyboard and drops focus; results already follow each text
                // change.
                if (mSearchView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                    }
                    mSearchView.clearFocus();
                }
                return true;
            }
        });
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        // Reuses fragments found by tag, which exist after the activity is recreated; otherwise
        // creates new ones that setDefaultFragment adds on first show.
        Fragment aFragment = mFragmentManager.findFragmentByTag(mAMapTag);
        if (aFragment != null) {
            mAMapFragment = (AMapFragment) aFragment;
        } else {
            mAMapFragment = new AMapFragment();
        }
        Fragment gmapFragment = mFragmentManager.findFragmentByTag(mGMapTag);
        if (gmapFragment != null) {
            mGoogleFragment = (GoogleMapFragment) gmapFragment;
        } else {
            mGoogleFragment = new GoogleMapFragment();
        }
    }

    private void setDefaultFragment() {
        // Adds the chosen fragment into flty_content on first use and otherwise just shows it,
        // hiding the other if added. Fragments are hidden rather than removed, so each keeps its
        // data; the button icon shows the map a tap would switch to.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (isAMapShow) {
            if (!mAMapFragment.isAdded()) {
                transaction.add(R.id.flty_content, mAMapFragment, mAMapTag).show(mAMapFragment);
            } else {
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
            } else {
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
     * 初始化request
     */
    private void initTable(HashMap<String, String> requestHashMap) {
        Log.i(TAG, "request groupkpi group_info");
        // Puts a freshly computed server time into the request map that requestData passes to all
        // its requests, overwriting the value set there.
        requestHashMap.put("statisticTime", String.valueOf(Utils
                .timeMobileToServer(System.currentTimeMillis(), LocalData
                        .getInstance().getTimeZone())));
        boolean flag = kpiProvider.requestGroupKpi(GroupReqType.GROUP_INFO,
                mHandler, url, requestHashMap);

        // Each request raises the dialog counter once. When the request could not be sent no
        // response will come, so the counter is lowered at once to keep it balanced.
        mCustomProgressDialogManager.plus();

        if (!flag) {
            Log.i(TAG, "request groupkpi group_info error");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        Log.i(TAG, "request groupkpi group_power_pandect");
        flag = kpiProvider.requestGroupKpi(GroupReqType.GROUP_POWER_PANDECT,
                mHandler, url, requestHashMap);
        mCustomProgressDialogManager.plus();
        if (!flag) {
            Log.i(TAG, "request groupkpi group_power_pandect error");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
        // Construct data is requested only on this node type, and only then does
        // mPowerPandectRetMsgListener set the station count.
        if (LocalData.getInstance().getIs930Node()) {
            flag = kpiProvider.requestGroupKpi(GroupReqType.GROUP_CONSTRUCT, mHandler, url,requestHashMap);
            mCustomProgressDialogManager.plus();
            if (!flag) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
            }
        }
    }

    /**
     * 获取地图气温
     */
    private void initTemperature(HashMap<String, String> requestHashMap) {
        Log.i(TAG, "request groupkpi group_stationtemperature_list_data");
        boolean flag = kpiProvider.requestGroupKpi(
                GroupReqType.GROUP_STATIONTEMPERATURE_LIST_DATA, mHandler, url,
                requestHashMap);

        // Raised for the temperature request; mStationTmpListener lowers it on response.
        mCustomProgressDialogManager.plus();
        if (!flag) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_stationtemperature_list_data error");
        }
    }

    /**
     * 设置发电量
     *
     * @param entity
     */
    private void setGroupPower(GroupPowerPandect entity) {
        if (ServerRet.OK == entity.getRetCode()) {
            Log.i(TAG, "parse GroupPowerPandect start");
            // Formats the product power with pattern ###.00 and joins the first two parts returned
            // into one string.
            String[] arr = NumberFormatPresident.numberFormatArray(entity.getProductPower(),
                    "###.00");
            String value = arr[0] + arr[1];
            powerValue.setText(value);
        } else {
            Log.i(TAG, "request GroupPowerPandect failed");
            setToastShow();
        }
    }

    /**
     * 获取域的基本信息的参数
     *
     * @param entity
     */
    private void getGroupInfoParams(GroupInfoKpi entity) {
        // Title and the root entry of domainNameHistory are set only from the first response after
        // start, so later responses, such as those for a sub-domain, leave them alone. Every
        // response stores the server address with the group name in the database, whatever its
        // return code.
        final String groupName = WappLanguage.getGroupName(entity);
        isGroup = entity.getIsGroup();
        if (0 == domainNameHistory.size()) {
            domainNameHistory.add(groupName);
            currentDomainName = groupName;
            mTitle.setText(groupName);
        }
        AppDatabaseImpl.getInstance().addServerInfoItem(
                new ServerInfoItem(System.currentTimeMillis(), LocalData
                        .getInstance().getServerAddress(), groupName));
    }

    /**
     * 设置运行天数
     */
    private void setGroupRunDay(GroupInfoKpi entity) {
        if (ServerRet.OK == entity.getRetCode()) {
            Log.i(TAG, "parse GroupInfoKpi start");
            // Run days are shown with thousands grouping and no decimals.
            String str = NumberFormatPresident.numberFormat(entity.getGroupRunDay(), "###,###");
            groupRunDay.setText(str);
        } else {
            Log.i(TAG, "request GroupInfoKpi failed");
            setToastShow();
        }
    }

    private void initGridView() {
        List<GridContentItem> gridContentItems = new ArrayList<GridContentItem>();
        // Each tile appears when the user has its specific right or the general APP_CENTRALIZED
        // right, judged by getIP returning a non-empty address.
        if (!TextUtils.isEmpty(mLocalData
                .getIP(AuthRightType.WAPP_APP_CENTRALIZED_PRODUCT_POWER))
                || !TextUtils.isEmpty(mLocalData
                .getIP(AuthRightType.APP_CENTRALIZED))) {
            gridContentItems.add(new GridContentItem(
                    R.drawable.icon_operate_day_power, getResources()
                    .getString(R.string.title_power_statistics),
                    GroupDaySendPower.class));
        }

        if (!TextUtils.isEmpty(mLocalData
                .getIP(AuthRightType.WAPP_APP_CENTRALIZED_FULLFILMENT_RATIO))
                || !TextUtils.isEmpty(mLocalData
                .getIP(AuthRightType.APP_CENTRALIZED))) {
            gridContentItems.add(new GridContentItem(0, getResources()
                    .getString(R.string.power_rate),
                    PowerPlanApprochActivity.class));
            // Remembers where this tile landed, since tiles before it may be missing.
            positionRate = gridContentItems.size() - 1;
        }

        if (!TextUtils.isEmpty(mLocalData
                .getIP(AuthRightType.WAPP_APP_CENTRALIZED_PR))
                || !TextUtils.isEmpty(mLocalData
                .getIP(AuthRightType.APP_CENTRALIZED))) {
            gridContentItems.add(new GridContentItem(
                    R.drawable.icon_operate_staion_pr, getResources()
                    .getString(R.string.station_pr), PlantPRActivity.class));
        }

        if (!TextUtils.isEmpty(mLocalData
                .getIP(AuthRightType.WAPP_APP_CENTRALIZED_TICKET))
                || !TextUtils.isEmpty(mLocalData
                .getIP(AuthRightType.APP_CENTRALIZED))) {
            gridContentItems.add(new GridContentItem(0, getResources()
                    .getString(R.string.operate_statistics),
                    StatisticsMainActivity.class));
            positionCount = gridContentItems.size() - 1;
        }

        if (!TextUtils.isEmpty(mLocalData
                .getIP(AuthRightType.WAPP_APP_CENTRALIZED_ENVIRONMENT))
                || !TextUtils.isEmpty(mLocalData
                        .getIP(AuthRightType.APP_CENTRALIZED))) {
            gridContentItems.add(new GridContentItem(R.drawable.icon_operate_energy_conservation, getResources()
                    .getString(R.string.energy_conservation), EnergyConservationActivity.class));
        }

        /**
         *3列布局，总数对3求余，如果结果不为0，就填 3-连余 个空行。
         */
        int lastChild = gridContentItems.size() % GRIDVIEW_NUMCOLUMNS;
        if (0 != lastChild) {
            for (int i = 0; i < GRIDVIEW_NUMCOLUMNS - lastChild; i++) {
                gridContentItems.add(new GridContentItem(0, "", null));
            }
        }
        mOperateOverViewAdapter = new OperateOverViewAdapter(positionRate,positionCount, this, gridContentItems);
        gridView.setAdapter(mOperateOverViewAdapter);
    }

    private void initTitle(HashMap<String, String> requestHashMap) {
        Log.i(TAG, "request groupkpi group_info");
        // Sends the same group-info request type as initTable; each reply goes to
        // mGroupInfoListener and lowers the counter once.
        boolean flag = kpiProvider.requestGroupKpi(GroupReqType.GROUP_INFO, mHandler, url,
                requestHashMap);
        mCustomProgressDialogManager.plus();
        if (!flag) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_info error");
        }
    }

    private void initMapData(HashMap<String, String> requestHashMap) {
        // Station info and center info are always requested; the household list only on servers
        // passing the version check, matching the rendezvous in the two station listeners.
        boolean flag = kpiProvider.requestGroupKpi(GroupReqType.GROUP_STATION_INFO, mHandler, url, requestHashMap);
        mCustomProgressDialogManager.plus();
        if (!flag) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestGroupStationInfo error");
        }
        flag = kpiProvider.requestGroupKpi(GroupReqType.GROUP_CENTER_INFO, mHandler, url, requestHashMap);
        mCustomProgressDialogManager.plus();
        if (!flag) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestGroupCenterInfo error");
        }
        if (mLocalData.getSrvVersion() != null
                && Utils.srvVersionCompare(mLocalData.getSrvVersion(), "IES3.0.0") >= 0) {
            // The household request also carries the login user name.
            flag = HouseholdKpiProvider.getInstance().requestCountKpi(
                    HouseholdReqType.HOUSEHOLD_STATION_LIST, mHandler,
                    url, LocalData.getInstance().getLoginUserName(),
                    requestHashMap);
            mCustomProgressDialogManager.plus();
            if (!flag) {
                setToastShow();
                mCustomProgressDialogManager.decrease();
                Log.i(TAG, "initMapData RequestHouseHoldStationInfo error");
                // No household reply will come, so the normal station reply draws the map alone.
                mapLoadingFlag = true;
            }
        }
    }

    /**
     * 转化请求结果
     *
     * @param householdStationInfoList 分布式电站
     * @return 结果
     */
    private List<StationInfo> convertHouseHoldStationData(List<HouseholdStationInfo> householdStationInfoList) {
        // Null entries are skipped. Each entry becomes a StationInfo marked as household, with
        // type 2 and radius 0.0, so arr2List treats it as a station and onclickStationJump opens
        // it in SingleStationActivity.
        List<StationInfo> list = new ArrayList<StationInfo>();
        for (HouseholdStationInfo item : householdStationInfoList) {
            if (null != item) {
                StationInfo station = new StationInfo();
                station.setHouseHoldStation(true);
                station.setStationId(item.getsId());
                station.setStationName(item.getStationName());
                station.setStationLatitude(item.getLatitude());
                station.setStationLongitude(item.getLongitude());
                station.setStationStateEnum(item.getStationState());
                station.setInstalledCapacity(item.getInstallCapacity());
                station.setType(2);
                // 设置一个缺省值
                station.setRadius(0.0);
                list.add(station);
            }
        }
        return list;
    }

    /**
     * 地图列表中的数据降序排序
     */
    private void listDescSort(List<StationInfo> list) {
        // The comparator is shared, so the direction is set before every sort.
        comparator.setDesc(true);
        Collections.sort(list, comparator);
    }

    // 地图Mark点
    private StationInfo[] copyStationInfos2MapInfos(StationInfo[] array) {
        // Builds new StationInfo objects carrying the listed fields, so the list and maps work on
        // copies apart from mNormal and mHouseHold; fields not copied keep their defaults. A null
        // array yields an empty one.
        StationInfo[] mapStationInfos;
        if (array != null) {
            mapStationInfos = new StationInfo[array.length];
            for (int i = 0; i < array.length; i++) {
                StationInfo stationInfo = new StationInfo();
                stationInfo.setInstalledCapacity(array[i].getInstalledCapacity());
                stationInfo.setInverterType(array[i].getInverterType());
                stationInfo.setIp(array[i].getIp());
                stationInfo.setOnlineCapacity(array[i].getOnlineCapacity());
                stationInfo.setStationId(array[i].getStationId());
                stationInfo.setStationLatitude(array[i].getStationLatitude());
                stationInfo.setStationLongitude(array[i].getStationLongitude());
                stationInfo.setStationName(array[i].getStationName());
                stationInfo.setStationStateEnum(array[i].getStationStateEnum());
                stationInfo.setStationType(array[i].getStationType());
                stationInfo.setHouseHoldStation(array[i].isHouseHold());
                stationInfo.setType(array[i].getType());
                stationInfo.setRadius(array[i].getRadius());
                mapStationInfos[i] = stationInfo;
            }
        } else {
            mapStationInfos = new StationInfo[] {};
        }
        return mapStationInfos;
    }

    private void setMapMaker(List<StationInfo> list) {
        // Re-enables domain taps now that the new domain's list is ready.
        itemCanClick = true;
        int len = list.size();
        StationInfo[] array = new StationInfo[len];
        list.toArray(array);
        // Empties the previous ordered list before mArr2List is pointed at a new one.
        if (mArr2List != null) {
            mArr2List.clear();
        }
        mStationInfosMap = copyStationInfos2MapInfos(array);
        mArr2List = arr2List(mStationInfosMap);
        mapGridViewAdapter = new MapGridViewAdapter(mContext, mArr2List);
        maplist.setAdapter(mapGridViewAdapter);
        maplist.setOnItemClickListener(this);
        maplist.setOnTouchListener(this);
        mapGridViewAdapter.notifyDataSetChanged();
        // One half of the marquee rendezvous; the marquee is built here only if temperatures
        // already arrived.
        setStationWeatherInfo();
        // 需要识别站点域点
        if (!LocalData.getInstance().getIs930Node()) {
            stationCount.setText((len - domainNum) + "");
        }
        // 加载Overlay到地图
        try {
            // A failure in either fragment is logged, so the search helper below is still loaded.
            if (mStationInfosMap != null) {
                mAMapFragment.setData(mArr2List);
                mGoogleFragment.setData(mArr2List);
            }
        } catch (Exception e) {
            Log.e(TAG, "parse StationInfoList error", e);
        }
        // Lets the search box find entries of the list just shown.
        ContactsHelperStationInfo.getInstance().startLoadContacts(mArr2List);
    }

    private List<StationInfo> arr2List(StationInfo[] arr) {
        // Splits the array into domain points (type 1) and stations by state: online, building,
        // and everything else. Each group is sorted by capacity and joined in that order, e.g.
        // [offline S1, domain D, online S2] becomes [D, S2, S1]. domainNum is updated here.
        if (arr != null) {
            List<StationInfo> list = new ArrayList<StationInfo>();
            List<StationInfo> stationInfoList = new ArrayList<StationInfo>();
            List<StationInfo> onlineList = new ArrayList<StationInfo>();
            List<StationInfo> buildingList = new ArrayList<StationInfo>();
            List<StationInfo> offlineList = new ArrayList<StationInfo>();
            for (StationInfo item : arr) {
                if (item.getType() == 1) {
                    // 域点
                    list.add(item);
                } else {
                    // 站点
                    if (StationStateEnum.ONLINE == item.getStationStateEnum()) {
                        onlineList.add(item);
                    } else if (StationStateEnum.BUILDING == item.getStationStateEnum()) {
                        buildingList.add(item);
                    } else {
                        offlineList.add(item);
                    }
                }
            }
            domainNum = list.size();
            sortStationInfo(list);
            sortStationInfo(onlineList);
            sortStationInfo(buildingList);
            sortStationInfo(offlineList);
            stationInfoList.addAll(list);
            stationInfoList.addAll(onlineList);
            stationInfoList.addAll(buildingList);
            stationInfoList.addAll(offlineList);
            return stationInfoList;
        } else {
            return null;
        }
    }

    /**
     * 在站点中按照装机容量由高到低排序
     */
    private void sortStationInfo(List<StationInfo> list) {
        // Bubble sort by installed capacity, highest first. An entry whose capacity is the double
        // min-value marker is pushed behind any real value, while two marked entries keep their
        // order. For example [MIN, 3, 7]: pass one gives [3, MIN, 7] then [3, 7, MIN]; pass two
        // gives [7, 3, MIN].
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 0; j < list.size() - 1 - i; j++) {
                if (Utils.isDoubleMinValue(list.get(j).getInstalledCapacity())
                        || list.get(j).getInstalledCapacity() < list
                        .get(j + 1).getInstalledCapacity()) {
                    if (!Utils.isDoubleMinValue(list.get(j + 1)
                            .getInstalledCapacity())) {
                        StationInfo stInfo = list.get(j);
                        list.set(j, list.get(j + 1));
                        list.set(j + 1, stInfo);
                    }
                }
            }
        }
    }

    /**
     * 设置天气预报信息
     */
    private void getWeatherInfo(StationTemperatureList entity) {
        // Stores the entries and tries the marquee; on error the previous temperatures are kept.
        if (ServerRet.OK == entity.getRetCode()) {
            Log.i(TAG, "parse StationTemperatureList start");
            mStationTemperatures = entity.getmStationTemperatures();
            setStationWeatherInfo();
        } else {
            Log.i(TAG, "request StationTemperatureList failed");
            // 设置统一的toast提示
            setToastShow();
        }
    }

    /**
     * 设置界面天气信息
     */
    private void setStationWeatherInfo() {
        // The first caller of this round only sets the flag; the second builds the marquee text,
        // so it shows once both the station list and the temperatures are present.
        if (!mIsAll) {
            mIsAll = true;
        } else {
            mMarqueeTextView.setText(spliceStationInfo());
        }
    }

    /**
     * 获取域或电站列表
     */
    List<StationInfo> getData() {
        // Returns the live list, so later changes by setMapMaker and resetData are visible to the
        // caller.
        return mArr2List;
    }

    /**
     * 设定显示toast提示
     */
    private void setToastShow() {
        // Only sets the failure flag.
        mIsToastShow = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.umengOnResume(this);
        // Clears the station lists and both rendezvous flags so this round's responses are merged
        // fresh. The dialog is shown before requestData raises its counter.
        mHouseHold.clear();
        mNormal.clear();
        mStationList.clear();
        mapLoadingFlag = false;
        mIsToastShow = false;
        if (mCustomProgressDialogManager == null) {
            mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        }
        mCustomProgressDialogManager.show();
        mIsAll = false;
        // Clears the search helper's previous contents and the query text; the helper is loaded
        // again in setMapMaker.
        ContactsHelperStationInfo.getInstance().clearContacts();
        mSearchView.clearFocus();
        int id = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(id);
        textView.setText("");
        requestData();
    }

    private void requestData() {
        mSearchView.clearFocus();
        mSearchView.setFocusable(false);
        mHouseHold.clear();
        mNormal.clear();
        mStationList.clear();
        // All requests share one map holding currentDomainId and the server-adjusted time, so
        // everything shown refers to the same domain. The lists are cleared here as well because
        // onDomainClick and onBack call this without going through onResume.
        long now = System.currentTimeMillis();
        long serverTime = Utils.timeMobileToServer(now, LocalData.getInstance().getTimeZone());
        HashMap<String, String> requestHashMap = new HashMap<String, String>();
        requestHashMap.put("domainId", currentDomainId);
        requestHashMap.put("statisticTime", String.valueOf(serverTime));
        initTemperature(requestHashMap);
        initTitle(requestHashMap);
        initMapData(requestHashMap);
        initTable(requestHashMap);
        requestMaintain(requestHashMap);
        initTimeZone();
    }

    private void initTimeZone() {
        // The counter is raised before the request here; a failed send lowers it again straight
        // away.
        mCustomProgressDialogManager.plus();
        boolean flag = AuthMgr.getInstance().getStationTimeZone(
                mHandler,
                new TimeZoneReqMsg(url,null));
        if (!flag) {
            Log.i(TAG, "getStationTimeZone is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    /**
     * 设备维护请求
     */
    private void requestMaintain(HashMap<String, String> requestHashMap) {
        Log.i(TAG, "request groupkpi group_ticket");
        // The ticket reply goes to mGroupTicketListener, which fills the grid adapter.
        boolean flag = kpiProvider.requestGroupKpi(GroupReqType.GROUP_TICKET, mHandler, url,
                requestHashMap);
        mCustomProgressDialogManager.plus();
        if (!flag) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        Log.i(TAG, "on pause");
    }

    /**
     * 地图显示切换成功后提示
     */
    private ImageView ivTipClose;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mCustomProgressDialogManager != null
                && mCustomProgressDialogManager.isShowing()) {
            mCustomProgressDialogManager.dismiss();
        }

        // Provider tasks are cancelled and listeners removed so late responses do not reach the
        // views of a destroyed activity; the timer is cancelled so no tip task fires afterwards.
        GroupKpiProvider.getInstance().cancelAllTask();
        mHandler.removeAllListener();
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_maplist:
                switchMapMode();
                break;
            case R.id.iv_screen:
                switchScreenList();
                break;
            case R.id.head_menu:
                // The share entry is hidden only when the Google map is shown and the station list
                // is hidden.
                if (!isAMapShow && !mMapGridList.isShown()) {
                    mPopupWindow.getmShareTo().setVisibility(View.GONE);
                } else {
                    mPopupWindow.getmShareTo().setVisibility(View.VISIBLE);
                }
                mPopupWindow.show(mPlantMenu);
                break;
            case R.id.iv_actionbar_back:
                onBack();
                break;
            case R.id.iv_change_map:
                // Flips the map, swaps the fragments and shows a tip naming the new map for three
                // seconds.
                isAMapShow = !isAMapShow;
                setDefaultFragment();
                switchTip(isAMapShow);
                break;
            case R.id.iv_tip_close:
                closeTip();
                break;
            default:
        }
    }

    /**
     * 切换到地图模式时,列表应为收缩状态
     */
    public LinearLayout mMapGridList;

    private void switchMapMode() {
        // Showing the list hides the map-switch button, closes any tip and makes the running-days
        // row clickable. Hiding it first shrinks a maximized list so it reopens at normal size.
        if (!mMapGridList.isShown()) {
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

    private void switchTip(boolean isAMapShow) {
        // 在隐藏tip框前，设置长宽
        setTipHeight();
        // 隐藏tip框
        llytTip.setVisibility(View.INVISIBLE);
        // 设置显示文字
        tvTip.setText(isAMapShow ? getResources().getString(R.string.switched_amap)
                : getResources().getString(R.string.switched_gmap));
        // 显示tip框
        llytTip.setVisibility(View.VISIBLE);
        // One timer is created on first use and kept until onDestroy; the previous task is
        // cancelled so only the latest tip schedules a close.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                closeTip();
            }
        };
        // The task runs on the Timer's own thread after 3000 ms, which is why closeTip changes the
        // view through mColseTipHandler.
        mTimer.schedule(mTimerTask, 3000);
    }

    private void closeTip() {
        // Cancels a pending task, so closing by hand does not leave a later close queued.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mColseTipHandler.sendEmptyMessage(0);
    }

    /**
     * 设置列表最大化
     *
     * @param screenList
     */
    private void switchScreenList(boolean screenList) {
        // Maximizing saves the current list height and button size, then fills the parent and
        // hides the keyboard; shrinking writes the saved values back. The layout params are set
        // again so the views re-layout.
        mIsScreenList = screenList;
        ViewGroup.LayoutParams layoutParams = mMapGridList.getLayoutParams();
        ViewGroup.LayoutParams paramsScreen = mIvScreen.getLayoutParams();
        if (screenList) {
            // 保存最大化前的高度值
            mOldHeightOfList = layoutParams.height;
            mOldWidthOfScreen = paramsScreen.width;
            mOldHeightOfScreen = paramsScreen.height;

            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            paramsScreen.width = getResources().getDimensionPixelOffset(
                    R.dimen.iv_screen_width);
            paramsScreen.height = getResources().getDimensionPixelOffset(
                    R.dimen.iv_screen_height);

            mIvScreen.setImageResource(R.drawable.icon_arrow_up);
            // 列表放大时，对输入法进行隐藏
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
        } else {
            // 列表缩小时恢复原高度值
            layoutParams.height = mOldHeightOfList;
            paramsScreen.width = mOldWidthOfScreen;
            paramsScreen.height = mOldHeightOfScreen;
            mIvScreen.setImageResource(R.drawable.icon_arrow_down);
        }
        mMapGridList.setLayoutParams(layoutParams);
        mIvScreen.setLayoutParams(paramsScreen);
    }

    private void switchScreenList() {
        // Toggles between maximized and normal size.
        switchScreenList(!mIsScreenList);
    }

    private void shrinkList() {
        // Only shrinks when maximized; otherwise the saved sizes have not been written and would
        // be applied.
        if (mIsScreenList) {
            switchScreenList(false);
        }
    }

    /**
     * 退出确认对话框
     */
    private void createExitDialog() {
        String posBtn = getResources().getString(R.string.exit_yes);
        String posBtnString = getResources().getString(R.string.determine);
        DialogInterface.OnClickListener exit = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The update manager is chosen by the same version test as in onCreate.
                if (versioncode > 292) {
                    MyUpdateManager.invalidate();
                } else {
                    UpdateManager.invalidate();
                }
                // Resets the SSO token, finishes the activity, cancels background tasks and
                // flushes the log buffer.
                AuthMgr.getInstance().setSSOToken("");
                finish();
                WApplication.cancelAllBackgroundTask();
                Log.flushBuffer();
            }
        };
        String negBtn = getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog exitDlg = new AlertDialog.Builder(this).setMessage(posBtn)
                .setPositiveButton(posBtnString, exit).setNegativeButton(negBtn, cancel)
                .create();
        // The dialog closes only through its buttons, not by touching outside it.
        exitDlg.setCanceledOnTouchOutside(false);
        exitDlg.show();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed, so the default back handling does not run;
        // onBack chooses between going up a domain and the exit dialog.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event); // 交给系统处理
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this listener; the clicked view's parent tells which grid was tapped.
        GridView gridView = (GridView) view.getParent();
        switch (gridView.getId()) {
            case R.id.gv_group_function:
                GridContentItem gridContentItem = (GridContentItem) gridView.getItemAtPosition(position);
                Class<?> activityClass = gridContentItem.getActivityClass();
                if (null != activityClass) {
                    Bundle bundle = new Bundle();
                    // A null isGroup is treated as empty so the string comparison below cannot
                    // fail.
                    if (isGroup == null) {
                        isGroup = "";
                    }
                    if (isGroup.equals("false")) {
                        bundle.putString("domainName", currentDomainName);
                    } else {
                        bundle.putString("domainName", getResources().getString(R.string.group));
                    }
                    bundle.putString(KEY_DOMAINID, currentDomainId);
                    startActivity(new Intent(this, activityClass).putExtras(bundle));
                }
                break;
            case R.id.gv_group_maplist:
                // Station-grid entries come from the adapter, so search results and the full list
                // are handled alike.
                StationInfo stationInfo = (StationInfo) parent.getItemAtPosition(position);
                Log.d(TAG, stationInfo.toString());
                onclickStationJump(stationInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 拼接站点名称
     */
    private SpannableStringBuilder spliceStationInfo() {
        // For each temperature entry, finds the first station copy with the same id and appends
        // its name, capacity in MW with five decimals, temperature and radiation, followed by
        // spaces as a separator. Stations without a temperature entry are left out; before the
        // first station list the result is empty.
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (mStationInfosMap != null) {
            for (StationTemperature stationTemperature : mStationTemperatures) {
                for (StationInfo item : mStationInfosMap) {
                    if (item.getStationId().equals(stationTemperature.getStationId())) {
                        result.append(item.getStationName());
                        result.append(" : ");
                        String plannedAndInstalledStr = getResources()
                                .getString(R.string.plan_installed_size_capacity)
                                + " : ";
                        result.append(plannedAndInstalledStr);
                        String installedCapacity = NumberFormatPresident.numberFormat(
                                item.getInstalledCapacity(),
                                "###,##0.00000", "MW");
                        result.append(installedCapacity);
                        result.append(", ");
                        String temperatureStr = getResources()
                                .getString(R.string.temperature)
                                + " : ";
                        result.append(temperatureStr);
                        String temperature = NumberFormatPresident.numberFormat(
                                stationTemperature.getTemperature(),
                                "###",
                                getResources().getString(R.string.celsius));
                        result.append(temperature);
                        result.append(", ");
                        String radiationIntensityStr = getResources().getString(
                                R.string.radiation_intensity_nobr)
                                + " : ";
                        result.append(radiationIntensityStr);
                        String radiation = NumberFormatPresident.numberFormat(
                                stationTemperature.getRadiant(),
                                "###", getResources()
                                        .getString(R.string.wm2));
                        result.append(radiation);
                        result.append("              ");
                        break;
                    }
                }
            }
        }
        return result;
    }

    public void onclickStationJump(StationInfo stationInfo) {
        // Domain points open a sub-domain; regular stations go through jumpToStationActivity;
        // household stations open SingleStationActivity only when online, after pending operation
        // requests are cancelled.
        if (stationInfo.getType() == 1) {
            onDomainClick(stationInfo);
        } else if (!stationInfo.isHouseHold()) {
            jumpToStationActivity(stationInfo);
        } else {
            // 取消所有运维中发送的请求
            OperationMgr.getInstance().cancelAllTask();
            if (StationStateEnum.ONLINE == stationInfo.getStationStateEnum()) {
                Intent intent = new Intent();
                intent.putExtra("fromGroup", true);
                intent.putExtra("householdId", stationInfo.getStationId());
                intent.putExtra("householdUsername", LocalData.getInstance()
                        .getLoginUserName());
                intent.putExtra("householdUrl", url);
                intent.setClass(mContext, SingleStationActivity.class);
                mContext.startActivity(intent);
            }
        }

    }

    public void onDomainClick(StationInfo stationInfo) {
        // Ignored while the previous domain is still loading or before the root name is stored,
        // so both history lists stay parallel. For example with ids ["", "A"],
        // tapping domain B gives ["", "A", "B"], with its name pushed onto domainNameHistory and
        // shown as title, then the requests are resent for B.
        if (!itemCanClick || domainNameHistory.isEmpty()) {
            return;
        }
        itemCanClick = false;
        ivBack.setVisibility(View.VISIBLE);
        resetData();
        currentDomainId = stationInfo.getStationId();
        domainIdHistory.add(currentDomainId);
        domainNameHistory.add(stationInfo.getStationName());
        currentDomainName = stationInfo.getStationName();
        mTitle.setText(stationInfo.getStationName());
        requestData();
    }

    /**
     * Clears lists and flags, shows the dialog and empties the search text, the same preparation
     * onResume does, before requests for another domain. mArr2List is emptied in place.
     */
    private void resetData() {
        mHouseHold.clear();
        mNormal.clear();
        mStationList.clear();
        mapLoadingFlag = false;
        mIsToastShow = false;
        mCustomProgressDialogManager.show();
        mIsAll = false;
        mArr2List.clear();
        int id = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(id);
        textView.setText("");
    }

    /**
     * 跳转到单站页面
     */
    public void jumpToStationActivity(StationInfo station) {
        // 取消所有运维中发送的请求
        OperationMgr.getInstance().cancelAllTask();
        // Pending operation requests are cancelled before leaving for the station screen.
        Intent intent = new Intent();
        intent.setClass(mContext, SwitchOverActivity.class);
        intent.putExtra("OPERATION_IP", station.getIp());
        intent.putExtra("OPERATION_ID", station.getStationId());
        intent.putExtra("type", station.getStationType());
        intent.putExtra("isGroup", true);
        intent.putExtra("isOverViewCome", true);
        // Station type 1 needs either of two rights and type 2 needs the management-info right;
        // both also require the station to be online and to have an address, otherwise a toast is
        // shown. Other types, or stations not online, do nothing.
        if (station.getStationType() == 1) {
            if (!TextUtils.isEmpty(mLocalData
                    .getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))
                    || !TextUtils.isEmpty(mLocalData
                            .getIP(AuthRightType.WAPP_APP_STATION_MAN_INFO))) {
                if (StationStateEnum.ONLINE == station.getStationStateEnum()) {
                    if (TextUtils.isEmpty(station.getIp())) {
                        Toast.makeText(this, R.string.single_station_no_ip,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            }
        } else if (station.getStationType() == 2) {
            if (!TextUtils.isEmpty(mLocalData
                    .getIP(AuthRightType.WAPP_APP_STATION_MAN_INFO))) {
                if (StationStateEnum.ONLINE == station.getStationStateEnum()) {
                    if (TextUtils.isEmpty(station.getIp())) {
                        Toast.makeText(this, R.string.single_station_no_ip,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // performClick is called so the touch is also reported as a click; returning false lets
        // the grid still scroll and handle item clicks. A touch on the station grid hides the
        // keyboard.
        v.performClick();
        switch (v.getId()) {
            case R.id.gv_group_maplist:
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 设定tip高度
     */
    private void setTipHeight() {
        View weatherView = findViewById(R.id.ll_weather);
        // The tip takes the weather bar's current height, which is 0 before that view has been
        // laid out.
        int heightTmp = weatherView.getHeight();
        ViewGroup.LayoutParams layoutParams = llytTip.getLayoutParams();
        layoutParams.height = heightTmp;
        llytTip.setLayoutParams(layoutParams);
    }

    /**
     * 地图显示切换成功后提示隐藏
     */
    private Handler mColseTipHandler = new Handler() {
        // Created as a field while the activity is built on the main thread, so handleMessage runs
        // there even when closeTip was called from the Timer thread.
        @Override
        public void handleMessage(Message msg) {
            llytTip.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * 返回键操作。
     */
    private void onBack() {
        mSearchView.clearFocus();

        // Goes up one domain while the path is deeper than the root. For example ids ["", "A",
        // "B"] become ["", "A"], currentDomainId becomes "A" and the title takes A's name from the
        // parallel list before the requests are resent.
        if (domainIdHistory.size() > 1) {
            resetData();
            domainIdHistory.remove(domainIdHistory.size() - 1);
            currentDomainId = domainIdHistory.get(domainIdHistory.size() - 1);
            domainNameHistory.remove(domainNameHistory.size() - 1);
            mTitle.setText(domainNameHistory.get(domainNameHistory.size() - 1));
            currentDomainName = domainNameHistory.get(domainNameHistory.size() - 1);
            requestData();
        } else {
            // At the root the exit dialog opens only while the window has focus, so a back press
            // with a dialog or popup on top opens nothing.
            if (!hasWindowFocus()) {
                return;
            }
            createExitDialog();
        }
        // Back to the root, so the back button is hidden again.
        if (domainIdHistory.size() <= 1) {
            ivBack.setVisibility(View.GONE);
        }
    }
}
