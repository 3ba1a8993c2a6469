/*
 * Robolectric tests for the reports tab of the main tab screen, reached after a login through the
 * XiexinTestBase helpers. Each test opens one report or picker screen from the activity its click
 * started and then polls until lists hold the number of rows the server answers for each filter.
 * openReport, count, tapRow and checkBox are shared helpers: they open a report from its entry,
 * count only data rows, and click a picker row by its visible name. Robolectric does not launch a
 * started activity by itself, so results of the region and station pickers are sometimes copied
 * back into the report with receiveResult.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.search.ContactsHelperSearchTree;
import com.altania.wapp.ui.operate.xiexingroup.XiexinTestBase;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The reports of the reports tab and the region/station pickers they use. */
public class TableJobsTest extends XiexinTestBase {

    /**
     * The entry views live in the reports tab, so the tab is switched first. The click only
     * records a start intent; started(screen) fetches that intent and open builds the activity
     * from it. The activity comes back typed as the caller's class, so tests can reach its fields
     * without a cast.
     */
    private static <T extends Activity> T openReport(MainTabLayoutActivity home, int entry, Class<T> screen) {
        tab(home, R.id.rb_main_table);
        home.findViewById(entry).performClick();
        return open(started(screen));
    }

    /** Rows of a list, without its header and footer views. */
    private static int count(ListView list) {
        // A list that has no adapter yet counts as empty, so waitFor conditions can be polled
        // before the screen sets one. Example: an adapter count of 6 with one header view and one
        // footer view gives 6 - 1 - 1 = 4 data rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the row of a picker list whose name is that text (tree rows: the row, or its check box). */
    private static void tapRow(RecyclerView list, int textId, String name, boolean checkBox) {
        // frame() runs first so rows bound since the last change are attached as children. Only
        // attached children are searched, so a row scrolled out of the list's bounds is not found.
        frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The match is an exact, case-sensitive comparison against the text view with id
            // textId in each row.
            if (name.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                if (checkBox) {
                    // Tree rows and station rows use different layouts, so checkBox(row) picks
                    // whichever check box id this row has.
                    row.findViewById(checkBox(row)).performClick();
                } else {
                    row.performClick();
                }
                // A second frame lets the click's effects, such as a node expanding or a box being
                // ticked, reach the adapter before the caller reads counts.
                frame();
                return;
            }
        }
        // Reached only when no attached row shows exactly that name.
        throw new AssertionError("no row " + name);
    }

    private static int checkBox(View row) {
        // If the row has no view with R.id.check_box, the station row id R.id.check__station is
        // returned without checking that it exists.
        return row.findViewById(R.id.check_box) != null ? R.id.check_box : R.id.check__station;
    }

