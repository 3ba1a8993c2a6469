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

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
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

    @Test
    public void mqttAlarmShowsANotificationThatOpensTheMessageBoxAndTheServiceLogsOut() throws Exception {
        // The user has let the app read the phone state: the device id is the push token.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_login_user)).setText("maint");
        ((android.widget.EditText) login.findViewById(R.id.et_login_pwd)).setText("Maint@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        assertTrue(home.getComponent().getClassName().startsWith(MiantainStationList.class.getName()));

        // The station list registers for push and starts PushService with the broker the server named.
        Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup();
        Intent start = nextStartedService(PushService.class);
        assertEquals("wapp/push/maint", start.getStringExtra("topicId"));
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        waitFor(() -> server.kept("maint", "pushToken") != null);

        // An alarm published on the user's topic (kept by the broker until the service subscribes).
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + broker.port, "alarm-source", new MemoryPersistence());
        publisher.connect();
        publisher.publish("wapp/push/maint", "{\"message\":\"Inverter 1010101 alarm\",\"hide\":{\"sid\":\"ST001\",\"taskId\":\"7\"}}"
                .getBytes("UTF-8"), 1, true);
        publisher.disconnect();
        waitFor(() -> notificationWith("Inverter 1010101 alarm") != null);

        // Tapping it opens the message box on the station.
        notificationWith("Inverter 1010101 alarm").contentIntent.send();
        final Intent[] opened = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().contains("MessageBoxActivity")) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        assertEquals("ST001", opened[0].getStringExtra("stationId"));

        push.destroy();
        waitFor(() -> server.kept("maint", "pushToken") == null);
        assertNull(server.kept("maint", "pushToken"));
        assertNotNull(opened[0]);
    }
}
