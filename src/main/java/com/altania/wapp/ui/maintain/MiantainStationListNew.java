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
                                }
                                if ("2".equals(mLevel.getLevel())) {
                                    // 风险预知告警-一般级别id设置
                                    GlobalConstants.ALARM_RISK_LEVEL_COMMON = mLevel.getLevelText();
                                }
                                if ("3".equals(mLevel.getLevel())) {
                                    // 风险预知告警-提示级别id设置
                                    GlobalConstants.ALARM_RISK_LEVEL_TIPS = mLevel.getLevelText();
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

}
