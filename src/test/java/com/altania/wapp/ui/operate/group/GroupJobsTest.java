package com.altania.wapp.ui.operate.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.group.StationDayPower;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.platform.search.ContactsHelperStationInfo;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.common.login.LoginSelectActivity;
import com.altania.wapp.ui.household.SingleStationActivity;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.maintain.MiantainStationListNew;
import com.altania.wapp.ui.operate.MaintainNoticeDialog;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The group user's KPI jobs, exit and logout, from login through the real screens,
 * against the server stand-in. The seed's group user has plants in two regions (North: ST001,
 * ST002; West: ST003, ST004) and one household station (HH001).
 */
public class GroupJobsTest extends AppTestBase {

    private LoginActivity logIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in as the seed's group user, opens the home the login started and waits for its figures. */
    private OperateOverViewActivity openHome() {
        Intent started = waitForStartedActivity(logIn("group", "Group@2024"));
        assertEquals(OperateOverViewActivity.class.getName(), started.getComponent().getClassName());
        OperateOverViewActivity home = Robolectric.buildActivity(OperateOverViewActivity.class, started).setup().get();
        skipPermissionRequests(home);
        waitFor(() -> home.getData() != null && !text(home, R.id.tv_power_value).isEmpty()
                && !text(home, R.id.tv_running_days).isEmpty() && !text(home, R.id.tv_station_count).isEmpty());
        return home;
    }

    /** The permission requests a screen makes on start are no screens of the app. */
    private static void skipPermissionRequests(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> names(List<StationInfo> list) {
        List<String> out = new ArrayList<>();
        for (StationInfo s : list) {
            out.add(s.getStationName());
        }
        return out;
    }

    /** Builds the screen the given one started last. */
    private static Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        Activity screen = open(started);
        skipPermissionRequests(screen);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openTile(OperateOverViewActivity home, Class<T> screen) {
        GridView grid = home.findViewById(R.id.gv_group_function);
        shadowOf(grid).populateItems();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (screen.equals(((GridContentItem) grid.getAdapter().getItem(i)).getActivityClass())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                Activity opened = next(home);
                assertTrue(screen.isInstance(opened));
                return (T) opened;
            }
        }
        throw new AssertionError("no tile for " + screen);
    }

    /** A tap (down and up at one place) on a view that reacts to touches, like the floating icons. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void click(AdapterView<?> list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    private static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The window gets the focus back once the progress dialog is gone, as on a device. */
    private static void focus(Activity a) {
        ShadowViewRootImpl root = Shadow.extract(a.getWindow().getDecorView().getViewRootImpl());
        root.callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overviewShowsTheGroupKpis() {
        OperateOverViewActivity home = openHome();
        assertEquals("Altania Power", text(home, R.id.actionbar_text));
        // This year's energy of the five stations: 65,065,420 kWh.
        assertEquals("65.07Million", text(home, R.id.tv_power_value));
        long days = (System.currentTimeMillis() - 1530374400000L) / 86400000L;
        assertEquals(String.format("%,d", days), text(home, R.id.tv_running_days));
        // A 930 node counts the stations from the construction figures: 5 built, 3 planned,
        // 1 under construction, 1 being bought.
        assertEquals("10", text(home, R.id.tv_station_count));
        // The weather line names the stations of the list that have a temperature (its own
        // answer, which can come after the figures).
        waitFor(() -> !text(home, R.id.tv_marquee).isEmpty());
        assertTrue(text(home, R.id.tv_marquee).startsWith("Huang Family Roof : "));

        GridView grid = home.findViewById(R.id.gv_group_function);
        List<Class<?>> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            tiles.add(((GridContentItem) grid.getAdapter().getItem(i)).getActivityClass());
        }
        assertEquals(Arrays.asList(GroupDaySendPower.class, PowerPlanApprochActivity.class, PlantPRActivity.class,
                StatisticsMainActivity.class, EnergyConservationActivity.class, null), tiles);
        // The plan completion tile writes the year's ratio in its circle.
        shadowOf(grid).populateItems();
        Map<String, Float> circle = drawnTexts(grid.findViewById(R.id.canvas_circle_wavy));
        assertTrue(!circle.isEmpty() && circle.values().stream().allMatch(size -> size > 0));
    }

