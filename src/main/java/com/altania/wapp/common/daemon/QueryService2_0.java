/*
 * Android service that sends one to-do ticket request for the logged-in user on every start and
 * notifies when the newest task start time is later than the one kept in LocalData. onStartCommand
 * calls queryTicketData, and the ticket manager's reply reaches mHandler as message 601, which
 * passes the ticket list to parsetodoObjList. That method finds the latest start time, stores it
 * when newer, then shows one fixed-id notification and broadcasts ACTION_TICKET_UPDATE. Nothing is
 * scheduled here, so each check needs another start command.
 */
package com.altania.wapp.common.daemon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.Electricity2TypeActivity;

import java.util.Date;
import java.util.List;

/**
 * Class Name: QueryService2_0 <br/>
 * Class Description: 查询待办工单，有新工单时发出通知
 */
public class QueryService2_0 extends Service {

    /**
     * TAG
     */
    private static final String TAG = "QueryService2_0";

    /**
     *  notifyId
     */
    private static final int NOTIFY_ID = 1337;

    /**
     *  工单管理
     */
    private Elec2TypeTicketMgrImpl mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();

    /**
     *  本地绑定service服务
     */
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        /**
         * Gives a bound in-process client this service instance.
         */
        public QueryService2_0 getService() {
            return QueryService2_0.this;
        }
    }

    /**
     *  初始化上下文
     */
    private Context mContext;

    /**
     * Handler 查询结果的回调函数
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 待办工单查询结果
                case 601:
                    if (msg.obj instanceof Elec2TypeTicketTodoRet) {
                        Log.i(TAG, "Elec2TypeTicketTodoRet data come!");
                        Elec2TypeTicketTodoRet todoRet = (Elec2TypeTicketTodoRet) msg.obj;
                        // A non-OK reply or a null list ends the check silently; no retry is
                        // scheduled.
                        if (ServerRet.OK != todoRet.getmServerRet()) {
                            Log.i(TAG, "Elec2TypeTicketTodoRet is not ok!");
                            break;
                        }
                        List<Elec2TypeTicketTodoObj> todoObj = todoRet.getmListTicketTodoRet();
                        if (todoObj != null) {
                            parsetodoObjList(todoObj);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     *  初始化绑定信息
     */
    public void onCreate() {
        super.onCreate();
        mContext = this;

    }

    /**
     *  绑定成功的回调函数
     * @param intent 接受intent信息
     * @return IBinder 返回绑定的Binder对象
     */
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 启动服务时查询工单
     * @param intent 接受intent信息
     * @param flags 接受传递绑定的flag对象
     * @param startId 传递service的id
     * @return 服务启动方式
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the null check, so a sticky restart with a null intent also triggers a
        // query.
        queryTicketData();
        if (intent == null) {
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        super.onDestroy();
    }




    /**
     * 查询待办工单
     */
    public void queryTicketData() {
        Log.d("WApplication", "Time is up: " + new Date().toString());
        SvrVarietyLocalData svrVarietyLocalData = SvrVarietyLocalData.getInstance();
        // The stored ticket-management address is both the condition and the request target; when
        // it is empty, nothing is sent.
        if (!TextUtils.isEmpty(svrVarietyLocalData.getIP(AuthRightType.APP_TICKET_MAN))) {
            String userName = LocalData.getInstance().getLoginUserName();
            String ip = svrVarietyLocalData.getIP(AuthRightType.APP_TICKET_MAN);
            // 构造发送消息
            Elec2TypeTicketTodoReq todoAct = new Elec2TypeTicketTodoReq(userName, null, null, 0, 0, null, null,null);

            // The request has a null station id, so no station is given. A false return is only
            // logged.
            if(!mElec2TypeTicketMgr.getElec2TypeTicketTodoObjList(mHandler, ip, todoAct, null)){
                Log.i(TAG,"getElec2TypeTicketTodoObjList fail");
            }
        }
    }


    /**
     * 解析工单列表，取任务提交时间最晚的工单时间，比保存的时间新则通知
     *
     * @param List 待办工单
     */
    void parsetodoObjList(List<Elec2TypeTicketTodoObj> List) {
        // An empty list leaves isNew false, so there is no notification, broadcast or stored-time
        // update.
        int size = List.size();
        LocalData localData = LocalData.getInstance();
        boolean isNew = false;
        if (size != 0) {
            // init new time
            String latestTime = List.get(0).getmTaskStartTime();
            // get the latest time of tickets
            for (Elec2TypeTicketTodoObj pageItem: List) {
                String currTime = pageItem.getmTaskStartTime();

                // Times are compared as strings character by character, and the one that sorts
                // highest wins.
                if (currTime.compareTo(latestTime) > 0) {
                    latestTime = currTime;
                }
            }
            String oldTime = LocalData.getInstance().getLatestTicketTime();
            Log.d(TAG, "old Time is: " + oldTime);
            Log.d(TAG, "latest Time is: " + latestTime);
            // With no stored time, any non-empty list counts as new. Otherwise a stored time equal
            // to latestTime gives compareTo 0, which is not new; only a stored time sorting before
            // latestTime is replaced and notified.
            if (null == oldTime){
                isNew = true;
                // The time is stored before the notification is shown, so the same tickets do not
                // notify again on the next check.
                localData.setLatestTicketTime(latestTime);
            }else{
                if (oldTime.compareTo(latestTime) < 0){
                    isNew = true;
                    localData.setLatestTicketTime(latestTime);
                }
            }
        }
        if (isNew) {
            showNotifiCation();
            sendUpdateBroadCast();
        }
    }

    /**
     * 通知栏显示
     */
    private void showNotifiCation() {
        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(mContext.NOTIFICATION_SERVICE);
        // PendingIntent
        Intent intent = new Intent(mContext, Electricity2TypeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and the intent carries
        // no extras.
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 创建通知
        Notification.Builder mBuilder = new Notification.Builder(mContext);
        mBuilder.setContentIntent(pi);
        // 设置状态栏内的小图片
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        // 设置标题
        mBuilder.setContentTitle(getResources().getString(R.string.new_alarm_task_todo));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setDefaults(Notification.DEFAULT_SOUND  | Notification.DEFAULT_LIGHTS);
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        // The fixed NOTIFY_ID makes each new notification replace the previous one instead of
        // adding another.
        nm.notify(NOTIFY_ID, notification);
        MyUpdateManager.getInstance().setShownId(NOTIFY_ID);
        Log.i(TAG, "sending notify");

    }

    /**
     * 发送更新工单请求广播
     */
    private void sendUpdateBroadCast(){
        Intent intent = new Intent("ACTION_TICKET_UPDATE");
        // Sent with the action string only and no extras, right after the notification.
        mContext.sendBroadcast(intent);
    }

}
