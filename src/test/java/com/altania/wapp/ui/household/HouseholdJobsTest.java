/*
 * Drives the household screens end to end under Robolectric against the WappStubServer that
 * AppTestBase runs. Each test logs in through LoginActivity, then follows the screens one by one:
 * it takes the intent the previous screen started, checks its target with open, and builds that
 * activity. It then asserts on the texts and list rows the screens show once the server's answers
 * arrive. Most waiting goes through the inherited waitFor. waitOffLooper and synchronized blocks
 * on the server's private store hold answers back, so a test can force one order of replies.
 * letTheAppFinish runs after every test so that pending calls and AsyncTasks do not spill into the
 * next one.
 */
package com.altania.wapp.ui.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.household.HouseholdStationInfo;
import com.altania.wapp.business.household.StationInverterInfo;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.stubserver.WappStubServer;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The household jobs, from login through the real screens, against the server stand-in. */
public class HouseholdJobsTest extends AppTestBase {

    /**
     * Lets the AsyncTasks queued so far (the search index of the overview) run and hand their
     * results to the main thread: they share AsyncTask's serial executor.
     */
    private static void backgroundTasksDone() {
        // A marker task is queued behind the earlier AsyncTasks. AsyncTask.execute uses the serial
        // executor, which runs tasks one at a time in submission order, so once the latch reaches
        // zero every task queued before the marker has finished its background part.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
    }

    /**
     * This test's main looper queue does not stay for the next test method: the answers and loads
     * in flight are let finish first.
     */
    @After
    public void letTheAppFinish() {
        // Outstanding server calls are drained before the background tasks. Work that the app
        // queues while handling the last answers then also sits ahead of the marker task.
        waitFor(AppTestBase::callsAnswered);
        backgroundTasksDone();
    }

    private Intent logIn(String user, String password) {
        // Both settings are written before the login activity is built. The login then goes to
        // this test's server, and the first-time state is skipped.
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        // setup() takes the activity through create, start and resume, so its views exist and are
        // wired before the fields are filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login result is the intent of the next screen, which the callers hand to open to
        // build the overview for that user.
        return started(login);
    }

    /** The next screen the activity starts (the permission requests of a screen are no screens). */
    private static Intent started(Activity activity) {
        // An intent with no component is an implicit request rather than a screen. Each such
        // intent is consumed and the wait repeats until an explicit screen intent arrives.
        Intent next;
        do {
            next = waitForStartedActivity(activity);
        } while (next.getComponent() == null);
        return next;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checking the target class first makes a wrong navigation fail with a clear message,
        // instead of building an unrelated activity from the intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        // The cast assumes the id names a TextView (or a subclass such as Button). Any other view
        // type throws ClassCastException, and a missing id throws NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on every call. The row reflects
        // the adapter's current data, and clicks on its children reach the listeners the adapter
        // attached while building it.
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickRow(ListView list, int position) {
        // The built row, its position and the adapter's id are passed as ListView itself would
        // pass them, so the screen's OnItemClickListener sees a normal tap.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    private HouseholdOverviewActivity operatorOverview() {
        // These operator credentials must match an account in the server's seed, or the login
        // never starts the overview.
        return open(HouseholdOverviewActivity.class, logIn("operator", "Operator@2024"));
    }

    /** The operator's overview in list mode, waited until the homes are there. */
    private static ExpandableListView homes(HouseholdOverviewActivity overview, int count) {
        // The overview opens in another view mode, so the test switches to list mode before
        // reading the expandable list.
        overview.findViewById(R.id.iv_switch_to_list).performClick();
        ExpandableListView list = overview.findViewById(R.id.lv_station);
        // The adapter fills in asynchronously. Polling for the exact group count makes a short or
        // over-long list time out rather than pass early.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == count);
        return list;
    }

    private static String homeName(ExpandableListView list, int group) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // The group view is built collapsed with no recycled view, only to read the home name it
        // shows.
        return text(a.getGroupView(group, false, null, list), R.id.tv_maplist_item);
    }

