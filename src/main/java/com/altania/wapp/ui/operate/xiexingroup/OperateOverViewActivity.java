/*
 * Drives the group operations home screen: a map of sub-domains and stations the user can drill
 * into, a scrollable station list with search, a function grid filtered by the user's rights, and
 * headline figures and a scrolling marquee filled from server replies. Every request is sent with
 * the shared MessageHandler. Replies come back through the MessageListeners registered in
 * initMsgListener, and each of these updates views and usually lowers the progress counter that
 * the request raised. onResume resets the screen and calls initMapData, which requests one
 * domain's level info and then the headline figures through initTable. The level-info reply keeps
 * bigScreenLevelInfoList as a stack of visited levels, sorts and regroups the entries, and passes
 * copies to the map fragment, the list adapter and the search index. Tapping a domain pushes a
 * level onto that stack, and the header back arrow pops one.
 */
package com.altania.wapp.ui.operate.xiexingroup;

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
import com.altania.wapp.business.group.BigScreenConstruction;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.business.group.BigScreenLevelInfo.SubDomain;
import com.altania.wapp.business.group.BigScreenPlayTurn;
import com.altania.wapp.business.group.BigScreenPlayTurn.DomainTurn;
import com.altania.wapp.business.group.BigScreenPlayTurn.StationTurn;
import com.altania.wapp.business.group.BigScreenPower;
import com.altania.wapp.business.group.BigScreenScanInfo;
import com.altania.wapp.business.group.BigScreenTicket;
import com.altania.wapp.business.group.GroupInfoKpi;
import com.altania.wapp.business.group.GroupKpiProvider;
import com.altania.wapp.business.group.GroupPowerPandect;
import com.altania.wapp.business.group.GroupReqType;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.business.group.StationTemperature;
import com.altania.wapp.business.group.StationTemperatureList;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.business.operation.OperationMgr;
import com.altania.wapp.business.xiexingroup.StationInfoComparator;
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
import com.altania.wapp.platform.search.ContactsHelperSubDomain;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OperateOverViewActivity extends FragmentActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener
{

    private static final String TAG = "OperateOverViewActivity";

    /**
     * Number of columns in the function grid. initGridView pads its item list to a multiple of
     * this value so the last row is always full.
     */
    private static final int GRIDVIEW_NUMCOLUMNS = 3;

    /**
     * Counts outstanding requests. Each send calls plus, and each reply or failed send calls
     * decrease. The close listener set in onCreate shows the load-failed toast when the dialog
     * closes after a failure was flagged.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;
    
    private LinearLayout llytRunningDays;
    
    private MarqueeText mMarqueeTextView;

    private TextView mTitle;

    private ImageView mPlantMenu;
    
    private ImageView mChangeMap; // 地图样式切换

    public LinearLayout mMapGridList;

    private ImageView mapSwitch;
    
    // 返回上一级域
    private ImageView mBack;

    private MainMenuPopupWindow mPopupWindow;
    
    /**
     * True while the station list is stretched to full height. switchScreenList toggles it, and
     * shrinkList reads it to collapse the list only when it is expanded.
     */
    private boolean mIsScreenList;

    /**
     * These three sizes are saved just before the list expands, so that switchScreenList(false)
     * can put back exactly the layout that was there before.
     */
    private int mOldHeightOfScreen;

    private int mOldWidthOfScreen;

    private int mOldHeightOfList;

    /**
     * Installed version code read in onCreate. The same threshold test picks the update manager
     * there and picks which one to invalidate in the exit dialog, so the two places stay
     * consistent.
     */
    private int versioncode;

    private GroupKpiProvider mGroupKpiProvider;

    // 功能列表、地图列表
    private GridView gridView, maplist;

    /**
     * List handed to setMapMaker. It is cleared on every level-info reply and on resume, then
     * refilled from mNormal only after mNormal is sorted.
     */
    private List<BigScreenLevelInfo.SubDomain> mStationList = new ArrayList<>();

    /**
     * Raw sub-domains of the latest level-info reply, before they are sorted and copied for the
     * map and list.
     */
    private List<BigScreenLevelInfo.SubDomain> mNormal = new ArrayList<>();

    private LocalData mInstance;

    private Context mContext;

    private ImageView mIvScreen;

    /**
     * Copies of the current level's entries made by copyStationInfos2MapInfos. spliceStationInfo
     * matches temperature records against these copies by id.
     */
    private BigScreenLevelInfo.SubDomain[] mStationInfosMap;

    /**
     * List currently shown in the map grid, ordered online, then building, then others. The search
     * box falls back to it when the query is cleared.
     */
    private List<BigScreenLevelInfo.SubDomain> mArr2List;

    /**
     * Starts as an empty array, so spliceStationInfo loops zero times and builds empty text until
     * temperatures are stored.
     */
    private StationTemperature[] mStationTemperatures = new StationTemperature[0];

    private Timer mTimer;

    protected int positionRate = -1; //发电比在列表中的位置，“-1”表示没有此权限
    
    protected int positionCount = -1; //运维工单在列表中的位置，“-1”表示没有此权限

    /**
     * 第一次进入的标志不显示提示栏
     */
    private boolean mIsAll = false;

    /**
     * Shared comparator. listDescSort switches it to descending before every sort.
     */
    private StationInfoComparator comparator = new StationInfoComparator<>();

    private MapGridViewAdapter mapGridViewAdapter;

    private TimerTask mTimerTask;

    /**
     * Set by setToastShow when a request cannot be sent or a reply reports failure. onResume
     * clears it, and the progress close listener clears it after showing the toast once.
     */
    private boolean mIsToastShow = false;

    /**
     * Picks which map fragment setDefaultFragment shows. onResume resets it to the AMap fragment,
     * and the switch button flips it.
     */
    private boolean isAMapShow = true;

    public AMapFragment mAMapFragment;

    /**
     * The two tags let initFragment find fragments that are already attached to the
     * FragmentManager, for example after the activity is recreated, so it reuses them instead of
     * adding duplicates.
     */
    private String mAMapTag = "amapTag";

    public GoogleMapFragment mGoogleFragment;

    private String mGMapTag = "gmapTag";

    private FragmentManager mFragmentManager;

    private TextView tvTip;

    private LinearLayout llytTip;

    private ImageView ivTipClose;

    /**
     * Shared handler passed to every request in this screen. Replies are dispatched from it to the
     * listeners registered in initMsgListener.
     */
    private MessageHandler mHandler = new MessageHandler();

    /**
     * 搜索框的声明
     */
    private SearchView mSearchView;

    /**
     * Reset to true on every resume. On newer servers the level-info listener draws the map only
     * while this flag is true.
     */
    private boolean mapLoadingFlag = true;

    private SvrVarietyLocalData mLocalData;

    /**
     * True when the next level-info reply should be pushed as a new level, which happens on the
     * first load and after drilling into a domain. False when the reply should replace the top
     * level, which happens after back navigation and on resume.
     */
    private boolean isAddBigScreenLevelInfoList = true;

    /**
     * Stack of loaded levels with the root first. Its size decides whether the back arrow shows,
     * and which domain id onResume and the back arrow reload.
     */
    private List<BigScreenLevelInfo> bigScreenLevelInfoList;

    private String domainName = "";
    
    /**
     * Request parameters reused by initTable. They are cleared at the start of each call, so
     * values from a previous domain never linger.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    
    private List<BigScreenLevelInfo.SubDomain> mList = new ArrayList<BigScreenLevelInfo.SubDomain>();
    
    /**
     * Domain id last requested through initMapData, or an empty string for the root. initTable
     * sends it, and activities opened from the function grid receive it as an extra.
     */
    private String temp_domainId = "";
    
    private OperateOverViewAdapter mOperateOverViewAdapter;
    
    /**
     * Group server address read from SvrVarietyLocalData in onCreate. Every request from this
     * screen is sent to it.
     */
    private String url;

    /**
     * Handles the scan-info reply by showing the run-day count, or by flagging a failure, and then
     * lowers the progress counter.
     */
    private MessageListener mScanInfoListener = new MessageListener(2620)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            Log.d(TAG, "GROUP_MSG_GET_INFO");
            
            if (msg.obj instanceof BigScreenScanInfo)
            {
                BigScreenScanInfo scanInfo = (BigScreenScanInfo) msg.obj;
                setScanInfo(scanInfo);
            }
            mCustomProgressDialogManager.decrease();
        }
    };
    
	/**
	 * Handles the production-power reply. It sets the title and the power figure, feeds the yearly
	 * plan ratio to the function grid, and then lowers the progress counter.
	 */
	private MessageListener mProductPowerListener = new MessageListener(2621){
		@Override
		public void onMesageReceive(Message msg) {
			Log.d(TAG, "GROUP_MSG_GET_PRODUCT_POWER");
			if (msg.obj instanceof BigScreenPower) {
				BigScreenPower productPower = (BigScreenPower) msg.obj;
				setProductpowerRate(productPower);
			}
			mCustomProgressDialogManager.decrease();
		}
	};
	
	/**
	 * Handles the play-turn reply, which replaces the marquee text with domain and station
	 * figures.
	 */
	private MessageListener mPlayturnListener = new MessageListener(2637){
		@Override
		public void onMesageReceive(Message msg) {
			if(msg.obj instanceof BigScreenPlayTurn) {
				BigScreenPlayTurn playturn = (BigScreenPlayTurn)msg.obj;
				handlePlayturnInfo(playturn);
			}
			mCustomProgressDialogManager.decrease();
		}
	};
	
	/**
	 * Handles the construction reply, which sets the station count shown in the header area.
	 */
	private MessageListener mConstructionListener = new MessageListener(2631){
		@Override
		public void onMesageReceive(Message msg) {
			if (msg.obj instanceof BigScreenConstruction) {
				BigScreenConstruction construction = (BigScreenConstruction) msg.obj;
				handleConstructionInfo(construction);
			}
			mCustomProgressDialogManager.decrease();
		}
	};
	
	/**
	 * Handles the ticket reply, which hands the ticket totals to the function grid adapter.
	 */
	private MessageListener mTicketListener = new MessageListener(2635){
		@Override
		public void onMesageReceive(Message msg) {
			if (msg.obj instanceof BigScreenTicket) {
				BigScreenTicket ticket = (BigScreenTicket) msg.obj;
				handleTicketInfo(ticket);
			}
			mCustomProgressDialogManager.decrease();
		}
	};

	private MessageListener mGroupInfoListener = new MessageListener(2601)
	{
		@Override
		public void onMesageReceive(Message msg)
		{
			Log.d(TAG, "GROUP_MSG_GROUP_INFO");
			if (msg.obj instanceof GroupInfoKpi)
			{
				GroupInfoKpi groupInfoKpi = (GroupInfoKpi) msg.obj;
				if (ServerRet.OK == groupInfoKpi.getRetCode()) {
					getGroupInfoParams(groupInfoKpi);
				}
				setGroupRunDay(groupInfoKpi);
			}
			mCustomProgressDialogManager.decrease();
		}
	};

    /**
     * Handles a level-info reply. It updates the level stack and the back arrow, then sorts the
     * entries and draws them on the map and in the list.
     */
    private MessageListener mStationInfoListener = new MessageListener(2626)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            Log.d(TAG, "GROUP_MSG_STATION_INFO");
            
            if (msg.obj instanceof BigScreenLevelInfo)
            {
                // Both lists are cleared even when the reply fails. A failed reply therefore still
                // reaches setMapMaker below with empty lists, which empties the grid and the map
                // for that level.
                mNormal.clear();
                mStationList.clear();

                BigScreenLevelInfo bigScreenLevelInfo = (BigScreenLevelInfo) msg.obj;

                if (ServerRet.OK == bigScreenLevelInfo.getRetCode())
                {
                    Log.i(TAG, "parse StationInfoList start");
                    
                    // Arrays.asList only wraps the reply's array, but addAll copies its elements
                    // into mNormal. Sorting mNormal later therefore leaves the reply's own array
                    // order untouched.
                    List<BigScreenLevelInfo.SubDomain> subdomainList = Arrays.asList(bigScreenLevelInfo.getSubDomainArray());
                    
                    mNormal.addAll(subdomainList);
                    // Trace: on first load the stack is empty and the flag is true, so the root is
                    // pushed (size 1). After tapping a domain the flag is true again, so the child
                    // is pushed (size 2). After back or resume the flag is false, so the reply
                    // replaces the top entry and the depth stays the same.
                    if (isAddBigScreenLevelInfoList)
                    {
                        bigScreenLevelInfoList.add(bigScreenLevelInfo);
                    }
                    else
                    {
                        bigScreenLevelInfoList.remove(bigScreenLevelInfoList.size() - 1);
                        bigScreenLevelInfoList.add(bigScreenLevelInfo);
                    }

                    // Cleared so that any further reply for this level replaces the top entry
                    // instead of pushing, until onclickStationJump sets the flag again.
                    isAddBigScreenLevelInfoList = false;

                    // The back arrow is shown only when there are at least two levels, since the
                    // root has no parent to return to.
                    if (bigScreenLevelInfoList.size() >= 2)
                    {
                        mBack.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mBack.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // 版本判断
            if (null != mLocalData.getSrvVersion()
                    && Utils.srvVersionCompare(mLocalData.getSrvVersion(), "IES3.0.0") >= 0)
            {
                // The enclosing version test compares number by number. For example
                // "IES3.1.0" passes it and "IES2.9.0" does not. A null version or an older server
                // takes the else branch, which always sorts and draws.
                if (!mapLoadingFlag)
                {
                    // map loading flag 为false,不需要显示
                    mapLoadingFlag = true;
                }
                else
                {
                    // map loading flag show
                    listDescSort(mNormal);

                    // mStationList is filled only after mNormal is sorted, so setMapMaker receives
                    // the entries in descending comparator order.
                    mStationList.addAll(mNormal);
                    setMapMaker(mStationList);
                }
            }
            else
            {
                listDescSort(mNormal);

                mStationList.addAll(mNormal);
                setMapMaker(mStationList);
            }
            // Lowered whether or not the reply succeeded, balancing the plus made in initMapData.
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Records the result of the log upload started by LogUploadHelper in onCreate. LocalData
     * stores state 1 after success and state 2 after failure.
     */
    private MessageListener mLogUploadListener = new MessageListener(2801)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof LogUpLoadRetMsg)
            {
                LogUpLoadRetMsg uploadRetMsg = (LogUpLoadRetMsg) msg.obj;
                ServerRet result = uploadRetMsg.getRetCode();
                if (ServerRet.OK == result)
                {
                    Log.i(TAG, "upload log success");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                }
                else
                {
                    Log.i(TAG, "upload log failed");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
            }
        }
    };

    /**
     * Stores the time zone the server returns in LocalData. On failure it stores
     * Integer.MIN_VALUE, and initTable and initMapData then pass that value to
     * Utils.timeMobileToServer.
     */
    private MessageListener mTimeZoneRetMsgListener = new MessageListener(2951)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            Log.i(TAG, "onMesageReceive");
            if (msg.obj instanceof TimeZoneRetMsg)
            {
                TimeZoneRetMsg etMsg = (TimeZoneRetMsg) msg.obj;
                ServerRet result = etMsg.getRetCode();
                if (ServerRet.OK == result)
                {
                    LocalData.getInstance().setTimeZone(etMsg.getTimeZone());
                    Log.i(TAG, "TimeZoneRetMsg success");
                }
                else
                {
                    Log.i(TAG, "TimeZoneRetMsg failed");
                    LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    // 站总数跳转标志
    private boolean isStation = true;

    /**
     * Builds views and listeners once. All data loading is left to onResume, which runs after this
     * method and again on every return to the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group_homepage);
        
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        // A version code above the threshold uses MyUpdateManager, and any other uses
        // UpdateManager. createExitDialog repeats the same test so it invalidates the manager
        // chosen here.
        if (versioncode > 1000)
        {
            MyUpdateManager.getInstance().update(OperateOverViewActivity.this);
        }
        else
        {
            UpdateManager.getInstance().checkAndShow(this);
        }
        
        mContext = this;
        mGroupKpiProvider = GroupKpiProvider.getInstance();

        TextView tv = (TextView) findViewById(R.id.tv_generating_capacity);
        tv.setText(Html.fromHtml(getResources().getString(R.string.generating_capacity)));
        
        kpiProvider = GroupKpiProvider.getInstance();
        mLocalData = SvrVarietyLocalData.getInstance();
        url = mLocalData.getGroupIP();
        
        // Listeners are registered before any request can be sent, because replies reach them only
        // through mHandler.
        initMsgListener();
        mMarqueeTextView = (MarqueeText) findViewById(R.id.tv_marquee);
        // A repeat limit of -1 keeps the marquee scrolling without end.
        mMarqueeTextView.setMarqueeRepeatLimit(-1);
        mapSwitch = (ImageView)findViewById(R.id.switch_maplist);
        mapSwitch.setOnClickListener(this);
        maplist = (GridView)findViewById(R.id.gv_group_maplist);
        mMapGridList = (LinearLayout)findViewById(R.id.ll_group_maplist);
    	powerValue = (TextView)findViewById(R.id.tv_power_value);
    	groupRunDay = (TextView)findViewById(R.id.tv_running_days);// 集控
    	mIvScreen = (ImageView)findViewById(R.id.iv_screen);
    	mIvScreen.setOnClickListener(this);
    	llytRunningDays = (LinearLayout)findViewById(R.id.llyt_running_days);
    	llytRunningDays.setOnClickListener(this);
    	// Taps on the running-days bar toggle the list height only while the list is visible.
    	// switchMapMode turns this clickability on and off.
    	llytRunningDays.setClickable(false);
    	
    	mPlantMenu = (ImageView) findViewById(R.id.head_menu);
    	mPlantMenu.setVisibility(View.VISIBLE);
    	mPlantMenu.setImageResource(R.drawable.icon_page_options);
    	mPlantMenu.setOnClickListener(this);
    	mPopupWindow = new MainMenuPopupWindow(this);
    	
    	mTitle = (TextView) findViewById(R.id.text_title);
    	mBack = (ImageView) findViewById(R.id.head_back);
    	// Hidden until the level-info listener finds at least two levels on the stack.
    	mBack.setVisibility(View.INVISIBLE);
    	mBack.setOnClickListener(this);
    	
    	gridView = (GridView) findViewById(R.id.gv_group_function);
    	gridView.setNumColumns(GRIDVIEW_NUMCOLUMNS);
        gridView.setOnItemClickListener(this);
    	//添加适配器
    	initGridView();
        
        //添加进度条对话框管理对象
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);
        // The manager calls this when its dialog closes. A failure flagged through setToastShow
        // during the load produces a single toast, and the flag is then cleared so the toast is
        // not repeated.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {
            
            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    Toast.makeText(mContext, getResources().getString(R.string.loadDataFailed), Toast.LENGTH_SHORT).show();
                    mIsToastShow = false;
                }
            }
        });

        mInstance = LocalData.getInstance();
        // Starts the log upload. Its reply arrives at mLogUploadListener through mHandler.
        LogUploadHelper helper = new LogUploadHelper(mContext, mInstance, mHandler);
        helper.logUploadExec();

        // 挂载搜索功能
        mSearchView = (SearchView) findViewById(R.id.sv_station_search);
        // Together these calls keep the search field expanded, with its text area showing instead
        // of collapsing to an icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setIconified(true);
        mSearchView.onActionViewExpanded();

        // 设置文本框样式，字体大小，灰色字体，背景颜色
        int desc = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        // The inner text field is found through the framework id name android:id/search_src_text,
        // because SearchView offers no getter for it.
        TextView textView = (TextView) mSearchView.findViewById(desc);
        textView.setTextColor(
                getResources().getColor(R.color.textview_text_group_homepage_item_tvcolor));
        textView.setTextSize(15.0f);
        textView.setHintTextColor(getResources().getColor(R.color.COLOR_737373));
        
        // Reflection reaches private SearchView fields to restyle the hint icon, the search plate
        // and the clear button. If a field is missing on the running platform, the exception is
        // logged and the remaining default styling stays.
        try {
            Class<?> argClass = mSearchView.getClass();
            // 指定某个私有属性
            Field ownField = argClass.getDeclaredField("mSearchHintIcon");
            // 授权给系统
            ownField.setAccessible(true);

            Object obj = ownField.get(mSearchView);
            // Depending on the SearchView implementation, the hint icon field holds either a
            // Drawable or an ImageView, so both forms are handled.
            if (obj instanceof BitmapDrawable) {
                ownField.set(mSearchView,
                        (BitmapDrawable) getResources().getDrawable(R.drawable.icon_search));
            } else {
                ImageView image = (ImageView) obj;
                image.setImageResource(R.drawable.icon_search);
            }

            Field ownParentField = argClass.getDeclaredField("mSearchPlate");
            ownParentField.setAccessible(true);
            LinearLayout parentLayout = (LinearLayout) ownParentField.get(mSearchView);
            //设置搜索框距离边框距离
            LinearLayout.LayoutParams parentParams = new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The negative left margin pulls the search plate 15 pixels to the left, and the
            // gravity centres it vertically.
            parentParams.setMargins(-15, 0, 0, 0);
            parentParams.gravity = Gravity.CENTER_VERTICAL;
            parentLayout.setLayoutParams(parentParams);
            parentLayout.setBackground(getResources().getDrawable(R.drawable.search_bordershape));
            
            ownField = argClass.getDeclaredField("mCloseButton");
            ownField.setAccessible(true);

            ImageView image = (ImageView) ownField.get(mSearchView);
            image.setImageResource(R.drawable.icon_clear);
            
        } catch (Exception e) {
            Log.e(TAG, "set searchview param", e);
        }

        // Focus is dropped so the soft keyboard does not open when the screen first appears.
        mSearchView.setFocusable(false);
        mSearchView.clearFocus();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String queryText)
            {
                // The query is trimmed, so a query made only of spaces counts as empty and
                // restores the full list of the current level.
                String query = queryText.trim();
                
                if (TextUtils.isEmpty(query))
                {
                    mapGridViewAdapter.setData(mArr2List);
                    mapGridViewAdapter.notifyDataSetChanged();
                }
                else
                {
                    // ContactsHelperSubDomain was loaded with the current level's entries in setMapMaker.
                    // Its matches are sorted the same way as the map list before they are shown.
                    ContactsHelperSubDomain.getInstance().parseQwertyInputSearchContacts(query);
                    List<SubDomain> data = ContactsHelperSubDomain.getInstance().getSearchContacts();

                    listDescSort(data);
                    mapGridViewAdapter.setData(data);
                    mapGridViewAdapter.notifyDataSetChanged();
                }
                return true;
            }

            // Submitting only hides the keyboard, since filtering already happens as the text
            // changes. Returning true tells SearchView that the submit was handled.
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // 隐藏软键盘
                if (mSearchView != null)
                {
                    InputMethodManager inputManager = (InputMethodManager) OperateOverViewActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != inputManager)
                    {
                        inputManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                    }
                    mSearchView.clearFocus();
                }
                return true;
            }
        });

        llytTip = (LinearLayout) findViewById(R.id.llyt_tip);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        
        mChangeMap = (ImageView) findViewById(R.id.iv_change_map);
        mChangeMap.setOnClickListener(this);
        ivTipClose = (ImageView) findViewById(R.id.iv_tip_close);
        ivTipClose.setOnClickListener(this);

        mFragmentManager = getSupportFragmentManager();
        // Created here, so the first onResume finds an empty stack and loads the root level.
        bigScreenLevelInfoList = new ArrayList<BigScreenLevelInfo>();

        // 初始化展示哪个fragment：默认高德
        isAMapShow = true;

    }
    
	/**
	 * Reuses fragments already attached under their tags, or else creates new ones that
	 * setDefaultFragment adds later. It runs on every resume, before setDefaultFragment.
	 */
	private void initFragment(){
    	// 初始化两个Fragment
		Fragment aMapfragment = mFragmentManager.findFragmentByTag(mAMapTag);
		if (aMapfragment != null) {
			mAMapFragment = (AMapFragment) aMapfragment;
		} else {
			mAMapFragment = new AMapFragment();
		}

		Fragment gMapfragment = mFragmentManager.findFragmentByTag(mGMapTag);
		if (gMapfragment != null) {
			mGoogleFragment = (GoogleMapFragment) gMapfragment;
		} else {
			mGoogleFragment = new GoogleMapFragment();
		}
    }
    
    /**
     * 展示主页的Fragment
     */
    private void setDefaultFragment() {
        // Adds the chosen map fragment under its tag the first time and shows it, then hides the
        // other fragment if it is attached, so both keep their state across switches. The switch
        // icon is set to offer the map that is currently hidden.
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
	
	private GroupKpiProvider kpiProvider;

	private String time;

	private TextView powerValue;

	private TextView groupRunDay;
	
	/**
	 * Requests the headline figures for the domain in temp_domainId. initMapData sets that field
	 * just before calling this method.
	 */
	private void initTable(){
		// 台数
		params.clear();
        params.put("domainId", temp_domainId);
        // The statistic time is the current device time converted with the time zone that
        // mTimeZoneRetMsgListener stored in LocalData.
        String s = String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));
        time = s;
        params.put("statisticTime", s);

		boolean requestGroupKpi = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_INFO, mHandler, url,
				params);
		// plus is counted after the send attempt, so a send that fails is balanced straight away
		// by the decrease below.
		mCustomProgressDialogManager.plus();
		if (!requestGroupKpi) {
			setToastShow();
			mCustomProgressDialogManager.decrease();
		}
		
        // 装机容量
        requestGroupKpi = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PRODUCTPOWER, mHandler, url,
				params);
		mCustomProgressDialogManager.plus();
		if (!requestGroupKpi) {
			setToastShow();
			mCustomProgressDialogManager.decrease();
		}
		
		// 当前在建
		requestGroupKpi = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_CONSTRUCTIONSTATION, mHandler, url,	params);
		mCustomProgressDialogManager.plus();
		if (!requestGroupKpi) {
			setToastShow();
			mCustomProgressDialogManager.decrease();
		}
		// 电站播报
		requestGroupKpi = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_PLAYTURN, mHandler, url,	params);
		mCustomProgressDialogManager.plus();
		if (!requestGroupKpi) {
			setToastShow();
			mCustomProgressDialogManager.decrease();
		}

		// 工单
		params.put("ticketType", "-1");
		requestGroupKpi = mGroupKpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_TICKET, mHandler, url, params);
		mCustomProgressDialogManager.plus();
		if (!requestGroupKpi) {
			setToastShow();
			mCustomProgressDialogManager.decrease();
		}
	}

    private void initTemperature()
    {
        Log.i(TAG, "request groupkpi group_stationtemperature_list_data");
        boolean requestTemperature = kpiProvider.requestGroupKpi(
                GroupReqType.GROUP_STATIONTEMPERATURE_LIST_DATA, mHandler, url,
                System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!requestTemperature)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_stationtemperature_list_data error");
        }
    }

    @SuppressWarnings("unused")
    private void setGroupPower(GroupPowerPandect groupPowerPandect)
    {
        if (ServerRet.OK == groupPowerPandect.getRetCode())
        {
            Log.i(TAG, "parse GroupPowerPandect start");
            TextView tv = (TextView) findViewById(R.id.tv_power_value);
            String numbers[] = NumberFormatPresident.numberFormatArray(
                    groupPowerPandect.getProductPower(), "###.00");
            tv.setText(numbers[0] + numbers[1]);
        }
        else
        {
            Log.i(TAG, "request GroupPowerPandect failed");
            setToastShow();
        }
    }
    
	private void getGroupInfoParams(GroupInfoKpi groupInfoKpi) {
		String name = WappLanguage.getGroupName(groupInfoKpi);
        mTitle.setText(name);//集控
        AppDatabaseImpl.getInstance().addServerInfoItem(new ServerInfoItem(System.currentTimeMillis(),//集控
                LocalData.getInstance().getServerAddress(),name));//集控编辑服务器使用
    }

	/**
     * 设置集控运行天数
     * 
     * @param groupInfoKpi
     */
    private void setGroupRunDay(GroupInfoKpi groupInfoKpi) {
		if (ServerRet.OK == groupInfoKpi.getRetCode()) {
			Log.i(TAG, "parse GroupInfoKpi start");
			TextView tv = (TextView) findViewById(R.id.tv_running_days);// 集控
			String numbers = NumberFormatPresident.numberFormat(groupInfoKpi.getGroupRunDay(), "###,###");
			tv.setText(numbers);
		}else {
			Log.i(TAG, "request GroupInfoKpi failed");
			setToastShow();
		}
	}
    
    /**
     * Builds the function grid from the user's rights. Each item appears when its own right has an
     * address in SvrVarietyLocalData, or when the broad centralized right does.
     */
    private void initGridView(){
		List<GridContentItem> content = new ArrayList<>();
		if ((!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_PRODUCT_POWER)))
				|| (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED)))) {
			content.add(new GridContentItem(R.drawable.icon_operate_day_power, 
					getResources().getString(R.string.group_day_power), com.altania.wapp.ui.operate.group.GroupDaySendPower.class));
		}
		if((!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_FULLFILMENT_RATIO)))
				|| (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED)))){
			content.add(new GridContentItem(0, 
			getResources().getString(R.string.power_rate),PowerPlanApprochActivityForGcl.class));
			// Records the index at which the power-rate item lands. It is passed to
			// OperateOverViewAdapter together with positionCount, and stays -1 when the item is
			// absent.
			positionRate = content.size() - 1;
		}
		if((!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_PR)))
				|| (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED)))){
			content.add(new GridContentItem(R.drawable.icon_operate_staion_pr, 
					getResources().getString(R.string.station_pr), com.altania.wapp.ui.operate.group.PlantPRActivity.class));
		}
		if((!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_TICKET)))
				|| (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED)))){
			content.add(new GridContentItem(0, 
					getResources().getString(R.string.operate_statistics), com.altania.wapp.ui.operate.group.StatisticsMainActivity.class));
			positionCount = content.size() - 1;
		}
		if((!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_CENTRALIZED_ENVIRONMENT)))
				|| (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_CENTRALIZED)))){
			content.add(new GridContentItem(R.drawable.icon_operate_energy_conservation, 
					getResources().getString(R.string.energy_conservation), EnergyConservationActivity.class));
		}
		// Pads the list with blank items so the last row is full. Five items give remainder 2 and
		// one blank; four give remainder 1 and two blanks; three need none. The blanks carry a
		// null activity class, which onItemClick ignores.
		int remainder = content.size() % GRIDVIEW_NUMCOLUMNS;
		if (remainder != 0 ) {
			for (int i = 0; i < GRIDVIEW_NUMCOLUMNS - remainder; i++) {
				content.add(new GridContentItem(0,"",null));
			}
		}
		mOperateOverViewAdapter = new OperateOverViewAdapter(positionRate,positionCount,OperateOverViewActivity.this, content);
		gridView.setAdapter(mOperateOverViewAdapter);
    	
    }

    private void initTitle()
    {
        Log.i(TAG, "request groupkpi group_info");
        boolean requestGroupInfo = kpiProvider.requestGroupKpi(GroupReqType.GROUP_INFO, mHandler,
                url, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!requestGroupInfo)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_info error");
        }
    }

    /**
     * A null id is sent as an empty domain id. The back and resume paths use this to reload the
     * root level.
     */
    private void initMapData(String domainid) {
    	HashMap<String, String> param = new HashMap<String, String>();

		if (domainid == null) {
			domainid = "";
		}
		param.put("domainId", domainid);
        param.put("statisticTime", String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone())));

        boolean requestSubDomain = kpiProvider.requestGroupKpi(GroupReqType.GROUP_GET_LEVELINFO,
                mHandler, url, param);
        // The counter is raised after the send attempt and lowered again at once if sending
        // failed. Otherwise the level-info listener lowers it.
        mCustomProgressDialogManager.plus();
        if (!requestSubDomain)
        {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "initMapData RequestBigScreenStationInfo error");
        }
        
		// Stored after the level request, so initTable and the function-grid shortcuts use the
		// domain that is being loaded.
		temp_domainId = domainid;
		initTable();
    }

    /**
     * description: 户用电站列表转换
     */
    private List<StationInfo> convertHouseHoldStationData(List<HouseholdStationInfo> list) {
        List<StationInfo> stationInfoList = new ArrayList<>();
        for (HouseholdStationInfo alarm : list) {
            if (alarm != null) {
                StationInfo stationInfo = new StationInfo();
                stationInfo.setHouseHoldStation(true);
                stationInfo.setStationId(alarm.getsId());
                stationInfo.setStationName(alarm.getStationName());
                stationInfo.setStationLatitude(alarm.getLatitude());
                stationInfo.setStationLongitude(alarm.getLongitude());
                stationInfo.setStationStateEnum(alarm.getStationState());
                stationInfo.setInstalledCapacity(alarm.getInstallCapacity());
                stationInfoList.add(stationInfo);
            }
        }
        return stationInfoList;
    }

    /**
     * description: 列表排序
     */
    private void listDescSort(List<BigScreenLevelInfo.SubDomain> sortList) {
        // Sorts in place in descending comparator order. Collections.sort is stable, so entries
        // that compare equal keep their relative order.
        comparator.setDesc(true);
        Collections.sort(sortList, comparator);
    }

    /**
     * description: 拷贝绘制用的站点数据
     */
	private SubDomain[] copyStationInfos2MapInfos(SubDomain[] stationInfosMap) {
		// Builds new SubDomain objects holding the id, name, type, coordinates, radius,
		// installed capacity, state and station type, so the map and list work on their own objects. A null array yields
		// an empty array.
		if (stationInfosMap != null) {
			SubDomain[] copiedStationInfos = new SubDomain[stationInfosMap.length];

			for (int i = 0; i < stationInfosMap.length; i++) {
				SubDomain stationInfo = new SubDomain();
				stationInfo.setSubDomainId(stationInfosMap[i].getSubDomainId());
				stationInfo.setSubDomainName(stationInfosMap[i].getSubDomainName());
				stationInfo.setType(stationInfosMap[i].getType());
				stationInfo.setLat(stationInfosMap[i].getLat());
				stationInfo.setLng(stationInfosMap[i].getLng());
				stationInfo.setRadius(stationInfosMap[i].getRadius());
				stationInfo.setInstalledCapacity(stationInfosMap[i].getInstalledCapacity());
				stationInfo.setStationState(stationInfosMap[i].getMStationState());
				stationInfo.setCurrentStationState(stationInfosMap[i].getCurrentStationState());
				stationInfo.setStationType(stationInfosMap[i].getMStationType());
				copiedStationInfos[i] = stationInfo;
			}

			return copiedStationInfos;
		}

		return new SubDomain[0];
	}
	
	/**
	 * Publishes one level's entries to every consumer. It makes copies, regroups them by state
	 * into mArr2List, replaces the grid adapter, updates the weather marquee, passes the list to
	 * the AMap fragment and reloads the search index.
	 */
	private void setMapMaker(List<BigScreenLevelInfo.SubDomain> markers) {
		BigScreenLevelInfo.SubDomain[] data = new BigScreenLevelInfo.SubDomain[markers.size()];
		markers.toArray(data);

		mStationInfosMap = copyStationInfos2MapInfos(data);
		mArr2List = arr2List(mStationInfosMap);

		// A new adapter is created on every level change. The search listener therefore always
		// goes through the mapGridViewAdapter field and never keeps an older reference.
		mapGridViewAdapter = new MapGridViewAdapter<BigScreenLevelInfo.SubDomain>(this, mArr2List);
		maplist.setAdapter(mapGridViewAdapter);
		maplist.setOnItemClickListener(this);
		maplist.setOnTouchListener(this);
		mapGridViewAdapter.notifyDataSetChanged();

		// setStationWeatherInfo skips its first call after each resume, so the first level drawn
		// after a resume leaves the marquee unchanged.
		setStationWeatherInfo();

		TextView tv = (TextView) findViewById(R.id.tv_station_count);
		// Map drawing errors are caught and logged so that a bad entry cannot close the screen.
		// The search index below is still loaded.
		try {
			if (mStationInfosMap != null) {
				// A level that holds only stations, with no domain entries, gets a grid size of
				// 50, and any level with a sub-domain gets 0. An empty level counts as
				// station-only.
				if (isLastLevel(mArr2List)) {
					mAMapFragment.setGridSize(50);
				} else {
					mAMapFragment.setGridSize(0);
				}
				mAMapFragment.setData(mArr2List);
			}
		} catch (Exception e) { // ///< 确保系统不因画图出问题而崩溃
			Log.e(TAG, "parse StationInfoList error", e);
		}

		// Loads the search index with the same list the grid shows, so search results always come
		// from the current level.
		ContactsHelperSubDomain.getInstance().startLoadContacts(mArr2List);

	}

    /**
     * description: 数组转list，按在线、在建、其他的顺序排列
     */
    private List<BigScreenLevelInfo.SubDomain> arr2List(BigScreenLevelInfo.SubDomain[] stationInfosMap) {
        // Splits the entries into online, building and everything else, then joins the groups in
        // that order while keeping the sorted order inside each group. For example, [offline A,
        // online B, building C, online D] becomes [B, D, C, A]. A null array returns null.
        if (stationInfosMap != null) {
            List<BigScreenLevelInfo.SubDomain> sortList = new ArrayList<BigScreenLevelInfo.SubDomain>();
            List<BigScreenLevelInfo.SubDomain> stationInfos = new ArrayList<BigScreenLevelInfo.SubDomain>();
            List<BigScreenLevelInfo.SubDomain> bulidStationInfos = new ArrayList<BigScreenLevelInfo.SubDomain>();
            List<BigScreenLevelInfo.SubDomain> offLineStationInfos = new ArrayList<BigScreenLevelInfo.SubDomain>();
            for (BigScreenLevelInfo.SubDomain stationInfo : stationInfosMap) {
                if (StationStateEnum.ONLINE == stationInfo.getStationState()) {
                    stationInfos.add(stationInfo);
                } else if (StationStateEnum.BUILDING == stationInfo.getStationState()) {
                    bulidStationInfos.add(stationInfo);
                } else {
                    offLineStationInfos.add(stationInfo);
                }
            }
            sortList.addAll(stationInfos);
            sortList.addAll(bulidStationInfos);
            sortList.addAll(offLineStationInfos);
            return sortList;
        }
        return null;
    }

    /**
     * description: 获取天气信息
     */
    @SuppressWarnings("unused")
    private void getWeatherInfo(StationTemperatureList stationTemperatureList) {
        if (ServerRet.OK == stationTemperatureList.getRetCode()) {
            Log.i(TAG, "parse StationTemperatureList start");
            mStationTemperatures = stationTemperatureList.getmStationTemperatures();
            setStationWeatherInfo();
        } else {
            Log.i(TAG, "request StationTemperatureList failed");
            setToastShow();
        }
    }

    /**
     * description: 设置站天气信息数据
     */
    private void setStationWeatherInfo() {
        // The first call after a resume only sets mIsAll. Later calls rebuild the marquee from the
        // stored temperature records.
        if (!mIsAll) {
            mIsAll = true;
        } else {
            mMarqueeTextView.setText(spliceStationInfo());
        }
    }

    /**
     * Package-visible access to the list the map grid currently shows.
     */
    List<BigScreenLevelInfo.SubDomain> getData(){
        return mArr2List;
    }

    /**
     * Only flags the failure. The toast is shown once, by the progress manager's close listener.
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    /**
     * Resets state on every return to the screen and reloads the level that was showing, keeping
     * the depth reached before leaving.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        
        mNormal.clear();
        mStationList.clear();
        // 每次进入应该显示高德地图
        isAMapShow = true;

        initFragment();
        setDefaultFragment();

        mapLoadingFlag = true;
        mIsToastShow = false;
        mCustomProgressDialogManager.show();
        mIsAll = false;
        ContactsHelperSubDomain.getInstance().clearContacts();
        
        mSearchView.clearFocus();
        int desc = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) mSearchView.findViewById(desc);
        textView.setText("");

        // 地图展示showMapDate
        int size = bigScreenLevelInfoList.size();
        // With at most one level on the stack, the root is reloaded. Otherwise the entry below the
        // top supplies the id. Example: stack [root, A] reloads with the id stored on root, which
        // onclickStationJump set when A was entered. The reply then replaces A because
        // isAddBigScreenLevelInfoList is already false.
        if (1 >= size)
        {
            initMapData(null);
        }
        else
        {
            initMapData(bigScreenLevelInfoList.get(size - 2).getDomainId());
        }
        // Sent after the level request, so the requests above use the time zone stored by an
        // earlier reply.
        initTimeZone();
    }

    /**
     * Raises the counter before sending. A failed send flags the toast and lowers the counter
     * again.
     */
    private void initTimeZone() {
        mCustomProgressDialogManager.plus();
        if (!AuthMgr.getInstance().getStationTimeZone(
                mHandler,
                new TimeZoneReqMsg(url, null))) {
            Log.i(TAG, "getStationTimeZone is failed");
            setToastShow();
            mCustomProgressDialogManager.decrease();
        }
    }

    private void requestMaintain() {
        Log.i(TAG, "request groupkpi group_ticket");
        boolean requestTicket = kpiProvider.requestGroupKpi(GroupReqType.GROUP_TICKET, mHandler,
                url, System.currentTimeMillis());
        mCustomProgressDialogManager.plus();
        if (!requestTicket) {
            setToastShow();
            mCustomProgressDialogManager.decrease();
            Log.i(TAG, "request groupkpi group_ticket error");
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i(TAG, "on pause");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy()
    {
        // Cancels pending provider requests and the tip timer, so no reply or timer task runs
        // after the activity is gone.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        GroupKpiProvider.getInstance().cancelAllTask();
        if (mTimer != null)
        {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.head_back:
            // Pops the current level. With two levels the root is reloaded by passing null. With
            // more, the id stored on the entry below the new top (index size-3) is used. Because
            // isAddBigScreenLevelInfoList is false, the reply replaces the top entry.
            int size = bigScreenLevelInfoList.size();
            if (1 >= size)
            {
                Toast.makeText(OperateOverViewActivity.this, "第一级域，不能返回", Toast.LENGTH_LONG).show();
            }
            else
            {
                bigScreenLevelInfoList.remove(size - 1);
                if (2 == size)
                {
                    initMapData(null);
                }
                else
                {
                    initMapData(bigScreenLevelInfoList.get(size - 3).getDomainId());
                }
            }
            break;
        case R.id.iv_change_map: // 切换地图
            // Flips between the two map fragments and shows a short tip naming the map that is now
            // shown.
            isAMapShow = !isAMapShow;
            setDefaultFragment();

            switchTip(isAMapShow);

            break;

        case R.id.iv_tip_close: // 关闭提示栏
            closeTip();
            break;
        case R.id.head_menu:
            mPopupWindow.show(mPlantMenu);
            break;
        case R.id.switch_maplist:
            switchMapMode();
            break;
        case R.id.llyt_running_days:
        // Both the running-days bar and the arrow image toggle the list between normal and full
        // height.
        case R.id.iv_screen:
            switchScreenList();
            break;
        }
    }

    /**
     * Shows or hides the station list over the map. Hiding it also collapses an expanded list so
     * it reopens at normal height. Showing it closes any map-switch tip.
     */
    private void switchMapMode()
    {
        if (!mMapGridList.isShown())
        {
            mMapGridList.setVisibility(LinearLayout.VISIBLE);
            mapSwitch.setImageResource(R.drawable.ic_switch_map_selector);
            llytRunningDays.setClickable(true);

            closeTip();
        }
        else
        {
            mMapGridList.setVisibility(LinearLayout.INVISIBLE);
            mapSwitch.setImageResource(R.drawable.ic_switch_maplist_selector);
            shrinkList();
            
            llytRunningDays.setClickable(false);
        }
    }

    private void switchTip(boolean isSwitchMap)
    {
        // 提示栏高度与天气栏一致
        setTipHeight();

        // The tip is hidden before its text changes and shown again afterwards, so it appears
        // freshly even if an earlier tip is still visible.
        llytTip.setVisibility(View.INVISIBLE);

        tvTip.setText(isSwitchMap ? R.string.switched_amap : R.string
                .switched_gmap);

        llytTip.setVisibility(View.VISIBLE);

        if (null == mTimer)
        {
            mTimer = new Timer();
        }

        // A close task pending from an earlier switch is cancelled, so only the newest task closes
        // the tip, three seconds after it appeared.
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                closeTip();
            }
        };

        // Timer runs the task on its own thread, which is why closeTip changes the view through a
        // Handler.
        mTimer.schedule(mTimerTask, 3000);
    }

    private void closeTip()
    {
        if (mTimerTask != null)
        {
            mTimerTask.cancel();
        }
        // The view change is posted to mColseTipHandler because closeTip is also called from the
        // Timer thread, and views may only be changed on the main thread.
        mColseTipHandler.sendEmptyMessage(0);
    }

    /**
     * Created with the activity on the main thread, so its messages are handled there.
     */
    private Handler mColseTipHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            llytTip.setVisibility(View.INVISIBLE);
        }
    };

    private void switchScreenList(boolean isShow)
    {
        mIsScreenList = isShow;

        ViewGroup.LayoutParams mapGridListLP = mMapGridList.getLayoutParams();
        ViewGroup.LayoutParams ivScreenLP = mIvScreen.getLayoutParams();

        if (mIsScreenList)
        {
            // Current sizes are saved before expanding, so the collapse branch can restore them.
            mOldHeightOfList = mapGridListLP.height;

            mOldWidthOfScreen = ivScreenLP.width;
            mOldHeightOfScreen = ivScreenLP.height;

            // The list fills its parent and the arrow image takes fixed dimension sizes. The
            // keyboard is hidden so it does not cover the expanded list.
            mapGridListLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ivScreenLP.width = getResources().getDimensionPixelOffset(R.dimen.iv_screen_width);
            ivScreenLP.height = getResources().getDimensionPixelOffset(R.dimen.iv_screen_height);

            mIvScreen.setImageResource(R.drawable.icon_arrow_up);

            // 隐藏软键盘
            InputMethodManager inputManager = (InputMethodManager) OperateOverViewActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputManager)
            {
                inputManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
        }
        else
        {
            mapGridListLP.height = mOldHeightOfList;
            ivScreenLP.width = mOldWidthOfScreen;
            ivScreenLP.height = mOldHeightOfScreen;

            mIvScreen.setImageResource(R.drawable.icon_arrow_down);
        }

        // The changed LayoutParams are set back on the views so the new sizes take effect.
        mMapGridList.setLayoutParams(mapGridListLP);
        mIvScreen.setLayoutParams(ivScreenLP);
    }

    private void switchScreenList()
    {
        switchScreenList(!mIsScreenList);
    }

    // 站点列表收缩
    private void shrinkList()
    {
        // Collapses only an expanded list, so the saved sizes are not overwritten with the current
        // ones.
        if(mIsScreenList)
            switchScreenList(false);
    }

    private void createExitDialog()
    {
        String msg = getResources().getString(R.string.exit_yes);
        String sure = getResources().getString(R.string.determine);
        String cancel = getResources().getString(R.string.cancel);
        // Exit path: invalidates the update manager chosen in onCreate, clears the SSO token,
        // finishes the activity, cancels background tasks and flushes the log buffer.
        DialogInterface.OnClickListener clickSure = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 退出应用
                if (versioncode > 1000)
                {
                    MyUpdateManager.invalidate();
                }
                else
                {
                    UpdateManager.invalidate();
                }
                AuthMgr.getInstance().setSSOToken("");
                finish();
                // 将所有的任务都取消
                WApplication.cancelAllBackgroundTask();
                Log.flushBuffer();
            }
        };
        DialogInterface.OnClickListener clickCancel = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton(sure, clickSure).setNegativeButton(cancel, clickCancel).create();
        // 设置不能取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 重写返回键的监听事件
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 清除搜索框焦点，消除光标
            mSearchView.clearFocus();
            // While the activity window lacks focus, for example while a dialog is already
            // showing, the key is consumed without opening another exit dialog.
            if (!hasWindowFocus())
            {
                return true;
            }
            createExitDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        //判断哪个gridview点击后执行跳转
        GridView gv = (GridView) view.getParent();
        // Both grids share this listener, so the id of the parent GridView picks the branch.
        switch(gv.getId()){
        case R.id.gv_group_maplist:
            onclickStationJump((SubDomain) parent.getItemAtPosition(position));
            break;
        case R.id.gv_group_function:
                // Padding items have no activity class, so tapping them does nothing. Real items
                // open their activity with the current domain id.
                Class<?> targetActivity = ((GridContentItem)gridView.getItemAtPosition(position)).getActivityClass();
                Intent intent;
                if(targetActivity != null){
                    intent = new Intent(this, targetActivity);
                    intent.putExtra("domainId", temp_domainId);
                    startActivity(intent);
                }
            break;
        }
    }

	/**
     * description: 对天气数据进行特殊处理
     */
    private SpannableStringBuilder spliceStationInfo() {
        // For each temperature record, the first entry in mStationInfosMap with the same id adds
        // its name, installed capacity, temperature and radiation to the text. Records without a
        // match add nothing, and long runs of spaces separate stations in the scrolling text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mStationInfosMap != null) {
            for (StationTemperature stationTemperature : mStationTemperatures) {
                for (BigScreenLevelInfo.SubDomain stationInfo : mStationInfosMap) {
                    if (stationInfo.getSubDomainId().equals(stationTemperature.getStationId())) {
                        builder.append(stationInfo.getStationName());
                        builder.append(" : ");
                        builder.append(getResources().getString(
                                R.string.plan_installed_size_capacity)
                                + " : ");
                        builder.append(NumberFormatPresident.numberFormat(
                                stationInfo.getInstalledCapacity(), "###,##0.00000", "MW"));
                        builder.append(", ");
                        builder.append(getResources().getString(
                                R.string.temperature)
                                + " : ");
                        builder.append(NumberFormatPresident.numberFormat(
                                stationTemperature.getTemperature(), "###",
                                getResources().getString(R.string.celsius)));
                        builder.append(", ");
                        builder.append(getResources().getString(
                                R.string.radiation_intensity_nobr)
                                + " : ");
                        builder.append(NumberFormatPresident.numberFormat(
                                stationTemperature.getRadiant(), "###",
                                getResources().getString(R.string.wm2)));
                        builder.append("              ");
                        break;
                    }

                }
            }
        }

        return builder;
    }

    /**
     * Domain type "1" drills into a sub-domain and type "2" opens a station. Stations open only
     * while their state is ONLINE, so taps on other stations do nothing.
     */
    public void onclickStationJump(SubDomain info) {
        String domainType = info.getDomainType();
        if (domainType.equals("1")) {
            // 域的跳转
            OperationMgr.getInstance().cancelAllTask();
            // Set so the coming reply is pushed as a new level. The chosen id is stored on the
            // current top entry, where onResume and the back arrow later read it.
            isAddBigScreenLevelInfoList = true;
            int size = bigScreenLevelInfoList.size();
            String domainId = info.getSubDomainId();
            if (size >= 1) {
                bigScreenLevelInfoList.get(size - 1).setDomainId(domainId);
            }
            initMapData(domainId);

        } else if (domainType.equals("2")) {
            // 站点的跳转
            if (info.isHouseHold()) {
                // 户用电站
                OperationMgr.getInstance().cancelAllTask();
                if (StationStateEnum.ONLINE == info.getStationState()) {
                    Intent intent = new Intent();
                    intent.putExtra("fromGroup", true);
                    intent.putExtra("householdId", info.getSubDomainId());
                    intent.putExtra("householdUsername", LocalData.getInstance().getLoginUserName());
                    intent.putExtra("householdUrl", url);
                    intent.setClass(mContext, SingleStationActivity.class);
                    mContext.startActivity(intent);
                }
            }else {
                // 小站集控
                if (info.getStationType() == 1) {
                    // Station type 1 needs at least one of these station rights, including the
                    // power-loss right, or the older operation right; otherwise a no-permission
                    // toast is shown. Type 2 runs the same check without the power-loss right.
                    if (TextUtils.isEmpty(mLocalData
                            .getIP(AuthRightType.WAPP_APP_STATION_POWER_LOSE))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                            && !mLocalData.hasOldOptAuth()) {
                        Toast.makeText(this, R.string.non_auth_to_single_station,
                                Toast.LENGTH_LONG).show();
                    } else {
                        // Pending operation requests are cancelled before the station overview
                        // opens.
                        OperationMgr.getInstance().cancelAllTask();
                        if (StationStateEnum.ONLINE == info.getStationState()) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, OverviewActivity.class);
                            intent.putExtra("OPERATION_ID", info.getSubDomainId());
                            intent.putExtra("type", info.getStationType());
                            mContext.startActivity(intent);
                        }
                    }
                } else if (info.getStationType() == 2) {
                    if (TextUtils.isEmpty(mLocalData
                            .getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_F_RATE))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                            && TextUtils.isEmpty(mLocalData
                                    .getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY))
                            && !mLocalData.hasOldOptAuth()) {
                        Toast.makeText(this, R.string.non_auth_to_single_station,
                                Toast.LENGTH_LONG).show();
                    } else {
                        OperationMgr.getInstance().cancelAllTask();
                        if (StationStateEnum.ONLINE == info.getStationState()) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, OverviewActivity.class);
                            intent.putExtra("OPERATION_ID", info.getSubDomainId());
                            intent.putExtra("type", info.getStationType());
                            mContext.startActivity(intent);
                        }
                    }
                }
            }

        }
    }

	/**
	 * Hides the keyboard as soon as the station list is touched. Returning false lets the GridView
	 * still handle scrolling and item clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        v.performClick();

        if (v.getId() == R.id.gv_group_maplist)
        {
            // 隐藏软键盘
            InputMethodManager inputManager = (InputMethodManager) OperateOverViewActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputManager)
            {
                inputManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
        }

        return false;
	}
    
    /**
     * Copies the measured height of the weather bar onto the tip. Before the first layout pass
     * getHeight returns 0.
     */
    private void setTipHeight(){
        View v = findViewById(R.id.ll_weather);
        int tipHeight = v.getHeight();

        ViewGroup.LayoutParams lp = llytTip.getLayoutParams();
        lp.height = tipHeight;
        llytTip.setLayoutParams(lp);
    }
	
	private void setScanInfo(BigScreenScanInfo scanInfo) {
		if (null == scanInfo)
			return;

		// On success the run-day count is formatted with thousands grouping, so 1234 shows as
		// 1,234. Otherwise only the failure flag is set.
		if (ServerRet.OK == scanInfo.getRetCode()) {
			String groupRunDayNum = NumberFormatPresident.numberFormat(scanInfo.getRunDay(), "###,###");
			groupRunDay.setText(groupRunDayNum);
		} else {
			setToastShow();
		}
	}
    
	private void setProductpowerRate(BigScreenPower productPower) {
		if (null == productPower)
			return;
		if (ServerRet.OK == productPower.getRetCode()) {
			mTitle.setText(productPower.getDomainName());// 集控

			// numberFormatArray returns the value split into parts, and the first two parts are
			// joined for display.
			String numbers[] = NumberFormatPresident.numberFormatArray(productPower.getDomainProductPower(), "###.00");
			powerValue.setText(numbers[0] + numbers[1]);

			BigScreenPower.BigScreenPowerDetail[] details = productPower.getBigScreenPowerDetail();
			// Uses the plan ratio of the first "year" detail whose ratio is not Double.MIN_VALUE.
			// The rate stays 0 when details is null or no detail qualifies.
			double rate = 0;
			if (null != details) {
				for (BigScreenPower.BigScreenPowerDetail detail : details) {
					if (detail.getType().equals("year")
							&& detail.getPlanRatio() != Double.MIN_VALUE) {
						rate = detail.getPlanRatio();
						break;
					}
				}
			}
			mOperateOverViewAdapter.setCircleWavyProgress(rate);
			mOperateOverViewAdapter.notifyDataSetChanged();
		}
	}

    private void handleConstructionInfo(BigScreenConstruction costruction) {
        if (null == costruction) return;
        // The station count shows how many construction records the reply holds. A null array
        // leaves the previous text in place.
        if (ServerRet.OK == costruction.getRetCode()) {
            TextView tv = (TextView) findViewById(R.id.tv_station_count);
            if(costruction.getStationConstructions() == null){
                return;
            }
            tv.setText(String.valueOf(costruction.getStationConstructions().length));
        }
    }
    
    /**
     * Builds the marquee text from domain entries first, then station entries, each ending with a
     * run of spaces. A successful reply with neither array sets empty text, and a failed or null
     * reply leaves the marquee unchanged.
     */
    private void handlePlayturnInfo(BigScreenPlayTurn playturn) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (null == playturn) return;
        if (ServerRet.OK == playturn.getRetCode()) {
            DomainTurn[] domainTurn = playturn.getDomainTurns();
            if(domainTurn != null && domainTurn.length != 0){
                for (DomainTurn turn : domainTurn) {
                    builder.append(turn.getDomainName());
                    builder.append(" : ");
                    builder.append(getResources().getString(R.string.plan_installed_capacity) + " : ");
                    builder.append(NumberFormatPresident.numberFormat(turn.getInstalledCapacity(), "###,##0.00000", "MW"));
                    builder.append(", ");
                    builder.append("今日负荷" + " : ");
                    builder.append(NumberFormatPresident.numberFormat(turn.getDayPowerCurve(), "###", getResources().getString(R.string.kw)));
                    builder.append(", ");
                    builder.append(getResources().getString(R.string.plant_todayele) + " : ");
                    builder.append(NumberFormatPresident.numberFormat(turn.getDayPower(), "###", getResources().getString(R.string.kwh)));
                    builder.append("              ");
                }
            }
            
            StationTurn[] stationTurn = playturn.getStationTurns();
            if(stationTurn != null && stationTurn.length != 0){
                for (StationTurn turn : stationTurn) {
                    builder.append(turn.getStationName());
                    builder.append(" : ");
                    builder.append(getResources().getString(R.string.temperature) + " : ");
                    builder.append(NumberFormatPresident.numberFormat(turn.getTemperature(), "###", getResources().getString(R.string.celsius)));
                    builder.append(", ");
                    builder.append(getResources().getString(R.string.radiation_intensity_nobr) + " : ");
                    builder.append(NumberFormatPresident.numberFormat(turn.getRadiation(), "###", getResources().getString(R.string.wm2)));
                    builder.append(", ");
                    builder.append(getResources().getString(R.string.plan_installed_capacity) + " : ");
                    builder.append(NumberFormatPresident.numberFormat(turn.getInstalledCapacity(), "###,##0.00000", "MW"));
                    builder.append(", ");
                    builder.append("今日负荷" + " : ");
                    builder.append(NumberFormatPresident.numberFormat(turn.getDayPowerCurve(), "###", getResources().getString(R.string.kw)));
                    builder.append(", ");
                    builder.append(getResources().getString(R.string.plant_todayele) + " : ");
                    builder.append(NumberFormatPresident.numberFormat(turn.getDayPower(), "###", getResources().getString(R.string.kwh)));
                    builder.append("              ");
                }
            }
            mMarqueeTextView.setText(builder);
        }
    }

	private void handleTicketInfo(BigScreenTicket ticket) {
		if (ticket == null)
			return;
		// Only a successful reply reaches the adapter. The grid is then redrawn so the ticket cell
		// shows the new totals.
		if (ServerRet.OK == ticket.getRetCode()) {
			mOperateOverViewAdapter.setScreenTicket(ticket);// 全部工单
			mOperateOverViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns false as soon as any entry is a domain (type "1"). A list holding only stations, or
	 * an empty list, returns true.
	 */
	public boolean isLastLevel(List<SubDomain> data) {
		for (SubDomain info : data) {
			if (info.getDomainType().equals("1")) {
				return false;
			}
		}
		return true;
	}

    /**
     * Each listener is matched to replies by the message id given in its constructor, and all of
     * them must be added before the first request.
     */
    private void initMsgListener()
    {
        mHandler.addMessageListener(mStationInfoListener); // 站点信息
        mHandler.addMessageListener(mLogUploadListener); // 日志文件上传
        mHandler.addMessageListener(mTimeZoneRetMsgListener); // 站点时区
        mHandler.addMessageListener(mScanInfoListener);
        mHandler.addMessageListener(mProductPowerListener);
        mHandler.addMessageListener(mConstructionListener);
        mHandler.addMessageListener(mPlayturnListener);
        mHandler.addMessageListener(mTicketListener);
    }

}
