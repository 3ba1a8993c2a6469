/*
 * Downloads an APK over HTTP on a worker thread and reports progress and outcome as broadcasts.
 * onStartCommand reads the title, URL, force flag and target folder from the start intent, then
 * starts downloadUpdateFile, which streams the response into title + ".apk" and broadcasts
 * progress in steps of about five percent. The worker always ends by posting a result code to
 * updateHandler, which on the main thread broadcasts completion or failure and stops the service.
 * The volatile stopFlags, set by onDestroy and cleared on each start, is the cancellation signal
 * the worker checks once per chunk, and mIntent is one reused broadcast intent shared by both
 * threads.
 */
package com.altania.wapp.ui.common.update;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * UpdateService of My.<br>
 * 版本下载服务
 *
 */
@SuppressLint({"HandlerLeak", "Override"})
public class MyUpdateService extends Service {
    private static final String TAG = "MyUpdateService";

    // Result codes posted to updateHandler; the worker also posts -1 for a cancelled download,
    // which falls to the handler's default branch.
    private static final int DOWNLOAD_COMPLETE = 0;

    private static final int DOWNLOAD_FAIL = 1;

    // Timeouts are in milliseconds: 20 s to open the connection and 10 s for each blocking read.
    private static final int CONNECT_TIMEOUT = 20000;

    private static final int READ_TIMEOUT = 10000;

    /**
     * 保存apk的文件夹
     */
    private File updateDir = null;

    /** 下载应用的文件 */
    private File apkFile = null;

    /** 是否停止下载 */
    private volatile boolean stopFlags = false;

    /** 下载路径 */
    private String mDownloadUrl;

    /** 是否强制更新 */
    private boolean isForceUpdate;

    /** 应用名称 */
    private String title;

    /** 应用intent */
    Intent mIntent;

    @Override
    public void onCreate() {
        // One intent instance is reused for every broadcast, so its action is overwritten each
        // time while extras such as progress stay from earlier sends.
        mIntent = new Intent();
        // From Android 8.0, manifest-declared receivers stop getting most implicit broadcasts, so
        // the intent is made explicit by naming the receiver class.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ComponentName cn = new ComponentName(getApplicationContext(), "com.altania.wapp.ui.common.update.MyUpdateManager$MyBroadcastReceiver");
            mIntent.setComponent(cn);
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Lets a running worker see the cancellation on its next chunk; the stream itself is not
        // closed here.
        stopFlags = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 传入的intent为空，直接返回
        if (intent == null) {
            return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
        }
        // Cleared on every start so that a cancel from a previous run does not abort the new
        // download.
        stopFlags = false;

        title = intent.getStringExtra("title");
        mDownloadUrl = intent.getStringExtra("downloadUrl");
        isForceUpdate = intent.getBooleanExtra("isForceUpdate", false);
        updateDir = new File(intent.getStringExtra("updateDir"));

        if (mDownloadUrl == null) {
            stopSelf();
        }
        apkFile = new File(updateDir, this.title + ".apk");

        new downloadUpdateFile().start();
        // If the process is killed, the system restarts the service and redelivers this intent,
        // which starts the download over and rewrites the file.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载apk文件
     */
    public class downloadUpdateFile extends Thread {
        @Override
        public void run() {
            // Because the finally block always sends this message, a non-200 response or an
            // exception leaves the failure code in place.
            Message message = Message.obtain();
            // 默认视为下载失败，只有真正下载到内容才算完成
            message.what = DOWNLOAD_FAIL;
            // 生成下载累计数
            long downloadCount = 0;
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(mDownloadUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.connect();
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // 获取文件大小
                    int contentLength = connection.getContentLength();
                    is = connection.getInputStream();
                    // Opening the stream this way truncates any earlier file with the same name.
                    fos = new FileOutputStream(apkFile);
                    byte[] b = new byte[1024];
                    int charb = -1;
                    int countNum = 0;
                    // 已通知的进度，每增加5%通知一次
                    int lastProgress = 0;
                    while ((charb = is.read(b)) != -1) {
                        if (!stopFlags) {
                            fos.write(b, 0, charb);
                            downloadCount += charb;
                            // Integer percent of contentLength, e.g. 51200 of 102400 bytes gives
                            // 50; when the server sends no length (-1), it stays 0.
                            countNum = contentLength > 0 ? (int) (downloadCount * 100 / contentLength) : 0;
                            // Both branches throttle the same way; only the action differs, so
                            // receivers can tell a forced update from an optional one.
                            if (!isForceUpdate) {
                                // The first chunk always broadcasts, then lastProgress rises by a
                                // fixed 5, not to countNum. If reads return 1024 bytes of a
                                // 102400-byte file: broadcast at 1% (lastProgress 5), then at 10%,
                                // 15%, 20%. After a jump, several chunks in a row broadcast until
                                // lastProgress catches up. With an unknown length only the first
                                // chunk broadcasts.
                                if (lastProgress == 0
                                        || (countNum - lastProgress) >= 5) {
                                    lastProgress += 5;
                                    // 发送进度消息
                                    mIntent.setAction("com.altania.wapp.Downloading");
                                    mIntent.putExtra("progress", countNum);
                                    sendBroadcast(mIntent);
                                }
                            } else {
                                if (lastProgress == 0
                                        || (countNum - lastProgress) >= 5) {
                                    lastProgress += 5;
                                    // 发送进度消息
                                    mIntent.setAction("com.altania.wapp.ForceUpdating");
                                    mIntent.putExtra("progress", countNum);
                                    sendBroadcast(mIntent);
                                }
                            }
                        } else {
                            // -1 matches neither result code, so the handler only stops the
                            // service, with no completion or failure broadcast; the cancel
                            // broadcast goes out only for optional updates.
                            message.what = -1;
                            if (!isForceUpdate) {
                                mIntent.setAction("com.altania.wapp.Cancel");
                                sendBroadcast(mIntent);
                            }
                            break;
                        }
                    }
                    fos.flush();
                    // 下载完成
                    if (downloadCount > 0 && !stopFlags) {
                        message.what = DOWNLOAD_COMPLETE;
                    }
                }
            } catch (MalformedURLException e) {
                message.what = DOWNLOAD_FAIL;
                Log.e(TAG, "MalformedURLException", e);
            } catch (IOException e) {
                message.what = DOWNLOAD_FAIL;
                Log.e(TAG, "IOException", e);
            } finally {
                // Cleanup runs before the result is posted, so the file is already closed when
                // receivers handle the completion broadcast.
                if (connection != null) {
                    connection.disconnect();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        Log.e(TAG, "IOException", ex);
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        Log.e(TAG, "IOException", ex);
                    }

                }
                // 发送消息，通知下载结果
                updateHandler.sendMessage(message);
            }

        }

    }

    /**
     * 处理下载结果
     */
    private Handler updateHandler = new Handler() {
        // Runs on the looper of the thread that created the service, the main thread, so the
        // result broadcasts and stopSelf happen there.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    mIntent.setAction("com.altania.wapp.DownloadComplete");
                    sendBroadcast(mIntent);
                    stopSelf();
                    break;
                case DOWNLOAD_FAIL:
                    mIntent.setAction("com.altania.wapp.DownloadFailed");
                    // Failure broadcasts carry isCancel true; the reused intent may still hold the
                    // last progress extra.
                    mIntent.putExtra("isCancel", true);
                    sendBroadcast(mIntent);
                    stopSelf();
                    break;
                default:
                    stopSelf();
                    break;
            }
        }

    };

}
