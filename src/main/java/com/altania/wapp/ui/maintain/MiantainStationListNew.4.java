/*
 * Runs the maintenance screen that shows the station list and, on some server versions, the alarm
 * lists, each inside its own pull-to-refresh frame. onCreate chooses a layout by language, finds
 * the views, builds the adapters and popups, starts the first station request and registers for
 * push. The two lists share the scroll state (mScrollPosition, animator, animator2) that slides a
 * floating button or the tab container out of view. The pull-to-refresh handlers, the alarm filter
 * callback and the Enter key in the alarm search box all reset or advance mCurrentPageNumber
 * before calling requestAlarmNum. The search view takes matches from ContactsHelperMiantain,
 * copies live power and alarm counts onto them from mStationInfos, and sorts them with
 * StationCompare.
 */
package com.altania.wapp.ui.maintain;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.mqtt.GetAndroidId;
import com.altania.wapp.business.ticketmgr.database.MessageDatabase;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.PushRegisterReqMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.search.ContactsHelperMiantain;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.StationListPopupWindow;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.alarmmgr.NewAlarmAdapter;

import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运维电站列表
 * 
 */

public class MiantainStationListNew extends CommonBaseActivity implements View.OnClickListener, StationListPopupWindow.OnSelectFinish {

    /**
     * 请求提示弹窗
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    /**
     * 电站列表
     */
    private ListView mStatoinList;
    /**
     * 电站信息数据集合
     */
    private List<MiantainStationList.ItemEntity> mStationInfos;

    // listview 的适配接口
    private StationAdapter stationListAdapter;
    /**
     * Current search hits from ContactsHelperMiantain. Both query callbacks replace it on each
     * non-empty query, overwrite its power and alarm fields from mStationInfos, sort it, and then
     * hand it to the adapter.
     */
    private List<MiantainStationList.ItemEntity> searchList;


    // 电站名
    private TextView mTvStationName;

    // 采集时间
    private TextView mTvStationTime;

    // 电站当前功率
    private TextView mTvStationPower;

    // 电站历史告警
    private TextView mTvHistoryAlarm;

    // 排序方式
    private int type = 0;

    /**
     * Sort indicator icons next to the name, time and power headers. They are found in onCreate
     * and refreshed through changeBg and updateSort.
     */
    private ImageView mIvStationName;

    private ImageView mIvStationTime;

    private ImageView mIvStationPower;
    // 下拉刷新控件
    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Pull-to-refresh frame around mAlarmList. It has its own header, footer and handler, separate
     * from ptrFrameLayout, which wraps the station list.
     */
    private PtrClassicFrameLayout ptrFrameLayoutAlarm;
    private PtrClassicDefaultFooter mPtrClassicFooterAlarm;
    private PtrClassicDefaultHeader mPtrClassicHeaderAlarm;

    private PtrClassicDefaultFooter mPtrClassicFooter;
    private PtrClassicDefaultHeader mPtrClassicHeader;

    // 电站排序
    private StationCompare mStationCompare;
    /**
     * Clickable header cells. Each one is registered with this activity as click listener, so a
     * tap goes to onClick.
     */
    private RelativeLayout mRlytStationName, mRlytStationTime, mRlytStationPower;
    private RelativeLayout mRlytHistoryAlarm;

    // 搜索
    private SearchView mSearchView;
    /**
     * Trimmed query text set by onQueryTextChange and read by onQueryTextSubmit. It stays null
     * until the first change, and TextUtils.isEmpty treats null the same as an empty query.
     */
    private String searchCharacter;

    // 校验有无待办单子
    private boolean hasWaitRead = false;
    /**
     * Singleton message store. A station refresh reloads it, and results are delivered to
     * mHandler.
     */
    private MessageDatabase messageDatabase;
    private TextView tvMsgNum;
    /**
     * Address returned by getIP for AuthRightType.APP_STATION_MAN. It is assigned once in
     * onCreate.
     */
    private String mURL;
    private ImageView messageBox;
    private Context mContext;

    private LinearLayout llStationList;
    private ImageView selectArrow;
    // 弹出站点列表
    private StationListPopupWindow stationListPopupWindow;
    // 根布局
    private RelativeLayout rlStationListHead;
    private TextView tvStationList;

    // 其余部分隐藏 显示的取消
    private TextView cancel;
    /**
     * Back button. It is hidden (INVISIBLE, so it still takes its space) when the search box gains
     * focus.
     */
    private ImageView mBack;
    /**
     * Version code of the installed app. onCreate compares it with 292 to pick
     * MyUpdateManager.update or UpdateManager.checkAndShow.
     */
    private int versioncode;

