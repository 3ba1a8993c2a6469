/*
 * Shows a maintenance overview for one station: live power, today's yield, effective hours,
 * weather readings, alarm-count rings and a grid of feature entries, each entry gated by a
 * per-right server address in local data. Requests go out through manager singletons that carry
 * the shared MessageHandler. Replies come back as Messages dispatched to the MessageListener
 * fields registered in initMsgListener, and most of those listeners decrease the progress-dialog
 * counter owned by the host SwitchOverActivity. sendRequest drives each refresh behind a time
 * throttle: it rebuilds the grid, loads local assets, and starts the plant, ticket, alarm and
 * message-box requests. Asset state moves between QUERY, DOWNLOAD and DONE through update-time
 * replies, the downloader callback and the database save and load replies, while broadcast
 * receivers trigger ticket reloads, asset downloads and full refreshes.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.constant.PermissionConstants;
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
import com.altania.wapp.business.defect.DefectParamInfoBean;
import com.altania.wapp.business.defect.manager.DefectMgrImpl;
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
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.SvrVersionLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CustomProgressBar;
import com.altania.wapp.ui.common.IpInputDialog;
import com.altania.wapp.ui.common.LogUploadHelper;
import com.altania.wapp.ui.common.MainMenuPopupWindow;
import com.altania.wapp.ui.common.MessageHandler;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.common.NoticeDialog;
import com.altania.wapp.ui.common.SvrVersionHelper;
import com.altania.wapp.ui.common.login.LoginRightHelper;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.maintain.MessageBoxActivity;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain.MiantainStationListNew;
import com.altania.wapp.ui.maintain.NewMessageBoxActivity;
import com.altania.wapp.ui.maintain.OverviewGridAdapter;
import com.altania.wapp.ui.maintain.RealTimePowerActivity;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.assets.AssetAreaListActivity;
import com.altania.wapp.ui.maintain.defects.DefectsHomePagerActivity;
import com.altania.wapp.ui.maintain.defects.DefectsHomePagerActivityATeSi;
import com.altania.wapp.ui.maintain.patrol.PatrolObjViewActivity;
import com.altania.wapp.ui.maintain.plant.MonitorActivity;
import com.altania.wapp.ui.maintain.scaninfo.ScanInfoActivity;
import com.altania.wapp.ui.maintain.scaninfo.ScanKitActivity;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.Electricity2TypeActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.TicketXiexinSelectActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that expects to be hosted by SwitchOverActivity, since it casts its context or activity
 * to that class in onCreateView, onResume and the notification receiver. It is the click listener
 * for its own header and alarm views and the item-click listener of the feature grid.
 */
