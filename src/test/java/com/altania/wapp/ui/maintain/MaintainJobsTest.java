/*
 * Drives the maintenance screens end to end under Robolectric. Each test logs in through the real
 * LoginActivity, takes the Intent the login starts, and builds the next activity from it. It then
 * chains screen to screen by reading each activity's started Intents off its shadow. Row text is
 * read by asking a list's adapter to bind a fresh row, and asynchronous answers are awaited with
 * waitFor polls rather than assumed. State carried between screens lives in the LocalData
 * singleton (server address, station id, licence status) and in the ContactsHelperMiantain search
 * contacts, and the tests check those directly where a screen hands data on through them.
 */
package com.altania.wapp.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.search.ContactsHelperMiantain;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmInfoActivity;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmMgrMainActivity;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmOverlineInfoActivity;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.assets.AssetAreaListActivity;
import com.altania.wapp.ui.maintain.defects.DefectsHomePagerActivity;
import com.altania.wapp.ui.maintain.patrol.PatrolAlarmListActivity;
import com.altania.wapp.ui.maintain.plant.AreaViewActivity;
import com.altania.wapp.ui.maintain.plant.CombineActivity;
import com.altania.wapp.ui.maintain.plant.MonitorActivity;
import com.altania.wapp.ui.maintain.plant.PvModuleActivity;
import com.altania.wapp.ui.maintain.plant.SubArrayActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.TicketXiexinSelectActivity;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.platform.util.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** The maintenance jobs, from the login through the real screens, against the server stand-in. */
public class MaintainJobsTest extends AppTestBase {

