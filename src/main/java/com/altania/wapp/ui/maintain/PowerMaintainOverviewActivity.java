/*
 * Drives the operations home screen for one power station. It builds a function grid from the
 * per-right server addresses in SvrVarietyLocalData and sends asynchronous requests for station
 * realtime data, time zone, ticket and defect to-dos, three alarm counts, the message box, push
 * registration and the asset update time. It fills the views as the replies arrive at listeners
 * registered on the shared mHandler. onCreate wires the views and starts the version checks, and
 * onResume re-issues the requests every time the screen is shown. mUpdateState (QUERY, DOWNLOAD,
 * DONE) and isAssetsReady coordinate the asset download, save and load, and they decide whether
 * the station and asset grid entries can open their pages.
 */
package com.altania.wapp.ui.maintain;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.IAlarmMgr;
import com.altania.wapp.business.asset.AssetMgrImpl;
import com.altania.wapp.business.asset.AssetUpdatetimeInfo;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.database.AssetStationInfo;
import com.altania.wapp.business.asset.downloader.AssetDataDownloader;
import com.altania.wapp.business.asset.downloader.IDownLoadListener;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.mqtt.GetAndroidId;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageDatabase;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.common.LocationService;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.common.daemon.QueryService;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.PushRegisterReqMsg;
import com.altania.wapp.platform.auth.PushRegisterRetMsg;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.auth.TimeZoneReqMsg;
import com.altania.wapp.platform.auth.TimeZoneRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.LogUpLoadRetMsg;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.PermissionUtil;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressBar;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.SvrVersionHelper;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.assets.AssetAreaListActivity;
import com.altania.wapp.ui.maintain.defects.DefectsHomePagerActivity;
import com.altania.wapp.ui.maintain.patrol.PatrolObjViewActivity;
import com.altania.wapp.ui.maintain.plant.MonitorActivity;
import com.altania.wapp.ui.maintain.scaninfo.ScanKitActivity;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.Electricity2TypeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: <br>
 * 运维首页，展示厂站实时数据、告警概览及功能入口，每次显示时都需要重新刷新待办任务列表数据
 * 
 */