    /**
     * Tab buttons, all sent to onClick. The height of firstButton also sets how far the alarm
     * container slides down when the alarm list scrolls forward.
     */
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private TextView forthButton;

    /**
     * Adapter built with deviceDatas as its first data set.
     */
    private NewAlarmAdapter mAlarmAdapter;
    private ListView mAlarmList;
    /**
     * Set as the empty view of mAlarmList, so it shows whenever the alarm adapter reports no rows.
     * It is also clickable.
     */
    private RelativeLayout emptyContainer;
    private ImageView emptyNoticeImage;
    private TextView emptyNoticeText;

    /**
     * Set only on the isATeSiVersion branch of onCreate, so it stays null on other servers.
     */
    private AlarmMgrImpl alarmMgr;
    // 第一次请求的时候告警的等级和 类型
    private int alarmType = 1;
    /**
     * Filter defaults of 1 for type and 4 for level are used until the filter popup reports a
     * non-null item. Refresh, load-more and Enter-search all reuse the current values.
     */
    private int alarmLevel = 4;

    /**
     * Alarm page index, starting at 1. Refresh, filter and Enter-search set it back to 1;
     * load-more adds one when itemType is 2, so the third pull-up after a refresh requests page 4.
     */
    private int mCurrentPageNumber = 1;
    /**
     * Cover view whose clicks go to onClick.
     */
    private View coverMan;
    private LinearLayout topTab;

    /**
     * Selects which branch the pull-to-refresh callbacks run: 1 reloads stations and messages,
     * while 2 and 3 reset the alarm page and call requestAlarmNum.
     */
    private int itemType = 1;
    private FrameLayout container;


    /**
     * Built only when isATeSiVersion is true. Its result listener is the single place that
     * overwrites alarmLevel, alarmType and mAlarmStartTime.
     */
    private AlarmFilterPopupWindow alarmFilterPopupWindow;

    private TextView tvAlarmFilter;
    private View ruleView;
    private EditText textView;
    /**
     * Starts true. The refresh callbacks call collapse() when it is false.
     */
    private boolean expand = true;
    /**
     * Animation for the floating element, shared by both scroll listeners. A new animation is
     * started only when none is running, so quick scroll reversals do not cut off one already in
     * progress.
     */
    private ObjectAnimator animator;
    /**
     * Only ever read here as a guard: when it exists and is not running, scrolling forward calls
     * collapse().
     */
    private ObjectAnimator animator2;
    /**
     * Last estimated scroll offset in pixels, shared by the station and alarm listeners. It is
     * updated on every onScroll, so the next callback compares against it.
     */
    private int mScrollPosition;
    /**
     * Per-category alarm rows, each created empty in onCreate. deviceDatas is the list first
     * handed to mAlarmAdapter.
     */
    private List<AlarmmgrListActivity.AdapterEntity> deviceDatas;
    private List<AlarmmgrListActivity.AdapterEntity> riskAlarmDatas;
    private List<AlarmmgrListActivity.AdapterEntity> limitDatas;
    private List<AlarmmgrListActivity.AdapterEntity> inefficientDatas;

    private EditText etAlarmSearch;
    /**
     * Start-time filter reported by the alarm filter popup. It stays 0 until that popup returns a
     * result.
     */
    private long mAlarmStartTime = 0;
    /**
     * Alarm name filter, taken from etAlarmSearch when Enter is pressed.
     */
    private String mAlarmSearchName = "";

    /**
     * Starts from the stored maintain preference. onCreate then overwrites it with a server
     * version comparison when that comparison does not throw.
     */
    private boolean isNewVersion = false;
    /**
     * Floating button slid by the station list scroll listener.
     */
    private TextView searchButton;