    /**
     * Both LocalData values are set before the activity is built, because the login screen reads
     * them as it starts. The credentials are typed into the real fields and the button is clicked,
     * which starts the request. The returned Intent is whatever waitForStartedActivity yields for
     * the login activity. Callers treat it as the home screen and assert its class themselves.
     */
    private Intent logIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        // setup() takes the activity through create, start and resume, so the views exist and are
        // findable before the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStartedActivity(login);
    }

    /** The next screen the activity starts (permission requests skipped), waiting for it if needed. */
    private static Intent nextScreen(Activity activity) {
        // A one-element array, because the lambda cannot assign a captured local; it carries the
        // found Intent out of the poll.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Each Intent read here is taken off the queue. Implicit ones (no component, such as
            // permission requests) are thrown away for good, and the first explicit one ends the
            // poll.
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            // Returning false keeps waitFor polling. Any implicit Intents drained in this pass are
            // not put back, so the next pass only sees newer starts.
            return false;
        });
        return next[0];
    }

    /**
     * Reads the application shadow's most recent PopupWindow, so it must be called right after the
     * click that shows the wanted popup, before any other popup opens.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of a view in row `position` of the list, as the adapter binds it. */
    private static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate and bind a new row each time. The text
        // therefore reflects the adapter's current data, even for rows that are not laid out on
        // screen.
        View row = list.getAdapter().getView(position, null, list);
        // The id must name a TextView inside the row layout, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A view's text in Hillside's row, looked up each time: the rows are re-sorted as the stations' answers arrive. */
    private static String hillside(ListView stations, int id) {
        // The row is found by name on every call, so a later re-sort cannot make a cached position
        // point at another station. Hillside must be in the list.
        return rowText(stations, rowOf(stations, R.id.station_name, "Hillside Solar Plant"), id);
    }

    /**
     * A linear scan over the adapter that returns the first matching position, or -1 when none
     * matches. Callers also use the -1 to assert that a row is absent.
     */
    private static int rowOf(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(rowText(list, i, id))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The older list is the login home of a server below eSCS910V100R003C00SPC200, for which the app
     * grants itself the licence; maint's server (V200R005) gets the newer list, so the older one is
     * opened with the Intent of maint's login.
     */
    @Test
    public void stationListShowsAlarmCountsSearchesRefreshesAndOpensAStation() {
        // maint's login lands on the newer list, which the next line asserts. The older list is
        // then reached through that same Intent.
        Intent home = logIn("maint", "Maint@2024");
        assertEquals(MiantainStationListNew.class.getName(), home.getComponent().getClassName());
        // setClass changes the login's Intent in place, so the older list starts with exactly the
        // extras the login put there.
        MiantainStationList list = Robolectric.buildActivity(MiantainStationList.class,
                home.setClass(RuntimeEnvironment.getApplication(), MiantainStationList.class)).setup().get();
        ListView stations = list.findViewById(R.id.station_list);
        // The stations arrive first; the alarm counts come in later answers. That is why the
        // counts are polled separately below.
        waitFor(() -> stations.getAdapter().getCount() == 3);
        // All three counts are awaited together, because each one can arrive in a different
        // answer.
        waitFor(() -> "2".equals(hillside(stations, R.id.tv_device_alarm_num))
                && "1".equals(hillside(stations, R.id.tv_limit_alarm_num))
                && "1".equals(hillside(stations, R.id.tv_inefficient_alarm_num)));
        assertEquals("20.00MW", hillside(stations, R.id.capacity));

        PtrFrameLayout ptr = list.findViewById(R.id.ptr_frame);
        // pullDown drags the frame by 800 through the AppTestBase helper; the refresh must start
        // at once, which the next line checks.
        pullDown(ptr, 800);
        assertTrue(ptr.isRefreshing());
        // The refresh empties the search's stations and hands it the answer's on a background
        // thread: the search works once they are in.
        waitFor(() -> !ptr.isRefreshing() && ContactsHelperMiantain.getInstance().getBaseContacts().size() == 3);
        // After the refresh the list still holds all three stations, so the search below starts
        // from the full set.
        assertEquals(3, stations.getAdapter().getCount());

        SearchView search = list.findViewById(R.id.sv_station_search);
        // With submit false, the query only filters as text; the count is checked right away with
        // no wait, so the filter applies synchronously.
        search.setQuery("Lake", false);
        assertEquals(1, stations.getAdapter().getCount());
        assertEquals("Lakeshore Solar Plant", rowText(stations, 0, R.id.station_name));

        // Position 0 of the filtered list is Lakeshore, the only row left.
        shadowOf(stations).performItemClick(0);
        // The Intent is read directly, not through nextScreen. This relies on the click starting
        // the screen synchronously with no implicit start queued ahead of it.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SwitchOverActivity.class.getName(), open.getComponent().getClassName());
        // The older list hands the chosen station on through LocalData, not through the Intent;
        // ST002 is Lakeshore's id in the server's data.
        assertEquals("ST002", LocalData.getInstance().getStationId());
    }

    @Test
    public void stationListShowsTheNewOutputWhenTheUserComesBackToIt() {
        Intent home = logIn("maint", "Maint@2024");
        // The controller is kept so the lifecycle can be driven by hand below.
        ActivityController<MiantainStationList> c = Robolectric.buildActivity(MiantainStationList.class,
                home.setClass(RuntimeEnvironment.getApplication(), MiantainStationList.class)).setup();
        ListView stations = c.get().findViewById(R.id.station_list);
        // Hillside: 12,850.5 kW on 20 MW; the list has done loading (it asks twice as it starts)
        waitFor(() -> callsAnswered() && stations.getAdapter().getCount() == 3
                && "0.64MW".equals(hillside(stations, R.id.power_efficiency)));
        // The second wait makes sure the second start-up request has answered too. Otherwise a
        // late answer could bring back the old output after the change below.
        waitFor(AppTestBase::callsAnswered);

        // Hillside now puts out 10 MW; the user opens another screen and comes back
        standInStation("ST001").getAsJsonObject("kpi").addProperty("currentPower", 10000.0);
        // This runs the full leave-and-return sequence up to resume. The new value can only appear
        // if coming back makes the list ask the server again.
        c.pause().stop().restart().start().resume();
        waitFor(() -> "0.50MW".equals(hillside(stations, R.id.power_efficiency)));
    }

    /** maint1 (one station) lands on SwitchOverActivity, whose second page is the maintenance hub. */
    private PowerMaintainOverViewFragment openHub(Intent switchOver) {
        assertEquals(SwitchOverActivity.class.getName(), switchOver.getComponent().getClassName());
        // maint1's login Intent is passed straight in, so the activity sees the extras the login
        // put there.
        SwitchOverActivity activity = Robolectric.buildActivity(SwitchOverActivity.class, switchOver).setup().get();
        // The pager must open on page 1, the maintenance hub, rather than page 0.
        assertEquals(1, activity.jazzyViewPager.getCurrentItem());
        // The loop keeps the last matching fragment; if none matches, null is returned and callers
        // fail on their first use of it.
        PowerMaintainOverViewFragment hub = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PowerMaintainOverViewFragment) {
                hub = (PowerMaintainOverViewFragment) f;
            }
        }
        return hub;
    }

    /** The hub's station tile: the plant monitor of the hub's station. */
    private static MonitorActivity openMonitor(PowerMaintainOverViewFragment hub) {
        GridView grid = hub.getView().findViewById(R.id.gv_maintenance_item);
        // hubCellOf finds the cell by its label, so a reordered grid still resolves to the station
        // tile.
        int station = hubCellOf(grid, hub.getString(R.string.station_mgr));
        // A cell's target activity is filled in after the grid shows, and a click before that
        // would start nothing. The poll waits for it.
        waitFor(() -> ((GridContentItem) grid.getAdapter().getItem(station)).getActivityClass() != null);
        // The grid's own performItemClick is used with a null view; position and id are both the
        // cell index.
        grid.performItemClick(null, station, station);
        // The fragment starts the monitor through its host activity, so the Intent is read from
        // hub.getActivity().
        return Robolectric.buildActivity(MonitorActivity.class, nextScreen(hub.getActivity())).setup().get();
    }

    @Test
    public void hubTilesOpenTheMaintenanceScreens() {
        // maint1 has a single station, ST003, so the login goes to SwitchOverActivity, which
        // openHub asserts.
        PowerMaintainOverViewFragment hub = openHub(logIn("maint1", "Maint1@2024"));
        SwitchOverActivity activity = (SwitchOverActivity) hub.getActivity();
        View page = hub.getView();
        TextView deviceTotal = page.findViewById(R.id.tv_device_alarm_total_num);
        // Both totals arrive asynchronously after the page shows, so each is polled before any
        // tile is tapped.
        waitFor(() -> "1".equals(deviceTotal.getText().toString()));
        TextView capacity = page.findViewById(R.id.capacity);
        waitFor(() -> "3.50MW".equals(capacity.getText().toString()));

        page.findViewById(R.id.device_alarm_container).performClick();
        Intent alarms = nextScreen(activity);
        assertEquals(AlarmmgrListActivity.class.getName(), alarms.getComponent().getClassName());
        // alarmType 1 is what the device alarm tile sends. The two tiles below are checked against
        // the same value.
        assertEquals(1, alarms.getIntExtra("alarmType", 0));
        assertEquals("ST003", alarms.getStringExtra("stationId"));
        // The licence is refused: the over-limit and efficiency tiles fall back to the device alarms.
        page.findViewById(R.id.limit_alarm_container).performClick();
        // Each nextScreen call drains the queue up to the newest explicit start, so every check
        // reads the Intent of the click just made.
        assertEquals(1, nextScreen(activity).getIntExtra("alarmType", 0));
        page.findViewById(R.id.inefficient_alarm_container).performClick();
        assertEquals(1, nextScreen(activity).getIntExtra("alarmType", 0));

        page.findViewById(R.id.llyt_current_power).performClick();
        Intent power = nextScreen(activity);
        assertEquals(RealTimePowerActivity.class.getName(), power.getComponent().getClassName());
        // The power tile opens the real-time screen in its power mode, flagged by isPower.
        assertTrue(power.getBooleanExtra("isPower", false));

        page.findViewById(R.id.head_message_box).performClick();
        assertEquals(NewMessageBoxActivity.class.getName(),
                nextScreen(activity).getComponent().getClassName());

        GridView grid = page.findViewById(R.id.gv_maintenance_item);
        int station = hubCellOf(grid, activity.getString(R.string.station_mgr));
        // The same readiness wait as openMonitor: tapping the station tile too early would start
        // nothing.
        waitFor(() -> ((GridContentItem) grid.getAdapter().getItem(station)).getActivityClass() != null);
        grid.performItemClick(null, station, station);
        assertEquals(MonitorActivity.class.getName(),
                nextScreen(activity).getComponent().getClassName());

        // Assets, tickets and defects are tapped without a wait; the test relies on their targets
        // being set by the time the station cell's target is.
        int assets = hubCellOf(grid, activity.getString(R.string.assets_mgr));
        grid.performItemClick(null, assets, assets);
        assertEquals(AssetAreaListActivity.class.getName(), nextScreen(activity).getComponent().getClassName());

        int tickets = hubCellOf(grid, activity.getString(R.string.ticket_mgr));
        grid.performItemClick(null, tickets, tickets);
        assertEquals(TicketXiexinSelectActivity.class.getName(), nextScreen(activity).getComponent().getClassName());

        int defects = hubCellOf(grid, activity.getString(R.string.defect_management));
        grid.performItemClick(null, defects, defects);
        assertEquals(DefectsHomePagerActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    /** maint lands on the newer list; a station opens the hub, which opens the list again from its title. */
    private MiantainStationListNew openNewStationList() {
        // maint's login lands on the newer list; its Intent is used directly to build it.
        MiantainStationListNew first = Robolectric.buildActivity(MiantainStationListNew.class, logIn("maint", "Maint@2024"))
                .setup().get();
        ListView firstList = first.findViewById(R.id.station_list);
        waitFor(() -> firstList.getAdapter().getCount() == 3);
        // Tapping the first row opens SwitchOverActivity for that station, which openHub checks
        // and opens.
        shadowOf(firstList).performItemClick(0);
        PowerMaintainOverViewFragment hub = openHub(nextScreen(first));
        // The hub's title opens the newer list again; that second instance is the one returned.
        hub.getView().findViewById(R.id.llyt_overview_title).performClick();
        Intent title = nextScreen(hub.getActivity());
        assertEquals(MiantainStationListNew.class.getName(), title.getComponent().getClassName());
        return Robolectric.buildActivity(MiantainStationListNew.class, title).setup().get();
    }

    @Test
    public void newStationListFromTheHubTitleCountsSearchesRefreshesAndOpensAStation() {
        MiantainStationListNew list = openNewStationList();
        ListView stations = list.findViewById(R.id.station_list);
        waitFor(() -> stations.getAdapter().getCount() == 3);
        // Hillside's device alarm count arrives after the rows, so it is polled.
        waitFor(() -> "2".equals(hillside(stations, R.id.tv_device_alarm_num)));

        // The label next to the device count reads as the major alarm label on this list.
        assertEquals(list.getString(R.string.major_alarm), hillside(stations, R.id.tv_device_alarm));

        PtrFrameLayout ptr = list.findViewById(R.id.ptr_frame);
        pullDown(ptr, 800);
        assertTrue(ptr.isRefreshing());
        // The refresh ends with the station list's answer, which hands the search its stations on
        // a background thread: the search works once they are in.
        waitFor(() -> !ptr.isRefreshing() && stations.getAdapter().getCount() == 3
                && ContactsHelperMiantain.getInstance().getBaseContacts().size() == 3);

        // The search field stays hidden until its button is tapped; the visibility check confirms
        // the tap took effect.
        list.findViewById(R.id.tv_search_button).performClick();
        SearchView search = list.findViewById(R.id.sv_station_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Filtering applies as the text is set, so the single Desert Ridge row is checked with no
        // wait.
        search.setQuery("Desert", false);
        assertEquals(1, stations.getAdapter().getCount());
        assertEquals("Desert Ridge Plant", rowText(stations, 0, R.id.station_name));

        shadowOf(stations).performItemClick(0);
        Intent open = nextScreen(list);
        assertEquals(SwitchOverActivity.class.getName(), open.getComponent().getClassName());
        // The newer list passes the station's id in the OPERATION_ID extra; ST004 is Desert
        // Ridge's id.
        assertEquals("ST004", open.getStringExtra("OPERATION_ID"));
    }

    /**
     * maint910's server (eSCS910, new enough for the newer list; its version still names 710, so the
     * licence is asked for and refused) makes the login land on the newer list.
     */
    private MiantainStationListNew logInToTheNewStationList() {
        // maint910's server sends this login to the newer list, as the assertion below confirms.
        Intent home = logIn("maint910", "Maint910@2024");
        assertEquals(MiantainStationListNew.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(MiantainStationListNew.class, home).setup().get();
    }

    @Test
    public void newStationListIsTheLoginHomeAndItsIconsOpenTheMessageBoxAndTheStation() {
        MiantainStationListNew list = logInToTheNewStationList();
        // A licence status of 0 in LocalData records the refused licence that the row layout below
        // depends on.
        assertEquals(0, LocalData.getInstance().getLicenseStatus());
        ListView stations = list.findViewById(R.id.station_list);
        waitFor(() -> stations.getAdapter().getCount() == 3);
        // Without the licence each row splits the device alarms by level: Hillside has one major, one minor.
        waitFor(() -> "1".equals(hillside(stations, R.id.tv_device_alarm_num))
                && "1".equals(hillside(stations, R.id.tv_limit_alarm_num)));
        assertEquals(list.getString(R.string.major_alarm), hillside(stations, R.id.tv_device_alarm));

        list.findViewById(R.id.iv_message_box).performClick();
        Intent toBox = nextScreen(list);
        // The message box opened from the list is asked for all stations, not one, which the
        // allStation extra marks.
        assertEquals("allStation", toBox.getStringExtra("stationId"));
        NewMessageBoxActivity box = Robolectric.buildActivity(NewMessageBoxActivity.class, toBox).setup().get();
        ListView messages = box.findViewById(R.id.pull_to_refresh_lv);
        // The message list loads asynchronously after setup, so its single row is polled for.
        waitFor(() -> messages.getAdapter().getCount() == 1);
        assertEquals("Alarm: Grid undervoltage at INV 1-1-2", rowText(messages, 0, R.id.describe));

        // The back button here starts SwitchOverActivity rather than only finishing.
        list.findViewById(R.id.alliance_backbutton).performClick();
        Intent back = nextScreen(list);
        assertEquals(SwitchOverActivity.class.getName(), back.getComponent().getClassName());
        // The started hub is told how many stations the list held and which station LocalData
        // holds.
        assertEquals(3, back.getIntExtra("stationListSize", 0));
        assertEquals(LocalData.getInstance().getStationId(), back.getStringExtra("OPERATION_ID"));
    }

    /**
     * The over-limit detail with the licence refused: on the customised (ATeSi) variant the alarm
     * summary keeps its tabs for the risk right (always held) instead of the licence, and its
     * over-limit tab lists those alarms, whose rows open AlarmOverlineInfoActivity.
     */
    @Test
    public void customisedServersAlarmSummaryOpensTheOverLimitDetailWithoutTheLicence() {
        Intent home = logIn("maint910a", "Maint910a@2024");
        assertEquals(MiantainStationListNew.class.getName(), home.getComponent().getClassName());
        MiantainStationListNew list = Robolectric.buildActivity(MiantainStationListNew.class, home).setup().get();
        // This server also refuses the licence, so the alarm summary's tabs rest on the risk right
        // alone.
        assertEquals(0, LocalData.getInstance().getLicenseStatus());
        list.findViewById(R.id.ll_station_list).performClick();
        // Tapping the list header opens a popup; its alarm collection entry switches the screen to
        // the alarm summary.
        latestPopup().getContentView().findViewById(R.id.ll_alarm_collection_pop).performClick();
        // On this variant the header that normally shows times now names the threshold crossing
        // tab.
        assertEquals(list.getString(R.string.threshold_crossing_alert),
                ((TextView) list.findViewById(R.id.station_time)).getText().toString());
        ListView alarms = list.findViewById(R.id.alarm_list);
        // The device tab lists the device alarms only (not the risk or over-limit alarms whose
        // counts are asked for at the same time).
        waitFor(() -> alarms.getAdapter().getCount() == 5);
        // rowOf's -1 asserts that the risk alarm is not among the device tab's rows.
        assertEquals(-1, rowOf(alarms, R.id.tv_alarm_item_name, "IGBT temperature trend rising"));

        // Tapping that header switches to the over-limit tab; the rows are replaced
        // asynchronously, hence the poll.
        list.findViewById(R.id.rlyt_station_time).performClick();
        waitFor(() -> alarms.getAdapter().getCount() == 1
                && "Transformer oil temperature high".equals(rowText(alarms, 0, R.id.tv_alarm_item_name)));
        // Position 0 is the single over-limit row checked just above.
        shadowOf(alarms).performItemClick(0);
        Intent detail = nextScreen(list);
        assertEquals(AlarmOverlineInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen shows the name and cause straight from the Intent, with no wait.
        AlarmOverlineInfoActivity info = Robolectric.buildActivity(AlarmOverlineInfoActivity.class, detail).setup().get();
        assertEquals("Transformer oil temperature high",
                ((TextView) info.findViewById(R.id.tv_alarm_item_name)).getText().toString());
        assertEquals("Oil temperature above the upper limit.",
                ((TextView) info.findViewById(R.id.tv_alarm_item_alarm_cause)).getText().toString());
    }

    @Test
    public void messageBoxListsFiltersByTypeMarksReadAndOpensTheAlarms() {
        PowerMaintainOverViewFragment hub = openHub(logIn("maint1", "Maint1@2024"));
        hub.getView().findViewById(R.id.head_message_box).performClick();
        NewMessageBoxActivity box = Robolectric.buildActivity(NewMessageBoxActivity.class, nextScreen(hub.getActivity()))
                .setup().get();
        ListView messages = box.findViewById(R.id.pull_to_refresh_lv);
        // The one message loads after setup; at first its unread marker shows.
        waitFor(() -> messages.getAdapter().getCount() == 1);
        assertEquals("Alarm: Abnormal string current at INV 1-1-1", rowText(messages, 0, R.id.describe));
        assertEquals(View.VISIBLE,
                messages.getAdapter().getView(0, null, messages).findViewById(R.id.ll_wait_read).getVisibility());

        View types = box.findViewById(R.id.rl_alarm_type_more);
        // Each click on the type selector shows a new popup, so latestPopup is read right after
        // every click.
        types.performClick();
        ((LinearLayout) latestPopup().getContentView()).getChildAt(2).performClick();
        assertEquals(box.getString(R.string.defect_order), ((TextView) box.findViewById(R.id.tv_title)).getText().toString());
        // No messages of that type exist, so the empty view appears once the answer lands.
        waitFor(() -> box.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, messages.getAdapter().getCount());
        types.performClick();
        ((LinearLayout) latestPopup().getContentView()).getChildAt(0).performClick();
        waitFor(() -> messages.getAdapter().getCount() == 1);

        // Opening a message starts the alarm list of its station, ST003.
        shadowOf(messages).performItemClick(0);
        Intent alarms = nextScreen(box);
        assertEquals(AlarmmgrListActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals("ST003", alarms.getStringExtra("stationId"));
        // The message is marked read asynchronously after the tap, so the row is rebound until its
        // unread marker is gone.
        waitFor(() -> messages.getAdapter().getView(0, null, messages).findViewById(R.id.ll_wait_read)
                .getVisibility() == View.GONE);
    }

    @Test
    public void realTimePowerPollsTheStationAndListsEachSampleUnderTheCurve() {
        PowerMaintainOverViewFragment hub = openHub(logIn("maint1", "Maint1@2024"));
        hub.getView().findViewById(R.id.llyt_current_power).performClick();
        ActivityController<RealTimePowerActivity> screen =
                Robolectric.buildActivity(RealTimePowerActivity.class, nextScreen(hub.getActivity())).setup();
        RealTimePowerActivity power = screen.get();
        assertEquals(power.getString(R.string.real_time_power),
                ((TextView) power.findViewById(R.id.tv_common_title)).getText().toString());
        ListView samples = power.findViewById(R.id.lv_table);
        // The two samples arrive after setup from the screen's own poll.
        waitFor(() -> samples.getAdapter().getCount() == 2);
        // Utils.handlePowerUnitJk splits a kW value into number and unit. Building the expected
        // text with it keeps the check tied to the app's own formatting of 2010 kW.
        String[] kw = Utils.handlePowerUnitJk(2010.0);
        assertEquals(kw[0] + kw[1], rowText(samples, 0, R.id.tv_itemone));
        // The maximum matches the first sample, so 2010 kW is the larger of the two samples.
        assertEquals(kw[0] + kw[1], ((TextView) power.findViewById(R.id.tv_real_max)).getText().toString());
        ViewGroup chart = power.findViewById(R.id.rl_parent);
        // The curve is the second child of rl_parent; it is added once the samples arrive.
        assertTrue(chart.getChildAt(1) instanceof AnimationLine);
        // leaving the screen stops its five-second poll, which would go on through the next tests
        screen.pause().stop().destroy();
    }

    @Test
    public void alarmListFiltersByLevelAndOpensTheDetailWithItsRepairSuggestion() {
        PowerMaintainOverViewFragment hub = openHub(logIn("maint1", "Maint1@2024"));
        hub.getView().findViewById(R.id.device_alarm_container).performClick();
        AlarmmgrListActivity alarms = Robolectric.buildActivity(AlarmmgrListActivity.class, nextScreen(hub.getActivity()))
                .setup().get();
        ListView list = alarms.findViewById(R.id.pull_to_refresh_lv);
        // The list starts with every level, which here is a single alarm.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Abnormal string current", rowText(list, 0, R.id.tv_alarm_item_name));

        // The major filter empties the list and shows the empty view, so the one alarm is not
        // major.
        alarms.findViewById(R.id.tv_major_alarm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0
                && alarms.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // The minor filter brings the alarm back.
        alarms.findViewById(R.id.tv_minor_alarm).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);

        shadowOf(list).performItemClick(0);
        Intent detail = nextScreen(alarms);
        assertEquals(AlarmInfoActivity.class.getName(), detail.getComponent().getClassName());
        AlarmInfoActivity info = Robolectric.buildActivity(AlarmInfoActivity.class, detail).setup().get();
        assertEquals("Abnormal string current", ((TextView) info.findViewById(R.id.tv_alarm_name)).getText().toString());
        TextView repair = info.findViewById(R.id.tv_repair_ctn);
        // The repair suggestion is fetched after the detail opens, so it is polled. The cause
        // below is checked at once, so it is set during setup.
        waitFor(() -> "Check the string for shading, dirt or a broken module.".equals(repair.getText().toString()));
        assertEquals("One string delivers much less current than the others.",
                ((TextView) info.findViewById(R.id.tv_alarm_cause)).getText().toString());
    }

    @Test
    public void plantDrillDownGoesFromTheStationToAnInvertersCombinerBox() {
        PowerMaintainOverViewFragment hub = openHub(logIn("maint1", "Maint1@2024"));
        MonitorActivity monitor = openMonitor(hub);
        ListView areas = monitor.findViewById(R.id.lv_monitor_list);
        // Area rows arrive asynchronously; their alarm counts come later still, so they are polled
        // separately.
        waitFor(() -> areas.getAdapter().getCount() == 1);
        assertEquals("Area 1", rowText(areas, 0, R.id.tv_area_name));
        waitFor(() -> "1".equals(rowText(areas, 0, R.id.iv_minor_alarm_num)));

        shadowOf(areas).performItemClick(0);
        Intent toArea = nextScreen(monitor);
        AreaViewActivity area = Robolectric.buildActivity(AreaViewActivity.class, toArea).setup().get();
        GridView subarrays = area.findViewById(R.id.gv_subarray_view_bottom);
        waitFor(() -> subarrays.getAdapter().getCount() == 1);

        // The GridView's performItemClick is called with a null view; position and id are both 0.
        subarrays.performItemClick(null, 0, 0);
        SubArrayActivity subarray = Robolectric.buildActivity(SubArrayActivity.class, nextScreen(area)).setup().get();
        assertEquals("Subarray 1-1", ((TextView) subarray.findViewById(R.id.tv_title_name)).getText().toString());
        ListView inverters = subarray.findViewById(R.id.lv_maintain_inverter_item);
        // The inverter rows are checked with no wait, so the subarray screen has them by the end
        // of setup.
        assertEquals(3, inverters.getAdapter().getCount());
        assertEquals("INV 1-1-1", rowText(inverters, 0, R.id.tv_name_slice));

        shadowOf(inverters).performItemClick(0);
        PvModuleActivity inverter = Robolectric.buildActivity(PvModuleActivity.class, nextScreen(subarray)).setup().get();
        assertEquals("INV 1-1-1", ((TextView) inverter.findViewById(R.id.tv_title_name)).getText().toString());
        View boxes = inverter.findViewById(R.id.inverter_group);
        // The combiner box group must be visible, or tapFirstCell would find no cell to hit.
        assertEquals(View.VISIBLE, inverter.findViewById(R.id.llyt_coninverter).getVisibility());
        // The cells exist only after a draw, and tapFirstCell does that draw.
        tapFirstCell(boxes);
        Intent toBox = nextScreen(inverter);
        // The box id travels as a long extra; the 0 default would show up if it were missing.
        assertEquals(30101011L, toBox.getLongExtra("combinerBoxId", 0));
        CombineActivity box = Robolectric.buildActivity(CombineActivity.class, toBox).setup().get();
        assertEquals("CB 1-1-1-1", ((TextView) box.findViewById(R.id.tv_title_name)).getText().toString());
        TextView updated = box.findViewById(R.id.tv_subarray_view_time);
        // The update time fills in once the box's data answer lands; the diagram is drawn after
        // that.
        waitFor(() -> updated.getText().length() > 0);
        // The strings' currents (and names, output) are drawn at the text size the layout gives the diagram.
        View diagram = box.findViewById(R.id.inverter_group);
        // The width is fixed at 1080 with an unspecified height, so the diagram takes whatever
        // height its content needs.
        diagram.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        diagram.layout(0, 0, diagram.getMeasuredWidth(), diagram.getMeasuredHeight());
        // drawnTexts maps each string the diagram draws to its text size.
        Map<String, Float> drawn = drawnTexts(diagram);
        // At least one drawn text must end in " A", which is how the string currents are labelled.
        assertTrue(drawn.keySet().stream().anyMatch(text -> text.endsWith(" A")));
        // Every drawn text needs a positive size, or it would be invisible.
        assertTrue(drawn.values().stream().allMatch(size -> size > 0));
        // The back arrow finishes the activity rather than starting another.
        box.findViewById(R.id.top_back).performClick();
        assertTrue(box.isFinishing());
    }

    /** Hillside (20 MW, two areas) from maint's list: each area shows its own output, energy and alarms. */
    @Test
    public void plantMonitorShowsEachAreasOwnOutputEnergyAndAlarmCounts() {
        MiantainStationListNew list = Robolectric.buildActivity(MiantainStationListNew.class, logIn("maint", "Maint@2024"))
                .setup().get();
        ListView stations = list.findViewById(R.id.station_list);
        waitFor(() -> stations.getAdapter().getCount() == 3);
        // Hillside is found by name because the list's order depends on the stations' answers.
        shadowOf(stations).performItemClick(rowOf(stations, R.id.station_name, "Hillside Solar Plant"));
        // The tapped station opens SwitchOverActivity, and its hub page then opens Hillside's
        // monitor.
        PowerMaintainOverViewFragment hub = openHub(nextScreen(list));
        MonitorActivity monitor = openMonitor(hub);
        ListView areas = monitor.findViewById(R.id.lv_monitor_list);
        // Each area's energy and alarm counts come from separate answers. Both rows' values are
        // awaited so no assertion reads a blank.
        waitFor(() -> areas.getAdapter().getCount() == 2 && !rowText(areas, 0, R.id.tv_today_power).isEmpty()
                && !rowText(areas, 1, R.id.tv_today_power).isEmpty()
                && !rowText(areas, 0, R.id.iv_major_alarm_num).isEmpty() && !rowText(areas, 1, R.id.iv_major_alarm_num).isEmpty());
        // each area carries half of Hillside's 12,850.5 kW and 86,420 kWh today
        assertEquals("6.43MW", rowText(areas, 0, R.id.tv_day_power) + rowText(areas, 0, R.id.tv_day_power_unit));
        // Worked number: 86,420 kWh / 2 = 43,210 kWh, shown with two decimals and a thousands
        // separator.
        assertEquals("43,210.00kWh", rowText(areas, 0, R.id.tv_today_power) + rowText(areas, 0, R.id.tv_today_power_unit));
        // the active alarms: one major and one minor in area 1, none in area 2
        assertEquals("1/1/0", rowText(areas, 0, R.id.iv_major_alarm_num) + "/" + rowText(areas, 0, R.id.iv_minor_alarm_num)
                + "/" + rowText(areas, 0, R.id.wraning_tip_num));
        assertEquals("0/0/0", rowText(areas, 1, R.id.iv_major_alarm_num) + "/" + rowText(areas, 1, R.id.iv_minor_alarm_num)
                + "/" + rowText(areas, 1, R.id.wraning_tip_num));
    }

    /** A finger taps the drawn group until it hits a cell (the cells are laid out when it draws). */
    private static void tapFirstCell(View group) {
        // Measuring and laying out first gives the group a size; without it the draw and the touch
        // grid would have no area.
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, group.getMeasuredWidth(), group.getMeasuredHeight());
        // The height is clamped to at least 1, because Bitmap.createBitmap rejects a zero
        // dimension.
        group.draw(new Canvas(Bitmap.createBitmap(group.getMeasuredWidth(), Math.max(1, group.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888)));
        // The group must have been inflated in an Activity context for this cast to hold.
        Activity activity = (Activity) group.getContext();
        // Starts queued before the taps are drained, so the first Intent seen afterwards comes
        // from a tap.
        while (shadowOf(activity).peekNextStartedActivity() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
        // The scan taps points 10 px apart down and 20 px apart across, starting at 5. At a width
        // of 1080 that is x = 5, 25, ..., 1065, or 54 taps per row.
        for (int y = 5; y < group.getMeasuredHeight(); y += 10) {
            for (int x = 5; x < group.getMeasuredWidth(); x += 20) {
                // Down and up share one timestamp, so each pair reads as a tap rather than a long
                // press.
                long t = SystemClock.uptimeMillis();
                group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                // peek leaves the Intent queued so the caller's nextScreen can read it. If no
                // point hits a cell, the method returns with nothing started.
                if (shadowOf(activity).peekNextStartedActivity() != null) {
                    return;
                }
            }
        }
    }

    /**
     * The screen of the patrol's station alarms with their repair suggestions. Its only entry,
     * the patrol tile, needs the licence, which the server refuses; so the screen is opened after a
     * real login with the Intent PatrolStationGis builds.
     */
    @Test
    public void patrolStationAlarmsShowEachAlarmWithItsRepairSuggestion() {
        // The login's Intent is not used; the login only prepares the session and LocalData for
        // the screen opened by hand.
        logIn("maint1", "Maint1@2024");
        // patrolStationId is the only extra given, naming maint1's station, ST003.
        Intent patrol = new Intent(RuntimeEnvironment.getApplication(), PatrolAlarmListActivity.class)
                .putExtra("patrolStationId", "ST003");
        PatrolAlarmListActivity alarms = Robolectric.buildActivity(PatrolAlarmListActivity.class, patrol).setup().get();
        ListView list = alarms.findViewById(R.id.pull_to_refresh_lv);
        // The repair suggestion arrives after the alarm rows, so both the count and the text are
        // polled together.
        waitFor(() -> list.getAdapter().getCount() == 1
                && "Check the string for shading, dirt or a broken module.".equals(rowText(list, 0, R.id.tv_repair_ctn)));
        assertEquals("Abnormal string current", rowText(list, 0, R.id.tv_alarm_name));
        assertEquals("One string delivers much less current than the others.", rowText(list, 0, R.id.tv_alarm_cause));
    }

    /** An inverter's page opened from a scan (the Intent the scanner builds from its decode) shows the
     *  scanned inverter's own AC output. */
    @Test
    public void scannedInverterPageShowsItsAcOutput() {
        // The login prepares the session; the inverter page is then opened directly with the
        // scanned code.
        logIn("maint1", "Maint1@2024");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), PvModuleActivity.class)
                .putExtra("esnCode", "ESST003010101");
        PvModuleActivity inverter = Robolectric.buildActivity(PvModuleActivity.class, scanned).setup().get();
        ListView ac = inverter.findViewById(R.id.lv_ac_output);
        // Row 1 is read, so the wait requires at least two rows.
        waitFor(() -> ac.getAdapter().getCount() > 1);
        // The voltage shows with two decimals.
        assertEquals("231.20", rowText(ac, 1, R.id.tv_item_voltage));
    }

    /**
     * Joins one view's text from every row with commas and no trailing separator; an empty list
     * gives "".
     */
    private static String column(ListView list, int id) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(rowText(list, i, id));
        }
        return names.toString();
    }

    /** Drawn on a 720x1280 screen, as the check of the day energy needs. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void stationListRatesPowerAndHoursPerMegawattAndSortsByTheTappedColumn() {
        MiantainStationListNew list = logInToTheNewStationList();
        ListView stations = list.findViewById(R.id.station_list);
        // Rows first show N/A for efficiency until their answers arrive, so the poll waits until
        // none does.
        waitFor(() -> stations.getAdapter().getCount() == 3 && !column(stations, R.id.power_efficiency).contains("N/A"));
        // The list opens sorted by output per MW, highest first, which the next line matches.
        assertEquals("Desert Ridge Plant,Hillside Solar Plant,Lakeshore Solar Plant", column(stations, R.id.station_name));
        // For Hillside, 642.5 kW per MW shows as 0.64MW; the hours column below is likewise per
        // MW.
        assertEquals("0.69MW,0.64MW,0.62MW", column(stations, R.id.power_efficiency));
        assertEquals("4.63h,4.32h,4.27h", column(stations, R.id.time_efficiency));
        assertEquals("50.00MW,20.00MW,12.00MW", column(stations, R.id.capacity));
        // The longest day energy, Desert Ridge's 231.50ThousandkWh, is whole on one line.
        assertEquals(1, ((TextView) stations.getChildAt(0).findViewById(R.id.day_power)).getLineCount());

        // Tapping the name header sorts names in reverse alphabetical order.
        list.findViewById(R.id.rlyt_station_name).performClick();
        assertEquals("Lakeshore Solar Plant,Hillside Solar Plant,Desert Ridge Plant", column(stations, R.id.station_name));
        // The first tap on the power header sorts highest first and the second reverses it, so the
        // header toggles its direction.
        list.findViewById(R.id.rlyt_station_power).performClick();
        assertEquals("0.69MW,0.64MW,0.62MW", column(stations, R.id.power_efficiency));
        list.findViewById(R.id.rlyt_station_power).performClick();
        assertEquals("0.62MW,0.64MW,0.69MW", column(stations, R.id.power_efficiency));
        // Sorting by hours gives the same highest-first order as the initial list.
        list.findViewById(R.id.rlyt_station_time).performClick();
        assertEquals("4.63h,4.32h,4.27h", column(stations, R.id.time_efficiency));
    }

    @Test
    public void newStationListSwitchesToTheAlarmSummaryAndOpensAnAlarmsDetail() {
        MiantainStationListNew list = logInToTheNewStationList();
        // The user waits for the stations before switching the list.
        ListView stations = list.findViewById(R.id.station_list);
        // Switching before the stations load could race the station answer, so the list is allowed
        // to fill first.
        waitFor(() -> stations.getAdapter().getCount() == 3);
        list.findViewById(R.id.ll_station_list).performClick();
        latestPopup().getContentView().findViewById(R.id.ll_alarm_collection_pop).performClick();
        // The header now names the alarm summary, and the next two lines check that the alarm list
        // has replaced the station list.
        assertEquals(list.getString(R.string.alarm_summary),
                ((TextView) list.findViewById(R.id.tv_station_list)).getText().toString());
        ListView alarms = list.findViewById(R.id.alarm_list);
        assertEquals(View.VISIBLE, alarms.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.station_list).getVisibility());
        // Five alarms across the three stations fill the summary asynchronously.
        waitFor(() -> alarms.getAdapter().getCount() == 5);
        // Fan fault is found by name, since its position is not fixed.
        int fan = rowOf(alarms, R.id.tv_alarm_item_name, "Fan fault");
        assertEquals("Lakeshore Solar Plant", rowText(alarms, fan, R.id.station_name_value));

        shadowOf(alarms).performItemClick(fan);
        // The detail shows the alarm's station name straight away; the repair text comes in later,
        // so it is polled.
        AlarmInfoActivity info = Robolectric.buildActivity(AlarmInfoActivity.class, nextScreen(list)).setup().get();
        assertEquals("Lakeshore Solar Plant", ((TextView) info.findViewById(R.id.tv_stationname_value)).getText().toString());
        TextView repair = info.findViewById(R.id.tv_repair_ctn);
        waitFor(() -> "Clean or replace the fan.".equals(repair.getText().toString()));
    }

    /** A station's alarm screen: its over-limit total row opens the over-limit alarms of every level. */
    @Test
    public void alarmScreensLimitTotalRowOpensTheLimitAlarmsOfEveryLevel() {
        logIn("maint", "Maint@2024");
        // The extras name station ST001 and give warningFlag 200; the screen is opened by hand
        // after maint's login.
        AlarmMgrMainActivity main = Robolectric.buildActivity(AlarmMgrMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlarmMgrMainActivity.class)
                        .putExtra("stationId", "ST001").putExtra("warningFlag", 200)).setup().get();
        // The over-limit total row starts the alarm list synchronously on click.
        main.findViewById(R.id.ll_limit_alarm_total).performClick();
        Intent alarms = nextScreen(main);
        assertEquals(AlarmmgrListActivity.class.getName(), alarms.getComponent().getClassName());
        // alarmType 2 marks the over-limit alarms, as against 1 for device alarms.
        assertEquals(2, alarms.getIntExtra("alarmType", 0));
        // The list reads a missing level as 4, every level.
        assertEquals(4, alarms.getIntExtra("alarmLevel", 4));
    }
}
