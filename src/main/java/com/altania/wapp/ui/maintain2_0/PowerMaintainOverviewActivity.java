/*
 * Runs the maintenance home screen: live plant figures, alarm counts by level, and a grid of
 * feature tiles built from the server addresses the user has rights for. Every network and
 * database reply arrives as a Message on the single mHandler. The listeners on that handler are
 * added in onCreate before any request is sent, and they update views, tile badges and the asset
 * state. A progress dialog counts up with plus() for each request sent in onResume and counts down
 * with decrease() when the reply or an immediate send failure comes. Asset data moves through
 * mUpdateState and isAssetsReady, which decide whether the asset and station tiles open their
 * screens or start a download.
 */
package com.altania.wapp.ui.maintain2_0;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.AssetUpdatetimeInfo;
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.asset.downloader.AssetDataDownloader;
import com.altania.wapp.business.asset.downloader.IDownLoadListener;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.common.daemon.QueryService2_0;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.PermissionUtil;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow2_0;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.SvrVersionHelper;
import com.altania.wapp.ui.common.TimeZoneDialog;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.maintain.scaninfo.ScanKitActivity;
import com.altania.wapp.ui.maintain2_0.alarmmgr.AlarmMgrMainActivity;
import com.altania.wapp.ui.maintain2_0.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain2_0.assets.AssetAreaListActivity;
import com.altania.wapp.ui.maintain2_0.plant.MonitorActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.Electricity2TypeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the grid's item-click listener and as the click listener for the header menu and for the
 * alarm-level rows handled in onClick.
 */