    /**
     * Order matters in onCreate: the layout must be set before any findViewById, the adapters
     * before setAdapter, and the query listeners before the first requestPlantList so that results
     * can be searched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else, so notifications can arrive while the rest of the
        // screen is still being built.
        registerNotifyReceiver();
        mContext = MiantainStationListNew.this;
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        // Above 292 the update check goes through MyUpdateManager; otherwise UpdateManager shows
        // its check.
        if(versioncode >292) {
            MyUpdateManager.getInstance().update(this);
        } else {
            UpdateManager.getInstance().checkAndShow(this);
        }

        /**
         * 根据多语言改变 此activity的布局xml
         */
        String locale = Utils.getConfigLanguge(mContext);
        // Matches on the suffix of the configured language: "en" and "ja" get their own layouts,
        // and any other value falls back to the default layout.
        if (locale.endsWith("en")) {
            setContentView(R.layout.activity_station_list_new_en);
        } else if (locale.endsWith("ja")) {
            setContentView(R.layout.activity_station_list_new_ja);
        } else {
            setContentView(R.layout.activity_station_list_new);
        }
        // Records that the maintain screen is the current position in LocalData.
        LocalData.getInstance().setCurrentPosition("isMaintain");
        // Runs after setContentView, so the view tree already exists.
        saveView();
        // If versionCompareNew throws, the exception is printed and the stored preference read
        // here remains the result.
        isNewVersion = LocalData.getInstance().getMaintainImproveIn();
        try {
            // The flag is true when the server version compares equal to or newer than the fixed
            // version string.
            isNewVersion = Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "eSCS910V100R005") >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stores the current server address with the current time, passing the same address for
        // both address arguments.
        ServerInfoItem serverItem = new ServerInfoItem(System.currentTimeMillis(), LocalData.getInstance()
                .getServerAddress(), LocalData.getInstance().getServerAddress());
        AppDatabaseImpl.getInstance().addServerInfoItem(serverItem);

        // Created before any request, so the filter callback, the Enter-key search and the first
        // load can all show it.
        mCustomProgressDialogManager = new CustomProgressDialogManager(MiantainStationListNew.this);
        messageDatabase = MessageDatabase.getInstance();
        SvrVarietyLocalData serverVariaty = SvrVarietyLocalData.getInstance();
        mURL = serverVariaty.getIP(AuthRightType.APP_STATION_MAN);


