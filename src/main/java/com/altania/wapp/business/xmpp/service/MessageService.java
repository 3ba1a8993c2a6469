/*
 * Keeps an XMPP session open for the app: onCreate asks AuthMgr for the server address, and the
 * reply reaches mHandler, which builds the XmppManager and calls start to register the receivers
 * and make a first connection. connect acquires a partial wake lock and runs a ConnectionThread
 * that retries with growing pauses until onConnectSuccessHandler sets isConnectSuccess and
 * releases the lock. onDestroy sends a logout request, then stop unregisters the receivers, ends
 * the retry loop, releases the lock and shuts the executor. isConnectSuccess and connectionThread
 * are changed under synchronized(this), and xmppManager stays null until the address reply
 * arrives.
 */
package com.altania.wapp.business.xmpp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.altania.wapp.business.xmpp.connection.XmppManager;
import com.altania.wapp.business.xmpp.receive.ConnectivityReceiver;
import com.altania.wapp.business.xmpp.receive.NotificationReceiver;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.XmppIpReqMSG;
import com.altania.wapp.platform.auth.XmppIpRetMsg;
import com.altania.wapp.platform.auth.XmppLogOutReqMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageService extends BaseService {

    /** 服务名称*/
    public static final String SERVICE_NAME = "com.hollycrm.attendance.service.MessageService";
    
    public static final String TAG = "MessageService";

    /**
     * Makes registration and unregistration happen once each, since unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    private boolean isReceiverRegistered = false;

    /**
     * Null until mHandler receives a successful address reply; stop checks for this before using
     * it.
     */
    private XmppManager xmppManager;
    
    private SharedPreferences sharedPrefs;

    private BroadcastReceiver notificationReceiver;

    private BroadcastReceiver connectivityReceiver;

    private ExecutorService executorService;
    
    // 电源锁
    private PowerManager.WakeLock lock = null;
    
    private PowerManager pm = null;

    /**
     * Volatile because ConnectionThread reads it on its own thread while other threads write it;
     * starting at true means no retry loop runs until connect sets it false.
     */
    private volatile boolean isConnectSuccess = true;

    private ConnectionThread connectionThread;
    
    /**
     * Time of the last connect attempt or of the last checkLink call, read back through
     * getLastTime.
     */
    private Long lastTime;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()...");

        this.notificationReceiver = new NotificationReceiver();
        this.connectivityReceiver = new ConnectivityReceiver(this);
        executorService = Executors.newSingleThreadExecutor();
        lastTime = System.currentTimeMillis();
        
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; it is only acquired in
        // connect, not here.
        lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WAKE_LOCK");
        String requestMgsUrl = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
        requestMgsUrl = Utils.parseUrl(requestMgsUrl);
        XmppIpReqMSG reqMgs = new XmppIpReqMSG(requestMgsUrl);
        // The reply is delivered asynchronously to mHandler, so nothing connects until it arrives.
        AuthMgr.getInstance().requestXmppIp(mHandler, reqMgs);
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        Log.i(TAG, "onStart()...");
        super.onStart(intent, startId);
    }
    
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()...");
        // The logout request goes out before stop tears down the receivers and the connection.
        requestLogout();
        stop();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        Log.i(TAG, "onUnbind()...");
        // Returning true asks the system to call onRebind when clients bind again.
        return true;
    }

    /**
     * 获取连接服务的Intent
     */
    public static Intent getIntent() {
        return new Intent(SERVICE_NAME);
    }
    public ExecutorService getExecutorService() {
        return this.executorService;
    }

    public XmppManager getXmppManager() {
        return this.xmppManager;
    }

    public SharedPreferences getSharedPreferences() {
        return this.sharedPrefs;
    }
    
    public void connect() {
        // Without a network the call does nothing: no lock is taken and no retry thread starts.
        if (Utils.isNetworkAvailable(this)) {
            Log.i(TAG, "connect()...");
            this.lastTime = System.currentTimeMillis();
            Log.i(TAG, "发起XMPP连接，申请唤醒锁。");
            if (null == lock) {
                Log.i(TAG, "wakelock 是空的，重建wakelock。");
                lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WAKE_LOCK");
                Log.i(TAG, "wakelock 是空的，重建wakelock。" + "lock=" + lock + " , " + "申请锁成功");
            }
            if (null != lock && lock.isHeld()) {
                Log.i(TAG, "wakelock已经持有，" + "lock=" + lock + ", 不需要再申请");
            }
            
            // Wake locks are reference counted by default, so acquiring only when not held keeps a
            // single release enough to free it.
            if(null != lock && !lock.isHeld()){
                lock.acquire();
                Log.i(TAG, "wakelock不是空的，" + "lock=" + lock + ", " + "申请锁成功。");
            }
            
            synchronized (this) {
                // The flag must be false before the thread starts, or its loop would exit at once.
                isConnectSuccess = false;
                connectionThread = new ConnectionThread();
                connectionThread.start();
            }
        }

    }


    
    /**
     * Setting the flag ends ConnectionThread at its next loop check, after its current sleep.
     */
    public void onConnectSuccessHandler() {
        synchronized (this) {
            isConnectSuccess = true;
        }
        //释放电源锁
        if(null != lock && lock.isHeld()){
            lock.release();
            Log.i(TAG, "wakelock处于绑定状态，释放wakelock成功");
        }else {
            Log.i(TAG, "wakelock 已经释放，不需要再释放");
        }
    }
    
    public void disconnect() {
        getXmppManager().disconnect();
        
        //断开连接后释放电源锁
        if(null != lock && lock.isHeld()){
            lock.release();
            Log.i(TAG, "disconnect().wakelock处于绑定状态，释放wakelock成功");
        }else {
            Log.i(TAG, "disconnect().wakelock 已经释放，不需要再释放");
        }
    }
    public void reconnect() {
        synchronized (this) {
            // shutdownNow drops queued tasks and interrupts the running one, so work from the old
            // connection does not run on the new one.
            executorService.shutdownNow();
            executorService = Executors.newSingleThreadExecutor();
            disconnect();
            connect();
        }
    }

    private void registerNotificationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.androidpn.client.SHOW_NOTIFICATION");
        // From API 33 the flag form is used; RECEIVER_NOT_EXPORTED accepts broadcasts only from
        // this app or the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationReceiver, filter);
        }
    }

    private void unregisterNotificationReceiver() {
        unregisterReceiver(notificationReceiver);
    }

    private void registerConnectivityReceiver() {
        Log.i(TAG, "registerConnectivityReceiver()...");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("ACTION_RECEIVE_HEART");
        filter.addAction("ACTION_SEND_HEART");
        filter.addAction("android.net.wifi.SCAN_RESULTS");
        filter.addAction("ACTION_UNLOCKED");
        registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        Log.i(TAG, "unregisterConnectivityReceiver()...");
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Makes one direct connection attempt; retrying happens only through connect and
     * ConnectionThread.
     */
    private void start() {
        Log.i(TAG, "start()...");
        if (!isReceiverRegistered) {
            registerNotificationReceiver();
            registerConnectivityReceiver();
            isReceiverRegistered = true;
        }

        xmppManager.connect();
    }
    
    private void requestLogout() {
        LocalData localData = LocalData.getInstance();
        String requestMgsUrl = localData.getXmppAppKpiIp("xmpp_kpi710_key");
        requestMgsUrl = Utils.parseUrl(requestMgsUrl);
        AuthMgr authMgr = AuthMgr.getInstance();
        String userName = localData.getLoginUserName();
        // Sends the address, the stored XMPP token and the login user name, which fills both user
        // arguments.
        XmppLogOutReqMsg xmppLogoutMsg = new XmppLogOutReqMsg(requestMgsUrl,
                localData.getXmppToken("xmpp_token_key"), userName, localData.getLoginUserName());
        authMgr.requestXmppLogout(mHandler, xmppLogoutMsg);
    }    

    private void stop() {
        Log.i(TAG, "stop()...");
        if (isReceiverRegistered) {
            unregisterNotificationReceiver();
            unregisterConnectivityReceiver();
            isReceiverRegistered = false;
        }

        synchronized (this) {
            // Setting the flag is what actually stops the loop: an interrupt that lands during
            // sleep is caught, which clears the interrupted status, so the isInterrupted check
            // alone would not end it.
            isConnectSuccess = true;
            if (connectionThread != null) {
                connectionThread.interrupt();
            }
        }
        if (null != lock && lock.isHeld()) {
            lock.release();
        }

        // If the address reply never came, only the executor is shut down.
        if (xmppManager == null) {
            executorService.shutdownNow();
            return;
        }
        xmppManager.stopKeepAlive();
        xmppManager.disconnect();
        executorService.shutdownNow();
    }
    
    public void execute(Runnable runnable) {
        // Tasks submitted after shutdown are logged and dropped instead of throwing
        // RejectedExecutionException.
        if (executorService != null && !executorService.isShutdown() && !executorService.isTerminated()) {
            executorService.execute(runnable);
        } else {
            Log.i(TAG, "ExecuteService 已经停止。需要重新启动。");
        }
    }
    
    public void checkLink(Long currTime) {
        this.lastTime = currTime;
    }
    
    public Long getLastTime() {
        return this.lastTime;
    }
    
    /**
     * 申请连接线程，
     */
    class ConnectionThread extends Thread {

        /**
         * Counts only attempts made while the network was available, and drives the pause length.
         */
        private int connectCount = 0;

        public ConnectionThread() {
            setDaemon(true);
            setName(SERVICE_NAME + "-ConnectionThread");
        }

        @Override
        public void run() {
            Log.i(TAG, "ConnectionThread in");
            // Exits once the success flag is set or when an interrupt arrives outside the sleep.
            while (!isConnectSuccess && !isInterrupted()) {
                if (Utils.isNetworkAvailable(MessageService.this)) {
                    Log.i(TAG, "ConnectionThread xmppManager.connect()");
                    xmppManager.connect();
                    this.connectCount++;
                }
                try {
                    // The pause also runs when offline, so the thread keeps polling at the current
                    // interval without raising the count.
                    Thread.sleep(this.getWaitTime());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The count is raised before the sleep, so the first pause after an attempt is 20 s (count
         * 1), the tenth is 110 s (count 10), and from count 11 on it is 180 s; while offline
         * before any attempt it is 10 s.
         */
        private int getWaitTime() {
            if (connectCount <= 10) {
                return (connectCount + 1) * 10 * 1000; // 10S-110S
            } else {
                return 3 * 60 * 1000; // 3 min
            }

        }
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so
     * replies are handled on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            
            if (msg.obj instanceof XmppIpRetMsg) {
                XmppIpRetMsg xmppIpRetMsg = (XmppIpRetMsg) msg.obj;
                // "000" is the only code that starts a connection; any other code is just logged
                // and the service stays without an XmppManager.
                if ("000".equals(xmppIpRetMsg.getRetCode())) {
                    Log.i("acquire ip  ====  ",xmppIpRetMsg.getIp());
                    String healthUrl = xmppIpRetMsg.getIp();
                    int healthPort = (int) xmppIpRetMsg.getPort();
                    // Each successful reply builds a new XmppManager that replaces the field, and
                    // start connects it.
                    xmppManager = new XmppManager(MessageService.this,healthUrl);
                    xmppManager.setXmppPort(healthPort);
                    start();
                } else {
                    Log.i("wrong","xmppIpRetMsg is not  ");
                }
            }
        }
    };
}
