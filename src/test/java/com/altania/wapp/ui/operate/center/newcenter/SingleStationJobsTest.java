/*
 * Drives the single-station screens hosted by SwitchOverActivity, whose pager holds the station
 * overview at index 0 and a maintenance hub at index 1. Tests log in and open Hillside from the
 * centre's station list, or start the host with hand-made extras, then open each report row and
 * check its figures. openStationOfCentre, openHillsideOverview and openRow build on each other,
 * and hostOut hands the host back beside the returned page. The expected values tie together
 * across tests: a year of 14,230,000 kWh, today's 86,420, the month's 1,856,000 and a plan of
 * 26,000,000 recur in the reports.
 */
package com.altania.wapp.ui.operate.center.newcenter;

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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.operate.center.EnvironmentReportActivity;
import com.altania.wapp.ui.operate.center.NewOverViewActivity;
import com.altania.wapp.ui.operate.center.PowerPlanFormActivity;
import com.altania.wapp.ui.operate.center.ProfitReportActivity;
import com.altania.wapp.ui.operate.center.StationReportActivity;
import com.altania.wapp.ui.operate.center.StationRunDailyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

/** The single-station jobs, from login through the real screens. */
public class SingleStationJobsTest extends AppTestBase {

    private Intent logIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        // Drains the application's queue of started intents, so waitForStartedActivity sees this
        // login's screen rather than one left by an earlier login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStartedActivity(login);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Used on activities and on the pager. The field must be declared in that object's own class,
     * or the test fails with an AssertionError.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Centre user: home, then the station at the given row of the station list. */
    private SwitchOverActivity openStationOfCentre(int row) {
        Intent home = logIn("center", "Center@2024");
        NewOverViewActivity centre = Robolectric.buildActivity(NewOverViewActivity.class, home).setup().get();
        AdapterView<?> list = centre.findViewById(R.id.gv_yy_maplist);
        // The adapter is awaited with its four rows before the list is shown. populateItems then
        // makes the children that getChildAt needs.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        centre.findViewById(R.id.switch_maplist).performClick();
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        Intent station = shadowOf(centre).getNextStartedActivity();
        // Builds the host from the intent the list click recorded.
        return Robolectric.buildActivity(SwitchOverActivity.class, station).setup().get();
    }

    private static View overviewPage(SwitchOverActivity host) {
        // fragments is read by reflection, and index 0 must be the OverViewFragment or the cast
        // fails.
        OverViewFragment page = (OverViewFragment) ((java.util.List<?>) field(host, "fragments")).get(0);
        return page.getView();
    }

    /** Hillside (ST001): second in the capacity-sorted list of the centre. */
    private View openHillsideOverview(SwitchOverActivity[] hostOut) {
        SwitchOverActivity host = openStationOfCentre(1);
        // The host goes out through the array because the method returns the page.
        hostOut[0] = host;
        View page = overviewPage(host);
        // The station name and 1,856,000 both showing is the sign the overview has filled.
        waitFor(() -> "Hillside Solar Plant".equals(text(page, R.id.head_title))
                && "1,856,000".equals(text(page, R.id.tv_year_total_power)));
        return page;
    }