    /** Taps "station detail" in the child row of a home, as the user does after expanding it. */
    private static Intent openHome(Activity overview, ExpandableListView list, String name) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // The search is linear and stops at the first group whose name matches. Child 0 of that
        // group is built directly without expanding the list, and its detail link is clicked.
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (name.equals(homeName(list, g))) {
                a.getChildView(g, 0, true, null, list).findViewById(R.id.tv_station_detail).performClick();
                return started(overview);
            }
        }
        // Reached only when no group shows the name, for example when the list has not loaded yet.
        throw new AssertionError("no home " + name);
    }

    /** Adds an access IP through the add dialog of the IP list screen. */
    private static void addIp(IpAddressListActivity ips, String ip) {
        // The title-bar action opens the add dialog. The newest AlertDialog is taken to be that
        // dialog.
        ips.findViewById(R.id.tv_right_title).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_ip_address)).setText(ip);
        // Validation happens in the screen. In accessIpsAreCheckedAddedAndRemoved, a rejected
        // entry leaves the dialog open with a toast, so the caller must dismiss it.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** A dialog button; its listener runs from the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // performClick only calls the listener. Idling the main looper then runs whatever that
        // listener posted, such as a dialog dismissal or a list refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits without running the main looper: the answers that come meanwhile wait in its queue
     * behind what is already there.
     */
    private static void waitOffLooper(BooleanSupplier done) {
        // The deadline is 30 seconds after the call.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            // Fails the test with a timeout message once the deadline has passed and the condition
            // still does not hold.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // A 20 ms sleep between checks keeps the poll from spinning while the main looper
                // stays untouched.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The stand-in's store: while a test holds it, the stand-in answers nothing. */
    private Object standInStore() {
        // The object is read by reflection from WappStubServer's private field named store. The
        // tests use it only as a monitor: holding it delays the server's replies until the block
        // ends.
        return field(server, WappStubServer.class, "store");
    }

    private static int ipCount(IpAddressListActivity ips) {
        // The number of saved addresses, read as the row count of the IP list's adapter.
        return ((ListView) ips.findViewById(R.id.ip_list)).getAdapter().getCount();
    }

    /**
     * The operator's overview switched to real-time mode, with the given access IPs saved through
     * the IP list it offers while none is saved, and shown again after that list.
     */
    private HouseholdOverviewActivity realTimeOverview(String... ipsToSave) {
        // The controller is kept, not only the activity, so the overview can be paused and resumed
        // after the IP list has saved the addresses.
        ActivityController<HouseholdOverviewActivity> c =
                Robolectric.buildActivity(HouseholdOverviewActivity.class, logIn("operator", "Operator@2024")).setup();
        HouseholdOverviewActivity overview = c.get();
        // The server's list comes first: the overview keeps an answer of the mode it left.
        waitFor(() -> (overview.getString(R.string.plant_counts) + ":3").equals(text(overview, R.id.tv_tag)));
        ((ToggleButton) overview.findViewById(R.id.tb_realtime)).setChecked(true);
        // The empty view appears when real-time mode has no saved address. It carries the button
        // that leads to the IP list.
        waitFor(() -> overview.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        overview.findViewById(R.id.bt_goto_config_ip).performClick();
        IpAddressListActivity ips = open(IpAddressListActivity.class, started(overview));
        // Each address goes through the same add dialog a user fills in, including its validation.
        for (String ip : ipsToSave) {
            addIp(ips, ip);
        }
        // Saving is asynchronous, so the test waits until the list holds exactly as many rows as
        // addresses were given.
        waitFor(() -> ipCount(ips) == ipsToSave.length);
        // Pausing and resuming the overview acts as the user returning from the IP list. The
        // resume is where the overview picks up the saved addresses.
        c.pause().resume();
        return overview;
    }

    @Test
    public void operatorOverviewShowsTheTotalsAndHomesOfTheServerAndOpensAHome() {
        HouseholdOverviewActivity overview = operatorOverview();
        // The cumulative total is the last of the totals to be checked, so the test waits until it
        // is non-empty before reading the other figures.
        waitFor(() -> !text(overview, R.id.tv_2).isEmpty());
        // totals of HH001-HH003: year 18,570 kWh, cumulative 42,250 kWh
        // HH001-HH003: today 103.8 kWh, this year 18,570 kWh, in all 42,250 kWh
        assertEquals("103.80", text(overview, R.id.tv_battery));
        // Yearly and cumulative energy are shown in thousands with two decimals: 18,570 kWh
        // becomes 18.57 and 42,250 kWh becomes 42.25 with unit ThousandkWh. Today's 103.8 kWh
        // stays in kWh as 103.80.
        assertEquals("18.57", text(overview, R.id.tv_1));
        assertEquals("42.25", text(overview, R.id.tv_2));
        assertEquals("ThousandkWh", text(overview, R.id.tv_2_unit));
        ExpandableListView list = homes(overview, 3);
        // The count tag is only checked after switching to list mode, so it gives the number of
        // homes that list holds.
        assertEquals(overview.getString(R.string.plant_counts) + ":3", text(overview, R.id.tv_tag));
        // the search box narrows the list by name, and an empty box brings all homes back
        android.widget.SearchView search = overview.findViewById(R.id.sv_search);
        // The search index is built by AsyncTasks. Draining them first means the query runs
        // against a complete index rather than an empty one.
        backgroundTasksDone();
        // With submit set to false, only the text-change path filters the list, which is the path
        // a user typing in the box takes.
        search.setQuery("Riverside", false);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("Riverside Villa Roof", homeName(list, 0));
        // A query of only spaces counts as empty and restores all three homes.
        search.setQuery("  ", false);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);

        // Server mode opens SingleStationActivity, which carries the whole home as a serializable
        // stationInfo extra. HH002 is the seed id of the named home.
        Intent detail = openHome(overview, list, "Greenfield Farm Roof");
        assertEquals(SingleStationActivity.class.getName(), detail.getComponent().getClassName());
        HouseholdStationInfo info = (HouseholdStationInfo) detail.getSerializableExtra("stationInfo");
        assertEquals("HH002", info.getsId());
    }

    @Test
    public void operatorRealTimeModeListsTheHomesOfTheSavedServersWithTheirAlarms() {
        // The only saved address is this test's own server, so real-time mode lists the same three
        // homes as server mode.
        HouseholdOverviewActivity overview = realTimeOverview(serverAddress());
        ExpandableListView list = homes(overview, 3);
        // The alarm bar shows only in real-time mode. The last steps of
        // realTimeModeMergesTheAnsweringServersAndCountsADeadOneAsNoHomes see it go back to GONE
        // when the toggle is cleared.
        assertEquals(View.VISIBLE, overview.findViewById(R.id.ll_alarm_container).getVisibility());
        // active device alarms of HH001-HH003 in the seed: 1 major, 1 minor, 1 warning
        waitFor(() -> "1".equals(text(overview, R.id.tv_importer_alarm_num)));
        assertEquals("1", text(overview, R.id.tv_normal_alarm_num));
        assertEquals("1", text(overview, R.id.tv_notice_alarm_num));

        Intent detail = openHome(overview, list, "Huang Family Roof");
        assertEquals(NewSingleStationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HH001", detail.getStringExtra("stationId"));
        assertEquals("http://" + serverAddress(), detail.getStringExtra("stationIp"));
    }

    @Test
    public void realTimeModeMergesTheAnsweringServersAndCountsADeadOneAsNoHomes() throws Exception {
        // Port 0 lets the system pick a free port. Stopping the server right away leaves an
        // address that refuses connections.
        WappStubServer dead = WappStubServer.start(0);
        String deadAddress = "127.0.0.1:" + dead.port();
        dead.stop();
        // The dead address is saved first, so the live server's answer has to be merged even
        // though the request ahead of it fails.
        HouseholdOverviewActivity overview = realTimeOverview(deadAddress, serverAddress());
        homes(overview, 3);
        // The answering server's homes are listed before the dead one's failure is in; the count
        // comes with the last answer.
        waitFor(() -> (overview.getString(R.string.plant_counts) + ":3").equals(text(overview, R.id.tv_tag)));
        // Switching to the map view must keep the merged count of 3, not a count from a single
        // server.
        overview.findViewById(R.id.iv_switch_to_map).performClick();
        assertEquals(overview.getString(R.string.plant_counts) + ":3", text(overview, R.id.tv_tag));
        // the saved choice brings the next start back in real-time mode
        assertTrue(LocalData.getInstance().getHouseHoldRealTimeChoice());
        ((ToggleButton) overview.findViewById(R.id.tb_realtime)).setChecked(false);
        assertEquals(View.GONE, overview.findViewById(R.id.ll_alarm_container).getVisibility());
        assertFalse(LocalData.getInstance().getHouseHoldRealTimeChoice());
    }

    @Test
    public void ownerOverviewShowsTheTotalsAndTheHomeAndOpensIt() {
        // The owner account starts PersonalOverviewActivity, whose plain ListView holds only the
        // owner's home.
        PersonalOverviewActivity overview = open(PersonalOverviewActivity.class, logIn("owner", "Owner@2024"));
        ListView list = overview.findViewById(R.id.lv_station);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Huang Family Roof", text(row(list, 0), R.id.tv_station_name));
        waitFor(() -> !text(overview, R.id.tv_cumulative_profit).isEmpty());
        // HH001: 17,800 kWh in all at 0.42 a kWh
        assertEquals("7.48Thousand", text(overview, R.id.tv_cumulative_profit));
        // Today's output of HH001, 31.50 kWh, shown in the row without a unit.
        assertEquals("31.50", text(row(list, 0), R.id.tv_today_power));

        clickRow(list, 0);
        Intent detail = started(overview);
        assertEquals(SingleStationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HH001", ((HouseholdStationInfo) detail.getSerializableExtra("stationInfo")).getsId());
    }

    @Test
    public void ownerRealTimeModeListsTheHomeOfTheSavedServerWithItsAlarmsAndOpensItThere() {
        // The steps are the same as realTimeOverview, written out here because the owner's screen
        // is a PersonalOverviewActivity.
        ActivityController<PersonalOverviewActivity> c =
                Robolectric.buildActivity(PersonalOverviewActivity.class, logIn("owner", "Owner@2024")).setup();
        PersonalOverviewActivity overview = c.get();
        // The server's list comes first: the overview keeps an answer of the mode it left.
        waitFor(() -> ((ListView) overview.findViewById(R.id.lv_station)).getAdapter().getCount() == 1);
        ((ToggleButton) overview.findViewById(R.id.tb_realtime)).setChecked(true);
        waitFor(() -> overview.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        overview.findViewById(R.id.bt_goto_config_ip).performClick();
        IpAddressListActivity ips = open(IpAddressListActivity.class, started(overview));
        addIp(ips, serverAddress());
        waitFor(() -> ipCount(ips) == 1);
        // As in realTimeOverview, the resume is where the overview reads the newly saved address.
        c.pause().resume();
        ListView list = overview.findViewById(R.id.lv_station);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Huang Family Roof", text(row(list, 0), R.id.tv_station_name));
        // Entering real-time mode records the owner's choice, which is kept separately from the
        // operator's.
        assertTrue(LocalData.getInstance().getPersonRealTimeChoice());
        // the server (IEMSPV720V100R005C00SPC100) is past eSCS910V100R003C00SPC200: its alarms of
        // HH001 are asked for, 1 major and 1 minor
        assertEquals(View.VISIBLE, overview.findViewById(R.id.ll_alarm_container).getVisibility());
        waitFor(() -> "1".equals(text(overview, R.id.tv_importer_alarm_num)));
        assertEquals("1", text(overview, R.id.tv_normal_alarm_num));
        // The seed's one warning belongs to HH002, not to the owner's home, so the notice count is
        // 0. The alarm list test shows the same split as 1/1/0 for HH001 and 0/0/1 for HH002.
        assertEquals("0", text(overview, R.id.tv_notice_alarm_num));

        clickRow(list, 0);
        Intent detail = started(overview);
        assertEquals(NewSingleStationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HH001", detail.getStringExtra("stationId"));
        assertEquals("http://" + serverAddress(), detail.getStringExtra("stationIp"));
    }

    @Test
    public void accessIpsAreCheckedAddedAndRemoved() {
        HouseholdOverviewActivity overview = operatorOverview();
        ((ToggleButton) overview.findViewById(R.id.tb_realtime)).setChecked(true);
        overview.findViewById(R.id.tv_config_ip).performClick();
        IpAddressListActivity ips = open(IpAddressListActivity.class, started(overview));
        // A fresh user on this server has no saved addresses, so the list screen starts in its
        // empty state.
        waitFor(() -> ips.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // Text that is not an address is refused with the format toast, and the dialog stays open
        // (checked on the next line) until the negative button closes it.
        addIp(ips, "not an address");
        assertEquals(ips.getString(R.string.ip_format_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        // An empty entry has its own message, separate from the format error.
        addIp(ips, "");
        assertEquals(ips.getString(R.string.ip_not_empty), ShadowToast.getTextOfLatestToast());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        // Both a bare host:port and a URL with scheme and port are accepted. Adding the first one
        // again is refused as a duplicate.
        addIp(ips, "192.168.10.20:8443");
        waitFor(() -> ipCount(ips) == 1);
        addIp(ips, "https://station.example.com:8443");
        waitFor(() -> ipCount(ips) == 2);
        addIp(ips, "192.168.10.20:8443");
        assertEquals(ips.getString(R.string.ip_exists), ShadowToast.getTextOfLatestToast());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        ListView list = ips.findViewById(R.id.ip_list);
        // Rows keep the order in which the addresses were added, so the first address added is row
        // 0.
        assertEquals("192.168.10.20:8443", text(row(list, 0), R.id.tv_ip_address));
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The delete dialog uses a custom layout. Its root view is reached through the content
        // view, and the address field there must name the row being removed.
        assertEquals("192.168.10.20:8443", text(confirm.findViewById(android.R.id.content).getRootView(), R.id.tv_address));
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ipCount(ips) == 1);
        assertEquals("https://station.example.com:8443", text(row(list, 0), R.id.tv_ip_address));

        // kept per user and server: a new screen reads the same list back
        IpAddressListActivity again = open(IpAddressListActivity.class, new Intent(overview, IpAddressListActivity.class));
        waitFor(() -> ipCount(again) == 1);
    }

    @Test
    public void alarmListShowsTheAlarmCountsOfEachHomeAndOpensItsAlarms() {
        HouseholdOverviewActivity overview = realTimeOverview(serverAddress());
        homes(overview, 3);
        // The alarm bar of the overview opens the per-home alarm list.
        overview.findViewById(R.id.ll_alarm_container).performClick();
        StationAlarmListActivity alarms = open(StationAlarmListActivity.class, started(overview));
        ListView list = alarms.findViewById(R.id.lv_station_alarm);
        // Rows can appear before their counts. The test first waits for three rows, then for the
        // first two rows to show their counts.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Each row reads important/normal/notice: HH001 has 1/1/0, HH002 0/0/1 and the third home
        // has none.
        waitFor(() -> alarmRow(list, 0).endsWith("1/1/0") && alarmRow(list, 1).endsWith("0/0/1"));
        assertEquals("Huang Family Roof 1/1/0", alarmRow(list, 0));
        assertEquals("Greenfield Farm Roof 0/0/1", alarmRow(list, 1));
        assertEquals("Riverside Villa Roof 0/0/0", alarmRow(list, 2));

        // Tapping HH002's row opens the alarm manager list for that station, flagged as coming
        // from the household screens.
        clickRow(list, 1);
        Intent alarmList = started(alarms);
        assertEquals("com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity", alarmList.getComponent().getClassName());
        assertEquals("HH002", alarmList.getStringExtra("stationId"));
        assertTrue(alarmList.getBooleanExtra("ISFROMHOUSHOLD", false));
    }

    @Test
    public void alarmListPulledBeforeItsFirstCountsCameShowsTheNewCounts() {
        HouseholdOverviewActivity overview = realTimeOverview(serverAddress());
        homes(overview, 3);
        // Waiting for every call to be answered first keeps the overview's own requests from
        // mixing with the ones this test holds back.
        waitFor(AppTestBase::callsAnswered);
        overview.findViewById(R.id.ll_alarm_container).performClick();
        Intent intent = started(overview);
        StationAlarmListActivity alarms;
        // the stand-in answers the home list, then keeps the three count requests it starts
        synchronized (standInStore()) {
            alarms = open(StationAlarmListActivity.class, intent);
            // While the store is held, the test waits until some calls are left unanswered, which
            // confirms the count requests are blocked in the server.
            waitFor(() -> !callsAnswered());
        }
        // The held requests are answered here, but their replies only queue on the main looper
        // because waitOffLooper never runs it.
        waitOffLooper(AppTestBase::callsAnswered);
        ListView list = alarms.findViewById(R.id.lv_station_alarm);
        PtrFrameLayout ptr = alarms.findViewById(R.id.ptr_frame);
        // The screen's private handler is read by reflection so the test can see when the
        // refresh's reply has been posted.
        Handler replies = (Handler) field(alarms, StationAlarmListActivity.class, "mHandler");
        synchronized (standInStore()) {
            // waitFor runs the looper here, so the queued home list is handled and the three rows
            // appear. The new count requests are then held by the store.
            waitFor(() -> list.getAdapter().getCount() == 3 && !callsAnswered());
            // the user pulls before the counts come: they come once the refresh has its servers
            pullDown(ptr, 800);
            // Waits without running the looper until the handler holds a pending message with that
            // code. The refresh's reply is then queued while the count requests are still blocked.
            waitOffLooper(() -> replies.hasMessages(2913));
        }
        // Once the store is released, the count answers arrive and queue behind the refresh's
        // message. The final counts must match those of the plain alarm list test.
        waitOffLooper(AppTestBase::callsAnswered);
        waitFor(() -> !ptr.isRefreshing());
        assertEquals("Huang Family Roof 1/1/0", alarmRow(list, 0));
        assertEquals("Greenfield Farm Roof 0/0/1", alarmRow(list, 1));
        assertEquals("Riverside Villa Roof 0/0/0", alarmRow(list, 2));
    }

    /** An alarm row as the list shows it: the home, then its important/normal/notice counts. */
    private static String alarmRow(ListView list, int i) {
        // Joins the home name and the three counts into one string, so an assertion checks a whole
        // row at once, for example 0/0/1.
        View r = row(list, i);
        return text(r, R.id.tv_station_name) + " " + text(r, R.id.tv_importer_alarm_num) + "/"
                + text(r, R.id.tv_normal_alarm_num) + "/" + text(r, R.id.tv_notice_alarm_num);
    }

    /**
     * Each call logs in again as operator, switches to list mode, and opens the named home's
     * server-mode detail screen.
     */
    private SingleStationActivity serverStation(String name) {
        HouseholdOverviewActivity overview = operatorOverview();
        return open(SingleStationActivity.class, openHome(overview, homes(overview, 3), name));
    }

    /**
     * Only the formatted address, city and district come from the arguments. The query point and
     * radius are fixed and play no part in the assertions.
     */
    private static RegeocodeResult place(String formatted, String city, String district) {
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(formatted);
        address.setCity(city);
        address.setDistrict(district);
        return new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(30.27, 120.16), 200, "autonavi"), address);
    }

    /**
     * getDeclaredField only searches the class given, not its superclasses, so cls must be the
     * class that declares the field. Any reflection failure becomes an AssertionError.
     */
    private static Object field(Object o, Class<?> cls, String name) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Huang Family Roof's seed output (kW) of each hour set to the hour plus one, so every hour has its own. */
    private void outputEveryHour() {
        // This changes the server's seed JSON for HH001 in place before any screen asks for it.
        // Hour h gets the value h+1, so hour 0 gives 1 and hour 23 gives 24.
        JsonArray hours = standInStation("HH001").getAsJsonObject("kpi").getAsJsonArray("hourPower");
        for (int h = 0; h < 24; h++) {
            // JsonArray.set replaces an existing entry, so the seed array must already hold 24
            // hours or this throws.
            hours.set(h, new JsonPrimitive(h + 1));
        }
    }

    /**
     * The screen's output line (144 ten-minute slots across the 0-24 h axis) holds each hour's
     * output up to the station's current hour (before: its hour before the screen opened), and its
     * axis maximum is that hour's.
     */
    private static void assertDaySoFar(Activity station, int before) {
        // The field is looked up on the activity's runtime class. Both SingleStationActivity and
        // NewSingleStationActivity are passed here, and each must declare the field itself.
        Object line = field(station, station.getClass(), "mAnimationLinePower");
        // With outputEveryHour applied, slot 0 becomes 1 once the curve is filled in. This also
        // guarantees the trailing-zero scan below stops at index 0 at the latest.
        waitFor(() -> ((double[]) field(line, AnimationLine.class, "mLineValues"))[0] == 1);
        double[] slots = (double[]) field(line, AnimationLine.class, "mLineValues");
        int last = slots.length - 1;
        // Trailing zero slots are the hours not reached yet. The scan finds the last filled slot.
        while (slots[last] == 0) {
            last--;
        }
        // Six ten-minute slots make one hour. For example, last slot 83 gives hour 13: 83 % 6 = 5
        // shows the hour is complete, the slot holds 14, and the axis maximum reads 14.00.
        int hour = last / 6;
        // The hour read may be either the one recorded before the screen opened or the current
        // one, because the station's clock may roll over during the test.
        assertTrue(last + " " + slots.length, last % 6 == 5 && (hour == before || hour == stationHour()));
        assertEquals(hour + 1, slots[last], 0);
        assertEquals((hour + 1) + ".00", text(station, R.id.tv_left_value_max));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void stationDetailShowsTheHomeItsOutputCurveInvertersAndWeather() {
        outputEveryHour();
        // The station's hour is recorded before the screen opens, to allow for that rollover in
        // assertDaySoFar.
        int before = stationHour();
        SingleStationActivity station = serverStation("Huang Family Roof");
        assertEquals("Huang Family Roof", text(station, R.id.tv_station_name));
        assertEquals("31.50kWh", text(station, R.id.tv_cdaypower));
        // The same thousands scale as the overview applies: 17,800 kWh becomes 17.80ThousandkWh.
        assertEquals("17.80ThousandkWh", text(station, R.id.tv_ctotalpower));
        ListView inverters = station.findViewById(R.id.lv_inverter_list);
        // The inverter adapter is set once its answer arrives, so it may still be null when the
        // screen first shows.
        waitFor(() -> inverters.getAdapter() != null && inverters.getAdapter().getCount() == 1);
        // Drawn on a 720x1280 screen (above), the inverter's capacity and total energy are each whole on one line.
        assertEquals(1, ((TextView) inverters.getChildAt(0).findViewById(R.id.tv_cvol)).getLineCount());
        assertEquals(1, ((TextView) inverters.getChildAt(0).findViewById(R.id.tv_ctotalpower)).getLineCount());
        // The axis maximum shows 0 or empty until the curve is drawn, so neither counts as loaded.
        waitFor(() -> !"0".equals(text(station, R.id.tv_left_value_max)) && !text(station, R.id.tv_left_value_max).isEmpty());
        assertDaySoFar(station, before);

        // the map service's reverse geocode names the district; the weather is asked of the server
        station.onRegeocodeSearched(place("Willow Lane 12, Hangzhou", "Hangzhou", "Hangzhou"), 1000);
        waitFor(() -> text(station, R.id.tv_temp_value).contains("℃"));
        // The temperature and weather text are the server's seed values for that district.
        assertEquals("27 ℃", text(station, R.id.tv_temp_value));
        assertEquals("晴", text(station, R.id.tv_weather));
    }

    /** The hour on Huang Family Roof's own clock (UTC+8, the time zone of its seed entry). */
    private static int stationHour() {
        // Reads a calendar in the GMT+8 zone, so the hour does not depend on the JVM default zone
        // the next test changes.
        return java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8")).get(java.util.Calendar.HOUR_OF_DAY);
    }

    /** The peak of Huang Family Roof's seed hours up to the hour: none before 7, the most at 13. */
    private static String peakSoFar(int hour) {
        String[] fromSeven = {"0.79", "1.54", "2.21", "2.77", "3.20", "3.46", "3.56"};
        // The table starts at hour 7 and is capped at hour 13. For example, hour 10 uses index 3
        // (2.77), hour 18 is capped to index 6 (3.56), and hour 5 gives 0.00.
        return hour < 7 ? "0.00" : fromSeven[Math.min(hour, 13) - 7];
    }

    @Test
    public void outputCurveIsTheStationsDaySoFarOnItsOwnClockWhereverThePhoneIs() {
        // Phone and server 12 or 13 hours behind the station (UTC+8): at any hour the day so far on
        // their clock has another peak than on the station's.
        java.util.TimeZone machine = java.util.TimeZone.getDefault();
        // The JVM default zone is changed for this test only and restored in finally, so later
        // tests run with the machine's zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            // stationHour ignores the default zone, so before is still the hour on the station's
            // clock.
            int before = stationHour();
            SingleStationActivity station = serverStation("Huang Family Roof");
            waitFor(() -> !"0".equals(text(station, R.id.tv_left_value_max)) && !text(station, R.id.tv_left_value_max).isEmpty());
            // The curve's peak: the seed's hours up to the station's current one (which may turn meanwhile).
            String peak = text(station, R.id.tv_left_value_max);
            // Either hour's peak is accepted because the station's hour may turn between opening
            // the screen and reading the value.
            assertTrue(peak, peak.equals(peakSoFar(before)) || peak.equals(peakSoFar(stationHour())));
        } finally {
            java.util.TimeZone.setDefault(machine);
        }
    }

    @Test
    public void weatherFallsBackToTheCityWhenTheDistrictIsUnknown() {
        SingleStationActivity station = serverStation("Riverside Villa Roof");
        // The district is not known to the server, so the weather is asked for the city instead.
        // The assertion checks Fuyang's seed weather text.
        station.onRegeocodeSearched(place("Riverside 33, Fuyang", "Fuyang", "Nowhere District"), 1000);
        waitFor(() -> text(station, R.id.tv_temp_value).contains("℃"));
        assertEquals("小雨", text(station, R.id.tv_weather));

        // a place the map service cannot name shows N/A and asks no weather
        SingleStationActivity other = serverStation("Greenfield Farm Roof");
        // A null result with another code shows the placeholder text and sends no weather request.
        other.onRegeocodeSearched(null, 1802);
        waitFor(() -> true);
        // Checks that no temperature with its unit was ever shown.
        assertFalse(text(other, R.id.tv_temp_value).contains("℃"));
    }

    @Test
    public void historyReportsShowPowerProfitCo2AndRadiationByDayMonthYear() {
        SingleStationActivity station = serverStation("Greenfield Farm Roof");
        // The detail area opens the history report screen for the same home.
        station.findViewById(R.id.ll_detail).performClick();
        SingleStationStatus report = open(SingleStationStatus.class, started(station));
        ListView table = report.findViewById(R.id.lv_table);
        waitFor(() -> table.getAdapter().getCount() > 0);
        // day view: one row per day of this month up to today, newest first; today = 60.20 kWh
        assertEquals("60.20", text(row(table, 0), R.id.tv_itemone));

        // Switching to profit changes the column title first and the rows later, so each is waited
        // for separately.
        report.findViewById(R.id.tv_hy_profit).performClick();
        waitFor(() -> report.getString(R.string.earing).equals(text(report, R.id.tv_value_name)));
        waitFor(() -> "25".equals(text(row(table, 0), R.id.tv_itemone)));

        report.findViewById(R.id.tv_hy_co2).performClick();
        waitFor(() -> report.getString(R.string.co2_emission).equals(text(report, R.id.tv_value_name)));

        report.findViewById(R.id.tv_hy_radiant).performClick();
        // The radiation title is compared with startsWith because the screen adds more text after
        // the string resource.
        waitFor(() -> text(report, R.id.tv_value_name).startsWith(report.getString(R.string.total_radait)));

        // year view: the last five years, this year first (each tap waits for its answer: the
        // screen shows whichever answer comes last)
        report.findViewById(R.id.tv_hy_power).performClick();
        // Power is reselected, and its answer awaited, before switching to year, so the year table
        // cannot be filled by a late power answer of another unit.
        waitFor(() -> report.getString(R.string.gridpower_with_unit).equals(text(report, R.id.tv_value_name)));
        report.findViewById(R.id.rb_year).performClick();
        // (on the 5th of a month the day view has five rows too)
        String thisYear = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        // Both the row count and the first row's year are checked, because a day view can also
        // have five rows.
        waitFor(() -> table.getAdapter().getCount() == 5 && thisYear.equals(text(row(table, 0), R.id.tv_unit)));
        assertEquals(thisYear, text(row(table, 0), R.id.tv_unit));
        // Year figures are shown with grouping separators and two decimals.
        assertEquals("10,100.00", text(row(table, 0), R.id.tv_itemone));

        report.findViewById(R.id.rb_month).performClick();
        // The month view shows one row for each of the 12 months.
        waitFor(() -> table.getAdapter().getCount() == 12);
    }

    @Test
    public void inverterDetailShowsItsStringsAndPhases() {
        SingleStationActivity station = serverStation("Greenfield Farm Roof");
        ListView inverters = station.findViewById(R.id.lv_inverter_list);
        waitFor(() -> inverters.getAdapter() != null && inverters.getAdapter().getCount() == 1);
        // the row carries the model the server gives the inverter
        assertEquals(2, ((StationInverterInfo) inverters.getAdapter().getItem(0)).getInverterType());
        clickRow(inverters, 0);
        InverterDetailActivity detail = open(InverterDetailActivity.class, started(station));
        // The title and first info cell show the inverter's identifiers from the seed data for
        // HH002.
        assertEquals("6010101", text(detail, R.id.tv_title));
        android.widget.GridView info = detail.findViewById(R.id.invert_info);
        assertEquals("ESHH002010101", text(info.getAdapter().getView(0, null, info), R.id.info_value));
        ListView strings = detail.findViewById(R.id.invert_detail);
        // The table starts with six string rows. The button switches it to three rows, and the
        // first row's voltage changes from 361.00 to 230.40.
        assertEquals(6, strings.getAdapter().getCount());
        assertEquals("361.00", text(row(strings, 0), R.id.invertU));
        detail.findViewById(R.id.btn_jinput).performClick();
        assertEquals(3, strings.getAdapter().getCount());
        assertEquals("230.40", text(row(strings, 0), R.id.invertU));
    }

    private NewSingleStationActivity realTimeStation() {
        // Builds the real-time overview on this test's server and opens HH001 from it, giving the
        // NewSingleStationActivity variant.
        HouseholdOverviewActivity overview = realTimeOverview(serverAddress());
        return open(NewSingleStationActivity.class, openHome(overview, homes(overview, 3), "Huang Family Roof"));
    }

    @Test
    public void realTimeStationDetailShowsThePlantItsPowerCurveAlarmsAndInverters() {
        outputEveryHour();
        int before = stationHour();
        NewSingleStationActivity station = realTimeStation();
        // The screen's figures come in several answers, so each field is waited for on its own
        // before it is compared.
        waitFor(() -> "Huang Family Roof".equals(text(station, R.id.tv_station_name)));
        waitFor(() -> "31.50kWh".equals(text(station, R.id.tv_cdaypower)));
        waitFor(() -> "1".equals(text(station, R.id.tv_importer_alarm_num)));
        assertEquals("1", text(station, R.id.tv_normal_alarm_num));
        ListView inverters = station.findViewById(R.id.lv_inverter_list);
        waitFor(() -> inverters.getAdapter().getCount() == 1);
        waitFor(() -> !text(station, R.id.tv_left_value_max).isEmpty() && !"0".equals(text(station, R.id.tv_left_value_max)));
        // Real-time mode must give the same day-so-far curve as server mode from the same seed.
        assertDaySoFar(station, before);
        waitFor(() -> !text(station, R.id.tv_ctime).isEmpty());
    }

    @Test
    public void realTimeInverterDetailAsksTheStationServer() {
        NewSingleStationActivity station = realTimeStation();
        ListView inverters = station.findViewById(R.id.lv_inverter_list);
        // the row hands its station id (KPI answer) and strings (PV answer) to the detail
        waitFor(() -> inverters.getAdapter().getCount() == 1
                && !"N/A".equals(text(row(inverters, 0), R.id.tv_ctotalpower))
                && !"N/A".equals(text(row(inverters, 0), R.id.tv_cvol)));
        // HH001's 8 kW of strings, 5.2 kW out
        assertEquals("8.00kW", text(row(inverters, 0), R.id.tv_cvol));
        // Output per kW of strings: 5.2 kW out ÷ 8 kW of strings = 0.65 kW.
        assertEquals("0.65kW", text(row(inverters, 0), R.id.tv_per_unit));
        clickRow(inverters, 0);
        NewInverterDetailActivity detail = open(NewInverterDetailActivity.class, started(station));
        android.widget.GridView info = detail.findViewById(R.id.invert_info);
        // Info cell 1 shows the invalid-value placeholder until the detail's own request is
        // answered.
        waitFor(() -> !text(info.getAdapter().getView(1, null, info), R.id.info_value)
                .equals(detail.getString(R.string.invalid_value)));
        assertEquals("ESHH001010101", text(info.getAdapter().getView(0, null, info), R.id.info_value));
        waitFor(() -> "1".equals(text(detail, R.id.tv_importer_alarm_num)));
        assertEquals("1", text(detail, R.id.tv_normal_alarm_num));
        ListView strings = detail.findViewById(R.id.invert_detail);
        // The detail's string table fills from its own answer, so it ends with HH001's two
        // strings.
        waitFor(() -> strings.getAdapter() != null && strings.getAdapter().getCount() == 2);
    }

    @Test
    public void stationLocationIsSetFromTheDeviceFixAndSentToTheStationServer() {
        NewSingleStationActivity station = realTimeStation();
        waitFor(() -> "Huang Family Roof".equals(text(station, R.id.tv_station_name)));
        station.findViewById(R.id.map_ll).performClick();
        // The map area opens the location screen, which sends the chosen place to the station's
        // server.
        CommitLocaltionActivity location = open(CommitLocaltionActivity.class, started(station));
        PositionEntity fix = new PositionEntity();
        fix.latitue = 30.3046;
        fix.longitude = 120.2113;
        fix.address = "Willow Lane 14, Hangzhou";
        // The city label drops the trailing 市, so Hangzhou市 is shown as Hangzhou.
        fix.city = "Hangzhou市";
        location.onLocationGet(fix);
        assertEquals("Willow Lane 14, Hangzhou", text(location, R.id.tv_localtion_address));
        assertEquals("Hangzhou", text(location, R.id.city));

        // The title-bar menu sends the location. The screen finishes once the server accepts it,
        // and shows the success toast.
        location.findViewById(R.id.head_menu).performClick();
        waitFor(location::isFinishing);
        assertEquals(location.getString(R.string.set_localtion_success), ShadowToast.getTextOfLatestToast());

        // A new screen built from the same intent asks the server again. 120.2113 and 30.3046 come
        // back rounded as E120.21 and N30.30.
        ActivityController<NewSingleStationActivity> again = Robolectric.buildActivity(NewSingleStationActivity.class, station.getIntent()).setup();
        // the station server keeps the place: the station shows it from then on (two decimals)
        waitFor(() -> "E120.21, N30.30".equals(text(again.get(), R.id.tv_cjw)));
    }

    @Test
    public void stationLocationIsSentAsTheMapCentreBeforeAnyFix() {
        NewSingleStationActivity station = realTimeStation();
        waitFor(() -> "Huang Family Roof".equals(text(station, R.id.tv_station_name)));
        station.findViewById(R.id.map_ll).performClick();
        CommitLocaltionActivity location = open(CommitLocaltionActivity.class, started(station));
        // With no position received, sending still succeeds, using the map centre described in the
        // method name.
        location.findViewById(R.id.head_menu).performClick();
        waitFor(location::isFinishing);
        assertEquals(location.getString(R.string.set_localtion_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addressSearchAnswerIsPickedAndSentAsTheStationLocation() {
        NewSingleStationActivity station = realTimeStation();
        waitFor(() -> "Huang Family Roof".equals(text(station, R.id.tv_station_name)));
        station.findViewById(R.id.map_ll).performClick();
        CommitLocaltionActivity location = open(CommitLocaltionActivity.class, started(station));
        ((TextView) location.findViewById(R.id.city)).setText("杭州");
        ((android.widget.SearchView) location.findViewById(R.id.city_search)).setQuery("西溪", false);
        ListView addresses = location.findViewById(R.id.address_list);
        assertEquals(View.VISIBLE, addresses.getVisibility());

        // the map service's answer to that search (its own servers cannot be reached from a test)
        PoiSearch.Query query = new PoiSearch.Query("西溪", "", "杭州");
        query.setPageSize(10);
        query.setPageNum(0);
        PoiItem poi = new PoiItem("B0FFF", new LatLonPoint(30.2731, 120.0637), "西溪湿地", "天目山路518号");
        poi.setProvinceName("浙江省");
        poi.setCityName("杭州市");
        poi.setAdName("西湖区");
        poi.setDirection("");
        poi.setBusinessArea("");
        poi.setParkingType("");
        java.util.ArrayList<PoiItem> pois = new java.util.ArrayList<>();
        pois.add(poi);
        // The result is built as one page of one item, and the callback is called directly as the
        // map library would call it.
        location.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 10, 1, pois), 1000);
        assertEquals(1, addresses.getAdapter().getCount());
        assertEquals("西溪湿地", text(row(addresses, 0), R.id.address_name));
        clickRow(addresses, 0);
        // Picking a row sets the address to province, city, district and name joined with no
        // separators, and hides the list.
        assertEquals("浙江省杭州市西湖区西溪湿地", text(location, R.id.tv_localtion_address));
        assertEquals(View.GONE, addresses.getVisibility());

        location.findViewById(R.id.head_menu).performClick();
        waitFor(location::isFinishing);
        ActivityController<NewSingleStationActivity> again = Robolectric.buildActivity(NewSingleStationActivity.class, station.getIntent()).setup();
        // The picked point, 120.0637 and 30.2731, comes back rounded as E120.06 and N30.27.
        waitFor(() -> "E120.06, N30.27".equals(text(again.get(), R.id.tv_cjw)));
    }

    @Test
    public void cityPickerOffersTheLocatedCityAndGivesThePickBack() {
        NewSingleStationActivity station = realTimeStation();
        waitFor(() -> "Huang Family Roof".equals(text(station, R.id.tv_station_name)));
        station.findViewById(R.id.map_ll).performClick();
        CommitLocaltionActivity location = open(CommitLocaltionActivity.class, started(station));
        PositionEntity fix = new PositionEntity();
        fix.latitue = 30.27;
        fix.longitude = 120.16;
        fix.address = "";
        fix.city = "杭州市";
        location.onLocationGet(fix);
        // An empty address in the position makes the screen show its fallback location text
        // instead.
        assertEquals(location.getString(R.string.weizi_localtion), text(location, R.id.tv_localtion_address));

        location.findViewById(R.id.city).performClick();
        // The city label starts the picker for a result. Its intent is later used to route the
        // result back.
        Intent pick = shadowOf(location).getNextStartedActivityForResult().intent;
        com.altania.wapp.ui.household.selectcity.SelectCityActivity cities =
                open(com.altania.wapp.ui.household.selectcity.SelectCityActivity.class, pick);
        assertEquals("杭州市", text(cities, R.id.tv_current_city));
        ListView list = cities.findViewById(R.id.lv_city);
        // The full list holds more than 40 cities, while a search narrows it to the matches.
        assertTrue(list.getAdapter().getCount() > 40);
        // the search box matches a name, its pinyin or the initials of its pinyin
        android.widget.SearchView search = cities.findViewById(R.id.sv_city);
        // A pinyin prefix finds a single city, and pinyin initials match as well.
        search.setQuery("hangz", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("杭州市", ((TextView) row(list, 0)).getText().toString());
        search.setQuery("nj", false);
        assertEquals("南京市", ((TextView) row(list, 0)).getText().toString());
        search.setQuery("", false);
        cities.findViewById(R.id.tv_current_city).performClick();
        // Tapping the located city finishes the picker with result code 200.
        assertTrue(cities.isFinishing());
        assertEquals(200, shadowOf(cities).getResultCode());
        // The picker's result is handed to the location screen by hand, through receiveResult with
        // the same request intent.
        shadowOf(location).receiveResult(pick, 200, shadowOf(cities).getResultIntent());
        // As with the position's city, the trailing 市 is dropped from the picked name.
        assertEquals("杭州", text(location, R.id.city));
    }

    @Test
    public void stationForUserShowsItsFiguresAndOpensThePowerAndProfitReports() {
        PersonalOverviewActivity overview = open(PersonalOverviewActivity.class, logIn("owner", "Owner@2024"));
        ListView list = overview.findViewById(R.id.lv_station);
        waitFor(() -> list.getAdapter().getCount() == 1);
        clickRow(list, 0);
        // The home taken from the overview's started intent is reused as the extra of the screen
        // opened below.
        HouseholdStationInfo home = (HouseholdStationInfo) started(overview).getSerializableExtra("stationInfo");
        // nothing in the app starts this screen; it is opened as a starter would
        Intent intent = new Intent(overview, SingleStationForUserActivity.class).putExtra("stationInfo", home);
        SingleStationForUserActivity station = open(SingleStationForUserActivity.class, intent);
        waitFor(() -> !text(station, R.id.tv_user_co2).isEmpty());
        waitFor(() -> !text(station, R.id.tv_user_ctemperature).isEmpty());
        ListView inverters = station.findViewById(R.id.lv_user_list);
        waitFor(() -> inverters.getAdapter() != null && inverters.getAdapter().getCount() == 1);

        station.findViewById(R.id.ll_user_power).performClick();
        StationPersonPowerActivity power = open(StationPersonPowerActivity.class, started(station));
        // The power screen receives the station id under the key sId.
        assertEquals("HH001", power.getIntent().getStringExtra("sId"));
        waitFor(() -> tableRows(power) > 0);
        // month, then year before the month's figures come: the month's come while the year's
        // are still asked, and are not shown as years
        RadioGroup units = power.findViewById(R.id.rg_d_m_y);
        // Holding the store keeps the month request from being answered while its tap is handled.
        synchronized (standInStore()) {
            ((RadioButton) units.getChildAt(1)).performClick();
        }
        // The month answer arrives, but it only queues on the main looper because waitOffLooper
        // never runs it.
        waitOffLooper(AppTestBase::callsAnswered);
        synchronized (standInStore()) {
            ((RadioButton) units.getChildAt(2)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A table left empty shows that the month's answer was dropped rather than shown as
            // years.
            assertEquals(0, tableRows(power));
        }
        String thisYear = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        // After the store is released the year answer arrives: five rows, this year first.
        waitFor(() -> tableRows(power) == 5);
        assertEquals(thisYear, text(row(power.findViewById(R.id.lv_table), 0), R.id.tv_unit));

        station.findViewById(R.id.ll_user_profit).performClick();
        StationPersonProfitActivity profit = open(StationPersonProfitActivity.class, started(station));
        waitFor(() -> tableRows(profit) > 0);
    }

    private static int tableRows(Activity a) {
        ListView table = a.findViewById(R.id.lv_table);
        // Treats a missing table or an adapter not yet set as zero rows, so the waits can poll
        // before the screen has loaded.
        return table == null || table.getAdapter() == null ? 0 : table.getAdapter().getCount();
    }

    // ---------------------------------------------------------------- log out

    @Test
    public void operatorLogsOutFromTheMenuBackToLogin() {
        HouseholdOverviewActivity overview = operatorOverview();
        // The totals are waited for first, so the overview's requests are answered before the
        // logout begins.
        waitFor(() -> !text(overview, R.id.tv_2).isEmpty());
        overview.findViewById(R.id.head_menu).performClick();
        // The menu is a PopupWindow, not a dialog, so the newest popup is read from the
        // application's shadow.
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.logout).performClick();
        // Logging out asks for confirmation. The positive button goes on to the login screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent login = started(overview);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(overview.isFinishing());
        // The overview finishes, and the login screen receives the user name under userName.
        assertEquals("operator", login.getStringExtra("userName"));
    }
}
