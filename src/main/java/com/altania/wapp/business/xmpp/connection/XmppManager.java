/*
 * Manages one XMPP connection for MessageService. connect hands a ConnectTask and then a LoginTask
 * to messageService.execute; they open a TCP connection with security and compression disabled,
 * log in, and register message and chat listeners. Heartbeats are driven by AlarmManager
 * broadcasts: the constructor starts a receive alarm every three minutes, and a successful login
 * starts a send alarm every minute. sendHeartBeat checks the link while connected; otherwise it
 * cancels both alarms and asks the service to reconnect if the network is available. A connect or
 * login failure cancels the alarms, disconnects and stops the service. ConnectTask stores the
 * connection, and the login, heartbeat and disconnect paths read it.
 */
package com.altania.wapp.business.xmpp.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.altania.wapp.business.xmpp.listener.ChatMsgListener;
import com.altania.wapp.business.xmpp.listener.MessagePacketListener;
import com.altania.wapp.business.xmpp.packet.SendPacketUtil;
import com.altania.wapp.business.xmpp.provider.MessageIQ;
import com.altania.wapp.business.xmpp.provider.MessageIQProvider;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * <code>XmppManager</code> a xmpp Manager class this class takes care of
 * connecting and logging in to the XMPP server
 */
public class XmppManager {
    public static final String TAG = "XmppManager";

    private MessageService messageService;
    private AlarmManager alarm;
    /**
     * The same PendingIntent objects are used both to schedule and, in stopKeepAlive, to cancel
     * the alarms.
     */
    private PendingIntent sendHeartIntent;
    private PendingIntent receiveHeartIntent;

    private String xmppHost;
    private int xmppPort;
    private XMPPConnection connection;
    private String username = "eplatform";
    private String password = "PASSWORD_PLACEHOLDER";
    private String xmppResources = "";
    private PacketListener messagePacketListener;

    private Handler handler;
    private ConcurrentLinkedQueue<Runnable> taskQueue;
    private Future<?> futureTask;

