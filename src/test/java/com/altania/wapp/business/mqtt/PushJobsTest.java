package com.altania.wapp.business.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.xmpp.receive.NotificationReceiver;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.MiantainStationList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Push jobs against Debian's mosquitto broker and the server stand-in. */
public class PushJobsTest extends AppTestBase {
    private Mosquitto broker;

    @Before
    public void startBroker() throws Exception {
        broker = Mosquitto.start();
        server.setPushPorts(broker.port, 1);
    }

    @After
    public void stopBroker() {
        broker.stop();
    }

    /**
     * Each poll drains the app's queue of started services and keeps the last one aimed at cls;
     * starts of other services are consumed and lost, so a later call cannot see them.
     */
    private static Intent nextStartedService(Class<?> cls) {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Robolectric returns and removes one recorded start per call, and null once the queue
            // is empty.
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the first posted notification whose text or title contains the given text, or null,
     * which waitFor treats as not yet.
     */
    private static Notification notificationWith(String text) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            CharSequence body = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if ((body != null && body.toString().contains(text)) || (title != null && title.toString().contains(text))) {
                return n;
            }
        }
        return null;
    }

    /** maint logs in; the station list starts PushService, which registers the user for push. */
    private ServiceController<PushService> loginAndStartPushService() throws Exception {
        // The user has let the app read the phone state: the device id is the push token.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // First-time login is turned off and the address set before LoginActivity is built, so the
        // screen starts from these stored values.
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_login_user)).setText("maint");
        ((android.widget.EditText) login.findViewById(R.id.et_login_pwd)).setText("Maint@2024");
        // The click starts the login request; waitForStartedActivity then runs the main looper
        // until the answer makes the screen start the next one.
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        // startsWith accepts any class whose name begins with MiantainStationList's.
        assertTrue(home.getComponent().getClassName().startsWith(MiantainStationList.class.getName()));

        // The station list registers for push and starts PushService with the broker the server named.
        Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup();
        Intent start = nextStartedService(PushService.class);
        assertEquals("wapp/push/maint", start.getStringExtra("topicId"));
        // create runs onCreate, then startCommand passes flags 0 and start id 1 to onStartCommand,
        // as the system would on a first start.
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        waitFor(() -> server.kept("maint", "pushToken") != null);
        return push;
    }

    /** maint logs in; the station list starts PushService; an alarm is published on the user's topic. */
    private ServiceController<PushService> loginAndPushAnAlarm() throws Exception {
        ServiceController<PushService> push = loginAndStartPushService();

        // An alarm published on the user's topic (kept by the broker until the service subscribes).
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + broker.port, "alarm-source", new MemoryPersistence());
        publisher.connect();
        // The last two arguments are QoS 1 and retained true: a retained message is delivered to
        // any client that subscribes afterwards, so it does not matter whether the service has
        // subscribed yet.
        publisher.publish("wapp/push/maint", "{\"message\":\"Inverter 1010101 alarm\",\"hide\":{\"sid\":\"ST001\",\"taskId\":\"7\"}}"
                .getBytes("UTF-8"), 1, true);
        publisher.disconnect();
        waitFor(() -> notificationWith("Inverter 1010101 alarm") != null);
        return push;
    }

    /** Taps the notification and gives the screen it opens. */
    private static Intent tap(Notification n) throws Exception {
        // Sending the PendingIntent makes Robolectric record the activity start it wraps instead
        // of opening a screen.
        n.contentIntent.send();
        final Intent[] opened = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Every recorded activity start is drained; only the last one whose class name
            // contains MessageBoxActivity is kept.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().contains("MessageBoxActivity")) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        return opened[0];
    }

    /** The alarm's broadcast went to this app alone, and the push service's receiver of it takes broadcasts
     *  from this app alone. */
    private static void assertAlarmStaysInTheApp(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // At least one broadcast with this action must have been sent, or the loop below would
        // pass on nothing.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction())));
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                // Each such broadcast must name this app's package explicitly.
                assertEquals(app.getPackageName(), sent.getPackage());
            }
        }
        // Some registered NotificationReceiver must filter for the action and have the
        // RECEIVER_NOT_EXPORTED bit in its flags.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter.hasAction(action)
                && w.broadcastReceiver instanceof NotificationReceiver && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
    }

    /** The count of the last badge update the launcher got (-1: none). */
    private static int launcherBadge() {
        int count = -1;
        // Later updates overwrite earlier ones, so after an alarm and then a clear the result is
        // 0; an update without a badge_count extra also yields -1.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                count = i.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void mqttAlarmShowsANotificationThatOpensTheMessageBoxAndTheServiceLogsOut() throws Exception {
        ServiceController<PushService> push = loginAndPushAnAlarm();
        assertAlarmStaysInTheApp("org.androidpn.client.SHOW_NOTIFICATION");

        // Tapping it opens the message box on the station.
        Intent opened = tap(notificationWith("Inverter 1010101 alarm"));
        // The stationId extra carries the sid from the message's hide object, ST001.
        assertEquals("ST001", opened.getStringExtra("stationId"));

        push.destroy();
        waitFor(() -> server.kept("maint", "pushToken") == null);
        assertNull(server.kept("maint", "pushToken"));
    }

    @Test
    public void pushServiceRunsInTheForegroundOnAChannelItMade() throws Exception {
        ServiceController<PushService> push = loginAndStartPushService();

        // Before any alarm: Android refuses a foreground notification on a channel the app never made.
        Notification running = shadowOf(push.get()).getLastForegroundNotification();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel named by the foreground notification must be one the NotificationManager
        // knows.
        assertNotNull(nm.getNotificationChannel(running.getChannelId()));
        push.destroy();
    }

    @Test
    public void launcherBadgeCountsPushedAlarmsAndIsClearedWhenTheAppComesToTheFront() throws Exception {
        // The phone's launcher shows badges: it takes the plain badge broadcast.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "org.example.launcher";
        launcher.activityInfo.name = "org.example.launcher.BadgeReceiver";
        // By default Robolectric's package manager resolves the badge intent to nothing; this
        // ResolveInfo makes it resolve to a receiver in another package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);

        ServiceController<PushService> push = loginAndPushAnAlarm();
        // One pushed alarm gives a badge count of 1.
        assertEquals(1, launcherBadge());

        // The tapped alarm brings the app to the front: the badge goes.
        Intent opened = tap(notificationWith("Inverter 1010101 alarm"));
        // Building the opened screen through setup brings the app to the front, after which the
        // last badge update must be 0.
        Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                .setup();
        assertEquals(0, launcherBadge());
        push.destroy();
    }

    @Test
    public void groupAlarmReachesTheXiexinPushServiceAndShowsANotification() throws Exception {
        // The same login steps as loginAndStartPushService, but as groupcenter, whose login itself
        // starts XiexinPushService with no station list in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_login_user)).setText("groupcenter");
        ((android.widget.EditText) login.findViewById(R.id.et_login_pwd)).setText("Groupcenter@2024");
        login.findViewById(R.id.btn_login).performClick();
        waitForStartedActivity(login);

        // The login of a group centre user starts the group's push service.
        Intent start = nextStartedService(XiexinPushService.class);
        ServiceController<XiexinPushService> push = Robolectric.buildService(XiexinPushService.class, start).create()
                .startCommand(0, 1);
        waitFor(() -> server.kept("groupcenter", "pushToken") != null);

        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + broker.port, "alarm-source", new MemoryPersistence());
        publisher.connect();
        publisher.publish("wapp/push/groupcenter", ("{\"message\":\"Group alarm at Hillside\",\"hide\":"
                + "{\"sid\":\"ST001\",\"taskId\":\"9\",\"msgType\":1}}").getBytes("UTF-8"), 1, true);
        publisher.disconnect();
        waitFor(() -> notificationWith("Group alarm at Hillside") != null);
        // The group service broadcasts its own action, held to the same rules as the maint alarm.
        assertAlarmStaysInTheApp("org.androidpn.client.SHOW_NOTIFICATION_XIEXIN");
        // Tapping it goes to the group's alarm receiver (which opens the alarm tab).
        assertEquals("com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.NotificationClickReceiver",
                shadowOf(notificationWith("Group alarm at Hillside").contentIntent).getSavedIntent().getComponent()
                        .getClassName());

        push.destroy();
        // Ends as the first test does: destroying the service removes groupcenter's kept token.
        waitFor(() -> server.kept("groupcenter", "pushToken") == null);
    }
}