    /**
     * Holding view first: two rows, with the ratio heading hidden for the default period and shown
     * once the month button is checked. The station view then reloads into four rows and hides the
     * ratio again until month is checked, while ll_old_ratio stays hidden.
     */
    @Test
    public void restrictedReportOfAMonthShowsItsRatioHeading() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        RestrictedReportActivity report = openReport(home, R.id.ll_restricted_report, RestrictedReportActivity.class);
        // The list may not be inflated yet when polling starts, hence the null check before
        // counting.
        waitFor(() -> report.findViewById(R.id.lv_restricted_report_holding_name) != null
                && count(report.findViewById(R.id.lv_restricted_report_holding_name)) == 2);
        assertEquals(View.GONE, report.findViewById(R.id.ll_last_ratio).getVisibility());
        ((RadioButton) report.findViewById(R.id.rb_month)).setChecked(true);
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_last_ratio).getVisibility());
        waitFor(() -> count(report.findViewById(R.id.lv_restricted_report_holding_name)) == 2);

        report.findViewById(R.id.rl_station).performClick();
        // idle() runs the main-looper work queued by the click before the station layout is polled
        // for.
        idle();
        waitFor(() -> report.findViewById(R.id.mhs_content) != null
                && count(report.findViewById(R.id.lv_restricted_report_holding_name)) == 4);
        assertEquals(View.GONE, report.findViewById(R.id.ll_last_ratio).getVisibility());
        ((RadioButton) report.findViewById(R.id.rb_month)).setChecked(true);
        waitFor(() -> report.findViewById(R.id.ll_last_ratio).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, report.findViewById(R.id.ll_old_ratio).getVisibility());
    }

    @Test
    public void costInfoShowsTheYearsCostsAndAnotherYear() {
        MainTabLayoutActivity home = logInAsGroupom();
        CostInfoActivity cost = openReport(home, R.id.ll_cost_info, CostInfoActivity.class);
        // The year comes from the device clock, so the expected titles follow the current year and
        // the previous one.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        TextView title = cost.findViewById(R.id.tv_year_title);
        TextView perWatt = cost.findViewById(R.id.tv_year_watt_cost);
        waitFor(() -> title.getText().toString().equals(year + "年Altania Power Group成本"));
        // the four plants' costs of this year, by capacity and by this year's energy
        assertEquals("3.85元", perWatt.getText().toString());
        assertEquals("0.30元", ((TextView) cost.findViewById(R.id.tv_year_hour_cost)).getText().toString());

        cost.findViewById(R.id.tv_cost_info_year_selected).performClick();
        // The year picker is the latest AlertDialog. Its DatePicker is set directly to June 1 of
        // last year; only the year reaches the asserted label, which is year + "年".
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dp_data)).updateDate(year - 1, 5, 1);
        // The positive button applies the date. idle() lets the label update before it is read and
        // the title polled.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals((year - 1) + "年", ((TextView) cost.findViewById(R.id.tv_cost_info_year_selected)).getText().toString());
        waitFor(() -> title.getText().toString().equals((year - 1) + "年Altania Power Group成本"));
        assertEquals("3.91元", perWatt.getText().toString());
    }

    @Test
    public void connectedScheduleIsFilteredByRegionAndStation() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        ConnectedScheduleActivity schedule = openReport(home, R.id.ll_connected_schedule, ConnectedScheduleActivity.class);
        ListView names = schedule.findViewById(R.id.listview_connected_schedule_name);
        waitFor(() -> count(names) == 4);

        schedule.findViewById(R.id.tv_province).performClick();
        Intent pick = started(SearchTreeActivity.class);
        // This report starts the tree picker with the extra treeLeave "3"; the alarm filter below
        // passes "1".
        assertEquals("3", pick.getStringExtra("treeLeave"));
        SearchTreeActivity tree = open(pick);
        RecyclerView nodes = tree.findViewById(R.id.rv_search_tree);
        waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getItemCount() == 1);
        // The tree starts with its single root row. Tapping that row itself, not its check box,
        // expands it to three rows: the root and two regions.
        tapRow(nodes, R.id.tv_name, "Altania Power Group", false); // opens the group
        assertEquals(3, nodes.getAdapter().getItemCount());
        tapRow(nodes, R.id.tv_name, "North Region", true);
        tree.findViewById(R.id.tv_confirm).performClick();
        assertTrue(tree.isFinishing());
        // The tree finished with a result that Robolectric does not deliver on its own. Its result
        // code and intent are passed to the schedule's activity-result handling by hand.
        shadowOf(schedule).receiveResult(pick, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        assertEquals("North Region", ((TextView) schedule.findViewById(R.id.tv_province)).getText().toString());
        waitFor(() -> count(names) == 2);

        schedule.findViewById(R.id.tv_station).performClick();
        Intent pickStation = started(SearchStationActivity.class);
        // Once a region is chosen, the station picker is started with that region's domainId
        // "D01", and it then lists two stations.
        assertEquals("D01", pickStation.getStringExtra("domainId"));
        SearchStationActivity stations = open(pickStation);
        RecyclerView list = stations.findViewById(R.id.list_search_station);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tapRow(list, R.id.tv_station_name, "Lakeshore Solar Plant", true);
        stations.findViewById(R.id.tv_confirm).performClick();
        shadowOf(schedule).receiveResult(pickStation, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
        assertEquals("Lakeshore Solar Plant", ((TextView) schedule.findViewById(R.id.tv_station)).getText().toString());
        // Each filter narrows the schedule: 4 rows unfiltered, 2 for the region, 1 for the
        // station.
        waitFor(() -> count(names) == 1);
    }

    @Test
    public void regionsAreFoundByNameInTheTreeSearch() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        ConnectedScheduleActivity schedule = openReport(home, R.id.ll_connected_schedule, ConnectedScheduleActivity.class);
        ListView names = schedule.findViewById(R.id.listview_connected_schedule_name);
        waitFor(() -> count(names) == 4);
        schedule.findViewById(R.id.tv_province).performClick();
        SearchTreeActivity tree = open(started(SearchTreeActivity.class));
        RecyclerView nodes = tree.findViewById(R.id.rv_search_tree);
        waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getItemCount() == 1);
        tree.findViewById(R.id.search).performClick();
        // The tree's search button opens SearchTreeProvinceActivity, which lists both regions
        // before any query.
        SearchTreeProvinceActivity search = open(started(SearchTreeProvinceActivity.class));
        RecyclerView found = search.findViewById(R.id.rv_search_tree);
        assertEquals(2, found.getAdapter().getItemCount());
        // the screen searches an index of the regions it builds on a background task
        waitFor(() -> ContactsHelperSearchTree.getInstance().getBaseContacts().size() == 2);
        ((SearchView) search.findViewById(R.id.search)).setQuery("West", false);
        // With submit false, the typed text alone filters the two regions down to one.
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        tapRow(found, R.id.tv_station_name, "West Region", true);
        search.findViewById(R.id.tv_confirm).performClick();
        // Unlike the picker flow above, confirming here closes the tree screen and fills
        // tv_province without a receiveResult call; idle() lets those callbacks run first.
        idle();
        assertTrue(tree.isFinishing());
        assertEquals("West Region", ((TextView) schedule.findViewById(R.id.tv_province)).getText().toString());
        waitFor(() -> count(names) == 2);
    }

    @Test
    public void marketDealingShowsProvincesAndAProvincesStations() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        MarketDealingActivity market = openReport(home, R.id.ll_market_dealing, MarketDealingActivity.class);
        ListView totals = market.findViewById(R.id.lv_market_dealing_total);
        waitFor(() -> count(totals) == 5); // four province companies and the total
        market.findViewById(R.id.tv_click_to_detail).performClick();
        assertEquals(View.VISIBLE, market.findViewById(R.id.ll_detail).getVisibility());
        ListView names = market.findViewById(R.id.lv_market_dealing_name);
        assertEquals(4, count(names));

        // populateItems lays out the ListView's children, so getChildAt(0) returns a real row view
        // to click.
        shadowOf(names).populateItems();
        TextView first = names.getChildAt(0).findViewById(R.id.tv_company_name);
        first.performClick();
        // The heading changes when the list switches to a province's stations, so the test waits
        // on the heading text and then checks the count.
        waitFor(() -> "电站".equals(((TextView) market.findViewById(R.id.tv_province_name)).getText().toString()));
        assertEquals(1, count(names));

        // The back button returns to the province level and its four rows.
        market.findViewById(R.id.iv_back_round).performClick();
        waitFor(() -> "省公司".equals(((TextView) market.findViewById(R.id.tv_province_name)).getText().toString()));
        assertEquals(4, count(names));

        ((RadioButton) market.findViewById(R.id.rb_market_dealing_month)).setChecked(true);
        waitFor(() -> count(totals) == 5);
        // lastMonth is split after four characters and the rest is parsed as an int. Example:
        // "202405" gives "2024" + "/" + 5 = "2024/5", so a leading zero of the month is dropped in
        // the shown date.
        assertEquals(market.lastMonth.substring(0, 4) + "/" + Integer.parseInt(market.lastMonth.substring(4)),
                ((TextView) market.findViewById(R.id.tv_date_checked)).getText().toString());
    }

    @Test
    public void restrictedReportByHoldingProvinceAndStation() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        RestrictedReportActivity report = openReport(home, R.id.ll_restricted_report, RestrictedReportActivity.class);
        waitFor(() -> report.findViewById(R.id.lv_restricted_report_holding_name) != null
                && count(report.findViewById(R.id.lv_restricted_report_holding_name)) == 2);

        report.findViewById(R.id.rl_province).performClick();
        idle();
        // line_province becoming visible shows the province tab is selected once the click's work
        // has run.
        assertEquals(View.VISIBLE, report.findViewById(R.id.line_province).getVisibility());
        waitFor(() -> report.findViewById(R.id.lv_restricted_report_province) != null
                && count(report.findViewById(R.id.lv_restricted_report_province)) == 2);

        report.findViewById(R.id.rl_station).performClick();
        idle();
        waitFor(() -> report.findViewById(R.id.mhs_content) != null
                && count(report.findViewById(R.id.lv_restricted_report_holding_name)) == 4);
        // Hillside this year: 14,230,000 kWh, its restricted power at today's 3,200 of 86,420 kWh;
        // 14,600,000 kWh last year
        ListView stations = report.findViewById(R.id.lv_restricted_report_holding);
        // getView with a null convertView builds row 0 straight from the adapter, so it does not
        // depend on the list's layout.
        View hillside = stations.getAdapter().getView(0, null, stations);
        assertEquals("526,915.066", ((TextView) hillside.findViewById(R.id.tv_limit_power)).getText().toString());
        // -2.53 matches the percentage change from 14,600,000 kWh last year to 14,230,000 kWh this
        // year: -370,000 / 14,600,000 ≈ -0.0253.
        assertEquals("-2.53", ((TextView) hillside.findViewById(R.id.tv_last_ratio)).getText().toString());
        ((RadioButton) report.findViewById(R.id.rb_month)).setChecked(true);
        waitFor(() -> count(report.findViewById(R.id.lv_restricted_report_holding_name)) == 4);
        // In month view the date selector view exists.
        assertNotNull(report.findViewById(R.id.tv_date_checked));
    }

    @Test
    public void alarmFilterTakesAStationFromTheTreeSearch() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        tab(home, R.id.rb_main_alarm);
        ListView alarms = home.findViewById(R.id.alarmlist);
        // The alarm tab lists ten alarms before any station filter.
        waitFor(() -> count(alarms) == 10);
        home.findViewById(R.id.select_station).performClick();
        Intent pick = started(SearchTreeActivity.class);
        // The alarm filter starts the same tree picker with treeLeave "1".
        assertEquals("1", pick.getStringExtra("treeLeave"));
        SearchTreeActivity tree = open(pick);
        RecyclerView nodes = tree.findViewById(R.id.rv_search_tree);
        waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getItemCount() == 1);
        // From this tree, search opens SearchStationActivity with four stations, not the region
        // search screen used by the schedule.
        tree.findViewById(R.id.search).performClick();
        SearchStationActivity stations = open(started(SearchStationActivity.class));
        RecyclerView list = stations.findViewById(R.id.list_search_station);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        ((SearchView) stations.findViewById(R.id.search_station)).setQuery("Desert", true);
        // The query is submitted (true) and leaves one station.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, R.id.tv_station_name, "Desert Ridge Plant", true);
        stations.findViewById(R.id.tv_confirm).performClick();
        idle();
        // Confirming in the station search also finishes the tree and writes the station's name
        // into select_station on the home screen.
        assertTrue(tree.isFinishing());
        assertEquals("Desert Ridge Plant", ((TextView) home.findViewById(R.id.select_station)).getText().toString());

        // The filter is applied only when tv_confirm is clicked, which narrows the list from 10
        // alarms to 2.
        home.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> count(alarms) == 2);
    }

    @Test
    public void marketDealingShowsAProvincesStationsInOneViewOnly() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        MarketDealingActivity market = openReport(home, R.id.ll_market_dealing, MarketDealingActivity.class);
        ListView totals = market.findViewById(R.id.lv_market_dealing_total);
        waitFor(() -> count(totals) == 5);
        market.findViewById(R.id.tv_click_to_detail).performClick();
        ListView names = market.findViewById(R.id.lv_market_dealing_name);
        shadowOf(names).populateItems();
        names.getChildAt(0).findViewById(R.id.tv_company_name).performClick();
        // The wait reads the heading of the totals view, tv_province_name_total, not the detail
        // view's tv_province_name used in the earlier market test.
        waitFor(() -> "电站".equals(((TextView) market.findViewById(R.id.tv_province_name_total)).getText().toString()));
        // the province's stations come up in their totals view, as the first report did
        assertEquals(View.VISIBLE, market.findViewById(R.id.ll_total).getVisibility());
        // After drilling into a province, the totals view must be visible and the detail view
        // gone.
        assertEquals("detail view still shown beside the totals", View.GONE,
                market.findViewById(R.id.ll_detail).getVisibility());
    }
}
