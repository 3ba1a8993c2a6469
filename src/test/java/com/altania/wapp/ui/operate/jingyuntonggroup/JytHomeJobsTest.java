/*
 * Drives the JYT group home screen end to end under Robolectric. Every test opens the home through
 * openHome, waits on asynchronous server answers with waitFor, and then checks views, charts,
 * dialogs and started intents. Tests share the inherited homeController, whose lifecycle steps
 * such as pause().resume() make the home ask the server again. Order matters in several places:
 * grids and lists must be populated before their children are read or clicked, and the domain-list
 * test waits out a one-second tap guard before its second tap.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.altania.wapp.R;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.PRRankDetailActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.SpecialDateSelectActivity;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** The JYT group home jobs and the exit, from login through the real screens, against the server stand-in. */
public class JytHomeJobsTest extends JytTestBase {

    /**
     * Waits until the KPI grid's adapter holds at least one item, then returns it with its child
     * views built, so callers can read cells through getChildAt.
     */
    private static GridView kpiGrid(GroupHomeActivityJyt home) {
        GridView grid = home.findViewById(R.id.gv_group_function);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Under Robolectric a GridView that was never laid out has no children, so getChildAt
        // would return null; the shadow builds one child per adapter item here.
        shadowOf(grid).populateItems();
        return grid;
    }

    @Test
    public void homeShowsTheGroupKpisAndModules() {
        GroupHomeActivityJyt home = openHome();
        GridView grid = kpiGrid(home);
        assertEquals("Altania Power", home.tvHeadTitle.getText().toString());
        assertEquals("Capacity (In operation)", text(home, R.id.tv_name_1));
        // the four plants' 85,500 kW
        assertEquals("85.500", text(home, R.id.tv_value_1));
        assertEquals("MW", text(home, R.id.tv_unit_1));
        assertEquals("Stations (In operation)", text(home, R.id.tv_name_2));
        // The station count is formatted with two decimals, like the other headline values.
        assertEquals("4.00", text(home, R.id.tv_value_2));
        // The first two of the eight default modules are the headline; the grid shows the other six.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Current power", text(grid.getChildAt(0), R.id.tv_app_name));
        assertTrue(text(grid.getChildAt(0), R.id.tv_app_value).endsWith(" kW"));
        assertEquals("Days running", text(grid.getChildAt(5), R.id.tv_app_name));
        // The setting entry opens the module chooser exercised in homeModulesAreChosenAndOrdered.
        assertEquals(View.VISIBLE, home.findViewById(R.id.setting).getVisibility());
        // The spare-part and to-do entries belong to the ATeSi 720 group (groupType 3).
        assertTrue(home.findViewById(R.id.rl_spare).isShown());
        assertTrue(home.findViewById(R.id.rl_todo).isShown());
    }

    /**
     * Items of the map list are StationInfo; getType() of 1 marks a region entry at group level,
     * and any other value marks a station inside a region.
     */
    private static StationInfo entry(GridView list, int i) {
        return (StationInfo) list.getAdapter().getItem(i);
    }

