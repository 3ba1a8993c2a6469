/*
 * Checks the two ticket reminder daemons, QueryService and QueryService2_0, against the work
 * tickets held by `server`. Each test logs in as maint and opens the home that starts or schedules
 * a daemon. It then runs the daemon by hand through a ServiceController and reads the
 * notifications and ACTION_TICKET_UPDATE broadcasts that follow. The 2.0 test edits the server's
 * ticket data by reflection to make a ticket newer than LocalData's latest ticket time, and runs
 * the daemon three times to check that a ticket is reported only once.
 */
package com.altania.wapp.common.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.stubserver.WappStubServer;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The ticket reminder daemons against the server stand-in's work tickets. */
public class TicketReminderJobsTest extends AppTestBase {
    /**
     * Fields are set up again for every test instance, since JUnit builds a new instance per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Returns the start intent of the home screen the login opens, for the caller to build.
     */
    private Intent logIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStartedActivity(login);
    }

    /**
     * Drains the started-service queue and keeps the last start aimed at `cls`; starts of other
     * services are dropped.
     */
    private Intent nextStartedService(Class<?> cls) {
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
     * First notification whose title contains `text`, or null.
     */
    private Notification notificationTitled(String text) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (title != null && title.toString().contains(text)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Robolectric keeps every broadcast sent during the test, so the count is cumulative across
     * daemon runs; for example, a total of 1 after three runs means only one run broadcast.
     */
    private int ticketUpdates() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            n += "ACTION_TICKET_UPDATE".equals(i.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** Waits until no request is under way and its answer has been handled on the main thread. */
    private static void waitForAnswers() {
        waitFor(AppTestBase::callsAnswered);
    }

    /** The stand-in's data (the work tickets, the server's version). */
    private Object store() throws Exception {
        // Reads the private "store" field of WappStubServer, so the field name must keep matching.
        Field f = WappStubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        return f.get(server);
    }

    @Test
    public void queryServiceNotifiesEachStationsNewTicketsAndTheHomesRefresh() {
        // maint opens Hillside from the station list: the maintenance hub starts the daemon with the list.
        MiantainStationList list = Robolectric.buildActivity(MiantainStationList.class, logIn("maint", "Maint@2024"))
                .setup().get();
        ListView stations = list.findViewById(R.id.station_list);
        waitFor(() -> stations.getAdapter().getCount() == 3);
        // Each adapter row is rendered to read its station name. If no row is named "Hillside
        // Solar Plant", the index stays -1 and the click below fails.
        int hillside = -1;
        for (int i = 0; i < 3; i++) {
            View row = stations.getAdapter().getView(i, null, stations);
            if ("Hillside Solar Plant".equals(((TextView) row.findViewById(R.id.station_name)).getText().toString())) {
                hillside = i;
            }
        }
        shadowOf(stations).performItemClick(hillside);
        Intent station = shadowOf(list).getNextStartedActivity();
        assertEquals(SwitchOverActivity.class.getName(), station.getComponent().getClassName());
        Robolectric.buildActivity(SwitchOverActivity.class, station).setup();
        // Robolectric does not start services itself, so the hub's start intent is used to build
        // and run QueryService.
        Intent start = nextStartedService(QueryService.class);
        ServiceController<QueryService> daemon = Robolectric.buildService(QueryService.class, start).create()
                .startCommand(0, 1);

        // Hillside (WT1001) has a ticket waiting on maint: notified, and the homes are told to refresh.
        waitFor(() -> notificationTitled("Hillside Solar Plant") != null && ticketUpdates() >= 1);
        Notification n = notificationTitled("Hillside Solar Plant");
        // Removing the station name from the title must leave exactly the `new_alarm_task_todo`
        // string, so the title is that string plus the station name.
        assertEquals(app.getString(R.string.new_alarm_task_todo),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().replace("Hillside Solar Plant", ""));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(com.altania.wapp.ui.maintain.ticketmgr.electricity2type.Electricity2TypeActivity.class.getName(),
                open.getComponent().getClassName());
        // The station id travels under the key "stationId for ticket"; Hillside is ST001.
        assertEquals("ST001", open.getStringExtra("stationId for ticket"));
        daemon.destroy();
    }

    @Test
    public void queryService20NotifiesOnlyTicketsNewerThanTheLastOnesSeen() throws Exception {
        // An older server (IES2.1.0) gives maint the 2.0 home, which sets the 5-minute alarm.
        olderServer();
        // A null latest time means no ticket has been seen yet.
        LocalData.getInstance().setLatestTicketTime(null); // a new process has seen no ticket yet
        Intent home = logIn("maint", "Maint@2024");
        assertEquals(PowerMaintainOverviewActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(PowerMaintainOverviewActivity.class, home).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent start = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // The daemon's start intent is taken from the alarm repeating every 5 * 60 * 1000 =
            // 300000 ms.
            if (a.interval == 5 * 60 * 1000L && a.operation != null) {
                start = shadowOf(a.operation).getSavedIntent();
            }
        }
        assertNotNull(start);
        assertEquals(QueryService2_0.class.getName(), start.getComponent().getClassName());
        // The home has shown the tickets waiting now (it keeps the latest time): nothing to tell.
        // The home's answer and the daemon's race, so the daemon starts once the home has it.
        waitFor(() -> LocalData.getInstance().getLatestTicketTime() != null);
        ServiceController<QueryService2_0> daemon = Robolectric.buildService(QueryService2_0.class, start).create()
                .startCommand(0, 1);
        // All answers are handled before the absence check, so the missing notification is not
        // just a slow reply.
        waitForAnswers();
        assertNull(notificationTitled(app.getString(R.string.new_alarm_task_todo)));

        // A ticket handed to maint later: the next run tells it, and the homes refresh.
        Method arr = store().getClass().getDeclaredMethod("arr", String.class);
        arr.setAccessible(true);
        for (com.google.gson.JsonElement e : (com.google.gson.JsonArray) arr.invoke(store(), "workTickets")) {
            if ("WT1001".equals(e.getAsJsonObject().get("wtId").getAsString())) {
                // Moving WT1001's stepTime 24 hours ahead makes it newer than the latest ticket
                // time the home stored.
                e.getAsJsonObject().addProperty("stepTime", System.currentTimeMillis() + 24 * 3600 * 1000L);
            }
        }
        // startId 2 makes the next daemon run.
        daemon.startCommand(0, 2);
        // Exactly 1 update: the first run sent none, because the home had already seen those
        // tickets.
        waitFor(() -> notificationTitled(app.getString(R.string.new_alarm_task_todo)) != null && ticketUpdates() == 1);
        assertEquals(com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.Electricity2TypeActivity.class.getName(),
                shadowOf(notificationTitled(app.getString(R.string.new_alarm_task_todo)).contentIntent)
                        .getSavedIntent().getComponent().getClassName());

        // Five minutes later the same tickets: told once only.
        nm.cancelAll();
        daemon.startCommand(0, 3);
        waitForAnswers();
        assertNull(notificationTitled(app.getString(R.string.new_alarm_task_todo)));
        // Still 1, so the third run sent no refresh either.
        assertEquals(1, ticketUpdates());
        daemon.destroy();
    }
}