    public XmppManager(MessageService service, String host) {
        messageService = service;
        alarm = (AlarmManager) messageService.getSystemService(messageService.ALARM_SERVICE);
        sendHeartIntent = PendingIntent.getBroadcast(messageService, 0, new Intent("ACTION_SEND_HEART"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        receiveHeartIntent = PendingIntent.getBroadcast(messageService, 0, new Intent("ACTION_RECEIVE_HEART"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Only the host part is kept; the port comes from xmppPort, which ConnectTask reads when
        // it runs, so setXmppPort must be called before connect to take effect.
        xmppHost = handleIp(host);
        xmppPort = 15222;
        username = "eplatform";
        password = "PASSWORD_PLACEHOLDER";
        // Used as the resource at login; the challenge JID reads the flag from LocalData again at
        // that point.
        xmppResources = LocalData.getInstance().getXmppLoginFlag();

        // Create a new message listener to listen for messages
        messagePacketListener = new MessagePacketListener(this);
        handler = new Handler();
        taskQueue = new ConcurrentLinkedQueue<Runnable>();

        // Trigger time 0 is already past, so the alarm fires at once and then every 180000 ms.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000 * 60 * 3, receiveHeartIntent); // 每隔3分钟接收心跳包
    }
    
    public void setXmppPort(int port){
        this.xmppPort = port;
    }

    /**
     * 获取Service
     * 
     * @return MessageService
     */
    public MessageService getMessageService() {
        return messageService;
    }

    /**
     * Connects to the XMPP server and logs in the user.
     */
    public void connect() {
        Log.i(TAG, "connecting...");

        // A null or empty username stops the service instead of connecting.
        if (username == null || username.equals("")) {
            messageService.stopSelf();
            return;
        }

        Log.i(TAG, "submitLoginTask()...");
        // LoginTask relies on the connection that ConnectTask sets; if it is still null, the login
        // call throws and LoginTask's catch stops the service.
        addTask(new ConnectTask());
        addTask(new LoginTask());
    }

    /**
     * disconnects from the XMPP server.
     */
    public void disconnect() {
        Log.i(TAG, "disconnect()...");
        terminatePersistentConnection();
    }

    /**
     * 断开与xmpp主机的连接
     */
    public void terminatePersistentConnection() {
        Log.i(TAG, "terminatePersistentConnection()...");
        // Does nothing when not connected; errors while removing the listener or disconnecting are
        // logged and swallowed.
        if (isConnected()) {
            try {
                Log.i(TAG, "terminatePersistentConnection()... run()");
                getConnection().removePacketListener(getMessagePacketListener());
                getConnection().disconnect();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

    }

    public XMPPConnection getConnection() {
        return connection;
    }

    public void setConnection(XMPPConnection connection) {
        this.connection = connection;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public PacketListener getMessagePacketListener() {
        return messagePacketListener;
    }

    public Handler getHandler() {
        return handler;
    }

    public ConcurrentLinkedQueue<Runnable> getTaskQueue() {
        return taskQueue;
    }

    public Future<?> getFutureTask() {
        return futureTask;
    }

    private boolean isConnected() {
        if (connection != null && connection.isConnected()) {
            return true;
        }
        return false;
    }

    private boolean isAuthenticated() {
        if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
            return true;
        }
        return false;
    }

    private void addTask(Runnable runnable) {
        
        // Submissions are serialized by locking on the service object.
        synchronized (messageService) {
            messageService.execute(runnable);
        }
    }

    /**
     * 连接提供IP服务器Task
     */
    private class ConnectTask implements Runnable {
        public void run() {
            Log.i(TAG, "ConnectTask.run()...");
            // When already connected, the existing connection is kept and the task only logs.
            if (!isConnected()) {
                // Create the configuration for this new connection
                ConnectionConfiguration connConfig = new ConnectionConfiguration(xmppHost, xmppPort);
                connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                connConfig.setCompressionEnabled(false);

                XMPPConnection connection = new XMPPTCPConnection(connConfig);
                // Stored before connecting, so later tasks and the heartbeat see this instance
                // even if connect fails and isConnected then reports false.
                setConnection(connection);
                
                try {
                    connection.connect();
                    Log.i(TAG, "XMPP connected successfully");
                    // packet provider
                    ProviderManager.addIQProvider("query", "http://vendor.example/push/token", new MessageIQProvider());
                } catch (Exception e) {
                    // 连接时出现异常，默认连接时出错，停止服务
                    stopKeepAlive();
                    // A connect error is final here: alarms are cancelled, the connection is
                    // dropped, the service stops, and no retry is made.
                    disconnect();
                    messageService.stopSelf();
                    Log.e("ConnectTask", "error", e);
                }
            } else {
                Log.i(TAG, "XMPP connected already");
            }
            
        }
    }

    private class LoginTask implements Runnable {
        public void run() {
            Log.i(TAG, "LoginTask.run()...");
            // Logs in only when not yet authenticated; otherwise the else branch reports success
            // again and restarts the send heartbeat.
            if (!isAuthenticated()) {
                Log.i(TAG, "username=" + username);
                try {
                    getConnection().login(username, password, xmppResources);
                    Log.i(TAG, "登录成功!");
                    messageService.onConnectSuccessHandler();// 登陆成功后
                    // packet filter
                    PacketTypeFilter messageFilter = new PacketTypeFilter(MessageIQ.class);
                    // packet listener
                    PacketListener packetListener = getMessagePacketListener();
                    
                    // Only MessageIQ packets reach this listener; terminatePersistentConnection
                    // removes the same listener instance.
                    connection.addPacketListener(packetListener, messageFilter);
                    // chat listener
                    ChatManager chatManager = ChatManager.getInstanceFor(connection);
                    // A new ChatMsgListener is added on every successful login.
                    chatManager.addChatListener(new ChatMsgListener(XmppManager.this));
                    
                    Log.i(TAG, xmppResources);
                    String fromjid = "eplatform@pushserver.example/" + LocalData.getInstance().getXmppLoginFlag();
                    SendPacketUtil.sendChallengeIQ(connection, fromjid, "PushServer@pushserver.example");
                    // Starts immediately and repeats every 60000 ms; scheduling with the same
                    // PendingIntent replaces any earlier send alarm instead of adding another.
                    alarm.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000 * 60, sendHeartIntent); // 每隔1分钟发送一次心跳
                } catch (Exception e) {
                    // 登录时出现异常，默认用户名密码错误，停止服务
                    stopKeepAlive();
                    // Any login error, including a null connection, cancels the heartbeats,
                    // disconnects and stops the service.
                    disconnect();
                    messageService.stopSelf();
                    Log.i(TAG, "LoginTask.run()... xmpp error");
                }
            } else {
                Log.i(TAG, "已经登录成功！");
                messageService.onConnectSuccessHandler();
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, 0, 1000 * 60, sendHeartIntent); // 每隔1分钟发送一次心跳
            }
        }
    }

    /**
     * 去掉地址中的端口号
     * 
     * @param ip
     * @return
     */
    private String handleIp(String ip) {
        // Null or empty input yields an empty host.
        if (TextUtils.isEmpty(ip)) {
            return "";
        }

        String result = ip;
        // Cuts at the first colon: "host:8080" becomes "host", and input without a colon is
        // returned unchanged.
        int index = ip.indexOf(":");
        if (index != -1) {
            result = ip.substring(0, index);
        }
        return result;
    }

    /**
     * 停止发送心跳
     */
    public void stopKeepAlive() {
        Log.i(TAG, "停止发送心跳.");
        // The receive alarm is started only in the constructor, so after this cancel it does not
        // run again for this instance.
        alarm.cancel(sendHeartIntent);
        alarm.cancel(receiveHeartIntent);
    }

    /**
     * 定时发送心跳，接收心跳
     */
    public void sendHeartBeat() {
        // Reset to the fixed account name on every heartbeat, overriding any value set through
        // setUsername.
        username = "eplatform";
        if (username != null) {
            if (connection != null && connection.isConnected()) {
                try {
                    // Connected: the service checks the link using the current time, and errors
                    // are only printed.
                    messageService.checkLink(System.currentTimeMillis()); // 发送心跳
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { // xmpp连接中断，重新登录
                // Disconnected: alarms stop first, so the send heartbeat resumes only after a
                // later successful login schedules it again.
                stopKeepAlive(); // 停止发送心跳

                // Reconnects through the service only when the network is available; otherwise it
                // just logs and waits.
                if (Utils.isNetworkAvailable(messageService)) {
                    Log.i(TAG, "发送心跳包失败，连接中断，发起重连");
                    messageService.connect();
                } else {
                    Log.i(TAG, "发送心跳包失败，连接中断，网络不可用");
                }
            }
        } else {
            MobclickAgent.onKillProcess(WApplication.getContext());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