public class PowerMaintainOverViewFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "PowerMaintainOverViewFragment";

    /**
     * 设置GRIDVIEW里的列数
     */
    private final static int GRIDVIEW_NUMCOLUMNS = 3;

    /**
     * 运维类型的gridview
     */
    private GridView mMaintainTypeGridView;

    /**
     * 运维类型的gridview的adapter
     */
    private OverviewGridAdapter mGridAdapter;

    /**
     * 运维类型GridView的每一项编号
     */
    private ArrayList<GridContentItem> mList = new ArrayList<GridContentItem>();

    private int mTicketIndex;

    /**
     * 维护界面的父view
     */
    private View parentView;

    /**
     * 当前电站功率
     */
    private TextView mCurrentPower;

    /**
     * 图标的电量
     */
    private TextView mCurrentPowerKw;
    /**
     * 图标的电量单位
     */
    private TextView mTodayPowerKwUnit;

    /**
     * 电站名称
     */
    private TextView mStationName;

    /**
     * 有效工作小时数
     */
    private TextView effectHour;

    /**
     * 有效工作小时单位
     */
    private TextView effectHourUnit;

    /**
     * 安装容量
     */
    private TextView capacity;

    /**
     * 今日辐射量
     */
    private TextView mIrradiation;

    /**
     * 当地辐射强度
     */
    private TextView mRadiation;

    /**
     * 当前温度
     */
    private TextView mTemperature;

    /**
     * Taken from the host activity in onCreateView, so it must be set before any reply arrives.
     * Most reply listeners call decrease() on it, preparedRequest calls plus() once, and the login
     * path calls show() and dismiss() directly.
     */
    private CustomProgressDialogManager mCustomProgressDialogManager;

    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr;

    /**
     * 运行状态栏的图标
     */
    private ImageView mMaintainTopMenu;
    /**
     * Visible only when the arguments list more than one station; in that case the title row also
     * becomes clickable so the user can switch stations.
     */
    private ImageView iv_arrow;
    /**
     * 标题栏的提示框
     */
    private MainMenuPopupWindow mPopupWindow;

    /**
     * 资产状态
     */
    private enum UpdateState {
        /**
         * QUERY is set while an update-time request is pending, DOWNLOAD while AssetDataDownloader
         * runs, and DONE otherwise. downLoadDatabase refuses to start a second download while the
         * state is DOWNLOAD, and sendRequest only queries the server when the state is DONE.
         */
        QUERY, // 查询中
        DOWNLOAD, // 下载中
        DONE, // 本地库可用
    }

    /**
     * 权限信息localDate
     */
    private SvrVarietyLocalData mLocalData;

    /**
     * 本地数据的updatetime
     */
    private Long mUpdatetime = null;

    /**
     * 查询和下载的状态flag(默认是本地库可用)
     */
    private UpdateState mUpdateState = UpdateState.DONE;

    /**
     * 服务器信息帮助类
     */
    private SvrVersionHelper mSvrVersionHelper;

    /**
     * Set in onAttach. Listeners, receivers and dialogs use it, and several places cast it to
     * SwitchOverActivity or Activity.
     */
    private Context mContext;

    /**
     * LocalData singleton, assigned twice in findView. It holds the log upload state and is passed
     * to SvrVersionHelper and LogUploadHelper.
     */
    private LocalData mInstance;

    /**
     * Request parameters that hold only stationId, filled near the end of findView. sendRequest
     * writes this value back into LocalData, and the plant-info and update-time requests send the
     * map as it is.
     */
    private Map<String, String> map = new HashMap<String, String>();

    /**
     * The single dispatch point for all asynchronous replies. findView adds every listener once
     * through initMsgListener, and onDestroy removes them all.
     */
    private MessageHandler mHandler = new MessageHandler();

    /**
     * Total counts shown in the centre of each alarm ring; the parse methods cap the text at
     * "999+".
     */
    private TextView mDeviceAlarmTotalNum;
    private TextView mLimitAlarmTotalNum;
    private TextView mRiskAlarmTotalNum;
    private TextView mInefficientAlarmTotalNum;

    private TextView mCurrentPowerUnit;
    private CustomProgressBar mDeviceAlarmBar;
    private LinearLayout mInefficentAlarmContainer;
    /**
     * Ring segment fractions for major, minor and tip counts. parseDeviceAlarmNumInfo fills them
     * so that they add to 1: counts 2, 1 and 1 give 0.5, 0.25 and 0.25. They stay all zero until
     * the first reply.
     */
    private double[] mDeviceAlarmBarData = {0, 0, 0};

    private CustomProgressBar mLimitAlarmBar;
    private LinearLayout mLimitAlarmContainer;
    /**
     * After parsing, the first slot is always 0. Only the second slot and the remainder carry the
     * limit-alarm shares.
     */
    private double[] mLimitAlarmBarData = {0, 0, 0};

    private CustomProgressBar mRiskAlarmBar;
    private LinearLayout mRiskAlarmContainer;//风险预警
    private double[] mRiskAlarmBarData = {0, 0, 0};

    /**
     * Unread-message total added up from NewMessageBoxBean replies of both message listeners. It
     * is reset to 0 before each refresh in onResume and in NotificationReceiver, and it is shown
     * as "99+" once it exceeds 99.
     */
    private int msgNum = 0;
    private CustomProgressBar mInefficientAlarmBar;
    private double[] mInefficientAlarmBarData = {0, 0, 0};

    private IPlantInfoProvider mPlantInfoProvider;
    private IAlarmMgr mAlarmMgr;

    /**
     * Set in findView when this fragment itself registered for push (the single-station case).
     * stopOverView does nothing unless this flag is true.
     */
    public boolean hasSelfPushService = false;

    private Indicator leftIndicator;
    private Indicator rightIndicator;
    private Bundle mBundle;
    private boolean isGroup;
    /**
     * Read in getIntentData with a default of true. When it is false, findView runs the app-update
     * check and the alarm-right visibility check, and setPlantInfo takes the capacity from the
     * passed station list instead of from the reply.
     */
    private boolean isOverViewCome;   //标志从choosestation页面进入还是chooselog页面进入，默认是choosestation
    /**
     * From the arguments. isOldServerVersion uses it to decide which version comparison applies.
     */
    private boolean isCenter;
    /**
     * Created lazily in showIpInput and reused afterwards.
     */
    private IpInputDialog ipInputDialog;

    private ImageView messageBox;
    /**
     * Shown when the maintenance login fails or when the returned plant list does not contain this
     * station. Its restIp callback opens the IP input dialog.
     */
    private NoticeDialog mNoticeDialog;

    private MessageDatabase messageDatabase;
    private RelativeLayout rlCircle1, rlCircle2, rlCircle3;
    private TextView tvImportNum;
    private TextView tvMinorNum;
    private TextView tvTipNum;
    private LinearLayout ll_title;
    /**
     * Station list from the arguments. It is reloaded on each accepted sendRequest and passed to
     * QueryService and to the patrol activity.
     */
    private PlantList mPlantList;
    private LinearLayout mDeviceAlarmContainer;
    /**
     * Installed app version code, compared with 292 in findView to choose which update manager
     * runs.
     */
    private int versioncode;

    /**
     * Registers every reply listener on mHandler. It runs once, from findView, so a listener added
     * to this class must also be added here or its messages are never handled. mDeviceAlarm and
     * mAlarmNumListener are both built with id 2.
     */
    private void initMsgListener() {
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
        mHandler.addMessageListener(mRiskAlarm);
        mHandler.addMessageListener(mLimitAlarm);
        mHandler.addMessageListener(mInefficientAlarm);
        mHandler.addMessageListener(mMessageBoxListListener);
        mHandler.addMessageListener(mMessageBoxListener);
        mHandler.addMessageListener(mPushRegisterListener);
        mHandler.addMessageListener(mMessagePlantList);
        mHandler.addMessageListener(mParamsGetInfo);

    }

    /**
     * 监听电站信息返回的消息
     */
    private MessageListener mPlantInfoListener = new MessageListener(501) {
        @Override
        public void onMesageReceive(Message message) {
            // Fills the header views only for a PlantInfo payload. The progress counter is
            // decreased even when the payload is of another type.
            if (message.obj instanceof PlantInfo) {
                Log.i(TAG, "PlantInfo data come!");
                PlantInfo plantInfo = (PlantInfo) message.obj;
                setPlantInfo(plantInfo);
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    public static final int ELEC_2_TYPE_REQUEST = 50;
    public static final int DEFECT_REQUEST = 60;

    /**
     * 监听凭证消息返回的消息
     */
    private MessageListener mTicketTodoListListener = new MessageListener(601) {
        @Override
        public void onMesageReceive(Message message) {
            if (message.obj instanceof Elec2TypeTicketTodoRet) {
                Log.i(TAG, "Elec2TypeTicketTodoRet data come!");
                Elec2TypeTicketTodoRet ticketTodoRet = (Elec2TypeTicketTodoRet) message.obj;
                // Ticket replies feed the grid badge. On OK, the newest start time is recorded and
                // the item at mTicketIndex shows the list size; a null list changes nothing.
                if (ticketTodoRet.getmUserDefinedMessage().what == ELEC_2_TYPE_REQUEST) {
                    if (ServerRet.OK != ticketTodoRet.getmServerRet()) {
                        Log.i(TAG, "Elec2TypeTicketTodoRet data loss!");
                    } else {
                        List<Elec2TypeTicketTodoObj> todoObjList = ticketTodoRet.getmListTicketTodoRet();
                        if (todoObjList != null) {
                            parsetodoObjList(todoObjList);
                            // preparedRequest sends this request under the same ticket-right check
                            // that adds the ticket entry, so mTicketIndex points at that entry for
                            // the current grid.
                            mList.get(mTicketIndex).setTips(todoObjList.size());
                            mGridAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (ticketTodoRet.getmUserDefinedMessage().what == DEFECT_REQUEST) {//是缺陷返回的
                    if (ticketTodoRet.getmServerRet().equals(ServerRet.OK)) {//一切正常
                        if (ticketTodoRet.getmListTicketTodoRet() != null
                                && ticketTodoRet.getmListTicketTodoRet().size() > 0) {//有消息
                            messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }
                }
            }
            // Reached on every path through this method, so each 601 reply decreases the counter
            // exactly once.
            mCustomProgressDialogManager.decrease();
        }
    };



    //===================================iAES礼花团   告警图表====================================

    // 设备异常
    private MessageListener mDeviceAlarm = new MessageListener(2) {
        @Override
        public void onMesageReceive(Message msg) {
            // A non-OK result decreases the counter and returns early, so the counter is decreased
            // once on every path. A payload of any other type shows the unknown-target toast.
            if (msg.obj instanceof AlarmNumInfo) {
                AlarmNumInfo deviceAlarmNumInfo = (AlarmNumInfo) msg.obj;
                ServerRet serverRet = deviceAlarmNumInfo.getRetCode();
                if (ServerRet.OK != serverRet) {
                    Log.i(TAG, "parseDeviceAlarmNumInfo: server return error.");
                    mCustomProgressDialogManager.decrease();
                    return;
                }
                parseDeviceAlarmNumInfo(deviceAlarmNumInfo);
            } else {
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Risk alarm counts. requestRiskAlarmNum passes a Message whose what is 9 together with the id
     * 9, which matches this listener's id. The handling has the same decrease-once shape as the
     * device listener.
     */
    private MessageListener mRiskAlarm = new MessageListener(9) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof AlarmNumInfo) {
                AlarmNumInfo riskAlarmNumInfo = (AlarmNumInfo) msg.obj;
                ServerRet serverRet = riskAlarmNumInfo.getRetCode();
                if (ServerRet.OK != serverRet) {
                    Log.i(TAG, "parseDeviceAlarmNumInfo: server return error.");
                    mCustomProgressDialogManager.decrease();
                    return;
                }
                parseRiskAlarmNumInfo(riskAlarmNumInfo);
            } else {
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    //超限告警
    private MessageListener mLimitAlarm = new MessageListener(5) {
        @Override
        public void onMesageReceive(Message msg) {
            // Over-limit counts go to parseLimitAlarmNumInfo. The early return on a non-OK result
            // decreases the counter first, as in the device listener.
            if (msg.obj instanceof AlarmNumInfo) {
                AlarmNumInfo limitAlarmNumInfo = (AlarmNumInfo) msg.obj;
                ServerRet serverRet = limitAlarmNumInfo.getRetCode();
                if (ServerRet.OK != serverRet) {
                    Log.i(TAG, "parseDeviceAlarmNumInfo: server return error.");
                    mCustomProgressDialogManager.decrease();
                    return;
                }
                parseLimitAlarmNumInfo(limitAlarmNumInfo);
            } else {
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    //效率告警
    private MessageListener mInefficientAlarm = new MessageListener(7) {
        @Override
        public void onMesageReceive(Message msg) {
            // Efficiency or diagnosis counts go to parseInefficientAlarmNumInfo, using the same
            // error and decrease pattern as the other alarm listeners.
            if (msg.obj instanceof AlarmNumInfo) {
                AlarmNumInfo inefficientAlarmNumInfo = (AlarmNumInfo) msg.obj;
                ServerRet serverRet = inefficientAlarmNumInfo.getRetCode();
                if (ServerRet.OK != serverRet) {
                    Log.i(TAG, "parseDeviceAlarmNumInfo: server return error.");
                    mCustomProgressDialogManager.decrease();
                    return;
                }
                parseInefficientAlarmNumInfo(inefficientAlarmNumInfo);
            } else {
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }
            mCustomProgressDialogManager.decrease();
        }
    };


    /**
     * 告警信息返回的消息
     */
    private MessageListener mAlarmNumListener = new MessageListener(2) {
        @Override
        public void onMesageReceive(Message message) {
            // Only logs and decreases the counter; no view is updated here. It is registered with
            // the same id 2 as mDeviceAlarm.
            if (message.obj instanceof AlarmNumInfo) {
                Log.i(TAG, "AlarmNumInfo data come!");
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) message.obj;
                ServerRet serverRet = alarmNumInfo.getRetCode();
                if (ServerRet.OK != serverRet) {
                    Log.i(TAG, "AlarmNumInfo data loss!");
                }
            } else {
                Log.i(TAG, "AlarmNumInfo data loss!");
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
            }

            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * 获取资产更新日期
     */
    private MessageListener mUpdateTimeListener = new MessageListener(57) {
        @Override
        public void onMesageReceive(Message message) {
            // A non-OK result or an unexpected payload sets mUpdatetime to null, which
            // loadAssetsByUpdateTime treats as "no update needed". A valid time is later compared
            // with the time stored for the station.
            if (message.obj instanceof AssetUpdatetimeInfo) {
                AssetUpdatetimeInfo updateTimeInfo = (AssetUpdatetimeInfo) message.obj;
                if (updateTimeInfo != null && updateTimeInfo.getRetCode().equals(ServerRet.OK)) {
                    mUpdatetime = updateTimeInfo.getUpdateTime();
                } else {
                    mUpdatetime = null;
                }
            } else {
                mUpdatetime = null;
                Log.i(TAG, "AssetUpdatetimeInfo data loss!");
            }
            Log.i(TAG, "mUpdatetime is: " + mUpdatetime);
            // Runs after every update-time reply, failures included, so the QUERY state set in
            // sendRequest is resolved by the branches inside loadAssetsByUpdateTime.
            loadAssetsByUpdateTime();
            mCustomProgressDialogManager.decrease();
        }
    };


    /**
     * 数据库读取完成的消息响应
     */
    private MessageListener mDatabaseLoadListener = new MessageListener(56) {

        // Local database load finished. The station's assets are registered in memory and marked
        // ready, and the asset and station grid entries are rebound to their activities. This also
        // ends a QUERY state when the first-login path chose to load from the database.
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof AssetStationInfo) {
                AssetStationInfo info = (AssetStationInfo) msg.obj;
                AssetDatabase.getInstance().addStationInfo(info);
                mUpdateState = UpdateState.DONE;

                isAssetsReady = true;
                updateTypeGridData();
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * 保存完成再次读资产
     */
    private MessageListener mDatabaseSaveListener = new MessageListener(55) {

        @Override
        public void onMesageReceive(Message message) {
            // Follows saveStationToDB from the download callback. Clearing mUpdatetime drops the
            // newer-data marker, the menu icon returns to its normal image, and the grid entries
            // become clickable again.
            Log.i(TAG, "Asset save data finished");
            // 保存完成后清空更新时间
            if (mUpdatetime != null) {
                mUpdatetime = null;
            }
            mUpdateState = UpdateState.DONE;
            updateOptionIcon(false);
            isAssetsReady = true;

            updateTypeGridData();
            Toast.makeText(mContext, R.string.update_success, Toast.LENGTH_SHORT)
                    .show();
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * 日志上传回调函数
     */
    private MessageListener mLogUploadListener = new MessageListener(2801) {
        @Override
        public void onMesageReceive(Message msg) {
            // Stores the upload outcome in LocalData. Payloads of other types change nothing and
            // only decrease the counter.
            if (msg.obj instanceof LogUpLoadRetMsg) {
                LogUpLoadRetMsg mLogUpLoadRetMsg = (LogUpLoadRetMsg) msg.obj;
                ServerRet serverRet = mLogUpLoadRetMsg.getRetCode();
                if (ServerRet.OK == serverRet) {
                    Log.i(TAG, "upload log success");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
                } else {
                    Log.i(TAG, "upload log failed");
                    mInstance.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * 时区回调函数
     */
    private MessageListener mTimeZoneRetMsgListener = new MessageListener(2951) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "onMesageReceive");
            // On failure the time zone is stored as Integer.MIN_VALUE instead of keeping the
            // previous value.
            if (msg.obj instanceof TimeZoneRetMsg) {
                TimeZoneRetMsg retMsg = (TimeZoneRetMsg) msg.obj;
                ServerRet serverRet = retMsg.getRetCode();
                if (ServerRet.OK == serverRet) {
                    LocalData.getInstance().setTimeZone(retMsg.getTimeZone());
                    Log.i(TAG, "TimeZoneRetMsg success");
                } else {
                    Log.i(TAG, "TimeZoneRetMsg failed");
                    LocalData.getInstance().setTimeZone(Integer.MIN_VALUE);
                }
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * 运行状态
     */
    private MessageListener mSvrVersionRetMsgListener = new MessageListener(
            1005) {
        @Override
        public void onMesageReceive(Message msg) {
            Log.i(TAG, "onMesageReceive");
            // Parsing is delegated to SvrVersionHelper, which findView builds with this handler.
            if (msg.obj instanceof SvrVersionRetMsg) {
                SvrVersionRetMsg svrVersionRetMsg = (SvrVersionRetMsg) msg.obj;
                mSvrVersionHelper.parseSvrVersionRetMsg(svrVersionRetMsg);
            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Handles the remote message list (id 612). With a MessageBoxBean, the icon switches as soon
     * as any message belongs to the current station, and hasWaitRead then stops further checks
     * until sendRequest resets it. With a NewMessageBoxBean, unread counts are added to msgNum.
     */
    private MessageListener mMessageBoxListListener = new MessageListener(612) {//消息盒子

        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof MessageBoxBean) {

                // This early return, and the one on a non-OK result just below, both skip the
                // decrease at the end of the method.
                if (hasWaitRead) return;

                MessageBoxBean bean = (MessageBoxBean) msg.obj;
                if (bean.getServerRet() != ServerRet.OK) {
                    return;
                }
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {

                    for (MessageBoxBean.MessageInfo info :
                            bean.getList()) {
                        // Compared with the station id stored in LocalData, which sendRequest sets
                        // before it requests messages.
                        if (info.getSid().equals(LocalData.getInstance().getStationId())) {
                            hasWaitRead = true;
                            messageBox.setImageResource(R.drawable.ic_get_message);
                            return;
                        }
                    }
                }

            } else if (msg.obj instanceof NewMessageBoxBean) {
                NewMessageBoxBean bean = (NewMessageBoxBean) msg.obj;
                // Both listeners add to the same msgNum. Example: replies with 60 and 50 unread
                // give 110, shown as "99+". While msgNum is still 0 the badge is hidden.
                if (bean.getNotReadNum() > 0) {
                    hasWaitRead = true;
                    msgNum += bean.getNotReadNum();
                    tvMsgNum.setText(msgNum > 99 ? "99+" : msgNum + "");
                    tvMsgNum.setVisibility(View.VISIBLE);
                }
                if (msgNum == 0) {
                    tvMsgNum.setVisibility(View.GONE);
                }

            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * Receives the locally stored messages that sendRequest loads through
     * messageDatabase.loadMessagefromDB. Any entry flagged WAIT_READ switches the icon and sets
     * hasWaitRead.
     */
    private MessageListener mMessageBoxListener = new MessageListener(60) {

        @Override
        public void onMesageReceive(Message msg) {
            // The unchecked cast assumes the List payload holds MessageInfo entries, as the
            // database loader sends them.
            if (msg.obj instanceof List) {
                if (hasWaitRead) return;

                List<MessageBoxBean.MessageInfo> list = (List<MessageBoxBean.MessageInfo>) msg.obj;
                if (list != null && list.size() != 0) {
                    for (MessageBoxBean.MessageInfo info :
                            list) {
                        if (info.getReadflag() == MessageSQLiteHelper.WAIT_READ) {
                            hasWaitRead = true;
                            messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }
                }
            } else if (msg.obj instanceof NewMessageBoxBean) {
                NewMessageBoxBean bean = (NewMessageBoxBean) msg.obj;
                // This listener counts a NewMessageBoxBean when it reports an unread message.
                if (bean.getNotReadNum() > 0) {
                    hasWaitRead = true;
                    msgNum += bean.getNotReadNum();
                    tvMsgNum.setText(msgNum > 99 ? "99+" : msgNum + "");
                    tvMsgNum.setVisibility(View.VISIBLE);
                }
                // msgNum is shared with mMessageBoxListListener, so the badge hides only while
                // neither listener has added anything since the last reset.
                if (msgNum == 0) {
                    tvMsgNum.setVisibility(View.GONE);
                }

            }
            mCustomProgressDialogManager.decrease();
        }
    };



    /**
     * Chooses the push channel. A topic id in the reply starts PushService with the broker address
     * and credentials; without one, MessageService starts. Either start is skipped when that
     * service is already running or when the stored KPI address is the string "0". This listener
     * does not touch the progress counter.
     */
    private MessageListener mPushRegisterListener = new MessageListener(2804) {
        @Override
        public void onMesageReceive(Message msg) {
            if (msg.obj instanceof PushRegisterRetMsg) {
                Log.i(TAG, "PushRegisterRetMsg data come!");
                PushRegisterRetMsg registRetMsg = (PushRegisterRetMsg) msg.obj;
                if (registRetMsg.getTopicId() != null) {
                    // The running-service check keeps repeated registrations from starting a
                    // second PushService instance.
                    if (!isPushServiceWorked() && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"))) {
                        Intent pushintent = new Intent(mContext, PushService.class);
                        pushintent.putExtra("topicId", registRetMsg.getTopicId());
                        pushintent.putExtra("address", registRetMsg.getAddress());
                        pushintent.putExtra("userName", registRetMsg.getUsername());
                        pushintent.putExtra("password", registRetMsg.getPassword());
                        mContext.startService(pushintent);
                    }
                } else {
                    if (!isXmppServiceWorked() && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"))) {
                        Intent intent = new Intent(mContext, MessageService.class);
                        mContext.startService(intent);
                    }
                }
            }

        }
    };

    /**
     * Plant list reply for the maintenance login sent by requestPlantList; handlePlantList checks
     * that the chosen station is in it.
     */
    private MessageListener mMessagePlantList = new MessageListener(510) {
        @Override
        public void onMesageReceive(Message message) {
            if (message.obj instanceof PlantList) {
                PlantList plantlist = (PlantList) message.obj;
                handlePlantList(plantlist);
            }
            mCustomProgressDialogManager.decrease();

        }
    };

    /**
     * Defect parameter reply, requested when the defect grid entry is tapped. A parameter value of
     * "1" opens the ATeSi defect page and stores that choice; any other value, or a null bean,
     * leads to the standard page.
     */
    private MessageListener mParamsGetInfo = new MessageListener(1525) {
        @Override
        public void onMesageReceive(Message message) {
            if (message.obj instanceof DefectParamInfoBean) {
                DefectParamInfoBean defectParamInfo = (DefectParamInfoBean) message.obj;
                if (defectParamInfo != null && "1".equals(defectParamInfo.getParamValue())) {
                    // ATeSi版缺陷页面
                    Intent intent = new Intent(mContext, DefectsHomePagerActivityATeSi.class);
                    startActivity(intent);
                    SvrVarietyLocalData.getInstance().setIsATeSiDefect(true);
                } else {
                    SvrVarietyLocalData.getInstance().setIsATeSiDefect(false);
                    Intent intent = new Intent(mContext, DefectsHomePagerActivity.class);
                    startActivity(intent);
                }

            }
            mCustomProgressDialogManager.decrease();
        }
    };

    /**
     * 记录资产状态，解决资产未配置问题
     */
    AssetStationInfo mAssetStationInfo;
    /**
     * True once assets for the station are loaded or saved, or are not needed because the
     * fixed-asset right is missing. updateTypeGridData binds the asset and station entries to
     * activities only while this is true. The value survives recreation through
     * onSaveInstanceState under ASSETS_IS_REDAY.
     */
    boolean isAssetsReady = false;
    private static final String ASSETS_IS_REDAY = "ASSETS_IS_REDAY";

    /**
     * Callback of AssetDataDownloader. On OK with a result, the data is saved to the database and
     * mDatabaseSaveListener completes the state change. Otherwise the state returns to DONE but
     * isAssetsReady stays false, so the entries stay inactive and tapping them starts another
     * download.
     */
    private IDownLoadListener mDownLoadProgress = new IDownLoadListener() {
        @Override
        public void onProgressUpdate(int current) {

        }

        @Override
        public void onDownloadFinished(AssetStationInfo result, ServerRet serverRet) {
            Log.i(TAG, "Asset download finished");
            AssetDatabase.getInstance().addStationInfo(result);
            if (serverRet == ServerRet.OK && result != null) {
                AssetDatabase.getInstance().saveStationToDB(mContext, result, mHandler);
            } else {
                mUpdateState = UpdateState.DONE;
                Log.i(TAG, "result=" + serverRet.getMessage());
            }
        }
    };
    /**
     * Registered in findView on mContext for the ticket and asset update actions. Any earlier
     * instance is unregistered first, so repeated findView calls do not stack receivers.
     */
    private TicketUpdateReceiver mTicketUpdateReceiver;

    private AlarmManager mAlarmManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = ((WApplication) WApplication.getContext()).getMatainView();
        if (v == null) {
            //初始化布局
            v = inflater.inflate(R.layout.fragment_maintenance_overview, null, false);
        }
        parentView = v;
        // The cast requires the host to be SwitchOverActivity. The listeners use this manager, so
        // it must be set before any request is sent.
        mCustomProgressDialogManager = ((SwitchOverActivity)getActivity()).mCustomProgressDialogManager;

        getIntentData();

        findView();


        return parentView;
    }

    /**
     * Besides looking up views, this does the one-time setup: the app-update check, the manager
     * singletons, listener and receiver registration, the server version request or the log
     * upload, push registration for a single station, and the alarm visibility. It does not send
     * the data requests; those start from sendRequest.
     */
    private void findView() {
        mLocalData = SvrVarietyLocalData.getInstance();
        if (!isOverViewCome) {
            versioncode = MyUpdateManager.getInstance().getVersionCode(mContext);
            // Version codes above 292 use MyUpdateManager; lower ones use the older UpdateManager
            // check.
            if (versioncode > 292) {
                //新版本
                MyUpdateManager.getInstance().update(mContext);
            } else {
                //原来的版本
                UpdateManager.getInstance().checkAndShow(mContext);
            }
        }

        mPlantInfoProvider = PlantInfoProviderImpl.getInstance();
        mAlarmMgr = AlarmMgrImpl.getInstance();
        mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();

        // 注册所有需要的消息
        initMsgListener();

        initPopupWindw();
        mCurrentPower = (TextView) parentView.findViewById(R.id.tv_current_power_value);
        mCurrentPowerKw = (TextView) parentView.findViewById(R.id.tv_today_productpower_value);
        mStationName = (TextView) parentView.findViewById(R.id.stationName);
        mStationName.setText("");
        effectHour = (TextView) parentView.findViewById(R.id.tv_effect_hour);
        effectHourUnit = (TextView) parentView.findViewById(R.id.tv_effect_hour_unit);

        ImageView iv_menu=(ImageView)parentView.findViewById(R.id.head_menu);
        iv_menu.setVisibility(View.INVISIBLE);
        // The close action is set only when joined to the maintenance center; it stops the push
        // services this fragment started and finishes the host. The same view id is looked up
        // again below as mMaintainTopMenu and gets this fragment as its click listener, which
        // replaces this one.
        if(LocalData.getInstance().getJoinMaintainCenter()){
            iv_menu.setVisibility(View.VISIBLE);
            iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopOverView(mContext);
                    ((Activity)mContext).finish();
                }
            });
        }

        TextView tvRadi = (TextView) parentView.findViewById(R.id.tv_radiation_intensity);
        // The label strings are parsed with Html.fromHtml so that markup inside them renders.
        tvRadi.setText(Html.fromHtml(getResources().getString(R.string.radiation_intensity)));

        TextView tvExposure = (TextView) parentView.findViewById(R.id.tv_radiation_exposure);
        tvExposure.setText(Html.fromHtml(getResources().getString(R.string.today_radiation_exposure)));

        mTemperature = (TextView) parentView.findViewById(R.id.tv_temperature);

        capacity = (TextView) parentView.findViewById(R.id.capacity);

        mRadiation = (TextView) parentView.findViewById(R.id.tv_radiation);

        mIrradiation = (TextView) parentView.findViewById(R.id.tv_day_radiation_exposure);
        //设备告警（其他AES，iAES）---礼花扣
        mDeviceAlarmBar = (CustomProgressBar) parentView.findViewById(R.id.device_alarm_circle);
        // Each ring starts from its all-zero array until a reply fills it.
        mDeviceAlarmBar.setArrayData(mDeviceAlarmBarData);
        mDeviceAlarmTotalNum = (TextView) parentView.findViewById(R.id.tv_device_alarm_total_num);


        mLimitAlarmBar = (CustomProgressBar) parentView.findViewById(R.id.limit_alarm_circle);
        mLimitAlarmBar.setArrayData(mLimitAlarmBarData);
        mLimitAlarmTotalNum = (TextView) parentView.findViewById(R.id.tv_limit_alarm_total_num);
        //效率
        mInefficientAlarmBar = (CustomProgressBar) parentView.findViewById(R.id.inefficient_alarm_circle);
        mInefficientAlarmBar.setArrayData(mInefficientAlarmBarData);
        //风险预警
        mRiskAlarmBar = (CustomProgressBar) parentView.findViewById(R.id.risk_alarm_circle);
        mRiskAlarmBar.setArrayData(mRiskAlarmBarData);
        mRiskAlarmTotalNum = (TextView) parentView.findViewById(R.id.tv_risk_alarm_total_num);

        mInefficientAlarmTotalNum = (TextView) parentView.findViewById(R.id.tv_inefficient_alarm_total_num);
        inefficientAlarmName = (TextView) parentView.findViewById(R.id.tv_inefficient_alarm_name);
        // The label depends on the maintain-improve flag; showLicenseIcon may overwrite it later.
        if (LocalData.getInstance().getMaintainImproveIn()) {

            inefficientAlarmName.setText(getString(R.string.online_diagnostic));
        } else {
            inefficientAlarmName.setText(getString(R.string.inefficiency_alarm));
        }
        mDeviceAlarmContainer = (LinearLayout) parentView.findViewById(R.id.device_alarm_container);      //设备告警
        mLimitAlarmContainer = (LinearLayout) parentView.findViewById(R.id.limit_alarm_container);        //超限告警
        mInefficentAlarmContainer = (LinearLayout) parentView.findViewById(R.id.inefficient_alarm_container);

        mDeviceAlarmContainer.setOnClickListener(this);
        mLimitAlarmContainer.setOnClickListener(this);
        mInefficentAlarmContainer.setOnClickListener(this);
        // The risk container is looked up and shown only in the ATeSi variant; elsewhere
        // mRiskAlarmContainer stays null.
        if (mLocalData.isATeSiVersion()) {
            mRiskAlarmContainer = (LinearLayout) parentView.findViewById(R.id.risk_alarm_container);     //风险预警
            mRiskAlarmContainer.setVisibility(View.VISIBLE);
            mRiskAlarmContainer.setOnClickListener(this);
        }

        messageDatabase = MessageDatabase.getInstance();
        messageBox = (ImageView) parentView.findViewById(R.id.head_message_box);
        messageBox.setVisibility(View.VISIBLE);
        messageBox.setOnClickListener(this);
        tvMsgNum = (TextView) parentView.findViewById(R.id.tv_msg_num);
        tvDeviceAlarmName = (TextView) parentView.findViewById(R.id.tv_device_alarm_name);
        rlCircle1 = (RelativeLayout) parentView.findViewById(R.id.rl_circle_equipment);
        rlCircle2 = (RelativeLayout) parentView.findViewById(R.id.rl_circle_overlimit);
        rlCircle3 = (RelativeLayout) parentView.findViewById(R.id.rl_circle_inefficient);
        llImportWarn = (LinearLayout) parentView.findViewById(R.id.llyt_major_alarm);
        llMinorWarn = (LinearLayout) parentView.findViewById(R.id.llyt_minor_alarm);
        llTipWarn = (LinearLayout) parentView.findViewById(R.id.llyt_suggestion_alarm);


        tvImportNum = (TextView) parentView.findViewById(R.id.tv_major_alarm);
        tvMinorNum = (TextView) parentView.findViewById(R.id.tv_minor_alarm);
        tvTipNum = (TextView) parentView.findViewById(R.id.tv_suggestion_alarm);
        tvLimitAlarmName = (TextView) parentView.findViewById(R.id.tv_limit_alarm);

        mCurrentPowerUnit = (TextView) parentView.findViewById(R.id.tv_current_power_unit);
        mTodayPowerKwUnit = (TextView) parentView.findViewById(R.id.power_unit_kw);

        mMaintainTopMenu = (ImageView) parentView.findViewById(R.id.head_menu);
        mMaintainTopMenu.setVisibility(View.VISIBLE);
        mMaintainTopMenu.setImageResource(R.drawable.icon_page_options);
        ll_title = (LinearLayout) parentView.findViewById(R.id.llyt_overview_title);
        iv_arrow = (ImageView) parentView.findViewById(R.id.iv_overview_arrow);

        // The arguments are required here; getIntentData has already dereferenced them.
        Bundle bundle = getArguments();
        //是choosestation页面传进来的stationList
        int listsize = bundle.getInt("stationListSize", 0);
        isCenter = bundle.getBoolean("isCenter", false);
        showLicenseIcon();
        // Zero or one station means there is nothing to switch to, so the title arrow hides and
        // this fragment registers for push with the user name, device id and current language.
        // Longer lists make the title open the station list instead.
        if (listsize <= 1) {
            hasSelfPushService = true;
            iv_arrow.setVisibility(View.GONE);
            LocalData.getInstance().setLanguage(Utils.getConfigLanguge(mContext));
            AuthMgr.getInstance().requestPushRegister(mHandler, new PushRegisterReqMsg(
                    com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")), LocalData.getInstance().getLoginUserName(),
                    GetAndroidId.getMyUUID(mContext), "1", LocalData.getInstance().getLanguage()));
        } else {
            iv_arrow.setVisibility(View.VISIBLE);
            ll_title.setOnClickListener(this);
        }

        ((FrameLayout)parentView.findViewById(R.id.llyt_current_power)).setOnClickListener(this);
        ((FrameLayout)parentView.findViewById(R.id.llyt_today_productpower)).setOnClickListener(this);

        mMaintainTopMenu.setOnClickListener(this);

        mInstance = LocalData.getInstance();
        mMaintainTypeGridView = (GridView) parentView.findViewById(R.id.gv_maintenance_item);
        mGridAdapter = new OverviewGridAdapter(mContext, mList);
        mMaintainTypeGridView.setAdapter(mGridAdapter);
        mMaintainTypeGridView.setOnItemClickListener(this);
        // Guards against a second registration if findView runs again on the same fragment.
        if (mTicketUpdateReceiver != null) {
            mContext.unregisterReceiver(mTicketUpdateReceiver);
        }
        mTicketUpdateReceiver = new TicketUpdateReceiver();
        IntentFilter filter = new IntentFilter(
                "ACTION_TICKET_UPDATE");
        filter.addAction("ACTION_ASSETS_UPDATE");
        Log.i(TAG, "register TicketUpdateReceiver");
        mContext.registerReceiver(mTicketUpdateReceiver, filter);

        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // 初始化服务器信息帮助类
        mInstance = LocalData.getInstance();
        mSvrVersionHelper = new SvrVersionHelper(mContext, mInstance, mHandler, null);

        // With no stored server version, the version is requested. If assets are not ready and the
        // fixed-asset right exists, a download is forced, with mUpdatetime set to Long.MIN_VALUE
        // as a marker. When a version is stored, the log upload runs instead.
        if (mLocalData.getSrvVersion() == null) { // 服务器版本号为空，需要请求服务器版本
            mSvrVersionHelper.requestServerVersion();
            if (!isAssetsReady) {
                //服务器为空才需要更新本地数据库
                if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN))) {
                    mUpdatetime = Long.MIN_VALUE;
                    downLoadDatabase();
                }
            }
        } else { // 服务器版本不为空
            LogUploadHelper helper = new LogUploadHelper(mContext, mInstance, mHandler);
            helper.logUploadExec();
        }
        // The station id for requests is captured here; sendRequest writes this value back to
        // LocalData.
        map.put("stationId", LocalData.getInstance().getStationId());

        leftIndicator = (Indicator) parentView.findViewById(R.id.indicator_left);
        rightIndicator = (Indicator) parentView.findViewById(R.id.indicator_right);

        hideIndicator();
        //检查是否含有告警管理权限
        if (!isOverViewCome) {
            if (!ownAlarmMan()) {
                hideAlarmMan();
            } else {
                showAlarmMan();
            }
        }
        //弹出对话框
        mNoticeDialog = new NoticeDialog(mContext,TAG);
        // The notice dialog's reset action opens the IP input dialog, so the user can retry the
        // login with another address.
        mNoticeDialog.setOnNoticeOptionListener(new NoticeDialog.OnNoticeOptionListener() {
            @Override
            public void restIp() {
                showIpInput();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNotifyReceiver();   //注册通知广播
        Log.i(TAG,"onCreate execute!");
       // 获取Fragment的状态
       if(savedInstanceState!=null){
            isAssetsReady = savedInstanceState.getBoolean(ASSETS_IS_REDAY, false);
       }
   }


    /**
     * 初始化运维类型的gridview和数据
     */
    private void initTypeGridData() {
        // Rebuilds the grid from scratch on every call. An entry appears only when LocalData has a
        // non-empty address for its right, so the order and count of entries vary by user.
        mList.clear();
        String ip = null;

        Resources r = getResources();
        ip = mLocalData.getIP(AuthRightType.APP_STATION_MAN);
        // The station entry is added without a target; updateTypeGridData binds MonitorActivity to
        // it once assets are ready.
        if (!TextUtils.isEmpty(ip)) {
        mList.add(new GridContentItem(R.drawable.icon_main_station, r
                    .getString(R.string.station_mgr)));
        }

         // 巡视管理
         ip = mLocalData.getIP(AuthRightType.APP_PATROL);
         // Patrol also needs a license status of 1.
         if (!TextUtils.isEmpty(ip) && LicenseUtil.getLicenseStatus() == 1) {
            mList.add(new GridContentItem(R.drawable.ydxj, r.getString(R.string.patrol_mgr), PatrolObjViewActivity.class));
         }

        // 业务凭证与工单
        ip = mLocalData.getIP(AuthRightType.APP_TICKET_MAN);
        if (!TextUtils.isEmpty(ip)) {
            // The index is recorded before the add, so it is the ticket entry's own position. The
            // Xiexin flag picks which ticket activity the entry opens.
            this.mTicketIndex = mList.size();
            if (LocalData.getInstance().getTicketIsXiexin()) {
                mList.add(new GridContentItem(R.drawable.icon_main_ticket, r
                        .getString(R.string.ticket_mgr),
                        TicketXiexinSelectActivity.class));
            } else {
                mList.add(new GridContentItem(R.drawable.icon_main_ticket, r
                        .getString(R.string.ticket_mgr),
                        Electricity2TypeActivity.class));
            }
        }

        // 本地库管理
        ip = mLocalData.getIP(AuthRightType.APP_FIXED_MAN);
        if (!TextUtils.isEmpty(ip)) {
            // The asset entry is left out when the image flag in server-variety data is the string
            // "true".
            if (!"true".equals(SvrVarietyLocalData.getInstance().getIsImage())) {
                mList.add(new GridContentItem(R.drawable.icon_main_assets,
                        r.getString(R.string.assets_mgr)));
            }
        }

        //缺陷页面权限添加
        ip = mLocalData.getIP(AuthRightType.WAPP_APP_DEFECT);
        if (!TextUtils.isEmpty(ip)) {
            if(SvrVarietyLocalData.getInstance().isATeSiVersion()){
                mList.add(new GridContentItem(R.drawable.ic_defect_enter, getResources().getString(R.string.defect_management), DefectsHomePagerActivityATeSi.class));
            }else {
                mList.add(new GridContentItem(R.drawable.ic_defect_enter, getResources().getString(R.string.defect_management), DefectsHomePagerActivity.class));
            }

        }

        // The scan entry appears only when both stored versions compare at or above the fixed
        // version strings. A comparison exception is printed and the entry is skipped.
        try {
            //如果9.10和7.10都在5.xx以上，就可以调用
            if (Utils.versionCompare(SvrVersionLocalData.getInstance().getVersion710(),"PVMS710V200R005C00SPC871") >= 0 && Utils.versionCompare(SvrVarietyLocalData.getInstance().get910Version(),"PVMS910V200R005C00SPC871") >= 0){
                mList.add(new GridContentItem(R.drawable.scan_yellow, "扫一扫", ScanKitActivity.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        // Pads the list with blank items. Example: 7 entries, 7 % 3 = 1, so 3 - 1 = 2 blanks are
        // added for a total of 9.
        if ((mList.size() % GRIDVIEW_NUMCOLUMNS) != 0) {
            int j = mList.size() % GRIDVIEW_NUMCOLUMNS;
            for (int i = 0; i < GRIDVIEW_NUMCOLUMNS - j; i++) {
                //用于补全最后一行缺项后的留白
                mList.add(new GridContentItem(R.drawable.empty_small, ""));
            }
        }
        // The new items start without asset or station targets, so they are rebound according to
        // isAssetsReady.
        updateTypeGridData();
    }

    /**
     * 更新资产状态
     */
    private void updateTypeGridData() {

        // Items are recognized by their icon resource id. While assets are not ready, the targets
        // of these two entries are null, and onItemClick starts a download instead of opening a
        // page.
        if (isAssetsReady) {// 绑定跳转的地址
            // 地址可用
            for (GridContentItem item : this.mList) {
                if (item.getItemImgId() == R.drawable.icon_main_assets) {
                    item.setActivityClass(AssetAreaListActivity.class);
                } if(item.getItemImgId() == R.drawable.icon_main_station) {
                    item.setActivityClass(MonitorActivity.class);
                }
            }
        } else {
            for (GridContentItem item : this.mList) {
                if (item.getItemImgId() == R.drawable.icon_main_assets) {
                    item.setActivityClass(null);
                }if(item.getItemImgId() == R.drawable.icon_main_station) {
                    item.setActivityClass(null);
                }
            }
        }
    }

    /**
     * 根据updatetime来更新资产
     */
    private void loadAssetsByUpdateTime() {
        // A null mUpdatetime means no update is needed. isNeedUpdate asks AssetDatabase whether
        // the reply's time is newer for this station.
        String stationId = LocalData.getInstance().getStationId();
        boolean isNeedUpdate = mUpdatetime == null ? false
                : AssetDatabase.isNeedUpdate(mUpdatetime, stationId);

        if (!LocalData.getInstance().getFirstLoginState()) {
            LocalData.getInstance().setFirstLoginState(true);
            // 判断是不是需要下载资产
            long lastBlueprintUpdate = AssetDatabase
                    .getLastBlueprintUpdatetime(stationId);
            // First login for this station (the flag was false): the flag is set, then the assets
            // are downloaded when an update is needed or no blueprint time is stored
            // (Long.MIN_VALUE); otherwise they load from the database.
            if (isNeedUpdate || lastBlueprintUpdate == Long.MIN_VALUE) {
                // 本地没有资产 或者 资产应该从服务器更新
                downLoadDatabase();
            } else {
                AssetDatabase.getInstance().loadStationfromDB(mContext, mHandler);
            }
        } else {// 不是第一次，判断update_time时候最新
            // Later logins leave a running download alone, light the menu update icon when newer
            // data exists and assets are ready, and then return to DONE.
            if (mUpdateState == UpdateState.DOWNLOAD) {
                return;
            }
            if (isNeedUpdate && isAssetsReady) {
                updateOptionIcon(true);
            }
            mUpdateState = UpdateState.DONE;
        }
    }

    /**
     * @param needUpdate true:有新版本 False：没有新版本
     */
    private void updateOptionIcon(boolean needUpdate) {
        // Keeps the menu icon and the popup's update marker in step.
        int optionId = R.drawable.icon_page_options;
        if (needUpdate) {
            optionId = R.drawable.icon_page_options_update;
        }
        mMaintainTopMenu.setImageResource(optionId);
        mPopupWindow.setUpdateIconState(needUpdate);
    }

    /**
     * 初始化标题栏点击的弹出框
     */
    private void initPopupWindw() {
        mPopupWindow = new MainMenuPopupWindow(mContext);
    }

    /**
     * 运维类型GridView的点击跳转
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        // The target comes from the item, and the patrol item also gets the station list. The
        // defect entry sends a parameter request and the page opens from mParamsGetInfo. The scan
        // entry asks for storage and camera permissions before starting with request code 100.
        // Items without a target start a download only for the asset or station entry; blank
        // padding items do nothing.
        Intent intent = new Intent();
        GridContentItem item = (GridContentItem) mMaintainTypeGridView
                .getItemAtPosition(position);
        String tapp = getResources().getString(R.string.tapp_repair);
        String patrol = getResources().getString(R.string.patrol_mgr);
        Class clazz = item.getActivityClass();
        if (item != null && patrol.equals(item.getItemName())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("stationList", mPlantList);
            intent.putExtras(bundle);
        }
        // A null class means either a padding item or an entry whose assets are not ready; both
        // fall to the else branch.
        if (clazz != null) {
            if(item.getItemImgId() == R.drawable.ic_defect_enter){
                DefectMgrImpl.getInstance().requestParamGetInfo(mHandler, com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")));

            }else {
                Log.d(TAG, "启动页面 "
                        + clazz.getSimpleName()
                        + "的时间： "
                        + System.currentTimeMillis());

                //扫一扫动态申请权限
                if(clazz.getName().equals(ScanKitActivity.class.getName())){
                    PermissionUtils.permission(PermissionConstants.STORAGE, PermissionConstants.CAMERA)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    startActivityForResult(new Intent(getContext(), ScanKitActivity.class),100);
                                }

                                @Override
                                public void onDenied() {
                                    com.altania.wapp.platform.util.permissions.PermissionUtils.showMissingPermissionDialog(getActivity());
                                }
                            }).request();
                }else {
                    startActivity(new Intent(mContext, clazz));
                }

            }


        } else {
            // Tapping a not-ready asset or station entry starts a download, which downLoadDatabase
            // ignores while one is already running.
            if (item.getItemImgId() == R.drawable.icon_main_assets || item.getItemImgId() == R.drawable.icon_main_station) {
                downLoadDatabase();
                Log.i(TAG, "Data is loading. AssetsMgr is not allowed");
                Toast.makeText(mContext, R.string.data_unLoaded, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //跳转到扫码详情
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with a non-empty SCAN_RESULT opens the scan info page for the current
        // station; the request code is not checked.
        if (resultCode == Activity.RESULT_OK){
            if (!TextUtils.isEmpty(data.getStringExtra("SCAN_RESULT"))){
                String scanCode = data.getStringExtra("SCAN_RESULT");
                Bundle bundle = new Bundle();
                bundle.putString("scanCode",scanCode);
                bundle.putString("stationId",LocalData.getInstance().getStationId());
                bundle.putBoolean("isFromHome",true);
                ActivityUtils.startActivity(bundle,ScanInfoActivity.class);
            }
        }
    }

    /**
     * 启动后台查询定时信息。
     */
    private void startAlarmService() {
        // Sends the current station list with each start, so QueryService receives the latest
        // list. sendRequest calls this only when the ticket right exists.
        Log.i(TAG, "start alarmservice");
        Intent intent = new Intent(mContext, QueryService.class);//每次都给QueryService传一遍PlantList
        Bundle bundle = new Bundle();
        bundle.putSerializable("stationList", mPlantList);
        intent.putExtras(bundle);
        mContext.startService(intent);
    }

    /**
     * 初始化请求，用网络请求代替
     */
    private void preparedRequest() {
        // 获取电站信息。
        String ip = null;
        // Plant info and station time zone are requested together under the station right. plus()
        // is called once here, after the plant-info request.
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_STATION_MAN))) {
            ip = mLocalData.getIP(AuthRightType.APP_STATION_MAN);
            if (!mPlantInfoProvider.requestPlantInfo(mHandler, ip, map, null)) {
                Log.i(TAG, "station info failed");
            }
            mCustomProgressDialogManager.plus();
            //但凡请求了stationInfo，就需要请求时区，以便向电站同步时间
            TimeZoneReqMsg reqMsg = new TimeZoneReqMsg(mLocalData.getIP(AuthRightType.APP_STATION_MAN), LocalData.getInstance().getStationId());
            if (!AuthMgr.getInstance().getStationTimeZone(mHandler, reqMsg)) {
                Log.i(TAG, "getStationTimeZone is failed");
            }
        }

        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_TICKET_MAN))) {
            // 请求凭证列表数据
            final String userId = LocalData.getInstance().getLoginUserName();
            ip = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));

            if (isTopActivity) {
                //向服务器请求待我处理数据
                Message todoMsg = new Message();
                todoMsg.what = ELEC_2_TYPE_REQUEST;
                mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, ip,
                        new Elec2TypeTicketTodoReq(userId, null, null,
                                0, 0, LocalData.getInstance().getStationId(), null, null), todoMsg);
            }
        }
    }
    /**
     * 离线下载数据资产
     */
    private void downLoadDatabase() {
        // Without the fixed-asset right nothing is downloaded: assets count as ready so the
        // entries open, a toast explains why, and a pending QUERY ends.
        if (TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN))) {
            if (mUpdateState.equals(UpdateState.QUERY)) {
                // 如果查询时没有固定设备权限
                mUpdateState = UpdateState.DONE;
            }
            isAssetsReady = true;
            updateTypeGridData();
            Toast.makeText(mContext, R.string.no_right_to_update,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Only one download runs at a time. Otherwise the entries are disabled until
        // mDatabaseSaveListener runs or a failed download resets the state.
        if (mUpdateState.equals(UpdateState.DOWNLOAD)) {
            return;
        }
        Log.i(TAG, "开始下载本地数据");
        mUpdateState = UpdateState.DOWNLOAD;
        isAssetsReady = false;
        updateTypeGridData();
        // 下载并保存数据
        new AssetDataDownloader().startDownload(mDownLoadProgress);
    }

    /**
     * 判断xmpServcie是否运行 。
     */
    public  boolean isXmppServiceWorked() {
        // Checks up to 30 entries from getRunningServices for the MessageService class name, so
        // the push listener does not start a second instance.
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService =(ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if ("com.altania.wapp.business.xmpp.service.MessageService".equals(runningService.get(i).service.getClassName().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isXmppServiceWorked, looking for the PushService class name.
     */
    public  boolean isPushServiceWorked() {
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService =(ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if ("com.altania.wapp.business.mqtt.PushService".equals(runningService.get(i).service.getClassName().toString())) {
                return true;
            }
        }
        return false;
    }



    /**
     * Refreshes only when the host pager shows this page (index 1). msgNum is reset first so the
     * new counts are not added to old totals; the throttle in sendRequest still applies.
     */
    @Override
    public void onResume() {
        super.onResume();

        Utils.umengOnResume(mContext);
        //只在运维这一页时刷新
        if(((SwitchOverActivity)mContext).jazzyViewPager.getCurrentItem()==1){
            msgNum = 0;
            sendRequest();
            LicenseUtil.addLicenseToast(mContext);
        }

    }


    /**
     * Clearing isTopActivity stops ticket requests from preparedRequest and from the ticket
     * broadcast until the next sendRequest; pending alarm tasks are cancelled.
     */
    @Override
    public void onPause() {
        super.onPause();

        Utils.umengOnPause(mContext);
        isTopActivity = false;
        if (mAlarmMgr != null) {
            mAlarmMgr.cancelAllTask();
        }
    }

    //在此保留数据
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with onCreate, which reads this flag back.
        outState.putBoolean(ASSETS_IS_REDAY, isAssetsReady);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // 取消注册的凭证更新广播
        if (mTicketUpdateReceiver != null) {
            // Unregisters both receivers and removes all listeners, so no listener stays attached
            // to the handler after the fragment is gone.
            Log.i(TAG, "unregister GPS receiver");
            getActivity().unregisterReceiver(mTicketUpdateReceiver);
            mTicketUpdateReceiver = null;
        }

        getContext().unregisterReceiver(notificationReceiver);
        mHandler.removeAllListener();
        super.onDestroy();
    }

    /**
     * Address and id of the station chosen for the maintenance login, from the arguments.
     * mStationIp is replaced with whatever address the user types into the IP dialog.
     */
    private String mStationIp;
    private String mStationId;

    @Override
    public void onClick(View view) {
        // The alarm intent is built up front with the station id and the old-server flag; only the
        // alarm cases use it.
        Intent intent = new Intent(mContext, AlarmmgrListActivity.class);
        intent.putExtra("stationId", LocalData.getInstance().getStationId());
        intent.putExtra("isOldServerVersion", isOldServerVersion());
        switch (view.getId()) {
            case R.id.device_alarm_container://设备告警
                intent.putExtra("alarmType", 1);
                startActivity(intent);
                break;
            case R.id.risk_alarm_container://风险预警
                intent.putExtra("alarmType",5);
                startActivity(intent);
                break;
            case R.id.limit_alarm_container://超限告警
                // On old servers the license alone decides between the device list and the
                // over-limit list at level 4. On newer servers, the over-limit list needs the
                // alarm right, the license and the over-limit right together.
                if (isOldServerVersion()) {
                    if (!ownLicense()) {
                        intent.putExtra("alarmType", 1);
                    } else {
                        intent.putExtra("alarmType", 2);
                        intent.putExtra("alarmLevel", 4);
                    }
                } else {
                    if (ownAlarmMan() && ownLicense() && ownAlarmOverlimit()) {
                        intent.putExtra("alarmType", 2);
                        intent.putExtra("alarmLevel", 4);
                    } else {
                        //只展示设备告警
                        intent.putExtra("alarmType", 1);
                    }
                }
                startActivity(intent);
                break;
            case R.id.inefficient_alarm_container://效率告警
                // The same rule as the limit case, opening alarm type 3 instead of the over-limit
                // list.
                if (isOldServerVersion()) {
                    if (!ownLicense()) {
                        intent.putExtra("alarmType", 1);
                    } else {
                        intent.putExtra("alarmType", 3);
                    }
                } else {
                    if (ownAlarmMan() && ownLicense() && ownAlarmAnalysis()) {
                        intent.putExtra("alarmType", 3);
                    } else {
                        //只展示设备告警
                        intent.putExtra("alarmType", 1);
                    }
                }
                startActivity(intent);
                break;
            case R.id.head_menu://运维右上角下拉框
                // When opened from the overview or joined to the center, the menu shows only the
                // asset-update item; otherwise it shows the full menu with sharing hidden.
                if (isOverViewCome || LocalData.getInstance().getJoinMaintainCenter()) {
                    mPopupWindow.onlyShowAssetsUpdate(mMaintainTopMenu);
                } else {
                    mPopupWindow.getmShareTo().setVisibility(View.GONE);
                    mPopupWindow.show(mMaintainTopMenu);
                }

                break;
            case R.id.llyt_overview_title://运维总览标题
                // Returns to the station list, using the new list when maintain-improve is on,
                // clears the activities above it and closes this host.
                Intent i;
                if (LocalData.getInstance().getMaintainImproveIn()) {
                    i = new Intent(mContext, MiantainStationListNew.class);
                } else {
                    i = new Intent(mContext, MiantainStationList.class);
                }
                i.putExtra("isFromChildPage", true);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                getActivity().finish();
                break;
            case R.id.head_message_box://消息盒子
                // The message-box flag picks between the new and the old message activity, the
                // same flag requestMessageBox checks.
                if(LocalData.getInstance().getShowNewMessagaBox()){
                    startActivity(new Intent(mContext,NewMessageBoxActivity.class));
                }else {
                    startActivity(new Intent(mContext,MessageBoxActivity.class));
                }

                break;

            // Both power areas open RealTimePowerActivity; isPower tells it whether to show live
            // power (true) or today's yield (false).
            case R.id.llyt_current_power:
                Intent intent1 = new Intent(mContext, RealTimePowerActivity.class);
                intent1.putExtra("isPower", true);
                startActivity(intent1);
                break;

            case R.id.llyt_today_productpower:
                Intent intent2 = new Intent(mContext, RealTimePowerActivity.class);
                intent2.putExtra("isPower", false);
                startActivity(intent2);
                break;

        }
    }
    /**
     * 记录服务器返回的待我处理列表中最新的工单时间
     *
     * @param todoObjList
     */
    private void parsetodoObjList(List<Elec2TypeTicketTodoObj> todoObjList) {
        // Finds the newest task start time by string comparison, which matches time order only
        // when all the strings share one fixed-width format. An empty list leaves the stored value
        // unchanged.
        int len = todoObjList.size();
        LocalData instance = LocalData.getInstance();

        if (len == 0) { // 待我处理列表为空
            return;
        }

        // Example: start strings "10", "12" and "11" leave latestTime at "12".
        String latestTime = todoObjList.get(0).getmTaskStartTime();
        for (Elec2TypeTicketTodoObj todoObj : todoObjList) {
            String startTime = todoObj.getmTaskStartTime();
            if (startTime.compareTo(latestTime) > 0) {
                latestTime = startTime;
            }
        }

        // The value is stored only when LocalData holds none or holds a string that sorts before
        // latestTime.
        String localTime = LocalData.getInstance().getLatestTicketTime();
        if (localTime == null || localTime.compareTo(latestTime) < 0) { // 本地无记录或较旧，更新本地
            instance.setLatestTicketTime(latestTime);
        }

    }
    private  void handlePlantList(PlantList plantlist){
        boolean isMatched = false;
        // Matches the station id chosen for login against each sId; a null or empty list counts as
        // no match.
        if(plantlist!=null && plantlist.getStationList()!=null && plantlist.getStationList().length!=0){
            for(int i=0;i<plantlist.getStationList().length;i++){
                if(plantlist.getStationList()[i].getsId().equals(mStationId)){
                    isMatched = true;
                    break;
                }
            }
        }
        // On a match, the host is marked logged in, the center and station addresses are recorded
        // with AssetDatabase, and a refresh runs. Without a match, the notice dialog lets the user
        // enter another address.
        if(isMatched){
            SwitchOverActivity.isLogined = true;
            String centerAddr = SvrVarietyLocalData.getInstance().getCenterIP();
            AssetDatabase.getInstance().recordMainIp(centerAddr, mStationIp, mStationId);
            sendRequest();
        }else {
            //若返回的电站列表中没有匹配的电站记录，则给出提醒
            mNoticeDialog.showDialogSingle();
        }
    }

    private void setPlantInfo(PlantInfo plantinfo) {

        // Capacity comes from the reply when the fragment was opened from the overview; otherwise
        // it comes from the station list in the arguments, and the method returns early when that
        // list is missing.
        double installCapacity = 0;
        double installCapacity2Temp = 0;

        // This runs before the return code is checked, so a missing station list skips the whole
        // update, including the error log.
        if (!isOverViewCome) {
            Bundle bundle = getArguments();
            PlantList plantList = (PlantList) bundle.getSerializable("stationList");
            if(plantList==null) return;

            PlantList.MaintainStationBean[] stationBeans = plantList.getStationList();
            for (PlantList.MaintainStationBean stationBean : stationBeans) {
                if (stationBean.getsId().equals(LocalData.getInstance().getStationId())) {
                    installCapacity2Temp = stationBean.getInstallCapacity();
                    break;
                }
            }
        }

        // Values are filled only for an OK reply; other results are just logged.
        if (ServerRet.OK == plantinfo.getRetCode()) {
            try {
                if(isOverViewCome){
                    installCapacity = plantinfo.getStationCapacity();
                }else {
                    installCapacity = installCapacity2Temp;
                }
                double curPower = plantinfo.getCurrentPower(); //当前功率
                // Capacity 0 or the Double.MIN_VALUE marker shows "N/A", which avoids dividing by
                // it.
                if(installCapacity ==0 || installCapacity ==Double.MIN_VALUE){
                    mCurrentPower.setText("N/A");
                }else {
                    // Example: curPower 3000 and capacity 1.5 give 3000 / 1.5 / 1000 = 2.00, shown
                    // with the unit "MW".
                    mCurrentPower.setText(NumberFormatPresident.numberFormat(curPower / installCapacity / 1000d,
                            "###,##0.00"));
                    mCurrentPowerUnit.setText("MW");
                }

                // The unit is hidden when the reply carries the MIN_VALUE marker for power.
                if (Utils.isDoubleMinValue(curPower)) {
                    mCurrentPowerUnit.setVisibility(View.GONE);
                } else {
                    mCurrentPowerUnit.setVisibility(View.VISIBLE);
                }

                // Effective hours use the same division. Example: 5000 and capacity 2 give 5000 /
                // 2 / 1000 = 2.5, passed to setEffectHour.
                double gridConnectedPower = plantinfo.getGridConnectedPower(); //发电量
                if(installCapacity ==0 || installCapacity ==Double.MIN_VALUE){//装机容量为0，即没有设备，就显示N/A
                    effectHour.setText("N/A");
                }else {
                    setEffectHour(gridConnectedPower/installCapacity/1000);
                }

                // The helper returns the number and a prefix; the prefix is put in front of "kWh"
                // in the unit view.
                String[] gl = NumberFormatPresident.numberFormatGtArray(gridConnectedPower,
                        "###,##0.00", "###,##0.00");
                mCurrentPowerKw.setText(gl[0]);
                mTodayPowerKwUnit.setText(gl[1] + "kWh");

                if (Utils.isDoubleMinValue(gridConnectedPower)) {
                    mTodayPowerKwUnit.setVisibility(View.GONE);
                } else {
                    mTodayPowerKwUnit.setVisibility(View.VISIBLE);
                }

                // Each OK reply is recorded in the app database with the current server address
                // and the full name, before it is shortened.
                String stationName = plantinfo.getStationName();
                // 将电站信息存到数据库
                AppDatabaseImpl.getInstance().addServerInfoItem(
                        new ServerInfoItem(System.currentTimeMillis(), LocalData
                                .getInstance().getServerAddress(), stationName));
                // Names longer than 15 characters are cut to the first 11 plus "..."; a
                // 20-character name becomes 14 characters.
                if(stationName!=null && stationName.length()>15){
                    stationName = stationName.substring(0,11)+"...";
                }

                mStationName.setText(stationName);

                // Temperature is formatted without decimals, followed by the degree string
                // resource.
                mTemperature.setText(NumberFormatPresident.numberFormat(plantinfo.getEnvTemperature(), "###,###")
                        + getResources().getString(R.string.celsius));

                // The helper returns the scaled value and its unit, which are joined for display.
                String[] lh = Utils.handlePowerUnit3(installCapacity);
                capacity.setText(lh[0] + lh[1]);

                mIrradiation.setText(NumberFormatPresident.numberFormat(plantinfo.getRadiantExposure(),
                        "###,##0.00")
                        + getResources().getString(R.string.MJ_m2));
                mRadiation.setText(NumberFormatPresident.numberFormat(plantinfo
                        .getDayIrradiationStrength(), "###,##0.00")
                        + getResources().getString(R.string.wm2));
            }catch (NullPointerException e){
                Log.e(TAG, "error", e);
            }
        } else {
            Log.i(TAG, "PlantInfo data loss!");
        }
    }

    /**
     * @Title: setEffectHour
     * @param effectHourValue --有效小时数
     * @return void
     */
    private void setEffectHour(double effectHourValue) {
        //英文和中文的换算进位不同
        String language = Utils.getConfigLanguge(mContext);
        // English scales the middle unit by thousands, other languages by ten-thousands; values
        // above 100000000 use the large unit in both. Example: 25000 gives 25.00 with unit_kh in
        // English and 2.50 with unit_kh otherwise.
        if (language.endsWith("en")){
            if (effectHourValue > 100000000) {
                effectHour.setText(NumberFormatPresident.numberFormat(
                        effectHourValue / 100000000, "###,##0.00"));
                effectHourUnit.setText(getResources().getString(R.string.unit_h) + "h");
            }else if (effectHourValue > 1000){
                effectHour.setText(NumberFormatPresident.numberFormat(
                        effectHourValue / 1000, "###,##0.00"));
                effectHourUnit.setText(getResources().getString(R.string.unit_kh) + "h");
            }else {
                effectHour.setText(NumberFormatPresident.numberFormat(effectHourValue,
                        "###,##0.00"));
                effectHourUnit.setText("h");
            }

        }else {
            if (effectHourValue > 100000000) {
                effectHour.setText(NumberFormatPresident.numberFormat(
                        effectHourValue / 100000000, "###,##0.00"));
                effectHourUnit.setText(getResources().getString(R.string.unit_h) + "h");
            } else if (effectHourValue > 10000){
                effectHour.setText(NumberFormatPresident.numberFormat(
                        effectHourValue / 10000, "###,##0.00"));
                effectHourUnit.setText(getResources().getString(R.string.unit_kh) + "h");
            }else {
                effectHour.setText(NumberFormatPresident.numberFormat(effectHourValue,
                        "###,##0.00"));
                effectHourUnit.setText("h");
            }
        }
    }

    /**
     * 关闭后台推送服务
     * @param context
     */

    private void stopOverView(Context context){

        // Stops both push services only when this fragment started push registration and the
        // context is a SwitchOverActivity.
        if(!hasSelfPushService) return;

        if(context instanceof SwitchOverActivity){
            Intent xmppIntentStop = new Intent(mContext, MessageService.class);
            mContext.stopService(xmppIntentStop);

            Intent pushIntentStop = new Intent(mContext, PushService.class);
            mContext.stopService(pushIntentStop);
        }
    }

    private String getStationId() {

        return LocalData.getInstance().getStationId();
    }

    /**
     * 请求设备告警
     */
    private void requestDeviceAlarmNum() {
        // A false return from the manager is only logged; no counter was raised for this request.
        String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        Log.d(TAG,"requestAlarmNum: mRequestUrl=" + url);
        Map<String, String> params = new HashMap<String, String>();
        params.put("stationId", getStationId());
        // The AlarmType "2" parameter is sent only for 630 nodes.
        if(is630Node()) params.put("AlarmType", "2");//只对630节点生效
        if(!mAlarmMgr.requestAlarmNum(mHandler, url, params)) {
            Log.i(TAG,"requestAlarmNum request failed!");
        }
    }

    private void requestRiskAlarmNum(){//风险预警
        // Sends AlarmType "15" with a Message whose what is 9 and the id 9, matching mRiskAlarm's
        // id.
        Message alarmMsg = new Message();
        alarmMsg.what = 9;
        String url = SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.APP_ALARM_MAN);
        Log.d(TAG,"requestAlarmNum: mRequestUrl=" + url);
        Map<String, String> params = new HashMap<String, String>();
        params.put("stationId", getStationId());
        params.put("AlarmType","15");
        if(!mAlarmMgr.requestAlarmNum(mHandler, url, params,alarmMsg,9)) {
            Log.i(TAG,"requestAlarmNum request failed!");
        }
    }

    /**
     * 请求超限告警
     */
    private void requestLimimtAlarmNum(){
        // Uses the alarm-management address and passes null where the risk request passes a
        // Message.
        String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        Log.d(TAG,"requestAlarmNum: mRequestUrl=" + url);
        Map<String, String> params = new HashMap<String, String>();
        params.put("stationId", getStationId());
        if(!mAlarmMgr.requestLimitAlarmNum(mHandler, url, params, null)) {
            Log.i(TAG,"requestLimitAlarmNum request failed!");
        }
    }

    /**
     * 请求效率告警
     */
    private void requestInefficientAlarmNum(){
        // Uses the KPI address looked up with a null key, sends sid instead of stationId, and asks
        // for state 0 with alarmType "behindAlarm".
        String url = LocalData.getInstance().getXmppAppKpiIp(null);
        Log.d(TAG,"requestAlarmNum: mRequestUrl=" + url);
        Map<String,String> params=new HashMap<String,String>();
        params.put("sid",getStationId());
        params.put("state",String.valueOf(0));
        params.put("alarmType","behindAlarm");
        if(!mAlarmMgr.requestInefficientAlarmNum(mHandler, url, params, null)) {
            Log.i(TAG,"requestInefficientAlarmNum request failed!");
        }
    }

    /**
     * 解析设备告警返回的数据
     * @param deviceAlarmNumInfo
     */
    private void parseDeviceAlarmNumInfo(AlarmNumInfo deviceAlarmNumInfo) {
        // Negative counts and the Integer.MIN_VALUE marker count as 0. A total above 999 shows
        // "999+". Example: 3, 1 and 0 give a total of 4 and fractions 0.75, 0.25 and 0; a total of
        // 0 resets the ring.
        Log.d(TAG,"parseDeviceAlarmNumInfo: alarmNumInfo=" + deviceAlarmNumInfo);
        int majorNum = deviceAlarmNumInfo.getImportantWarningNum();
        int minorNum = deviceAlarmNumInfo.getCommonWarningNum();
        int tipNum = deviceAlarmNumInfo.getTipsWarningNum();
        int deviceAllAlarmNum = 0;
        if (majorNum>=0 && !Utils.isIntegerMinValue(majorNum)){
            deviceAllAlarmNum += majorNum;
        }else {
            majorNum=0;
        }
        if (minorNum>=0 && !Utils.isIntegerMinValue(minorNum)){
            deviceAllAlarmNum += minorNum;
        }else {
            minorNum=0;
        }
        if (tipNum>=0 && !Utils.isIntegerMinValue(tipNum)){
            deviceAllAlarmNum += tipNum;
        }else {
            tipNum=0;
        }

        String deviceAllAlarmNumStr=String.valueOf(deviceAllAlarmNum);
        // The cap changes only the text; the fractions below still use the real total.
        if(deviceAllAlarmNum>999){
            deviceAllAlarmNumStr="999+";
        }
        mDeviceAlarmTotalNum.setText(deviceAllAlarmNumStr);
        tvImportNum.setText(String.valueOf(majorNum));
        tvMinorNum.setText(String.valueOf(minorNum));
        tvTipNum.setText(String.valueOf(tipNum));

        if (deviceAllAlarmNum != 0) {
            // The third share is the remainder, so the three add to 1 despite float rounding.
            mDeviceAlarmBarData[0] = (float)majorNum/deviceAllAlarmNum;
            mDeviceAlarmBarData[1] = (float)minorNum/deviceAllAlarmNum;
            mDeviceAlarmBarData[2] = 1 - mDeviceAlarmBarData[0] - mDeviceAlarmBarData[1];
            mDeviceAlarmBar.setArrayData(mDeviceAlarmBarData);
        } else {
            mDeviceAlarmBar.onReset();
        }

    }

    /**
     * Same total and ring scheme as the device parse, but only the total and the ring are updated;
     * the per-level text views are not touched.
     */
    private void parseRiskAlarmNumInfo(AlarmNumInfo riskAlarmNumInfo){
        Log.d(TAG,"parseDeviceAlarmNumInfo: alarmNumInfo=" + riskAlarmNumInfo);
        int majorNum = riskAlarmNumInfo.getImportantWarningNum();
        int minorNum = riskAlarmNumInfo.getCommonWarningNum();
        int tipNum = riskAlarmNumInfo.getTipsWarningNum();

        int deviceAllAlarmNum = 0;
        if (majorNum>=0 && !Utils.isIntegerMinValue(majorNum)){
            deviceAllAlarmNum += majorNum;
        }else {
            majorNum=0;
        }
        if (minorNum>=0 && !Utils.isIntegerMinValue(minorNum)){
            deviceAllAlarmNum += minorNum;
        }else {
            minorNum=0;
        }
        if (tipNum>=0 && !Utils.isIntegerMinValue(tipNum)){
            deviceAllAlarmNum += tipNum;
        }

        String deviceAllAlarmNumStr=String.valueOf(deviceAllAlarmNum);
        if(deviceAllAlarmNum>999){
            deviceAllAlarmNumStr="999+";
        }
        mRiskAlarmTotalNum.setText(deviceAllAlarmNumStr);

        if (deviceAllAlarmNum != 0) {
            mRiskAlarmBarData[0] = (float)majorNum/deviceAllAlarmNum;
            mRiskAlarmBarData[1] = (float)minorNum/deviceAllAlarmNum;
            mRiskAlarmBarData[2] = 1 - mRiskAlarmBarData[0] - mRiskAlarmBarData[1];
            mRiskAlarmBar.setArrayData(mRiskAlarmBarData);
        } else {
            mRiskAlarmBar.onReset();
        }

    }

    /**
     * 解析超限告警返回的数据
     * @param limitAlarmNumInfo
     */
    private void parseLimitAlarmNumInfo(AlarmNumInfo limitAlarmNumInfo) {
        // The common count goes in the first variable and the tips count in the second. The ring's
        // first slot is 0 and the second holds the common share. Example: 3 common and 1 tip give
        // 0, 0.75 and 0.25.
        Log.d(TAG,"parseLimitAlarmNumInfo: alarmNumInfo=" + limitAlarmNumInfo);
        int majorNum = limitAlarmNumInfo.getCommonWarningNum();
        int minorNum = limitAlarmNumInfo.getTipsWarningNum();
        int deviceAllAlarmNum = 0;
        if (majorNum>=0 && !Utils.isIntegerMinValue(majorNum)){
            deviceAllAlarmNum += majorNum;
        }else {
            majorNum=0;
        }
        if (minorNum>=0 && !Utils.isIntegerMinValue(minorNum)){
            deviceAllAlarmNum += minorNum;
        }
        String deviceAllAlarmNumStr=String.valueOf(deviceAllAlarmNum);
        if(deviceAllAlarmNum>999){
            deviceAllAlarmNumStr="999+";
        }
        mLimitAlarmTotalNum.setText(deviceAllAlarmNumStr);

        if (deviceAllAlarmNum != 0) {
            // Keeping the first slot at 0 leaves that segment of the ring empty.
            mLimitAlarmBarData[0] = 0;
            mLimitAlarmBarData[1] = majorNum/(float)deviceAllAlarmNum;
            mLimitAlarmBarData[2] = 1 - mLimitAlarmBarData[0] - mLimitAlarmBarData[1];
            mLimitAlarmBar.setArrayData(mLimitAlarmBarData);
        } else {
            mLimitAlarmBar.onReset();
        }

    }

    /**
     * 解析效率告警返回的数据
     * @param InefficientAlarmNumInfo
     */
    private void parseInefficientAlarmNumInfo(AlarmNumInfo InefficientAlarmNumInfo){
        // Three counts with the same total and ring scheme. Example: 1, 1 and 2 give a total of 4
        // and fractions 0.25, 0.25 and 0.5.
        Log.d(TAG,"parseInefficientAlarmNumInfo: alarmNumInfo=" + InefficientAlarmNumInfo);
        int aInefficientAlarmNum= InefficientAlarmNumInfo.getImportantWarningNum();
        int bInefficientAlarmNum= InefficientAlarmNumInfo.getCommonWarningNum();
        int cInefficientAlarmNum= InefficientAlarmNumInfo.getTipsWarningNum();
        Resources r = getResources();
        int deviceAllAlarmNum =0;
        if (aInefficientAlarmNum>=0 && !Utils.isIntegerMinValue(aInefficientAlarmNum)){
            deviceAllAlarmNum += aInefficientAlarmNum;
        }else {
            aInefficientAlarmNum =0;
        }
        if (bInefficientAlarmNum>=0 && !Utils.isIntegerMinValue(aInefficientAlarmNum)){
            deviceAllAlarmNum += bInefficientAlarmNum;
        }else {
            bInefficientAlarmNum=0;
        }
        if (cInefficientAlarmNum>=0 && !Utils.isIntegerMinValue(aInefficientAlarmNum)){
            deviceAllAlarmNum += cInefficientAlarmNum;
        }

        String deviceAllAlarmNumStr=String.valueOf(deviceAllAlarmNum);
        if(deviceAllAlarmNum>999){
            deviceAllAlarmNumStr="999+";
        }
        mInefficientAlarmTotalNum.setText(deviceAllAlarmNumStr);

        if (deviceAllAlarmNum != 0) {
            mInefficientAlarmBarData[0] = aInefficientAlarmNum/(float)deviceAllAlarmNum;
            mInefficientAlarmBarData[1] = bInefficientAlarmNum/(float)deviceAllAlarmNum;
            mInefficientAlarmBarData[2] = 1 - mInefficientAlarmBarData[0] - mInefficientAlarmBarData[1];
            mInefficientAlarmBar.setArrayData(mInefficientAlarmBarData);
        } else {
            mInefficientAlarmBar.onReset();
        }

    }

    private void requestMessageBox() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", LocalData.getInstance().getLoginUserName());
        params.put("page","1");
        params.put("pageSize","100");
        MessageDatabase db = MessageDatabase.getInstance();
        // The new style asks for unread messages from the last three days. The old style sends the
        // database's last update time, or three days ago when that time is an empty string.
        if(LocalData.getInstance().getShowNewMessagaBox()) { //如果是新版，就用新的请求
            params.put("msgType", "");
            params.put("isRead", "0");
            params.put("lastDate", getThreeDayAgo());
        }else {
            if ("".equals(db.getUpdateTime())) //第一次请求，提供默认值
                params.put("lastDate", getThreeDayAgo());
            else
                params.put("lastDate", db.getUpdateTime());
        }
        params.put("sid", LocalData.getInstance().getStationId());

        Elec2TypeTicketMgrImpl elec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
        String ip = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));

        if (!elec2TypeTicketMgr.getMessageScanInfo(mHandler, ip, params)) {
            Log.i(TAG, "getMessageScanInfo request failed!");
        }
        // The what code set here is how mTicketTodoListListener recognizes the defect reply.
        Message message = new Message();
        message.what = DEFECT_REQUEST;
        elec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, ip,
                new Elec2TypeTicketTodoReq(LocalData.getInstance().getLoginUserName(), null, null,
                        1, 50, LocalData.getInstance().getStationId(),
                        "fault", Utils.getConfigLanguge(mContext)), message);
    }

    /**
     * Local time three calendar days back, in the pattern the message request sends.
     */
    private String getThreeDayAgo(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * The same three-days-back instant, as epoch milliseconds.
     */
    private String getThreeDayAgoMs(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        Date date = calendar.getTime();
        return String.valueOf(date.getTime());
    }

    // kpi消息推送接收广播
    private NotificationReceiver notificationReceiver;
    /**
     * Unread-count badge next to the message icon, written by both message listeners.
     */
    private TextView tvMsgNum;

    /**
     * Requires arguments. isOverViewCome defaults to true and isGroup to false when the keys are
     * missing.
     */
    private void getIntentData(){
        mBundle = getArguments();
        mStationIp = mBundle.getString("OPERATION_IP");
        mStationId = mBundle.getString("OPERATION_ID");
        isOverViewCome = mBundle.getBoolean("isOverViewCome",true);
        isGroup = mBundle.getBoolean("isGroup",false);
        mPlantList = (PlantList) mBundle.getSerializable("stationList");

    }

    /**
     * Closes the notice dialog and shows a single reused IP dialog. Each call sets a new login
     * listener that stores the typed address and logs in. Any exception is only logged.
     */
    public void showIpInput(){
        try {
            if (mNoticeDialog != null && mNoticeDialog.isShowing()){
                mNoticeDialog.dismiss();
            }
            if (ipInputDialog == null) {
                ipInputDialog = new IpInputDialog(mContext, TAG, isGroup, mStationIp, mStationId);
            }

            ipInputDialog.show();

            ipInputDialog.setOnLoginListener(new IpInputDialog.OnLoginListener() {
                @Override
                public void login(String ipInfo) {
                        mStationIp = ipInfo;
                        requestLogin(ipInfo);
                }
            });
        }catch (Exception e){
            Log.e(TAG,e.toString());
        }
    }
    private LoginRightHelper loginRightHelper;
    private TextView tvDeviceAlarmName;
    private LinearLayout llImportWarn;
    private LinearLayout llMinorWarn;
    private LinearLayout llTipWarn;
    private TextView tvLimitAlarmName;
    private TextView inefficientAlarmName;

    /**
     * Rebuilds the grid, shows the progress dialog and logs in to the given address. Success
     * stores the first-login token, sets the login flag and requests the plant list, whose reply
     * refreshes through handlePlantList; failure shows the notice dialog.
     */
    public void requestLogin(String mStationip){
        initTypeGridData();

        mCustomProgressDialogManager.show();

        this.mStationIp = mStationip;

        // The helper and its listener are created once and reused for later attempts.
        if (loginRightHelper == null) {
            loginRightHelper=new LoginRightHelper();
            loginRightHelper.setLoginListener(new LoginRightHelper.LoginListener() {
                @Override
                public void loginStatus(boolean isLoginSucc, final String loginId) {
                    mCustomProgressDialogManager.dismiss();

                    if (isLoginSucc == true){
                        //取出本地保存的用户信息
                        String token = SvrVarietyLocalData.getInstance().getFirstLoginToken();
                        AuthMgr.getInstance().setSSOToken(token);
                        SvrVarietyLocalData.getInstance().setLoginFlag(1);


                        //登陆维护模式，拿到plantList 再跳转。
                        requestPlantList();


                    }else {
                        //登陆失败
                        mNoticeDialog.showDialogSingle();
                    }
                }

            });
        }

        loginRightHelper.loginMaintain(mContext,mStationip);

    }

    /**
     * Plant list for the logged-in user, used to confirm that the chosen station belongs to them.
     */
    private void requestPlantList() {
        PlantInfoProviderImpl plantInfoProvider = PlantInfoProviderImpl.getInstance();
        String url = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
        Map<String, String> params = new HashMap<>();
        params.put("userName", LocalData.getInstance().getLoginUserName());

        // On a false return, the progress dialog is dismissed here if it is showing, and the
        // failure is logged.
        if (!plantInfoProvider.requestPlantList(mHandler, url, null, params)) {
            if (mCustomProgressDialogManager != null && mCustomProgressDialogManager
                    .isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
            Log.i(TAG, "PLANT_LIST load_data_failed");
        }
    }
    /**
     * Public entry that lets the host show the address-retry dialog.
     */
    public void showNoticeDialog(){
        mNoticeDialog.showDialogSingle();
    }

    //登陆成功，刷新界面
    public void sendRequest(){
        // The foreground flag is set before the throttle check, so even a throttled call lets
        // later ticket broadcasts request data.
        hideIndicator();
        isTopActivity = true;
        // Refreshes are throttled: a call within TIEM_DUTION of the last accepted one returns here
        // without refreshing. Because lastRequestTime starts at 0, the first call always
        // passes. Example: calls at t and t+30 s; the second is dropped, and the next accepted one
        // is at t+60 s or later.
        if (System.currentTimeMillis() - lastRequestTime < TIEM_DUTION){
            //1分钟频率刷新
            Log.i(TAG,"防止过快切换，频繁刷新界面导致白屏");
            return;
        }
        // Only accepted calls move lastRequestTime forward.
        lastRequestTime = System.currentTimeMillis();
        LocalData.getInstance().setMessageServerAddress(mStationIp);

        // Alarm visibility and the grid are rebuilt on each accepted refresh, because rights and
        // license may have changed since the last one.
        showLicenseIcon();
        initTypeGridData();
        mGridAdapter.notifyDataSetChanged();
        // Resetting hasWaitRead and the icon lets the message listeners mark unread messages again
        // for this round.
        hasWaitRead = false;
        messageBox.setImageResource(R.drawable.ic_no_message);

        // The station id captured in findView is written back, so every request below uses the
        // same station.
        LocalData.getInstance().setStationId(map.get("stationId"));

        // 首先加载数据库存的资产信息
        mPlantList = (PlantList) getArguments().getSerializable("stationList");

        // A station without local assets is marked as first login, so loadAssetsByUpdateTime
        // decides later whether to download or load. A known station loads at once and its entries
        // are enabled.
        if (!AssetDatabase.getInstance().hasStation(LocalData.getInstance().getStationId())) { // 本地没有保存的资产
            Log.i(TAG, "first log in");
            LocalData.getInstance().setFirstLoginState(false);
        } else {
            Log.i(TAG, "not first log in");
            LocalData.getInstance().setFirstLoginState(true);
            // 此处添加载入本地数据库资产的接口
            AssetDatabase.getInstance().loadStationfromDB(mContext, mHandler);
            isAssetsReady = true;
            updateTypeGridData();
        }

        isTopActivity = true;
        // Background ticket checks start only when the ticket right exists.
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_TICKET_MAN))) {
            startAlarmService();// 启动后台检测凭证的服务
        }
        preparedRequest();
        // The server is queried only with the fixed-asset right and with no query or download in
        // progress. With no stored version, the version is requested instead.
        if (!TextUtils.isEmpty(mLocalData.getIP(AuthRightType.APP_FIXED_MAN))) {
            // 在查询(query)或者下载(download)时不需要重新获取服务器的信息
            if (mUpdateState.equals(UpdateState.DONE)) {
                String srvVersion = mLocalData.getSrvVersion();
                if (srvVersion == null) {
                    mSvrVersionHelper.requestServerVersion();
                } else {
                    // 服务器版本号不低于IES3.0.0，发送资产更新时间请求
                    if (Utils.srvVersionCompare(srvVersion, "IES3.0.0") >= 0) {
                        // For versions at or above "IES3.0.0", the update time is requested and
                        // the state becomes QUERY; it falls back to DONE if the request could not
                        // be sent.
                        String ip = mLocalData
                                .getIP(AuthRightType.APP_STATION_MAN);
                        AssetMgrImpl mgr = AssetMgrImpl.getInstance();
                        boolean isSucc = mgr.requestUpdateTime(mHandler, ip, map);
                        mUpdateState = UpdateState.QUERY;
                        if (!isSucc) {
                            mUpdateState = UpdateState.DONE;
                        }
                    }
                }
            }
        }

        // Alarm counts follow requestAlarmNum's rules, which match the visibility set by
        // showLicenseIcon above.
        requestAlarmNum();
        requestMessageBox();  //消息盒子
        // Local messages for this station are loaded and delivered to mMessageBoxListener; the
        // numeric arguments are passed exactly as shown.
        messageDatabase.loadMessagefromDB(mContext, mHandler, 1000, 1, -10, LocalData.getInstance().getStationId());
    }

    /**
     * With the switch-over option off, both arrows hide; with it on, only the left arrow shows and
     * animates.
     */
    private void hideIndicator(){
        if(!LocalData.getInstance().getOpenSwitchOver()) {
            leftIndicator.setVisibility(View.GONE);
            rightIndicator.setVisibility(View.GONE);
        }else{
            //解决开关操作后，运维界面提示消失问题
            leftIndicator.setVisibility(View.VISIBLE);
            rightIndicator.setVisibility(View.GONE);
            leftIndicator.startAnimation();
        }
    }

    /**
     * 根据版本和权限请求各类告警数量
     */
    private void requestAlarmNum(){
        // Must match showLicenseIcon so each visible ring gets data. ATeSi: each request depends
        // on its own right, and risk is always requested. Old server: the device request needs the
        // alarm right, and the other two also need the license. Otherwise each request depends on
        // its own right, with no license check.
        if(mLocalData.isATeSiVersion()){
            if(ownAlarmMan()){
                requestDeviceAlarmNum();
            }
            if(ownAlarmOverlimit()){
                requestLimimtAlarmNum();
            }
            if(ownAlarmAnalysis()){
                requestInefficientAlarmNum();
            }
            if(ownAlarmRisk()){
                requestRiskAlarmNum();
            }
        }else if(isOldServerVersion()){
            if(ownAlarmMan()){
                if(ownLicense()){
                    requestDeviceAlarmNum();
                    requestLimimtAlarmNum();
                    requestInefficientAlarmNum();
                }else {
                    requestDeviceAlarmNum();
                }
            }
        }else {
            if(ownAlarmMan()){
                requestDeviceAlarmNum();
            }
            if(ownAlarmOverlimit()){
                requestLimimtAlarmNum();
            }
            if(ownAlarmAnalysis()){
                requestInefficientAlarmNum();
            }
        }
    }

    /**
     * 是否含有设备告警权限
     * @return
     */
    private boolean ownAlarmMan(){
        // Rights are represented as a non-empty server address for that right type.
        return !TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN));
    }
    /**
     * 是否含有风险告警权限
     * @return
     */
    private boolean ownAlarmRisk(){
        // Always true, so the risk count is requested on every ATeSi refresh.
        return true;
    }

    /**
     * 是否含有效率告警权限
     * @return
     */
    private boolean ownAlarmAnalysis(){
        // Same address-presence rule as the other rights.
        return !TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_ONLINE));
    }

    /**
     * 是否含超限告警权限
     * @return
     */
    private boolean ownAlarmOverlimit(){
        // Same address-presence rule, for the over-limit right.
        return !TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_OVERLIMIT));
    }

    /**
     * A license status of 1 counts as licensed; any other value does not.
     */
    private boolean ownLicense(){
        return LicenseUtil.getLicenseStatus() == 1;
    }

    /**
     * Epoch milliseconds of the last accepted sendRequest.
     */
    private long lastRequestTime = 0;
    /**
     * One minute: 1 * 60 * 1000 = 60000 ms.
     */
    private final long TIEM_DUTION = 1*60*1000;

    /**
     * 凭证和资产更新的广播接收器
     */
    private class TicketUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "TicketUpdateReceiver recerive msg: " + action);
            if ("ACTION_TICKET_UPDATE".equals(action)) {
                if (isTopActivity) {// 如果在前端，请求更新凭证列表
                    // 请求待我处理列表
                    String userId = LocalData.getInstance().getLoginUserName();
                    String ip = com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));

                    Message objListMsg = new Message();
                    objListMsg.what = ELEC_2_TYPE_REQUEST;
                    if (!mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, ip,
                            new Elec2TypeTicketTodoReq(userId, null, null,
                                    0, 0, LocalData.getInstance().getStationId(), null, null), objListMsg)) {
                        Log.i(TAG, "getElec2TypeTicketTodoObjList request failed!");
                    }
                }
            } else if("ACTION_ASSETS_UPDATE".equals(action)) {
                    downLoadDatabase();
                    Toast.makeText(mContext,R.string.data_is_updating,Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 是否是老版本服务器
     * 1 联合登陆
     * 2 平台模式
     * @return
     */
    private boolean isOldServerVersion(){
        // True when any of three cases holds: joined to the center with a version below its fixed
        // string, center mode with a 910 version below its string, or neither center nor joined
        // with a 910 version below. If a comparison throws, the flags assigned before it keep
        // their values and the rest stay false.
        boolean oldJoinMaintenance = false, old910CenterServer = false, old8109Server = false;
        try{
            oldJoinMaintenance = LocalData.getInstance().getJoinMaintainCenter()
                    && Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "PV720V200R005C00SPC530")<0;
            old910CenterServer = isCenter && Utils.versionCompareNew(SvrVarietyLocalData.getInstance().get910Version(), "PV910V200R005C00SPC530")<0;
            old8109Server = !isCenter && !LocalData.getInstance().getJoinMaintainCenter()&&Utils.versionCompareNew(SvrVarietyLocalData.getInstance().get910Version(), "PV910V200R005C00SPC530")<0;
        }catch(Exception e){
            Log.d(TAG,"isOldServerVersion: "+e);
        }
        return old910CenterServer||oldJoinMaintenance||old8109Server;
    }

    /**
     * Turns the three containers from rings into the major, minor and suggestion rows and relabels
     * them; used when the license or the extra rights do not allow the other rings.
     */
    private void showOnlyEquipmentAlarm(){
        rlCircle1.setVisibility(View.GONE);
        rlCircle2.setVisibility(View.GONE);
        rlCircle3.setVisibility(View.GONE);
        llImportWarn.setVisibility(View.VISIBLE);
        llMinorWarn.setVisibility(View.VISIBLE);
        llTipWarn.setVisibility(View.VISIBLE);
        tvDeviceAlarmName.setText(R.string.major_alarm);
        tvLimitAlarmName.setText(R.string.minor_alarm);
        inefficientAlarmName.setText(R.string.suggestion_alarm);
    }

    /**
     * Hides the three main alarm containers; the risk container is not affected.
     */
    private void hideAlarmMan(){
        mDeviceAlarmContainer.setVisibility(View.GONE);
        mLimitAlarmContainer.setVisibility(View.GONE);
        mInefficentAlarmContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the three main containers; showLicenseIcon may hide some of them again right
     * afterwards.
     */
    private void showAlarmMan(){
        mDeviceAlarmContainer.setVisibility(View.VISIBLE);
        mLimitAlarmContainer.setVisibility(View.VISIBLE);
        mInefficentAlarmContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 根据license和告警权限显示 设备告警，超限告警和效率告警
     */
    private void showLicenseIcon(){
        // ATeSi with the alarm right: the device ring always shows, and the over-limit and
        // diagnosis rings each need their own right plus the license. Without the alarm right, all
        // three containers hide.
        if(mLocalData.isATeSiVersion()){
            if(ownAlarmMan()){
                showAlarmMan();
                //固定三种告警
                llImportWarn.setVisibility(View.GONE);
                llMinorWarn.setVisibility(View.GONE);
                llTipWarn.setVisibility(View.GONE);
                //设备告警单独处理
                mDeviceAlarmContainer.setVisibility(View.VISIBLE);
                rlCircle1.setVisibility(View.VISIBLE);

                mLimitAlarmContainer.setVisibility(View.GONE);
                mInefficentAlarmContainer.setVisibility(View.GONE);

                // On 630 nodes the device ring is labelled as the abnormal alarm.
                if(is630Node()){
                    tvDeviceAlarmName.setText(getResources().getString(R.string.abnormal_alarm));
                }else {
                    tvDeviceAlarmName.setText(R.string.equipment_alarm);
                }

                if(ownAlarmOverlimit() && ownLicense()){
                    mLimitAlarmContainer.setVisibility(View.VISIBLE);
                    rlCircle2.setVisibility(View.VISIBLE);
                    tvLimitAlarmName.setText(R.string.threshold_crossing_alert);
                }

                if(ownAlarmAnalysis() && ownLicense()){
                    mInefficentAlarmContainer.setVisibility(View.VISIBLE);
                    rlCircle3.setVisibility(View.VISIBLE);
                    inefficientAlarmName.setText(R.string.online_diagnostic);
                }
            }else {
                hideAlarmMan();
            }
        }else{
            // Old server with the alarm right: a license shows all three rings, and no license
            // gives the three-row layout.
            if(isOldServerVersion()){
                if(ownAlarmMan()){
                    showAlarmMan();
                    if(ownLicense()){
                        rlCircle1.setVisibility(View.VISIBLE);
                        rlCircle2.setVisibility(View.VISIBLE);
                        rlCircle3.setVisibility(View.VISIBLE);

                        llImportWarn.setVisibility(View.GONE);
                        llMinorWarn.setVisibility(View.GONE);
                        llTipWarn.setVisibility(View.GONE);
                        if (is630Node()){
                            tvDeviceAlarmName.setText(getResources().getString(R.string.abnormal_alarm));
                        }else {
                            tvDeviceAlarmName.setText(R.string.equipment_alarm);
                        }
                        tvLimitAlarmName.setText(R.string.threshold_crossing_alert);
                        inefficientAlarmName.setText(R.string.online_diagnostic);

                    }else {
                        showOnlyEquipmentAlarm();
                    }

                }else {
                    hideAlarmMan();
                }

            }else {
                // Newer server with the alarm right: the license plus at least one extra right
                // shows the rings, each by its own right; otherwise the three-row layout is used.
                if(ownAlarmMan()){
                    showAlarmMan();
                    if(ownLicense()&&(ownAlarmOverlimit()||ownAlarmAnalysis())){
                        //设备告警单独处理
                        llImportWarn.setVisibility(View.GONE);//3个告警改为2个
                        llMinorWarn.setVisibility(View.GONE);
                        llTipWarn.setVisibility(View.GONE);
                        mDeviceAlarmContainer.setVisibility(View.VISIBLE);
                        rlCircle1.setVisibility(View.VISIBLE);

                        mLimitAlarmContainer.setVisibility(View.GONE);
                        mInefficentAlarmContainer.setVisibility(View.GONE);

                        if (is630Node()){
                            tvDeviceAlarmName.setText(getResources().getString(R.string.abnormal_alarm));
                        }else {
                            tvDeviceAlarmName.setText(R.string.equipment_alarm);
                        }

                        if(ownAlarmOverlimit()){
                            mLimitAlarmContainer.setVisibility(View.VISIBLE);
                            rlCircle2.setVisibility(View.VISIBLE);
                            tvLimitAlarmName.setText(R.string.threshold_crossing_alert);
                        }
                        if(ownAlarmAnalysis()){
                            mInefficentAlarmContainer.setVisibility(View.VISIBLE);
                            rlCircle3.setVisibility(View.VISIBLE);
                            inefficientAlarmName.setText(R.string.online_diagnostic);
                        }

                    }else {
                        showOnlyEquipmentAlarm();
                    }
                }else {
                    hideAlarmMan();
                }
            }
        }
    }

    /**
     * Listens for the SHOW_NOTIFICATION action; onDestroy unregisters it.
     */
    private void registerNotifyReceiver(){
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
        getContext().registerReceiver(notificationReceiver, filter);
    }

    /**
     * Set once an unread message is found, so the message listeners stop checking; sendRequest
     * resets it.
     */
    private boolean hasWaitRead = false;

    /**
     * Read from LocalData; it changes request parameters and labels for 630 nodes.
     */
    private boolean is630Node() {
        return LocalData.getInstance().getIs630Node();
    }

    /**
     * True from sendRequest until onPause; it gates the ticket requests.
     */
    private boolean isTopActivity =false;


    /**
     * Each push notification triggers the same refresh as onResume, only when the pager shows this
     * page, and still subject to the one-minute throttle.
     */
    public final class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs the received action before the page check decides whether to refresh.
            Log.i(TAG, "NotificationReceiver.onReceive()...");
            Log.i(TAG, "action=" + intent.getAction());
            //只在运维这一页时刷新
            if(((SwitchOverActivity)mContext).jazzyViewPager.getCurrentItem()==1){
                msgNum = 0;
               sendRequest();
                LicenseUtil.addLicenseToast(mContext);
            }

        }
    }
}
