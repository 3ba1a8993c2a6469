/*
 * Shows a station list and a paged alarm list, filled by asynchronous replies that arrive as
 * Messages on mHandler and are routed by msg.what. The handler writes shared fields such as
 * mStationInfos, the per-category alarm lists, powerCount and hasWaitRead, then pushes results to
 * the adapters. Station power replies are counted against allCount, and the list is redrawn once
 * after the last reply. Message-box replies light the message icon or badge only until hasWaitRead
 * turns true. parseAlarmList turns inefficient-alarm rows into adapter entities, replacing the
 * list on page 1 and appending on later pages.
 */
package com.altania.wapp.ui.maintain;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.AlarmMgrImpl;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.alarmmgr.InefficientAlarmList;
import com.altania.wapp.business.alarmmgr.LimitAlarmList;
import com.altania.wapp.business.alarmmgr.RiskAlarmLevelBean;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageDatabase;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.common.GlobalConstants;
import com.altania.wapp.platform.auth.PushRegisterRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.CommonBaseActivity;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.StationListPopupWindow;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.alarmmgr.NewAlarmAdapter;
import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.widget.Toast;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.alarmmgr.LimitAlarmInfo;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.altania.wapp.platform.auth.AuthRightType;
import java.util.HashMap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TableLayout;
import com.altania.wapp.business.mqtt.GetAndroidId;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.PushRegisterReqMsg;
import com.altania.wapp.platform.search.ContactsHelperMiantain;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrHandler2;
import java.lang.reflect.Field;
import java.util.Collections;
import android.graphics.Color;
import android.util.TypedValue;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmInfoActivity;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmOverlineInfoActivity;
import android.animation.Animator;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.app.Activity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import com.altania.wapp.common.WApplication;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 电站列表Activity
 */
public class MiantainStationListNew extends CommonBaseActivity implements View.OnClickListener, StationListPopupWindow.OnSelectFinish {
    /**
     * Tag for every Log call in this class, including the ones in NotificationReceiver.
     */
    private static final String TAG = "MiantainStationListActivity";
    private static final int ALARM_REQUEST_BACK = 11;
    private static final int ALL_ALARM_NUM_BACK = 1;
    private static final int ONE_ALARM_NUM_BACK = 11;
    public static final String KEY_WARNING_FLAG = "warningFlag";
    public static final int KEY_WARNING_VALUE = 200;
    /**
     * Comma-separated field lists; newRequestParam differs only by the extra devNote field, which
     * parseAlarmList copies into each entity's mRemark.
     */
    private static final String newRequestParam = "happenTime,alarmState,devName,alarmName,severityId,causeId,repairSuggestion,alarmCause,stationName,stationId,devNote";
    private static final String requestParam = "happenTime,alarmState,devName,alarmName,severityId,causeId,repairSuggestion,alarmCause,stationName,stationId";
    private String LastPosition;
    private AlarmFilterPopupWindow alarmFilterPopupWindow;
    private TextView cancel;
    private List<AlarmmgrListActivity.AdapterEntity> deviceDatas;
    private List<AlarmmgrListActivity.AdapterEntity> inefficientDatas;
    private List<AlarmmgrListActivity.AdapterEntity> limitDatas;
    private List<AlarmmgrListActivity.AdapterEntity> riskAlarmDatas;
    private EditText etAlarmSearch;
    private PlantList mPlantList;
    private StationCompare mStationCompare;
    private MessageDatabase messageDatabase;
    /**
     * Number of station-power replies already handled in case 501, whether or not they succeeded;
     * it is compared with allCount to decide when to redraw.
     */
    private int powerCount;
    private TextView searchButton;
    private List<MiantainStationList.ItemEntity> searchList;
    Map<Integer, PlantList.SortType> sortTypeMap;
    private StationAdapter stationListAdapter;
    private StationListPopupWindow stationListPopupWindow;
    private int versioncode;
    private ImageView mBack;
    private LinearLayout llStationList;
    private ListView mAlarmList;
    private RelativeLayout rlStationListHead;
    private View coverMan;
    private LinearLayout topTab;
    private TextView tvStationList;
    private ImageView selectArrow;
    private ListView mStatoinList;
    private CustomProgressDialogManager mCustomProgressDialogManager;
    private ImageView messageBox;
    private Context mContext;
    private TextView tvMsgNum;
    private TextView tvAlarmFilter;
    private RelativeLayout mRlytStationName;
    private TextView mTvStationName;
    private ImageView mIvStationName;
    private RelativeLayout mRlytStationPower;
    private TextView mTvStationPower;
    private ImageView mIvStationPower;
    private RelativeLayout mRlytStationTime;
    private TextView mTvStationTime;
    private RelativeLayout mRlytHistoryAlarm;
    private TextView mTvHistoryAlarm;
    private ImageView mIvStationTime;
    /** 当前滑动位置 */
    private int mScrollPosition;

    private String mURL;
    private PlantInfoProviderImpl provider;
    private int deviceWarningCount = 0;
    private int riskEarlyWarningCount = 0;
    private int limitWarningCount = 0;
    private int inefficentWarningCount = 0;
    private boolean isNewVersion = false;

    /**
     * Number of power replies expected; the station list is redrawn only when powerCount reaches
     * exactly this value.
     */
    private int allCount = 0;
    /**
     * Sort or display mode passed to updateStationInfo once all power replies have arrived.
     */
    private int type = 0;
    private int preType = 0;
    private boolean isFromChildPage = false;
    /**
     * Once true, cases 612 and 60 return at once, so the message icon and badge are not changed
     * again by later replies.
     */
    private boolean hasWaitRead = false;
    /**
     * Alarm category in use; value 5 sends case 3 replies to parseRiskAlarmList, and the value is
     * copied into each parsed entity's mAlarmType.
     */
    private int alarmType = 1;
    private int alarmLevel = 4;
    private int mTotalAlarmNum = 0; // 总告警数
    private int mTotalPageNumber = 0;
    /**
     * Page being loaded; page 1 makes parseAlarmList clear the old rows, any higher page appends
     * to them.
     */
    private int mCurrentPageNumber = 1;
    private int itemType = 1;
    private static final int PAGE_SIZE = 50;
    private boolean expand = true;
    private AlarmNumInfo mAlarmNumInfo = new AlarmNumInfo();
    private ObjectAnimator animator, animator2;
    private FrameLayout container;
    private View ruleView;
    private AlarmMgrImpl alarmMgr;
    private EditText textView;
    private SearchView mSearchView;
    private GradientDrawable mDrawable;
    private boolean isFirstButton = true;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private TextView forthButton;
    private final static int FIRST_BUTTON = 21;
    private final static int SECOND_BUTTON = 31;
    private final static int THIRD_BUTTON = 41;
    private final static int FORTH_BUTTON = 51;
    private int whichButton = FIRST_BUTTON;
    private boolean isButtonClickable = true;
    private List<AlarmFilterPopupWindow.AlarmItem> alarmLevelList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    private List<AlarmFilterPopupWindow.AlarmItem> alarmLimitLevelList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    private List<AlarmFilterPopupWindow.AlarmItem> alarmRiskLevelList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    private List<AlarmFilterPopupWindow.AlarmItem> alarmTypeList = new ArrayList<AlarmFilterPopupWindow.AlarmItem>();
    private long mAlarmStartTime = 0;
    private String mAlarmSearchName = "";
    private String searchCharacter;
    private ImageView emptyNoticeImage;
    private TextView emptyNoticeText;
    private RelativeLayout emptyContainer;
    /**
     * Running total of unread entries from NewMessageBoxBean replies; the badge shows "99+" once
     * it passes 99.
     */
    private int msgNum = 0;


    /**
     * Backing list for stationListAdapter; case 501 fills in power per position and case 510
     * clears it when the reply is not a PlantList.
     */
    private List<MiantainStationList.ItemEntity> mStationInfos;
    // listview下拉刷新的头和底
    private PtrClassicDefaultHeader mPtrClassicHeader, mPtrClassicHeaderAlarm;
    private PtrClassicDefaultFooter mPtrClassicFooter, mPtrClassicFooterAlarm;
    private PtrClassicFrameLayout ptrFrameLayout, ptrFrameLayoutAlarm;
    private NewAlarmAdapter mAlarmAdapter;

