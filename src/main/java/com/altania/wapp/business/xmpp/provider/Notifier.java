/*
 * Turns push events into system notifications whose taps are delivered as broadcasts to one of two
 * click receivers. The two-argument notify first asks the plant-info provider for the station
 * name. Its reply reaches mainHandler through a per-call handler that restores that call's station
 * id and message type, and notifyMsg then builds the maintenance intent. The three-argument notify
 * posts its text at once and raises the launcher badge, while notifyMsgAlarm targets the alarm
 * receiver. getKey reads the station id field, so a path that does not set it reuses whatever an
 * earlier call left there.
 */
package com.altania.wapp.business.xmpp.provider;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.altania.wapp.R;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.NotificationClickReceiver;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.NotificationMaintainClickReceiver;

import java.util.HashMap;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * This class is to notify the user of messages with NotificationManager.
 */
public class Notifier
{

    public static final String TAG = "Notifier";

    /**
     * 设备推送标识，android为100
     */
    public static final int PUSH_FLAG = 100;

    /**
     * 推送标识
     */
    public static final String KEY_PUSH_FLAG = "pushFlag";

    /**
     * 消息
     */
    public static final String KEY_NOTYFY = "notify";

    public static final String KEY_IS_MAINTAIN_NOTYFY_1 = "isMaintainNotify_1";

    public static final String KEY_IS_MAINTAIN_NOTYFY_2 = "isMaintainNotify_2";

    public static final String KEY_IS_XIEXIN_NOTYFY = "isXiexinNotify";

    public static final String KEY_STATION_ID = "stationId";

    public static final String WRANING = "1"; // 1：工程告警

    public static final String TICKETS = "2"; // 2：工单通知

    public static final String CHECK = "3"; // 3：巡检提醒

    private Context context;

    private NotificationManager notificationManager;

    private static final Random random = new Random(System.currentTimeMillis());

    private String mStationID;// 电站ID

    private int mMsgType = 0;

    public Notifier(Context context)
    {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(String stationID, int msgType)
    {
        Log.i(TAG, "notify()...");

        // Kept in fields because mainHandler reads them when the reply arrives. The reply handler
        // below puts this call's values back first, so a later call does not change them.
        this.mStationID = stationID;
        this.mMsgType = msgType;
        final String reqStationID = stationID;
        final int reqMsgType = msgType;
        Handler replyHandler = new Handler(mainHandler.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                mStationID = reqStationID;
                mMsgType = reqMsgType;
                mainHandler.handleMessage(msg);
            }
        };

        // 请求电站名称
        IPlantInfoProvider provider = PlantInfoProviderImpl.getInstance();
        String ip = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stationId", this.mStationID); // 电站id
        // The notification depends entirely on a reply reaching replyHandler; on a false return
        // only a log line is written.
        boolean bRet = provider.requestPlantInfo(replyHandler, ip, params, null);
        if (!bRet)
        {
            Log.i(TAG, "推送请求电站名称失败");
        }
    }

    public void notify(String msg, String stationID, int msgType)
    {
        notifyMsg(msg, stationID, msgType);
    }

    /**
     * Reads mMsgType and mStationID rather than parameters; when reached through replyHandler they
     * hold the values of the notify call that made the request. The message becomes the
     * notification title and the body is left empty.
     */
    private void notifyMsg(String msg)
    {
        Intent alarmIntent = new Intent(context, NotificationMaintainClickReceiver.class);
        alarmIntent.putExtra("msgType", mMsgType);
        alarmIntent.putExtra(KEY_PUSH_FLAG, PUSH_FLAG);
        alarmIntent.putExtra(KEY_NOTYFY, KEY_IS_MAINTAIN_NOTYFY_1);
        alarmIntent.putExtra(KEY_STATION_ID, mStationID);
        alarmIntent.setAction("notification_maintain_clicked");
        // The request code comes from the station id. Two pushes whose stations give the same code
        // and that use the same action therefore share one PendingIntent, and FLAG_UPDATE_CURRENT
        // replaces the older one's extras with these.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, getKey(), alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils notificationUtils = new NotificationUtils(context);
        notificationUtils.sendNotification(msg, "", mPendingIntent);
    }

