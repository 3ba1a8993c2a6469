/*
 * Checks a server-hosted JSON descriptor for a newer build of the app, offers the update to the
 * user, and drives the download and install flow. update() resolves the save directory and APK
 * path, then a checkUpdate thread fetches and parses the descriptor and posts a message to
 * updateHandler carrying UPDATE_DIALOG, FORCE_UPDATE or no code. The download itself runs in
 * MyUpdateService, started by mStartService with the URL, directory and force flag. Progress and
 * outcome come back as broadcasts to MyBroadcastReceiver, which updates a notification for an
 * optional update or a ProgressDialog for a forced one, then opens the package installer. Most
 * state is static so the receiver can reach it, and init must run before any path or notification
 * field is read.
 */
package com.altania.wapp.ui.common.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.RemoteViews;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUpdateManager {
    private static final String APP_NAME = "FusionSolar";
    /**
     * Lazily created by getInstance; invalidate sets it back to null, so the next getInstance
     * builds a fresh manager whose constructor sets isUpdate to true again.
     */
    public static MyUpdateManager instance;
    /**
     * Installed versionCode, filled by getVersionCode; it stays 0 if the package lookup fails, and
     * then any positive server version counts as newer.
     */
    private int currentVersionCode;
    private static String mDownloadUrl;
    /**
     * Set from the descriptor's isForceUpdate field, where only 1 or 0 change it and any other
     * value keeps the previous setting; it decides whether progress goes to the notification or to
     * the blocking dialog.
     */
    private static boolean isForceUpdate = false;

    private String mVersionName;
    private int mVersionCode;
    private String mDesc;
    private String mApkSize;
    /**
     * checkNewVersion, version, size and suggest are localized prefixes loaded by init and joined
     * into the update dialog messages.
     */
    private String checkNewVersion;
    private String version;
    private String size;
    private String suggest;

    /**
     * Directory passed to the service as updateDir; apkFile is the fixed-name APK inside it, so
     * the service and install() must agree on that path.
     */
    private static String mSavePath;
    private static File apkFile;
    private File mFile;

    private static ProgressDialog mProgressDialog = null;
    /**
     * Message codes set on the handler message by checkUpdate; a message whose code stays unset
     * carries neither.
     */
    private static final int UPDATE_DIALOG = 1;
    private static final int FORCE_UPDATE = 2;

    private Handler updateHandler = new UpdateManagerMessageHandler(this);

    private static final String JSON_URL = "update.json";
    static Context mContext;
    /**
     * True from the constructor; cleared when the server has no newer version or when a download
     * completes, and update() only checks while it is true.
     */
    static boolean isUpdate;
    private static RemoteViews views;
    static NotificationManager manager;
    private static Notification notification;
    private static List<Integer> idList = null;
    /**
     * Copied from the failure broadcast's isCancel extra; invalidate cancels notification 0 only
     * when it is set.
     */
    private static boolean isCancel = false;

    private MyUpdateManager() {
        isUpdate = true;
    }

    /**
     * Needs init to have set apkFile first; deleting a file that does not exist just returns
     * false.
     */
    private static void cleanUpdateFile() {
        apkFile.delete();
    }

    /**
     * Free bytes are available blocks times block size, both held as long so the product cannot
     * overflow int, e.g. 1000 blocks of 4096 bytes give 4,096,000.
     */
    private long getAvailableMemory(File dir) {
        StatFs fs = new StatFs(dir.getPath());
        long blockSize = fs.getBlockSize();
        long avaliaBlocks = fs.getAvailableBlocks();

        return avaliaBlocks * blockSize;
    }

    public static MyUpdateManager getInstance() {
        if (instance == null) {
            instance = new MyUpdateManager();
        }
        return instance;
    }

    /**
     * Picks external storage when it is mounted and the app's internal files directory otherwise,
     * so mSavePath and apkFile depend on storage state at call time.
     */
    private void init() {
        checkNewVersion = mContext.getString(R.string.checked_new_version);
        version = mContext.getString(R.string.version_code);
        size = mContext.getString(R.string.version_size);
        suggest = mContext.getString(R.string.suggest_wifi_download);
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            getAvailableMemory(sdcardDir);
            mSavePath = sdcardDir + "/FusionSolar/download";
            mFile = new File(mSavePath);
        } else {
            getAvailableMemory(Environment.getDataDirectory());
            mSavePath = mContext.getFilesDir().getAbsolutePath() + "/FusionSolarUpdate";
            mFile = new File(mSavePath);
        }
        apkFile = new File(mSavePath, "FusionSolar" + ".apk");
    }

    /**
     * Builds one ongoing notification backed by a RemoteViews layout with a title, a percent text
     * and a 0–100 bar; Downloading broadcasts update these same views and repost the same object
     * under id 0.
     */
    private static void initNotification(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        views = new RemoteViews(context.getPackageName(),
                R.layout.my_notification_update);
        notification = new Notification.Builder(context.getApplicationContext())
                .setAutoCancel(false)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(context.getString(R.string.download_start))
                .setOngoing(true)
                .setContent(views).build();
        views.setTextViewText(R.id.tv_notification_title, context.getString(R.string.download_start) + ":"+APP_NAME);
        views.setTextViewText(R.id.tv_notification_progress_text, "0%");
        views.setProgressBar(R.id.pb_notification_progress, 100, 0, false);
    }

    /**
     * May be invoked after the process has restarted, when the static fields are empty, so each
     * call first rebuilds the state it needs before handling the action.
     */
    public static class MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Restores an application context and recomputes the save paths so install() and
            // cleanUpdateFile() have an apkFile.
            if (mContext == null) {
                mContext = context.getApplicationContext();
                getInstance().init();
            }
            // For a forced update progress is shown in mProgressDialog, so no progress
            // notification is built.
            if (notification == null && !isForceUpdate) {
                initNotification(context);
            }

            String action = intent.getAction();
            switch (action) {
                //文件下载完毕
                case "com.altania.wapp.DownloadComplete":
                    isUpdate = false;
                    //可以取消更新
                    if (!isForceUpdate) {
                        // The installer is opened right away, and the notification below lets the
                        // user open it again later because tapping it rebroadcasts this intent as
                        // Install.
                        install(context);
                        //点击开始安装的通知栏
                        intent.setAction("com.altania.wapp.Install");
                        Notification.Builder builder= new Notification.Builder(context.getApplicationContext());
                        // Install and Restart both use request code 200 with FLAG_CANCEL_CURRENT,
                        // so a new pending intent replaces the one from an earlier broadcast.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        Notification notification = builder.setAutoCancel(true)
                                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                                .setTicker(context.getString(R.string.download_complete))
                                .setContentTitle(context.getString(R.string.download_complete))
                                .setContentText(context.getString(R.string.click_to_install))
                                .setContentIntent(pendingIntent)
                                .setDefaults(Notification.DEFAULT_SOUND).build();
                        // Id 0 is the same id as the progress notification, so this replaces it.
                        manager.notify(0, notification);
                    } else {
                        try {
                            // The progress dialog may be null or already detached after a restart;
                            // any exception is only logged so installation still proceeds.
                            mProgressDialog.cancel();
                        } catch (Exception e) {
                            Log.e("MyUpdateManager", "progress was gone!");
                        }
                        install(context);
                        // For a forced update a dialog stays up offering to install again or to
                        // exit.
                        showForceInstallDialg();
                    }
                    break;
                case "com.altania.wapp.DownloadFailed":
                    //失败之后重新开始更新
                    intent.setAction("com.altania.wapp.Restart");

                    if (!isForceUpdate) {
                        isCancel = intent.getBooleanExtra("isCancel", false);
                        Notification.Builder builder= new Notification.Builder(context.getApplicationContext());

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 200, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        Notification notification = builder.setAutoCancel(true)
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .setTicker(context.getString(R.string.download_failed))
                                .setContentTitle(context.getString(R.string.download_failed))
                                .setContentText(context.getString(R.string.click_to_redownload))
                                .setContentIntent(pendingIntent)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setContentIntent(pendingIntent)
                                .build();

                        // Resets the shared views so a restarted download begins from 0% in the
                        // progress notification.
                        views.setProgressBar(R.id.pb_notification_progress, 100, 0, false);
                        views.setTextViewText(R.id.tv_notification_progress_text, "0%");
                        manager.notify(0, notification);
                    } else {
                        mProgressDialog.setMessage(context.getString(R.string.download_failed) +
                                "\n" + context.getString(R.string.restart_download));
                        mProgressDialog.setProgress(0);
                        // In forced mode the download restarts at once, without a user tap, by
                        // sending the Restart intent back to this receiver.
                        mContext.sendBroadcast(intent);
                    }
                    break;
                //强制更新下载中
                case "com.altania.wapp.ForceUpdating":
                    // A missing progress extra counts as 0.
                    int p = intent.getIntExtra("progress", 0);
                    if (mProgressDialog != null)
                        mProgressDialog.setProgress(p);
                    break;
                case "com.altania.wapp.Downloading":
                    int progress = intent.getIntExtra("progress", 0);
                    // For example progress 42 shows "42%" and sets the bar to 42 of 100; the
                    // notification must be reposted for the change to appear.
                    views.setTextViewText(R.id.tv_notification_progress_text, "" + progress + "%");
                    views.setProgressBar(R.id.pb_notification_progress, 100, progress, false);
                    manager.notify(0, notification);
                    break;
                //安装
                case "com.altania.wapp.Install":
                    //点击通知栏后马上取消通知
                    if (!isForceUpdate)
                        manager.cancel(0);
                    install(context);
                    break;
                case "com.altania.wapp.Cancel":
                    manager.cancel(0);
                    break;
                case "com.altania.wapp.Restart":
                    // The partial or stale APK is deleted before the service downloads a new one
                    // into the same path.
                    cleanUpdateFile();
                    if (!isForceUpdate)
                        manager.cancel(0);
                    mStartService();
                    break;
            }
        }
    }

    static void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        // 判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.altania.wapp.fileprovider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Does nothing until a context has been set; otherwise it stops the download service and drops
     * the singleton.
     */
    public static void invalidate() {
        if (mContext != null) {
            Intent intent = new Intent(mContext, MyUpdateService.class);
            mContext.stopService(intent);
            if (isCancel)
                manager.cancel(0);
            instance = null;
        }
    }

    /**
     * All extras come from static fields set by init and checkUpdate, so the URL is null if the
     * descriptor was never parsed.
     */
    static void mStartService() {
        Intent intent = new Intent(mContext, MyUpdateService.class);
        intent.putExtra("title", APP_NAME);
        intent.putExtra("updateDir", mSavePath);
        intent.putExtra("downloadUrl", mDownloadUrl);
        intent.putExtra("isForceUpdate", isForceUpdate);
        mContext.startService(intent);
    }

    public List<Integer> getShownId() {
        return this.idList;
    }

    /**
     * Stores the result in currentVersionCode as well as returning it, since checkUpdate compares
     * against that field.
     */
    public int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersionCode;
    }

    /**
     * The list is created on first use; duplicate ids are kept.
     */
    public void setShownId(int id) {
        if (this.idList == null)
            this.idList = new ArrayList<>();
        this.idList.add(id);
    }

    /**
     * Replaces mContext with the caller's context, which the dialogs are then built with. Both
     * branches start the same check, except that an existing APK is deleted first; when isUpdate
     * is false nothing is checked.
     */
    public void update(Context context) {
        mContext = context;
        init();
        if (!mFile.exists())
            mFile.mkdirs();
        if (!apkFile.exists() && isUpdate) {
            getVersionCode(mContext);
            new checkUpdate().start();
        } else if (apkFile.exists() && isUpdate) {
            cleanUpdateFile();
            getVersionCode(mContext);
            new checkUpdate().start();
        }
    }

    /**
     * Runs the network request off the calling thread; results reach the dialogs through the
     * manager's fields and the handler message.
     */
    public class checkUpdate extends Thread {
        @Override
        public void run() {
            //设置消息
            Message msg = updateHandler.obtainMessage();
            HttpURLConnection connection = null;
            try {
                // The descriptor URL is the parsed server address followed by update.json.
                URL url = new URL(Utils.parseUrl(com.altania.wapp.platform.util.LocalData.getInstance().getServerAddress()) + JSON_URL);
                connection = (HttpURLConnection) url.openConnection();
                //设置请求类型为GET
                connection.setRequestMethod("GET");
                // Read and connect timeouts are 5 seconds each; hitting either throws an
                // IOException, and the request is abandoned.
                connection.setReadTimeout(5000);
                //设置连接超时
                connection.setConnectTimeout(5000);
                connection.connect();
                int code = connection.getResponseCode();
                if (code == 200) {
                    //获取数据流信息
                    InputStream inputStream = connection.getInputStream();
                    //将输入流转化为字节数组输出流
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    // The bytes are decoded with the platform default charset.
                    String result = outputStream.toString();
                    inputStream.close();
                    outputStream.close();

                    JSONReader jsonReader = new JSONReader(new JSONObject(result));
                    mVersionCode = jsonReader.getInt("version_code");
                    mVersionName = jsonReader.getString("version_name");
                    mApkSize = jsonReader.getString("version_size");
                    //region 获取当前系统语言环境
                    String language = Utils.getConfigLanguge(mContext);
                    // The description is chosen by the language suffix, e.g. a language ending in
                    // "ja" uses description_ja, and anything other than zh or ja falls back to
                    // description_en.
                    if (language.endsWith("zh")) {
                        mDesc = jsonReader.getString("description");
                    } else if(language.endsWith("ja")) {
                        mDesc = jsonReader.getString("description_ja");
                    } else {
                        mDesc = jsonReader.getString("description_en");
                    }
                    //endregion

                    if (jsonReader.getInt("isForceUpdate") == 1) {
                        isForceUpdate = true;
                    } else if (jsonReader.getInt("isForceUpdate") == 0) {
                        isForceUpdate = false;
                    }
                    mDownloadUrl = jsonReader.getString("new_version_url");

                    // For example with installed version 12 and server version 13 a dialog code is
                    // set; with server version 12 isUpdate is cleared, so this manager makes no
                    // further checks.
                    if (!isForceUpdate) {
                        if (currentVersionCode < mVersionCode) {
                            msg.what = UPDATE_DIALOG;
                        } else {
                            isUpdate = false;
                        }
                    } else {
                        if (currentVersionCode < mVersionCode) {
                            msg.what = FORCE_UPDATE;
                        } else {
                            isUpdate = false;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                //将消息发送到主线程UI
                updateHandler.sendMessage(msg);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Builds a non-cancelable dialog from the localized prefixes and the parsed version name, size
     * and description; the buttons are handled by listener objects given this manager.
     */
    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.version_update);
        builder.setCancelable(false);
        builder.setMessage(checkNewVersion + "\n" + version + mVersionName + "\n" + size + mApkSize + "\n" + mDesc + "\n" + suggest);
        builder.setPositiveButton(R.string.update, new StartServiceClickListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelUpdateClickListener(this));
        Dialog downloadDialog = builder.create();
        downloadDialog.show();
        // The key listener is attached after show(), since setCancelable(false) alone leaves
        // back-key handling to it.
        downloadDialog.setOnKeyListener(new DismissOnBackKeyListenerAlt(this));
    }

    /**
     * Same message as the optional dialog plus the cancel notice, with listeners for the forced
     * case.
     */
    final void showForceUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.version_update);
        builder.setCancelable(false);
        builder.setMessage(checkNewVersion + "\n" +
                version
                + mVersionName + "\n"
                + size + mApkSize +
                "\n" + mDesc + "\n" + suggest + "\n\n" +
                mContext.getString(R.string.cancel_notice));

        builder.setPositiveButton(R.string.update, new ForceDownloadClickListener(this));
        builder.setNegativeButton(R.string.cancel, new ExitAppDialogCancelListener(this));
        Dialog downloadDialog = builder.create();
        downloadDialog.show();
        downloadDialog.setOnKeyListener(new ExitAppOnBackKeyListener(this));
    }

    /**
     * Shown to confirm leaving; its buttons and back key are handled by listener objects given
     * this manager.
     */
    final void showForceUpdateNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.exit_yes);
        builder.setCancelable(false);
        builder.setMessage(mContext.getString(R.string.cancel_notice));
        builder.setPositiveButton(R.string.exit, new ExitAppDialogClickListener(this));
        builder.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this));
        Dialog downloadDialog = builder.create();
        downloadDialog.show();
        downloadDialog.setOnKeyListener(new DismissOnBackKeyListener(this));
    }

    /**
     * Kept in a static field so the receiver can set the progress broadcast with ForceUpdating,
     * whose range matches the 0–100 maximum here, or cancel it when the download finishes.
     */
    final void showForceDownloadDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle(R.string.version_update);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMessage(mContext.getString(R.string.download_start));
        mProgressDialog.show();
        mProgressDialog.setProgress(0);
        mProgressDialog.setOnKeyListener(new ForceUpdateNoticeKeyListener(this));
    }

    /**
     * The positive button is created with no listener and then given its own click listener after
     * show(), because getButton returns null before show and a listener set on the Button directly
     * stops the dialog from dismissing itself, so the user can tap install again.
     */
    private static void showForceInstallDialg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.install);
        builder.setCancelable(false);
        builder.setMessage(R.string.download_complete);
        builder.setPositiveButton(R.string.install, null);
        builder.setNegativeButton(R.string.cancel, new ExitAppConfirmClickListener());
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button buttonPos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPos.setOnClickListener(new InstallClickListener());
        dialog.setOnKeyListener(new ExitAppOnBackKeyConfirmListener());
    }


}