    /**
     * 收到通知后重新请求消息盒子
     */
    public final class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "NotificationReceiver.onReceive()...");
            Log.i(TAG, "action=" + intent.getAction());
            requestMessageBox();

        }
    }

    private NotificationReceiver notificationReceiver;


    /**
     * Created without a Looper, the handler binds to the looper of the thread that constructs the
     * activity, so handleMessage runs there and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (stationListAdapter != null) {
                        stationListAdapter.setDatas(mStationInfos);
                    }

                    break;

                // Hides the row progress bar of the ViewHolder passed as msg.obj; any other object
                // type is ignored.
                case 11:
                    if (msg.obj instanceof StationAdapter.ViewHolder) {
                        ((StationAdapter.ViewHolder) msg.obj).mProgressBar.setVisibility(View.GONE);
                    }


                    if (msg.obj instanceof StationAdapter.ViewHolder) {
                        ((StationAdapter.ViewHolder) msg.obj).mProgressBar.setVisibility(View.GONE);
                    }

                    break;
                // Closes the progress dialog before parsing, so it is closed even when msg.obj is
                // not an AlarmList.
                case 3: // 告警列表数据到达
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    if (msg.obj instanceof AlarmList) {
                        if (alarmType == 5) {
                            parseRiskAlarmList((AlarmList) msg.obj);
                        } else {
                            parseAlarmList((AlarmList) msg.obj);
                        }
                    }
                    break;
                case 510: // 请求电站列表
                    // refreshComplete is posted to the view's queue, so the pull-to-refresh header
                    // closes after this message has been handled.
                    ptrFrameLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            ptrFrameLayout.refreshComplete();
                        }
                    });
                    if (msg.obj instanceof PlantList) {
                        PlantList mPlantList = (PlantList) msg.obj;
                        handleStationBean(mPlantList);
                    } else {
                        mStationInfos.clear();
                        stationListAdapter.setDatas(mStationInfos);
                    }
                    // Only lowers the dialog with decrease while it is still showing; it is never
                    // dismissed outright here.
                    if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing()) {
                        mCustomProgressDialogManager.decrease();
                    }
                    break;
                // Per-station power reply; arg1 of the user-defined message carries the station's
                // position in mStationInfos.
                case 501: // 请求电站实时电量

                    if (msg.obj instanceof PlantInfo) {
                        PlantInfo mPlantInfo = (PlantInfo) msg.obj;
                        // Stops updating entries once powerCount has reached the list size, so
                        // late replies cannot write past the handled range.
                        if (mPlantInfo != null && powerCount < mStationInfos.size()) {
                            if (mPlantInfo.getRetCode() == ServerRet.OK) {
                                int pos = mPlantInfo.getUserDefinedMessage().arg1;
                                MiantainStationList.ItemEntity entity = getItemEbtity(pos);
                                double capacity = entity.capacity; // 装机容量
                                String perPower = "N/A";
                                // Double.MIN_VALUE marks "no value" and stays in place when
                                // capacity is 0 or itself unset, leaving perPower as "N/A".
                                double perPower_d = Double.MIN_VALUE;
                                if (capacity != 0 && capacity != Double.MIN_VALUE) {
                                    // Power is divided by 1000 and then by capacity; for example
                                    // current power 1500 and capacity 3 give 1.5 / 3 = 0.5,
                                    // formatted with the pattern "###,##0.00" and the "MW" unit
                                    // argument.
                                    perPower_d = (mPlantInfo.getCurrentPower() / 1000d) / capacity;
                                    perPower = NumberFormatPresident.numberFormat(perPower_d, "###,##0.00", "MW");
                                }

                                entity.perPower = perPower;
                                entity.perPower_d = perPower_d;
                            }
                        }
                    }

                    // 电站功率请求记在此
                    powerCount++;
                    if (powerCount == allCount) {
                        updateStationInfo(type, true, true);
                    }

                    break;

                // Count replies for the four alarm categories are handed unchanged to their
                // matching Handle...Return methods.
                case 2:
                    HandleDeviceNumReturn(msg.obj);
                    break;
                case 9:
                    HandleRiskNumReturn(msg.obj);
                    break;
                case 7:
                    HandleInefficentNumReturn(msg.obj);
                    break;
                // Category alarm lists are parsed by the overload that matches the reply's type; a
                // reply of the wrong type only closes the dialog.
                case 5:
                    HandleLimitNumReturn(msg.obj);
                    break;
                case 6:
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    if (msg.obj instanceof LimitAlarmList) {
                        parseAlarmList((LimitAlarmList) msg.obj);
                    }
                    break;

                case 8:
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    if (msg.obj instanceof InefficientAlarmList) {
                        parseAlarmList((InefficientAlarmList) msg.obj);
                    }
                    break;

                // Stores the display text of risk levels "1", "2" and "3" in static
                // GlobalConstants fields, where the rest of the app can read it; any other level
                // is skipped.
                case 12:
                    if (msg.obj instanceof RiskAlarmLevelBean) {
                        RiskAlarmLevelBean mLevelBean = (RiskAlarmLevelBean) msg.obj;
                        if (mLevelBean != null && mLevelBean.getData() != null) {
                            int size = mLevelBean.getData().size();
                            for (int i = 0; i < size; i++) {
                                RiskAlarmLevelBean.LevelBean mLevel = (RiskAlarmLevelBean.LevelBean) mLevelBean.getData().get(i);
                                if ("1".equals(mLevel.getLevel())) {
                                    // 风险预知告警-重要级别id设置
                                    GlobalConstants.ALARM_RISK_LEVEL_IMPORT = mLevel.getLevelText();
                                    alarmRiskLevelList.get(1).itemName = mLevel.getLevelText();
                                }
                                if ("2".equals(mLevel.getLevel())) {
                                    // 风险预知告警-一般级别id设置
                                    GlobalConstants.ALARM_RISK_LEVEL_COMMON = mLevel.getLevelText();
                                    alarmRiskLevelList.get(2).itemName = mLevel.getLevelText();
                                }
                                if ("3".equals(mLevel.getLevel())) {
                                    // 风险预知告警-提示级别id设置
                                    GlobalConstants.ALARM_RISK_LEVEL_TIPS = mLevel.getLevelText();
                                    alarmRiskLevelList.get(3).itemName = mLevel.getLevelText();
                                }
                            }
                        }
                    }
                    break;
                // A reply with a topicId starts PushService with the broker address and
                // credentials as extras; without one, MessageService is started instead.
                case 2804:
                    if (msg.obj instanceof PushRegisterRetMsg) {
                        Log.i(TAG, "PushRegisterRetMsg data come!");
                        PushRegisterRetMsg mMsg = (PushRegisterRetMsg) msg.obj;

                        if (mMsg.getTopicId() != null) { // MQTT
                            // No service is started if one is already running, or if the stored
                            // value for xmpp_kpi710_key is "0".
                            if (!isPushServiceWorked() && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"))) {
                                Intent pushService = new Intent(MiantainStationListNew.this, PushService.class);
                                pushService.putExtra("topicId", mMsg.getTopicId());
                                pushService.putExtra("address", mMsg.getAddress());
                                pushService.putExtra("userName", mMsg.getUsername());
                                pushService.putExtra("password", mMsg.getPassword());
                                MiantainStationListNew.this.startService(pushService);
                            }
                        } else { // XMPP
                            if (!isXmppServiceWorked() && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"))) {
                                MiantainStationListNew.this.startService(new Intent(MiantainStationListNew.this, MessageService.class));
                            }
                        }
                    }
                    break;
                // Two message-box bean types arrive under this code: MessageBoxBean only swaps the
                // icon, while NewMessageBoxBean adds its entry count to the badge.
                case 612:
                    if (msg.obj instanceof MessageBoxBean) {
                        if (hasWaitRead) {
                            return;
                        }
                        MessageBoxBean msgBoxBean = (MessageBoxBean) msg.obj;
                        // A non-OK server result leaves the icon and badge as they are.
                        if (msgBoxBean.getServerRet() != ServerRet.OK) {
                            return;
                        } else {
                            if (msgBoxBean != null && msgBoxBean.getList() != null && msgBoxBean.getList().size() > 0) {
                                hasWaitRead = true;
                                messageBox.setImageResource(R.drawable.ic_get_message);
                            }
                        }

                    } else if (msg.obj instanceof NewMessageBoxBean) {
                        if (hasWaitRead) {
                            return;
                        }
                        NewMessageBoxBean msgBoxBean = (NewMessageBoxBean) msg.obj;
                        if (msgBoxBean.getServerRet() != ServerRet.OK) {
                            return;
                        } else {
                            if (msgBoxBean != null && msgBoxBean.getList() != null && msgBoxBean.getList().size() > 0) {
                                hasWaitRead = true;
                                msgNum += msgBoxBean.getList().size();
                                tvMsgNum.setVisibility(View.VISIBLE);
                                // For example msgNum 42 shows "42", and 120 shows "99+".
                                tvMsgNum.setText(msgNum > 99 ? "99+" : msgNum + "");
                            } else {
                                // An empty reply hides the badge only if nothing has been counted
                                // yet, so an earlier count is never cleared here.
                                if (msgNum == 0) {
                                    tvMsgNum.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
                // Messages loaded from the local database; a single entry flagged WAIT_READ is
                // enough to switch the icon and set hasWaitRead.
                case 60:
                    if (hasWaitRead) {
                        return;
                    }
                    // Unchecked cast: msg.obj is assumed to be a list of MessageInfo whenever what
                    // is 60.
                    List<MessageBoxBean.MessageInfo> list = (List<MessageBoxBean.MessageInfo>) msg.obj;
                    //抽取数据库数据信息,如果有信息未阅读，设置 消息提示框
                    if (list != null && list.size() != 0) {
                        for (MessageBoxBean.MessageInfo msgInfo : list) {
                            if (msgInfo.getReadflag() == MessageSQLiteHelper.WAIT_READ) {
                                hasWaitRead = true;
                                messageBox.setImageResource(R.drawable.ic_get_message);
                            }
                        }
                    }

                    break;
                // A non-empty to-do ticket list also lights the message icon, but unlike the
                // message-box cases it does not check or set hasWaitRead.
                case 601:
                    if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                        Elec2TypeTicketTodoRet ticketTodoRet = (Elec2TypeTicketTodoRet) msg.obj;
                        if (ticketTodoRet.getmServerRet().equals(ServerRet.OK)) {
                            if (ticketTodoRet.getmListTicketTodoRet() != null && ticketTodoRet.getmListTicketTodoRet().size() > 0) {
                                messageBox.setImageResource(R.drawable.ic_get_message);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 判断xmpp服务是否已经启动
     */
    public boolean isXmppServiceWorked() {
        // Asks ActivityManager for at most 30 running services and matches MessageService by its
        // full class name; a service beyond those 30 is reported as not running.
        ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if ("com.altania.wapp.business.xmpp.service.MessageService".equals(runningService.get(i).service.getClassName().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断MQTT service是否已经启动
     */
    public boolean isPushServiceWorked() {
        // Same check as isXmppServiceWorked, matching PushService by its full class name in the
        // first 30 running services.
        ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if ("com.altania.wapp.business.mqtt.PushService".equals(runningService.get(i).service.getClassName().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list returns at once; otherwise each row map becomes an AdapterEntity in
     * inefficientDatas, and handlePage runs after both OK and error results.
     */
    public void parseAlarmList(InefficientAlarmList mAlarmList) {

        if (mAlarmList == null) {
            return;
        }
        switch (mAlarmList.getRetCode()) {
            case OK:
                try {
                    // Only the first page replaces earlier rows; pages 2 and up are appended to
                    // what is already loaded.
                    if (mCurrentPageNumber == 1) {
                        inefficientDatas.clear();
                    }
                    List<Map<String, String>> dataMap = mAlarmList.getDatas();
                    // Missing data returns before handlePage, so paging is not updated for this
                    // reply.
                    if (dataMap == null) {
                        return;
                    }
                    int size = dataMap.size();
                    for (int i = 0; i < size; i++) {
                        Map<String, String> mMap = dataMap.get(i);
                        AlarmmgrListActivity.AdapterEntity entity = new AlarmmgrListActivity.AdapterEntity();
                        entity.mAlarmName = mMap.get("alarmName");
                        entity.mAlarmDev = mMap.get("devName");
                        long timeLong = 0;
                        String happenTime = mMap.get("happenTime");
                        if (!TextUtils.isEmpty(happenTime)) {
                            // The server time is first converted into the pattern
                            // getMillisFromYYMMDDHHmmss2 reads and then into milliseconds; an
                            // empty happenTime leaves 0, which is then formatted as the display
                            // time.
                            timeLong = Utils.getMillisFromYYMMDDHHmmss2(Utils.getFormatTimeYYYYMMDDHHmmss3(happenTime));
                        }
                        // An empty severityId defaults to level 1, and an empty causeId (next
                        // lines) defaults to 0.
                        entity.level = Integer.parseInt(TextUtils.isEmpty(mMap.get("severityId")) ? "1" : mMap.get("severityId"));
                        entity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(timeLong);
                        // Every row parsed here gets the same fixed status value, 3.
                        entity.status = 3;
                        entity.causeId = Long.parseLong(TextUtils.isEmpty(mMap.get("causeId")) ? "0" : mMap.get("causeId"));
                        entity.mRepair = mMap.get("repairSuggestion");
                        entity.mCasue = mMap.get("alarmCause");
                        entity.mAlarmType = alarmType;
                        entity.mStationName = mMap.get("stationName");
                        entity.mStationId = mMap.get("stationId");
                        entity.mRemark = mMap.get("devNote");
                        inefficientDatas.add(entity);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception", e);
                }
                break;

            default:
                Log.d(TAG, "parseAlarmList. Server return error.");
                // A non-OK result goes to handleDefault and then, like success, falls through to
                // handlePage.
                handleDefault();
                break;
        }

        handlePage();
    }
    
    /**
     * Builds rows from a limit-alarm reply into limitDatas. A null reply returns at once, and an
     * OK reply whose info array is null returns before handlePage runs, so neither the refresh
     * indicator nor the refresh mode changes for it.
     */
    public void parseAlarmList(LimitAlarmList limitAlarmList)
    {
        if (limitAlarmList == null)
        {
            return;
        }
        ServerRet serverRet = limitAlarmList.getRetCode();
        
        switch (serverRet)
        {
            case OK:
                // Page 1 starts a new list; later pages add to the rows already in limitDatas.
                if (mCurrentPageNumber == 1)
                {
                    limitDatas.clear();
                }
                
                LimitAlarmInfo[] LimitAlarmInfomationList = limitAlarmList.getAlarmInfos();
                
                if (LimitAlarmInfomationList == null)
                {
                    return;
                }

                for (LimitAlarmInfo info : LimitAlarmInfomationList)
                {
                    AlarmmgrListActivity.AdapterEntity deviceWarningEntity = new AlarmmgrListActivity.AdapterEntity();
                    
                    deviceWarningEntity.mAlarmName = info.getAlarmName();
                    deviceWarningEntity.status = info.getCheckStatus();
                    // Raised and clear times both go through the same Utils formatter, so the two
                    // timestamps are shown in one format.
                    deviceWarningEntity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(info.getRasiedDat());
                    deviceWarningEntity.causeId = info.getCauseCode();
                    deviceWarningEntity.mAlarmDev = String.valueOf(info.getAlarmDev());
                    deviceWarningEntity.level = info.getSeverityId();
                    deviceWarningEntity.versionId = info.getModelVersionId();
                    // Rows are tagged with the current alarmType rather than a value from the
                    // reply, so they follow whatever mode was active when the reply came in.
                    deviceWarningEntity.mAlarmType = alarmType;
                    deviceWarningEntity.mStationName = info.getStationName();
                    deviceWarningEntity.mStationId = info.getStationId();
                    deviceWarningEntity.belongInterval = info.getBelongInterval();
                    deviceWarningEntity.clearTime = Utils.getFormatTimeYYMMDDHHmmss2(info.getClearTime());
                    deviceWarningEntity.causeReason = info.getCauseReason();
                    deviceWarningEntity.haveResumeDate = info.getHaveClearTime();
                    
                    limitDatas.add(deviceWarningEntity);
                }
                break;
            
            default:
                // Any non-OK code empties the lists through handleDefault, and then still reaches
                // handlePage below.
                Log.d("MiantainStationListActivity", "parseAlarmList. Server return error.");
                handleDefault();
                break;
        }
        // Runs after both the OK branch and the error branch, so paging mode and button titles are
        // updated on every reply that gets this far.
        handlePage();
    }
    
    /**
     * Same flow as the limit version, but builds rows from AlarmInfo into deviceDatas and also
     * fills alarm id, resume date and, for alarmType 5, a level name.
     */
    private void parseAlarmList(AlarmList alarmList)
    {
        if (alarmList == null)
        {
            return;
        }
        ServerRet serverRet = alarmList.getRetCode();
        
        switch (serverRet)
        {
            case OK:
                if (mCurrentPageNumber == 1)
                {
                    deviceDatas.clear();
                }
                
                AlarmInfo[] alarmInfomationList = alarmList.getAlarmInfos();
                
                if (alarmInfomationList == null)
                {
                    return;
                }

                for (AlarmInfo info : alarmInfomationList)
                {
                    AlarmmgrListActivity.AdapterEntity deviceWarningEntity = new AlarmmgrListActivity.AdapterEntity();
                    
                    deviceWarningEntity.status = info.getCheckStatus();
                    deviceWarningEntity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(info.getRasiedDat());
                    deviceWarningEntity.causeId = info.getCauseCode();
                    deviceWarningEntity.mAlarmDev = String.valueOf(info.getAlarmDev());
                    deviceWarningEntity.level = info.getSeverityId();
                    deviceWarningEntity.versionId = info.getModelVersionId();
                    deviceWarningEntity.mAlarmName = info.getAlarmName();
                    // This second assignment to mAlarmDev replaces the String.valueOf result set
                    // above, so the row keeps the value returned by getAlarmDev.
                    deviceWarningEntity.mAlarmDev = info.getAlarmDev();
                    deviceWarningEntity.mAlarmId = info.getAlarmId();
                    deviceWarningEntity.mAlarmType = alarmType;
                    deviceWarningEntity.mStationName = info.getStationName();
                    deviceWarningEntity.mStationId = info.getStationId();
                    deviceWarningEntity.mResumeDate = Utils.getFormatTimeYYMMDDHHmmss2(info.getmResumeDate());
                    deviceWarningEntity.haveResumeDate = info.isHaveResumeDate();
                    
                    // risk early warnings carry a level name looked up by severity
                    if (alarmType == 5)
                    {
                        // The severity id is used as a list index. For example, level 2 with four
                        // known levels takes the name at index 2, while level 4 fails the size
                        // check and levelName stays unset.
                        int deviceType = deviceWarningEntity.level;
                        if (deviceType < alarmRiskLevelList.size())
                        {
                            deviceWarningEntity.levelName = alarmRiskLevelList.get(deviceType).itemName;
                        }
                    }
                    
                    deviceDatas.add(deviceWarningEntity);
                }
                break;
            
            default:
                Log.d("MiantainStationListActivity", "parseAlarmList. Server return error.");
                handleDefault();
                break;
        }
        // Binding and paging are handled in one place for all three parse methods.
        handlePage();
    }
    
    /**
     * Identical row building to parseAlarmList(AlarmList), except that rows go into
     * riskAlarmDatas, which handlePage binds for type 2 or for type 3 with alarmType 5 on the
     * isATeSiVersion path.
     */
    private void parseRiskAlarmList(AlarmList alarmList)
    {
        if (alarmList == null)
        {
            return;
        }
        ServerRet serverRet = alarmList.getRetCode();
        
        switch (serverRet)
        {
            case OK:
                if (mCurrentPageNumber == 1)
                {
                    riskAlarmDatas.clear();
                }
                
                AlarmInfo[] alarmInfomationList = alarmList.getAlarmInfos();
                
                if (alarmInfomationList == null)
                {
                    return;
                }
                
                for (AlarmInfo info : alarmInfomationList)
                {
                    AlarmmgrListActivity.AdapterEntity deviceWarningEntity = new AlarmmgrListActivity.AdapterEntity();
                    
                    deviceWarningEntity.status = info.getCheckStatus();
                    deviceWarningEntity.timeStr = Utils.getFormatTimeYYMMDDHHmmss2(info.getRasiedDat());
                    deviceWarningEntity.causeId = info.getCauseCode();
                    deviceWarningEntity.mAlarmDev = String.valueOf(info.getAlarmDev());
                    deviceWarningEntity.level = info.getSeverityId();
                    deviceWarningEntity.versionId = info.getModelVersionId();
                    deviceWarningEntity.mAlarmName = info.getAlarmName();
                    deviceWarningEntity.mAlarmDev = info.getAlarmDev();
                    deviceWarningEntity.mAlarmId = info.getAlarmId();
                    deviceWarningEntity.mAlarmType = alarmType;
                    deviceWarningEntity.mStationName = info.getStationName();
                    deviceWarningEntity.mStationId = info.getStationId();
                    deviceWarningEntity.mResumeDate = Utils.getFormatTimeYYMMDDHHmmss2(info.getmResumeDate());
                    deviceWarningEntity.haveResumeDate = info.isHaveResumeDate();
                    
                    // The same severity-index lookup as in parseAlarmList; it is skipped when
                    // alarmType is not 5.
                    if (alarmType == 5)
                    {
                        int deviceType = deviceWarningEntity.level;
                        if (deviceType < alarmRiskLevelList.size())
                        {
                            deviceWarningEntity.levelName = alarmRiskLevelList.get(deviceType).itemName;
                        }
                    }
                    riskAlarmDatas.add(deviceWarningEntity);
                }
                break;
            
            default:
                Log.d("MiantainStationListActivity", "parseAlarmList. Server return error.");
                handleDefault();
                break;
        }
        // As in the other parse methods, this call is skipped only when the reply is null or its
        // info array is null.
        handlePage();
    }

    /**
     * Resets the screen after a failed list reply: it empties device, limit and inefficient rows,
     * binds the now empty deviceDatas, shows the empty notice and allows pull-to-refresh only.
     */
    private void handleDefault()
    {
        deviceDatas.clear();
        limitDatas.clear();
        inefficientDatas.clear();
        mAlarmAdapter.setData(deviceDatas);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
        // Inefficient mode (itemType 3) shows the generic no-data text, and every other mode shows
        // the no-alarm text.
        if(itemType == 3)
        {
            emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
        }
        else
        {
            emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
        }
        // The next reply is then treated as page 1, so it clears the lists before adding rows.
        mCurrentPageNumber = 1;
        ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
        Log.i("MiantainStationListActivity", "requestAlarmInfoList failed!");
    }
    
    /**
     * Stops the refresh animation, sets the refresh mode and binds the list that matches the
     * current mode. For example, page 2 of 5 allows both refresh and load-more, while page 5 of 5
     * allows only refresh.
     */
    private void handlePage()
    {
        alarmListPostDelayRefreshComplete();
        // Loading more is offered only while pages remain; at 0 total pages this is REFRESH too,
        // because mCurrentPageNumber is at least 1.
        if (mCurrentPageNumber < mTotalPageNumber)
        {
            ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.BOTH);
        }
        else
        {
            ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
        }

        // itemType 1 binds nothing here, so the adapter keeps its current data in station-count
        // mode.
        if(itemType == 2)
        {
            // The server variety decides how type values map to lists: only this branch knows
            // riskAlarmDatas and type 1 or 3.
            if( SvrVarietyLocalData.getInstance().isATeSiVersion())
            {
                if(type == 0)
                {
                    mAlarmAdapter.setData(deviceDatas);
                }
                else if(type == 2)
                {
                    mAlarmAdapter.setData(riskAlarmDatas);
                }
                else if(type == 1)
                {
                    mAlarmAdapter.setData(limitDatas);
                }
                else if(type == 3)
                {
                    // Under type 3 the alarm list follows alarmType, using the same values that
                    // the count handlers pass to parseAlarmNumInfo.
                    if(alarmType == 1)
                    {
                        mAlarmAdapter.setData(deviceDatas);
                    }
                    else if(alarmType == 5)
                    {
                        mAlarmAdapter.setData(riskAlarmDatas);
                    }
                    else if(alarmType == 2)
                    {
                        mAlarmAdapter.setData(limitDatas);
                    }
                }
            }
            else
            {
                // On this path type 2 means limit alarms, and types 1 and 3 bind nothing.
                if(type == 0)
                {
                    mAlarmAdapter.setData(deviceDatas);
                }
                else if(type == 2)
                {
                    mAlarmAdapter.setData(limitDatas);
                }
            }
        }
        else if(itemType == 3)
        {
            // Inefficient mode always shows inefficientDatas, whatever type is.
            mAlarmAdapter.setData(inefficientDatas);
        }
        // Titles are redrawn after every bind, so the numbers stay tied to the current type and
        // whichButton.
        setAllButtonStr();
    }
    
    /**
     * Passes a number to setTitleNum for each title button, chosen by type and whichButton. The
     * second, third and fourth buttons always get 3, 2 and 1, and only the first button's number
     * changes: 4, 3, 2 or 1 for 21, 31, 41 and 51.
     */
    private void setAllButtonStr()
    {
        // The first button gets the selected background on every call, before any branch is taken.
        firstButton.setBackgroundResource(R.drawable.selected_button);
        // For example, whichButton 31 gives the first button 3, the same as the second.
        if(type == 0)
        {
            if(whichButton == 21)
            {
                setTitleNum(4, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 31)
            {
                setTitleNum(3, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 41)
            {
                setTitleNum(2, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 51)
            {
                setTitleNum(1, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
        }
        else if(type == 2)
        {
            // Type 2 updates only the first three buttons and has no 51 case, so forthButton keeps
            // its earlier title here.
            if(whichButton == 21)
            {
                setTitleNum(4, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
            }
            else if(whichButton == 31)
            {
                setTitleNum(3, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
            }
            else if(whichButton == 41)
            {
                setTitleNum(2, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
            }
        }
        else
        {
            // Every type other than 0 and 2 uses the same pattern as type 0.
            if(whichButton == 21)
            {
                setTitleNum(4, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 31)
            {
                setTitleNum(3, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 41)
            {
                setTitleNum(2, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
            else if(whichButton == 51)
            {
                setTitleNum(1, firstButton);
                setTitleNum(3, secondButton);
                setTitleNum(2, thirdButton);
                setTitleNum(1, forthButton);
            }
        }
    }
    
    /**
     * Runs after a count reply has been stored in a station entry. It does nothing unless the
     * device, limit and inefficient counts are all set, so for some entries a risk-count reply
     * alone may never refresh the list.
     */
    private void handleAlarmNumBack(MiantainStationList.ItemEntity item)
    {
        if (item.deviceAlarmNum == null || item.limitAlarmNum == null || item.inefficientAlarmNum == null)
        {
            return;
        }
        
        // The pending-request counter goes down by one per completed reply and never below zero;
        // for example, 2 becomes 1 and 0 stays 0.
        if (item.requestAlarmNumCount != 0)
        {
            item.requestAlarmNumCount--;
        }
        // The full list is bound only while no search is active; if the station is also in
        // searchList, the search results are bound below.
        if (TextUtils.isEmpty(searchCharacter))
        {
            stationListAdapter.setDatas(mStationInfos);
        }
        // keep the matching entry of the search result in sync
        if (searchList != null && searchList.size() > 0)
        {
            for (MiantainStationList.ItemEntity searchItem : searchList)
            {
                // Stations are matched by sid, and only the first match is updated before the
                // method returns.
                if (item.sid.equals(searchItem.sid))
                {
                    searchItem.perPower = item.perPower;
                    searchItem.deviceAlarmNum = item.deviceAlarmNum;
                    searchItem.limitAlarmNum = item.limitAlarmNum;
                    searchItem.inefficientAlarmNum =  item.inefficientAlarmNum;
                    searchItem.requestAlarmNumCount = item.requestAlarmNumCount;
                    // Binding the search list here keeps the filtered view on screen when a count
                    // arrives while a search is active.
                    stationListAdapter.setDatas(searchList);
                    return;
                }
            }
        }
    }
    
    /**
     * Handles a device alarm-count reply. In station mode it writes the total and the three
     * severity counts into the station named by the reply's arg1; in the other modes it either
     * resets the list or passes the reply on.
     */
    private void HandleDeviceNumReturn(Object obj)
    {
        if(itemType == 1)
        {
            if (obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo)obj;
                // Replies beyond the station count are ignored but still counted, because the
                // counter increment below runs for every AlarmNumInfo.
                if (alarmNumInfo != null && deviceWarningCount < mStationInfos.size())
                {
                    if (alarmNumInfo.getRetCode() == ServerRet.OK)
                    {
                        // The reply's arg1 identifies which station entry receives these counts.
                        MiantainStationList.ItemEntity item = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                    
                        item.deviceAlarmNum = handleAlarmNum(alarmNumInfo.getSumOfWarningNum());
                        // deviceAlarmSpec holds the important, common and tips counts at indices
                        // 0, 1 and 2.
                        item.deviceAlarmSpec[0] = handleAlarmNum(alarmNumInfo.getImportantWarningNum());
                        item.deviceAlarmSpec[1] = handleAlarmNum(alarmNumInfo.getCommonWarningNum());
                        item.deviceAlarmSpec[2] = handleAlarmNum(alarmNumInfo.getTipsWarningNum());

                        handleAlarmNumBack(item);
                    }
                }
                deviceWarningCount++;
            }
        }
        else
        {
            // Outside station mode, a non-OK reply or a reply that is not an AlarmNumInfo clears
            // deviceDatas, shows the no-alarm notice and resets to page 1 with refresh-only.
            if (obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo)obj;
                ServerRet mServerRet = alarmNumInfo.getRetCode();
                if (ServerRet.OK != mServerRet)
                {
                    if (mCustomProgressDialogManager != null)
                    {
                        mCustomProgressDialogManager.dismiss();
                    }
                    
                    Log.i("MiantainStationListActivity", "parseAlarmNumInfo: server return error.");
                    deviceDatas.clear();
                    mAlarmAdapter.setData(deviceDatas);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                    emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                    mCurrentPageNumber = 1;
                    alarmListPostDelayRefreshComplete();
                    ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                else
                {
                    // Only replies whose message has what 11 are parsed; an OK reply with a
                    // different or missing message changes nothing.
                    if (alarmNumInfo.getUserDefinedMessage() != null && alarmNumInfo.getUserDefinedMessage().what == 11)
                    {
                        // The 1 matches alarmType 1, which handlePage maps to deviceDatas under
                        // type 3.
                        parseAlarmNumInfo(alarmNumInfo, 1);
                    }
                }
                
            }
            else
            {
                
                // Any reply that is not an AlarmNumInfo is treated as a failure: the progress
                // dialog closes, a toast appears, and the screen shows the empty state.
                if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                
                deviceDatas.clear();
                mAlarmAdapter.setData(deviceDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }

    /**
     * Risk-warning counterpart of HandleDeviceNumReturn. In station mode it stores only a total in
     * riskEarlyAlarmNum; otherwise it follows the same error and dispatch paths, using alarm type
     * 5.
     */
    private void HandleRiskNumReturn(Object obj)
    {
        if(itemType == 1)
        {
            if (obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo)obj;
                // The same bound as the device counter, checked against riskEarlyWarningCount.
                if (alarmNumInfo != null && riskEarlyWarningCount < mStationInfos.size())
                {
                    if (alarmNumInfo.getRetCode() == ServerRet.OK)
                    {
                        MiantainStationList.ItemEntity item = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                    
                        item.riskEarlyAlarmNum = handleAlarmNum(alarmNumInfo.getSumOfWarningNum());
                    
                        handleAlarmNumBack(item);
                    }
                }
                // This runs for every AlarmNumInfo in station mode, including failed replies and
                // those past the station count.
                riskEarlyWarningCount++;
            }
        }
        else
        {
            if (obj instanceof AlarmNumInfo)
            {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo)obj;
                ServerRet mServerRet = alarmNumInfo.getRetCode();
                if (ServerRet.OK != mServerRet)
                {
                    if (mCustomProgressDialogManager != null)
                    {
                        mCustomProgressDialogManager.dismiss();
                    }

                    Log.i("MiantainStationListActivity", "parseAlarmNumInfo: server return error.");
                    // The error path empties deviceDatas, not riskAlarmDatas, and binds that empty
                    // list.
                    deviceDatas.clear();
                    mAlarmAdapter.setData(deviceDatas);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                    emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                    mCurrentPageNumber = 1;
                    alarmListPostDelayRefreshComplete();
                    ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                else
                {
                    if (alarmNumInfo.getUserDefinedMessage() != null && alarmNumInfo.getUserDefinedMessage().what == 11)
                    {
                        // The 5 matches alarmType 5, which handlePage maps to riskAlarmDatas.
                        parseAlarmNumInfo(alarmNumInfo, 5);
                    }
                }

            }
            else
            {

                if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                
                // As on the error path above, the unknown-reply path resets deviceDatas and shows
                // the no-alarm notice.
                deviceDatas.clear();
                mAlarmAdapter.setData(deviceDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }
    
    /**
     * Stores the counts, refreshes badge numbers on the ATeSi variant, and takes the total for the
     * current alarmLevel. It then computes pages of 50 and either shows the empty state or
     * requests the current page. Example: alarmLevel 4 with counts 70, 40 and 10 gives a total of
     * 120 and 3 pages, then calls requestAlarmInfo.
     */
    private void parseAlarmNumInfo(AlarmNumInfo alarmNumInfo, int listType)
    {
        // Kept in the field so setTitleNum builds its titles from the latest counts.
        mAlarmNumInfo = alarmNumInfo;
        //刷新告警各级别数量；
        if (SvrVarietyLocalData.getInstance().isATeSiVersion())
        {
        	int importantWarningNum = mAlarmNumInfo.getImportantWarningNum();	//重要告警数量
        	int comWarningNum = mAlarmNumInfo.getCommonWarningNum(); //次要告警
        	int tipsWarningNum = mAlarmNumInfo.getTipsWarningNum();		//提示告警
        	
        	// Integer.MIN_VALUE marks a missing count. It is zeroed before the sum, so important
        	// MIN_VALUE, common 5 and tips 3 sum to 8 instead of wrapping to a large negative
        	// number.
        	if(importantWarningNum == Integer.MIN_VALUE)
        	{
        		importantWarningNum = 0;
        	}
        	if(comWarningNum == Integer.MIN_VALUE)
        	{
        		comWarningNum = 0;
        	}
        	if(tipsWarningNum == Integer.MIN_VALUE)
        	{
        		tipsWarningNum = 0;
        	}
        	
        	int allwarningNum = importantWarningNum + comWarningNum + tipsWarningNum;
        	
            // In each level list, index 0 holds the total, then important, common and tips at
            // indexes 1 to 3. alarmTypeList index 0, 1 or 2 holds the total for list type 1, 2 or
            // 5. The lists must already hold these items, or get() throws.
            switch (listType)
            {
            	//默认告警
                case 1:
                	
                	// Capping example: a total of 150 shows "99+", while 42 shows "42".
                	alarmLevelList.get(0).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum);
                	alarmLevelList.get(1).itemNumber = (importantWarningNum > 99) ? "99+" : String.valueOf(importantWarningNum); //重要告警
                	alarmLevelList.get(2).itemNumber = (comWarningNum > 99) ? "99+" : String.valueOf(comWarningNum); 
                	alarmLevelList.get(3).itemNumber = (tipsWarningNum > 99) ? "99+" : String.valueOf(tipsWarningNum); 
                	
                	alarmTypeList.get(0).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum);
                    break;
                    
                //风险告警	
                case 5:
                	
                	alarmRiskLevelList.get(0).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum);
                	alarmRiskLevelList.get(1).itemNumber = (importantWarningNum > 99) ? "99+" : String.valueOf(importantWarningNum); //重要告警
                	alarmRiskLevelList.get(2).itemNumber = (comWarningNum > 99) ? "99+" : String.valueOf(comWarningNum); 
                	alarmRiskLevelList.get(3).itemNumber = (tipsWarningNum > 99) ? "99+" : String.valueOf(tipsWarningNum); 
                	
                	alarmTypeList.get(2).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum); 
                    break;
                    
                //限制告警	    
                case 2:
                	
                	alarmLimitLevelList.get(0).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum);
                	alarmLimitLevelList.get(1).itemNumber = (importantWarningNum > 99) ? "99+" : String.valueOf(importantWarningNum); //重要告警
                	alarmLimitLevelList.get(2).itemNumber = (comWarningNum > 99) ? "99+" : String.valueOf(comWarningNum); 
                	alarmLimitLevelList.get(3).itemNumber = (tipsWarningNum > 99) ? "99+" : String.valueOf(tipsWarningNum); 
                	
                	alarmTypeList.get(1).itemNumber = (allwarningNum > 99) ? "99+" : String.valueOf(allwarningNum); 
                    break;
                // List type 3 (inefficient) lands here, so its badges are not changed.
                default:
                    break;
            }
        	
        }
        
        // The badge-only counts of the other alarm types (requestAlarmNum()) load no list: their
        // list replies would land in the shown one, whichever arrives last.
        if (listType != alarmType) {
            return;
        }
        // Levels 1 to 3 take the single raw count. A Integer.MIN_VALUE count from these branches
        // is zeroed later, at the check after the chain.
        if (alarmLevel ==1) {
            mTotalAlarmNum = alarmNumInfo.getImportantWarningNum();
        }
        else if (alarmLevel ==2) {
        	mTotalAlarmNum = alarmNumInfo.getCommonWarningNum();
        }
        else if (alarmLevel ==3) {
        	mTotalAlarmNum = alarmNumInfo.getTipsWarningNum();
        }
        else if (alarmLevel ==4) {
        	// Level 4 means all levels: the three counts are zeroed when missing and then summed.
        	int importantWarningNum = alarmNumInfo.getImportantWarningNum();	//重要告警数量
        	int comWarningNum = alarmNumInfo.getCommonWarningNum(); //次要告警
        	int tipsWarningNum = alarmNumInfo.getTipsWarningNum();		//提示告警
        	
        	if(importantWarningNum == Integer.MIN_VALUE)
        	{
        		importantWarningNum = 0;
        	}
        	if(comWarningNum == Integer.MIN_VALUE)
        	{
        		comWarningNum = 0;
        	}
        	if(tipsWarningNum == Integer.MIN_VALUE)
        	{
        		tipsWarningNum = 0;
        	}
        	
        	mTotalAlarmNum = importantWarningNum + comWarningNum + tipsWarningNum;
        	
        }
        else {
        	// Any level outside 1 to 4 gives zero, which leads to the empty state below.
        	mTotalAlarmNum = 0;
        }
        // Catches a missing count coming from the single-level branches above.
        if(mTotalAlarmNum == Integer.MIN_VALUE)
        {
        	mTotalAlarmNum = 0;
        }
       
        //计算总页数
        mTotalPageNumber = (mTotalAlarmNum / 50);
        // Rounds the page count up. 120 gives 2 from the division plus 1 for the remainder 20, so
        // 3 pages, while exactly 100 stays at 2.
        if (0 != (mTotalAlarmNum % 50))
        {
            mTotalPageNumber++;
        }

        // With nothing to list, no request is sent. The page goes back to 1, the progress dialog
        // is closed and the refresh is finished here, because no reply will arrive to do it.
        if (0 == mTotalAlarmNum)
        {
        	mCurrentPageNumber = 1;
        	/* 无告警数据时，刷新站列表信息 */
        	emptyContainer.setVisibility(View.VISIBLE);
        	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
        	// The inefficient list (itemType 3) shows the generic no-data text instead of the
        	// no-alarm text.
        	if(itemType == 3) {
        		emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
        	} else {
        		emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
        	}
        	
        	limitDatas.clear();
        	mAlarmAdapter.setData(limitDatas);
        	if (mCustomProgressDialogManager != null)
            {
                mCustomProgressDialogManager.dismiss();
            }
        	alarmListPostDelayRefreshComplete();
            ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
        }
        else {
            emptyContainer.setVisibility(View.GONE);
        	// The current page is requested with the same list type and level. The reply is
        	// handled elsewhere through mHandler.
        	requestAlarmInfo(listType, alarmLevel);
        }
    }
    
    /**
     * Sets a label plus a count in parentheses for level type 1, 2, 3 or 4, using the counts last
     * stored in mAlarmNumInfo. Example: type 1 with 150 important alarms gives major_alarm
     * followed by "(99+)". Any other type leaves the title as an empty string.
     */
    private void setTitleNum(int type, TextView view) {
        String title = "";
        if (type == 4) {
            title = getString(R.string.all_alarm2);
        }
        else if (type == 1) {
            title = getString(R.string.major_alarm);
        }
        else if (type == 2) {
            title = getString(R.string.minor_alarm);
        }
        else if (type == 3){
            title = getString(R.string.suggestion_alarm);
        }

        int importantWarningNum = mAlarmNumInfo.getImportantWarningNum();	//重要告警数量
    	int comWarningNum = mAlarmNumInfo.getCommonWarningNum(); //次要告警
    	int tipsWarningNum = mAlarmNumInfo.getTipsWarningNum();		//提示告警
        if (type == 1) {
        	// A missing count shows as "(0)", not as the raw sentinel.
        	if(importantWarningNum == Integer.MIN_VALUE)
        	{
        		title = title + "(0)";
        	}
        	else if ( importantWarningNum > 99) {
                title = title + "(99+)";
            }
            else {
                title = title + "(" + String.valueOf(importantWarningNum) + ")";
            }
        }
        else if (type == 2) {
        	if(comWarningNum == Integer.MIN_VALUE)
        	{
        		title = title + "(0)";
        	}
        	else if ( comWarningNum > 99) {
                title = title + "(99+)";
            }
            else {
                title = title + "(" + String.valueOf(comWarningNum) + ")";
            }
        }
        else if (type == 3){
        	if(tipsWarningNum == Integer.MIN_VALUE)
        	{
        		title = title + "(0)";
        	}
        	else if ( tipsWarningNum > 99) {
                title = title + "(99+)";
            }
            else {
                title = title + "(" + String.valueOf(tipsWarningNum) + ")";
            }
        }
        	//全部告警
        	else if(type == 4){
        		int total = 0;
        		// Each missing count is zeroed before adding. Example: 60 + 30 + 20 = 110, which
        		// shows "(99+)".
        		total = (importantWarningNum == Integer.MIN_VALUE ? 0 : importantWarningNum ) 
        				+ (comWarningNum == Integer.MIN_VALUE ? 0 : comWarningNum)
        				+ (tipsWarningNum == Integer.MIN_VALUE ? 0 : tipsWarningNum);
        		if(total > 99){
        			title += "(99+)";
        		}else{
        			title = title + "(" + total + ")";
        		}
        	}

        view.setText(title);
    }
    
   /**
    * When itemType is 1, each reply carries one station's inefficient-alarm counts, written into
    * that station's entry. Otherwise the reply carries total counts for the inefficient list: an
    * error reply shows the empty state, and a successful reply tagged 11 goes to parseAlarmNumInfo
    * as list type 3.
    */
   private void HandleInefficentNumReturn(Object msg)
    {
        if (1 == itemType) {
            if (msg instanceof AlarmNumInfo) {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg;
                // The counter guard stops updates once as many replies as stations have been
                // counted.
                if (alarmNumInfo != null && inefficentWarningCount < mStationInfos.size()) {
                    ServerRet ret = alarmNumInfo.getRetCode();
                    if (ServerRet.OK == ret) { // 请求获取告警数成功
                        // 按返回消息中的站点序号更新该站的告警数量
                        MiantainStationList.ItemEntity entity = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                        entity.inefficientAlarmNum = handleAlarmNum(alarmNumInfo.getSumOfWarningNum());
                        entity.inefficientAlarmSpec[0] = handleAlarmNum(alarmNumInfo.getImportantWarningNum());
                        entity.inefficientAlarmSpec[1] = handleAlarmNum(alarmNumInfo.getCommonWarningNum());
                        entity.inefficientAlarmSpec[2] = handleAlarmNum(alarmNumInfo.getTipsWarningNum());
                        handleAlarmNumBack(entity);
                    }
                }

            }
            // Incremented for every reply in this mode, including failed or unexpected ones, so
            // the guard counts replies rather than successes.
            inefficentWarningCount++;
        }
        else {
            //解析返回数据
            if (msg instanceof AlarmNumInfo) {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg;
                ServerRet ret = alarmNumInfo.getRetCode();
                // A failed count reply ends the load: the list is cleared, the empty state is
                // shown with no_data_notice, and the page is reset to 1.
                if (ServerRet.OK != ret) {
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    Log.i("MiantainStationListActivity", "parseAlarmNumInfo: server return error.");
                    /* 无告警数据时，刷新站列表信息 */
                    deviceDatas.clear();
                    mAlarmAdapter.setData(deviceDatas);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                    emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
                    mCurrentPageNumber = 1;
                    alarmListPostDelayRefreshComplete();
                    ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                else {
                    // Only a successful reply whose message what is 11 moves on to the page
                    // request. Other successful replies leave the UI as it is.
                    if (alarmNumInfo.getUserDefinedMessage() != null && alarmNumInfo.getUserDefinedMessage().what == 11) {
                        parseAlarmNumInfo(alarmNumInfo, 3);
                    }
                }
            }
            else {
                // A reply that is not an AlarmNumInfo also ends the load. The unknownTarget toast
                // is shown as well as the empty state.
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                /* 无告警数据时，刷新站列表信息 */
                deviceDatas.clear();
                mAlarmAdapter.setData(deviceDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
        
    }
    /**
     * Mirrors HandleInefficentNumReturn for limit alarms. It writes the limit fields of a station
     * entry when itemType is 1, and otherwise passes list type 2 to parseAlarmNumInfo. Its empty
     * state uses the no_alarm text.
     */
    private void HandleLimitNumReturn(Object msg)
    {
        if (1 == itemType) {
            if (msg instanceof AlarmNumInfo) {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg;

                if (alarmNumInfo != null && limitWarningCount < mStationInfos.size()) {
                    ServerRet ret = alarmNumInfo.getRetCode();
                    if (ServerRet.OK == ret) { // 请求获取告警数成功
                        // 按返回消息中的站点序号更新该站的告警数量
                        MiantainStationList.ItemEntity entity = getItemEbtity(alarmNumInfo.getUserDefinedMessage().arg1);
                        entity.limitAlarmNum = handleAlarmNum(alarmNumInfo.getSumOfWarningNum());
                        entity.limitAlarmSpec[0] = handleAlarmNum(alarmNumInfo.getImportantWarningNum());
                        entity.limitAlarmSpec[1] = handleAlarmNum(alarmNumInfo.getCommonWarningNum());
                        entity.limitAlarmSpec[2] = handleAlarmNum(alarmNumInfo.getTipsWarningNum());
                        handleAlarmNumBack(entity);
                    }

                }
            }
            limitWarningCount++;
        }
        else {
            //解析返回数据
            if (msg instanceof AlarmNumInfo) {
                AlarmNumInfo alarmNumInfo = (AlarmNumInfo) msg;
                ServerRet ret = alarmNumInfo.getRetCode();
                // On an error reply the limit list is cleared and the empty state shows no_alarm.
                // The page resets to 1, so the next load starts from the first page.
                if (ServerRet.OK != ret) {
                    if (mCustomProgressDialogManager != null) {
                        mCustomProgressDialogManager.dismiss();
                    }
                    Log.i("MiantainStationListActivity", "parseAlarmNumInfo: server return error.");
                    /* 无告警数据时，刷新站列表信息 */
                    limitDatas.clear();
                    mAlarmAdapter.setData(limitDatas);
                    emptyContainer.setVisibility(View.VISIBLE);
                    emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                    emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                	mCurrentPageNumber = 1;
                    alarmListPostDelayRefreshComplete();
                    ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                else {
                    if (alarmNumInfo.getUserDefinedMessage() != null && alarmNumInfo.getUserDefinedMessage().what == 11) {
                        parseAlarmNumInfo(alarmNumInfo, 2);
                    }
                }
            }
            else {
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                /* 无告警数据时，刷新站列表信息 */
                limitDatas.clear();
                mAlarmAdapter.setData(limitDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
            	mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }
    /**
     * Converts a raw count to badge text. Integer.MIN_VALUE gives "0", values above 99 give "99+",
     * and any other value, negatives included, is printed as it is.
     */
    private String handleAlarmNum(int alarmNum) {
    	if(alarmNum == Integer.MIN_VALUE)
    	{
    		alarmNum = 0;
    	}
    	
    	if(alarmNum == Integer.MIN_VALUE)
    	{
    		return "0";
    	}
        else if (alarmNum > 99) {
            return "99+";
        }
        else {
            return String.valueOf(alarmNum);
        }
    }

    /**
     * 请求告警信息消息
     * 
     * @param listType
     *            ： 1： 默认告警列表 2：限制告警列表 3： 能效变差告警列表 5：风险告警列表
     */
    private void requestAlarmInfo(int listType, int alarmLevel)
    {        		
    	// The page size of 50 sent here matches the divisor parseAlarmNumInfo uses to compute
    	// mTotalPageNumber.
    	Log.d("MiantainStationListActivity",
                "requestAlarmInfo: mAlarmLevel=" + alarmLevel + ", currentPageNumber=" + mCurrentPageNumber
                        + ", mPageSize=50");
        
        Map<String, String> paramsMap = new HashMap<String, String>();
        // This address serves list types 1, 2 and 5. List type 3 uses a separate address taken
        // from LocalData.
        String xmppIp = SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.APP_ALARM_MAN);
        paramsMap.put("pageNumber", String.valueOf(mCurrentPageNumber));
        paramsMap.put("pageSize", String.valueOf(PAGE_SIZE));
        paramsMap.put("userName", LocalData.getInstance().getLoginUserName()); //用户登录名，用于权限验证及日志记录
        paramsMap.put("userName", LocalData.getInstance().getLoginUserName());
        // Level 4 is sent as an empty string, which the existing comment says means all levels.
        // Levels 1 to 3 are sent as their number.
        if(4 == alarmLevel)
        {
        	paramsMap.put("alarmLevel","");	//表示所有级别告警
        }
        else
        {
        	paramsMap.put("alarmLevel",String.valueOf(alarmLevel)); //增加关键字告警等级
        }
        // The name filter and the start-time filter are added only on the ATeSi server variant.
        if(SvrVarietyLocalData.getInstance().isATeSiVersion())
        {
        	if (!TextUtils.isEmpty(etAlarmSearch.getText().toString())){
        		paramsMap.put("name", etAlarmSearch.getText().toString());
        	}
        	//如果筛选时间大于0s，则传时间
        	if(mAlarmStartTime > 0 && type == 3)
        	{
        		paramsMap.put("startTime", String.valueOf(mAlarmStartTime));
        	}
        }
        
        if ( listType == 1)
        {
        	// When is630Node() is true, the default list adds AlarmType "2". The risk list adds
        	// "15" in the same way.
        	if(is630Node())	//630节点时按告警类型过滤
            {
            	paramsMap.put("AlarmType", "2");
            }
            // A false return means no reply will come. The dialog is closed and the empty state
            // set here, and the page is reset to 1.
            if(!alarmMgr.requestAlarmInfo(mHandler, xmppIp, paramsMap))
            {
            	if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
            	deviceDatas.clear();
            	mAlarmAdapter.setData(deviceDatas);
            	emptyContainer.setVisibility(View.VISIBLE);
            	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
            	emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
            	mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            	paramsMap.clear();
            }
        }
        else if ( listType == 2)
        {
            // Uses the same parameter map as the default list, with an extra null argument.
            if(!alarmMgr.requestLimitAlarmInfo(mHandler,xmppIp, paramsMap, null))
            {
            	if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
            	limitDatas.clear();
            	mAlarmAdapter.setData(limitDatas);
            	emptyContainer.setVisibility(View.VISIBLE);
            	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
            	emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
            	mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            	paramsMap.clear();
            }
            
        }
        else if (listType == 3)
        {
        	
        	// The inefficient request drops all shared parameters, including pageNumber, pageSize
        	// and the search filters. It uses its own keys: page, rp, alarmType and state.
        	paramsMap.clear();
            paramsMap.put("sid", "");
            paramsMap.put("page", String.valueOf(mCurrentPageNumber));
            paramsMap.put("rp", String.valueOf(PAGE_SIZE));
            paramsMap.put("alarmType", "behindAlarm");
            paramsMap.put("state", String.valueOf(0));
            // isNewVersion decides whether devNote is added to the requested field list.
            if(isNewVersion)
            {
            	paramsMap.put("fieldNameList", "happenTime,alarmState,devName,alarmName,severityId,causeId,repairSuggestion,alarmCause,stationName,stationId,devNote");
            }
            else
            {
            	paramsMap.put("fieldNameList", "happenTime,alarmState,devName,alarmName,severityId,causeId,repairSuggestion,alarmCause,stationName,stationId");
            }
            
            if(4 == alarmLevel)
            {
            	paramsMap.put("alarmLevel","");	//表示所有级别告警
            }
            else
            {
                paramsMap.put("alarmLevel",String.valueOf(alarmLevel)); //增加关键字告警等级
            }
            
            // userName is added only when the server version compares at or above the given
            // version string. If the comparison throws, the trace is printed and the request is
            // still sent without userName.
            try
            {
				if(Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(), "PV710V200R005C00SPC530") >= 0)
				{
				   paramsMap.put("userName", LocalData.getInstance().getLoginUserName());
				}
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            
            // The inefficient list is fetched from the address returned by getXmppAppKpiIp rather
            // than the alarm-management IP.
            String iotServer = LocalData.getInstance().getXmppAppKpiIp(null);
            boolean reqResult = alarmMgr.requestInefficientAlarmInfo(mHandler,iotServer, paramsMap,null);
            // The map is cleared as soon as the call returns, whether or not the request was
            // issued.
            paramsMap.clear();
            if(!reqResult)
            {
            	if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
            	inefficientDatas.clear();
            	mAlarmAdapter.setData(inefficientDatas);
            	emptyContainer.setVisibility(View.VISIBLE);
            	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            	paramsMap.clear();
            }
        	
        }
        else if (listType == 5)
        {
        	// The risk list uses the same requestAlarmInfo call as the default list and differs
        	// only in the AlarmType value added for 630 nodes.
        	if(is630Node())	//630节点时按告警类型过滤
            {
            	paramsMap.put("AlarmType", "15");
            }
            if(!alarmMgr.requestAlarmInfo(mHandler, xmppIp, paramsMap))
            {
            	if (mCustomProgressDialogManager != null)
                {
                    mCustomProgressDialogManager.dismiss();
                }
            	deviceDatas.clear();
            	mAlarmAdapter.setData(deviceDatas);
            	emptyContainer.setVisibility(View.VISIBLE);
            	emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
            	emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
            	mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
            	paramsMap.clear();
            }
        }
    }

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
                if (itemType == 2 || itemType == 3) {
                    // Moves to the next alarm page, but only when the alarm or online-diagnosis
                    // view is active.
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
                // An empty submitted query sorts mStationInfos and hands it to the adapter.
                if (TextUtils.isEmpty(searchCharacter)) {
                    Collections.sort(mStationInfos, mStationCompare);
                    List<MiantainStationList.ItemEntity> data = new ArrayList<>();
                    stationListAdapter.setDatas(mStationInfos);
                } else {
                    ContactsHelperMiantain.getInstance().parseQwertyInputSearchContacts(
                            searchCharacter);

                    searchList = ContactsHelperMiantain.getInstance().getSearchContacts();
                    // Copies power and alarm counts onto each hit with the same sid, using a
                    // nested loop over stations × hits. Every sid in searchList must be non-null,
                    // because equals is called on it.
                    for (MiantainStationList.ItemEntity station : mStationInfos) {
                        for (MiantainStationList.ItemEntity hit : searchList) {
                            if (hit.sid
                                    .equals(station.sid)) {
                                hit.perPower = station.perPower;
                                hit.deviceAlarmNum = station.deviceAlarmNum;
                                hit.limitAlarmNum = station.limitAlarmNum;
                                hit.inefficientAlarmNum = station.inefficientAlarmNum;
                                hit.requestAlarmNumCount = station.requestAlarmNumCount;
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
                    for (MiantainStationList.ItemEntity station : mStationInfos) {
                        for (MiantainStationList.ItemEntity hit : searchList) {
                            if (hit.sid
                                    .equals(station.sid)) {
                                hit.perPower = station.perPower;
                                hit.deviceAlarmNum = station.deviceAlarmNum;
                                hit.limitAlarmNum = station.limitAlarmNum;
                                hit.inefficientAlarmNum = station.inefficientAlarmNum;
                                hit.requestAlarmNumCount = station.requestAlarmNumCount;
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

    /**
     * Fills the four filter lists. In each list the first item is the only one built with true as
     * its last argument; the level, limit-level and risk-level lists reuse the same second and
     * third arguments in the same order.
     */
    private void initAlarmLevelList()
    {
        AlarmFilterPopupWindow.AlarmItem alarmItem = new AlarmFilterPopupWindow.AlarmItem("全部", "55", 4, true);
        alarmLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("严重", "25", 1, false);
        alarmLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("次要", "20", 2, false);
        alarmLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("提示", "10", 3, false);
        alarmLevelList.add(alarmItem);

        // The limit-level list is built from new objects with the same values, so state changed on
        // an item here does not show in alarmLevelList.
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("全部", "55", 4, true);
        alarmLimitLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("严重", "25", 1, false);
        alarmLimitLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("次要", "20", 2, false);
        alarmLimitLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("提示", "10", 3, false);
        alarmLimitLevelList.add(alarmItem);

        alarmItem = new AlarmFilterPopupWindow.AlarmItem("全部", "55", 4, true);
        alarmRiskLevelList.add(alarmItem);
        // Risk-level labels come from GlobalConstants, while the codes and order values match the
        // level list.
        alarmItem = new AlarmFilterPopupWindow.AlarmItem(GlobalConstants.ALARM_RISK_LEVEL_IMPORT, "25", 1, false);
        alarmRiskLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem(GlobalConstants.ALARM_RISK_LEVEL_COMMON, "20", 2, false);
        alarmRiskLevelList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem(GlobalConstants.ALARM_RISK_LEVEL_TIPS, "10", 3, false);
        alarmRiskLevelList.add(alarmItem);

        // The type list has no "all" entry; all three items share the same second argument and
        // differ only in the third (1, 2, 5).
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("异常告警", "22", 1, true);
        alarmTypeList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("越限告警", "22", 2, false);
        alarmTypeList.add(alarmItem);
        alarmItem = new AlarmFilterPopupWindow.AlarmItem("风险预警", "22", 5, false);
        alarmTypeList.add(alarmItem);
    }

    /**
     * Handles row taps on both lists. Station mode stores the station's capacity and hands its id
     * and type to setListResult. Alarm mode builds an Intent for one of two detail screens, and
     * only for AlarmmgrListActivity.AdapterEntity rows.
     */
    private void setItemClick(AdapterView<?> parent, View view, int position, long id)

    {
        if (isButtonClickable) {
            if (!expand) {
                colseButtonWithOutRefresh();
            }
            if (itemType == 1) {

                // Stops before any lookup when no plant list or station array has been loaded yet.
                if (mPlantList == null
                    || mPlantList.getStationList() == null
                    || position > mPlantList.getStationList().length) {
                    return;
                }
                hideSoftInput();
                // The row is read through the list's own adapter rather than mStationInfos, so the
                // position maps however that adapter lays rows out.
                MiantainStationList.ItemEntity mStationMsg = (MiantainStationList.ItemEntity)parent.getItemAtPosition(position);
                if (mStationMsg != null) {
                    // Installed capacity is saved as a string in LocalData before setListResult
                    // runs, so it is already stored when the result is handled.
                    LocalData.getInstance().setStationInstall(
                        String.valueOf(mStationMsg.installCapacity));
                    setListResult(mStationMsg.sid, mStationMsg.type);
                }
            }
            else if (parent == mAlarmList) { //告警详情页面
                Object item = parent.getAdapter().getItem(position);
                // Rows that are null or of another type fall through both branches and are
                // ignored.
                if (item != null
                    && (item instanceof AlarmmgrListActivity.AdapterEntity) && alarmType != 2) {
                    AlarmmgrListActivity.AdapterEntity e = (AlarmmgrListActivity.AdapterEntity)item;
                    Intent intent = new Intent(mContext, AlarmInfoActivity.class);
                    intent.putExtra("stationId", e.mStationId);
                    intent.putExtra("alarmType", alarmType);
                    // The address is the server IP that SvrVarietyLocalData holds for the
                    // alarm-management right.
                    intent.putExtra("stationIp",
                        SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN));
                    intent.putExtra("alarm_info", e);
                    intent.putExtra("warningFlag", KEY_WARNING_VALUE);
                    startActivity(intent);
                }
                else if (item != null
                        && (item instanceof AlarmmgrListActivity.AdapterEntity) && alarmType == 2) {
                    AlarmmgrListActivity.AdapterEntity e = (AlarmmgrListActivity.AdapterEntity)item;
                    Intent intent = new Intent(mContext, AlarmOverlineInfoActivity.class);
                    intent.putExtra("alarm_info", e);
                    intent.putExtra("warningFlag", KEY_WARNING_VALUE);
                    intent.putExtra("sourceType", GlobalConstants.SourceType.ts);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 请求电站列表
     */
    private void requestPlantList()
    {
        provider = PlantInfoProviderImpl.getInstance();
        HashMap<String, String> customParams = new HashMap<String, String>();
        customParams.put("userName", LocalData.getInstance().getLoginUserName());
        // A false return means nothing was sent. The dialog is dismissed, the list is emptied and
        // pull-to-refresh is ended here, because no reply will arrive to do it.
        if (!provider.requestPlantList(mHandler, mURL, null, customParams)) {
            if (mCustomProgressDialogManager != null
                && mCustomProgressDialogManager.isShowing()) {
                mCustomProgressDialogManager.dismiss();
            }
            mStationInfos.clear();
            stationListAdapter.setDatas(mStationInfos);
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Index 0 is the name cell, 1 time, 2 capacity and 3 history alarm. The selected cell gets the
     * shared blue drawable and white text, and the other cells lose their background and turn
     * blue.
     */
    private void changeBg(int index)
    {
        if (mDrawable == null) {
            // The 1dp stroke and the fill use the same blue, so the selected cell reads as one
            // solid block.
            float border = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
            mDrawable = new GradientDrawable();
            mDrawable.setStroke((int)border, Color.parseColor("#1e88e5"));
            mDrawable.setColor(Color.parseColor("#1e88e5"));
        }
        // 5dp is converted to pixels on every call; on a display with density 2.0 this gives 10.
        int radius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            5,
            getResources().getDisplayMetrics());
        
        // The corner array pairs run top-left, top-right, bottom-right, bottom-left.
        // {r,r,0,0,0,0,r,r} rounds only the left side for the leftmost cell, {0,0,r,r,r,r,0,0}
        // rounds only the right side, and all zeros is used for a middle cell.
        switch(index) {
            case 0: // 名称点击
                if (itemType == 2) { // 告警查询
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                        mDrawable.setCornerRadii(new float[] {
                        radius, radius, 0, 0, 0, 0, radius, radius});
                        mRlytStationName.setBackground(mDrawable);
                        mRlytStationPower.setBackground(null);
                        mRlytHistoryAlarm.setBackground(null);
                        mRlytStationTime.setBackground(null);
                        mTvStationName.setTextColor(getResources().getColor(R.color.common_white));
                        mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                        mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                        mTvHistoryAlarm.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    else {
                        // With only name and capacity cells in this layout, name is left-rounded
                        // and capacity, in case 2, right-rounded.
                        mDrawable.setCornerRadii(new float[] {
                        radius, radius, 0, 0, 0, 0, radius, radius});
                        mRlytStationName.setBackground(mDrawable);
                        mRlytStationPower.setBackground(null);
                        mTvStationName.setTextColor(getResources().getColor(R.color.common_white));
                        mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    
                }
                else if (itemType == 1) {
                    // In station mode only the selected column shows its sort arrow; the other two
                    // arrows are hidden.
                    if (mIvStationName.getVisibility() == View.GONE) {
                        mIvStationName.setVisibility(View.VISIBLE);
                    }
                    if (mIvStationPower.getVisibility() == View.VISIBLE) {
                        mIvStationPower.setVisibility(View.GONE);
                    }
                    if (mIvStationTime.getVisibility() == View.VISIBLE) {
                        mIvStationTime.setVisibility(View.GONE);
                    }                    
                    mDrawable.setCornerRadii(new float[] {
                    radius, radius, 0, 0, 0, 0, radius, radius});
                    mRlytStationName.setBackground(mDrawable);
                    mRlytStationPower.setBackground(null);
                    mRlytStationTime.setBackground(null);
                    mTvStationName.setTextColor(getResources().getColor(R.color.common_white));
                    mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                    mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                }
                
                break;
            case 1: // 时间点击
                if (itemType == 2) { // 告警查询
                    // Without isATeSiVersion the alarm-query layout has no time cell, so index 1
                    // changes nothing there.
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                        mDrawable.setCornerRadii(new float[] {
                        0, 0, 0, 0, 0, 0, 0, 0});
                        mRlytStationPower.setBackground(null);
                        mRlytStationName.setBackground(null);
                        mRlytStationTime.setBackground(mDrawable);
                        mRlytHistoryAlarm.setBackground(null);
                        mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                        mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                        mTvStationTime.setTextColor(getResources().getColor(R.color.common_white));
                        mTvHistoryAlarm.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    
                }
                else if (itemType == 1) {
                    if (mIvStationName.getVisibility() == View.VISIBLE) {
                        mIvStationName.setVisibility(View.GONE);
                    }
                    if (mIvStationPower.getVisibility() == View.VISIBLE) {
                        mIvStationPower.setVisibility(View.GONE);
                    }
                    if (mIvStationTime.getVisibility() == View.GONE) {
                        mIvStationTime.setVisibility(View.VISIBLE);
                    }                    
                    mDrawable.setCornerRadii(new float[] {
                    0, 0, 0, 0, 0, 0, 0, 0});
                    mRlytStationTime.setBackground(mDrawable);
                    mRlytStationName.setBackground(null);
                    mRlytStationPower.setBackground(null);
                    mTvStationTime.setTextColor(getResources()
                        .getColor(R.color.common_white));
                    mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                    mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                }
                
                break;
            case 2: // 容量点击
                if (itemType == 2) { // 告警查询
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                        // In this layout capacity sits between time and history alarm, so its
                        // corners stay square and history alarm takes the right rounding.
                        mDrawable.setCornerRadii(new float[] {
                        0, 0, 0, 0, 0, 0, 0, 0});
                        mRlytStationPower.setBackground(mDrawable);
                        mRlytStationName.setBackground(null);
                        mRlytStationTime.setBackground(null);
                        mRlytHistoryAlarm.setBackground(null);
                        mTvStationPower.setTextColor(getResources().getColor(R.color.common_white));
                        mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                        mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                        mTvHistoryAlarm.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    else {
                        mDrawable.setCornerRadii(new float[] {
                        0, 0, radius, radius, radius, radius, 0, 0});
                        mRlytStationPower.setBackground(mDrawable);
                        mRlytStationName.setBackground(null);
                        mTvStationPower.setTextColor(getResources().getColor(R.color.common_white));
                        mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                    }
                    
                }
                else if (itemType == 1) {
                    if (mIvStationName.getVisibility() == View.VISIBLE) {
                        mIvStationName.setVisibility(View.GONE);
                    }
                    if (mIvStationPower.getVisibility() == View.GONE) {
                        mIvStationPower.setVisibility(View.VISIBLE);
                    }
                    if (mIvStationTime.getVisibility() == View.VISIBLE) {
                        mIvStationTime.setVisibility(View.GONE);
                    }                    
                    // In station mode capacity is the rightmost cell, after name and time, so it
                    // is right-rounded here.
                    mDrawable.setCornerRadii(new float[] {
                    0, 0, radius, radius, radius, radius, 0, 0});
                    mRlytStationPower.setBackground(mDrawable);
                    mRlytStationTime.setBackground(null);
                    mRlytStationName.setBackground(null);
                    mTvStationPower.setTextColor(getResources().getColor(R.color.common_white));
                    mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                    mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                }
                
                break;
            // Applies whatever itemType is, and it clears all three station cells.
            case 3: // 历史告警点击
                mDrawable.setCornerRadii(new float[] {
                0, 0, radius, radius, radius, radius, 0, 0});
                mRlytStationPower.setBackground(null);
                mRlytStationName.setBackground(null);
                mRlytStationTime.setBackground(null);
                mRlytHistoryAlarm.setBackground(mDrawable);
                mTvStationPower.setTextColor(Color.parseColor("#1e88e5"));
                mTvStationName.setTextColor(Color.parseColor("#1e88e5"));
                mTvStationTime.setTextColor(Color.parseColor("#1e88e5"));
                mTvHistoryAlarm.setTextColor(getResources()
                    .getColor(R.color.common_white));
                
                break;
            default:
                break;
        }
    }

    /**
     * 更新排序后的顺序
     * @param index
     */
    private void updateSort(int index, boolean isRevert)
    {
        if (sortTypeMap == null) {
            sortTypeMap = new HashMap<Integer, PlantList.SortType>();
        }

        PlantList.SortType sortType = sortTypeMap.get(index);
        if (sortType == null) {
            /*
             * 当前无排序时，名称默认升序排列，时间和容量默认降序排列
             */
            switch (index) {
                // An index outside 0 to 2 stores nothing, leaves sortType null and matches no icon
                // case below.
                case 0:
                    sortType = PlantList.SortType.asc;
                    sortTypeMap.put(0, sortType);
                    break;
                case 1:
                    sortType = PlantList.SortType.desc;
                    sortTypeMap.put(index, sortType);
                    break;
                case 2:
                    sortType = PlantList.SortType.desc;
                    sortTypeMap.put(index, sortType);
                    break;

            }
        }
        else if (isRevert) { // 根据标志是否需要取反
            if (sortType == PlantList.SortType.asc) {
                sortType = PlantList.SortType.desc;
                sortTypeMap.put(index, sortType);
            }
            else {
                sortType = PlantList.SortType.asc;
                sortTypeMap.put(index, sortType);
            }
        }

        // Read again from the map so the new-column, flipped and unchanged paths all set the icon
        // from one value.
        sortType = sortTypeMap.get(index);
        /*
         * 根据排序类型来设置升降标志
         */
        switch (index) {
            case 0:
                mIvStationName.setImageResource(sortType == PlantList.SortType.asc ? R.drawable.icon_asc
                    : R.drawable.icon_desc);
                break;
            case 1:
                mIvStationTime.setImageResource(sortType == PlantList.SortType.asc ? R.drawable.icon_asc
                    : R.drawable.icon_desc);
                break;
            case 2:
                mIvStationPower.setImageResource(sortType == PlantList.SortType.asc ? R.drawable.icon_asc
                    : R.drawable.icon_desc);
                break;
        }
    }

    /**
     * For a running activity onResume follows this call, so the flag read here is acted on there.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        isFromChildPage = intent.getBooleanExtra("isFromChildPage",
            false);
    }

    /**
     * Every resume refreshes the button labels and the scroll position. After a return from a
     * child page it also undoes any open search: it turns pull-to-refresh back on, clears the
     * query, shows the tab, message box and back button again, and slides searchButton back. It
     * ends by resetting the unread state and reloading messages.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.umengOnResume(this);
        setAllButtonStr();
        mScrollPosition = 0;
        if (isFromChildPage) {
            // Pull-to-refresh may have been switched to NONE while searching; it is turned back on
            // so the list can be refreshed again.
            if (ptrFrameLayout.getMode() == PtrFrameLayout.Mode.NONE) {
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
            }
            mSearchView.clearFocus();
            if (!TextUtils.isEmpty(textView.getText())) {
                textView.setText("");
            }
            if (itemType == 1) {
                if (topTab.getVisibility() == View.GONE) {
                    topTab.setVisibility(View.VISIBLE);
                }
            }
            if (messageBox.getVisibility() == View.GONE) {
                messageBox.setVisibility(View.VISIBLE);
            }
            if (mBack.getVisibility() == View.INVISIBLE){
                mBack.setVisibility(View.VISIBLE);
            }
            // The scroll to the top must be checked before the next block hides cancel, or it
            // would never run.
            if (cancel.getVisibility() == View.VISIBLE) {
                mStatoinList.setSelection(0);
            }
            if (cancel.getVisibility() == View.VISIBLE) {
                cancel.setVisibility(View.GONE);
            }
            if (mSearchView.getVisibility() == View.VISIBLE) {
                // A new slide back to translationY 0 over 300 ms starts only when no earlier
                // animation is running; the search view is hidden either way.
                if (animator != null) {
                    if (!animator.isRunning()) {
                        animator = ObjectAnimator.ofFloat(searchButton,"translationY"
                            ,0);
                        animator.setDuration(300);
                        animator.start();
                    }
                }
                else {
                    animator = ObjectAnimator.ofFloat(searchButton,"translationY"
                        ,0);
                    animator.setDuration(300);
                    animator.start();
                }                    
                mSearchView.setVisibility(View.GONE);
                llStationList.setVisibility(View.VISIBLE);
            }
            // Cleared so that later resumes without a new intent skip the search reset.
            isFromChildPage = false;
        }
        // The indicator starts as no-message on each resume; the message-box request and the
        // database load that follow can change it.
        hasWaitRead = false;
        messageBox.setImageResource(R.drawable.ic_no_message);
        requestMessageBox();

        messageDatabase.loadMessagefromDB(this, mHandler,1000, 1, -10, "allStation");
    }

    /**
     * On a failed response the pull-to-refresh spinner is stopped and the adapter receives the
     * now-empty list before returning.
     */
    private void handleStationBean(PlantList mBean) {
        mStationInfos.clear();
        if (mBean.getmRetCode() != ServerRet.OK) {
            ptrFrameLayout.refreshComplete();
            stationListAdapter.setDatas(mStationInfos);
            return;
        }
        mPlantList = mBean;
        PlantList.MaintainStationBean[] mInfos = mBean.getStationList();
        // A null station array returns with the list empty and allCount still holding the previous
        // response's count.
        if (mInfos == null) {
            return;
        }
        allCount = mInfos.length;

        alarmMgr = AlarmMgrImpl.getInstance();

        String ip = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);

        String ExceptionIp = LocalData.getInstance().getXmppAppKpiIp(null);

        // Incremented for every array slot, even when addItemEntity skips a null station, so for
        // [A, null, B] the indices are 0 and 2.
        int id = 0;

        for (PlantList.MaintainStationBean station : mInfos) {
            // station type 3 is not supported by this list
            if (station.getStationType() == 3) {
                // Entities added before the type-3 station stay in mStationInfos, but
                // updateStationInfo is not called and no requests are sent.
                createExitDialog();
                return;
            }
            addItemEntity(station, id++);
        }
        updateStationInfo(type, false, true);
        // Requests go out after updateStationInfo, and each uses item.index rather than the loop
        // position, so replies still find their row if the list was reordered.
        for (int i = 0; i < mStationInfos.size(); i++) {
            MiantainStationList.ItemEntity item = mStationInfos.get(i);

            // One Message is shared by all requests for this station; arg1 is the only field set.
            Message tempMsg = new Message();
            tempMsg.arg1 = item.index;
            // The map is reused across calls: stationId first, then AlarmType "2" for a 630 node,
            // overwritten to "15" for the second count request with the extra argument 9.
            Map<String, String> paramsMap = new HashMap<>();
            String sid = item.sid;
            paramsMap.put("stationId", sid);
            if (!provider.requestPlantInfo(mHandler, mURL, paramsMap, tempMsg)) {
                Log.i("MiantainStationListActivity", "requestPlantInfo failed!");
            }
            // Alarm-count requests are sent only when an IP is configured for APP_ALARM_MAN.
            if (ip != null) {
                if (ownLicense()) {
                    if (!alarmMgr.requestLimitAlarmNum(mHandler, ip, paramsMap, tempMsg)) {
                        Log.i("MiantainStationListActivity", "requestLimitAlarmNum failed!");
                    }
                }

                if (is630Node()) {
                    paramsMap.put("AlarmType", "2");
                }
                if (!alarmMgr.requestAlarmNum(mHandler, ip, paramsMap, tempMsg)) {
                    Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                }

                if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                    if (is630Node()) {
                        paramsMap.put("AlarmType", "15");
                    }
                    if (!alarmMgr.requestAlarmNum(mHandler, ip, paramsMap, tempMsg, 9)) {
                        Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                    }
                }

            }
            // Cleared so that the inefficient-alarm request carries only sid, alarmType, state and
            // possibly userName, not stationId or AlarmType.
            paramsMap.clear();

            if (ownLicense()) {
                paramsMap.put("sid", sid);
                paramsMap.put("alarmType", "behindAlarm");
                paramsMap.put("state", String.valueOf(0));
                try {
                    // userName is added only when the server version compares at or above the
                    // given version string; if the comparison throws, the trace is printed and the
                    // request goes ahead without userName.
                    if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                            "PV710V200R005C00SPC530") >= 0) {
                        paramsMap.put("userName", LocalData.getInstance().getLoginUserName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A value of "0" counts as no KPI server; the request then reads the IP again
                // instead of reusing ExceptionIp.
                if (ExceptionIp != null && !ExceptionIp.equals("0")) {
                    if (!alarmMgr.requestInefficientAlarmNum(mHandler, LocalData.getInstance().getXmppAppKpiIp(null),
                            paramsMap, tempMsg)) {
                        Log.i("MiantainStationListActivity", "requestInefficientAlarmNum failed!");
                    }
                }
            }
        }

        // 交给通讯录 (a copy: the helper reads it on a background thread while the next answer or a
        // sort changes mStationInfos)
        ContactsHelperMiantain.getInstance().startLoadContacts(new ArrayList<>(mStationInfos));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A null station adds nothing. The entity starts with every alarm count at "0", and
     * requestAlarmNumCount is incremented once per entity.
     */
    private void addItemEntity(PlantList.MaintainStationBean station, int id) {
        if (station == null) {
            return;
        }
        MiantainStationList.ItemEntity entity = new MiantainStationList.ItemEntity();
        entity.index = id;
        entity.stationName = station.getStationName();
        entity.sid = station.getsId();
        entity.type = station.getStationType();
        // Double.MIN_VALUE is treated as a missing-data marker, so the "kWh" suffix is left off
        // when the power equals it.
        entity.todayPower = NumberFormatPresident.format(station.getTodayPower(), "###,##0.00", "")
                + (station.getTodayPower() != Double.MIN_VALUE ? "kWh" : "");
        entity.capacity = station.getInstallCapacity();
        String[] desC = Utils.handlePowerUnit3(station.getInstallCapacity());
        entity.installCapacity = desC[0] + desC[1];
        double perTime_d = -1;
        String perTime = "N/A";
        // A zero or missing capacity gives "N/A" and leaves perTime_d at -1, which avoids dividing
        // by zero.
        if (station.getInstallCapacity() == 0.0 || station.getInstallCapacity() == Double.MIN_VALUE) {
            perTime = "N/A";
        }
        else {
            // For example, todayPower 4500 and capacity 1.5 give 4500 / 1500 = 3.00, shown as
            // "3.00h".
            perTime_d = station.getTodayPower() / (station.getInstallCapacity() * 1000);
            perTime = NumberFormatPresident.numberFormat((perTime_d), "###,##0.00", "h");
        }
        entity.perTime_d = perTime_d;
        entity.perTime = perTime;
        entity.perPower = "N/A";
        entity.deviceAlarmNum = "0";
        entity.limitAlarmNum = "0";
        entity.inefficientAlarmNum = "0";
        entity.requestAlarmNumCount++;
        mStationInfos.add(entity);
    }

    /**
     * Moves all three buttons back to translationY 0 over 200 ms, but only if the last animator is
     * not running; animator2 must be non-null here.
     */
    private void collapse() {
        if (!animator2.isRunning()) {
            expand = true;

            animator2 = ObjectAnimator.ofFloat(secondButton, "translationY", 0);
            animator2.setDuration(200);
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(thirdButton, "translationY", 0);
            animator2.setDuration(200);
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(forthButton, "translationY", 0);
            animator2.setDuration(200);
            animator2.start();
        }

        // The cover height is reset to 0 even when the animation was skipped.
        ViewGroup.LayoutParams params = coverMan.getLayoutParams();
        params.height = 0;
        coverMan.setLayoutParams(params);
    }

    /**
     * Stacks the buttons above their resting place at 1, 2 and 3 times (secondButton height + 10
     * dp), staggered over 300, 400 and 600 ms with overshoot. For example, a 120 px height and 10
     * dp = 30 px give -150, -300 and -450.
     */
    private void expand() {
        if (animator2 != null && !animator2.isRunning()) {
            expand = false;

            animator2 = ObjectAnimator.ofFloat(
                    secondButton,
                    "translationY",
                    -(secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(300);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(
                    thirdButton,
                    "translationY",
                    -2 * (secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(400);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(
                    forthButton,
                    "translationY",
                    -3 * (secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(600);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();
        }
        else if (animator2 == null) {
            expand = false;

            animator2 = ObjectAnimator.ofFloat(
                    secondButton,
                    "translationY",
                    -(secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(300);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(
                    thirdButton,
                    "translationY",
                    -2 * (secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(400);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();

            animator2 = ObjectAnimator.ofFloat(
                    forthButton,
                    "translationY",
                    -3 * (secondButton.getHeight() + Utils.dp2Px(MiantainStationListNew.this, 10.0F)));
            animator2.setDuration(600);
            animator2.setInterpolator(new OvershootInterpolator(3));
            animator2.start();
        }
        // The cover fills the screen below the visible alarm rows. Row height (measured with
        // unspecified specs) plus the divider is multiplied by the last visible position, or one
        // less if that item is null. The result is then subtracted, together with 109 dp and the
        // status-bar top, from the screen height.
        if (mAlarmAdapter.getCount() != 0) {
            View listItem = mAlarmAdapter.getView(0, null, mAlarmList);
            listItem.measure(0, 0);

            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int xpms = outMetrics.heightPixels;

            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int top = frame.top;

            int all = (listItem.getMeasuredHeight() + mAlarmList.getDividerHeight())
                    * (mAlarmList.getItemAtPosition(mAlarmList.getLastVisiblePosition()) != null ? mAlarmList
                            .getLastVisiblePosition()
                            : mAlarmList.getLastVisiblePosition() - 1);
            // For example, 1920 - (202 × 4 + 327 + 72) = 713 px; a result of 0 or less collapses
            // the cover to 0.
            int height = xpms - (all + Utils.dp2Px(MiantainStationListNew.this, 109.0F) + top);

            if (height > 0) {
                ViewGroup.LayoutParams params = coverMan.getLayoutParams();
                params.height = height;
                coverMan.setLayoutParams(params);
            }
            else {
                ViewGroup.LayoutParams params = coverMan.getLayoutParams();
                params.height = 0;
                coverMan.setLayoutParams(params);
            }
        }
    }

    /**
     * Does nothing before the first expand. If collapse skipped because an animation was still
     * running, the listener attaches to that running animator, and after an expand, expand is
     * false, so the labels are left as they are.
     */
    private void colseButtonWithOutRefresh() {
        if (animator2 != null) {
            collapse();
            animator2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Labels are reset only if no expand has happened since this collapse.
                    if (expand) {
                        setAllButtonStr();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });
        }
    }//上次选择电站
    @Override
    public void onClick(View view){
        switch (view.getId()) {
            // Any type outside 0 to 3 falls through every branch, so the click shows no popup.
            case R.id.tv_alarm_filter://各个模块的告警筛选选择
                // Example: on the history tab (type 3) the popup gets all four lists, while on the
                // risk tab (type 2) it gets only alarmRiskLevelList.
                if (type == 3){
                    alarmFilterPopupWindow.showHistoryAlarmFilter(view, alarmLevelList, alarmLimitLevelList, alarmRiskLevelList, alarmTypeList);
                }else if (type == 2){
                    alarmFilterPopupWindow.showRiskAlarmFilter(view, alarmRiskLevelList);
                }else if (type == 0){
                    alarmFilterPopupWindow.showOtherAlarmFilter(view, alarmLevelList);
                }else if (type == 1){
                    alarmFilterPopupWindow.showOtherAlarmFilter(view, alarmLimitLevelList);
                }
                break;
            // Folds the open level buttons before showing the region popup, so the popup never
            // opens over them.
            case R.id.ll_station_list://地区筛选按钮
                if (!expand && !expand){
                    colseButtonWithOutRefresh();
                }
                // The popup is anchored to the list header. The chosen region comes back through
                // the OnSelectFinish callback.
                stationListPopupWindow.show(rlStationListHead);
                break;
            // A tap on the empty area only folds the level buttons and never requests data.
            case R.id.ll_empty://空白布局点击事件（收回标签）
                if (!expand){
                    colseButtonWithOutRefresh();
                }
                break;
            // One header column with two roles: it sorts by name in list mode and selects the base
            // alarm tab in alarm mode.
            case R.id.rlyt_station_name://电站列表按名称排序、单站告警全部以上
                if (itemType == 1) {
                    type = 0;
                    // preType still holds the previous sort here, so updateSort(type, true) runs
                    // only on a second click on the same column. The first switch to a column
                    // skips it. preType is updated after the refresh.
                    if (preType == 0){
                        updateSort(type, true);
                    }
                    // setSelection(0) runs after the refresh so the newly sorted list opens at its
                    // top row.
                    updateStationInfo(type, false, true);
                    preType = type;
                    mStatoinList.setSelection(0);
                }else if (itemType == 2){
                    // The ATeSi version keeps the buttons' current labels. The other version
                    // rewrites all four labels and backgrounds below.
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        // Returning here skips the request, so re-tapping the current tab does not
                        // reload alarms.
                        if (type == 0){
                            return;
                        }
                        // When false, expand means the buttons are open, so they are folded before
                        // the tab changes.
                        if (!expand){
                            collapse();
                        }
                        type = 0;
                        changeBg(type);
                        alarmType = 1;
                        alarmLevel = 4;
                        // show() and plus() are called as a pair before every alarm request made
                        // from a tab switch.
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }else {
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 0){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 0;
                        changeBg(type);
                        // The first button always shows the active level. Resetting it to "all"
                        // here matches alarmLevel 4 set below.
                        firstButton.setText(getString(R.string.all_alarm));
                        firstButton.setBackgroundResource(R.drawable.selected_button);
                        secondButton.setText(getString(R.string.suggestion_alarm2));
                        secondButton.setBackgroundResource(R.drawable.expand_item_button);
                        thirdButton.setText(getString(R.string.minor_alarm2));
                        thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                        forthButton.setVisibility(View.VISIBLE);
                        forthButton.setText(getString(R.string.major_alarm2));
                        forthButton.setBackgroundResource(R.drawable.expand_item_button);
                        alarmType = 1;
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }
                }
                break;
            // On the non-ATeSi version this column does nothing in alarm mode, because there is no
            // else branch.
            case R.id.rlyt_station_time://电站列表按时间排序、单站告警即将超限以上
                if (itemType == 1) {
                    type = 1;
                    // This follows the same rule as the name column: updateSort runs only when the
                    // time column is clicked twice in a row.
                    if (1 == preType){
                        updateSort(type, true);
                    }
                    updateStationInfo(type, false, true);
                    preType = type;
                    mStatoinList.setSelection(0);
                }else if (itemType == 2){
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()){
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 1){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 1;
                        changeBg(type);
                        // The time tab asks for alarm type 2 at level 4 (all levels).
                        alarmType = 2;
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }
                }
                break;
            // Power sort in list mode, risk alarm tab in alarm mode.
            case R.id.rlyt_station_power://电站列表按功率排序、单站告警风险告警
                if (itemType == 1) {
                    type = 2;
                    if (2 == preType){
                        updateSort(type, true);
                    }
                    // Only the power column calls changeBg in list mode. The name and time columns
                    // leave the background to other code.
                    changeBg(type);
                    // When powerCount differs from allCount, the power sort highlights but the
                    // list is not refreshed. preType is still set to 2.
                    if(powerCount == allCount) {
                        updateStationInfo(type, false, true);
                    }
                    preType = type;
                    mStatoinList.setSelection(0);
                }else if (itemType == 2){
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()){
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 2){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 2;
                        changeBg(type);
                        // On ATeSi the risk tab uses alarmType 5, while the non-ATeSi branch below
                        // uses 2 for the same tab.
                        alarmType = 5;
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }else {
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 2){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 2;
                        changeBg(type);
                        // The fourth button's background is reset before hiding it, so the button
                        // has no selected look when a later name-tab click makes it visible again.
                        forthButton.setBackgroundResource(R.drawable.expand_item_button);
                        forthButton.setVisibility(View.GONE);
                        firstButton.setText(getString(R.string.all_alarm));
                        firstButton.setBackgroundResource(R.drawable.selected_button);
                        secondButton.setText(getString(R.string.suggestion_alarm2));
                        secondButton.setBackgroundResource(R.drawable.expand_item_button);
                        thirdButton.setText(getString(R.string.minor_alarm2));
                        thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                        // Together with alarmLevel 4, this requests all risk alarms of type 2.
                        alarmType = 2;
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }
                }
                break;
            // The history tab exists only on the ATeSi version. On other versions the click is
            // ignored.
            case R.id.rlyt_history_alarm://单站告警历史告警
                if (itemType == 2) {
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion()){
                        mAlarmList.setSelection(0);
                        mCurrentPageNumber = 1;
                        isFirstButton = true;
                        whichButton = 21;
                        if (type == 3){
                            return;
                        }
                        if (!expand){
                            collapse();
                        }
                        type = 3;
                        changeBg(type);
                        // The history tab takes its alarm type from the last choice in the filter
                        // popup instead of a fixed number.
                        alarmType = alarmFilterPopupWindow.getClickAlarmType();
                        alarmLevel = 4;
                        mCustomProgressDialogManager.show();
                        mCustomProgressDialogManager.plus();
                        requestAlarmNum(alarmType, alarmLevel);
                    }
                }
                break;
            // The buttons fold before the keyboard is hidden and before back() decides where to
            // navigate.
            case R.id.alliance_backbutton:
                colseButtonWithOutRefresh();
                hideSoftInput();
                back();
                break;
            // The box icon is hidden during search, so this check ignores taps while the search
            // field is shown.
            case R.id.iv_message_box:
                if (messageBox.getVisibility()==View.VISIBLE){
                    Intent intent;
                    // A LocalData flag chooses between the two message box activities. Both get
                    // the same extra.
                    if (LocalData.getInstance().getShowNewMessagaBox()){
                        intent = new Intent(MiantainStationListNew.this,NewMessageBoxActivity.class);
                    }else {
                        intent = new Intent(MiantainStationListNew.this, MessageBoxActivity.class);
                    }
                    // The "allStation" value asks for messages across all stations, not one
                    // station id.
                    intent.putExtra("stationId", "allStation");
                    startActivity(intent);
                }
                break;
            // The cover view is a tap target that only folds the open level buttons.
            case R.id.view_cover_man:
                if (!expand){
                    //收回标签及其文字
                    colseButtonWithOutRefresh();
                }
                break;
            // The first button both toggles the button row and resets the level to "all".
            case R.id.tv_first_button://全部告警
                if (isButtonClickable) {
                    // The branch depends on expand. When it is true, the row opens: the button is
                    // locked until animator2 ends, and break leaves the switch so no request is
                    // sent.
                    if (expand){
                        isButtonClickable = false;
                        expand();
                        // The listener is added after expand() returns, so it attaches to whatever
                        // animator2 holds at that moment.
                        animator2.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                isButtonClickable = true;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        // When another level was active, opening the row shows the first button in
                        // its unselected style, and setTitleNum(4, firstButton) sets its text for
                        // level 4.
                        if (!isFirstButton) {
                            //变为隐藏
                            firstButton.setBackgroundResource(R.drawable.expand_item_button);
                            setTitleNum(4,firstButton);
                        }

                        // This break leaves the whole switch, so the collapse code below runs only
                        // when expand was false.
                        break;
                    }
                    // Closing path: the row folds, and the button stays locked until animator2
                    // finishes.
                    isButtonClickable = false;
                    collapse();
                    animator2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isButtonClickable = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // Only a change away from another level sends a request. Folding while "all"
                    // is already chosen reloads nothing. Unlike the other buttons, this request is
                    // sent without show() and plus().
                    if (!isFirstButton) {
                        whichButton = 21;
                        alarmLevel = 4;
                        firstButton.setText(getString(R.string.all_alarm));
                        requestAlarmNum(alarmType, alarmLevel);
                        firstButton.setBackgroundResource(R.drawable.selected_button);
                        secondButton.setBackgroundResource(R.drawable.expand_item_button);
                        thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                        forthButton.setBackgroundResource(R.drawable.expand_item_button);
                    }
                    // Set after the request, so the check above still saw the earlier choice.
                    isFirstButton = true;
                }
                break;
            // Buttons two to four highlight at once and fold the row. The level change and the
            // request wait for animator2's end.
            case R.id.tv_second_button://建议告警
                if (isButtonClickable) {
                    // Cleared right away so a later press on the first button knows it must
                    // restore "all".
                    isFirstButton = false;
                    secondButton.setBackgroundResource(R.drawable.selected_button);
                    firstButton.setBackgroundResource(R.drawable.expand_item_button);
                    thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                    forthButton.setBackgroundResource(R.drawable.expand_item_button);
                    // No guard on expand here: collapse() runs whatever state the row is in.
                    collapse();
                    // If animator2 ends without this listener already attached, the change below
                    // never runs.
                    animator2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener reads expand when the animation ends, so the request is
                            // sent only if the row is folded by then.
                            if (expand) {
                                mCustomProgressDialogManager.show();
                                mCustomProgressDialogManager.plus();
                                firstButton.setBackgroundResource(R.drawable.selected_button);
                                // Example: the suggestion button sets whichButton 31 and
                                // alarmLevel 3 on every tab, and the first button shows its label.
                                whichButton = 31;
                                if (type == 0) {
                                    alarmLevel = 3;
                                    firstButton.setText(getString(R.string.suggestion_alarm2));
                                } else if (type == 2) {
                                    alarmLevel = 3;
                                    firstButton.setText(getString(R.string.suggestion_alarm2));
                                } else {
                                    alarmLevel = 3;
                                    firstButton.setText(getString(R.string.suggestion_alarm2));
                                }
                                requestAlarmNum(alarmType, alarmLevel);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
                break;
            // This follows the same flow as the second button, with level 2 and whichButton 41.
            case R.id.tv_third_button://次要告警
                if (isButtonClickable) {
                    isFirstButton = false;
                    thirdButton.setBackgroundResource(R.drawable.selected_button);
                    firstButton.setBackgroundResource(R.drawable.expand_item_button);
                    secondButton.setBackgroundResource(R.drawable.expand_item_button);
                    forthButton.setBackgroundResource(R.drawable.expand_item_button);
                    collapse();
                    animator2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (expand) {
                                mCustomProgressDialogManager.show();
                                mCustomProgressDialogManager.plus();
                                firstButton.setBackgroundResource(R.drawable.selected_button);
                                // The minor level is 2 on every tab, and the first button shows
                                // the minor label.
                                whichButton = 41;
                                if (type == 0) {
                                    alarmLevel = 2;
                                    firstButton.setText(getString(R.string.minor_alarm2));
                                } else if (type == 2) {
                                    alarmLevel = 2;
                                    firstButton.setText(getString(R.string.minor_alarm2));
                                } else {
                                    alarmLevel = 2;
                                    firstButton.setText(getString(R.string.minor_alarm2));
                                }
                                requestAlarmNum(alarmType, alarmLevel);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                }
                break;
            // The major level is reachable only while the fourth button is visible, which the
            // non-ATeSi risk tab prevents by hiding it.
            case R.id.tv_forth_button://主要告警
                if (isButtonClickable) {
                    isFirstButton = false;
                    forthButton.setBackgroundResource(R.drawable.selected_button);
                    firstButton.setBackgroundResource(R.drawable.expand_item_button);
                    secondButton.setBackgroundResource(R.drawable.expand_item_button);
                    thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                    collapse();
                    animator2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (expand) {
                                mCustomProgressDialogManager.show();
                                mCustomProgressDialogManager.plus();
                                // Sets 51 with level 1. The first button is given the selected
                                // background and the major label.
                                whichButton = 51;
                                firstButton.setBackgroundResource(R.drawable.selected_button);
                                alarmLevel = 1;
                                firstButton.setText(getString(R.string.major_alarm2));
                                requestAlarmNum(alarmType, alarmLevel);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                }
                break;
            // The search button slides down out of view and the header turns into a search field.
            // Pull-to-refresh, the tabs, back and message icons are hidden until cancel.
            case R.id.tv_search_button://搜索
                //搜索按钮向下移动并消失
                if (animator != null) {
                    // A click during a running slide does not restart the animation. The view
                    // changes below still run.
                    if (!animator.isRunning()) {
                        // The slide distance is the button height plus dp2Px(this, 15). For
                        // example, a 40 px button with dp2Px returning 30 moves 70 px down.
                        animator = ObjectAnimator.ofFloat(searchButton, "translationY", searchButton.getHeight()+Utils.dp2Px(this,15));
                        animator.setDuration(300);
                        animator.start();
                    }
                } else {
                    animator = ObjectAnimator.ofFloat(searchButton, "translationY", searchButton.getHeight()+Utils.dp2Px(this,15));
                    animator.setDuration(300);
                    animator.start();
                }
                //变为搜索框
                mSearchView.setVisibility(View.VISIBLE);
                mSearchView.requestFocus();
                mSearchView.setFocusable(true);
                mSearchView.setFocusableInTouchMode(true);
                showSoftInput();

                // The region selector is hidden so the header has room for the search field.
                llStationList.setVisibility(View.GONE);

                mBack.setVisibility(View.INVISIBLE);
                // Mode NONE stops pull-to-refresh while searching. Cancel switches it back to
                // REFRESH.
                ptrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
                topTab.setVisibility(View.GONE);
                messageBox.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                mStatoinList.setSelection(0);
                break;
            // Cancel undoes the search layout in reverse order and brings the search button back.
            case R.id.tv_cancel://搜索取消按钮
                // The visibility check ignores the click unless search mode is on.
                if (cancel.getVisibility() == View.VISIBLE) {
                    //搜索框及取消按钮消失，动画展示其它控件同时搜索按钮重新弹回
                    mSearchView.clearFocus();
                    // The text is cleared only when something was typed.
                    if (!TextUtils.isEmpty(textView.getText())){
                        textView.setText("");
                    }
                    // The list is emptied in place. The adapter is notified below so the full list
                    // shows again.
                    if (searchList != null && searchList.size() > 0) {
                        searchList.clear();
                    }

                    // Moves the button back to translationY 0 unless a slide is still running. In
                    // that case the button keeps its current offset.
                    if (animator != null) {
                        if (!animator.isRunning()) {
                            // A target of 0 returns the button to its layout position, whatever
                            // distance the search slide used.
                            animator = ObjectAnimator.ofFloat(searchButton, "translationY", 0);
                            animator.setDuration(300);
                            animator.start();
                        }
                    } else {
                        animator = ObjectAnimator.ofFloat(searchButton, "translationY", 0);
                        animator.setDuration(300);
                        animator.start();
                    }
                    // The mode is restored only if search turned it off, so a mode set elsewhere
                    // is left as it is.
                    if (ptrFrameLayout.getMode() == PtrFrameLayout.Mode.NONE) {
                        ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                    }
                    mSearchView.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    mBack.setVisibility(View.VISIBLE);
                    messageBox.setVisibility(View.VISIBLE);
                    // The tab row is shown again in both list and alarm mode.
                    topTab.setVisibility(View.VISIBLE);

                    llStationList.setVisibility(View.VISIBLE);
                    // The adapter is notified after the search list is cleared, so the list
                    // redraws from the current data.
                    stationListAdapter.notifyDataSetChanged();
                    mStatoinList.setSelection(0);
                }
                break;
        }
    }
    /**
     * Leaves the screen one of two ways, chosen by a LocalData flag: stop services and finish, or
     * open SwitchOverActivity with the plant list and a station id.
     */
    private void back() {
        // In the maintain-center flow the message and push services are stopped before the screen
        // finishes.
        if(LocalData.getInstance().getJoinMaintainCenter()){
            stopOverView(mContext);
            finish();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // When mPlantList or its station array is null, the size sent is 0 instead of
            // throwing.
            bundle.putInt("stationListSize", mPlantList != null && mPlantList.getStationList() != null ? mPlantList.getStationList().length : 0);
            bundle.putSerializable("stationList", mPlantList);
            bundle.putString("OPERATION_IP", SvrVarietyLocalData.getInstance().getCenterIP());
            bundle.putBoolean("isOverViewCome", false);

            // A stored station id is written back unchanged. Only when none is stored does the
            // first listed station become the current one.
            LastPosition = LocalData.getInstance().getStationId();
            if(LastPosition != null){
                LocalData.getInstance().setStationId(LastPosition);
            } else {
                // The "type" extra is added only when the station comes from the list. With a
                // stored id the bundle has no type.
                if (mStationInfos != null && !mStationInfos.isEmpty()) {
                    LocalData.getInstance().setStationId(mStationInfos.get(0).sid);
                    bundle.putInt("type", mStationInfos.get(0).type);
                } else {
                    // With no station to open, the screen finishes and nothing else is started.
                    finish();
                    return;
                }
            }
            // Read after the branch above, so it carries the stored id or the first station's sid.
            bundle.putString("OPERATION_ID", LocalData.getInstance().getStationId());
            intent.putExtras(bundle);
            intent.setClass(MiantainStationListNew.this, SwitchOverActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Both branches stop the same MessageService and PushService. The Activity type only decides
     * whether either branch runs.
     */
    private void stopOverView(Context context) {
        // The context must be an Activity, otherwise this cast throws ClassCastException before
        // any service is stopped.
        Activity activity = (Activity) context;
        // For any other Activity type neither branch runs and no service is stopped.
        if (activity instanceof MaintainCenterActivity) {
            Intent intent = new Intent(mContext, MessageService.class);
            mContext.stopService(intent);
            Intent pushService = new Intent(mContext, PushService.class);
            mContext.stopService(pushService);
        } else if (activity instanceof MiantainStationListNew) {
            Intent intent = new Intent(mContext, MessageService.class);
            mContext.stopService(intent);
            Intent pushService = new Intent(mContext, PushService.class);
            mContext.stopService(pushService);
        }
    }

    /**
     * Optionally re-sorts the plant list, refreshes the header backgrounds, and pushes the list to
     * the adapter. When an adapter exists, the pull-to-refresh header is finished only if
     * notifyData is true. Without an adapter it is always finished, so the spinner cannot hang.
     * Example: updateStationInfo(2, false, true) sorts by column 2 and updates the rows but leaves
     * a running refresh open.
     */
    private void updateStationInfo(int type, boolean notifyData, boolean sortData) {
        if (sortData) {
            mStationCompare.setType(type, sortTypeMap != null ? sortTypeMap.get(type) : null);
            // Sorting reorders the shared list itself; getItemEbtity still finds rows afterwards
            // because it matches the index field rather than the position.
            Collections.sort(mStationInfos, mStationCompare);
        }
        changeBg(type);
        if (stationListAdapter != null) {
            if (notifyData) {
                ptrFrameLayout.refreshComplete();
            }
            stationListAdapter.setDatas(mStationInfos);
        } else {
            ptrFrameLayout.refreshComplete();
        }
    }

    /**
     * Opens SwitchOverActivity for one station, passing the whole PlantList, the server address
     * and the period type. stationListSize is added only when the station array is non-null, so
     * the receiver must handle its absence.
     */
    private void setListResult(String stationId, int typePeroid) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("stationList", mPlantList);
        if (mPlantList.getStationList() != null) {
            intent.putExtra("stationListSize", mPlantList.getStationList().length);
        }
        // Stored before the next line reads it back, so OPERATION_ID carries the id as LocalData
        // now holds it.
        LocalData.getInstance().setStationId(stationId);
        bundle.putString("OPERATION_ID", LocalData.getInstance().getStationId());
        bundle.putString("OPERATION_IP", SvrVarietyLocalData.getInstance().getCenterIP());

        bundle.putBoolean("isOverViewCome", false);
        bundle.putInt("type", typePeroid);
        intent.putExtras(bundle);
        intent.setClass(this, SwitchOverActivity.class);
        startActivity(intent);
    }

    /**
     * Linear scan for the row whose index field equals the argument. It returns null for a null or
     * empty list or when nothing matches, and the first match wins if indexes repeat. Callers must
     * null-check the result.
     */
    private MiantainStationList.ItemEntity getItemEbtity(int index) {
        MiantainStationList.ItemEntity entity = null;
        if (mStationInfos != null && mStationInfos.size() > 0) {
            for (MiantainStationList.ItemEntity itemEntity : mStationInfos) {
                if (itemEntity != null && index == itemEntity.index) {
                    entity = itemEntity;
                    break;
                }
            }
        }
        return entity;
    }

    /**
     * Clears every warning counter so a fresh plant request starts counting from zero instead of
     * adding to earlier responses.
     */
    private void resetWarningCount() {
        powerCount = 0;
        deviceWarningCount = 0;
        riskEarlyWarningCount = 0;
        limitWarningCount = 0;
        inefficentWarningCount = 0;
        allCount = 0;
    }

    /**
     * Popup callback; it closes the popup, shows the chosen name, hides the alarm search box, and
     * rebuilds the screen for the chosen view. The standard alarm-summary branch, the plant view
     * and the online-diagnosis view do not show the search box again.
     */
    @Override
    public void selectItem(String name, int itemType) {
        this.itemType = itemType;
        if (stationListPopupWindow != null && stationListPopupWindow.isShowing()) {
            stationListPopupWindow.dissmiss();
        }
        tvStationList.setText(name);
        if (etAlarmSearch.getVisibility() == View.VISIBLE) {
            etAlarmSearch.setVisibility(View.GONE);
        }
        switch (itemType) {

        case 1: // 电站
            // The plant view scrolls to the top, shows the sort arrows and search, and hides the
            // alarm filter container. It clears the search contacts so they are rebuilt from the
            // new plant response.
            mStatoinList.setSelection(0);
            mScrollPosition = 0;
            if (topTab.getVisibility() == View.GONE) {
                topTab.setVisibility(View.VISIBLE);
            }
            type = 0;
            changeBg(0);
            mIvStationName.setVisibility(View.VISIBLE);
            mIvStationPower.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            // The dialog is shown and plus() is called before every request in this method; the
            // failure paths of requestAlarmNum are where it gets dismissed.
            mCustomProgressDialogManager.show();
            mCustomProgressDialogManager.plus();
            resetWarningCount();
            ContactsHelperMiantain.getInstance().clearContacts();
            requestPlantList();
            tvStationList.setText(R.string.plant_lists);
            mTvStationName.setText(getText(R.string.power_station_name));
            mTvStationTime.setText(getText(R.string.equivalent_utilization_hours));
            mTvStationPower.setText(getText(R.string.single_megawatt));
            mRlytStationTime.setVisibility(View.VISIBLE);
            mRlytHistoryAlarm.setVisibility(View.GONE);
            tvAlarmFilter.setVisibility(View.GONE);
            ruleView.setVisibility(View.VISIBLE);
            mStatoinList.setVisibility(View.VISIBLE);
            mAlarmList.setVisibility(View.GONE);
            ptrFrameLayout.setVisibility(View.VISIBLE);
            ptrFrameLayoutAlarm.setVisibility(View.GONE);
            break;
        case 2: {  // 预警汇总
            // The alarm summary has two layouts chosen by isATeSiVersion: a tabbed container here,
            // and a search box with a three-column count header in the other branch.
            if (!SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                mAlarmList.setSelection(0);
                mCurrentPageNumber = 1;
                mScrollPosition = 0;
                isFirstButton = true;
                whichButton = 21;
                alarmType = 1;
                alarmLevel = 4;
                if (topTab.getVisibility() == View.GONE) {
                    topTab.setVisibility(View.VISIBLE);
                }
                // The condition reduces to "not both licence and over-limit permission", so on
                // newer servers the tab bar stays only when both are held; on old servers the
                // licence alone decides.
                if (!isOldServerVersion()) {
                    //top_tab根据相关权限是否隐藏
                    if (!ownLicense() || ownLicense() && !ownAlarmOverlimit()) {
                        topTab.setVisibility(View.GONE);
                    }
                }
                else {
                    //top_tab根据相关权限是否隐藏
                    if (!ownLicense()) {
                        topTab.setVisibility(View.GONE);
                    }
                }
                type = 0;
                changeBg(0);
                // A new slide animation is created only when none is running, so re-selecting does
                // not cut an ongoing slide short; moving to 0 dp puts the container back at its
                // resting offset.
                if (animator != null) {
                    if (!animator.isRunning()) {
                        animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                        animator.setDuration(300).start();
                    }
                } else {
                    animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                    animator.setDuration(300).start();
                }
                // The first tab is marked selected and the other three plain, matching the reset
                // of isFirstButton, whichButton and alarmLevel above.
                firstButton.setText(getString(R.string.all_alarm));
                firstButton.setBackgroundResource(R.drawable.selected_button);
                secondButton.setText(getString(R.string.suggestion_alarm2));
                secondButton.setBackgroundResource(R.drawable.expand_item_button);
                thirdButton.setText(getString(R.string.minor_alarm2));
                thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                forthButton.setVisibility(View.VISIBLE);
                forthButton.setText(getString(R.string.major_alarm2));
                forthButton.setBackgroundResource(R.drawable.expand_item_button);
                mIvStationName.setVisibility(View.GONE);
                mIvStationPower.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                // 发送请求
                mCustomProgressDialogManager.show();
                mCustomProgressDialogManager.plus();
                // Loads the device alarm list (alarmType 1) with the level just reset.
                requestAlarmNum(alarmType, alarmLevel);
                tvStationList.setText(R.string.alarm_summary);
                mTvStationName.setText(getText(R.string.equipment_alarm));
                // On 630 nodes the first column is relabelled, mirroring the AlarmType filter that
                // requestAlarmNum adds for such nodes.
                if (is630Node()) {
                    mTvStationName.setText(getResources().getString(R.string.abnormal_alarm));
                }
                mTvStationPower.setText(getText(R.string.threshold_crossing_alert));
                mRlytStationTime.setVisibility(View.GONE);
                mRlytHistoryAlarm.setVisibility(View.GONE);
                tvAlarmFilter.setVisibility(View.GONE);
                ruleView.setVisibility(View.GONE);
                mStatoinList.setVisibility(View.GONE);
                mAlarmList.setVisibility(View.VISIBLE);
                ptrFrameLayout.setVisibility(View.GONE);
                ptrFrameLayoutAlarm.setVisibility(View.VISIBLE);
            } else { // ATeSi版本
                mAlarmList.setSelection(0);
                mCurrentPageNumber = 1;
                mScrollPosition = 0;
                isFirstButton = true;
                whichButton = 21;
                alarmType = 1;
                alarmLevel = 4;
                if (topTab.getVisibility() == View.GONE) {
                    topTab.setVisibility(View.VISIBLE);
                }
                if (etAlarmSearch.getVisibility() == View.GONE) {
                    etAlarmSearch.setVisibility(View.VISIBLE);
                }
                // Here the tab bar also survives with only the risk permission. It is hidden only
                // when risk permission is missing and the licence/over-limit pair is incomplete.
                if (!ownAlarmRisk() && (!ownLicense() || ownLicense() && !ownAlarmOverlimit())) {
                    topTab.setVisibility(View.GONE);
                }
                type = 0;
                changeBg(0);
                if (animator != null) {
                    if (!animator.isRunning()) {
                        animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                        animator.setDuration(300).start();
                    }
                } else {
                    animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                    animator.setDuration(300).start();
                }
                firstButton.setText(getString(R.string.all_alarm));
                firstButton.setBackgroundResource(R.drawable.selected_button);
                secondButton.setText(getString(R.string.suggestion_alarm2));
                secondButton.setBackgroundResource(R.drawable.expand_item_button);
                thirdButton.setText(getString(R.string.minor_alarm2));
                thirdButton.setBackgroundResource(R.drawable.expand_item_button);
                forthButton.setVisibility(View.VISIBLE);
                forthButton.setText(getString(R.string.major_alarm2));
                forthButton.setBackgroundResource(R.drawable.expand_item_button);
                mIvStationName.setVisibility(View.GONE);
                mIvStationPower.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                // Unlike the other branch, the tab container stays hidden; filtering comes from
                // the search box and the filter label instead.
                container.setVisibility(View.GONE);
                mCustomProgressDialogManager.show();
                mCustomProgressDialogManager.plus();
                // Two loads are started: the device alarm list, then the count-only requests that
                // feed the device, over-limit and risk columns labelled below.
                requestAlarmNum(alarmType, alarmLevel);
                requestAlarmNum();
                tvStationList.setText(R.string.alarm_summary);
                mTvStationName.setText(getText(R.string.equipment_alarm));
                if (is630Node()) {
                    mTvStationName.setText(getResources().getString(R.string.abnormal_alarm));
                }
                mTvStationTime.setText(getText(R.string.threshold_crossing_alert));
                mTvStationPower.setText(R.string.risk_early_alarm);
                mRlytHistoryAlarm.setVisibility(View.VISIBLE);
                tvAlarmFilter.setVisibility(View.VISIBLE);
                ruleView.setVisibility(View.VISIBLE);
                mStatoinList.setVisibility(View.GONE);
                mAlarmList.setVisibility(View.VISIBLE);
                ptrFrameLayout.setVisibility(View.GONE);
                ptrFrameLayoutAlarm.setVisibility(View.VISIBLE);
            }
        }
        break;
        // 在线诊断
        case 3: {
            mAlarmList.setSelection(0);
            mCurrentPageNumber = 1;
            mScrollPosition = 0;
            isFirstButton = true;
            type = 1;
            whichButton = 21;
            alarmType = 3;
            alarmLevel = 4;
            if (animator != null) {
                if (!animator.isRunning()) {
                    animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                    animator.setDuration(300).start();
                }
            } else {
                animator = ObjectAnimator.ofFloat(container, "translationY", Utils.dp2Px(this, 0.0F));
                animator.setDuration(300).start();
            }
            firstButton.setText(getString(R.string.all_alarm));
            firstButton.setBackgroundResource(R.drawable.selected_button);
            secondButton.setText(getString(R.string.suggestion_alarm2));
            secondButton.setBackgroundResource(R.drawable.expand_item_button);
            thirdButton.setText(getString(R.string.minor_alarm2));
            thirdButton.setBackgroundResource(R.drawable.expand_item_button);
            forthButton.setVisibility(View.VISIBLE);
            forthButton.setText(getString(R.string.major_alarm2));
            forthButton.setBackgroundResource(R.drawable.expand_item_button);
            searchButton.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // 发送请求
            mCustomProgressDialogManager.show();
            mCustomProgressDialogManager.plus();
            requestAlarmNum(alarmType, alarmLevel);
            tvStationList.setText(R.string.online_diagnostic);
            mStatoinList.setVisibility(View.GONE);
            mAlarmList.setVisibility(View.VISIBLE);
            ptrFrameLayout.setVisibility(View.GONE);
            ptrFrameLayoutAlarm.setVisibility(View.VISIBLE);
            // The tab bar is always hidden in this view, whatever the earlier steps set.
            topTab.setVisibility(View.GONE);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Sends one alarm request for the given category and keeps its parameters in the fields for
     * later paging. The map starts with userName, and the reply arrives on mHandler as what 11. If
     * the manager refuses to send, the category's list is emptied and the empty notice is shown.
     * The page then resets to 1 and pull-up loading is disabled. Example: alarmType 2 failing
     * leaves limitDatas empty with the no-alarm text.
     */
    private void requestAlarmNum(int alarmType, int alarmLevel) {
        mTotalAlarmNum = 0;
        mTotalPageNumber = 0;
        this.alarmType = alarmType;
        this.alarmLevel = alarmLevel;
        Map<String, String> map = new HashMap<String, String>();
        String strUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        map.put("userName", LocalData.getInstance().getLoginUserName());
        Message msg = new Message();

        msg.what = 11;
        if (alarmMgr == null) {
            alarmMgr = AlarmMgrImpl.getInstance();
        }
        if (this.alarmType == 1) {
            //请求设备预警
            if (is630Node()) {
                map.put("AlarmType", "2");
            }
            boolean isSucess = alarmMgr.requestAlarmNum(mHandler, strUrl, map, msg);
            if (!isSucess) {
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                deviceDatas.clear();
                mAlarmAdapter.setData(deviceDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                // Mode.REFRESH allows only pull-down, so an empty list offers no load-more.
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                map.clear();
            }
        } else if (this.alarmType == 2) {
            //请求越限预警
            boolean isSucess = alarmMgr.requestLimitAlarmNum(mHandler, strUrl, map, msg);
            if (!isSucess) {
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                limitDatas.clear();
                mAlarmAdapter.setData(limitDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                map.clear();
            }
        } else if (this.alarmType == 3) {

            // The inefficient request drops the shared map contents and sends its own fixed
            // parameters to the KPI address instead of strUrl.
            map.clear();
            map.put("sid", "");
            map.put("alarmType", "behindAlarm");
            map.put("state", String.valueOf(0));
            try {
                // userName is added only when the server version compares at or above the fixed
                // version string. If the comparison throws, the trace is printed and the request
                // goes out without userName.
                if (Utils.versionCompareNew(SvrVarietyLocalData.getInstance().getVersion(),
                        "PV710V200R005C00SPC530") >= 0) {
                    map.put("userName", LocalData.getInstance().getLoginUserName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isSucess =
                alarmMgr.requestInefficientAlarmNum(mHandler, LocalData.getInstance().getXmppAppKpiIp(null), map, msg);
            map.clear();
            if (!isSucess) {
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                inefficientDatas.clear();
                mAlarmAdapter.setData(inefficientDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                // The inefficient view uses the generic no-data text rather than the no-alarm text
                // of the other categories.
                emptyNoticeText.setText(getResources().getString(R.string.no_data_notice));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                map.clear();
            }
        } else if (this.alarmType == 5) {
            //风险预警
            if (is630Node()) {
                map.put("AlarmType", "15");
            }
            boolean isSucess = alarmMgr.requestAlarmNum(mHandler, strUrl, map, msg, 9);
            if (!isSucess) {
                if (mCustomProgressDialogManager != null) {
                    mCustomProgressDialogManager.dismiss();
                }
                deviceDatas.clear();
                mAlarmAdapter.setData(deviceDatas);
                emptyContainer.setVisibility(View.VISIBLE);
                emptyNoticeImage.setImageResource(R.drawable.ic_lv_empty_tips);
                emptyNoticeText.setText(getResources().getString(R.string.no_alarm));
                mCurrentPageNumber = 1;
                alarmListPostDelayRefreshComplete();
                ptrFrameLayoutAlarm.setMode(PtrFrameLayout.Mode.REFRESH);
                Log.i("MiantainStationListActivity", "requestAlarmNum failed!");
                map.clear();
            }
        }

    }

    /***
     * 请求预警数量
     */
    private void requestAlarmNum() {
        Map<String, String> map = new HashMap<String, String>();
        String strUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        map.put("userName", LocalData.getInstance().getLoginUserName());
        Message msg = new Message();
        msg.what = 11;
        //请求设备预警
        if (is630Node()) {
            map.put("AlarmType", "2");
        }
        alarmMgr.requestAlarmNum(mHandler, strUrl, map, msg);
        //请求越限预警
        alarmMgr.requestLimitAlarmNum(mHandler, strUrl, map, msg);
        //请求风险预警
        if (is630Node()) {
            map.put("AlarmType", "15");
        }
        alarmMgr.requestAlarmNum(mHandler, strUrl, map, msg, 9);
    }


    @Override
    protected void onPause() {
        // The framework pause runs first, then the analytics pause hook.
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is sent to back() and reported as unhandled by returning false; all other keys get
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                return false;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Requests the first page of up to 100 messages, then a page of up to 50 fault tickets for the
     * current user; both results return through mHandler. A refused message request is only
     * logged, and the ticket request is still sent.
     */
    private void requestMessageBox() {
        msgNum = 0;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userName", LocalData.getInstance().getLoginUserName());
        map.put("page", "1");
        map.put("pageSize", "100");
        MessageDatabase messageDatabase = MessageDatabase.getInstance();

        // In the new message box mode, only unread messages of any type from the last three days
        // are asked for. Otherwise the filter starts at the database's last update time.
        if (LocalData.getInstance().getShowNewMessagaBox()) {
            map.put("msgType", "");
            map.put("isRead", "0");
            map.put("lastDate", getThreeDayAgo());
        } else {
            // An empty stored update time means no earlier sync, so the three-day window is used
            // instead.
            if ("".equals(messageDatabase.getUpdateTime())) {
                map.put("lastDate", getThreeDayAgo());
            } else {
                map.put("lastDate", messageDatabase.getUpdateTime());
            }
        }
        Elec2TypeTicketMgrImpl mgr = Elec2TypeTicketMgrImpl.getInstance();
        // Both requests go to the address built from the KPI key, parsed once here.
        String strUrl = com.altania.wapp.ui.common.Utils.parseUrl(
                LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        boolean isSuccess = mgr.getMessageScanInfo(mHandler, strUrl, map);
        if (!isSuccess) {
            Log.i("MiantainStationListActivity", "getMessageScanInfo request failed!");
        }
        Elec2TypeTicketMgrImpl mManager = Elec2TypeTicketMgrImpl.getInstance();
        // The ticket request always asks for the first page, with a fixed size of 50 and the
        // configured language.
        Elec2TypeTicketTodoReq req =
            new Elec2TypeTicketTodoReq(LocalData.getInstance().getLoginUserName(), null, null, 1, 50,
                "fault", Utils.getConfigLanguge(this));
        mManager.getElec2TypeTicketTodoObjList(mHandler, strUrl, req, null);


    }

    /**
     * Takes the current time in the default time zone, steps the calendar back three days, and
     * formats it as year-month-day hour:minute:second on a 24-hour clock. The date fields carry
     * correctly, so three days before the 2nd of a month lands in the previous month.
     */
    private String getThreeDayAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        Date date = calendar.getTime(); // 上三天日期
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Posts to the list view's message queue instead of calling refreshComplete at once, so the
     * header closes on the UI thread 200 ms later, after the current frame and any pending list
     * update.
     */
    private void alarmListPostDelayRefreshComplete() {
        mAlarmList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新完毕
                ptrFrameLayoutAlarm.refreshComplete();
            }
        }, 200);
    }

    /**
     * Extends the base adapter with risk-alarm views and a different set of rules for which alarm
     * sections a row shows. The ViewHolder it names is the one inherited from StationAdapter.
     */
    private class StationAdapterNew extends StationAdapter {
        private StationAdapterNew(List<MiantainStationList.ItemEntity> customEntities) {
            super(customEntities);
        }

        /**
         * Reuses a recycled row when possible. Because a recycled row keeps the visibility it had
         * for an earlier station, every branch below first sets the alarm parts to GONE and then
         * turns back on only what applies.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MiantainStationListNew.StationAdapterNew.ViewHolder holder = null;

            if (null == convertView) {
                holder = new MiantainStationListNew.StationAdapterNew.ViewHolder();
                View view;
                // Layout choice is by suffix: a configured language ending in "en" or "ja" gets
                // its own row layout, and any other value, such as "zh", falls through to the
                // default.
                String configLanguge = Utils.getConfigLanguge(mContext);
                if (configLanguge.endsWith("en")) {
                    // Inflating with a null parent and attachToRoot false returns a detached row;
                    // the ListView attaches it after getView returns.
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item_en, null, false);
                } else if (configLanguge.endsWith("ja")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item_ja, null, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item, null, false);
                }
                holder.num = (TextView) view.findViewById(R.id.num);
                holder.stationName = (TextView) view.findViewById(R.id.station_name);
                holder.capacity = (TextView) view.findViewById(R.id.capacity);
                holder.todayPower = (TextView) view.findViewById(R.id.day_power);
                holder.perPower = (TextView) view.findViewById(R.id.power_efficiency);
                holder.perTime = (TextView) view.findViewById(R.id.time_efficiency);
                holder.deviceAlarmNum = (TextView) view.findViewById(R.id.tv_device_alarm_num);
                holder.deviceAlarmName = (TextView) view.findViewById(R.id.tv_device_alarm);
                holder.limitAlarmNum = (TextView) view.findViewById(R.id.tv_limit_alarm_num);
                holder.limitAlarmName = (TextView) view.findViewById(R.id.tv_limit_alarm);
                holder.inefficientAlarmNum = (TextView) view.findViewById(R.id.tv_inefficient_alarm_num);
                holder.inefficientAlarmName = (TextView) view.findViewById(R.id.tv_inefficient_alarm);
                holder.warningContainer = (LinearLayout) view.findViewById(R.id.warning_container);
                holder.mProgressBar = (ProgressBar) view.findViewById(R.id.pb_alarm_num_cover);
                holder.deviceAlarmPart = (LinearLayout) view.findViewById(R.id.tv_device_alarm_part);
                holder.limitAlarmPart = (LinearLayout) view.findViewById(R.id.tv_limit_alarm_part);
                holder.inefficientPart = (LinearLayout) view.findViewById(R.id.tv_inefficient_alarm_part);
                // Only this adapter looks up the three risk views; in rows built by the base
                // adapter they stay null and are never touched.
                holder.riskAlarmPart = (LinearLayout) view.findViewById(R.id.tv_risk_early_alarm_part);
                holder.riskAlarmName = (TextView) view.findViewById(R.id.tv_risk_alarm_name);
                holder.riskAlarmNum = (TextView) view.findViewById(R.id.tv_risk_alarm_num);

                // The holder travels as the view's tag so a recycled convertView skips all
                // findViewById calls.
                convertView = view;
                convertView.setTag(holder);
            } else {
                holder = (MiantainStationListNew.StationAdapterNew.ViewHolder) convertView.getTag();
            }

            MiantainStationList.ItemEntity item = itemEntities.get(position);
            // The row number is one-based, so position 0 shows "1".
            holder.num.setText(String.valueOf(position + 1));
            holder.stationName.setText(item.stationName);
            holder.capacity.setText(item.installCapacity);
            holder.todayPower.setText(item.todayPower);
            holder.perPower.setText(item.perPower);
            holder.perTime.setText(item.perTime);
            // On this server variety, with an alarm address present: a license plus an over-limit
            // or analysis address shows device counts and those sections. Example: licensed,
            // over-limit address set, analysis address empty gives device and limit parts,
            // inefficient part stays GONE, risk part shown.
            if (SvrVarietyLocalData.getInstance().isATeSiVersion()) {
                // ast系统
                if (ownAlarmMan()) {
                    holder.warningContainer.setVisibility(View.VISIBLE);
                    holder.deviceAlarmPart.setVisibility(View.GONE);
                    holder.limitAlarmPart.setVisibility(View.GONE);
                    holder.inefficientPart.setVisibility(View.GONE);
                    // ownAlarmRisk always returns true, so in this block the risk part and device
                    // part are shown whenever the else branch is taken.
                    if (!ownLicense() && !ownAlarmRisk()) {
                        showOnlyEquipmentAlarm(holder, item);
                    } else if (!ownAlarmOverlimit() && !ownAlarmAnalysis() && !ownAlarmRisk()) {
                        showOnlyEquipmentAlarm(holder, item);
                    } else {
                        holder.deviceAlarmPart.setVisibility(View.VISIBLE);
                        // On a 630 node the device section is relabelled; otherwise the label
                        // keeps whatever text the row already has.
                        if (is630Node()) {
                            holder.deviceAlarmName.setText(getResources().getString(R.string.abnormal_alarm));
                        }
                        holder.deviceAlarmNum.setText(item.deviceAlarmNum);
                        if (ownLicense() && ownAlarmOverlimit()) {
                            holder.limitAlarmPart.setVisibility(View.VISIBLE);
                            holder.limitAlarmName.setText(R.string.threshold_crossing_alert);
                            holder.limitAlarmNum.setText(item.limitAlarmNum);
                        }
                        if (ownLicense() && ownAlarmAnalysis()) {
                            holder.inefficientPart.setVisibility(View.VISIBLE);
                            holder.inefficientAlarmName.setText(R.string.online_diagnostic);
                            holder.inefficientAlarmNum.setText(item.inefficientAlarmNum);
                        }
                        if (ownAlarmRisk()) {
                            holder.riskAlarmPart.setVisibility(View.VISIBLE);
                            holder.riskAlarmNum.setText(item.riskEarlyAlarmNum);
                        }
                    }
                } else {
                    // Without an alarm-management address the whole alarm area is hidden; counts
                    // are not written.
                    holder.warningContainer.setVisibility(View.GONE);
                }
            } else {
                // 非ast系统
                if (ownAlarmMan()) {
                    holder.warningContainer.setVisibility(View.VISIBLE);
                    holder.deviceAlarmPart.setVisibility(View.GONE);
                    holder.limitAlarmPart.setVisibility(View.GONE);
                    holder.inefficientPart.setVisibility(View.GONE);
                    // Here the detailed sections need a license and at least one of the over-limit
                    // or analysis addresses. Any other combination falls back to the severity
                    // split in showOnlyEquipmentAlarm.
                    if (ownLicense()) {
                        if (ownAlarmOverlimit() || ownAlarmAnalysis()) {
                            holder.deviceAlarmPart.setVisibility(View.VISIBLE);
                            if (is630Node()) {
                                holder.deviceAlarmName.setText(getResources().getString(R.string
                                                .abnormal_alarm));
                            }
                            holder.deviceAlarmNum.setText(item.deviceAlarmNum);
                            if (ownAlarmOverlimit()) {
                                holder.limitAlarmPart.setVisibility(View.VISIBLE);
                                holder.limitAlarmName.setText(R.string.threshold_crossing_alert);
                                holder.limitAlarmNum.setText(item.limitAlarmNum);
                            }
                            if (ownAlarmAnalysis()) {
                                holder.inefficientPart.setVisibility(View.VISIBLE);
                                holder.inefficientAlarmName.setText(R.string.online_diagnostic);
                                holder.inefficientAlarmNum.setText(item.inefficientAlarmNum);
                            }
                        } else {
                            showOnlyEquipmentAlarm(holder, item);
                        }
                    } else {
                        showOnlyEquipmentAlarm(holder, item);
                    }
                } else {
                    holder.warningContainer.setVisibility(View.GONE);
                }
            }

            // The progress bar follows requestAlarmNumCount. A count of 0 with a visible bar
            // schedules message 11 for one second later. A nonzero count with a GONE bar shows it,
            // but only if alarm management is available. A bar in INVISIBLE state matches neither
            // case and is left as is.
            if (item.requestAlarmNumCount == 0) {
                // 表明数据已经处理完成,则进度条可以消失
                if (holder.mProgressBar.getVisibility() == View.VISIBLE) {
                    Message msg = new Message();
                    msg.what = 11;
                    // The holder itself is the payload, so the handler acts on this row's views.
                    msg.obj = holder;
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            } else {
                // 表明数据正在刚刚请求
                if (holder.mProgressBar.getVisibility() == View.GONE) {
                    if (ownAlarmMan()) {
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Replaces the three alarm sections with severity labels and fills them from
         * deviceAlarmSpec indexes 0, 1 and 2, so that array needs at least three entries. It also
         * hides the progress bar, because these counts need no pending request.
         */
        private void showOnlyEquipmentAlarm(ViewHolder holder, MiantainStationList.ItemEntity item) {
            holder.mProgressBar.setVisibility(View.GONE);
            holder.deviceAlarmPart.setVisibility(View.VISIBLE);
            holder.limitAlarmPart.setVisibility(View.VISIBLE);
            holder.inefficientPart.setVisibility(View.VISIBLE);
            // Hides the risk section so a recycled row that showed it for a station on another
            // path does not keep it.
            if(holder.riskAlarmPart.getVisibility() == View.VISIBLE){
                holder.riskAlarmPart.setVisibility(View.GONE);
            }
            holder.deviceAlarmName.setText(R.string.major_alarm);
            holder.limitAlarmName.setText(R.string.minor_alarm);
            holder.inefficientAlarmName.setText(R.string.suggestion_alarm);
            holder.deviceAlarmNum.setText(item.deviceAlarmSpec[0]);
            holder.limitAlarmNum.setText(item.deviceAlarmSpec[1]);
            holder.inefficientAlarmNum.setText(item.deviceAlarmSpec[2]);
        }
    }

    /**
     * Base adapter over a list of ItemEntity; a null list counts as empty. Its getView shows all
     * three alarm sections whenever an alarm address exists and changes only their labels by
     * license.
     */
    private class StationAdapter extends BaseAdapter {

        /**
         * Package-visible so StationAdapterNew can read rows from the same list.
         */
        List<MiantainStationList.ItemEntity> itemEntities;

        private StationAdapter(List<MiantainStationList.ItemEntity> customEntities) {
            super();
            itemEntities = customEntities;
        }

        /**
         * Keeps the caller's list reference rather than a copy, then notifies the ListView so it
         * calls getView again for the visible rows.
         */
        public void setDatas(List<MiantainStationList.ItemEntity> customEntities) {
            itemEntities = customEntities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields 0 rows, so the ListView never calls getView on it.
            if (null != itemEntities) {
                return itemEntities.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return itemEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an id changes whenever rows are inserted or reordered.
            return position;
        }

        /**
         * Caches the row's child views once per inflated row. The risk fields are filled only by
         * StationAdapterNew.
         */
        class ViewHolder {
            private TextView num;
            private TextView stationName;
            private TextView capacity;
            private TextView todayPower;
            private TextView perPower;
            private TextView perTime;
            private TextView deviceAlarmNum;
            private TextView deviceAlarmName;
            private TextView limitAlarmNum;
            private TextView limitAlarmName;
            private TextView inefficientAlarmNum;
            private TextView inefficientAlarmName;
            private LinearLayout warningContainer;
            private ProgressBar mProgressBar;
            private LinearLayout deviceAlarmPart;
            private LinearLayout limitAlarmPart;
            private LinearLayout inefficientPart;
            private LinearLayout riskAlarmPart;
            private TextView riskAlarmName;
            private TextView riskAlarmNum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Row setup mirrors StationAdapterNew except that the risk views are not looked up.
            ViewHolder holder = null;

            if (null == convertView) {
                holder = new ViewHolder();
                View view;
                String configLanguge = Utils.getConfigLanguge(mContext);
                if (configLanguge.endsWith("en")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item_en, null, false);
                } else if (configLanguge.endsWith("ja")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item_ja, null, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.station_lsit_item, null, false);
                }
                holder.num = (TextView) view.findViewById(R.id.num);
                holder.stationName = (TextView) view.findViewById(R.id.station_name);
                holder.capacity = (TextView) view.findViewById(R.id.capacity);
                holder.todayPower = (TextView) view.findViewById(R.id.day_power);
                holder.perPower = (TextView) view.findViewById(R.id.power_efficiency);
                holder.perTime = (TextView) view.findViewById(R.id.time_efficiency);
                holder.deviceAlarmNum = (TextView) view.findViewById(R.id.tv_device_alarm_num);
                holder.deviceAlarmName = (TextView) view.findViewById(R.id.tv_device_alarm);
                holder.limitAlarmNum = (TextView) view.findViewById(R.id.tv_limit_alarm_num);
                holder.limitAlarmName = (TextView) view.findViewById(R.id.tv_limit_alarm);
                holder.inefficientAlarmNum = (TextView) view.findViewById(R.id.tv_inefficient_alarm_num);
                holder.inefficientAlarmName = (TextView) view.findViewById(R.id.tv_inefficient_alarm);
                holder.warningContainer = (LinearLayout) view.findViewById(R.id.warning_container);
                holder.mProgressBar = (ProgressBar) view.findViewById(R.id.pb_alarm_num_cover);
                holder.deviceAlarmPart = (LinearLayout) view.findViewById(R.id.tv_device_alarm_part);
                holder.limitAlarmPart = (LinearLayout) view.findViewById(R.id.tv_limit_alarm_part);
                holder.inefficientPart = (LinearLayout) view.findViewById(R.id.tv_inefficient_alarm_part);
                convertView = view;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MiantainStationList.ItemEntity item = itemEntities.get(position);
            holder.num.setText(String.valueOf(position + 1));
            holder.stationName.setText(item.stationName);
            holder.capacity.setText(item.installCapacity);
            holder.todayPower.setText(item.todayPower);
            holder.perPower.setText(item.perPower);
            holder.perTime.setText(item.perTime);
            // With an alarm address, all three count fields are written no matter the license. A
            // license keeps the over-limit and diagnostic labels; no license switches to the
            // major, minor and suggestion labels and hides the progress bar.
            if (ownAlarmMan()) {
                holder.warningContainer.setVisibility(View.VISIBLE);
                if (ownLicense()) {
                    holder.limitAlarmName.setText(R.string.threshold_crossing_alert);
                    holder.inefficientAlarmName.setText(R.string.online_diagnostic);
                    if (is630Node()) {
                        holder.deviceAlarmName.setText(getResources().getString(R.string.abnormal_alarm));
                    }
                } else {
                    // Only the unlicensed path hides the bar here; the licensed path leaves it to
                    // the requestAlarmNumCount check below.
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.deviceAlarmName.setText(R.string.major_alarm);
                    holder.limitAlarmName.setText(R.string.minor_alarm);
                    holder.inefficientAlarmName.setText(R.string.suggestion_alarm);
                }
                holder.limitAlarmNum.setText(item.limitAlarmNum);
                holder.inefficientAlarmNum.setText(item.inefficientAlarmNum);
                holder.deviceAlarmNum.setText(item.deviceAlarmNum);
            } else {
                holder.warningContainer.setVisibility(View.GONE);
            }

            // Same progress-bar rule as StationAdapterNew: message 11 one second after counts
            // finish, or the bar shown again while counts are pending.
            if (item.requestAlarmNumCount == 0) {
                // 表明数据已经处理完成,则进度条可以消失
                if (holder.mProgressBar.getVisibility() == View.VISIBLE) {
                    Message msg = new Message();
                    msg.what = 11;
                    msg.obj = holder;
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            } else {
                // 表明数据正在刚刚请求
                if (holder.mProgressBar.getVisibility() == View.GONE) {
                    if (ownAlarmMan()) {
                        holder.mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Inflates the two layouts with this activity as context and stores them on the application
     * object. onDestroy sets both back to null.
     */
    private void saveView() {
        View savedView = LayoutInflater.from(this).inflate(R.layout.fragment_maintenance_overview, null, false);
        ((WApplication) WApplication.getContext()).setMatainView(savedView);
        View overView = LayoutInflater.from(this).inflate(R.layout.common_overview_fragment, null, false);
        ((WApplication) WApplication.getContext()).setOverView(overView);
    }

    /**
     * Builds a modal prompt. A tap outside does not close it, so the user must pick exit or
     * cancel.
     */
    private void createExitDialog() {
        // Exit order: clear the server variety data, invalidate the update manager chosen by
        // versioncode, blank the SSO token, finish the activity, cancel background tasks, and
        // flush buffered logs.
        DialogInterface.OnClickListener exitOkListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SvrVarietyLocalData.getInstance().clearData();
                // Example: versioncode 293 invalidates MyUpdateManager; 292 or lower invalidates
                // UpdateManager.
                if (versioncode > 292) {
                    MyUpdateManager.invalidate();
                } else {
                    UpdateManager.invalidate();
                }
                AuthMgr.getInstance().setSSOToken("");
                finish();       // 退出Activity
                WApplication.cancelAllBackgroundTask();
                Log.flushBuffer();
            }
        };
        String cancelString = getResources().getString(R.string.cancel);
        // Cancel only closes the dialog and leaves all state alone.
        DialogInterface.OnClickListener exitCanceListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog createDialog = new AlertDialog.Builder(this)
                .setMessage("监控系统暂不支持户用电站，继续使用将会引发一些使用异常")
                .setPositiveButton("退出APP", exitOkListener)
                .setNegativeButton(cancelString, exitCanceListener).create();
        // Blocks dismissal by touching outside the dialog; the back key can still cancel it.
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.show();
    }


    /**
     * 作用 : 判断版本 类型 joinOldflag 代表加入维护中心
     */
    private boolean isOldServerVersion() {
        // The two checks cannot both hold, because they require opposite values of
        // getJoinMaintainCenter. The result is true when versionCompareNew ranks the stored server
        // version below the threshold for that join state.
        boolean isUnOldServer = false;
        boolean joinOldflag = false;
        boolean notJoinOldFlag = false;
        // Any exception from reading or comparing versions is only logged; both flags stay false,
        // so the method returns false.
        try {
            if (LocalData.getInstance().getJoinMaintainCenter() && Utils.versionCompareNew(SvrVarietyLocalData
                    .getInstance().getVersion(), "PV720V200R005C00SPC530") < 0) {
                joinOldflag = true;
            }
            if (!LocalData.getInstance().getJoinMaintainCenter() && Utils.versionCompareNew(SvrVarietyLocalData
                    .getInstance().getVersion(), "PV910V200R005C00SPC530") < 0) {
                notJoinOldFlag = true;
            }
        } catch (Exception e) {
            Log.d("MiantainStationListActivity", "idOldServerVersion: " + e);
        }
        if (joinOldflag || notJoinOldFlag) {
            isUnOldServer = true;
        }
        return isUnOldServer;
    }

    private boolean ownLicense() {
        // Only a license status of exactly 1 counts as licensed; every other value, including an
        // unset one, does not.
        return LicenseUtil.getLicenseStatus() == 1;
    }

    private boolean is630Node() {
        return LocalData.getInstance().getIs630Node();
    }

    /**
     * 检查获取到的服务地址是否为空
     *
     * @return true:不为空 ;false: 为空
     */
    private boolean ownAlarmMan() {
        boolean isEmpty;
        // A null or empty address for the right means no alarm management, which hides the whole
        // alarm area in both adapters.
        String overlimit = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_MAN);
        isEmpty = !TextUtils.isEmpty(overlimit);
        return isEmpty;
    }

    /**
     * 检查获取到的服务地址是否为空(alarmOverlimit)
     *
     * @return true:不为空 ;false: 为空
     */
    private boolean ownAlarmOverlimit() {
        boolean isEmpty;
        // TextUtils.isEmpty treats null and "" alike, so a missing entry and a blank one both
        // return false.
        String overlimit = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_OVERLIMIT);
        isEmpty = !TextUtils.isEmpty(overlimit);
        return isEmpty;
    }

    /**
     * 检查获取到的服务地址是否为空(alarmAnalysis)
     *
     * @return true:不为空 ;false: 为空
     */
    private boolean ownAlarmAnalysis() {
        boolean isEmpty;
        // The address is read under APP_ALARM_ONLINE, and the result decides whether the
        // online-diagnostic section appears.
        String overlimit = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_ALARM_ONLINE);
        isEmpty = !TextUtils.isEmpty(overlimit);
        return isEmpty;
    }

    /**
     * 检查故障预报警的权限
     */
    private boolean ownAlarmRisk() {
        // 默认为true
        return true;
    }

    /**
     * Must run before onDestroy, which unregisters notificationReceiver without checking it. Each
     * matching broadcast then reaches onReceive on the main thread.
     */
    private void registerNotifyReceiver() {
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter("org.androidpn.client.SHOW_NOTIFICATION");
        this.registerReceiver(notificationReceiver, filter);
    }

    /**
     * Undoes setup in reverse. It unregisters the receiver, stops the overview for mContext, and
     * nulls the two views that saveView stored on the application.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notificationReceiver);
        stopOverView(mContext);
        ((WApplication) WApplication.getContext()).setMatainView(null);
        ((WApplication) WApplication.getContext()).setOverView(null);
    }}
