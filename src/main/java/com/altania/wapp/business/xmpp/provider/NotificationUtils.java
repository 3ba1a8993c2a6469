/*
 * Posts the app's notifications. On Android 8.0 and later it registers one high-importance channel
 * and builds a channel notification; on older versions it builds a compat notification with
 * default sound and lights. Each send uses a process-wide id that is handed to MyUpdateManager and
 * then advanced, so successive notifications stack instead of replacing one another.
 */
package com.altania.wapp.business.xmpp.provider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.altania.wapp.R;
import com.altania.wapp.ui.common.update.MyUpdateManager;

public class NotificationUtils extends ContextWrapper {

    // 通知渠道的id
    public static final String id = "channel_1";

    // 用户看到的通知渠道的名字
    public static final String name = "channel_name_1";

    /**
     * Static, so every instance shares one id sequence, which starts again at 1 whenever the
     * process restarts.
     */
    private static int key = 1;

    /**
     * Filled lazily by getManager, so go through that method instead of reading the field
     * directly.
     */
    private NotificationManager manager;

    public NotificationUtils(Context context) {
        super(context);
    }

    public void createNotificationChannel() {
        // Runs on every send; the system keeps an existing channel with this id, so repeated calls
        // do not reset what the user changed for it.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        getManager().createNotificationChannel(channel);
    }

    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * The Builder constructor that takes a channel id needs API 26, which is why sendNotification
     * calls this only on Android 8.0 and later.
     */
    public Notification.Builder getChannelNotification(String title, String content, PendingIntent intent) {
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setGroup("Group")
                .setGroupSummary(false)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(content)
                        .setBigContentTitle(title));
    }

    /**
     * There is no channel here, so before Android 8.0 sound and lights come from setDefaults
     * rather than from channel settings.
     */
    public NotificationCompat.Builder getNotification_25(String title, String content, PendingIntent intent) {
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(content)
                        .setBigContentTitle(title));
    }

    /**
     * 发送通知
     * @param title 标题
     * @param content 内容
     * @param intent intent
     */
    public void sendNotification(String title, String content, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification notification = getChannelNotification(title, content, intent).build();
            getManager().notify(key, notification);
        } else {
            Notification notification = getNotification_25(title, content, intent).build();
            getManager().notify(key, notification);
        }
        // The id is recorded before it is advanced, so setShownId receives the id of the
        // notification just posted.
        MyUpdateManager.getInstance().setShownId(key);
        key++;
    }

}