public class PowerMaintainOverviewActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * 日志标示
     */
    private static final String TAG = "PowerMaintainOverviewActivity";
    
    /**
     * Bundle key that keeps isAssetsReady across recreation. It is written in onSaveInstanceState
     * and read back at the very start of onCreate.
     */
    private static final String ASSETS_IS_REDAY = "ASSETS_IS_REDAY";

    /**
     * gridview列数
     */
    private static final int GRIDVIEW_NUMCOLUMNS = 3;

    private Context mContext;

    /**
     * 当前功率
     */
    private TextView mCurrentPower;

    /**
     * 当日发电量
     */
    private TextView mCurrentPowerKw;

    /**
     * 电站名称
     */
    private TextView mStationName;

    /**
     * 环境温度
     */
    private TextView mTemperature;

    /**
     * 太阳辐照度
     */
    private TextView mRadiation;

    /**
     * 当日辐照量
     */
    private TextView mIrradiation;

    /**
     * Header menu icon. Clicking it opens mPopupWindow, and updateOptionIcon swaps it for the
     * update variant when the server has newer asset data.
     */
    private ImageView mMaintainTopMenu;

    /**
     * 重要告警
     */
    private TextView mImportantAlarm;

    /**
     * 次要告警
     */
    private TextView mMinorAlarm;

    /**
     * 提示告警
     */
    private TextView mTipsAlarm;

    /**
     * 告警控件布局
     */
    private LinearLayout mAlarmLayout;

    /**
     * System alarm service that startAlarmService and onDestroy use to schedule and cancel the
     * repeating start of QueryService2_0.
     */
    private AlarmManager mAlarmManager;

    /**
     * 有功功率数据的单位
     */
    private TextView mCurrentPowerUnit;

    /**
     * 日发电量数据的单位
     */
    private TextView mTodayPowerKwUnit;

    /**
     * App version code, read once in onCreate. The same test, above 292, picks which update
     * manager starts there and which one is invalidated on exit, so the two places must stay in
     * step.
     */
    private int versioncode;

    private OverviewGridAdapter mGridAdapter;

    /**
     * Tile list behind mGridAdapter. initTypeGridData rebuilds it and pads it to a multiple of
     * three, and updateTypeGridData switches the target activities of its items.
     */
    private ArrayList<GridContentItem> mList = new ArrayList<>();

    /**
     * Kept so onDestroy can cancel the repeating alarm. It stays null until startAlarmService has
     * run at least once.
     */
    private PendingIntent mPendingIntent;

    private IPlantInfoProvider mPlantInfoProvider;

    private IAlarmMgr mAlarmMgr;

    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr;

    private GridView mMaintainTypeGridView;

    private LocalData mInstance;

    /**
     * Last alarm counts from the server, kept so onClick can pass the count of the chosen level to
     * the alarm list. They stay 0 until a reply with an OK code arrives.
     */
    private int mImportantNum = 0;

    private int mMinorNum = 0;

    private int mTipsNum = 0;

    private MainMenuPopupWindow2_0 mPopupWindow;

    private SvrVarietyLocalData mLocalData;

    /**
     * True between onResume and onPause. TicketUpdateReceiver refreshes the to-do tickets only
     * while this is true.
     */
    private boolean isTopActivity = false;

    /**
     * Position of the ticket tile in mList, set only when the ticket right has an address. The
     * to-do reply writes its badge count at this index.
     */
    private int mTicketIndex;

    private TicketUpdateReceiver mTicketUpdateReceiver;

    /**
     * Records that a request failed during the current round instead of showing a toast for each
     * failure. It is cleared in onResume and when the progress dialog manager reports its
     * behind-dialog close.
     */
    private boolean mIsToastShow = false;

    private SvrVersionHelper mSvrVersionHelper;

    private CustomProgressDialogManager mCustomProgressDialogManager;

    /**
     * Server asset update time from the latest reply, or null when there is none. After a
     * successful save, mDatabaseSaveListener stores it as the last blueprint time and resets it to
     * null, so each value is written only once.
     */
    private Long mUpdatetime = null;

    /**
     * Starts at DONE so the first onResume is allowed to query the asset update time.
     */
    private UpdateState mUpdateState = UpdateState.DONE;

    AssetStationInfo mAssetStationInfo;

    /**
     * Receives every asynchronous reply for this screen. The listeners below are added to it in
     * initMsgListener and all removed in onDestroy.
     */
    private MessageHandler mHandler = new MessageHandler();

    /**
     * Fills the plant figures from a PlantInfo reply. The progress count is decreased whatever the
     * payload, so a missing or wrong object still closes its share of the dialog.
     */
    private MessageListener mPlantInfoListener = new MessageListener(501) {
        public void onMesageReceive(Message msg) {

            if (msg.obj instanceof PlantInfo) {
                Log.i(TAG, "PlantInfo data come!");
                PlantInfo plantInfo = ((PlantInfo) msg.obj);
                setPlantInfo(plantInfo);
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * A non-OK code only sets the failure flag. An OK list updates the stored latest ticket time
     * and shows the list size as the ticket tile's badge; for example, three open tickets put 3 on
     * mList.get(mTicketIndex).
     */
    private MessageListener mTicketTodoListListener = new MessageListener(601) {
        public void onMesageReceive(Message msg) {

            if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                Log.i(TAG, "Elec2TypeTicketTodoRet data come!");
                Elec2TypeTicketTodoRet todoList = ((Elec2TypeTicketTodoRet) msg.obj);
                if (ServerRet.OK.equals(todoList.getmServerRet()) == false) {
                    Log.i(TAG, "Elec2TypeTicketTodoRet data loss!");
                    setToastShow();
                } else {
                    List<Elec2TypeTicketTodoObj> todoObjList = todoList.getmListTicketTodoRet();
                    if (todoObjList != null) {
                        parsetodoObjList(todoObjList);
                        mList.get(mTicketIndex).setTips(todoObjList.size());
                        mGridAdapter.notifyDataSetChanged();
                    }
                }

            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * A payload of another type shows the unknownTarget toast at once, while a non-OK AlarmNumInfo
     * only sets the deferred failure flag. In both cases the previous counts stay on screen and in
     * the fields used by onClick.
     */
    private MessageListener mAlarmNumListener = new MessageListener(2) {
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof AlarmNumInfo) {
                Log.i(TAG, "AlarmNumInfo data come!");
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg.obj;
                ServerRet serverRet = alarmNumInfo.getRetCode();
                if (ServerRet.OK == serverRet) {
                    mImportantNum = alarmNumInfo.getImportantWarningNum();
                    mMinorNum = alarmNumInfo.getCommonWarningNum();
                    mTipsNum = alarmNumInfo.getTipsWarningNum();
                    mImportantAlarm.setText(NumberFormatPresident.numberFormat(mImportantNum, ""));
                    mMinorAlarm.setText(NumberFormatPresident.numberFormat(mMinorNum, ""));
                    mTipsAlarm.setText(NumberFormatPresident.numberFormat(mTipsNum, ""));

                } else {
                    Log.i(TAG, "AlarmNumInfo data loss!");
                    setToastShow();
                }
            } else {
                Log.i(TAG, "AlarmNumInfo data loss!");
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Receives the asset update time requested in onResume. Any failure leaves mUpdatetime null,
     * which loadAssetsByUpdateTime treats as "no update needed". That method is called on every
     * path, so the QUERY state is always handed on to it.
     */
    private MessageListener mUpdateTimeListener = new MessageListener(57) {
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof AssetUpdatetimeInfo) {
                AssetUpdatetimeInfo updatetimeInfo = ((AssetUpdatetimeInfo) msg.obj);
                if (updatetimeInfo != null && updatetimeInfo.getRetCode().equals(ServerRet.OK)) {
                    mUpdatetime = updatetimeInfo.getUpdateTime();
                } else {
                    mUpdatetime = null;
                    setToastShow();
                }
            } else {
                mUpdatetime = null;
                Log.i(TAG, "AssetUpdatetimeInfo data loss!");
            }
            Log.i(TAG, "mUpdatetime is: " + String.valueOf(mUpdatetime));
            loadAssetsByUpdateTime();
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Takes the AssetStationInfo loaded from local storage, puts it into the in-memory asset
     * database, returns the state to DONE and enables the asset and station tiles. Payloads of any
     * other type are ignored and leave the state unchanged.
     */
    private MessageListener mDatabaseLoadListener = new MessageListener(56) {
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof AssetStationInfo) {
                AssetDatabase2_0.getInstance().addStationInfo((AssetStationInfo) msg.obj);
                mUpdateState = UpdateState.DONE;
                isAssetsReady = true;
                updateTypeGridData();
                Toast.makeText(mContext, R.string.update_success, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Finishes a download once the data has been saved; it runs for this message without checking
     * the payload. The update time moves forward only here, after the data is stored. The update
     * badge on the menu is cleared and the asset and station tiles are enabled.
     */
    private MessageListener mDatabaseSaveListener = new MessageListener(55) {
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "Asset save data finished");
            if (mUpdatetime != null) {
                AssetDatabase2_0.setLastBlueprintUpdatetime(mContext, mUpdatetime);
                mUpdatetime = null;
            }
            mUpdateState = UpdateState.DONE;
            updateOptionIcon(false);
            isAssetsReady = true;
            updateTypeGridData();
            Toast.makeText(mContext, R.string.update_success, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Records the outcome of a log upload in LocalData: 1 when the code is OK, 2 for any other
     * code. Payloads of another type leave the stored state as it was.
     */
    private MessageListener mLogUploadListener = new MessageListener(2801) {
        @Override
        public void onMesageReceive(final Message msg) {

            if (msg.obj instanceof LogUpLoadRetMsg) {
                final LogUpLoadRetMsg logUploadRet = (LogUpLoadRetMsg) msg.obj;

                ServerRet ret = logUploadRet.getRetCode();
                if (ServerRet.OK == ret) {
                    Log.i(TAG, "upload log success");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                } else {
                    Log.i(TAG, "upload log failed");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
            }
        }
    };

    /**
     * Hands the server version reply to mSvrVersionHelper, which was built in onCreate with this
     * same handler.
     */
    private MessageListener mSvrVersionRetMsgListener = new MessageListener(1005) {

        @Override
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "onMesageReceive");
            if (msg.obj instanceof SvrVersionRetMsg) {
                SvrVersionRetMsg svrVersionRetMsg = (SvrVersionRetMsg) msg.obj;
                mSvrVersionHelper.parseSvrVersionRetMsg(svrVersionRetMsg);
            }
        }
    };

    private IDownLoadListener mDownLoadProgress = new IDownLoadListener() {
        @Override
        public void onProgressUpdate(int precentOverall) {

        }

        // On an OK result with data, saveStationToDB gets mHandler, and mUpdateState stays
        // DOWNLOAD until a listener on that handler sets it back to DONE. On failure the state
        // returns to DONE at once and the update_fail toast shows, while isAssetsReady stays
        // false.
        @Override
        public void onDownloadFinished(AssetStationInfo region, ServerRet result) {
            Log.i(TAG, "Asset download finished");
            Log.d(TAG, "下载资产完成时间： " + System.currentTimeMillis());
            AssetDatabase2_0.getInstance().addStationInfo(region);
            if (result != ServerRet.OK || region == null) {
                mUpdateState = UpdateState.DONE;
                Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_SHORT).show();
                Log.i(TAG, "result=" + result.getMessage());
            } else {
                AssetDatabase2_0.getInstance().saveStationToDB(mContext, region, mHandler);
            }
        }
    };

    /**
     * Whether the asset data can be used. It becomes true after a load or save, or when the user
     * has no asset right. downLoadDatabase sets it false when a download starts, which disables
     * the asset and station tiles.
     */
    boolean isAssetsReady = false;

    /**
     * QUERY lasts while the update-time request is out, DOWNLOAD lasts from downLoadDatabase until
     * the data is saved or fails, and DONE means idle. DOWNLOAD blocks a second download and keeps
     * loadAssetsByUpdateTime from resetting the state.
     */
    private enum UpdateState {
        QUERY, DOWNLOAD, DONE
    }

    /**
     * Must run before any request in onCreate or onResume, or replies reaching mHandler would find
     * no listener.
     */
    private void initMsgListener() {
        mHandler.addMessageListener(mPlantInfoListener);
        mHandler.addMessageListener(mTicketTodoListListener);
        mHandler.addMessageListener(mAlarmNumListener);
        mHandler.addMessageListener(mUpdateTimeListener);
        mHandler.addMessageListener(mDatabaseLoadListener);
        mHandler.addMessageListener(mDatabaseSaveListener);
        mHandler.addMessageListener(mLogUploadListener);
        mHandler.addMessageListener(mSvrVersionRetMsgListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate execute!");        
        // Restored here, before initTypeGridData, so the rebuilt tiles keep their targets after
        // recreation.
        if (savedInstanceState != null) {            
            isAssetsReady = savedInstanceState.getBoolean(ASSETS_IS_REDAY, false);        
        }

        setContentView(R.layout.activity_maintenance_overview2_0);


        PermissionUtil.getWESPermission(this);

        mContext = this;
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        // Which update manager checks for a new app version depends on the installed version code;
        // the exit dialog repeats the same test when it invalidates one.
        if (versioncode > 292) {
            MyUpdateManager.getInstance().update(this);
        } else {
            UpdateManager.getInstance().checkAndShow(this);
        }
        mPlantInfoProvider = PlantInfoProviderImpl.getInstance();
        mAlarmMgr = AlarmMgrImpl.getInstance();
        mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();


        // Registered before mSvrVersionHelper or any request below sends anything through
        // mHandler.
        initMsgListener();

        // The popup must exist before a listener reaches updateOptionIcon, which calls
        // setUpdateIconState on it.
        initPopupWindw();
        // 获取当前功率数据控件
        mCurrentPower = (TextView) findViewById(R.id.tv_current_power_value);
        mCurrentPowerKw = (TextView) findViewById(R.id.tv_today_productpower_value);
        mStationName = (TextView) findViewById(R.id.txv_station_name);

        // 不显示logo
        ImageView logImageView = (ImageView) findViewById(R.id.iv_logo);
        // The logo view stays in the layout but is hidden, so it still takes up its space.
        logImageView.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_radiation_intensity)).setText(Html.fromHtml(getResources().getString(R.string.radiation_intensity)));
        ((TextView) findViewById(R.id.tv_radiation_exposure)).setText(Html.fromHtml(getResources().getString(R.string.today_radiation_exposure)));
        mTemperature = (TextView) findViewById(R.id.tv_temperature);
        mRadiation = (TextView) findViewById(R.id.tv_radiation);
        mIrradiation = (TextView) findViewById(R.id.tv_day_radiation_exposure);
        // 告警控件
        mAlarmLayout = (LinearLayout) findViewById(R.id.llyt_alarm);
        mImportantAlarm = (TextView) findViewById(R.id.tv_major_alarm);
        mMinorAlarm = (TextView) findViewById(R.id.tv_minor_alarm);
        mTipsAlarm = (TextView) findViewById(R.id.tv_suggestion_alarm);
        // 获取当前功率单位
        mCurrentPowerUnit = (TextView) findViewById(R.id.tv_current_power_unit);

        // 获取日发电量单位元素
        mTodayPowerKwUnit = (TextView) findViewById(R.id.power_unit_kw);

        mMaintainTopMenu = (ImageView) findViewById(R.id.head_menu);
        mMaintainTopMenu.setVisibility(View.VISIBLE);
        mMaintainTopMenu.setImageResource(R.drawable.icon_page_options);
        mMaintainTopMenu.setOnClickListener(this);

        // Must be set before initTypeGridData, which reads the server address for each right from
        // it.
        mLocalData = SvrVarietyLocalData.getInstance();
        // Builds mList before the adapter wraps it, so later changes only need
        // notifyDataSetChanged.
        initTypeGridData();
        mMaintainTypeGridView = (GridView) findViewById(R.id.gv_maintenance_item);
        mGridAdapter = new OverviewGridAdapter(mContext, mList);
        mMaintainTypeGridView.setAdapter(mGridAdapter);
        mMaintainTypeGridView.setOnItemClickListener(this);

        // Created here, before onResume shows it and counts each request against it.
        mCustomProgressDialogManager = new CustomProgressDialogManager(this);

        // Shows a timezone dialog whenever Utils.isBeijingTimezone returns false; touching outside
        // the dialog closes it.
        if (!Utils.isBeijingTimezone()) {
        	TimeZoneDialog timeZoneDialog=new TimeZoneDialog(mContext);
        		timeZoneDialog.setCanceledOnTouchOutside(true);
        		timeZoneDialog.show();

        }

        mTicketUpdateReceiver = new TicketUpdateReceiver();

        // Listens for the two actions ACTION_TICKET_UPDATE and ACTION_ASSETS_UPDATE. The receiver
        // is registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("ACTION_TICKET_UPDATE");
        filter.addAction("ACTION_ASSETS_UPDATE");
        Log.i(TAG, "register TicketUpdateReceiver");
        registerReceiver(mTicketUpdateReceiver, filter);

        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Log.d(TAG, "下载资产开始时间： " + System.currentTimeMillis());
        // When the dialog manager reports its behind-dialog close, the failure flag is cleared so
        // the next round starts without it.
        mCustomProgressDialogManager.setOnBehindDialogCloseListener(new CustomProgressDialogManager.BehindDialogCloseListener() {

            @Override
            public void onBehindDialogClose() {
                if (mIsToastShow) {
                    Log.d(TAG, "in onBehindDialogClose");
                    mIsToastShow = false;
                }
            }
        });

        mInstance = LocalData.getInstance();
        mSvrVersionHelper = new SvrVersionHelper(mContext, mInstance, mHandler, null);
        // With no cached server version, the version is requested, and a download starts at once
        // if the assets were not restored as ready and the asset right has an address. mUpdatetime
        // is made non-null so the save listener has a value to store. With a known version, logs
        // are uploaded instead, and the result arrives on mLogUploadListener.
        if (mLocalData.getSrvVersion() == null) {
            Log.i(TAG, "srvVersion is null");
            mSvrVersionHelper.requestServerVersion();
            if (!isAssetsReady && !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN))) {
                mUpdatetime = Long.MIN_VALUE;
                downLoadDatabase();
            }
        } else {
            new LogUploadHelper(mContext, mInstance, mHandler).logUploadExec();
        }

        // Sets the station id to String.valueOf(1) on every creation, whatever the server returns.
        LocalData.getInstance().setStationId(String.valueOf(1));

        // 调用自定义的Util，检查是否给应用授权
        PermissionUtils.checkPermissions(this, PermissionUtils.savePermissions);
    }

    /**
     * Adds one tile for each right that has an address, in the fixed order station, ticket,
     * assets, alarm, then the scan tile, and pads the last row with blank tiles. Example: station,
     * assets and scan make 3 tiles and need no padding. Adding ticket makes 4; 4 % 3 = 1, so two
     * blanks bring the list to 6.
     */
    private void initTypeGridData() {
        this.mList.clear();
        Resources res = this.getResources();

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_STATION_MAN))) {
            // Created with no target activity; updateTypeGridData sets it from isAssetsReady at
            // the end of this method.
            this.mList.add(new GridContentItem(R.drawable.icon_main_station, res.getString(R.string.station_mgr)));
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_TICKET_MAN))) {
            // The list size before the add is the index the ticket tile will take.
            this.mTicketIndex = this.mList.size();
            this.mList.add(new GridContentItem(R.drawable.icon_main_ticket, res.getString(R.string.ticket_mgr), Electricity2TypeActivity.class));
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN))) {
            this.mList.add(new GridContentItem(R.drawable.icon_main_assets, res.getString(R.string.assets_mgr)));
        }

        // 告警管理
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_ALARM_MAN))) {
            this.mList.add(new GridContentItem(R.drawable.icon_main_alarm, res.getString(R.string.alarm_mgr), AlarmMgrMainActivity.class));
        }

        // The scan tile is always added, so the list is never empty and always needs a row.
        this.mList.add(new GridContentItem(R.drawable.scan_yellow, "扫码", ScanKitActivity.class));
        int listNum = this.mList.size();
        int padNum = listNum % GRIDVIEW_NUMCOLUMNS;
        if (padNum != 0) {
            for (int i = 0; i < GRIDVIEW_NUMCOLUMNS - padNum; i++) {
                this.mList.add(new GridContentItem(R.drawable.empty_small, ""));
            }
        }

        updateTypeGridData();
    }

    /**
     * Tiles are recognised by their drawable id, so any tile that uses the assets or station icon
     * changes with them. A null class makes onItemClick start a download instead of opening a
     * screen.
     */
    private void updateTypeGridData() {
        if (isAssetsReady) {
            for (GridContentItem gridContentItem : mList) {
                if (gridContentItem.getItemImgId() == R.drawable.icon_main_assets) {
                    gridContentItem.setActivityClass(AssetAreaListActivity.class);
                }

                if (gridContentItem.getItemImgId() == R.drawable.icon_main_station) {
                    gridContentItem.setActivityClass(MonitorActivity.class);
                }
            }
        } else {
            for (GridContentItem gridContentItem : mList) {
                if (gridContentItem.getItemImgId() == R.drawable.icon_main_assets) {
                    gridContentItem.setActivityClass(null);
                }
                if (gridContentItem.getItemImgId() == R.drawable.icon_main_station) {
                    gridContentItem.setActivityClass(null);
                }
            }
        }

    }

    /**
     * On the first call after login, tracked in LocalData, it downloads when the server is newer
     * or when Long.MIN_VALUE comes back as the local blueprint time; otherwise it loads the
     * stations from the local database. Later calls never download. They show the update icon when
     * newer data exists and the assets are ready, then mark DONE unless a download is running.
     */
    private void loadAssetsByUpdateTime() {
        // A null update time counts as "no update needed", so a failed query alone never causes a
        // download.
        boolean needUpdate =
            mUpdatetime == null ? false : AssetDatabase2_0.isNeedUpdate(mContext, mUpdatetime);

        if (!LocalData.getInstance().getFirstLoginState()) {
            LocalData.getInstance().setFirstLoginState(true);
            long localBlueprintTime = AssetDatabase2_0.getLastBlueprintUpdatetime(mContext);
            
            if (needUpdate || localBlueprintTime == Long.MIN_VALUE) {              
                downLoadDatabase();
            } else {
                AssetDatabase2_0.getInstance().loadStationfromDB(mContext, mHandler);
            }
        } else {
            // Returning here keeps DOWNLOAD, so onResume will not query again and downLoadDatabase
            // will not start a second download.
            if (mUpdateState == UpdateState.DOWNLOAD)
                return;

            if (needUpdate && isAssetsReady)
                updateOptionIcon(true);

            mUpdateState = UpdateState.DONE;
        }
    }

    /**
     * true shows the update variant of the menu icon and tells the popup; false restores the
     * normal icon in both places.
     */
    private void updateOptionIcon(boolean needUpdate) {
        int imageResource = needUpdate ? R.drawable.icon_page_options_update : R.drawable.icon_page_options;
        mMaintainTopMenu.setImageResource(imageResource);
        mPopupWindow.setUpdateIconState(needUpdate);
    }

    private void initPopupWindw() {
        mPopupWindow = new MainMenuPopupWindow2_0(mContext);
    }

    /**
     * Only sets the flag; no toast is shown from this method.
     */
    private void setToastShow() {
        mIsToastShow = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tile is read from the grid's adapter, so position indexes the same padded mList.
        GridContentItem item = (GridContentItem) mMaintainTypeGridView.getItemAtPosition(position);
        Class activityClass = item.getActivityClass();
        if (activityClass != null) {
            Log.d(TAG, "启动页面 " + activityClass.getSimpleName() + "的时间： " + System.currentTimeMillis());
            // The scan screen first needs the storage and camera permission groups. It starts only
            // after they are granted, and a denial shows the missing-permission dialog.
            if (activityClass.getName().equals(ScanKitActivity.class.getName())) {
                com.blankj.utilcode.util.PermissionUtils.permission(com.blankj.utilcode.constant.PermissionConstants.STORAGE,
                        com.blankj.utilcode.constant.PermissionConstants.CAMERA)
                        .callback(new com.blankj.utilcode.util.PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                startActivityForResult(new Intent(PowerMaintainOverviewActivity.this, ScanKitActivity.class), 100);
                            }

                            @Override
                            public void onDenied() {
                                PermissionUtils.showMissingPermissionDialog(PowerMaintainOverviewActivity.this);
                            }
                        })
                        .request();
            } else {
                startActivity(new Intent(this, activityClass));
            }
        } else if (item.getItemImgId() == R.drawable.icon_main_assets || item.getItemImgId() == R.drawable.icon_main_station) {
            downLoadDatabase();
            Log.i(TAG, "Data is loading. AssetsMgr is not allowed");
            Toast.makeText(mContext, R.string.data_unLoaded, Toast.LENGTH_SHORT).show();
        }
    }

    /** The scanned code opens the device's pages, as the hub's scan tile does. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(data.getStringExtra("SCAN_RESULT"))) {
            Bundle bundle = new Bundle();
            bundle.putString("scanCode", data.getStringExtra("SCAN_RESULT"));
            bundle.putString("stationId", LocalData.getInstance().getStationId());
            bundle.putBoolean("isFromHome", true);
            ActivityUtils.startActivity(bundle, com.altania.wapp.ui.maintain.scaninfo.ScanInfoActivity.class);
        }
    }

    /**
     * Schedules QueryService2_0 to start every five minutes from now with RTC_WAKEUP. It runs on
     * every onResume that has the ticket right. The same intent and request code give back the
     * same PendingIntent, and setRepeating with an equal PendingIntent replaces the earlier alarm
     * instead of adding another.
     */
    private void startAlarmService() {
        Intent inte = new Intent(this, QueryService2_0.class);
        this.mPendingIntent = PendingIntent.getService(mContext, 0, inte, 0);

        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP/* 绝对执行时间 */, System.currentTimeMillis()/* 当前时间 */, FIVE_MINUTE_IN_MILLISECOND/* 五分钟 */, mPendingIntent/* 需要启动的intent */);
    }

    /**
     * 每5分钟毫秒数据
     */
    public static final int FIVE_MINUTE_IN_MILLISECOND = 5 * 60 * 1000;

    /**
     * Sends the plant, to-do and alarm-count requests, one for each right that has an address.
     * Each send adds one to the progress count. If the send itself fails, that count is taken back
     * at once and the failure flag is set, so the dialog waits only for replies still expected.
     */
    private void preparedRequest() {
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_STATION_MAN))) {
            String serveIP = mLocalData.getIP(AuthRightType.APP_STATION_MAN);
            boolean isSuccess = this.mPlantInfoProvider.requestPlantInfo(this.mHandler, serveIP, null, null);
            this.mCustomProgressDialogManager.plus();
            if (!isSuccess) {
                setToastShow();
                this.mCustomProgressDialogManager.decrease();
                Log.i(TAG, "station info failed");
            }
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_TICKET_MAN))) {
            String userName = LocalData.getInstance().getLoginUserName();
            String servaIp = mLocalData.getIP(AuthRightType.APP_TICKET_MAN);
            boolean isSuccess =
                mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(this.mHandler, servaIp,
                    new Elec2TypeTicketTodoReq(userName, null, null, 0, 0, null, null, null), null);
            this.mCustomProgressDialogManager.plus();
            if (!isSuccess) {
                setToastShow();
                this.mCustomProgressDialogManager.decrease();
            }
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_ALARM_MAN))) {
            String serveIP = mLocalData.getIP(AuthRightType.APP_ALARM_MAN);
            HashMap<String, String> paramMap = new HashMap<String, String>();
            boolean isSuccess = mAlarmMgr.requestAlarmNum(mHandler, serveIP, paramMap);
            this.mCustomProgressDialogManager.plus();
            if (!isSuccess) {
                setToastShow();
                this.mCustomProgressDialogManager.decrease();
            }
        } else {
            // Without the alarm right the whole alarm row is hidden, and no count request is sent.
            mAlarmLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Starts a full asset download unless one is already running. Success or failure comes back
     * through mDownLoadProgress.
     */
    private void downLoadDatabase() {
        // Without the asset right nothing can be downloaded. The tiles are enabled anyway, a
        // pending QUERY is closed, and the no_right_to_update toast shows; a DOWNLOAD state is
        // left as it is.
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN))) {
            if (mUpdateState.equals(UpdateState.QUERY)) {
                mUpdateState = UpdateState.DONE;
            }
            isAssetsReady = true;
            updateTypeGridData();
            Toast.makeText(mContext, R.string.no_right_to_update, Toast.LENGTH_LONG).show();
            return;
        }

        if (mUpdateState.equals(UpdateState.DOWNLOAD)) {
            return;
        }
        Log.i(TAG, "开始下载本地数据");
        mUpdateState = UpdateState.DOWNLOAD;
        // The asset and station tiles are disabled for the whole download, so their clicks call
        // downLoadDatabase again, which then returns early.
        isAssetsReady = false;
        updateTypeGridData();
        new AssetDataDownloader().startDownload(mDownLoadProgress);
    }

    /**
     * Each time the screen comes to the front, it clears the failure flag, shows the progress
     * dialog, restarts the alarm when the ticket right exists and sends the overview requests.
     * When idle and holding the asset right, it also queries the server asset update time.
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "请求发送");
        super.onResume();

        Utils.umengOnResume(this);
        mIsToastShow = false;
        mCustomProgressDialogManager.show();
        isTopActivity = true;

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_TICKET_MAN))) {
            startAlarmService();
        }

        preparedRequest();

        //初次需要下载数据，请求更新时间
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN)) && mUpdateState.equals(UpdateState.DONE)) {
            String srvVersion = mLocalData.getSrvVersion();
            if (srvVersion == null) {
                mSvrVersionHelper.requestServerVersion();
            } else if (Utils.srvVersionCompare(srvVersion, "IES2.0.0") >= 0) {
                String servaIp = mLocalData.getIP(AuthRightType.APP_STATION_MAN);
                boolean isSuccess = AssetMgrImpl.getInstance().requestUpdateTime(mHandler, servaIp, null);

                // The state is set to QUERY before the send result is checked, and goes back to
                // DONE on a failed send so the next onResume can retry.
                mUpdateState = UpdateState.QUERY;
                this.mCustomProgressDialogManager.plus();
                if (!isSuccess) {
                    mUpdateState = UpdateState.DONE;
                    setToastShow();
                    this.mCustomProgressDialogManager.decrease();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
        isTopActivity = false;
    }

    /**
     * Asks the user to confirm exit. Confirming cancels the update notifications, invalidates the
     * update manager, clears the SSO token, broadcasts the exit action, finishes this screen and
     * cancels background tasks. Cancel only closes the dialog.
     */
    private void createExitDialog() {
        String yesStr = mContext.getResources().getString(R.string.exit_yes);
        String determineStr = mContext.getResources().getString(R.string.determine);

        DialogInterface.OnClickListener positiveListener =
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    NotificationManager nMgr =
                        (NotificationManager) (mContext.getSystemService(Context.NOTIFICATION_SERVICE));
                    // The shown notification ids are cancelled one by one and the list is emptied,
                    // so a later exit does not cancel them again.
                    List<Integer> val = MyUpdateManager.getInstance().getShownId();
                    if (val != null) {
                        for (int i = 0; i < val.size(); i++) {
                            nMgr.cancel(val.get(i));
                        }
                        val.clear();
                    }

                    if (versioncode > 292) {
                        MyUpdateManager.invalidate();
                    } else {
                        UpdateManager.invalidate();
                    }

                    Intent appIntent = new Intent();
                    appIntent.setAction("ACTION_APP_EXIT");
                    AuthMgr.getInstance().setSSOToken("");
                    String pkName = getPackageName();
                    // The package name is passed as the receiver permission, so ACTION_APP_EXIT
                    // reaches only receivers that hold a permission with that name.
                    mContext.sendBroadcast(appIntent, pkName);
                    ((Activity) mContext).finish();
                    WApplication.cancelAllBackgroundTask();
                    Log.flushBuffer();
                }
            };

        String noStr = mContext.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener negativeListener =
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            };

        AlertDialog alertDialog =
            new AlertDialog.Builder(mContext).setMessage(yesStr).setPositiveButton(determineStr, positiveListener)
                .setNegativeButton(noStr, negativeListener).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before calling super so the flag goes into the same bundle that onCreate reads.
        outState.putBoolean(ASSETS_IS_REDAY, isAssetsReady);
        super.onSaveInstanceState(outState);
    }

    /**
     * The back key is consumed to show the exit dialog instead of finishing the screen; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp keyCode = " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                createExitDialog();
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Cancels the repeating alarm, unregisters the receiver once, closes the dialog and removes
     * all handler listeners, so replies that arrive late no longer touch this screen's views.
     */
    @Override
    protected void onDestroy() {

        if (mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
        }

        if (mTicketUpdateReceiver != null) {
            Log.i(TAG, "unregister GPS receiver");
            unregisterReceiver(mTicketUpdateReceiver);
            // Set to null so a second pass through this method does not unregister the receiver
            // again.
            mTicketUpdateReceiver = null;
        }

        if (mCustomProgressDialogManager != null) {
            if (mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
        }
        mHandler.removeAllListener();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click but started only for the alarm rows, which pass
        // levels 1, 2 and 3 together with the current count for that level.
        Intent intent = new Intent(this, AlarmmgrListActivity.class);
        switch (v.getId()) {
            case R.id.head_menu:
                mPopupWindow.show(mMaintainTopMenu);
                break;
            // 重要告警
            case R.id.llyt_major_alarm:
                intent.putExtra("alarmNum", mImportantNum);
                intent.putExtra("alarmLevel", IAlarmMgr.AlarmLevel.ALARM_LEVEL_IMPORTANT);
                startActivity(intent);
                break;
            // 次要告警
            case R.id.llyt_minor_alarm:
                intent.putExtra("alarmNum", mMinorNum);
                intent.putExtra("alarmLevel", IAlarmMgr.AlarmLevel.ALARM_LEVEL_COMMON);
                startActivity(intent);
                break;
            // 提示信息
            case R.id.llyt_suggestion_alarm:
                intent.putExtra("alarmNum", mTipsNum);
                intent.putExtra("alarmLevel", IAlarmMgr.AlarmLevel.ALARM_LEVEL_TIPS);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the to-do tickets, or forces an asset download, when the matching app action is
     * broadcast.
     */
    private class TicketUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "TicketUpdateReceiver recerive msg: " + action);

            if ("ACTION_TICKET_UPDATE".equals(action)) {
                // The refresh runs only while this screen is in front. Its reply goes to
                // mTicketTodoListListener, the same as the one from preparedRequest.
                if (isTopActivity) {
                    String user = LocalData.getInstance().getLoginUserName();
                    String servaIp = mLocalData.getIP(AuthRightType.APP_TICKET_MAN);

                    if (!mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, servaIp, new Elec2TypeTicketTodoReq(user, null, null, 0, 0, null, null, null), null)) {
                        Log.i(TAG, "getElec2TypeTicketTodoObjList request failed!");
                    }
                }
            } else if ("ACTION_ASSETS_UPDATE".equals(action)) {
                // Starts a download, which is skipped inside downLoadDatabase if one is running;
                // the updating toast shows in either case.
                PowerMaintainOverviewActivity.this.downLoadDatabase();
                Toast.makeText(mContext, R.string.data_is_updating, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finds the latest task start time in the list and stores it in LocalData if it is newer than
     * the stored one. An empty list changes nothing.
     */
    private void parsetodoObjList(List<Elec2TypeTicketTodoObj> todoObjList) {

        int size = todoObjList.size();
        LocalData instance = LocalData.getInstance();
        if (size != 0) {
            String latestTime = todoObjList.get(0).getmTaskStartTime();

            for (Elec2TypeTicketTodoObj todoObj : todoObjList) {
                String currentTaskTime = todoObj.getmTaskStartTime();
                // Start times are compared as strings, so the latest is the lexicographic maximum;
                // this orders correctly only when all values share one fixed-width format.
                if (currentTaskTime.compareTo(latestTime) > 0) {
                    latestTime = currentTaskTime;
                }
            }

            String latestTicketTime = LocalData.getInstance().getLatestTicketTime();
            // The stored value only moves forward. Example: with "B" stored and "C" the maximum,
            // "C" is stored; with "D" stored, "D" stays.
            if (latestTicketTime == null || latestTicketTime.compareTo(latestTime) < 0) {
                instance.setLatestTicketTime(latestTime);
            }
        }
    }

    /**
     * Shows the plant figures from an OK reply. A non-OK reply only sets the failure flag and
     * leaves the views unchanged.
     */
    private void setPlantInfo(PlantInfo plantInfo) {

        if (ServerRet.OK == plantInfo.getRetCode()) {
            try {
                double currentPower = plantInfo.getCurrentPower();
                // The helper returns the value text at index 0 and its unit at index 1. The unit
                // view is hidden when Utils.isDoubleMinValue is true for the raw value.
                String[] currentPowerValue = Utils.handlePowerUnit2(currentPower);
                mCurrentPower.setText(currentPowerValue[0]);
                mCurrentPowerUnit.setText(currentPowerValue[1]);

                if (Utils.isDoubleMinValue(currentPower))
                    mCurrentPowerUnit.setVisibility(View.GONE);
                else
                    mCurrentPowerUnit.setVisibility(View.VISIBLE);

                double dailyPower = plantInfo.getGridConnectedPower();
                String[] dailyPowerValue = NumberFormatPresident.numberFormatGtArray(dailyPower, "###", "###.00");

                mCurrentPowerKw.setText(dailyPowerValue[0]);
                // The unit text is the prefix returned at index 1 followed by "kWh".
                mTodayPowerKwUnit.setText(dailyPowerValue[1] + "kWh");

                if (Utils.isDoubleMinValue(dailyPower))
                    mTodayPowerKwUnit.setVisibility(View.GONE);
                else
                    mTodayPowerKwUnit.setVisibility(View.VISIBLE);

                String stationName = plantInfo.getStationName();
                // Each OK reply adds a ServerInfoItem to the app database with the current time,
                // the server address and the station name.
                AppDatabaseImpl.getInstance().addServerInfoItem(new ServerInfoItem(System.currentTimeMillis(), LocalData.getInstance().getServerAddress(), stationName));
                mStationName.setText(stationName);
                mTemperature.setText(NumberFormatPresident.numberFormat(plantInfo.getEnvTemperature(), "###,###") + getResources().getString(R.string.celsius));
                mIrradiation.setText(NumberFormatPresident.numberFormat(plantInfo.getRadiantExposure(), "###,##0.0") + getResources().getString(R.string.MJ_m2));
                mRadiation.setText(NumberFormatPresident.numberFormat(plantInfo.getDayIrradiationStrength(), "###,###") + getResources().getString(R.string.wm2));

            } catch (NullPointerException e) {
                // A NullPointerException stops the filling partway: fields already set keep their
                // new values and the rest keep their old ones.
                Log.e(TAG, "error", e);
            }

        } else {
            // The failure is only recorded in the flag; no toast is shown here.
            Log.i(TAG, "PlantInfo data loss!");
            setToastShow();
        }
    }
}
