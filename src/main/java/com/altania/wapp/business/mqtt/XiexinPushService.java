/*
 * Runs a foreground Android service that keeps an MQTT subscription open and turns each incoming
 * message into a broadcast for the app's notification receiver. A start request asks the server
 * for push registration; the reply on mHandler supplies broker address, topic and credentials, and
 * on one server version a second request supplies the broker IP and port. Only after those replies
 * does init() build the Paho client and connect() open it in the background. The connect result
 * then comes back on handler, which subscribes, parses messages or retries. Both handlers, the
 * client field and the broker settings are shared state that each reply overwrites.
 */
package com.altania.wapp.business.mqtt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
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
import android.text.TextUtils;
import android.util.Log;

import com.altania.wapp.R;
import com.altania.wapp.business.mqtt.receive.XiexinScreenStatusConnetReciver;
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

public class XiexinPushService extends Service {
    public static final String TAG = "XiexinPushService";

    /**
     * Set to true only once a broker IP reply with a success code has been applied to host.
     */
    public boolean isGetPushIp = false;

    /**
     * Replaced on each init() and set to null by disConnected(); connect() and the subscribe step
     * always read the current value.
     */
    private MqttClient client;
    private MqttConnectOptions options;
    private ScheduledExecutorService scheduler;
    /**
     * Starting value only; a registration or broker IP reply overwrites it before init() creates a
     * client.
     */
    private String host = "tcp://10.10.10.91:61613";

    /**
     * Static, so a topic taken from a registration reply outlives this service instance; it is
     * used both to subscribe and as the target of the close message.
     */
    private static String myTopic = "test/topic";
    private String userName = "admin";
    private String passWord = "password";
    private int INTERVAL_TIME = 1000;
    /**
     * Holds the taskId of the most recently broadcast message.
     */
    private String lastTaskId = "";
    private long lastPushTime = 0;
    private BroadcastReceiver notificationReceiver;
    private BroadcastReceiver mScreenStatusConnetReciver;

