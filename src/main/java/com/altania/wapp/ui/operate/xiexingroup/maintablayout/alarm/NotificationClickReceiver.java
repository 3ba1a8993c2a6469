/*
 * Handles a tap on an alarm notification by opening the operating pages. Message types 5 through
 * 10 only bring MainTabLayoutActivity forward when another app is on top. Every other type,
 * including a missing msgType read as 0, opens MainTabLayoutActivity with alarmFlag set. That path
 * is refused with a short toast when LocalData's current position is "isMaintain" or
 * "isMaintainCenter", or when no address is stored for the centralized station alarm right. Before
 * opening, it starts XiexinPushService if push is off, clears the group home activities and moves
 * to serverAddress720 when one is saved. Any exception is logged and swallowed, so a failed tap
 * does nothing visible.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.altania.wapp.business.mqtt.XiexinPushService;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import java.util.List;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            int msgType = intent.getIntExtra("msgType", 0);
            // Checked before the page and permission tests, so these types reach the foreground
            // step even from the maintenance pages.
            if (msgType == 6 || msgType == 8 || msgType == 9 || msgType == 10 || msgType == 7
                    || msgType == 5) {
                startForeground(context);
                return;
            }
            if ("isMaintain".equals(LocalData.getInstance().getCurrentPosition())) {
                Toast.makeText(context, "当前为电站运维页面，无法跳转经营页面", Toast.LENGTH_SHORT).show();
                return;
            }
            if ("isMaintainCenter".equals(LocalData.getInstance().getCurrentPosition())) {
                Toast.makeText(context, "无法跳转经营页面", Toast.LENGTH_SHORT).show();
                return;
            }

            // A null or empty address for this right counts as lacking alarm permission, since
            // TextUtils.isEmpty treats both as empty.
            if (TextUtils.isEmpty(SvrVarietyLocalData.getInstance().
                    getIP(AuthRightType.WAPP_APP_CENTRALIZED_STATION_ALARM))) {
                Toast.makeText(context, "无告警权限", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!LocalData.getInstance().getXiexinOpenPush()) {
                Intent pushIntent = new Intent(context, XiexinPushService.class);
                context.startService(pushIntent);
            }
            Utils.clearGroupHomeActivitys();

            //跳转到经营页面前，若保存了720节点的地址，则将数据平台地址切换为该地址
            if (!TextUtils.isEmpty(LocalData.getInstance().getServerAddress720())) {
                // The saved address is cleared right after it is copied, so the switch happens
                // once and later taps keep the current address.
                LocalData.getInstance().setServerAddress(LocalData.getInstance().getServerAddress720());
                LocalData.getInstance().setServerAddress720("");
            }
            Intent activityIntent = new Intent(context, MainTabLayoutActivity.class);
            // A receiver's Context is not an activity, so NEW_TASK is needed to start one from
            // here.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.putExtra("alarmFlag", true);
            context.startActivity(activityIntent);
        } catch (Exception e) {
            Log.e("NotificationClickReceiver", "Exception", e);
        }
    }

    /**
     * Does nothing while this app's task is on top; otherwise it relaunches the launcher entry
     * with REORDER_TO_FRONT so a running MainTabLayoutActivity is moved up instead of stacking a
     * new one.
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
     * True only when the top activity of the most recent task belongs to this package; a null or
     * empty task list gives false.
     */
    public boolean IsForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> running = manager.getRunningTasks(1);
        return running != null && !running.isEmpty()
                && running.get(0).topActivity.getPackageName().equals(context.getPackageName());


    }

}