    private Activity openRow(SwitchOverActivity host, View page, int rowId, Class<? extends Activity> expected) {
        View row = page.findViewById(rowId);
        // A hidden row fails here, before the click, so a rights change shows up as a visibility
        // failure rather than a missing intent.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    @Test
    public void stationOfTheCentreOpensWithTheLicenceOff() {
        SwitchOverActivity host = openStationOfCentre(1);
        // Opened from the centre, the pager starts on the overview page.
        assertEquals(0, host.jazzyViewPager.getCurrentItem());
        // The licence status is read only after licenseIsReturn turns true.
        waitFor(() -> (Boolean) field(host, "licenseIsReturn"));
        // app/getLicenseRight is refused: what the licence gates stays off.
        assertNotEquals(LicenseUtil.LICENSE_OK, LicenseUtil.getLicenseStatus());
        // Opening the station also stores its id.
        assertEquals("ST001", LocalData.getInstance().getStationId());
    }

    @Test
    public void oneStationUserLandsOnTheStationHubWithThePatrolTileOff() {
        Intent station = logIn("maint1", "Maint1@2024");
        assertEquals(SwitchOverActivity.class.getName(), station.getComponent().getClassName());
        SwitchOverActivity host = Robolectric.buildActivity(SwitchOverActivity.class, station).setup().get();
        // A one-station login starts on page 1, the hub.
        assertEquals(1, host.jazzyViewPager.getCurrentItem());
        waitFor(() -> (Boolean) field(host, "licenseIsReturn"));
        assertNotEquals(LicenseUtil.LICENSE_OK, LicenseUtil.getLicenseStatus());
        // maint1 holds the patrol right; the tile needs the licence as well.
        assertNotEquals(null, SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_PATROL));
        Fragment hub = (Fragment) ((java.util.List<?>) field(host, "fragments")).get(1);
        AdapterView<?> grid = hub.getView().findViewById(R.id.gv_maintenance_item);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Every hub item is checked by name, and none may be the patrol entry.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String name = ((GridContentItem) grid.getAdapter().getItem(i)).getItemName();
            assertNotEquals(host.getString(R.string.patrol_mgr), name);
        }
    }

    @Test
    public void stationOverviewShowsTheYearTodayAndThePlan() {
        SwitchOverActivity[] host = new SwitchOverActivity[1];
        View page = openHillsideOverview(host);
        // Month and today's grid power count up to the real-time KPI.
        waitFor(() -> "86,420".equals(text(page, R.id.tv_day_total_power)));
        assertEquals("14,230,000", text(page, R.id.thisyear_net_ele_quan));
        assertEquals("26,000,000", text(page, R.id.plant_ele_quan));
        // 14,230,000 / 26,000,000 = 0.547, shown as a whole percent, 55%.
        assertEquals("55%", text(page, R.id.textProgress));
        assertEquals("14,187.31", text(page, R.id.Carbon_emissions_reduction));
        // 14,187.31 and 5,748.92 are 14,230 × 0.997 and 14,230 × 0.404, the same ratios as the
        // centre's energy-saving figures.
        assertEquals("5,748.92", text(page, R.id.save_coal));
        assertEquals("82.50%", text(page, R.id.tv_pr));
        assertEquals("711.50h", text(page, R.id.tv_performance_ratio_value));
        // 12,095,500 is 14,230,000 × 0.85.
        assertEquals("12,095,500", text(page, R.id.plant_thisyear_gain));
        // The centre user holds every report right: all five report rows are offered.
        for (int id : new int[] {R.id.plant_thisyear_gain_list, R.id.plant_run_daily_list, R.id.plant_yearelerate_list,
                R.id.plant_ele_statistics_list, R.id.plant_envir_kpi_list}) {
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        }
        // Come from the centre list (no station count): no station-switch arrow; back returns.
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.iv_overview_arrow).getVisibility());
        page.findViewById(R.id.back).performClick();
        // back finishes the host itself.
        assertTrue(host[0].isFinishing());
    }

    @Test
    public void stationSwitchArrowFollowsTheStationCountTheStationListsPut() {
        // The login sets up the session only; the host is built from a hand-made intent.
        logIn("center", "Center@2024");
        // As the maintenance station lists start it: the station count under "stationListSize".
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), SwitchOverActivity.class)
                .putExtra("OPERATION_ID", "ST002").putExtra("stationListSize", 3).putExtra("isOverViewCome", false)
                .putExtra("type", 1);
        SwitchOverActivity host = Robolectric.buildActivity(SwitchOverActivity.class, fromList).setup().get();
        View page = overviewPage(host);
        // With three stations the arrow shows, and tapping the title leads to the centre home.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_overview_arrow).getVisibility());
        page.findViewById(R.id.llyt_overview_title).performClick();
        assertEquals(NewOverViewActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // putExtra replaces the count on the same intent. With one station the arrow must not be
        // VISIBLE.
        fromList.putExtra("stationListSize", 1);
        SwitchOverActivity one = Robolectric.buildActivity(SwitchOverActivity.class, fromList).setup().get();
        View onePage = overviewPage(one);
        assertNotEquals(View.VISIBLE, onePage.findViewById(R.id.iv_overview_arrow).getVisibility());
    }

    @Test
    public void settingsTurnStationSwitchingOnAndShowTheVersion() {
        SwitchOverActivity station = openStationOfCentre(1);
        // mEnabled is the pager's swipe flag, read by reflection, and it starts off.
        assertFalse((Boolean) field(station.jazzyViewPager, "mEnabled"));

        // The head menu of the centre home leads to the settings.
        NewOverViewActivity centre = Robolectric.buildActivity(NewOverViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewOverViewActivity.class)).setup().get();
        centre.findViewById(R.id.head_menu).performClick();
        // getLatestPopupWindow returns the menu the head_menu click just showed.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.my_about).performClick();
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();

        CheckBox switchOver = settings.findViewById(R.id.cb_switch_over);
        assertFalse(switchOver.isChecked());
        switchOver.setChecked(true);
        // idle runs the main looper, so the checked change reaches LocalData and the open station
        // before either is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LocalData.getInstance().getOpenSwitchOver());
        // The open station hears it: its pages can now be swiped.
        assertTrue((Boolean) field(station.jazzyViewPager, "mEnabled"));

        settings.findViewById(R.id.rl_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The version text is looked up inside the dialog's content view.
        assertEquals("IEMSPVMS710V200R005C00SPC200", text(about.findViewById(android.R.id.content), R.id.tv_inner_version));

        // Unchecking turns the same flag back off in both places.
        switchOver.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LocalData.getInstance().getOpenSwitchOver());
        assertFalse((Boolean) field(station.jazzyViewPager, "mEnabled"));
    }

    @Test
    public void lossRadiationAndFaultReportsShowTheirTables() {
        SwitchOverActivity[] host = new SwitchOverActivity[1];
        View page = openHillsideOverview(host);
        StationReportActivity report = (StationReportActivity) openRow(host[0], page, R.id.plant_ele_statistics_list,
                StationReportActivity.class);
        // A ground plant (type 1) with all three rights: radiation, loss and fault pages, each asked for
        // when it is shown.
        ViewPager pages = report.findViewById(R.id.station_vp);
        // Three pages mean a ground plant with all three rights.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(report.getString(R.string.plant_radiation), text(report, R.id.id_top_title));
        View radiation = ((Fragment) field(report, "mRadiationFragment")).getView();
        // Each page is awaited by its time label getting text.
        waitFor(() -> text(radiation, R.id.radiation_time).length() > 0);

        // idle lets the page change and the title update run before the title is read.
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(report.getString(R.string.plant_loss), text(report, R.id.id_top_title));
        View loss = ((Fragment) field(report, "mPowerStationReportFragment")).getView();
        waitFor(() -> text(loss, R.id.loss_time).length() > 0);

        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(report.getString(R.string.plant_fault), text(report, R.id.id_top_title));
        View fault = ((Fragment) field(report, "mStationFaultFragment")).getView();
        waitFor(() -> text(fault, R.id.tv_common_top_time).length() > 0);
        // Radiation and loss by month (a title row and twelve months), failure rates by year (five years).
        assertEquals(13, ((ListView) radiation.findViewById(R.id.lv_table)).getAdapter().getCount());
        assertEquals(13, ((ListView) loss.findViewById(R.id.lv_table)).getAdapter().getCount());
        assertEquals(6, ((ListView) fault.findViewById(R.id.lv_table)).getAdapter().getCount());
        assertTrue(text(loss, R.id.tv_report_lossrate).endsWith("%"));
    }

    @Test
    public void environmentReportShowsTheMonthsOfTheYear() {
        SwitchOverActivity[] host = new SwitchOverActivity[1];
        View page = openHillsideOverview(host);
        Activity env = openRow(host[0], page, R.id.plant_envir_kpi_list, EnvironmentReportActivity.class);
        waitFor(() -> text(env, R.id.tv_common_time).length() > 0);
        ListView table = env.findViewById(R.id.lv_table);
        // A title row and the twelve months.
        assertEquals(13, table.getAdapter().getCount());
        // The five years.
        env.findViewById(R.id.tv_time_period_all).performClick();
        waitFor(() -> table.getAdapter().getCount() == 6);
    }

    @Test
    public void planAgainstActualPowerShowsTheYear() {
        SwitchOverActivity[] host = new SwitchOverActivity[1];
        View page = openHillsideOverview(host);
        Activity plan = openRow(host[0], page, R.id.plant_yearelerate_list, PowerPlanFormActivity.class);
        // The months and the station's year come in two answers.
        waitFor(() -> text(plan, R.id.tv_common_top_time).length() > 0
                && text(plan, R.id.tv_installed_capacity_num).length() > 0);
        // Installed capacity in MW.
        assertEquals("20.00000", text(plan, R.id.tv_installed_capacity_num));
        // 14,230,000 / 26,000,000 = 54.73 %, shown as 54.7. The largest month is 26,000,000 ×
        // 0.106 = 2,756,000, checked as a prefix so whatever follows the number is left free.
        assertEquals("54.7", text(plan, R.id.tv_makepower_percent_num));
        // The largest month of the plan: 26 GWh x 10.6 % (July).
        assertTrue(text(plan, R.id.tv_plan_power_max_value).startsWith("2,756,000"));
    }

    @Test
    public void dailyRunReportShowsTheDay() {
        // Hillside on a clock other than the server's (UTC+8), so far from it that the day asked, read on
        // the server's clock (6 hours earlier or 18 later), is another day: UTC+14 early in the phone's day, else UTC-10.
        int zone = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 6 ? 14 : -10;
        standInStation("ST001").addProperty("timeZone", zone);
        SwitchOverActivity[] host = new SwitchOverActivity[1];
        View page = openHillsideOverview(host);
        // The overview has asked the station's time zone.
        waitFor(() -> LocalData.getInstance().getTimeZone() == zone);
        Activity daily = openRow(host[0], page, R.id.plant_run_daily_list, StationRunDailyActivity.class);
        waitFor(() -> text(daily, R.id.station_rundaily_name).length() > 0);
        assertEquals("Hillside Solar Plant", text(daily, R.id.station_rundaily_name));
        // Day, month and year repeat the overview's 86,420, 1,856,000 and 14,230,000 kWh, and the
        // 20.00000MW capacity matches the plan report.
        assertEquals("86,420kWh", text(daily, R.id.station_rundaily_day_power));
        assertEquals("1,856,000kWh", text(daily, R.id.station_rundaily_month_power));
        assertEquals("14,230,000kWh", text(daily, R.id.station_rundaily_year_power));
        assertEquals("20.00000MW", text(daily, R.id.station_rundaily_plan_capacity));
        // Start and stop on the station's clock.
        assertEquals("06:12:00~19:05:00", text(daily, R.id.station_rundaily_startend_time));

        // Yesterday's report: the year up to it is this year's energy less today's (on the 1st,
        // less this month's; on 1 January it is last year's).
        Calendar today = Calendar.getInstance();
        // yesterday comes from the phone's clock, and comparing its month and year with today's
        // picks the expected year total.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        daily.findViewById(R.id.llyt_choose_date).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dp_data)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Same month: 14,230,000 − 86,420 = 14,143,580. On the 1st: 14,230,000 − 1,856,000 =
        // 12,374,000. On 1 January: last year's 14,600,000.
        String year = yesterday.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? "14,143,580kWh"
                : yesterday.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "12,374,000kWh" : "14,600,000kWh";
        waitFor(() -> year.equals(text(daily, R.id.station_rundaily_year_power)));
        // The day figure must differ from today's.
        assertNotEquals("86,420kWh", text(daily, R.id.station_rundaily_day_power));
    }

    @Test
    public void revenueReportShowsTheMonths() {
        SwitchOverActivity[] host = new SwitchOverActivity[1];
        View page = openHillsideOverview(host);
        // The overview has asked the station's currency (yuan), which the report takes when it opens.
        waitFor(() -> LocalData.getInstance().getCurrencyType() == 1);
        Activity profit = openRow(host[0], page, R.id.plant_thisyear_gain_list, ProfitReportActivity.class);
        // The months come in two answers and the operating cost in a third.
        waitFor(() -> text(profit, R.id.profit_time).length() > 0
                && ((ListView) profit.findViewById(R.id.lv_table)).getAdapter().getCount() > 0
                && text(profit, R.id.profit_cost).length() > 0);
        // A title row and the twelve months; this year's operating cost: 14.23 GWh x 0.31 per kWh.
        assertEquals(13, ((ListView) profit.findViewById(R.id.lv_table)).getAdapter().getCount());
        // 14,230,000 × 0.31 = 4,411,300.
        assertEquals("4,411,300", text(profit, R.id.profit_cost));
        // The currency type 1 that the overview stored shows as the yuan sign.
        assertEquals("¥", text(profit, R.id.tv_currency_type));
    }
}