    @Test
    public void stationListDrillsIntoARegionSearchesAndOpensStations() {
        OperateOverViewActivity home = openHome();
        home.findViewById(R.id.switch_maplist).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_group_maplist).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_change_map).getVisibility());
        // The top shows the regions, biggest first, then the household stations.
        GridView list = home.findViewById(R.id.gv_group_maplist);
        assertEquals(Arrays.asList("West Region", "North Region", "Huang Family Roof"), names(home.getData()));
        assertEquals(3, count(list));

        // A household station opens the household station screen.
        click(list, 2);
        Intent household = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleStationActivity.class.getName(), household.getComponent().getClassName());
        assertEquals("HH001", household.getStringExtra("householdId"));

        // A region opens with its plants and its own figures. The search loads each list shown in
        // the background and refuses a new list while a load is under way: the top's goes in first.
        waitFor(() -> ContactsHelperStationInfo.getInstance().getBaseContacts().size() == 3);
        click(list, 1);
        waitFor(() -> names(home.getData()).contains("Hillside Solar Plant") && text(home, R.id.tv_power_value).startsWith("22.88")
                && ContactsHelperStationInfo.getInstance().getBaseContacts().size() == 2);
        assertEquals("North Region", text(home, R.id.actionbar_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_actionbar_back).getVisibility());
        assertEquals(Arrays.asList("Hillside Solar Plant", "Lakeshore Solar Plant"), names(home.getData()));

        SearchView search = home.findViewById(R.id.sv_station_search);
        search.setQuery("lake", false);
        assertEquals(1, count(list));
        click(list, 0);
        Intent station = shadowOf(home).getNextStartedActivity();
        assertEquals(SwitchOverActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("ST002", station.getStringExtra("OPERATION_ID"));
        assertTrue(station.getBooleanExtra("isGroup", false));

        // Back goes up to the group again.
        home.findViewById(R.id.iv_actionbar_back).performClick();
        waitFor(() -> names(home.getData()).contains("West Region") && text(home, R.id.tv_power_value).startsWith("65.07"));
        assertEquals("Altania Power", text(home, R.id.actionbar_text));
        assertEquals("", search.getQuery().toString());
    }

    @Test
    public void mapShowsTheRegionsOnGoogleMapsAndSwitchesToAMap() {
        OperateOverViewActivity home = openHome();
        // English phones get the Google map first.
        assertTrue(home.mGoogleFragment.isVisible());
        GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment mapFragment = (SupportMapFragment) home.mGoogleFragment.getChildFragmentManager()
                .findFragmentById(R.id.layout_google_map);
        mapFragment.getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // The info window of a region's marker opens that region.
        home.mGoogleFragment.onInfoWindowClick(map[0].addMarker(
                new MarkerOptions().position(new LatLng(36.0, 108.0)).title("West Region")));
        waitFor(() -> names(home.getData()).contains("Desert Ridge Plant"));
        assertEquals("West Region", text(home, R.id.actionbar_text));

        home.findViewById(R.id.iv_change_map).performClick();
        // The tip shows at once; a timer on the real clock hides it three seconds later.
        assertEquals(home.getString(R.string.switched_amap), text(home, R.id.tv_tip));
        assertEquals(View.VISIBLE, home.findViewById(R.id.llyt_tip).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.mAMapFragment.isAdded());
        assertTrue(home.mAMapFragment.isVisible());
        assertTrue(home.mGoogleFragment.isHidden());
    }

    /** The text a drawn view shows on the lines that fit in its height, its line breaks left out. */
    private static String shownText(TextView view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Layout layout = view.getLayout();
        int room = view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom();
        int lines = 0;
        while (lines < layout.getLineCount() && layout.getLineBottom(lines) <= room) {
            lines++;
        }
        return lines == 0 ? "" : view.getText().subSequence(0, layout.getLineEnd(lines - 1)).toString().replace("\n", "");
    }

    /** The energy of the day of the first row (North Region). */
    private static double north(GridView rows) {
        return ((StationDayPower) rows.getAdapter().getItem(0)).getmProductPower();
    }

    /** Drawn on a 720x1280 screen, as the check of the plants' names needs. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void daySentPowerShowsTheMonthDrillsIntoRegionsAndRanksByProductPower() {
        OperateOverViewActivity home = openHome();
        GroupDaySendPower day = openTile(home, GroupDaySendPower.class);
        GridView rows = day.findViewById(R.id.gv_allpower);
        waitFor(() -> count(rows) == 3 && !text(day, R.id.tv_allPower).isEmpty());
        assertEquals("North Region", ((StationDayPower) rows.getAdapter().getItem(0)).getStationName());
        // Today's energy of Hillside and Lakeshore.
        assertEquals(137650, north(rows), 0.01);
        // The headline is the day's energy (in thousands of kWh): what today's region rows add up to.
        double rowsToday = 0;
        for (int k = 0; k < count(rows); k++) {
            rowsToday += ((StationDayPower) rows.getAdapter().getItem(k)).getmProductPower();
        }
        assertEquals("ThousandkWh", text(day, R.id.tv_allPower_unit));
        assertEquals(rowsToday / 1000, Double.parseDouble(text(day, R.id.tv_allPower).replace(",", "")), 0.01);
        // The first bar asks for the 1st of the month: the days before today share what today
        // leaves of the month's energy.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        double dayOne = today == 1 ? 137650 : (1856000 - 86420 + 1102000 - 51230) / (today - 1.0);
        // Each answer brings new rows: on the 1st the first bar's rows are today's, shown already.
        ListAdapter todays = rows.getAdapter();
        day.barsClick(1);
        waitFor(() -> rows.getAdapter() != todays && count(rows) == 3 && Math.abs(north(rows) - dayOne) < 0.01);

        // A region (isCanClick) opens its plants; back returns to the regions.
        click(rows, 0);
        waitFor(() -> count(rows) == 2);
        assertEquals("Hillside Solar Plant", ((StationDayPower) rows.getAdapter().getItem(0)).getStationName());
        click(rows, 0);
        assertEquals("Hillside Solar Plant", ((StationDayPower) rows.getAdapter().getItem(0)).getStationName());
        day.findViewById(R.id.head_left_img).performClick();
        waitFor(() -> count(rows) == 3);
        // Each drawn row of the West's plants shows its plant's whole name, "Valley Rooftop Plant" too.
        int west = 0;
        while (!"West Region".equals(((StationDayPower) rows.getAdapter().getItem(west)).getStationName())) {
            west++;
        }
        click(rows, west);
        waitFor(() -> count(rows) == 2 && rows.getChildCount() == 2 && !rows.isLayoutRequested());
        for (int k = 0; k < 2; k++) {
            assertEquals(((StationDayPower) rows.getAdapter().getItem(k)).getStationName(),
                    shownText(rows.getChildAt(k).findViewById(R.id.tv_title)));
        }
        day.findViewById(R.id.head_left_img).performClick();
        waitFor(() -> count(rows) == 3);

        // The floating icon ranks the regions by energy per MW.
        tap(day.findViewById(R.id.iv_group_paihang));
        Activity pk = next(day);
        assertTrue(pk instanceof ProductPowerPkActivity);
        ListView ranks = pk.findViewById(R.id.pull_refresh_listview);
        waitFor(() -> count(ranks) == 3);
        shadowOf(ranks).populateItems();
        TextView first = ranks.getChildAt(0).findViewById(R.id.tv_pk_domain_name);
        assertEquals("West Region", first.getText().toString());
        // A region's name opens its plants.
        first.performClick();
        waitFor(() -> count(ranks) == 2);
    }

    @Test
    public void planCompletionShowsTheRatioAndItsDetailTable() {
        OperateOverViewActivity home = openHome();
        PowerPlanApprochActivity plan = openTile(home, PowerPlanApprochActivity.class);
        ListView rows = plan.findViewById(R.id.lv_plant_pr_list);
        waitFor(() -> count(rows) == 3 && !text(plan, R.id.tv_year_plan_done).isEmpty());
        // 65,065,420 kWh of 117,909,600 planned.
        assertEquals("55.2%", text(plan, R.id.tv_year_plan_done));
        // Each row writes its ratio in its sphere.
        shadowOf(rows).populateItems();
        Map<String, Float> sphere = drawnTexts(rows.getChildAt(0).findViewById(R.id.canvas_sphere));
        assertTrue(!sphere.isEmpty() && sphere.values().stream().allMatch(size -> size > 0));
        click(rows, 0);
        waitFor(() -> count(rows) == 2);

        tap(plan.findViewById(R.id.iv_group_nian));
        Activity detail = next(plan);
        assertTrue(detail instanceof PlanApprochActivity);
        ListView names = detail.findViewById(R.id.listview_group_plan_name);
        ListView values = detail.findViewById(R.id.listview_group_plan);
        waitFor(() -> count(names) == 2 && count(values) == 2);
        shadowOf(names).populateItems();
        assertEquals("Hillside Solar Plant",
                ((TextView) names.getChildAt(0).findViewById(R.id.tv_group_plan_name)).getText().toString());
    }

    @Test
    public void stationPrRanksThePlants() {
        OperateOverViewActivity home = openHome();
        PlantPRActivity pr = openTile(home, PlantPRActivity.class);
        ExpandableListView list = pr.findViewById(R.id.elv_plant_pr_list);
        LinearLayout top = pr.findViewById(R.id.ll_plant_pr);
        waitFor(() -> list.getExpandableListAdapter() != null && top.getChildCount() == 5);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(5, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Desert Ridge Plant",
                ((TextView) top.getChildAt(0).findViewById(R.id.tv_plant_label)).getText().toString());
    }

    @Test
    public void ticketStatisticsShowTheThreeKinds() {
        OperateOverViewActivity home = openHome();
        StatisticsMainActivity stats = openTile(home, StatisticsMainActivity.class);
        waitFor(() -> !text(stats, R.id.sumtickers).isEmpty() && !text(stats, R.id.horizontalbarOneValue).isEmpty());
        // closed / open loops of work, operation and defect tickets of the five stations
        assertEquals("98", text(stats, R.id.sumtickers));
        assertEquals("39/9", text(stats, R.id.horizontalbarOneValue));
        assertEquals("19/1", text(stats, R.id.horizontalbarTwoValue));
        assertEquals("24/6", text(stats, R.id.horizontalbarThreeValue));
    }

    /** The operation tickets have no figures: their count comes as Integer.MIN_VALUE. */
    private void noOperationTicketFigures() {
        for (String sId : new String[] {"ST001", "ST002", "ST003", "ST004", "HH001"}) {
            standInStation(sId).getAsJsonObject("ticketStats").addProperty("operationTicketNum", 0);
            standInStation(sId).getAsJsonObject("ticketStats").addProperty("operationTicketClosedLoop", 0);
        }
        standInStation("ST001").getAsJsonObject("ticketStats").addProperty("operationTicketNum", Integer.MIN_VALUE);
    }

    @Test
    public void ticketStatisticsCountWithoutAKindThatHasNoFigures() {
        noOperationTicketFigures();
        StatisticsMainActivity stats = openTile(openHome(), StatisticsMainActivity.class);
        waitFor(() -> !text(stats, R.id.sumtickers).isEmpty());
        // 48 work and 30 defect tickets
        assertEquals("78", text(stats, R.id.sumtickers));
    }

    @Test
    public void homeTicketCircleSharesLeaveOutAKindWithoutFigures() {
        noOperationTicketFigures();
        OperateOverViewActivity home = openHome();
        GridView grid = home.findViewById(R.id.gv_group_function);
        int[] twoPart = new int[1];
        waitFor(() -> {
            shadowOf(grid).populateItems();
            twoPart[0] = (int) field(grid.findViewById(R.id.threePartCircle), "mTwoPart");
            return twoPart[0] != 0;
        });
        // 30 defect and 48 work tickets: the defects take 30/78 of the circle, 139 degrees.
        assertEquals(139, twoPart[0]);
    }

    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void environmentalBenefitShowsTheSavings() {
        OperateOverViewActivity home = openHome();
        EnergyConservationActivity saving = openTile(home, EnergyConservationActivity.class);
        waitFor(() -> !text(saving, R.id.tv_group_effect_co2).isEmpty());
        assertEquals("448,468.35", text(saving, R.id.tv_group_effect_co2));
        assertEquals("181,726.39", text(saving, R.id.tv_group_save_coal));
    }

    /** From the group O&M home of groupom, its menu's "switch to maintenance": the centres screen. */
    private MaintainCenterActivity openMaintainCentres() {
        LoginActivity login = logIn("groupom", "Groupom@2024");
        Intent selectIntent = waitForStartedActivity(login);
        Activity select = Robolectric.buildActivity(LoginSelectActivity.class, selectIntent).setup().get();
        select.findViewById(R.id.rl_select_xiexin).performClick();
        shadowOf(login).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Intent homeIntent = waitForStartedActivity(login);
        assertEquals(MainTabLayoutActivity.class.getName(), homeIntent.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MainTabLayoutActivity.class, homeIntent).setup().get();
        skipPermissionRequests(home);
        home.findViewById(R.id.head_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.switch_maintenance).performClick();
        Intent started = waitForStartedActivity(home);
        assertEquals(MaintainCenterActivity.class.getName(), started.getComponent().getClassName());

        MaintainCenterActivity centre = Robolectric.buildActivity(MaintainCenterActivity.class, started).setup().get();
        skipPermissionRequests(centre);
        return centre;
    }

    @Test
    public void maintenanceCentresAreListedAndOneIsEntered() {
        MaintainCenterActivity centre = openMaintainCentres();
        ListView list = centre.findViewById(R.id.lv_maintain_ip);
        waitFor(() -> count(list) == 2);
        shadowOf(list).populateItems();
        assertEquals("Shanghai O&M Centre", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // Shanghai's address is the group server itself, no monitoring system (710/910): the centre
        // is refused with a notice naming it.
        list.getChildAt(1).performClick();
        assertEquals("http://" + serverAddress(), LocalData.getInstance().getServerAddress());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaintainNoticeDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()
                .contains("Shanghai O&M Centre"));
        ShadowDialog.getLatestDialog().dismiss();

        // Beijing runs its own monitoring system (910) with a KPI server (710): the user is signed in
        // there and lands on the centre's station list (four stations, licence refused).
        assertEquals("Beijing O&M Centre", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        String beijing = LocalData.getInstance().getServerAddress();
        assertTrue(!beijing.equals("http://" + serverAddress()));
        Intent stations = waitForStartedActivity(centre);
        assertEquals(MiantainStationListNew.class.getName(), stations.getComponent().getClassName());
        assertEquals(beijing, LocalData.getInstance().getServerAddress());
        assertTrue(!LocalData.getInstance().getXmppAppKpiIp().equals(beijing.substring("http://".length())));
        assertEquals(0, LocalData.getInstance().getLicenseStatus());
    }

    @Test
    public void backOnMaintenanceCentresAsksBeforeLeaving() {
        MaintainCenterActivity centre = openMaintainCentres();
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(centre.getString(R.string.exit_yes),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue("the back key closed the screen before the exit was confirmed", !centre.isFinishing());
    }

    @Test
    public void apiTestFormAsksForTheUnitedKpis() {
        openHome();
        ApiTestActivity test = Robolectric.buildActivity(ApiTestActivity.class).setup().get();
        ((EditText) test.findViewById(R.id.et_filedName)).setText("productPower");
        test.findViewById(R.id.bt_add_filedName).performClick();
        waitFor(() -> "productPower".equals(text(test, R.id.tv_request_name)));
        test.findViewById(R.id.et_select_statisticUnit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Day", text(test, R.id.et_select_statisticUnit));
        test.findViewById(R.id.bt_post_request).performClick();
        // Today's energy of the five stations.
        waitFor(() -> !text(test, R.id.tv_return_json).isEmpty());
        assertTrue(text(test, R.id.tv_return_json).startsWith("{\"productPower\":"));
    }

    @Test
    public void exitAsksAndCloses() {
        OperateOverViewActivity home = openHome();
        focus(home);
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exit_yes), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutFromTheMenuGoesBackToLogin() {
        OperateOverViewActivity home = openHome();
        home.findViewById(R.id.head_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = waitForStartedActivity(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
