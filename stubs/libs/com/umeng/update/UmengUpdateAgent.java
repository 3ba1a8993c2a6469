// Stand-in for com.umeng.update.UmengUpdateAgent (Umeng auto-update SDK, discontinued): a plain stand-in; the Umeng update service is not reachable, so a check ends in Timeout.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

    private static boolean sUpdateCheckConfig = true;
    private static boolean sUpdateOnlyWifi = true;
    private static boolean sUpdateAutoPopup = true;
    private static boolean sDeltaUpdate = true;
    private static UmengUpdateListener sListener;

    public static void setUpdateCheckConfig(boolean check) {
        sUpdateCheckConfig = check;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sUpdateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sUpdateAutoPopup = autoPopup;
    }

    public static void setDeltaUpdate(boolean delta) {
        sDeltaUpdate = delta;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /**
     * Asks the Umeng update service for a newer version. That vendor service is not part of this
     * build and is never called, so the listener hears Timeout (no answer), on the main thread.
     */
    public static void update(Context context) {
        final UmengUpdateListener listener = sListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(UpdateStatus.Timeout, null);
            }
        });
    }

    private static File apkFile(Context context, UpdateResponse response) {
        File dir = new File(context.getCacheDir(), "umeng_update");
        return new File(dir, (response.new_md5 == null ? "update" : response.new_md5) + ".apk");
    }

    /** The apk of this response if it has been downloaded already, else null. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        if (response == null) {
            return null;
        }
        File file = apkFile(context, response);
        return file.isFile() && file.length() > 0 ? file : null;
    }

    /** Downloads response.path in the background to where downloadedFile looks. */
    public static void startDownload(Context context, final UpdateResponse response) {
        if (response == null || response.path == null) {
            return;
        }
        final File target = apkFile(context, response);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".part");
                try {
                    target.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(response.path).openConnection();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(part);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    part.renameTo(target);
                } catch (Exception e) {
                    part.delete();
                }
            }
        }, "UmengUpdateDownload").start();
    }

    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
