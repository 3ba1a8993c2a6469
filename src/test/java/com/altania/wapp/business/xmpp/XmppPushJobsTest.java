/*
 * Drives the XMPP push path end to end: before each test an XMPP server is started and its port is
 * handed to `server`, and after each test both are closed. Each test logs maint1 in, lets
 * SwitchOverActivity start MessageService, then plays the push side through `pushServer`. It
 * answers the app's token requests, sends chat messages, and checks what the app stores on
 * `server`, schedules as alarms and shows as notifications. The helpers poll Robolectric's queues
 * and the received stanzas through `waitFor` until a condition holds. Each test ends by destroying
 * the service so that its shutdown work runs.
 */
package com.altania.wapp.business.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.xmpp.receive.NotificationReceiver;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** XMPP push against Debian's prosody (the test plays the push server) and the server stand-in. */
public class XmppPushJobsTest extends AppTestBase {
    /**
     * Namespace written into the query element of both replies the test sends, the challenge
     * answer and the token answer.
     */
    private static final String TOKEN_NS = "http://vendor.example/push/token";
    /**
     * Replaced for each test; the refused-login test swaps it for a server started with a
     * different password.
     */
    private Prosody prosody;
    private Prosody.PushServer pushServer;

    @Before
    public void startXmppServer() throws Exception {
        prosody = Prosody.start("eplatform", "PASSWORD_PLACEHOLDER");
        pushServer = prosody.pushServer();
        // The port must be handed over after each start, because every started server has its own
        // port; the refused-login test repeats this step.
        server.setPushPorts(1, prosody.port);
    }

    @After
    public void stopXmppServer() {
        // Null checks cover a `@Before` that threw before assigning the fields. The push
        // connection is closed before the server it talks to is stopped.
        if (pushServer != null) {
            pushServer.close();
        }
        if (prosody != null) {
            prosody.stop();
        }
    }