    /**
     * Linear search by name that fails the test with an AssertionError instead of returning -1, so
     * a missing name is reported rather than clicking an invalid position.
     */
    private static int positionOf(GridView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(entry(list, i).getStationName())) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void stationsAreListedByDomainAndOpen() {
        GroupHomeActivityJyt home = openHome();
        GridView list = home.findViewById(R.id.gv_group_maplist);
        // At group level the list holds the two regions.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The list starts hidden behind the map; the switch shows it.
        assertFalse(list.isShown());
        home.findViewById(R.id.switch_maplist).performClick();
        assertTrue(list.isShown());
        assertEquals(1, entry(list, positionOf(list, "North Region")).getType());

        // performItemClick needs child views, so the items are built first.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(positionOf(list, "North Region"));
        // taken after the tap: the app's one-second guard counts from the moment it took the tap
        long domainClick = System.currentTimeMillis();
        // The region's stations replace the regions: the count is still two, but the first entry
        // is no longer a region.
        waitFor(() -> list.getAdapter().getCount() == 2 && entry(list, 0).getType() != 1);
        assertEquals("North Region", home.tvHeadTitle.getText().toString());
        assertEquals(View.VISIBLE, home.ivBack.getVisibility());

        // A second tap within a second of the first is ignored on purpose; wait that second out.
        waitFor(() -> System.currentTimeMillis() - domainClick > 1000);
        // The adapter contents changed, so the child views are rebuilt before the next click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(positionOf(list, "Hillside Solar Plant"));
        // A station tap starts SwitchOverActivity, passing the station id and the server address
        // as extras.
        Intent station = shadowOf(home).getNextStartedActivity();
        assertEquals(SwitchOverActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("ST001", station.getStringExtra("OPERATION_ID"));
        assertEquals(serverAddress(), station.getStringExtra("OPERATION_IP"));

        // Back leaves the domain for the group again instead of asking to exit.
        home.ivBack.performClick();
        // Back reloads the group level, where the first entry is a region again.
        waitFor(() -> list.getAdapter().getCount() == 2 && entry(list, 0).getType() == 1);
        assertEquals("Altania Power", home.tvHeadTitle.getText().toString());
        assertEquals(View.INVISIBLE, home.ivBack.getVisibility());
        // No question (the home's offer of the server's newer release may show).
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!(d instanceof AlertDialog) || !d.isShowing()
                    || home.getString(R.string.version_update).equals(String.valueOf(shadowOf(d).getTitle())));
        }
    }

    @Test
    public void aPlaceTappedOnTheMapOpensThroughTheHome() {
        GroupHomeActivityJyt home = openHome();
        GridView list = home.findViewById(R.id.gv_group_maplist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The info window of the "West Region" marker on the Google map (the map of a non-Chinese locale).
        Marker west = new Marker(new Marker.Owner() {
            @Override
            public void onMarkerChanged(Marker marker) {
            }

            @Override
            public void onMarkerRemoved(Marker marker) {
            }
        }, new MarkerOptions().title("West Region"));
        // Calls the fragment's info-window listener directly, so no map needs to be rendered.
        home.mGroupHomeFragment.mGoogleFragment.onInfoWindowClick(west);
        waitFor(() -> list.getAdapter().getCount() == 2 && entry(list, 0).getType() != 1);
        assertEquals("West Region", home.tvHeadTitle.getText().toString());
        assertEquals("Desert Ridge Plant", entry(list, positionOf(list, "Desert Ridge Plant")).getStationName());
    }

    /**
     * Asks the x-axis formatter for the label at a bar index. Past the last bar it returns an
     * empty string, which the year count below relies on.
     */
    private static String label(CombinedChart chart, int index) {
        XAxis axis = chart.getXAxis();
        return axis.getValueFormatter().getFormattedValue(index, axis);
    }

    /** Bars of the chart: one per day, month or year the answer holds. */
    private static int bars(CombinedChart chart) {
        return chart.getData().getBarData().getDataSets().get(0).getEntryCount();
    }

    @Test
    public void energyChartShowsDaysMonthsAndYears() {
        GroupHomeActivityJyt home = openHome();
        CombinedChart chart = home.findViewById(R.id.combineChart);
        waitFor(() -> chart.getData() != null);
        // Days in the current month, for example 30 in a thirty-day month, so labels run from "1"
        // to "30" and index 30 gives "".
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals("1", label(chart, 0));
        assertEquals(String.valueOf(days), label(chart, days - 1));
        assertEquals("", label(chart, days));
        // a bar per day of the month, not per hour
        assertTrue(bars(chart) >= 28);
        // The view stays gone for the day bars and is shown once the year tab is drawn.
        assertEquals(View.GONE, home.findViewById(R.id.home_report_yuan).getVisibility());

        // The months and the years are answers of their own, drawn only when their tab is tapped.
        waitFor(JytTestBase::answered);
        home.findViewById(R.id.radio_year).performClick();
        assertEquals("12", label(chart, 11));
        assertEquals("", label(chart, 12));
        assertEquals(12, bars(chart));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_report_yuan).getVisibility());

        // The total tab labels one bar per year. The loop counts labels until the formatter
        // returns "", and the last label must be the current year.
        home.findViewById(R.id.radio_total).performClick();
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        int years = 0;
        while (!label(chart, years).isEmpty()) {
            years++;
        }
        assertTrue(years > 1);
        assertEquals(thisYear, label(chart, years - 1));
        // The bar set holds five entries, while the label checks above only require more than one
        // year and the current year as the last label.
        assertEquals(5, bars(chart));

        // Back on the month tab the day labels return, ending again on the month's last day.
        home.findViewById(R.id.radio_month).performClick();
        assertEquals(String.valueOf(days), label(chart, days - 1));
    }

    @Test
    public void theMonthsTappedBeforeTheDaysArriveKeepTheirLabels() {
        GroupHomeActivityJyt home = openHome();
        CombinedChart chart = home.findViewById(R.id.combineChart);
        waitFor(() -> chart.getData() != null);
        waitFor(JytTestBase::answered);
        // Back on the home the chart is asked for again; the months are tapped before the days arrive.
        homeController.pause().resume();
        home.findViewById(R.id.radio_year).performClick();
        // After every call is answered, including the day answer asked for at resume, the chart
        // must still show the twelve months. The late day answer must not redraw over the tab that
        // was chosen.
        waitFor(JytTestBase::answered);
        assertEquals("12", label(chart, 11));
        assertEquals("", label(chart, 12));
        assertEquals(12, bars(chart));
    }

    @Test
    public void chartAnswersArrivingAfterTheHomeClosesAreDropped() throws InterruptedException {
        openHome();
        waitFor(JytTestBase::answered);
        // Back on the home the chart is asked for again, and the user leaves before the answers are shown.
        homeController.pause().resume();
        // Polls every 20 ms for up to 30 seconds until callsAnswered() is true. The home is then
        // destroyed while those answers are still on their way to the screen.
        long end = System.currentTimeMillis() + 30000;
        while (!callsAnswered() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        homeController.pause().stop().destroy();
        // The shared field no longer points at the destroyed activity.
        homeController = null;
        // The test has no assertion of its own; it passes if the remaining answers are handled
        // after destroy without throwing.
        waitFor(JytTestBase::answered);
    }

    @Test
    public void environmentAndConstructionPiesAreFilled() {
        GroupHomeActivityJyt home = openHome();
        PieChart pie = home.findViewById(R.id.chart);
        // Waits for both the pie data and the CO2 text, which are filled from separate parts of
        // the answer.
        waitFor(() -> pie.getData() != null && !text(home, R.id.tv_co2).isEmpty());
        assertTrue(text(home, R.id.tv_co2).endsWith(home.getString(R.string.unit_ton)));
        assertTrue(text(home, R.id.tv_jyjm).endsWith(home.getString(R.string.unit_ton)));
        assertTrue(text(home, R.id.tv_sljf).endsWith(home.getString(R.string.trees)));
        // Installed, planned, planning and bought capacities, each with its number of plants.
        assertEquals(4, pie.getData().getEntryCount());
        // The installed plant count and capacity match the headline KPIs: 4 plants and 85.500 MW.
        assertTrue(text(home, R.id.tv_yz).contains("4" + home.getString(R.string.unit_plant)));
        assertTrue(text(home, R.id.tv_yz).contains("85.500MW"));
        assertTrue(text(home, R.id.tv_zy).contains("3" + home.getString(R.string.unit_plant)));
        assertTrue(text(home, R.id.tv_zy).contains("80.000MW"));
        assertTrue(text(home, R.id.tv_ts).contains("1" + home.getString(R.string.unit_plant)));
    }

    @Test
    public void constructionPieIsDrawnWhenAStateHasNoCapacity() {
        // The server's "no value" for the capacity under construction: Integer.MIN_VALUE MW (the stand-in holds kW).
        standIn("obj", "group").getAsJsonObject("construct").addProperty("planingCapacity", Integer.MIN_VALUE * 1000.0);
        GroupHomeActivityJyt home = openHome();
        PieChart pie = home.findViewById(R.id.chart);
        // Waits on the plant counts rather than on the pie data, because whether the pie is drawn
        // at all is what is under test.
        waitFor(() -> text(home, R.id.tv_yz).contains(home.getString(R.string.unit_plant)));
        assertTrue("the pie is drawn", pie.getData() != null);
        // 85.5 installed + 80 planned + 20 bought; the state without a value adds nothing.
        Map<String, Float> centre = drawnTexts(pie);
        // The centre shows the sum with three decimals: 85.5 + 80 + 20 = 185.5 gives "185.500",
        // with the unit drawn as a separate text.
        assertTrue("centre " + centre.keySet(), centre.containsKey("185.500") && centre.containsKey("MW"));
        assertTrue(text(home, R.id.tv_ts).contains("1" + home.getString(R.string.unit_plant)));
    }

    @Test
    public void prRankingOpensItsDetail() {
        GroupHomeActivityJyt home = openHome();
        RecyclerView rank = home.findViewById(R.id.rv_rank);
        // The ranking lists the four plants.
        waitFor(() -> rank.getAdapter().getItemCount() == 4);
        assertEquals("1", text(row(rank, 0), R.id.tv_ranking_num));
        assertEquals("Desert Ridge Plant", text(row(rank, 0), R.id.tv_ranking_name));
        // PR is shown with one decimal and a percent sign.
        assertEquals("84.0%", text(row(rank, 0), R.id.tv_ranking_times));
        assertEquals("4", text(row(rank, 3), R.id.tv_ranking_num));

        PRRankDetailActivity detail = open(home, home.findViewById(R.id.tv_scan_more), PRRankDetailActivity.class);
        LinearLayout top = detail.findViewById(R.id.ll_plant_pr);
        ExpandableListView years = detail.findViewById(R.id.elv_plant_pr_list);
        // Waits for one bar per plant in the top section and for the yearly list's adapter.
        waitFor(() -> top.getChildCount() == 4 && years.getExpandableListAdapter() != null);
        assertEquals("Desert Ridge Plant", text(top.getChildAt(0), R.id.tv_plant_label));
        assertTrue(years.getExpandableListAdapter().getGroupCount() > 0);
        // The first year group opens already expanded.
        assertTrue(years.isGroupExpanded(0));
        assertTrue(years.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void homeModulesAreChosenAndOrdered() {
        GroupHomeActivityJyt home = openHome();
        kpiGrid(home);
        waitFor(() -> home.findViewById(R.id.setting).getVisibility() == View.VISIBLE);
        SpecialDateSelectActivity select = open(home, home.findViewById(R.id.setting), SpecialDateSelectActivity.class);
        RecyclerView shown = select.findViewById(R.id.rv_show);
        RecyclerView hidden = select.findViewById(R.id.rv_noshow);
        waitFor(() -> shown.getAdapter() != null && hidden.getAdapter() != null);
        // 8 shown and 11 hidden: 19 modules in all, a total that each move below keeps.
        assertEquals(8, shown.getAdapter().getItemCount());
        assertEquals(11, hidden.getAdapter().getItemCount());

        // "Current power" (third) leaves the home; then eight are missing and saving is refused.
        row(shown, 2).findViewById(R.id.item).performClick();
        assertEquals(7, shown.getAdapter().getItemCount());
        assertEquals(12, hidden.getAdapter().getItemCount());
        // head_menu saves. With only seven modules it shows the must-choose toast and the screen
        // stays open.
        select.findViewById(R.id.head_menu).performClick();
        assertEquals(select.getString(R.string.jyt_home_must_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());

        // "Total stations" (first hidden) comes to the home, last; saved, the home asks for that order.
        row(hidden, 6).findViewById(R.id.item).performClick();
        assertEquals(8, shown.getAdapter().getItemCount());
        select.findViewById(R.id.head_menu).performClick();
        // With eight modules saving succeeds and the chooser finishes.
        assertTrue(select.isFinishing());
        // The saved order is the comma-joined module keys kept in LocalData: curPower is removed
        // and totalStationNum is appended last.
        assertEquals("stationStateCapacity1,stationStateNum1,monthPower,yearPower,monthFulfilmentRatio,"
                + "yearFulfilmentRatio,runDay,totalStationNum", LocalData.getInstance().getShowJYTModuleOrder());
        assertTrue(LocalData.getInstance().getHideJYTModuleOrder().contains("curPower"));

        // Resuming makes the home read the saved order again.
        homeController.pause().resume();
        GridView grid = home.findViewById(R.id.gv_group_function);
        // The cells are populated inside the wait, because the grid's children are rebuilt only
        // after the new order arrives.
        waitFor(() -> {
            shadowOf(grid).populateItems();
            return grid.getChildCount() == 6 && "Total stations".equals(text(grid.getChildAt(5), R.id.tv_app_name));
        });
        // The first two keys, capacity and station count, go to the headline, so the grid's six
        // cells start at monthPower and end at totalStationNum.
        assertEquals("Power this month", text(grid.getChildAt(0), R.id.tv_app_name));
    }

    @Test
    public void exitIsAskedFirstAndThenClosesTheHome() {
        GroupHomeActivityJyt home = openHome();
        kpiGrid(home);
        // The back key raises a confirmation dialog instead of closing the home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the button's click handling and the dismissal before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms, and the home finishes.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