    /**
     * Sets no station id, so getKey uses whatever an earlier call left in mStationID, or gives 0
     * on a fresh Notifier.
     */
    public void notifyMsgAlarm(String msg)
    {
        Intent alarmIntent = new Intent(context, NotificationClickReceiver.class);
        alarmIntent.putExtra(KEY_NOTYFY, KEY_IS_XIEXIN_NOTYFY);
        alarmIntent.setAction("notification_alarm_clicked");
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, getKey(), alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils notificationUtils = new NotificationUtils(context);
        notificationUtils.sendNotification(msg, "", mPendingIntent);
    }

    /**
     * The parameter shadows the field of the same name, so both the field and the msgType extra
     * get the argument's value.
     */
    public void notifyMsgAlarm(String msg, int mMsgType)
    {
        this.mMsgType = mMsgType;
        Intent alarmIntent = new Intent(context, NotificationClickReceiver.class);
        alarmIntent.putExtra("msgType", mMsgType);
        alarmIntent.putExtra(KEY_NOTYFY, KEY_IS_XIEXIN_NOTYFY);
        alarmIntent.setAction("notification_alarm_clicked");
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, getKey(), alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils notificationUtils = new NotificationUtils(context);
        notificationUtils.sendNotification(msg, "", mPendingIntent);
    }

    private void notifyMsg(String msg, String stationID, int msgType)
    {
        // Stored before the intent is built because getKey reads mStationID, not the parameter.
        this.mMsgType = msgType;
        this.mStationID = stationID;
        // 消息推送，拼接intent
        Intent intent = new Intent(context, NotificationMaintainClickReceiver.class);
        intent.putExtra("warningFlag", 200);
        intent.putExtra("msgType", mMsgType);
        intent.putExtra(KEY_NOTYFY, KEY_IS_MAINTAIN_NOTYFY_2);
        intent.putExtra(KEY_STATION_ID, stationID);
        intent.setAction("notification_maintain_clicked");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getKey(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils notificationUtils = new NotificationUtils(context);
        // 设置badge
        int badgerCount = ((WApplication) (WApplication.getContext())).getBadgerCount();
        badgerCount++;
        ((WApplication) (WApplication.getContext())).setBadgerCount(badgerCount);
        ShortcutBadger.applyCount(context, badgerCount);
        notificationUtils.sendNotification(msg, "", pendingIntent);
    }

    /**
     * Sums the squares of the character codes of the last three characters, or of all of them if
     * the id is shorter. For "A12": 50*50 + 49*49 + 65*65 = 2500 + 2401 + 4225 = 9126. A null or
     * empty id gives 0.
     */
    private int getKey()
    {
        int sum = 0;
        if (TextUtils.isEmpty(mStationID))
        {
            return 0;
        }
        int len = mStationID.length();
        // 取电站ID最后三个字符的平方和
        for (int i = len - 1; i > len - 4 && i >= 0; i--)
        {
            char c = mStationID.charAt(i);
            sum += c * c;
        }

        return sum;
    }

    /**
     * 获取电站名称
     */
    private Handler mainHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                // Code 501 carries the PlantInfo reply; any other code, or a 501 whose obj is not
                // a PlantInfo, produces no notification.
                case 501:
                    if (msg.obj instanceof PlantInfo)
                    {
                        Log.i(TAG, "PlantInfo data come!");
                        PlantInfo plantInfo = (PlantInfo) msg.obj;
                        // 获取成功
                        String pushMsg = context.getResources().getString(R.string.push_msg);
                        String stationName = plantInfo.getStationName();
                        // A missing name still produces a notification, whose title then starts
                        // with a space: " " followed by the push_msg string.
                        if (TextUtils.isEmpty(stationName))
                        {
                            stationName = "";
                        }

                        notifyMsg(stationName + " " + pushMsg);
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
