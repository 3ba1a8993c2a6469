/*
 * Drives the operations-centre screens end to end under Robolectric. Each test logs in through
 * LoginActivity, builds the NewOverViewActivity that the login starts, and then taps real views to
 * reach further screens. logIn, openCentre and openTile chain together, so every test starts from
 * a centre home whose totals have loaded. Robolectric records started intents instead of launching
 * them, so each next screen is read from that queue and built by hand. The accounts center and
 * center2 are expected to give the same figures, and field reaches private state by reflection
 * where no view shows it.
 */
package com.altania.wapp.ui.operate.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.search.ContactsHelper;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The operations centre jobs and the exit, from login through the real screens. */
public class CentreJobsTest extends AppTestBase {

    /**
     * Stores the first-login flag and the server address before LoginActivity is built, so both
     * are in place for the login. It then fills the user and password fields, presses login and
     * returns the intent of the screen the login starts.
     */
    private Intent logIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        // Screens of an earlier login in the same test are left behind.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        // The click only starts the login. Its result arrives as a recorded intent, so the method
        // returns that intent and leaves building the activity to the caller.
        login.findViewById(R.id.btn_login).performClick();
        return waitForStartedActivity(login);
    }

    /**
     * The cast throws ClassCastException if the id is not a TextView. An id missing from the
     * layout gives a NullPointerException instead.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same read for adapter rows and fragment roots, which are views rather than activities.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Logs in and waits until the centre home shows the stations and the year total. */
    private ActivityController<NewOverViewActivity> openCentre(String user, String password) {
        Intent home = logIn(user, password);
        // Fails early if the account lands somewhere other than the centre home, so later casts
        // and view lookups are not misread.
        assertEquals(NewOverViewActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<NewOverViewActivity> c = Robolectric.buildActivity(NewOverViewActivity.class, home).setup();
        // A frame passes: the window is laid out, so the map has its size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        NewOverViewActivity centre = c.get();
        // A year total ending in Million is the test's sign that the home has filled. Callers read
        // the other home totals straight after this without waiting again.
        waitFor(() -> centre.getData() != null && text(centre, R.id.tv_year_power_value).endsWith("Million"));
        return c;
    }

    /** Taps a tile of the function grid and builds the screen it starts. */
    private Activity openTile(NewOverViewActivity centre, int position) {
        AdapterView<?> grid = centre.findViewById(R.id.gv_group_function);
        // The grid has no laid-out children until populateItems makes them, and getChildAt would
        // return null without it.
        shadowOf(grid).populateItems();
        // The position is passed both as the adapter position and as the item id the click
        // listener receives.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // open, from the base class, builds the screen named by the intent that the tap recorded.
        return open(shadowOf(centre).getNextStartedActivity());
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass is not found. Any reflection failure becomes an AssertionError, which fails the
     * test.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A row of any other type fails the test with ClassCastException.
     */
    private static String stationName(Object bean) {
        return ((StationInfoList.StationBean) bean).getStationName();
    }

    @Test
    public void centreHomeShowsTheStationsTheirTotalsAndASearchableList() {
        NewOverViewActivity centre = openCentre("center", "Center@2024").get();
        assertEquals("4", text(centre, R.id.tv_powerstation_count));
        // The day figure below matches the day ranking of the next test: 231,500 + 86,420 + 51,230
        // + 13,600 = 382,750 kWh, shown as 383Thousand.
        assertEquals("85.50000MW", text(centre, R.id.tv_total_power_value));
        // Day, month and year energy summed over the stations' real-time KPIs.
        assertEquals("383Thousand", text(centre, R.id.tv_day_power_value));
        assertEquals("8Million", text(centre, R.id.tv_month_power_value));
        assertEquals("65Million", text(centre, R.id.tv_year_power_value));

        // Every station is put on the map.
        assertEquals(4, ((java.util.List<?>) field(centre.mGoogleFragment, "markerInfoList")).size());

        // isShown is true only when the view and all of its parents are visible, so it reflects
        // the whole list panel.
        View list = centre.findViewById(R.id.yy_group_maplist);
        assertFalse(list.isShown());
        centre.findViewById(R.id.switch_maplist).performClick();
        assertTrue(list.isShown());
        // rows is the live adapter, so the filtered counts read later from this same object follow
        // the search text.
        Adapter rows = ((AdapterView<?>) centre.findViewById(R.id.gv_yy_maplist)).getAdapter();
        assertEquals(4, rows.getCount());
        // Largest installed capacity first.
        assertEquals("Desert Ridge Plant", stationName(rows.getItem(0)));
        assertEquals("Valley Rooftop Plant", stationName(rows.getItem(3)));

        SearchView search = centre.findViewById(R.id.yy_station_search);
        // The search takes the stations in the background once the list is shown.
        waitFor(() -> ContactsHelper.getInstance().getBaseContacts().size() == 4);
        // The query is set without submitting it. The list still follows the text: "lake" leaves
        // one row, and an empty query brings back all four.
        search.setQuery("lake", false);
        assertEquals(1, rows.getCount());
        assertEquals("Lakeshore Solar Plant", stationName(rows.getItem(0)));
        search.setQuery("", false);
        assertEquals(4, rows.getCount());

        // A station of the list opens the single station.
        AdapterView<?> grid = centre.findViewById(R.id.gv_yy_maplist);
        shadowOf(grid).populateItems();
        // Row 1 is Hillside, the second station by capacity, whose id is ST001.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent station = shadowOf(centre).getNextStartedActivity();
        assertEquals(SwitchOverActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("ST001", station.getStringExtra("OPERATION_ID"));
        assertTrue(station.getBooleanExtra("isCenter", false));

        // A second press of the same switch hides the list again.
        centre.findViewById(R.id.switch_maplist).performClick();
        assertFalse(list.isShown());
    }

    @Test
    public void monthGridPowerRanksTheStationsOfTheDayOnOlderAndLaterServers() {
        // Older server (SPC200): the year total and the days are asked station by station.
        NewOverViewActivity centre = openCentre("center", "Center@2024").get();
        // Tile 0 of the function grid opens the grid-power total.
        Activity total = openTile(centre, 0);
        assertTrue(total instanceof TotalPowerActivity);
        AdapterView<?> ranking = total.findViewById(R.id.gv_allpower);
        // The year's energy, summed from the stations' months: the same 65.06 million kWh as below.
        TextView year = total.findViewById(R.id.tv_allPower);
        // Both the adapter and the year text must be set before the ranking is checked. The unit
        // is read afterwards, because the value carries no unit.
        waitFor(() -> ranking.getAdapter() != null && "65.06".equals(year.getText().toString()));
        assertTrue(text(total, R.id.tv_allPower_unit).startsWith("Million"));
        assertRanking(ranking);

        // Later server (SPC530 and on): one GridConnectedPower answer gives both.
        centre = openCentre("center2", "Center2@2024").get();
        // Its home totals come from the station list answer.
        assertEquals("383Thousand", text(centre, R.id.tv_day_power_value));
        assertEquals("65Million", text(centre, R.id.tv_year_power_value));
        total = openTile(centre, 0);
        AdapterView<?> ranking2 = total.findViewById(R.id.gv_allpower);
        waitFor(() -> ranking2.getAdapter() != null);
        // Here only the adapter is awaited, so the year text has to be set no later than the
        // ranking.
        assertEquals("65.06", text(total, R.id.tv_allPower));
        assertRanking(ranking2);

        // A station of the ranking opens the single station.
        shadowOf(ranking2).populateItems();
        // Desert Ridge heads the day ranking, so row 0 carries its id ST004.
        ranking2.performItemClick(ranking2.getChildAt(0), 0, 0);
        Intent station = shadowOf(total).getNextStartedActivity();
        assertEquals(SwitchOverActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("ST004", station.getStringExtra("OPERATION_ID"));
    }

    /** Today's energy, largest first. */
    private static void assertRanking(AdapterView<?> ranking) {
        // Each row is checked both by the bean's name and by the rendered tv_value, which tests
        // order and number formatting together. A null convertView makes getView build a fresh row
        // every time.
        Adapter rows = ranking.getAdapter();
        assertEquals(4, rows.getCount());
        String[] names = {"Desert Ridge Plant", "Hillside Solar Plant", "Lakeshore Solar Plant", "Valley Rooftop Plant"};
        String[] values = {"231,500", "86,420", "51,230", "13,600"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], stationName(rows.getItem(i)));
            View row = rows.getView(i, null, ranking);
            assertEquals(values[i], text(row, R.id.tv_value));
        }
    }

    @Test
    public void planCompletionRanksTheStationsByTheirYearOnOlderAndLaterServers() {
        // Both accounts must give the same completion and order, so one loop checks both servers.
        for (String[] user : new String[][] {{"center", "Center@2024"}, {"center2", "Center2@2024"}}) {
            NewOverViewActivity centre = openCentre(user[0], user[1]).get();
            Activity done = openTile(centre, 1);
            assertTrue(done instanceof PowerCompletionActivity);
            AdapterView<?> list = done.findViewById(R.id.lv_plant_pr_list);
            waitFor(() -> list.getAdapter() != null);
            // 65.06 of 117.9 GWh planned.
            assertEquals("55.2%", text(done, R.id.tv_year_plan_done));
            String[] names = {"Lakeshore Solar Plant", "Valley Rooftop Plant", "Desert Ridge Plant", "Hillside Solar Plant"};
            for (int i = 0; i < 4; i++) {
                assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.station_name));
            }
            // Row 0 is Lakeshore, so its click carries ST002.
            shadowOf(list).populateItems();
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals("ST002", shadowOf(done).getNextStartedActivity().getStringExtra("OPERATION_ID"));
        }
    }

    @Test
    public void energySavingSumsTheStationsYear() {
        NewOverViewActivity centre = openCentre("center", "Center@2024").get();
        Activity saving = openTile(centre, 2);
        assertTrue(saving instanceof EnergyConservationActivity);
        // The test waits for the thousands separator before reading the figures. They equal 65,060
        // × 0.997 = 64,864.82 and 65,060 × 0.404 = 26,284.24, built on the 65.06 million kWh year
        // of the other tests.
        waitFor(() -> text(saving, R.id.tv_group_effect_co2).contains(","));
        assertEquals("64,864.82", text(saving, R.id.tv_group_effect_co2));
        assertEquals("26,284.24", text(saving, R.id.tv_group_save_coal));
    }

    @Test
    public void backOnTheCentreHomeAsksAndExits() {
        ActivityController<NewOverViewActivity> c = openCentre("center", "Center@2024");
        NewOverViewActivity centre = c.get();
        // The home is given window focus before the back key is sent.
        c.windowFocusChanged(true);
        // onKeyUp returns true: the key is consumed and a confirm dialog is shown instead of
        // leaving.
        assertTrue(centre.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the main looper's pending tasks, so the dismissal is done before the dialog
        // and the home are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(centre.isFinishing());

        // The first dialog is gone, so back is pressed again to get a new one.
        c.windowFocusChanged(true);
        centre.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming finishes the home and leaves the SSO token as the empty string.
        assertTrue(centre.isFinishing());
        assertEquals("", AuthMgr.getInstance().getSSOToken());
    }

    @Test
    public void refusedAnswersLeaveTheCentreScreensEmptyAndCloseTheProgress() {
        NewOverViewActivity centre = openCentre("center", "Center@2024").get();
        // The session ends on the server: every later answer is a refusal (401).
        LocalData.getInstance().setLoginToken("expired");

        // The tile is opened after the token change, so every request it sends meets the refusal.
        Activity total = openTile(centre, 0);
        // The progress shown for the eight requests closes once all are refused.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // No adapter and an empty year text: the refused answers put nothing on the screen.
        assertEquals(null, ((AdapterView<?>) total.findViewById(R.id.gv_allpower)).getAdapter());
        assertEquals("", text(total, R.id.tv_allPower));

        // Tile 2 is the energy-saving screen, checked the same way through its CO2 figure.
        Activity saving = openTile(centre, 2);
        Dialog progress2 = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress2.isShowing());
        assertEquals("", text(saving, R.id.tv_group_effect_co2));
    }

    @Test
    public void refusedAnswersLeaveThePlanCompletionScreenOpen() {
        NewOverViewActivity centre = openCentre("center", "Center@2024").get();
        LocalData.getInstance().setLoginToken("expired");
        Activity done = openTile(centre, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The plan-completion list still holds four rows after the refusals.
        assertEquals(4, ((AdapterView<?>) done.findViewById(R.id.lv_plant_pr_list)).getAdapter().getCount());
    }
}