        mContext = this;
        cancel = (TextView) findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        mStatoinList = (ListView) findViewById(R.id.station_list);
        // Hides or shows the floating search button based on which way the list is scrolling.
        mStatoinList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A value of 1 is SCROLL_STATE_TOUCH_SCROLL, so the keyboard closes as soon as the
                // user starts dragging the list.
                if(scrollState == 1){
                    hideSoftInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Works only while cancel is GONE, that is, outside search mode. The focus
                // listener makes cancel visible when the search box is focused.
                if (cancel.getVisibility() == View.GONE) {
                    int scrollPos = 0;
                    View childAt = view.getChildAt(0);
                    if (childAt == null) {
                        scrollPos = 0;
                    } else {
                        // Estimates the offset from the first child, assuming every row is as tall
                        // as that child. With the first visible position at 3, a row height of 100
                        // and a top of -40, the offset is 40 + 300 = 340.
                        scrollPos = -childAt.getTop() + view.getFirstVisiblePosition() * childAt.getHeight();
                    }

                    // Changes of 10 px or less are ignored. Because mScrollPosition is still
                    // updated afterwards, slow scrolling in small steps never moves the button.
                    if (Math.abs(scrollPos - mScrollPosition) > 10) {
                        // A smaller offset means the list moved back toward its top, so the button
                        // slides back to translationY 0.
                        if (scrollPos < mScrollPosition) {
                            if (animator != null) {
                                if (!animator.isRunning()) {
                                    animator = ObjectAnimator.ofFloat(searchButton, "translationY",
                                            Utils.dp2Px(MiantainStationListNew.this, 0f));
                                    animator.setDuration(300);
                                    animator.start();
                                }
                            } else {
                                animator = ObjectAnimator.ofFloat(searchButton, "translationY",
                                        Utils.dp2Px(MiantainStationListNew.this, 0f));
                                animator.setDuration(300);
                                animator.start();
                            }
                            Log.d("dc", "下滑");
                        } else if (scrollPos > mScrollPosition) {
                            // A larger offset means the list moved toward later rows. The button
                            // slides down by its own height plus 15 dp, which takes it past the
                            // bottom edge.
                            if (animator2 != null && !animator2.isRunning()) {
                                collapse();
                            }
                            if (animator != null) {
                                if (!animator.isRunning()) {
                                    animator = ObjectAnimator.ofFloat(searchButton, "translationY",
                                            searchButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 15f));
                                    animator.setDuration(300);
                                    animator.start();
                                }
                            } else {
                                animator = ObjectAnimator.ofFloat(searchButton, "translationY",
                                        searchButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 15f));
                                animator.setDuration(300);
                                animator.start();
                            }
                            Log.d("dc", "上滑");
                        }

                    }
                    // Saved even when the threshold was not passed, so the next comparison is
                    // against the latest position.
                    mScrollPosition = scrollPos;
                }
            }
        });

        // Master list of stations. The adapter starts bound to this same instance, and the search
        // callbacks read from it.
        mStationInfos = new ArrayList<MiantainStationList.ItemEntity>();
        // Older servers get StationAdapter, and the popup flag depends only on the license. Newer
        // servers get StationAdapterNew, and the flag also needs alarm analysis rights.
        if (isOldServerVersion()) {
            stationListAdapter = new StationAdapter(mStationInfos);
            stationListPopupWindow = new StationListPopupWindow(mContext, ownLicense());
            stationListPopupWindow.setOnSelectFinish(this);
        } else {
            stationListPopupWindow = new StationListPopupWindow(mContext, ownAlarmAnalysis() && ownLicense());
            stationListPopupWindow.setOnSelectFinish(this);
            stationListAdapter = new StationAdapterNew(mStationInfos);
        }

        // The alarm filter, alarmMgr and the risk level request exist only on this server variant.
        if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
            initAlarmLevelList();
            if (null == alarmMgr) {
                alarmMgr = AlarmMgrImpl.getInstance();
            }
            alarmFilterPopupWindow = new AlarmFilterPopupWindow(mContext);
            alarmFilterPopupWindow
                    .setOnAlarmFilterResultListener(new AlarmFilterPopupWindow.OnAlarmFilterResultListener() {
                        @Override
                        public void onAlarmFilerResult(AlarmFilterPopupWindow.AlarmItem alarmLevel,
                                                       AlarmFilterPopupWindow.AlarmItem alarmType, long alarmStartTime) {
                            // A null item keeps the previous level or type. The page is then reset
                            // and the dialog shown before alarms are requested again from page 1.
                            if (alarmLevel != null) {
                                MiantainStationListNew.this.alarmLevel = alarmLevel.itemType;
                            }
                            if (alarmType != null) {
                                MiantainStationListNew.this.alarmType = alarmType.itemType;
                            }
                            mAlarmStartTime = alarmStartTime;
                            mCurrentPageNumber = 1;
                            if (mCustomProgressDialogManager != null) {
                                mCustomProgressDialogManager.show();
                            }
                            requestAlarmNum(MiantainStationListNew.this.alarmType, MiantainStationListNew.this.alarmLevel);
                        }
                    });
        }

        // Binds the adapter chosen above, which was built on the mStationInfos list.
        mStatoinList.setAdapter(stationListAdapter);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // header
        mPtrClassicHeader = new PtrClassicDefaultHeader(this);
        // Header and footer are both added as UI handlers, so they follow the pull state and show
        // a last-update time tied to this activity.
        mPtrClassicHeader.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setHeaderView(mPtrClassicHeader);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicHeader);

        // footer
        mPtrClassicFooter = new PtrClassicDefaultFooter(this);
        mPtrClassicFooter.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setFooterView(mPtrClassicFooter);
        ptrFrameLayout.addPtrUIHandler(mPtrClassicFooter);
        // 设置加载更多可用
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {

            // Checks pullability on mStatoinList itself rather than on the content view, so a pull
            // starts only when the list is at its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mStatoinList, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Load-more is offered only when mStatoinList is scrolled to its bottom.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mStatoinList, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 添加页码（2：告警）
                if (itemType == 2) {
                    // Only the alarm view pages. For stations, a pull-up changes nothing here.
                    mCurrentPageNumber++;
                    requestAlarmNum(alarmType, alarmLevel);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新（1：电站，2：告警，3：风险）
                if (itemType == 1) {
                    // Station refresh clears the warning count, the wait-read flag and the search
                    // contacts, then requests the plants and the message box again and reloads
                    // stored messages into mHandler.
                    resetWarningCount();
                    hasWaitRead = false;
                    ContactsHelperMiantain.getInstance().clearContacts();
                    requestPlantList();
                    requestMessageBox();
                    messageDatabase.loadMessagefromDB(MiantainStationListNew.this, mHandler, 1000, 1, -10, "");
                } else if (itemType == 2) {
                    // Alarm and risk refreshes restart at page 1. They call collapse() first when
                    // expand is false, then request with the current type and level.
                    mCurrentPageNumber = 1;
                    if (!expand) {
                        collapse();
                    }
                    requestAlarmNum(alarmType, alarmLevel);
                } else if (itemType == 3) {
                    mCurrentPageNumber = 1;
                    if (!expand) {
                        collapse();
                    }
                    requestAlarmNum(alarmType, alarmLevel);
                }
                return;
            }
        });
        // Starts in REFRESH mode. When the search box gets focus this changes to NONE, which
        // blocks pulling during search.
        ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);


        // Empty-state views. The container is clickable and goes to onClick.
        emptyContainer = (RelativeLayout) findViewById(R.id.ll_empty);
        emptyContainer.setOnClickListener(this);
        emptyNoticeText = (TextView) findViewById(R.id.tv_empty);
        emptyNoticeImage = (ImageView) findViewById(R.id.iv_empty);
        container = (FrameLayout) findViewById(R.id.fl_container);
        firstButton = (TextView) findViewById(R.id.tv_first_button);
        firstButton.setOnClickListener(this);
        secondButton = (TextView) findViewById(R.id.tv_second_button);
        secondButton.setOnClickListener(this);
        thirdButton = (TextView) findViewById(R.id.tv_third_button);
        thirdButton.setOnClickListener(this);
        forthButton = (TextView) findViewById(R.id.tv_forth_button);
        forthButton.setOnClickListener(this);
        mAlarmList = (ListView) findViewById(R.id.alarm_list);
        // Same offset estimate and 10 px threshold as the station listener. Here it slides the tab
        // container by the height of firstButton plus 15 dp, and it does not check for search
        // mode.
        mAlarmList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int scrollPos = 0;
                View childAt = view.getChildAt(0);
                if (childAt == null) {
                    scrollPos = 0;
                } else {
                    scrollPos = -childAt.getTop() + view.getFirstVisiblePosition() * childAt.getHeight();
                }

                // Changes of 10 px or less are ignored, and mScrollPosition is still updated
                // afterwards.
                if (Math.abs(scrollPos - mScrollPosition) > 10) {
                    if (scrollPos < mScrollPosition) {
                        if (animator != null) {
                            if (!animator.isRunning()) {
                                animator = ObjectAnimator.ofFloat(container, "translationY",
                                        Utils.dp2Px(MiantainStationListNew.this, 0f));
                                animator.setDuration(300);
                                animator.start();
                            }
                        } else {
                            animator = ObjectAnimator.ofFloat(container, "translationY",
                                    Utils.dp2Px(MiantainStationListNew.this, 0f));
                            animator.setDuration(300);
                            animator.start();
                        }
                        Log.d("dc", "下滑");
                    } else if (scrollPos > mScrollPosition) {
                        if (animator2 != null && !animator2.isRunning()) {
                            collapse();
                        }
                        if (animator != null) {
                            if (!animator.isRunning()) {
                                animator = ObjectAnimator.ofFloat(container, "translationY",
                                        firstButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 15f));
                                animator.setDuration(300);
                                animator.start();
                            }
                        } else {
                            animator = ObjectAnimator.ofFloat(container, "translationY",
                                    firstButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 15f));
                            animator.setDuration(300);
                            animator.start();
                        }
                        Log.d("dc", "上滑");
                    }

                }
                mScrollPosition = scrollPos;
            }
        });
        // Each category list starts empty, and later requests fill them.
        deviceDatas = new ArrayList<AlarmmgrListActivity.AdapterEntity>();
        riskAlarmDatas = new ArrayList<AlarmmgrListActivity.AdapterEntity>();
        limitDatas = new ArrayList<AlarmmgrListActivity.AdapterEntity>();
        inefficientDatas = new ArrayList<AlarmmgrListActivity.AdapterEntity>();

        mAlarmAdapter = new NewAlarmAdapter(this, deviceDatas, false);
        // The empty view must be set before rows arrive so it can show while deviceDatas is still
        // empty.
        mAlarmList.setEmptyView(emptyContainer);
        mAlarmList.setAdapter(mAlarmAdapter);

        ptrFrameLayoutAlarm = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame_alarm);
        // header
        mPtrClassicHeaderAlarm = new PtrClassicDefaultHeader(this);
        mPtrClassicHeaderAlarm.setLastUpdateTimeRelateObject(this);
        ptrFrameLayoutAlarm.setHeaderView(mPtrClassicHeaderAlarm);
        ptrFrameLayoutAlarm.addPtrUIHandler(mPtrClassicHeaderAlarm);

        // footer
        mPtrClassicFooterAlarm = new PtrClassicDefaultFooter(this);
        mPtrClassicFooterAlarm.setLastUpdateTimeRelateObject(this);
        ptrFrameLayoutAlarm.setFooterView(mPtrClassicFooterAlarm);
        ptrFrameLayoutAlarm.addPtrUIHandler(mPtrClassicFooterAlarm);
        // 设置加载更多可用
        ptrFrameLayoutAlarm.setPtrHandler(new PtrHandler2() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mAlarmList, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mAlarmList, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 添加页码（2：告警）
                if (itemType == 2) {
                    // Moves to the next alarm page, but only when the alarm view is active.
                    mCurrentPageNumber++;
                    requestAlarmNum(alarmType, alarmLevel);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新（1：电站，2：告警，3：风险）
                if (itemType == 1) {
                    resetWarningCount();
                    hasWaitRead = false;
                    ContactsHelperMiantain.getInstance().clearContacts();
                    requestPlantList();
                    requestMessageBox();
                    messageDatabase.loadMessagefromDB(MiantainStationListNew.this, mHandler, 1000, 1, -10, "");
                } else if (itemType == 2) {

                    // Refresh on the alarm or risk view starts again from page 1 with the current
                    // filters.
                    mCurrentPageNumber = 1;
                    if (!expand) {
                        collapse();
                    }
                    requestAlarmNum(alarmType, alarmLevel);
                } else if (itemType == 3) {
                    mCurrentPageNumber = 1;
                    if (!expand) {
                        collapse();
                    }
                    requestAlarmNum(alarmType, alarmLevel);
                }
                return;
            }
        });
        // The alarm frame also starts in REFRESH mode.
        ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);

        // Cover view. Taps on it go to onClick.
        coverMan = findViewById(R.id.view_cover_man);
        coverMan.setOnClickListener(this);

        topTab = (LinearLayout) findViewById(R.id.ll_tab);
        messageBox = (ImageView) findViewById(R.id.iv_message_box);
        messageBox.setOnClickListener(this);
        tvMsgNum = (TextView) findViewById(R.id.tv_msg_num);
        mBack = (ImageView) findViewById(R.id.alliance_backbutton);
        mTvStationName = (TextView) findViewById(R.id.station_name);
        mTvStationTime = (TextView) findViewById(R.id.station_time);
        mTvStationPower = (TextView) findViewById(R.id.station_power);
        mTvHistoryAlarm = (TextView) findViewById(R.id.history_alarm);
        tvAlarmFilter = (TextView) findViewById(R.id.tv_alarm_filter);
        tvAlarmFilter.setOnClickListener(this);

        mIvStationName = (ImageView) findViewById(R.id.iv_station_name);
        mIvStationTime = (ImageView) findViewById(R.id.iv_station_time);
        mIvStationPower = (ImageView) findViewById(R.id.iv_station_power);

        mRlytStationName = (RelativeLayout) findViewById(R.id.rlyt_station_name);
        mRlytStationTime = (RelativeLayout) findViewById(R.id.rlyt_station_time);
        mRlytStationPower = (RelativeLayout) findViewById(R.id.rlyt_station_power);
        mRlytHistoryAlarm = (RelativeLayout) findViewById(R.id.rlyt_history_alarm);
        etAlarmSearch = (EditText) findViewById(R.id.et_alarm_name_search);
        // Starts a new alarm search when Enter is pressed in the alarm name box.
        etAlarmSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter produces both a down and an up event. Handling only ACTION_DOWN runs the
                // search once, and returning true stops the key from being handled further.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Takes the name filter from the box and resets to page 1. The keyboard is
                    // hidden before the request is sent.
                    mAlarmSearchName = ((TextView) v).getText().toString();
                    mCurrentPageNumber = 1;
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.show();
                    }
                    hideSoftInput();
                    requestAlarmNum(alarmType, alarmLevel);
                    return true;
                } else {
                    return false;
                }
            }
        });
        ruleView = findViewById(R.id.view_rule);

        mBack.setOnClickListener(this);
        mRlytStationName.setOnClickListener(this);
        mRlytStationTime.setOnClickListener(this);
        mRlytStationPower.setOnClickListener(this);
        mRlytHistoryAlarm.setOnClickListener(this);

        // Initialize the comparison method
        mStationCompare = new StationCompare();
        // Applies the background for the initial sort mode, type 0.
        changeBg(type);
        mSearchView = (SearchView) findViewById(R.id.sv_station_search);
        // 设置icon在左侧显示
        mSearchView.setIconifiedByDefault(false);
        // Icon on the left, not iconified, and expanded as an action view, so the box is shown
        // open with its hint.
        mSearchView.setIconified(true);

        // 设置搜索框内默认显示的提示文本 在编辑框中获取焦点
        mSearchView.onActionViewExpanded();


        // searchView的文字大小
        int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // Gets the framework's inner text field by its system id name to set its text size and
        // colours, which SearchView offers no public setters for.
        textView = (EditText) mSearchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor));
        textView.setTextSize(15f);
        textView.setHintTextColor(getResources().getColor(R.color.COLOR_737373));
        llStationList = (LinearLayout) findViewById(R.id.ll_station_list);
        llStationList.setOnClickListener(this);
        selectArrow = (ImageView) findViewById(R.id.iv_select_arrow);

        // Without alarm management rights the station header cannot be tapped and its dropdown
        // arrow is hidden.
        if (!ownAlarmMan()) {
            llStationList.setClickable(false);
            selectArrow.setVisibility(View.GONE);
        }
        
        /**
         * 加入弹出license到期时间
         */
        LicenseUtil.addLicenseToast(mContext);
        // Root header layout and its title text.
        rlStationListHead=(RelativeLayout)findViewById(R.id.id_top);
        tvStationList = (TextView) findViewById(R.id.tv_station_list);

        searchButton = (TextView) findViewById(R.id.tv_search_button);
        searchButton.setOnClickListener(this);


        // 修改搜索框搜索图片
        try {
            // Restyles SearchView by reaching its private fields through reflection. Any missing
            // field or failed cast jumps to the catch, which only logs it. Changes made before
            // that point stay applied.
            Class<?> argClass = mSearchView.getClass();
            Field ownField = argClass.getDeclaredField("mSearchHintIcon");
            ownField.setAccessible(true);
            Object searchIcon = ownField.get(mSearchView);
            // The hint icon field can hold either a drawable or an ImageView. A drawable is
            // replaced in the field; an ImageView has its image reset.
            if (searchIcon instanceof BitmapDrawable) {
                BitmapDrawable searchIconBitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.search_icon);
                ownField.set(mSearchView, searchIconBitmapDrawable);
            } else {
                ImageView searchIconImageView = (ImageView) searchIcon;
                searchIconImageView.setImageResource(R.drawable.search_icon);
            }
            // 更改searchview样式
            Field ownFieldSearchPlate = argClass.getDeclaredField("mSearchPlate");
            ownFieldSearchPlate.setAccessible(true);
            LinearLayout searchField = (LinearLayout) ownFieldSearchPlate.get(mSearchView);
            // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so it can be used as the
            // declared type. The -15 px left margin shifts the plate left.
            LinearLayout.LayoutParams layout = new TableLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);// 构造LinearLayout.LayoutParams对象,用于改变布局中各个控件里的属性值。
            layout.setMargins(-15, 0, 0, 0);
            layout.gravity = Gravity.CENTER_VERTICAL;
            searchField.setLayoutParams(layout);
            searchField.setBackground(getResources().getDrawable(R.drawable.search_bordershape));// 设置背景
            // 更改关闭按钮样式
            Field ownFieldCloseButton = argClass.getDeclaredField("mCloseButton");
            ownFieldCloseButton.setAccessible(true);
            ImageView closeButton = (ImageView) ownFieldCloseButton.get(mSearchView);
            closeButton.setImageResource(R.drawable.icon_clear);

        } catch (Exception e) {
            Log.e("MiantainStationListActivity", "set searchview param", e);
        }


        // Focusable, but focus is cleared at once so the keyboard does not open on entry.
        mSearchView.setFocusable(true);
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus switches to search mode by hiding back, tabs and the message box,
                // disabling pull and showing cancel. Nothing in this listener restores them when
                // focus is lost.
                if (hasFocus) {
                    mBack.setVisibility(View.INVISIBLE);
                    ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
                    topTab.setVisibility(View.GONE);
                    messageBox.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                }
            }

        });
        // 设置搜索监听
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                hideSoftInput();
                // An empty submitted query sorts mStationInfos but hands the adapter a new empty
                // list.
                if (TextUtils.isEmpty(searchCharacter)) {
                    Collections.sort(mStationInfos, mStationCompare);
                    List<MiantainStationList.ItemEntity> data = new ArrayList<>();
                    stationListAdapter.setDatas(data);
                } else {
                    ContactsHelperMiantain.getInstance().parseQwertyInputSearchContacts(
                            searchCharacter);

                    searchList = ContactsHelperMiantain.getInstance().getSearchContacts();
                    // Copies power and alarm counts onto each hit with the same sid, using a
                    // nested loop over stations × hits. Every sid in searchList must be non-null,
                    // because equals is called on it.
                    for (MiantainStationList.ItemEntity temp1 : mStationInfos) {
                        for (MiantainStationList.ItemEntity temp2 : searchList) {
                            if (temp2.sid
                                    .equals(temp1.sid)) {
                                temp2.perPower = temp1.perPower;
                                temp2.deviceAlarmNum = temp1.deviceAlarmNum;
                                temp2.limitAlarmNum = temp1.limitAlarmNum;
                                temp2.inefficientAlarmNum = temp1.inefficientAlarmNum;
                                temp2.requestAlarmNumCount = temp1.requestAlarmNumCount;
                            }
                        }
                    }

                    // Sorting happens after the copy, so comparisons that use power or alarm
                    // fields see current values. setSelection(0) scrolls back to the first result.
                    Collections.sort(searchList, mStationCompare);
                    stationListAdapter.setDatas(searchList);
                    mStatoinList.setSelection(0);

                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Trimmed, so a query of only spaces counts as empty.
                searchCharacter = newText.trim();

                if (TextUtils.isEmpty(searchCharacter)) {
                    // An empty query gives the full station list back to the adapter.
                    stationListAdapter.setDatas(mStationInfos);
                } else {
                    ContactsHelperMiantain.getInstance().parseQwertyInputSearchContacts(
                            searchCharacter);
                    searchList = ContactsHelperMiantain.getInstance().getSearchContacts();
                    // 把电站列表中的功率和告警数据同步到搜索结果中
                    for (MiantainStationList.ItemEntity temp1 : mStationInfos) {
                        for (MiantainStationList.ItemEntity temp2 : searchList) {
                            if (temp2.sid
                                    .equals(temp1.sid)) {
                                temp2.perPower = temp1.perPower;
                                temp2.deviceAlarmNum = temp1.deviceAlarmNum;
                                temp2.limitAlarmNum = temp1.limitAlarmNum;
                                temp2.inefficientAlarmNum = temp1.inefficientAlarmNum;
                                temp2.requestAlarmNumCount = temp1.requestAlarmNumCount;
                            }
                        }
                    }

                    // Sorted after syncing, then the list is scrolled back to the top.
                    Collections.sort(searchList, mStationCompare);
                    stationListAdapter.setDatas(searchList);
                    mStatoinList.setSelection(0);
                }

                return true;
            }
        });

        // Clears contacts from any earlier load before the first plant request, so search does not
        // match stale stations.
        ContactsHelperMiantain.getInstance().clearContacts();
        mCustomProgressDialogManager.show();
        requestPlantList();


        // Calls updateSort with false for each of indices 0, 1 and 2.
        updateSort(0, false);
        updateSort(1, false);
        updateSort(2, false);
        // The configured language is stored before push registration, because the request built
        // just below reads getLanguage.
        LocalData.getInstance().setLanguage(Utils.getConfigLanguge(this));
        // 注册推送
        AuthMgr.getInstance().requestPushRegister(
                mHandler,
                new PushRegisterReqMsg(com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp(
                        "xmpp_kpi710_key")), LocalData.getInstance().getLoginUserName(),
                        GetAndroidId.getMyUUID(MiantainStationListNew.this), "1", LocalData.getInstance().getLanguage()));

        // Both lists route taps through NoDoubleItemClickListener to the shared setItemClick.
        mStatoinList.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                setItemClick(parent, view, position, id);
            }
        });
        mAlarmList.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void NoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
                setItemClick(parent, view, position, id);
            }
        });
        // The risk level request goes to the alarm management address, and results are delivered
        // to mHandler.
        if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
            AlarmMgrImpl.getInstance().requestRiskLevel(mHandler,
                    SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN));

        }
        /**
         * 运行时动态权限申请
         */
        PermissionUtils.checkPermissions(MiantainStationListNew.this, PermissionUtils.savePermissions);
    }

    /**
     * Hides the keyboard for both the station search view and the alarm name box, and clears focus
     * from each. Each is skipped if its view is null.
     */
    private void hideSoftInput() {
        if (null != mSearchView) {//隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
            // Clearing focus keeps search mode from being triggered again by the focus listener
            // when the view is refocused.
            mSearchView.clearFocus();
        }
        if (null != etAlarmSearch) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(etAlarmSearch.getWindowToken(), 0);
            }
            etAlarmSearch.clearFocus();
        }
    }
    /**
     * Looks up the inner search text field by its system id and asks the input method to show the
     * keyboard for it. Any exception is logged and ignored.
     */
    private void showSoftInput() {
        try {
            int id = mSearchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            EditText textView = (EditText) mSearchView.findViewById(id);
            if (textView != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Flag 0 asks for the keyboard with no extra options. Nothing happens if the
                    // field or the manager is null.
                    imm.showSoftInput(textView, 0);
                }
            }
        } catch (Exception e) {
            Log.d("MiantainStationListActivity", "showSoftInput: "+e);
        }
    }
}
