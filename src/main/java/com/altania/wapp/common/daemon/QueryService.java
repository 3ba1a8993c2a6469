/*
 * Android service that, once started with a serialized PlantList under "stationList", checks the
 * stations one by one every 20 minutes for new to-do tickets. It posts a notification for each
 * station that has new ones. A MSGREQUEST message starts a round in queryTicketData, which
 * requests the station at the static index count. The 601 reply is reduced by parsetodoObjList to
 * the latest task start time; TicketInfo then reads the stored time (56) and, when the new time is
 * later, saves it (55). Each finished station increments count and queries the next, until count
 * reaches the station total and the round resets.
 */
package com.altania.wapp.common.daemon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.ticketmgr.database.Ticket;
import com.altania.wapp.business.ticketmgr.database.TicketInfo;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.Electricity2TypeActivity;

import java.util.Date;
import java.util.List;

/**
 * Class Name: QueryService <br/>
 * Class Description: 定时逐个电站查询待办工单，有新工单时发出通知
 */
public class QueryService extends Service {

    /**
     * TAG
     */
    private static final String TAG = "QueryService";

    /**
     * 定时查询请求消息
     */
    public static final int MSGREQUEST = 1;

    /**
     *  工单管理
     */
    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();

    /**
     *  本地绑定服务
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     *  本地Binder
     */
    public class LocalBinder extends Binder {
        /**
         * Lets an in-process client that binds to the service reach this instance directly.
         */
        public QueryService getService() {
            return QueryService.this;
        }
    }

    /**
     *  内部枚举查询状态
     */
    enum Status {
        // 已发送
        sendrequest,
        // 加载数据库
        loading,
        // 完成
        complete
    }

    /**
     *  当前查询状态
     */
    private Status status = Status.complete;

    /**
     *  新工单标志
     */
    boolean ticketDataChanged;

    /**
     *  上下文
     */
    private Context mContext;

    /**
     * 新的任务工单的任务提交时间
     */
    String latestTime;

    /**
     * 当前查询的工单所属的电站名
     */
    private String stationName;

    /**
     *  当前查询的工单所属电站id
     */
    String stationId;

    /**
     *  需要查询的电站数
     */
    private int askNum = 0;

    /**
     * 旧的任务工单任务时间
     */
    private String oldTime;

    /**
     *  工单信息
     */
    private TicketInfo ticketInfo;

    /**
     *  当前查询的电站序号
     */
    static int count;

    /**
     * 电站列表数据
     */
    private PlantList plantList;