    /**
     * Filled in init() and used as the MQTT client id, so each device keeps a stable identity
     * toward the broker.
     */
    private String android_id;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receivers are only created here; registration waits until init(), so they listen
        // only once a broker has been set up.
        if (notificationReceiver == null) {
            notificationReceiver = new NotificationReceiver();
        }
        if (mScreenStatusConnetReciver == null) {
            // 创建屏幕状态广播接收器
            mScreenStatusConnetReciver = new XiexinScreenStatusConnetReciver(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receivers and closes the client before the logout request goes out.
        disConnected();
        // The logout reply, if any, goes to handler, whose message codes 1 to 3 are the MQTT ones.
        AuthMgr.getInstance().requestXmppLogout(handler, new XmppLogOutReqMsg(Utils
                .parseUrl(SvrVarietyLocalData.getInstance().getGroupIP()),
            LocalData.getInstance().getLoginUserName(), "token",
            LocalData.getInstance().getLoginUserName()));
    }
    /**
     * Tears down the current connection and can run before any init(), when neither receiver is
     * registered yet. Both unregister calls share one try, and an exception from either one is
     * only logged.
     */
    private void disConnected() {
        try {
            // 执行销毁操作
            unregisterReceiver(notificationReceiver);
            unregisterReceiver(mScreenStatusConnetReciver);
        } catch (Exception e) {
            Log.e(TAG, "unregisterreceiver failed", e);
        }

        // Taking the client out of the field first means connect() and the periodic check see no
        // client while the old one is being closed.
        final MqttClient oldClient = client;
        client = null;
        // Publishing and disconnecting block on the network, so they run off the main thread that
        // calls this method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (oldClient == null) {
                        return;
                    }
                    if (oldClient.isConnected()) {
                        // The close payload matches the will message set in init(), so the broker
                        // sees the same signal whether the client leaves cleanly or drops.
                        oldClient.publish(myTopic, "close".getBytes(), 2, false);
                        oldClient.disconnect();
                    }
                    // Close runs even when the client was not connected, releasing its resources
                    // in both cases.
                    oldClient.close();
                } catch (MqttException e) {
                    Log.e(TAG, "mqtt disconnect failed!", e);
                }
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips registration and the foreground notification alike.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        //请求IP
        AuthMgr.getInstance().requestPushRegister(mHandler, new PushRegisterReqMsg(Utils
            .parseUrl(SvrVarietyLocalData.getInstance().getGroupIP()),
            LocalData.getInstance().getLoginUserName(), GetAndroidId.getMyUUID(
            getApplicationContext()), "1", LocalData.getInstance().getLanguage()));
        // Registration runs first, and its reply arrives later on mHandler. Foreground status with
        // notification id 110 keeps the service running while it waits.
        startForeground(110, createNotification());
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification createNotification() {
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = "FusionSolar";
        String name = "推送服务";
        // From Android O on, a notification needs a channel; creating a channel whose id already
        // exists does no harm, so calling this on every start is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = null;
            mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            mNM.createNotificationChannel(mChannel);
        }

        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, id);
            builder.setGroupSummary(false);
            builder.setGroup("Group");
        } else {
            builder = new Notification.Builder(this);
        }

        builder.setContentTitle("FusionSolar")
            .setContentText("管理系统需要向您发送消息通知")
            .setSmallIcon(R.drawable.logo)
            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));

        return builder.build();
    }

    /**
     * Checks the connection every 60 seconds, the first time at once. It assumes client is not
     * null, which holds only after init().
     */
    private void startReconnect() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!client.isConnected()) {
                    connect();
                }
            }
        }, 0, 60 * 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Each call starts with disConnected(), so any earlier client and receiver registrations are
     * removed before new ones are made. Without that, repeated registration replies would leave
     * older clients open.
     */
    private void init() {
        disConnected();
        try {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("org.androidpn.client.SHOW_NOTIFICATION_XIEXIN");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later, a flag saying whether the receiver is exported is
                // required; the broadcast sent below is addressed to this package only.
                registerReceiver(notificationReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(notificationReceiver, mIntentFilter);
            }

            IntentFilter mIntentFilter1 = new IntentFilter();
            mIntentFilter1.addAction(Intent.ACTION_SCREEN_OFF);
            mIntentFilter1.addAction(Intent.ACTION_SCREEN_ON);
            mIntentFilter1.addAction("ACTION_UNLOCKED");
            // 监听网络变化
            mIntentFilter1.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(mScreenStatusConnetReciver, mIntentFilter1);
            // Same device id as the one sent in the registration request, so server and broker see
            // one identity.
            android_id = GetAndroidId.getMyUUID(this);
            // host为主机名，android_id为clientid即连接MQTT的客户端ID，MemoryPersistence设置clientid的保存形式，以内存保存
            client = new MqttClient(host, android_id,
                new MemoryPersistence());

            options = new MqttConnectOptions();
            // 是否清空session 设为false表示服务器会保留客户端的连接记录，设为true表示每次连接到服务器都以新的身份
            options.setCleanSession(true);

            // 设置连接的用户名和密码
            options.setUserName(userName);
            // Credentials come from the registration reply when it has been handled.
            options.setPassword(passWord.toCharArray());
            // 设置超时时间 单位为秒
            options.setConnectionTimeout(10);
            // 设置会话心跳时间 单位为秒
            options.setKeepAliveInterval(20);

            // If the connection drops without a disconnect, the broker publishes close on the same
            // topic with QoS 2.
            MqttTopic topic = client.getTopic(myTopic);
            // setWill方法，客户端掉线时由服务器发布的遗嘱消息
            options.setWill(topic, "close".getBytes(), 2, false);

            // 设置回调
            client.setCallback(new MqttCallback() {

                @Override
                public void connectionLost(Throwable cause) {
                    Log.e(TAG, "connectionLost----------");
                    // Calls connect() again at once, without delay; connect() itself returns early
                    // if the client is gone or already connected.
                    connect();
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    // token.isComplete()消息已经被服务器接收的时候回调
                    System.out.println("deliveryComplete---------" + token.isComplete());
                }

                @Override
                public void messageArrived(String topic, MqttMessage message)
                    throws Exception {
                    System.out.println("messageArrived----------" + message.toString());
                    // Paho calls this on its own thread, so the payload text is handed to handler
                    // to be parsed and broadcast on the main thread.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = message.toString();
                    handler.sendMessage(msg); // 收到消息 通过handler处理
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "set client params err");
            e.printStackTrace();
        }
    }

    /**
     * Codes: 1 is a received payload, 2 a successful connect, 3 a failed connect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String messageJson = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(messageJson);
                    JSONReader reader = new JSONReader(jsonObject);

                    // Expected shape, for example
                    // {"message":"Hi","hide":{"sid":"s1","taskId":"t1","msgType":3}}, gives a
                    // broadcast with msg "Hi", msgType 3 and msg_sid "s1".
                    JSONReader childReader = new JSONReader(reader.getJSONObject("hide"));
                    String sid = childReader.getString("sid");
                    String title = reader.getString("message");
                    String taskId = childReader.getString("taskId");
                    int msgType = childReader.getInt("msgType");

                    Intent intent = new Intent("org.androidpn.client.SHOW_NOTIFICATION_XIEXIN");
                    // Limits delivery to this app's package; init() has registered
                    // notificationReceiver for this action.
                    intent.setPackage(getPackageName());
                    intent.putExtra("msg", title);
                    intent.putExtra("msgType", msgType);
                    // An empty sid leaves out msg_sid entirely instead of sending an empty extra.
                    if(!TextUtils.isEmpty(sid)){
                        intent.putExtra("msg_sid", sid);
                    }
                    sendBroadcast(intent);
                    lastTaskId = taskId;

                } catch (JSONException e) {
                    Log.e(TAG, "json err");
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                // Subscribing blocks, so it runs off the main thread, with QoS 1 on the current
                // topic.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            client.subscribe(myTopic, 1);
                        } catch (Exception e) {
                            Log.e(TAG, "msg what = 2");
                            e.printStackTrace();
                            // A failed subscribe leads to a new connect attempt, which is skipped
                            // if the client still reports connected.
                            connect();
                        }
                    }
                }).start();
            } else if (msg.what == 3) {
                Log.e(TAG, "mqtt client connect failed!");
                // Retries straight away, so the failure then retry cycle repeats for as long as
                // the broker stays unreachable.
                connect();
            }
        }
    };

    /**
     * Returns early with no client, that is before init() or after disConnected(), and when
     * already connected. Otherwise it connects on a new thread and posts code 2 or 3 to handler.
     */
    public void connect() {
        if (client == null) {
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
                    // Uses the options built in the last init(), including credentials and the
                    // will message.
                    client.connect(options);
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, "thread err");
                    Log.e(TAG, e.toString());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Started-only service; binding is not offered.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Drops the current connection and repeats registration; the reply on mHandler then runs
     * init() and connect() again with fresh settings.
     */
    public void reConnected() {
        disConnected();
        AuthMgr.getInstance().requestPushRegister(mHandler, new PushRegisterReqMsg(Utils
                .parseUrl(SvrVarietyLocalData.getInstance().getGroupIP()),
            LocalData.getInstance().getLoginUserName(), GetAndroidId.getMyUUID(
            getApplicationContext()), "1", LocalData.getInstance().getLanguage()));
    }

    /**
     * Handles the server replies that lead up to connecting. Every branch checks the object's
     * type, so a wrong type or a reply with a null topic id changes nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // PushRegisterRetMsg
                case 2804:
                    if (msg.obj instanceof PushRegisterRetMsg) {
                        Log.i(TAG, "PushRegisterRetMsg data come!");
                        PushRegisterRetMsg retMsg = (PushRegisterRetMsg) msg.obj;
                        if (retMsg.getTopicId() != null) {
                            host = retMsg.getAddress();
                            myTopic = retMsg.getTopicId();
                            userName = retMsg.getUsername();
                            passWord = retMsg.getPassword();
                            // On that server version the broker address comes from a separate IP
                            // request, so init() waits for case 2803; otherwise the address in
                            // this reply is used directly.
                            if (LocalData.getInstance().isATeSiVersion720()) {
                                String url = Utils.parseUrl(SvrVarietyLocalData.getInstance().getGroupIP());
                                AuthMgr.getInstance().requestXmppIp(mHandler, new XmppIpReqMSG(url));
                            } else {
                                // 初始化Pushservice
                                init();
                                // 连接服务器
                                connect();
                            }
                        }
                    }
                    break;
                // xmppIpRetMsg
                case 2803:
                    if (msg.obj instanceof XmppIpRetMsg) {
                        XmppIpRetMsg retMsg = (XmppIpRetMsg) msg.obj;
                        if ("000".equals(retMsg.getRetCode())) {
                            com.altania.wapp.platform.logmgr.Log.i("acquire ip  ====  ", retMsg.getIp());
                            String ip = retMsg.getIp();
                            int port = (int) retMsg.getPort();
                            host = "tcp://" + ip + ":" + port;
                            isGetPushIp = true;
                            // The version check is repeated, so a broker IP reply only starts a
                            // connection on the version that requested it.
                            if (LocalData.getInstance().isATeSiVersion720()) {
                                // 初始化Pushservice
                                init();
                                // 连接服务器
                                connect();
                            }
                        } else {
                            com.altania.wapp.platform.logmgr.Log.i("wrong", "xmppIpRetMsg is not  ");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