    /**
     * `getNextStartedService` removes each intent it returns, so this drains every queued start
     * and keeps the last one aimed at `cls`. Starts of other services are dropped along the way.
     * The loop is retried until a match arrives.
     */
    private static Intent nextStartedService(Class<?> cls) {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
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
     * Matches by substring of the notification title and returns the first match, or null when
     * none matches yet; callers poll it through `waitFor`.
     */
    private static Notification notificationWith(String text) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (title != null && title.toString().contains(text)) {
                return n;
            }
        }
        return null;
    }

    /**
     * A one-element array carries the polled stanza out of the lambda, which cannot assign a
     * local. `waitFor` repeats the poll until a stanza containing `text` has arrived.
     */
    private String stanzaWith(String text) {
        final String[] got = new String[1];
        waitFor(() -> (got[0] = pushServer.poll(text)) != null);
        return got[0];
    }

    /** maint1 logs in; the maintenance hub registers for push and starts MessageService (no MQTT topic). */
    private ServiceController<MessageService> loginAndStartXmpp() {
        // The user has let the app read the phone state (the device id registers for push); the
        // splash stored this phone's XMPP resource.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LocalData.getInstance().setXmppLoginFlag("phone1");
        LocalData.getInstance().setIsFirstTimeLogin(false);
        // These are stored before LoginActivity is built, so its setup already sees them.
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("maint1");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Maint1@2024");
        login.findViewById(R.id.btn_login).performClick();
        // The start of the next activity proves the login succeeded; the next assertion checks
        // that maint1 lands on the maintenance hub.
        Intent home = waitForStartedActivity(login);
        assertEquals(SwitchOverActivity.class.getName(), home.getComponent().getClassName());

        // The maintenance hub registers for push; the answer names no MQTT topic: XMPP.
        Robolectric.buildActivity(SwitchOverActivity.class, home).setup();
        // Robolectric does not run started services itself, so the captured start intent is used
        // to build the service and run `onStartCommand` with flags 0 and startId 1.
        Intent start = nextStartedService(MessageService.class);
        return Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void xmppPushGetsATokenRegistersItKeepsAHeartbeatAndShowsPushedMessages() throws Exception {
        ServiceController<MessageService> xmpp = loginAndStartXmpp();

        // Logged in, the app asks the push server for a challenge and answers it for a token.
        String challenge = stanzaWith("GetChallenge");
        String phone = Prosody.PushServer.attr(challenge, "from");
        assertEquals("eplatform@127.0.0.1/phone1", phone);
        // The reply reuses the request's id so the app can pair it with its GetChallenge query.
        pushServer.send("<iq type='result' id='" + Prosody.PushServer.attr(challenge, "id") + "' from='PushServer@"
                + Prosody.PUSH_DOMAIN + "' to='" + phone + "'><query xmlns='" + TOKEN_NS
                + "'><challenge>k-7731</challenge></query></iq>");
        String tokenAsk = stanzaWith("GetToken");
        // The app answers with 32 lowercase hex digits rather than echoing "k-7731", so the test
        // checks only the form.
        assertTrue(tokenAsk, tokenAsk.matches("(?s).*<challenge>[0-9a-f]{32}</challenge>.*"));
        pushServer.send("<iq type='result' id='" + Prosody.PushServer.attr(tokenAsk, "id") + "' from='PushServer@"
                + Prosody.PUSH_DOMAIN + "' to='" + phone + "'><query xmlns='" + TOKEN_NS
                + "'><token>xmpp-token-1</token></query></iq>");
        // The token replaces the registration the hub made: push/logout, then push/register with it.
        waitFor(() -> String.valueOf(server.kept("maint1", "pushToken")).contains("xmpp-token-1"));

        // The heartbeat: a repeating alarm sends ACTION_SEND_HEART every minute.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // `|=` keeps any earlier match. An alarm counts only if it repeats every 60 * 1000 = 60000
        // ms and its PendingIntent carries ACTION_SEND_HEART.
        boolean heartbeat = false;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            heartbeat |= a.interval == 60 * 1000L
                    && "ACTION_SEND_HEART".equals(shadowOf(a.operation).getSavedIntent().getAction());
        }
        assertTrue(heartbeat);
        // The 5 ms sleep makes a millisecond timestamp taken after the heartbeat strictly larger,
        // so the `>` check can pass.
        long before = xmpp.get().getLastTime();
        Thread.sleep(5);
        // The heartbeat action is broadcast directly instead of waiting a minute for the alarm to
        // fire.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_SEND_HEART"));
        waitFor(() -> xmpp.get().getLastTime() > before);

        // A chat message from the push server shows a notification.
        pushServer.send("<message type='chat' from='PushServer@" + Prosody.PUSH_DOMAIN + "' to='" + phone
                + "'><body>push</body><properties xmlns='http://www.jivesoftware.com/xmlns/xmpp/properties'>"
                + "<property><name>pushmsg</name><value type='string'>Inverter 3030303 alarm</value></property>"
                + "<property><name>sid</name><value type='string'>ST003</value></property></properties></message>");
        // The notification title carries the "pushmsg" property's value.
        waitFor(() -> notificationWith("Inverter 3030303 alarm") != null);
        // It went to this app alone, and the service's receiver of it takes broadcasts from this app alone.
        Application app = RuntimeEnvironment.getApplication();
        // Every SHOW_NOTIFICATION broadcast must name this app's package; any other action is
        // ignored.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("org.androidpn.client.SHOW_NOTIFICATION".equals(sent.getAction())) {
                assertEquals(app.getPackageName(), sent.getPackage());
            }
        }
        // The NotificationReceiver must be registered for SHOW_NOTIFICATION with the
        // RECEIVER_NOT_EXPORTED flag set.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof NotificationReceiver
                && w.intentFilter.hasAction("org.androidpn.client.SHOW_NOTIFICATION") && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));

        // Stopping the service logs the token out.
        xmpp.destroy();
        // `kept` returns null once the token has been logged out.
        waitFor(() -> server.kept("maint1", "pushToken") == null);
    }

    @Test
    public void pushedMessagesOfTwoStationsEachOpenTheirOwnStation() throws Exception {
        ServiceController<MessageService> xmpp = loginAndStartXmpp();
        // Only the challenge is awaited; the token is never answered here, yet pushed chat
        // messages are still shown.
        String phone = Prosody.PushServer.attr(stanzaWith("GetChallenge"), "from");

        // Two alarms of two stations are pushed; each notification opens its own station.
        String[][] pushes = {{"Inverter 3030303 alarm", "ST003"}, {"Inverter 1010101 alarm", "ST001"}};
        for (String[] p : pushes) {
            pushServer.send("<message type='chat' from='PushServer@" + Prosody.PUSH_DOMAIN + "' to='" + phone
                    + "'><body>push</body><properties xmlns='http://www.jivesoftware.com/xmlns/xmpp/properties'>"
                    + "<property><name>pushmsg</name><value type='string'>" + p[0] + "</value></property>"
                    + "<property><name>sid</name><value type='string'>" + p[1] + "</value></property></properties></message>");
            // Each push is waited for before the next is sent.
            waitFor(() -> notificationWith(p[0]) != null);
        }
        for (String[] p : pushes) {
            // Each notification's content intent must carry its own sid as "stationId". Two
            // notifications sharing one intent would fail here for one of the stations.
            assertEquals(p[1], shadowOf(notificationWith(p[0]).contentIntent).getSavedIntent().getStringExtra("stationId"));
        }
        xmpp.destroy();
    }

    @Test
    public void aRefusedXmppLoginStopsTheServiceAndItsHeartbeat() throws Exception {
        // The XMPP server no longer knows the app's account password.
        prosody.stop();
        // The new server knows "eplatform" under a different password, so the app's XMPP login is
        // refused.
        prosody = Prosody.start("eplatform", "another-password");
        server.setPushPorts(1, prosody.port);

        ServiceController<MessageService> xmpp = loginAndStartXmpp();
        // Passes only once the service has called `stopSelf`.
        waitFor(() -> shadowOf(xmpp.get()).isStoppedBySelf());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Alarms without a PendingIntent give a null action and pass. Any alarm for either
            // heartbeat action fails the test.
            String action = a.operation == null ? null : shadowOf(a.operation).getSavedIntent().getAction();
            assertTrue(action, !"ACTION_SEND_HEART".equals(action) && !"ACTION_RECEIVE_HEART".equals(action));
        }
        xmpp.destroy();
    }
}