public class PowerMaintainOverviewActivity extends Activity implements AdapterView.OnItemClickListener,
        View.OnClickListener
{
    /**
     * log标识
     */
    private static final String TAG = "PowerMaintainOverviewActivity";
    
    /**
     * Bundle key under which onSaveInstanceState stores isAssetsReady and onCreate reads it back,
     * so a recreated screen still knows whether asset data was loaded.
     */
    private static final String ASSETS_IS_REDAY = "ASSETS_IS_REDAY";
    
    LinearLayout importantWarning, normalWarning, tipWarning;

    /**
     * 固定网格布局显示3列
     */
    private static final int GRIDVIEW_NUMCOLUMNS = 3;
    
    /**
     * Gates the station and asset grid entries. When true, updateTypeGridData points them at their
     * pages. When false, their target class is null, so a tap starts a download instead. It is set
     * true after a DB load, after a DB save, when onResume finds the station in AssetDatabase, or
     * when the fixed-asset right is absent.
     */
    boolean isAssetsReady = false;
    
    private LinearLayout ll_title;
    
    private ImageView iv_arrow;
    
    /**
     * 功能入口GridView
     */
    private GridView mMaintainTypeGridView;
    
    private TextView mStationName;

    private TextView effectHour, effectHourUnit;

    private TextView mCurrentPower, mCurrentPowerKw, mCurrentPowerUnit, mTodayPowerKwUnit;
    
    private TextView mTemperature, capacity, mRadiation, mIrradiation;

    /**
     * Tag placed in the request Message's what field for the defect to-do query from
     * requestMessageBox; mTicketTodoListListener compares against it to tell that reply apart from
     * the ticket query.
     */
    public static final int DEFECT_REQUEST = 60;

    /**
     * Tag for the electric-ticket to-do query sent by preparedRequest and TicketUpdateReceiver;
     * its reply updates the ticket entry's badge in the grid.
     */
    public static final int ELEC_2_TYPE_REQUEST = 50;
    /**
     * Ring charts for the three alarm groups; each is fed the matching double[] field through
     * setArrayData, both at creation and after every parsed reply.
     */
    private CustomProgressBar mDeviceAlarmBar;
    private CustomProgressBar mLimitAlarmBar;
    private CustomProgressBar mInefficientAlarmBar;

    /**
     * 功能入口适配器
     */
    private OverviewGridAdapter mGridAdapter;
    
    /**
     * Position of the ticket entry in mList, recorded in initTypeGridData only when the ticket
     * right exists; the ticket to-do reply writes its badge count into mList at this index.
     */
    private int mTicketIndex;
    
    /**
     * Items backing the function grid, shared by reference with mGridAdapter; notifyDataSetChanged
     * must follow a badge change so the GridView redraws.
     */
    private ArrayList<GridContentItem> mList = new ArrayList<>();

    private Context mContext;
    
    /**
     * Holds the server address for each AuthRightType. An empty address means the user lacks that
     * right, and most feature checks in this class test for exactly that.
     */
    private SvrVarietyLocalData mLocalData;
    
    private MainMenuPopupWindow mPopupWindow;
    
    private ImageView mMaintainTopMenu;

    private ImageView messageBox;
    
    private IPlantInfoProvider mPlantInfoProvider;
    
    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr;

    private IAlarmMgr mAlarmMgr;

    /**
     * 告警总数
     */
    private TextView mDeviceAlarmTotalNum;
    private TextView mLimitAlarmTotalNum;
    private TextView mInefficientAlarmTotalNum;

    private TextView inefficientAlarmName;

    // 告警点击按钮
    private LinearLayout mDeviceAlarmContainer;
    private LinearLayout mLimitAlarmContainer;
    private LinearLayout mInefficentAlarmContainer;

    private TicketUpdateReceiver mTicketUpdateReceiver;
    
    /**
     * 是否处于前台
     */
    private boolean isTopActivity = false;

    /**
     * 是否有未读消息
     */
    private boolean hasWaitRead = false;

    /**
     * Station list read from the launching Intent in onResume and passed on to the patrol page and
     * to QueryService.
     */
    private PlantList mPlantList;

    AssetStationInfo mAssetStationInfo;

    private AssetStationInfo stationInfo;
    
    /**
     * Same LocalData singleton that other code reaches through LocalData.getInstance(); it is
     * handed to the version and log-upload helpers and records the log upload result.
     */
    private LocalData mInstance;

    private MessageDatabase messageDatabase;

    private SvrVersionHelper mSvrVersionHelper;

    /**
     * 标记请求失败时是否需要提示
     */
    private boolean mIsToastShow = false;
    
    /**
     * Server-side asset update time from the last update-time reply. Null means unknown or failed,
     * which loadAssetsByUpdateTime treats as no update needed. onCreate sets it to Long.MIN_VALUE
     * before a first download, and the save listener clears it.
     */
    private Long mUpdatetime = null;
    
    /**
     * Asset sync phase: QUERY while the update-time request is outstanding, DOWNLOAD while
     * AssetDataDownloader runs, and DONE otherwise. onResume only starts a query in DONE, and
     * downLoadDatabase returns at once in DOWNLOAD, so this screen starts a new download only when
     * none is running.
     */
    private enum UpdateState {
        QUERY, DOWNLOAD, DONE
    }
    
    private UpdateState mUpdateState = UpdateState.DONE;

    /**
     * Twenty minutes in milliseconds: 20 × 60 × 1000 = 1,200,000.
     */
    public static final int TWENTY_MINUTES_IN_MILLISECOND = 1200000;

    /**
     * Alarm registered with mAlarmManager; onDestroy cancels it when the field is non-null.
     */
    private PendingIntent mPendingIntent;

    /**
     * 保存接口调用的参数
     */
    private Map<String, String> map = new HashMap<>();

    private AlarmManager mAlarmManager;

    /**
     * Single dispatcher for the asynchronous replies on this screen. Every request is handed this
     * handler, and initMsgListener attaches the listeners that consume the replies. onDestroy
     * detaches them all.
     */
    private MessageHandler mHandler = new MessageHandler();
    
    /**
     * 告警环形图数据
     */
    private double[] mDeviceAlarmBarData = {0, 0, 0};

    /**
     * Each array holds three fractions of one alarm group's total: critical, major and the
     * remainder. The parse methods overwrite the array in place and hand it back to the ring
     * chart. When a total is zero, the previous fractions stay as they were.
     */
    private double[] mLimitAlarmBarData = {0, 0, 0};

    private double[] mInefficientAlarmBarData = {0, 0, 0};
    
    /**
     * 获取厂站实时数据接口
     */
    private MessageListener mPlantInfoListener = new MessageListener(501)
    {
        // Ignores payloads that are not PlantInfo; setPlantInfo checks the return code itself and
        // marks a failure for a toast.
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof PlantInfo)
            {
                Log.i(TAG, "PlantInfo data come!");
                PlantInfo info = (PlantInfo)msg.obj;
                setPlantInfo(info);
            }
        }
    };

    /**
     * MQTT推送服务监听器
     */
    private MessageListener mPushRegisterListener = new MessageListener(2804)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            // Chooses the push channel from the registration reply. A non-null topicId starts
            // PushService with the broker address and credentials; a null one starts
            // MessageService. Either start is skipped when that service is already running or when
            // the stored xmpp_kpi710_key address equals "0".
            if (msg.obj instanceof PushRegisterRetMsg)
            {
                Log.i(TAG, "PushRegisterRetMsg data come!");
                PushRegisterRetMsg info = (PushRegisterRetMsg)msg.obj;
                //topicId为空走xmpp逻辑，不为空走mqtt逻辑
                if (info.getTopicId() != null)
                {
                    if (!isPushServiceWorked()
                            && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")))
                    {
                        Intent intent = new Intent(PowerMaintainOverviewActivity.this, PushService.class);
                        intent.putExtra("topicId", info.getTopicId());
                        intent.putExtra("address", info.getAddress());
                        intent.putExtra("userName", info.getUsername());
                        intent.putExtra("password", info.getPassword());
                        startService(intent);
                    }
                }
                else
                {
                    if (!isXmppServiceWorked()
                            && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")))
                    {
                        Intent intent1 = new Intent(PowerMaintainOverviewActivity.this, MessageService.class);
                        startService(intent1);
                    }
                }
            }
        }
    };
    
    /**
     * 获取待办工单列表接口(电业二种票)
     */
    private MessageListener mTicketTodoListListener = new MessageListener(601)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof Elec2TypeTicketTodoRet)
            {
                Log.i(TAG, "Elec2TypeTicketTodoRet data come!");
                Elec2TypeTicketTodoRet info = (Elec2TypeTicketTodoRet)msg.obj;
                // 通过类型判断该响应是哪个查询发出的：电业二种票和消缺
                if (info.getmUserDefinedMessage().what == ELEC_2_TYPE_REQUEST)
                {
                    if (ServerRet.OK.equals(info.getmServerRet()))
                    {
                        // On success, stores the newest task start time via parsetodoObjList and
                        // shows the list size as the ticket badge; for example, 4 open tickets put
                        // 4 on the item at mTicketIndex. A null list leaves the badge unchanged.
                        List<Elec2TypeTicketTodoObj> list = info.getmListTicketTodoRet();
                        if (list != null)
                        {
                            parsetodoObjList(list);
                            mList.get(mTicketIndex).setTips(list.size());
                            mGridAdapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        Log.i(TAG, "Elec2TypeTicketTodoRet data loss!");
                        setToastShow();
                    }
                }
                // 针对消缺的查询
                else if (info.getmUserDefinedMessage().what == DEFECT_REQUEST)
                {
                    // Any non-empty defect to-do list switches the message-box icon to the
                    // has-message image. An empty or failed reply leaves the icon as the
                    // message-box listeners set it.
                    if (info.getmServerRet().equals(ServerRet.OK) && info.getmListTicketTodoRet() != null
                            && info.getmListTicketTodoRet().size() > 0)
                    {
                        messageBox.setImageResource(R.drawable.ic_get_message);
                    }
                }
            }
        }
    };

    // 设备告警
    private MessageListener mDeviceAlarm = new MessageListener(2)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo info = (AlarmNumInfo)msg.obj;
                ServerRet ret = info.getRetCode();
                // Only an OK reply updates the device-alarm ring and total. Errors are only
                // logged, so the previous values remain, and a payload that is not AlarmNumInfo
                // shows an unknown-target toast.
                if (ServerRet.OK == ret)
                {
                    parseDeviceAlarmNumInfo(info);
                }
                else
                {
                    Log.i(TAG, "parseDeviceAlarmNumInfo: server return error.");
                }
            }
            else
            {
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }

        }

    };

    // 限电
    private MessageListener mLimitAlarm = new MessageListener(5)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo info = (AlarmNumInfo)msg.obj;
                ServerRet ret = info.getRetCode();
                // Same handling as the device-alarm listener, but results go to
                // parseLimitAlarmNumInfo and the limit ring.
                if (ServerRet.OK == ret)
                {
                    parseLimitAlarmNumInfo(info);
                }
                else
                {
                    Log.i(TAG, "parseDeviceAlarmNumInfo: server return error.");
                }
            }
            else
            {
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 低效率
    private MessageListener mInefficientAlarm = new MessageListener(7)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo info = (AlarmNumInfo)msg.obj;
                ServerRet ret = info.getRetCode();
                // Same handling again, routed to parseInefficientAlarmNumInfo and the third ring.
                if (ServerRet.OK == ret)
                {
                    parseInefficientAlarmNumInfo(info);
                }
                else
                {
                    Log.i(TAG, "parseDeviceAlarmNumInfo: server return error.");
                }
            }
            else
            {
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }
        }
    };
    
    /**
     * 获取告警信息监听器
     */
    private MessageListener mAlarmNumListener = new MessageListener(2)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof AlarmNumInfo)
            {
                Log.i(TAG, "AlarmNumInfo data come!");
                AlarmNumInfo info = (AlarmNumInfo)msg.obj;
                ServerRet ret = info.getRetCode();
                // Updates no view; it only records a non-OK alarm-count reply through
                // setToastShow.
                if (ServerRet.OK != ret)
                {
                    Log.i(TAG, "AlarmNumInfo data loss!");
                    setToastShow();
                }
            }
            else
            {
                Log.i(TAG, "AlarmNumInfo data loss!");
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 获取更新时间监听器
     */
    private MessageListener mUpdateTimeListener = new MessageListener(57)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof AssetUpdatetimeInfo)
            {
                AssetUpdatetimeInfo info = (AssetUpdatetimeInfo)msg.obj;
                // On success, keeps the server update time. A failed reply or a foreign payload
                // clears it to null. Either way loadAssetsByUpdateTime runs next, so a QUERY phase
                // always moves on once this listener fires.
                if (info != null && info.getRetCode().equals(ServerRet.OK))
                {
                    mUpdatetime = info.getUpdateTime();
                }
                else
                {
                    mUpdatetime = null;
                    setToastShow();
                }
            }
            else
            {
                mUpdatetime = null;
                Log.i(TAG, "AssetUpdatetimeInfo data loss!");
            }
            Log.i(TAG, "mUpdatetime is: " + String.valueOf(mUpdatetime));
            loadAssetsByUpdateTime();
        }
    };
    
    private MessageListener mDatabaseLoadListener = new MessageListener(56)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            // Puts the station loaded from the local DB into the in-memory AssetDatabase, ends the
            // sync cycle and enables the station and asset grid entries.
            if (msg.obj instanceof AssetStationInfo)
            {
                AssetDatabase.getInstance().addStationInfo((AssetStationInfo)msg.obj);
                mUpdateState = UpdateState.DONE;
                isAssetsReady = true;
                updateTypeGridData();
            }
        }
    };
    
    private MessageListener mDatabaseSaveListener = new MessageListener(55)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            // Does not inspect msg.obj: any message it receives is treated as a finished save. It
            // ends the cycle, resets the menu icon to its no-update image, enables the asset
            // entries and shows a success toast.
            Log.i(TAG, "Asset save data finished");
            if (mUpdatetime != null)
            {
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
     * 获取日志上传监听器
     */
    private MessageListener mLogUploadListener = new MessageListener(2801)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof LogUpLoadRetMsg)
            {
                // Records the upload outcome in LocalData as success or failure, so later code can
                // see whether the log upload went through.
                ServerRet ret = ((LogUpLoadRetMsg)msg.obj).getRetCode();
                if (ServerRet.OK == ret)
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
     * 获取厂站时区信息监听器
     */
    private MessageListener mTimeZoneRetMsgListener = new MessageListener(2951)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            Log.i(TAG, "onMesageReceive");
            if (msg.obj instanceof TimeZoneRetMsg)
            {
                TimeZoneRetMsg info = (TimeZoneRetMsg)msg.obj;
                // A failed reply stores Integer.MIN_VALUE as the station time zone rather than
                // keeping an older value.
                if (ServerRet.OK == info.getRetCode())
                {
                    LocalData.getInstance().setTimeZone(info.getTimeZone());
                    Log.i(TAG, "TimeZoneRetMsg success");
                }
                else
                {
                    Log.i(TAG, "TimeZoneRetMsg failed");
                    LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                }
            }

        }
    };

    /**
     * 获取厂站版本信息监听器
     */
    private MessageListener mSvrVersionRetMsgListener = new MessageListener(1005)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            Log.i(TAG, "onMesageReceive");
            if (msg.obj instanceof SvrVersionRetMsg)
            {
                SvrVersionRetMsg info = (SvrVersionRetMsg)msg.obj;
                // Parsing and any follow-up requests are delegated to mSvrVersionHelper, which
                // onCreate builds around this same handler.
                mSvrVersionHelper.parseSvrVersionRetMsg(info);
            }

        }
    };

    private MessageListener mMessageBoxListListener = new MessageListener(612)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof MessageBoxBean)
            {
                // Once an unread message has been found, the icon stays on has-message. onResume
                // clears hasWaitRead, so each showing starts fresh.
                if (hasWaitRead)
                {
                    return;
                }
                MessageBoxBean info = (MessageBoxBean)msg.obj;
                if (info.getServerRet() != ServerRet.OK)
                {
                    return;
                }
                // The icon is reset to no-message first and switched back only when a message's
                // sid matches the current station id; the first match ends the loop.
                messageBox.setImageResource(R.drawable.ic_no_message);
                if (info != null && info.getList() != null && info.getList().size() > 0)
                {
                    // 判断是否有未读消息,只要有一条符合就全部更换
                    for (MessageBoxBean.MessageInfo messageInfo : info.getList())
                    {
                        if (messageInfo.getSid().equals(LocalData.getInstance().getStationId()))
                        {
                            hasWaitRead = true;
                            messageBox.setImageResource(R.drawable.ic_get_message);
                            break;
                        }
                    }
                }
            } 
            else if (msg.obj instanceof NewMessageBoxBean)
            {
                // The newer message-box reply carries only an unread count; any count above zero
                // marks unread.
                NewMessageBoxBean info = (NewMessageBoxBean)msg.obj;
                messageBox.setImageResource(R.drawable.ic_no_message);
                if (info.getNotReadNum() > 0)
                {
                    hasWaitRead = true;
                    messageBox.setImageResource(R.drawable.ic_get_message);
                }
            }
        }
    };

    private MessageListener mMessageBoxListener = new MessageListener(60)
    {
        @Override
        public void onMesageReceive(Message msg)
        {
            if (msg.obj instanceof List)
            {
				if (hasWaitRead) {
					return;
				}
                // Unlike the list reply above, this branch never resets the icon to no-message; it
                // only switches to has-message for entries whose read flag is WAIT_READ.
                List<MessageBoxBean.MessageInfo> listInfo = (List<MessageBoxBean.MessageInfo>)msg.obj;
                //判断是否有未读消息,只要有一条符合就全部更换
                if (null != listInfo && 0 != listInfo.size())
                {
                    for (MessageBoxBean.MessageInfo messageInfo : listInfo)
                    {
                        if (messageInfo.getReadflag() == MessageSQLiteHelper.WAIT_READ)
                        {
                            hasWaitRead = true;
                            messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }
                }
            } 
            else if (msg.obj instanceof NewMessageBoxBean)
            {
                NewMessageBoxBean info = (NewMessageBoxBean)msg.obj;
                messageBox.setImageResource(R.drawable.ic_no_message);
                if (info.getNotReadNum() > 0)
                {
                    hasWaitRead = true;
                    messageBox.setImageResource(R.drawable.ic_get_message);
                }
            }
        }
    };
    
    /**
     * Callback for the AssetDataDownloader started in downLoadDatabase; progress updates are
     * ignored.
     */
    private IDownLoadListener mDownLoadProgress = new IDownLoadListener()
    {
        @Override
        public void onProgressUpdate(int progress)
        {                     
        }
        
        @Override
        public void onDownloadFinished(AssetStationInfo info, ServerRet result)
        {
            Log.i(TAG, "Asset download finished");
            // The result is added to the in-memory AssetDatabase before the return code is
            // checked. Only an OK result with data is saved to the DB, and the state stays
            // DOWNLOAD until that save finishes. Otherwise the cycle ends in DONE with
            // isAssetsReady still false, so the grid entries keep asking for a download.
            AssetDatabase.getInstance().addStationInfo(info);
            if (result == ServerRet.OK && info != null)
            {
                AssetDatabase.getInstance().saveStationToDB(
                        PowerMaintainOverviewActivity.this, info, mHandler);
            }
            else
            {
                mUpdateState = UpdateState.DONE;
                Log.i(TAG, "result=" + result.getMessage());
            }
        }
    };

    /**
     * 注册所有消息监听器
     */
    private void initMsgListener()
    {
        // Must run before any request in onCreate so that replies delivered to mHandler find their
        // listener; onDestroy removes them again.
        mHandler.addMessageListener(mPlantInfoListener);
        mHandler.addMessageListener(mTicketTodoListListener);
        mHandler.addMessageListener(mAlarmNumListener);
        mHandler.addMessageListener(mUpdateTimeListener);
        mHandler.addMessageListener(mDatabaseLoadListener);
        mHandler.addMessageListener(mDatabaseSaveListener);
        mHandler.addMessageListener(mLogUploadListener);
        mHandler.addMessageListener(mTimeZoneRetMsgListener);
        mHandler.addMessageListener(mSvrVersionRetMsgListener);
        mHandler.addMessageListener(mDeviceAlarm);
        mHandler.addMessageListener(mLimitAlarm);
        mHandler.addMessageListener(mInefficientAlarm);
        mHandler.addMessageListener(mMessageBoxListListener);
        mHandler.addMessageListener(mMessageBoxListener);
        mHandler.addMessageListener(mPushRegisterListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate execute!");
        if (savedInstanceState != null)
        {
            // Only the asset-ready flag is restored; everything else is rebuilt from views or
            // re-requested.
            isAssetsReady = savedInstanceState.getBoolean(ASSETS_IS_REDAY, false);
        }
        
        setContentView(R.layout.activity_maintenance_overview);

        //版本更新
        versioncode = MyUpdateManager.getInstance().getVersionCode(this);
        // Version codes above 292 use MyUpdateManager's update flow, and lower ones use
        // UpdateManager's check dialog. createExitDialog repeats the same test to invalidate the
        // matching manager.
        if (versioncode > 292)
        {
            MyUpdateManager.getInstance().update(this);
        }
        else
        {
            UpdateManager.getInstance().checkAndShow(this);
        }
        PermissionUtil.getWESPermission(this);
        mContext = this;
        mPlantInfoProvider = PlantInfoProviderImpl.getInstance();

        mAlarmMgr = AlarmMgrImpl.getInstance();

        mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
        
        initMsgListener();
        
        initPopupWindw();
        
        mCurrentPower = (TextView)findViewById(R.id.tv_current_power_value);
        mCurrentPowerKw = (TextView)findViewById(R.id.tv_today_productpower_value);
        mStationName = (TextView)findViewById(R.id.tv_time_select);
        effectHour = (TextView)findViewById(R.id.tv_effect_hour);
        effectHourUnit = (TextView)findViewById(R.id.tv_effect_hour_unit);
        
        ImageView refreshView = (ImageView)findViewById(R.id.iv_refresh);
        refreshView.setVisibility(View.INVISIBLE);
        
        TextView radiationIntensity = (TextView)findViewById(R.id.tv_radiation_intensity);
        radiationIntensity.setText(Html.fromHtml(getResources().getString(R.string.radiation_intensity)));
        
        TextView RadiationExposure = (TextView)findViewById(R.id.tv_radiation_exposure);
        RadiationExposure.setText(Html.fromHtml(getResources().getString(R.string.today_radiation_exposure)));
        
        mTemperature = (TextView)findViewById(R.id.tv_temperature);
        
        capacity = (TextView)findViewById(R.id.capacity);

        mRadiation = (TextView)findViewById(R.id.tv_radiation);
        mIrradiation = (TextView)findViewById(R.id.tv_day_radiation_exposure);

        /**告警曲线*/
        mDeviceAlarmBar = (CustomProgressBar) findViewById(R.id.device_alarm_circle);
        // Each bar receives its zero-filled array at start; later parses write into the same array
        // and pass it again.
        mDeviceAlarmBar.setArrayData(mDeviceAlarmBarData);
        mDeviceAlarmTotalNum = (TextView) findViewById(R.id.tv_device_alarm_total_num);

        mLimitAlarmBar = (CustomProgressBar) findViewById(R.id.limit_alarm_circle);
        mLimitAlarmBar.setArrayData(mLimitAlarmBarData);
        mLimitAlarmTotalNum = (TextView) findViewById(R.id.tv_limit_alarm_total_num);

        mInefficientAlarmBar = (CustomProgressBar) findViewById(R.id.inefficient_alarm_circle);
        mInefficientAlarmBar.setArrayData(mInefficientAlarmBarData);
        mInefficientAlarmTotalNum = (TextView) findViewById(R.id.tv_inefficient_alarm_total_num);

        inefficientAlarmName = (TextView) findViewById(R.id.tv_inefficient_alarm_name);
        // The third alarm group is labelled as online diagnosis or as inefficiency depending on a
        // LocalData setting; the request behind it is the same either way.
        if (LocalData.getInstance().getMaintainImproveIn()){
            inefficientAlarmName.setText(getString(R.string.online_diagnostic));
        }else {
            inefficientAlarmName.setText(getString(R.string.inefficiency_alarm));
        }

        /**
         * 添加告警容器参数的初始化
         */
        mDeviceAlarmContainer = (LinearLayout) findViewById(R.id.device_alarm_container);
        mLimitAlarmContainer = (LinearLayout) findViewById(R.id.limit_alarm_container);
        mInefficentAlarmContainer = (LinearLayout) findViewById(R.id.inefficient_alarm_container);

        mDeviceAlarmContainer.setOnClickListener(this);
        mLimitAlarmContainer.setOnClickListener(this);
        mInefficentAlarmContainer.setOnClickListener(this);
        
        messageDatabase = MessageDatabase.getInstance();
        messageBox = (ImageView)findViewById(R.id.head_message_box);
        messageBox.setVisibility(View.VISIBLE);
        messageBox.setOnClickListener(this);

        mCurrentPowerUnit =(TextView)findViewById(R.id.tv_current_power_unit);
        mTodayPowerKwUnit =(TextView)findViewById(R.id.power_unit_kw);
        
        mMaintainTopMenu = (ImageView) findViewById(R.id.head_menu);
        mMaintainTopMenu.setVisibility(View.VISIBLE);
        mMaintainTopMenu.setImageResource(R.drawable.icon_page_options);

        ll_title = (LinearLayout) findViewById(R.id.llyt_overview_title);
        iv_arrow= (ImageView) findViewById(R.id.iv_overview_arrow);
        //如果stationListSize大于1就显示箭头，否则不需要显示
        Intent intent = getIntent();
        // A missing extra counts as 0, so the screen behaves as single-station: no arrow, no title
        // click, and push registration happens here. With more than one station, the title click
        // opens the station list instead.
        int stationListSize = intent.getIntExtra("stationListSize",0);
        if (stationListSize <= 1){
            iv_arrow.setVisibility(View.GONE);
            // The config language is stored first because the push registration below sends
            // LocalData's language.
            LocalData.getInstance().setLanguage(Utils.getConfigLanguge(PowerMaintainOverviewActivity.this));
            //单厂站就注册推送
        	AuthMgr.getInstance().requestPushRegister(mHandler, new PushRegisterReqMsg(
                    com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")), LocalData.getInstance().getLoginUserName(),
                    GetAndroidId.getMyUUID(PowerMaintainOverviewActivity.this), "1",
                    LocalData.getInstance().getLanguage()));
        }else {
            iv_arrow.setVisibility(View.VISIBLE);
            ll_title.setOnClickListener(this);
        }
            
        FrameLayout currentLayout = (FrameLayout)findViewById(R.id.llyt_current_power);
        currentLayout.setOnClickListener(this);
        
        FrameLayout todayProductLayout = (FrameLayout)findViewById(R.id.llyt_today_productpower);
        todayProductLayout.setOnClickListener(this);
        
        mMaintainTopMenu.setOnClickListener(this);
        
        mLocalData = SvrVarietyLocalData.getInstance();
        
        mInstance = LocalData.getInstance();
        
        // Must come after mLocalData is assigned, because the grid entries depend on the per-right
        // addresses; hideAlarm likewise needs the alarm containers found above.
        initTypeGridData();

        hideAlarm();//告警权限
        
        mMaintainTypeGridView = (GridView)findViewById(R.id.gv_maintenance_item);
        mGridAdapter = new OverviewGridAdapter(mContext, mList);
        mMaintainTypeGridView.setAdapter(mGridAdapter);
        mMaintainTypeGridView.setOnItemClickListener(this);
        
        // Listens for ticket updates, which trigger a re-query while the screen is in front, and
        // asset updates, which force a download; the receiver is unregistered in onDestroy.
        mTicketUpdateReceiver = new TicketUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter("ACTION_TICKET_UPDATE");
        intentFilter.addAction("ACTION_ASSETS_UPDATE");
        Log.i(TAG, "register TicketUpdateReceiver");
        registerReceiver(mTicketUpdateReceiver, intentFilter);
        
        mAlarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

        Log.d(TAG, "下载资产开始时间： " + System.currentTimeMillis());
        
        mInstance = LocalData.getInstance();
        mSvrVersionHelper = new SvrVersionHelper(mContext, mInstance, mHandler, null);
        // With no known server version, this asks for it and, if assets are not ready and the
        // fixed-asset right exists, starts a download at once with mUpdatetime set to a non-null
        // marker. With a known version, the log upload runs instead.
        if (mLocalData.getSrvVersion() == null)
        {
            mSvrVersionHelper.requestServerVersion();
            if (!isAssetsReady && !TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN)))
            {
                mUpdatetime = Long.MIN_VALUE;
                downLoadDatabase();
            }
        }
        else
        {
            // 执行日志上传
            new LogUploadHelper(mContext, mInstance, mHandler).logUploadExec();
        }
        
        // 保存当前厂站ID，onResume时恢复
        map.put("stationId", LocalData.getInstance().getStationId());
    }

    /**
     * Hides all three alarm containers when the alarm address is empty, which matches onResume
     * skipping the alarm requests in that case.
     */
    private void hideAlarm(){
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_ALARM_MAN))){
            mDeviceAlarmContainer.setVisibility(View.GONE);
            mLimitAlarmContainer.setVisibility(View.GONE);
            mInefficentAlarmContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the grid list in a fixed order, each entry gated by its right, and always adds the
     * scan entry. The list is padded with blank items to a multiple of three: 4 entries give odd =
     * 1 and two blanks, 6 in total. The station and asset entries get no target here;
     * updateTypeGridData fills them in.
     */
    private void initTypeGridData()
    {
        mList.clear();
        Resources resources = getResources();
        
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_STATION_MAN)))
        {
            mList.add(new GridContentItem(R.drawable.icon_main_station, resources.getString(R.string.station_mgr)));
        }
        
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_PATROL)))
        {
            mList.add(new GridContentItem(R.drawable.icon_main_patrol, resources.getString(R.string.patrol_mgr), PatrolObjViewActivity.class));
        }
        
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_TICKET_MAN)))
        {
            mTicketIndex = mList.size();
            mList.add(new GridContentItem(R.drawable.icon_main_ticket, resources.getString(R.string.ticket_mgr), Electricity2TypeActivity.class));
        }

        // The asset entry also needs the server's isImage flag to be anything other than the
        // string "true".
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN))
                && !"true".equals(SvrVarietyLocalData.getInstance().getIsImage()))
        {
            mList.add(new GridContentItem(R.drawable.icon_main_assets, resources.getString(R.string.assets_mgr)));
        }
        
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.WAPP_APP_DEFECT)))
        {
            mList.add(new GridContentItem(R.drawable.ic_defect_enter, getResources().getString(R.string.defect_management), DefectsHomePagerActivity.class));
        }
        mList.add(new GridContentItem(R.drawable.scan_yellow, "扫码", ScanKitActivity.class));

        // 补齐空白项，使最后一行填满
        int odd = mList.size() % GRIDVIEW_NUMCOLUMNS;
        if (odd != 0)
        {
            for (int i = 0; i < (GRIDVIEW_NUMCOLUMNS - odd); i++)
            {
                mList.add(new GridContentItem(R.drawable.empty_small, ""));
            }
        }
        
        updateTypeGridData();
    }

    /**
     * Station and asset entries are matched by icon id, not by position. They point at
     * MonitorActivity and AssetAreaListActivity only while isAssetsReady is true; otherwise their
     * class is cleared to null.
     */
    private void updateTypeGridData()
    {
        if (isAssetsReady)
        {
            for (GridContentItem item : mList)
            {
                if (item.getItemImgId() == R.drawable.icon_main_assets)
                {
                    item.setActivityClass(AssetAreaListActivity.class);
                }
                if (item.getItemImgId() == R.drawable.icon_main_station)
                {
                    item.setActivityClass(MonitorActivity.class);
                }
            }
        }
        else
        {
            for (GridContentItem item : mList)
            {
                if (item.getItemImgId() == R.drawable.icon_main_assets)
                {
                    item.setActivityClass(null);
                }
                if (item.getItemImgId() == R.drawable.icon_main_station)
                {
                    item.setActivityClass(null);
                }
            }
        }
    }

    /**
     * Decides the next asset step after the update-time reply. isUpdateNeeded is false when
     * mUpdatetime is null. A false first-login flag, set by onResume when the station is missing
     * from AssetDatabase, is flipped to true. The code then downloads if an update is needed or
     * the DB has no blueprint time (Long.MIN_VALUE), and loads from the DB otherwise.
     */
    private void loadAssetsByUpdateTime()
    {
        String stationId = LocalData.getInstance().getStationId();
        boolean isUpdateNeeded = mUpdatetime != null ? AssetDatabase.isNeedUpdate(mUpdatetime, stationId) : false;
        if (!LocalData.getInstance().getFirstLoginState()) // 第一次登陆进入该页面
        {
            LocalData.getInstance().setFirstLoginState(true);
            long timeFromDB = AssetDatabase.getLastBlueprintUpdatetime(stationId);
            if (isUpdateNeeded || timeFromDB == Long.MIN_VALUE)
            {
                downLoadDatabase();
            }
            else
            {
                AssetDatabase.getInstance().loadStationfromDB(mContext, mHandler);
            }
        }
        else
        {
            // When the flag is already true, a running download is left alone, and an update on
            // data that is already ready only lights the menu icon rather than downloading.
            if (mUpdateState == UpdateState.DOWNLOAD)
            {
                return;
            }
            if (isUpdateNeeded)
            {
                if (isAssetsReady)
                {
                    updateOptionIcon(true);
                }
            }
            // Ends the QUERY phase without a download; a later download must be triggered
            // separately, for example by the asset-update broadcast.
            mUpdateState = UpdateState.DONE;
        }
    }
    
    /**
     * Keeps the menu button image and the popup's update marker in step; true selects the update
     * variant of the icon.
     */
    private void updateOptionIcon(boolean isUpdateNeeded)
    {
        int id = isUpdateNeeded ? R.drawable.icon_page_options_update : R.drawable.icon_page_options;
        mMaintainTopMenu.setImageResource(id);
        mPopupWindow.setUpdateIconState(isUpdateNeeded);
    }

    private void initPopupWindw()
    {
        mPopupWindow = new MainMenuPopupWindow(mContext);
    }

    /**
     * Only records that a request failed; mIsToastShow is cleared again on every onResume.
     */
    private void setToastShow()
    {
        mIsToastShow = true;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();

        GridContentItem gridItem = (GridContentItem)mMaintainTypeGridView.getItemAtPosition(position);
        
        getResources().getString(R.string.tapp_repair);
        String patrolMgrName = getResources().getString(R.string.patrol_mgr);
        // A null class means the entry is either a blank filler or a station or asset entry that
        // is not ready yet.
        Class<?> targetActivityClass = gridItem.getActivityClass();

        // Only the patrol entry, identified by its label text, receives the station list in its
        // Intent.
        if (gridItem != null && patrolMgrName.equals(gridItem.getItemName()))
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("stationList", mPlantList);
            intent.putExtras(bundle);
        }
        
        if (targetActivityClass != null)
        {
            Log.d(TAG, "启动页面 " + targetActivityClass.getSimpleName() + "的时间： " + System.currentTimeMillis());
            // The scan page first needs the storage and camera permission groups; on denial, a
            // dialog explains which permissions are missing.
            if (targetActivityClass.getName().equals(ScanKitActivity.class.getName())){
                PermissionUtils.permission("android.permission-group.STORAGE","android.permission-group.CAMERA").callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ActivityUtils.startActivity(ScanKitActivity.class);
                    }

                    @Override
                    public void onDenied() {
                        com.altania.wapp.platform.util.permissions.PermissionUtils.showMissingPermissionDialog(PowerMaintainOverviewActivity.this);
                    }
                }).request();
            } else {
                intent.setClass(PowerMaintainOverviewActivity.this, targetActivityClass);
                startActivity(intent);
            }
        }
        else
        {
            // Tapping a station or asset entry that is not ready starts a download (ignored if one
            // is running) and tells the user the data is not loaded; blank fillers do nothing.
            if (gridItem.getItemImgId() == R.drawable.icon_main_assets
                    || gridItem.getItemImgId() == R.drawable.icon_main_station)
            {
                downLoadDatabase();
                Log.i(TAG, "Data is loading. AssetsMgr is not allowed");
                Toast.makeText(mContext, R.string.data_unLoaded, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 启动告警后台轮询
     */
    private void startAlarmService()
    {
        Log.i(TAG, "start alarmservice");
        // QueryService receives the current station list; onResume starts it on every showing when
        // the ticket right exists.
        Intent intent = new Intent(PowerMaintainOverviewActivity.this, QueryService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("stationList", mPlantList);
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * 请求厂站实时数据、厂站时区及待办工单列表
     * 
     */
    private void preparedRequest()
    {
        // Station data and time zone both need the station-management address; a request that
        // cannot be sent marks the failure for a toast.
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_STATION_MAN)))
        {
            String url = mLocalData.getIP(AuthRightType.APP_STATION_MAN);
            if (!mPlantInfoProvider.requestPlantInfo(mHandler, url, map, null))
            {
                setToastShow();
                Log.i(TAG, "station info failed");
            }

            if (!AuthMgr.getInstance().getStationTimeZone(mHandler, new TimeZoneReqMsg(mLocalData.getIP(AuthRightType.APP_STATION_MAN), 
                    LocalData.getInstance().getStationId())))
            {
                Log.i(TAG, "getStationTimeZone is failed");
                setToastShow();
            }
        }
        
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_TICKET_MAN)))
        {
            // 查询当前厂站的待办工单列表
            String userid = LocalData.getInstance().getLoginUserName();
            String ip = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
            // The ticket query runs only while this screen is in front; onResume sets
            // isTopActivity before it calls here.
            if (isTopActivity)
            {
                Message buzMessage = new Message();
                buzMessage.what = ELEC_2_TYPE_REQUEST;// 对消息增加标识
                // The request passes 0, 0 for the paging arguments together with the current
                // station id; the what tag routes the reply to the ticket branch of
                // mTicketTodoListListener.
                if (!mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, ip, new Elec2TypeTicketTodoReq(userid,null, null, 0, 0, LocalData.getInstance().getStationId(), null, null), buzMessage))
                {
                    setToastShow();
                }
            }
        }
    }
    
    /**
     * 下载资产数据
     */
    private void downLoadDatabase()
    {
        // Without a fixed-asset right, nothing can be downloaded. A pending QUERY is ended and the
        // entries are enabled so taps open their pages, with a toast saying there is no right to
        // update.
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN)))
        {
            if (mUpdateState.equals(UpdateState.QUERY))
            {
                mUpdateState = UpdateState.DONE;
            }
            isAssetsReady = true;
            updateTypeGridData();
            Toast.makeText(mContext, R.string.no_right_to_update, Toast.LENGTH_LONG).show();
            return;
        }
        
        if (mUpdateState.equals(UpdateState.DOWNLOAD))
        {
            return;
        }
        
        Log.i(TAG, "开始下载本地数据");
        
        // The state and flag change before the download starts, so a second call or a tap on a
        // grid entry is turned away while it runs.
        mUpdateState = UpdateState.DOWNLOAD;
        isAssetsReady = false;
        updateTypeGridData();
        
        AssetDataDownloader downloader = new AssetDataDownloader();
        downloader.startDownload(mDownLoadProgress);
    }

    /**
     * 判断xmpp服务是否开启
     * @return boolean是否
     */
    public boolean isXmppServiceWorked()
    {
        ActivityManager myManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        // Scans at most 30 running services for MessageService by class name; isPushServiceWorked
        // checks for PushService the same way.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>)myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++)
        {
            if ("com.altania.wapp.business.xmpp.service.MessageService".equals(runningService.get(i).service.getClassName()
                    .toString()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断推送服务是否开启
     * @return boolean是否
     */
    public boolean isPushServiceWorked()
    {
        ActivityManager myManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>)myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++)
        {
            if ("com.altania.wapp.business.mqtt.PushService".equals(runningService.get(i).service.getClassName().toString()))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void onResume()
    {
        // Clearing hasWaitRead lets the message-box replies requested at the end of this method
        // set the icon again.
        hasWaitRead = false;
        messageBox.setImageResource(R.drawable.ic_no_message);
        // Restores the station id saved in onCreate, since another page may have changed the
        // shared LocalData value.
        LocalData.getInstance().setStationId(map.get("stationId"));
        Intent intent = getIntent();
        mPlantList = (PlantList)intent.getSerializableExtra("stationList");
        // A station missing from AssetDatabase marks first login (flag false), so the update-time
        // reply decides between download and DB load. A station that is present is reloaded from
        // the DB and its entries are enabled immediately.
        if (!AssetDatabase.getInstance().hasStation(LocalData.getInstance().getStationId()))
        {
            Log.i(TAG, "first log in");
            LocalData.getInstance().setFirstLoginState(false);
        }
        else
        {
            Log.i(TAG, "not first log in");
            LocalData.getInstance().setFirstLoginState(true);
            AssetDatabase.getInstance().loadStationfromDB(mContext, mHandler);
            isAssetsReady = true;
            updateTypeGridData();
        }
        super.onResume();
        Utils.umengOnResume(this);
        mIsToastShow = false;

        // Set before preparedRequest because its ticket query checks this flag.
        isTopActivity = true;
        
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_TICKET_MAN)))
        {
            startAlarmService();
        }
        
        preparedRequest();
        // A new update-time query starts only when no sync is running. Without a known version,
        // the version is requested instead. Servers ranked below IES3.0.0 by
        // Utils.srvVersionCompare skip the query entirely.
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN)) && mUpdateState.equals(UpdateState.DONE))
        {
            String ver = mLocalData.getSrvVersion();
            if (ver == null)
            {
                mSvrVersionHelper.requestServerVersion();
            }
            else if (Utils.srvVersionCompare(ver, "IES3.0.0") >= 0)
            {
                String ip = mLocalData.getIP(AuthRightType.APP_STATION_MAN);
                boolean getResult = AssetMgrImpl.getInstance().requestUpdateTime(mHandler, ip, map);
                // QUERY is set after the call. If the request could not be sent, the state falls
                // back to DONE so a later onResume can retry.
                mUpdateState = UpdateState.QUERY;
                if (!getResult)
                {
                    // 获取失败，下载无法继续
                    mUpdateState = UpdateState.DONE;
                    setToastShow();
                }
            }
        }

        //告警地址为空时不请求告警
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_ALARM_MAN)))
        {
            // Three separate alarm requests, one per ring, sent only when an alarm address exists.
            requestDeviceAlarmNum();
            requestInefficientAlarmNum();
            requestLimimtAlarmNum();
        }
        
        // The message box state is requested on every showing, regardless of rights.
        requestMessageBox();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        
        Utils.umengOnPause(this);

        // Clearing the flag makes ticket broadcasts and the ticket query skip while hidden;
        // pending alarm tasks are cancelled, and onResume requests the counts again.
        isTopActivity = false;
        if(null != mAlarmMgr){
            mAlarmMgr.cancelAllTask();
        }
    }

    /**
     * 退出对话框<功能描述>
     */
    private void createExitDialog()
    {
        String msg = mContext.getResources().getString(R.string.exit_yes);
        String ok = mContext.getResources().getString(R.string.determine);

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Removes every update notification whose id MyUpdateManager recorded, then
                // empties that id list.
                NotificationManager mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);// NotificationManager为处理类
                List<Integer> idlist = MyUpdateManager.getInstance().getShownId();
                if (idlist != null)
                {
                    for (int i = 0; i < idlist.size(); i++)
                    {
                        mNotificationManager.cancel(idlist.get(i).intValue());
                    }
                    idlist.clear();
                }

                if (versioncode > 292)
                {
                    MyUpdateManager.invalidate();
                }
                else
                {
                    UpdateManager.invalidate();
                }

                // Stops the push services, empties the SSO token and then broadcasts
                // ACTION_APP_EXIT, delivered only to receivers holding the activity-finish
                // permission.
                stopOverView(mContext);
                
                Intent intent = new Intent();
                intent.setAction("ACTION_APP_EXIT");
                AuthMgr.getInstance().setSSOToken("");
                mContext.sendBroadcast(intent, "com.altania.wapp.permission.ACTIVITY_FINISH");

                ((Activity)mContext).finish();
                
                WApplication.cancelAllBackgroundTask();
                
                Log.flushBuffer();
            }
        };

        String cancel = mContext.getResources().getString(R.string.cancel);
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
            }
        };

        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(msg)
                .setPositiveButton(ok, positiveListener)
                .setNegativeButton(cancel, negativeListener).create();

        // The dialog cannot be dismissed by touching outside it; only the two buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Only isAssetsReady survives recreation; onCreate reads it back under the same key.
        outState.putBoolean(ASSETS_IS_REDAY, isAssetsReady);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back always opens the exit dialog instead of leaving the screen directly; other keys get
        // the default handling.
        Log.d(TAG, "onKeyUp keyCode = " + keyCode);
        
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                createExitDialog();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        if (mPendingIntent != null)
        {
            mAlarmManager.cancel(mPendingIntent);
        }
        
        if (mTicketUpdateReceiver != null)
        {
            Log.i(TAG, "unregister GPS receiver");
            // Pairs with registerReceiver in onCreate; the field is nulled so that a second pass
            // skips the unregister.
            unregisterReceiver(mTicketUpdateReceiver);
            mTicketUpdateReceiver = null;
        }
        
        // Detaches every reply listener so late replies no longer reach this destroyed screen's
        // views.
        mHandler.removeAllListener();
        
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;

        switch (v.getId())
        {
            case R.id.llyt_current_power:
                // Both power tiles open RealTimePowerActivity; the isPower extra selects the
                // current-power view (true) or today's energy view (false).
                intent = new Intent(PowerMaintainOverviewActivity.this, RealTimePowerActivity.class)
                .putExtra("isPower", true);
                startActivity(intent);
                break;
            case R.id.llyt_today_productpower:
                intent = new Intent(PowerMaintainOverviewActivity.this, RealTimePowerActivity.class)
                        .putExtra("isPower", false);
                startActivity(intent);
                break;
            case R.id.head_menu:
                mPopupWindow.show(mMaintainTopMenu);
                break;
            case R.id.head_message_box:
                //跳转到消息首页
                if (LocalData.getInstance().getShowNewMessagaBox()){
                    startActivity(new Intent(PowerMaintainOverviewActivity.this,
                            NewMessageBoxActivity.class));
                }else {
                	startActivity(new Intent(PowerMaintainOverviewActivity.this, 
                			MessageBoxActivity.class));
                }
                break;

            case R.id.llyt_overview_title:
                intent = new Intent();
                if (LocalData.getInstance().getMaintainImproveIn()){
                    intent.setClass(PowerMaintainOverviewActivity.this, MiantainStationListNew.class);
                }else {
                    intent.setClass(PowerMaintainOverviewActivity.this, MiantainStationList.class);
                }
                intent.putExtra("isFromChildPage", true);
                // Clear-top plus single-top reuses an existing station list activity, and this
                // screen finishes so it is not left underneath.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                this.finish();
                break;
            /**
             * 设备告警
             */
            case R.id.device_alarm_container :
                // Each alarm container opens the alarm list for the current station with alarmType
                // 1, 2 or 3; the limit list also passes alarmLevel 4.
                intent = new Intent(this, AlarmmgrListActivity.class);
                intent.putExtra("stationId", LocalData.getInstance().getStationId());
                intent.putExtra("alarmType", 1);
                startActivity(intent);

                break;
            case R.id.limit_alarm_container:
                intent = new Intent(this, AlarmmgrListActivity.class);
                intent.putExtra("stationId", LocalData.getInstance().getStationId());
                intent.putExtra("alarmType", 2);
                intent.putExtra("alarmLevel", 4);
                startActivity(intent);
                break;
            case R.id.inefficient_alarm_container:
                intent = new Intent(this, AlarmmgrListActivity.class);
                intent.putExtra("stationId", LocalData.getInstance().getStationId());
                intent.putExtra("alarmType", 3);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
    
    /**
     * Finds the greatest task start time by string comparison and stores it when LocalData has
     * none or an older one. For example, starts "B", "C" and "A" give "C", and a stored "D" is
     * kept. An empty list changes nothing.
     */
    private void parsetodoObjList(List<Elec2TypeTicketTodoObj> mtodoList)
    {
        int listsize = mtodoList.size();
        LocalData sa = LocalData.getInstance();
        if (listsize != 0)
        { // 取工单列表中最新的开始时间，比本地存储的新则更新
            String latestTicketTime = mtodoList.get(0).getmTaskStartTime();
            for (Elec2TypeTicketTodoObj obj : mtodoList)
            {
                String curTaskstarttime = obj.getmTaskStartTime();
                if (curTaskstarttime.compareTo(latestTicketTime) > 0)
                {
                    latestTicketTime = curTaskstarttime;
                }
            }
            
            String storeTime = LocalData.getInstance().getLatestTicketTime();
            if (storeTime == null || storeTime.compareTo(latestTicketTime) < 0)
            {
                sa.setLatestTicketTime(latestTicketTime);
            }
        }
    }

    /**
     * Looks up the installed capacity for the current station in the launching Intent's station
     * list; without that list, nothing is shown. Capacity stays 0 when no station matches, which
     * shows N/A for current power and equivalent hours.
     */
    private void setPlantInfo(PlantInfo info)
    {
        Intent intent = getIntent();
        PlantList plantListData = (PlantList)intent.getSerializableExtra("stationList");
        if (plantListData == null)
            return;
        PlantList.MaintainStationBean[] stationBeans = plantListData.getStationList();
        double capacityTemp = 0;
        for (PlantList.MaintainStationBean stationBean : stationBeans)
        {
            if (stationBean.getsId().equals(LocalData.getInstance().getStationId()))
            {
                capacityTemp = stationBean.getInstallCapacity();
                break;
            }
        }
        ServerRet ret = info.getRetCode();
        if (ServerRet.OK == ret)
        {
            try
            {
                // 当前功率
                double currentPower = info.getCurrentPower();
                if (capacityTemp == 0 || capacityTemp == Double.MIN_VALUE)
                {
                    mCurrentPower.setText("N/A");
                }
                else
                {
                    // Current power is divided by capacity and then by 1000 and formatted with two
                    // decimals: a power of 5000 over capacity 2 gives 2.50, shown with the MW
                    // unit.
                    mCurrentPower.setText(NumberFormatPresident.numberFormat(currentPower / capacityTemp / 1000, "###,##0.00"));
                    mCurrentPowerUnit.setText("MW");
                }
                // Utils.isDoubleMinValue marks a missing reading; the unit is hidden in that case.
                if (Utils.isDoubleMinValue(currentPower))
                {
                    mCurrentPowerUnit.setVisibility(View.GONE);
                }
                else
                {
                    mCurrentPowerUnit.setVisibility(View.VISIBLE);
                }
                // 今日等效时
                double effectHours = info.getGridConnectedPower();
                if (capacityTemp == 0 || capacityTemp == Double.MIN_VALUE)
                {
                    effectHour.setText("N/A");
                }
                else
                {
                    // Same scaling as current power, applied to grid-connected energy, before
                    // setEffectHour picks the display unit.
                    double capacityTempVar = effectHours / capacityTemp / 1000;
                    setEffectHour(capacityTempVar);
                }
                // 今日发电量
                String[] sPowers = NumberFormatPresident.numberFormatGtArray(effectHours, "###,##0.00", "###,##0.00");

                // numberFormatGtArray yields the formatted number and a unit prefix, and the
                // prefix is joined with kWh.
                mCurrentPowerKw.setText(sPowers[0]);
                mTodayPowerKwUnit.setText(sPowers[1] + "kWh");
                if (Utils.isDoubleMinValue(effectHours))
                {
                    mTodayPowerKwUnit.setVisibility(View.GONE);
                }
                else
                {
                    mTodayPowerKwUnit.setVisibility(View.VISIBLE);
                }

                String stationNameValue = info.getStationName();
                // 存入数据库
                AppDatabaseImpl.getInstance().addServerInfoItem(new ServerInfoItem(System.currentTimeMillis(),
                    LocalData.getInstance().getServerAddress(), stationNameValue));
                if (stationNameValue != null && stationNameValue.length() > 15)
                {
                    stationNameValue = stationNameValue.substring(0, 11) + "...";
                }
                mStationName.setText(stationNameValue);
                
                //气温
                double temperature = info.getEnvTemperature();
                String temperatureStr = NumberFormatPresident.numberFormat(temperature, "###,###");
                mTemperature.setText(temperatureStr + getResources().getString(R.string.celsius));
                
                //装机容量
                String capacitys = LocalData.getInstance().getStationInstall();
                capacity.setText(capacitys);

                //累计辐照量
                double irradiation = info.getRadiantExposure();
                String irradiationStr = NumberFormatPresident.numberFormat(irradiation,"###,##0.00");
                mIrradiation.setText(irradiationStr + getResources().getString(R.string.MJ_m2));
  
                //辐照强度
                double radiation = info.getDayIrradiationStrength();
                String radiationStr = NumberFormatPresident.numberFormat(radiation, "###,##0.00");
                mRadiation.setText(radiationStr + getResources().getString(R.string.wm2));  
            }
            catch (NullPointerException e)
            {
                // A null field stops the remaining updates. Views set before it keep their new
                // values, and the rest keep their old text.
                Log.e(TAG, "error", e);
            }
        }
        else
        {
            Log.i(TAG, "PlantInfo data loss!");
            setToastShow();
        }
    }

    /**
     * Chooses the scale by language. English divides by 1000 above 1000, other languages divide by
     * 10000 above 10000, and both divide by 1E08 above 1E08, each with its own unit text. For
     * example, 2500 shows as 2.50 in English but as 2,500.00 h otherwise.
     */
    private void setEffectHour(double effectHTmp)
    {

        if (Utils.getConfigLanguge(mContext).endsWith("en"))
        {
            if (effectHTmp > 1E08)
            {
                effectHour.setText(NumberFormatPresident.numberFormat(effectHTmp / 1E08, "###,##0.00"));
                effectHourUnit.setText("2131624101h");
            }
            else if (effectHTmp > 1000.0)
            {
                effectHour.setText(NumberFormatPresident.numberFormat(effectHTmp / 1000.0, "###,##0.00"));
                effectHourUnit.setText("2131625135h");
            }
            else
            {
                effectHour.setText(NumberFormatPresident.numberFormat(effectHTmp, "###,##0.00"));
                effectHourUnit.setText("h");
            }
        }
        else
        {
            if (effectHTmp > 1E08)
            {
                effectHour.setText(NumberFormatPresident
                .numberFormat(effectHTmp / 1E08, "###,##0.00"));
                effectHourUnit.setText("2131624101h");
            }
            else if (effectHTmp > 10000.0)
            {
                effectHour.setText(NumberFormatPresident.numberFormat(effectHTmp / 10000.0,
                    "###,##0.00"));
                effectHourUnit.setText("2131625135h");
            }
            else
            {
                effectHour.setText(NumberFormatPresident.numberFormat(effectHTmp, "###,##0.00"));
                effectHourUnit.setText("h");
            }
        }
    }

    private void stopOverView(Context context)
    {
        // MessageService and PushService are stopped only when called with this activity, and
        // LocationService only when SvrVarietyLocalData.isATeSiVersion() is true.
        if (context instanceof PowerMaintainOverviewActivity)
        {
            Intent intent = new Intent(mContext, MessageService.class);
            mContext.stopService(intent);
            Intent intent1 = new Intent(mContext, PushService.class);
            mContext.stopService(intent1);
        }

        if (SvrVarietyLocalData.getInstance().isATeSiVersion())
        {
            Intent intent = new Intent(mContext, LocationService.class);
            mContext.stopService(intent);
        }
    }

    /**
     * 返回stationId
     */
    private String getStationId()
    {
        // Reads the station id from LocalData on each call, so requests follow the id that
        // onResume restored.
        String id = null;
        LocalData data = LocalData.getInstance();
        id = data.getStationId();
        return id;
    }

    /**
     * 告警概览获取告警信息 <功能描述>
     */
    private void requestDeviceAlarmNum()
    {
        // Device counts are requested from the alarm address with only stationId; a request that
        // cannot be sent is only logged, unlike the station requests, which also mark a toast.
        String ip = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        Log.d(TAG, "requestAlarmNum: mRequestUrl=" + ip);
        Map<String, String> query = new HashMap<>();
        query.put("stationId", getStationId());
        if (!mAlarmMgr.requestAlarmNum(mHandler, ip, query))
        {
            Log.i(TAG, "requestAlarmNum request failed!");
        }
    }
    
    private void requestLimimtAlarmNum(){
        String ip = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        Log.d(TAG, "requestAlarmNum: mRequestUrl=" + ip);
        Map<String, String> query = new HashMap<>();
        query.put("stationId", getStationId());
        if (!mAlarmMgr.requestLimitAlarmNum(mHandler, ip, query, null))
        {
            Log.i(TAG, "requestLimitAlarmNum request failed!");
        }
    }

    private void requestInefficientAlarmNum(){
        // Unlike the other two alarm requests, this one goes to the address from
        // getXmppAppKpiIp(null) and sends sid, state 0 and alarmType behindAlarm.
        String xmpp = LocalData.getInstance().getXmppAppKpiIp(null);
        Log.d(TAG, "requestAlarmNum: mRequestUrl=" + xmpp);
        Map<String, String> query = new HashMap<>();
        query.put("sid", getStationId());
        query.put("state", String.valueOf(0));
        query.put("alarmType", "behindAlarm");
        if (!mAlarmMgr.requestInefficientAlarmNum(mHandler, xmpp, query, null))
        {
            Log.i(TAG, "requestInefficientAlarmNum request failed!");
        }

    }

    /**
     * Adds the three level counts, skipping any that are negative or Integer.MIN_VALUE, and shows
     * totals above 999 as 999+. Fractions: critical 2, major 3 and minor 5 give a total of 10 and
     * fractions 0.2, 0.3 and a remainder of 0.5; the float cast makes them approximate.
     */
    private void parseDeviceAlarmNumInfo(AlarmNumInfo alarmNumInfo)
    {
        Log.d(TAG, "parseDeviceAlarmNumInfo: alarmNumInfo=" + alarmNumInfo);

        int criticalNum = alarmNumInfo.getImportantWarningNum();
        int majourNum = alarmNumInfo.getCommonWarningNum();
        int minorNum = alarmNumInfo.getTipsWarningNum();

        int totalNum = 0;
        int criticalSum = 0;
        int majorSum = 0;

        if (criticalNum >= 0 && !Utils.isIntegerMinValue(criticalNum))
        {
            totalNum += criticalNum;
            criticalSum = criticalNum;
        }

        if (majourNum >= 0 && !Utils.isIntegerMinValue(majourNum))
        {
            totalNum += majourNum;
            majorSum = majourNum;
        }

        if (minorNum >= 0 && !Utils.isIntegerMinValue(minorNum))
        {
            totalNum += minorNum;
        }
        String numStr = String.valueOf(totalNum);
        if (totalNum > 999)
        {
            numStr = "999+";
        }
        mDeviceAlarmTotalNum.setText(String.valueOf(numStr));

        if (totalNum != 0)
        {
            mDeviceAlarmBarData[0] = (float)criticalSum / totalNum;
            mDeviceAlarmBarData[1] = (float)majorSum / totalNum;
            mDeviceAlarmBarData[2] = 1 - mDeviceAlarmBarData[0] - mDeviceAlarmBarData[1];
        }
        mDeviceAlarmBar.setArrayData(mDeviceAlarmBarData);
    }

    /**
     * Reads only the major and minor counts, so criticalSum stays 0 and the first fraction is 0
     * whenever the total is non-zero. For example, major 3 and minor 1 give 0, 0.75 and 0.25.
     */
    private void parseLimitAlarmNumInfo(AlarmNumInfo alarmNumInfo)
    {
        Log.d(TAG, "parseLimitAlarmNumInfo: alarmNumInfo=" + alarmNumInfo);

        int majourNum = alarmNumInfo.getCommonWarningNum();
        int minorNum = alarmNumInfo.getTipsWarningNum();

        int totalNum = 0;
        int criticalSum = 0;
        int majorSum = 0;

        if (majourNum >= 0 && !Utils.isIntegerMinValue(majourNum))
        {
            totalNum += majourNum;
            majorSum = majourNum;
        }

        if (minorNum >= 0 && !Utils.isIntegerMinValue(minorNum))
        {
            totalNum += minorNum;
        }

        String numStr = String.valueOf(totalNum);
        if (totalNum > 999)
        {
            numStr = "999+";
        }

        mLimitAlarmTotalNum.setText(String.valueOf(numStr));

        if (totalNum != 0)
        {
            mLimitAlarmBarData[0] = (float)criticalSum / totalNum;
            mLimitAlarmBarData[1] = (float)majorSum / totalNum;
            mLimitAlarmBarData[2] = 1 - mLimitAlarmBarData[0] - mLimitAlarmBarData[1];
        }
        mLimitAlarmBar.setArrayData(mLimitAlarmBarData);

    }

    /**
     * Same counting, 999+ cap and fraction rules as parseDeviceAlarmNumInfo, written to the
     * inefficiency ring and total.
     */
    private void parseInefficientAlarmNumInfo(AlarmNumInfo alarmNumInfo)
    {
        Log.d(TAG, "parseInefficientAlarmNumInfo: alarmNumInfo=" + alarmNumInfo);

        int criticalNum = alarmNumInfo.getImportantWarningNum();
        int majourNum = alarmNumInfo.getCommonWarningNum();
        int minorNum = alarmNumInfo.getTipsWarningNum();

        getResources();
        int totalNum = 0;
        int criticalSum = 0;
        int majorSum = 0;

        if (criticalNum >= 0 && !Utils.isIntegerMinValue(criticalNum))
        {
            totalNum += criticalNum;
            criticalSum = criticalNum;
        }

        if (majourNum >= 0 && !Utils.isIntegerMinValue(majourNum))
        {
            totalNum += majourNum;
            majorSum = majourNum;
        }

        if (minorNum >= 0 && !Utils.isIntegerMinValue(minorNum))
        {
            totalNum += minorNum;
        }
        String numStr = String.valueOf(totalNum);
        if (totalNum > 999)
        {
            numStr = "999+";
        }

        mInefficientAlarmTotalNum.setText(String.valueOf(numStr));

        if (totalNum != 0)
        {
            mInefficientAlarmBarData[0] = (float)criticalSum / totalNum;
            mInefficientAlarmBarData[1] = (float)majorSum / totalNum;
            mInefficientAlarmBarData[2] = 1 - mInefficientAlarmBarData[0] - mInefficientAlarmBarData[1];
        }
        mInefficientAlarmBar.setArrayData(mInefficientAlarmBarData);
    }

    /**
     * Asks for page 1, up to 100 messages, newer than the stored message-box update time, or from
     * the last three days when that time is the empty string. It also sends the defect to-do query
     * tagged DEFECT_REQUEST for page 1, size 50, type fault, in the config language; a non-empty
     * result lights the message icon.
     */
    private void requestMessageBox()
    {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userName", LocalData.getInstance().getLoginUserName());
        param.put("page", "1");
        param.put("pageSize", "100");
        MessageDatabase messageDatabase = MessageDatabase.getInstance();
        String lastDataStr = "";
        if ("".equals(messageDatabase.getUpdateTime()))
        {
            lastDataStr = getThreeDayAgo();
        }
        else
        {
            lastDataStr = messageDatabase.getUpdateTime();
        }
        param.put("lastDate", lastDataStr);
        param.put("sid", LocalData.getInstance().getStationId());
        Elec2TypeTicketMgrImpl mgr = Elec2TypeTicketMgrImpl.getInstance();
        String ip = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));

        if (!mgr.getMessageScanInfo(mHandler, ip, param))
        {
            Log.i(TAG, "getMessageScanInfo request failed!");
        }

        Message buzMessage = new Message();
        buzMessage.what = DEFECT_REQUEST;// 对消息增加标识
        Elec2TypeTicketTodoReq mTodoReq = new Elec2TypeTicketTodoReq(
        		LocalData.getInstance().getLoginUserName(), null, null, 1, 50,
                LocalData.getInstance().getStationId(), "fault", Utils.getConfigLanguge(PowerMaintainOverviewActivity.this));
        mgr.getElec2TypeTicketTodoObjList(mHandler, ip, mTodoReq, buzMessage);
    }

    /**
     * 获取三天前的时间
     * @return String
     */
    private String getThreeDayAgo()
    {
        // Returns the time three calendar days before now, in the default time zone, formatted as
        // yyyy-MM-dd HH:mm:ss, which is what the lastDate parameter receives.
        Date day = new Date();
        Calendar calc = Calendar.getInstance();
        calc.setTime(day);
        // 获取前三天时间
        calc.add(Calendar.DATE, -3);
        day = calc.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(day);
        return dateStr;
    }

    /**
     * 获取三天前的时间戳（毫秒）
     * @return String
     */
    @SuppressWarnings("unused")
    private String getThreeDayAgoMs()
    {
        // Same three-day shift, returned as epoch milliseconds in a string.
        Date day = new Date();
        Calendar calc = Calendar.getInstance();
        calc.setTime(day);
        // 获取前三天时间
        calc.add(Calendar.DATE, -3);
        day = calc.getTime();
        return String.valueOf(day.getTime());
    }
    
    /**
     * Registered in onCreate for two actions without a handler, so onReceive runs on the main
     * thread and may touch views and fields directly.
     */
    private class TicketUpdateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Log.i(TAG, "TicketUpdateReceiver recerive msg: " + action);
            if ("ACTION_TICKET_UPDATE".equals(action))
            { // 对于工单的更新需要当前页面在前台
                // Ticket broadcasts are dropped while the screen is hidden; onResume re-queries
                // the tickets anyway.
                if (isTopActivity)
                {
                    String userid = LocalData.getInstance().getLoginUserName();

                    String ip = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
                    Message buzMessage = new Message();
                    buzMessage.what = ELEC_2_TYPE_REQUEST;// 对消息增加标识
                    if (!mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, ip, new Elec2TypeTicketTodoReq(
                            userid, null, null, 0, 0, LocalData.getInstance().getStationId(), null, null), buzMessage))
                    {
                        Log.i(TAG, "getElec2TypeTicketTodoObjList request failed!");
                    }

                }
            }
            else if ("ACTION_ASSETS_UPDATE".equals(action))
            { // 主动触发下载
                // Forced download; downLoadDatabase ignores it while one is already running, but
                // the toast still shows.
                downLoadDatabase();
                Toast.makeText(mContext, R.string.data_is_updating, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Installed version code read in onCreate; the exit dialog reuses it to choose which update
     * manager to invalidate.
     */
    private int versioncode;

}