    /**
     * Handler 查询结果的回调处理函数
     */
    private Handler mHandler = new Handler() {
        // The handler uses the looper of the thread that built the service, which is the main
        // thread for a service. Ticks, replies and the counters they change are therefore handled
        // one at a time.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSGREQUEST:
                    if(plantList != null){
                        if(plantList.getStationList()!=null){
                            // askNum is reset to the current station total at each tick, but count
                            // is not, so a round that stopped early resumes at the same station.
                            askNum = plantList.getStationList().length;
                            queryTicketData();
                        }
                    }

                    // Every MSGREQUEST re-posts itself after 20 * 60 * 1000 = 1,200,000 ms,
                    // whether or not a list was present. An onStartCommand that carries a list
                    // replaces the pending one, so one chain runs until onDestroy removes it.
                    Message newMsg = new Message();
                    newMsg.what = MSGREQUEST;
                    this.sendMessageDelayed(newMsg, 20 * 60 * 1000);
                    break;
                // 待办工单查询结果
                case 601:
                    if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                        Log.i(TAG, "Elec2TypeTicketTodoRet data come!");
                        Elec2TypeTicketTodoRet todoRet = (Elec2TypeTicketTodoRet) msg.obj;
                        // 未从服务器或者数据库取到数据
                        if (ServerRet.OK != todoRet.getmServerRet()) {
                            Log.i(TAG, "Elec2TypeTicketTodoRet is not ok!");
                            // A failed reply ends the walk at this station without advancing
                            // count. Nothing more is sent until the next MSGREQUEST tick retries
                            // the same station.
                            break;
                        }
                        List<Elec2TypeTicketTodoObj> todoObj = todoRet.getmListTicketTodoRet();
                        if (todoObj != null) {
                            parsetodoObjList(todoObj);
                        }
                    }
                    break;
                // 数据库读取结果
                case 56:
                    if (msg.obj instanceof Ticket) {
                        Log.i(TAG, "DB load");
                        Ticket todoObj = (Ticket) msg.obj;
                        // oldTime is the time stored for this station. A null value (nothing
                        // stored) or one that sorts before latestTime counts as new.
                        oldTime = todoObj.getOldTime();

                        // Example: a stored time equal to latestTime gives compareTo 0, so nothing
                        // is recorded and the next station is queried. A stored time that sorts
                        // before latestTime is replaced by saving latestTime, and the notification
                        // waits for the save result.
                        if(oldTime != null && oldTime.compareTo(latestTime) >= 0){

                            ticketDataChanged = false;
                            status = Status.complete;
                            count++;
                            queryTicketData();
                        }else {
                            stationName = todoObj.getStationName();
                            ticketDataChanged = true;
                            // stationId here is the field set in parsetodoObjList, which is the
                            // last ticket's sId.
                            ticketInfo.saveTicketInfo(mContext,stationId,latestTime,mHandler);
                        }
                    }
                    break;
                // 数据库保存结果
                case 55:
                    if (msg.obj instanceof Boolean) {
                        Log.i(TAG, "DB save");
                        status = Status.complete;
                        // The save result drives a notification and broadcast only when case 56
                        // flagged new data; in both cases the walk advances to the next station.
                        if (ticketDataChanged) {
                            showNotifiCation();
                            sendUpdateBroadCast();
                        }
                        count++;
                        queryTicketData();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化
     */
    public void onCreate() {
        super.onCreate();
        mContext = this;
        ticketInfo = new TicketInfo();

    }

    /**
     * 绑定发送后的回调
     * @param intent 接受回来的消息
     * @return IBinder
     */
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 启动服务，开始定时查询
     * @param intent 接受消息
     * @param flags 启动方式
     * @param startId 线程id
     * @return int 服务启动方式
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is a sticky restart. A freshly created service has a null plantList then,
        // so no queries run until a new start supplies the list.
        if (intent == null) {
            return START_STICKY;
        }
        // A start without the extra sets plantList to null. Pending ticks still re-post but skip
        // the query until a later start supplies a list.
        plantList = (PlantList) intent.getSerializableExtra("stationList");
        if(plantList != null) {
            this.mHandler.removeMessages(MSGREQUEST);
            Message msg = new Message();
            msg.what = MSGREQUEST;
            this.mHandler.sendMessage(msg);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 服务销毁api
     */
    public void onDestroy() {
        // Removing all messages ends the 20-minute chain and drops replies still queued on the
        // handler.
        mHandler.removeCallbacksAndMessages(null);
        plantList = null;
        super.onDestroy();
    }

    /**
     * 主动查询新的工单消息
     */
    public void queryTicketData() {
        Log.d("WApplication", "Time is up: " + new Date().toString());
        // Nothing is sent, and count is left unchanged, unless a ticket-management address is
        // stored. The request itself goes to the address stored under "xmpp_kpi710_key" after
        // Utils.parseUrl.
        if (!TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_TICKET_MAN))) {
            String userName = LocalData.getInstance().getLoginUserName();
            String ip = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
            ip = Utils.parseUrl(ip);
            // End of a round: with three stations, count runs 0, 1 and 2 through requests and
            // reaches 3 here. count and askNum then return to 0 and the walk waits for the next
            // tick. The length test also stops a round whose list is shorter than askNum.
            if (plantList == null || count >= askNum || count >= plantList.getStationList().length) {
                count = 0;
                askNum = 0;
                return;
            }
            // This local stationId hides the field of the same name; the field is set only from
            // the reply in parsetodoObjList.
            String stationId = plantList.getStationList()[count].getsId();
            Elec2TypeTicketTodoReq todoAct = new Elec2TypeTicketTodoReq(userName, null, null, 0, 0, stationId, null,null);
            mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, ip, todoAct, null);
            status = Status.sendrequest;
        }
    }

    /**
     * 解析工单列表，取任务提交时间最晚的那个工单的时间
     *
     * @param list  任务工单
     */
    private void parsetodoObjList(List<Elec2TypeTicketTodoObj> list) {
        // Clears the flag so the database-read step decides afresh for each station.
        ticketDataChanged = false;
        if (list.size() != 0) {
            latestTime = list.get(0).getmTaskStartTime();
            stationName = list.get(0).getmSname();
            stationId = list.get(0).getsId();
            for (Elec2TypeTicketTodoObj pageItem : list) {
                String currTime = pageItem.getmTaskStartTime();
                stationId = pageItem.getsId();
                // Times are compared as strings with compareTo, so the latest is the one that
                // sorts highest by character. stationName keeps the first ticket's value, while
                // stationId ends as the last ticket's sId.
                if (currTime.compareTo(latestTime) > 0) {
                    latestTime = currTime;
                }
            }
            // 查询数据库中保存的时间
            ticketInfo.queryOldtime(mContext,stationId,stationName,mHandler);
            status  = Status.loading;
        } else {
            // A station with no tickets skips both database steps and moves straight on.
            count++;
            queryTicketData();
        }
    }

    /**
     *  显示通知栏api点击后跳转通知
     */
    private void showNotifiCation() {
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(mContext.NOTIFICATION_SERVICE);
        // PendingIntent
        Intent intent = new Intent(mContext, Electricity2TypeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("stationList", plantList);
        bundle.putString("stationId for ticket", stationId);
        Log.i(TAG,"stationId put in intent:" + stationId);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses the ticket activity when it is already on top instead of stacking a
        // new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The PendingIntent request code and the notification id both come from
        // getCode(stationId), so each station has its own notification. A later one for the same
        // station replaces it, and FLAG_UPDATE_CURRENT refreshes the extras of the existing
        // PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(mContext, getCode(stationId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 创建通知
        Notification.Builder mBuilder = new Notification.Builder(mContext);
        mBuilder.setContentIntent(pi);
        // 设置状态栏内的小图片
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        // 设置标题
        mBuilder.setContentTitle(stationName + getResources().getString(R.string.new_alarm_task_todo));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setDefaults(Notification.DEFAULT_SOUND  | Notification.DEFAULT_LIGHTS);
        // The notification is removed when the user taps it.
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        int notifyId = getCode(stationId);
        nm.notify(notifyId, notification);
        MyUpdateManager.getInstance().setShownId(notifyId);
        Log.i(TAG, "sending notify");

    }

    /**
     *  发送工单更新广播
     */
    private void sendUpdateBroadCast(){
        Intent intent = new Intent("ACTION_TICKET_UPDATE");
        // The broadcast carries only the action string and no extras, and is sent after each
        // notification.
        mContext.sendBroadcast(intent);
    }

    /**
     * Returns the string hash of the id, so the same id always gives the same number, and ids made
     * of the same characters in a different order get different codes.
     */
    private int getCode(String stationId){
        // stationId must be non-null here, because calling hashCode on null throws
        // NullPointerException.
        return stationId.hashCode();
    }

}
