/*
 * Keeps a foreground service subscribed to an MQTT topic and turns each arriving message into an
 * in-app notification broadcast. A start command sends a push registration through AuthMgr. Its
 * reply (what 2804) fills host, topic and credentials and asks for the push server address. That
 * reply (what 2803) builds the client in init on first use and calls connect. A successful connect
 * posts what 2 to handler, which subscribes on a worker thread; each arriving message is posted as
 * what 1 and rebroadcast with a time throttle. A lost connection re-runs registration, while
 * disConnected and reConnected close the client and re-arm init through initEnable.
 */
package com.altania.wapp.business.mqtt;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.altania.wapp.R;
import com.altania.wapp.business.mqtt.receive.ScreenStatusConnetReciver;
import com.altania.wapp.business.xmpp.receive.NotificationReceiver;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.PushRegisterReqMsg;
import com.altania.wapp.platform.auth.PushRegisterRetMsg;
import com.altania.wapp.platform.auth.XmppIpReqMSG;
import com.altania.wapp.platform.auth.XmppIpRetMsg;
import com.altania.wapp.platform.auth.XmppLogOutReqMsg;
import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.maintain.MiantainStationListNew;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
    public static final String TAG = PushService.class.getName();

    private String host = "tcp://10.10.10.91:61613"; // mqtt server host

    private String userName = "admin";

    private String passWord = "password";

    /**
     * Static, so every instance of the service shares it; it names the subscription, the will
     * message and the "close" publish.
     */
    private static String myTopic = "test/topic";

    private MqttClient client;

    private MqttConnectOptions options;

    private ScheduledExecutorService scheduler;

    private String android_id;

    /**
     * Throttle window of 1000 milliseconds for rebroadcasting arrived messages outside the ATeSi
     * version.
     */
    private int INTERVAL_TIME = 1 * 1000;

    private String lastTaskId = "";

    /**
     * Arrival time of the last handled message, updated even when its broadcast was suppressed.
     */
    private long lastPushTime = 0L;

    private BroadcastReceiver notificationReceiver;

    private BroadcastReceiver mScreenStatusConnetReciver;

    /**
     * Stays false until an address reply with code "000" arrives; connect returns early while it
     * is false.
     */
    public boolean isGetPushIp = false;

    /**
     * True means the next address reply must build the client and register receivers in init; init
     * clears it on success, requestPushRegister clears it so a lost connection reuses the existing
     * client, and disConnected sets it back.
     */
    private boolean initEnable = true;

    /**
     * The no-argument Handler constructor binds to the looper of the thread creating the service,
     * so MQTT callbacks and connect results are handled there instead of on the client's threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String str = (String) msg.obj;
                try {
                    // The payload must be a JSON object with a "hide" object holding sid and
                    // taskId, plus a "message" field; a parse failure is logged and the message is
                    // dropped without a broadcast.
                    JSONReader jsonObject = new JSONReader(new JSONObject(str));
                    JSONReader hideObjec = new JSONReader(jsonObject.getJSONObject("hide"));
                    String sid = hideObjec.getString("sid");
                    String eventObject = jsonObject.getString("message");
                    String taskId = hideObjec.getString("taskId");
                    Intent intent = new Intent("org.androidpn.client.SHOW_NOTIFICATION");
                    // Limiting the intent to this package keeps the broadcast inside the app,
                    // where init registered the receiver for this action.
                    intent.setPackage(getPackageName());
                    intent.putExtra("msg", eventObject);
                    if (!TextUtils.isEmpty(sid)) {
                        intent.putExtra("msg_sid", sid);
                    }
                    long nowTime = System.currentTimeMillis();
                    //非ATeSi版本在INTERVAL_TIME间隔内只推送一次
                    if (SvrVarietyLocalData.getInstance().isATeSiVersion() || nowTime - lastPushTime >= INTERVAL_TIME) {
                        PushService.this.sendBroadcast(intent);
                    }

                    lastPushTime = nowTime;
                    lastTaskId = taskId;
                } catch (JSONException e) {
                    Log.e(TAG, "json err");
                    e.printStackTrace();
                }

            } else if (msg.what == 2) {
                // Subscribing blocks on the network, so it runs on its own thread; QoS 1 asks for
                // at-least-once delivery, and any failure falls back to connect, which returns at
                // once if the client still reports connected.
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            client.subscribe(myTopic, 1);
                            Log.e(TAG, "mqtt client subscribe success!");
                        } catch (Exception e) {
                            Log.e(TAG, "msg what = 2");
                            e.printStackTrace();
                            connect();
                        }
                    }
                }).start();
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 2803:
                    if (msg.obj instanceof XmppIpRetMsg) {
                        XmppIpRetMsg xmppIpRetMsg = (XmppIpRetMsg) msg.obj;
                        // Only return code "000" counts as success; any other code is logged and
                        // leaves the client as it is.
                        if ("000".equals(xmppIpRetMsg.getRetCode())) {
                            com.altania.wapp.platform.logmgr.Log.i("acquire ip  ====  ", xmppIpRetMsg.getIp());
                            String ip = xmppIpRetMsg.getIp();
                            int port = (int) xmppIpRetMsg.getPort();
                            host = "tcp://" + ip + ":" + port;
                            isGetPushIp = true;
                            // Only the first reply after start or disConnected builds the client
                            // and registers receivers; later replies reconnect the existing
                            // client.
                            if (initEnable) {
                                init();
                            }

                            connect();


                        } else {
                            com.altania.wapp.platform.logmgr.Log.i("wrong", "xmppIpRetMsg is not  ");
                        }

                    }
                    break;

                case 2804:
                    if (msg.obj instanceof PushRegisterRetMsg) {
                        Log.i(TAG, "PushRegisterRetMsg data come!");
                        PushRegisterRetMsg registerRetMsg = (PushRegisterRetMsg) msg.obj;
                        // A null topic id leaves the previous settings untouched and ends the
                        // chain, so no address request is sent.
                        if (registerRetMsg.getTopicId() != null) {
                            host = registerRetMsg.getAddress();
                            myTopic = registerRetMsg.getTopicId();
                            userName = registerRetMsg.getUsername();
                            passWord = registerRetMsg.getPassword();
                            String url = Utils.parseUrl(LocalData
                                    .getInstance()
                                    .getXmppAppKpiIp(
                                            "xmpp_kpi710_key"));
                            // The address result is handled in case 2803 above when it arrives as
                            // an XmppIpRetMsg.
                            AuthMgr.getInstance().requestXmppIp(mHandler,
                                    new XmppIpReqMSG(url));
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receivers are only created here; init registers them once the push address is known.
        if (null == notificationReceiver) {
            notificationReceiver = new NotificationReceiver();
        }
        if (null == mScreenStatusConnetReciver) {
            mScreenStatusConnetReciver = new ScreenStatusConnetReciver(PushService.this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification before the client is closed and the logout request
        // is sent.
        stopForeground(true);
        disConnected();
        //推送注销
        String aressUrl = Utils
                .parseUrl(LocalData.getInstance().getXmppAppKpiIp(
                        "xmpp_kpi710_key"));
        String url = Utils.parseUrl(aressUrl);
        // The logout request sends the login user name twice along with the literal "token".
        AuthMgr.getInstance().requestXmppLogout(handler, new XmppLogOutReqMsg(url, LocalData
                .getInstance().getLoginUserName(), "token", LocalData.getInstance().getLoginUserName()));
    }

    /**
     * 关闭mqtt
     */
    private void disConnected() {
        // Re-arming initEnable makes the next address reply rebuild the client and register both
        // receivers again.
        initEnable = true;
        try {
            // unregisterReceiver throws for a receiver that was never registered, for example when
            // init never ran; the exception is only logged, and a failure on the first call skips
            // the second.
            unregisterReceiver(notificationReceiver);
            unregisterReceiver(mScreenStatusConnetReciver);
        } catch (Exception e) {
            Log.e(TAG, "unregisterreceiver failed", e);
        }
        // Copying the field lets the closing thread finish this client even if init replaces
        // client in the meantime.
        final MqttClient oldClient = client;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != oldClient) {
                        if (oldClient.isConnected()) {
                            // The "close" publish at QoS 2 matches the will set in init, so
                            // subscribers receive the same payload on a clean shutdown as on an
                            // abrupt drop.
                            oldClient.publish(myTopic, "close".getBytes(), 2, false);
                            oldClient.disconnect();
                        }
                        oldClient.close();
                    }

                } catch (MqttException e) {
                    Log.e(TAG, "mqtt disconnect failed!", e);
                }
            }
        }).start();
    }


    @TargetApi(Build.VERSION_CODES.O)
    private void silentForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("FusionSolar", "推送服务",
                    NotificationManager.IMPORTANCE_LOW);

            // Configure the notification channel.
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle("FusionSolar");  // 通知标题
            builder.setContentText("管理系统需要向您发送消息通知");  // 通知内容
            builder.setDefaults(Notification.DEFAULT_ALL);  // 通知默认
            builder.setAutoCancel(true);
            builder.setShowWhen(true);  // 通知产生的时间，会在通知信息里显示
            builder.setSmallIcon(R.drawable.logo);   // 设置通知小ICON
            startForeground(110, builder.build());
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it restarts the service after killing it; registration
        // is then skipped and the fields keep their values.
        if (null == intent) {
            return super.onStartCommand(intent, flags, startId);
        }
        //推送注册
        AuthMgr.getInstance().requestPushRegister(mHandler,
                new PushRegisterReqMsg(Utils.parseUrl(LocalData
                        .getInstance().getXmppAppKpiIp(
                                "xmpp_kpi710_key")), LocalData
                        .getInstance().getLoginUserName(), GetAndroidId.getMyUUID(getApplicationContext()), "1", LocalData.getInstance()
                        .getLanguage()));
        // These extras are stored after the registration request has been sent; the reply arrives
        // later on mHandler and replaces them when it carries a topic id, and a missing extra sets
        // its field to null.
        host = intent.getStringExtra("address");

        myTopic = intent.getStringExtra("topicId");

        userName = intent.getStringExtra("userName");

        passWord = intent.getStringExtra("password");

        // Foreground mode under id 110 keeps the service running in the background while it waits
        // for messages.
        startForeground(110, createNotification());
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the persistent service notification; on Android O and later it first creates the
     * channel the builder refers to.
     */
    private Notification createNotification() {
        NotificationManager mNotifyManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = new android.app.NotificationChannel("FusionSolar", "推送服务", android.app.NotificationManager.IMPORTANCE_HIGH);
            mNotifyManager.createNotificationChannel(channel);
        }
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "FusionSolar");
            builder.setGroupSummary(false);
            builder.setGroup("Group");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("FusionSolar")                            // required
                .setContentText("管理系统需要向您发送消息通知")  // required
                .setSmallIcon(R.drawable.logo)                          // required
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.logo));

        Intent backIntent = new Intent(Intent.ACTION_MAIN);
        backIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification opens MiantainStationListNew in a new task, or brings its
        // existing task forward.
        backIntent.setClass(this, MiantainStationListNew.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // FLAG_UPDATE_CURRENT with request code 110 reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 110, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Posts the notification directly and also returns a separate build, which onStartCommand
        // passes to startForeground under the same id 110, so both fill one notification slot.
        NotificationManagerCompat.from(this).notify(110, builder.build());
        return builder.build();

    }

    private void startReconnect() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {

            public void run() {
                if (!client.isConnected()) {
                    connect();
                }
            }
        }, 0, 10 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Registers both receivers and creates the client and its options; it must run after host,
     * topic and credentials are set, and a failure at any step is logged and leaves initEnable
     * true.
     */
    private void init() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(notificationReceiver, filter);
            }

            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("android.intent.action.SCREEN_OFF");
            filter1.addAction("android.intent.action.SCREEN_ON");
            filter1.addAction("ACTION_UNLOCKED");
            filter1.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // This receiver listens for screen on, screen off, unlock and connectivity changes,
            // and its constructor receives this service.
            registerReceiver(mScreenStatusConnetReciver, filter1);

            // The device id becomes the MQTT client id; under the MQTT standard, a second
            // connection with the same id replaces the first on the broker.
            android_id = GetAndroidId.getMyUUID(this);
            // host为主机名，clientid即连接MQTT的客户端ID，一般以客户端唯一标识符表示，MemoryPersistence设置clientid的保存形式，默认为以内存保存
            client = new MqttClient(host, android_id, new MemoryPersistence());
            // MQTT的连接设置
            options = new MqttConnectOptions();
            // 设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，这里设置为true表示每次连接到服务器都以新的身份连接
            options.setCleanSession(true);
            // 设置连接的用户名
            options.setUserName(userName);
            // 设置连接的密码
            options.setPassword(passWord.toCharArray());
            // 设置超时时间 单位为秒
            options.setConnectionTimeout(10);
            // 设置会话心跳时间 单位为秒
            options.setKeepAliveInterval(20);
            // 设置"last will"消息（遗嘱），如果设置此值，一旦客户端异常中断而没有正常断开时，将会自动将此消息发送至其他客户端。
            MqttTopic topic = client.getTopic(myTopic);
            // If the connection drops without a clean disconnect, the broker publishes "close" on
            // the same topic at QoS 2.
            options.setWill(topic, "close".getBytes(), 2, false);

            // 设置回调
            client.setCallback(new MqttCallback() {
                public void connectionLost(Throwable cause) {
                    // 连接丢失后，重新注册推送以进行重连
                    if (cause != null) {
                        Log.e(TAG, "connectionLost----------" + cause.getMessage());
                    }
                    // Reconnection goes through the registration chain, which ends in connect via
                    // the 2803 reply; requestPushRegister clears initEnable, so that reply reuses
                    // the existing client.
                    requestPushRegister();
                }

                public void deliveryComplete(IMqttDeliveryToken token) {

                    System.out.println(TAG + "deliveryComplete---------"
                            + token.isComplete());
                }

                public void messageArrived(String topic, MqttMessage message)
                        throws Exception {
                    // subscribe后得到的消息会执行到这里面
                    System.out.println(TAG + "messageArrived----------"
                            + message.toString());
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = message.toString();
                    // The payload travels to handler as a string under what 1, so parsing and
                    // broadcasting happen off the client's callback thread.
                    handler.sendMessage(msg);
                }
            });
            // Reached only when every step above succeeded.
            initEnable = false;
        } catch (Exception e) {
            Log.e(TAG, "set client params err");
            e.printStackTrace();
        }
    }

    /**
     * Connects the client on a worker thread after two guards: without an address reply it does
     * nothing, and an already connected client is left alone.
     */
    public void connect() {
        if (!isGetPushIp) {
            Log.i(TAG, "isGetPushIp is false");
            return;
        }
        if (client.isConnected()) {
            Log.i(TAG, "client not connect");
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Blocks for up to the 10-second timeout set in init; only a successful
                    // connect posts what 2, which starts the subscription.
                    client.connect(options);
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, "thread err");
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 3;  //消息定义为3
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * 断线重连. 1.让mqtt的连接信息失效。 2.重新注册mqtt的连接信息。
     */
    public void reConnected() {
        // Because disConnected sets initEnable, the address reply that follows this registration
        // builds a new client and registers both receivers again.
        disConnected();
        AuthMgr.getInstance().requestPushRegister(mHandler,
                new PushRegisterReqMsg(Utils.parseUrl(LocalData
                        .getInstance().getXmppAppKpiIp(
                                "xmpp_kpi710_key")), LocalData
                        .getInstance().getLoginUserName(), GetAndroidId.getMyUUID(getApplicationContext()), "1", LocalData.getInstance()
                        .getLanguage()));
    }


    /**
     * Clearing initEnable before registering makes the coming address reply reconnect the current
     * client instead of building another.
     */
    private void requestPushRegister() {
        initEnable = false;
        AuthMgr.getInstance().requestPushRegister(mHandler,
                new PushRegisterReqMsg(Utils.parseUrl(LocalData
                        .getInstance().getXmppAppKpiIp(
                                "xmpp_kpi710_key")), LocalData
                        .getInstance().getLoginUserName(), GetAndroidId.getMyUUID(getApplicationContext()), "1", LocalData.getInstance()
                        .getLanguage()));
    }
}
