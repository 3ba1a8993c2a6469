/*
 * Handles a tap on a station maintenance notification by opening a message box screen. Message
 * types 5 through 10 only bring MainTabLayoutActivity forward when another app is on top. For all
 * other types, opening is refused with a toast when LocalData's current position is "isXiexin" or
 * "isMaintainCenter". The target is NewMessageBoxActivity or MessageBoxActivity, chosen by the
 * stored new message box setting, and it always receives warningFlag 200 and the notification's
 * stationId. Exceptions are logged and dropped.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.maintain.MessageBoxActivity;
import com.altania.wapp.ui.maintain.NewMessageBoxActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import java.util.List;

public class NotificationMaintainClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            int msgType = intent.getIntExtra("msgType", 0);
            if (msgType == 6 || msgType == 8 || msgType == 9 || msgType == 10 || msgType == 7
                    || msgType == 5) {
                startForeground(context);
                return;
            }
            if ("isXiexin".equals(LocalData.getInstance().getCurrentPosition())) {
                Toast.makeText(context, "当前为经营页面，无法跳转电站运维页面", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("isMaintainCenter".equals(LocalData.getInstance().getCurrentPosition())) {
                Toast.makeText(context, "无法跳转电站运维页面", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent activityIntent;
            if (LocalData.getInstance().getShowNewMessagaBox()) {
                activityIntent = new Intent(context, NewMessageBoxActivity.class);
            } else {
                activityIntent = new Intent(context, MessageBoxActivity.class);
            }
            // Only the "isMaintainNotify_1" value adds alarmType 1 and pushFlag 100; any other
            // value or none leaves both unset.
            String notify = intent.getStringExtra("notify");
            if ("isMaintainNotify_1".equals(notify)) {
                activityIntent.putExtra("alarmType", 1);
                activityIntent.putExtra("pushFlag", 100);
            }
            activityIntent.putExtra("warningFlag", 200);
            // Forwarded as is, including null when the notification carried no stationId.
            String stationId = intent.getStringExtra("stationId");
            activityIntent.putExtra("stationId", stationId);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        } catch (Exception e) {
            Log.e("NotificationClickReceiver", "Exception", e);
        }
    }

    /**
     * Same foreground logic as in NotificationClickReceiver: nothing happens while this app's task
     * is already on top.
     */
    private void startForeground(Context context) {
        if (!IsForeground(context)) {
            Intent front = new Intent(Intent.ACTION_MAIN);
            front.addCategory(Intent.CATEGORY_LAUNCHER);
            front.setClass(context, MainTabLayoutActivity.class);
            front.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(front);
        }
    }

    /**
     * Compares the package of the most recent task's top activity with this app's; a null or empty
     * list means not in the foreground.
     */
    public boolean IsForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> running = manager.getRunningTasks(1);
        return running != null && !running.isEmpty()
                && running.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

}
