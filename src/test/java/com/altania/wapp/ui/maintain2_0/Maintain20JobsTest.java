/*
 * Runs the maintenance 2.0 screens as a maintenance user logged in after olderServer, landing on
 * PowerMaintainOverviewActivity. home() builds that screen and records it in lastHome; the @After
 * method reads lastHome to wait until server calls are answered and the home's assets are ready.
 * Tests reach each screen by building it from the Intent the previous screen started, and return
 * results with receiveResult. The ticket tests share openStep, pickNext and sent, and pick the
 * next processor from a dialog. Other tests cover alarm counts, scanning with and without
 * permissions, plant and asset drill-downs, the PV module diagram and the asset report's location
 * broadcast.
 */
package com.altania.wapp.ui.maintain2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmInfo;
import com.altania.wapp.business.asset.database.AssetAreaInfo;
import com.altania.wapp.business.asset.database.AssetDatabase2_0;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.scaninfo.ScanInfoActivity;
import com.altania.wapp.ui.maintain.scaninfo.ScanKitActivity;
import com.altania.wapp.ui.maintain.scaninfo.bean.CommonKVBean;
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanAlarmBean;
import com.altania.wapp.ui.maintain2_0.alarmmgr.AlarmMgrMainActivity;
import com.altania.wapp.ui.maintain2_0.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.Elec2TypeProcFlowBaseActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.Electricity2TypeActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.FinalPermitChargerTicketTwoActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.FinalPermitTicketTwoActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.PermitChargeTicketTwoActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.PermitTicketTwoActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.SignTicketTwoActivity;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The maintenance 2.0 jobs: a maintenance user on a server older than IES3.0.0. */
public class Maintain20JobsTest extends AppTestBase {

    private PowerMaintainOverviewActivity home() throws Exception {
        // Called before login, so that the login and the home meet the server as olderServer set
        // it.
        olderServer();
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("maint");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Maint@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        // The home must be the 2.0 overview activity; any other screen means the login took a
        // different path.
        assertEquals(PowerMaintainOverviewActivity.class.getName(), home.getComponent().getClassName());
        // Stored before returning, so that letTheAppFinish can wait on this home even if the test
        // fails later.
        lastHome = Robolectric.buildActivity(PowerMaintainOverviewActivity.class, home).setup().get();
        return lastHome;
    }

    /** The home the last home() built. */
    private PowerMaintainOverviewActivity lastHome;

    /**
     * Pops started Intents of this activity until one names a component; permission requests,
     * which have none, are dropped.
     */
    static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            // False keeps waitFor polling until a screen is started.
            return false;
        });
        return next[0];
    }

    private static String text(View row, int id) {
        // Reads a TextView found under the given view, so a row view and a window's decor view can
        // both be read.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The home's asset download answers on the main looper and its saving thread then tells the
     * home: a test lets both finish (the asset tiles ready, as the user waits for), so that no
     * answer reaches the next test method's looper with this one's screens gone.
     */
    @After
    public void letTheAppFinish() {
        // lastHome is null when a test never called home(); then only the pending calls are
        // awaited.
        waitFor(() -> callsAnswered() && (lastHome == null || lastHome.isAssetsReady));
    }

    @Test
    public void homeShowsToDoBadgeAndAlarmCountsAndItsTicketTileListsTheTickets() throws Exception {
        PowerMaintainOverviewActivity home = home();
        GridView grid = home.findViewById(R.id.gv_maintenance_item);
        // The tile is found by its label, and its badge is read from a fresh cell view on each
        // poll.
        int tickets = hub20CellOf(grid, home.getString(R.string.ticket_mgr));
        // The badge holds 2 once the to-do count answer arrives; getView with no recycled view
        // reflects the adapter's current data.
        waitFor(() -> "2".equals(text(grid.getAdapter().getView(tickets, null, grid), R.id.tv_indicator_tips)));
        TextView major = home.findViewById(R.id.tv_major_alarm);
        // The major figure shows an empty string or "--" until the counts arrive.
        waitFor(() -> !"".equals(major.getText().toString()) && !"--".equals(major.getText().toString()));
        // The figure stands with its name; a tap on it lists as many alarms: the major device alarms
        // of maint's stations (ST001, ST002, ST004), not those of others (HH001's 5401).
        ViewGroup box = (ViewGroup) major.getParent();
        // The figure sits in a box whose second child is its label.
        assertEquals(home.getString(R.string.major_alarm), ((TextView) box.getChildAt(1)).getText().toString());
        assertEquals("3", major.getText().toString());
        // The tap goes to the box, not to the number, and starts the alarm list for one level.
        box.performClick();
        Intent majors = nextScreen(home);
        assertEquals(AlarmmgrListActivity.class.getName(), majors.getComponent().getClassName());
        // Level 1 is the major level; the default 0 would show that the extra was missing.
        assertEquals(1, majors.getIntExtra("alarmLevel", 0));
        AlarmmgrListActivity majorList = Robolectric.buildActivity(AlarmmgrListActivity.class, majors).setup().get();
        ListView majorRows = majorList.findViewById(R.id.pull_to_refresh_lv);
        // The list's adapter appears only once the answer arrives, so both the adapter and the
        // count of 3 are awaited.
        waitFor(() -> majorRows.getAdapter() != null && majorRows.getAdapter().getCount() == 3);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            AlarmInfo alarm = (AlarmInfo) majorRows.getAdapter().getItem(i);
            // Every row must be major; the ids are then compared as a set, so their order does not
            // matter.
            assertEquals(1, alarm.getSeverityId());
            ids.add(alarm.getAlarmId());
        }
        assertEquals(new HashSet<>(Arrays.asList(5001, 5004, 5006)), ids);

        grid.performItemClick(null, tickets, tickets);
        Intent list = nextScreen(home);
        assertEquals(Electricity2TypeActivity.class.getName(), list.getComponent().getClassName());
        Electricity2TypeActivity ticketList = Robolectric.buildActivity(Electricity2TypeActivity.class, list).setup().get();
        ListView rows = ticketList.findViewById(R.id.elec_2_type_list);
        // Two ticket rows are shown, and the sign row is located by its title rather than by its
        // position.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        int sign = -1;
        for (int i = 0; i < 2; i++) {
            if ("Sign".equals(text(rows.getAdapter().getView(i, null, rows), R.id.tv_elec_type_title))) {
                sign = i;
            }
        }
        // Tapping the sign row starts SignTicketTwoActivity, whose form then loads the ticket
        // code.
        shadowOf(rows).performItemClick(sign);
        Intent step = nextScreen(ticketList);
        assertEquals(SignTicketTwoActivity.class.getName(), step.getComponent().getClassName());
        SignTicketTwoActivity form = Robolectric.buildActivity(SignTicketTwoActivity.class, step).setup().get();
        EditText code = form.findViewById(R.id.et_wtCode);
        waitFor(() -> "WT-2024-0012".equals(code.getText().toString()));
    }

    @Test
    public void alarmTileShowsCountsByLevelAndOpensTheListOfALevel() throws Exception {
        PowerMaintainOverviewActivity home = home();
        // The stand-in's counts by level, as the home's figures show them (the seed's 3 major, 1 minor, no warning).
        TextView homeMajor = home.findViewById(R.id.tv_major_alarm);
        // The figures are read only once the major figure has left its empty or "--" state;
        // parseInt would throw on "--".
        waitFor(() -> !"".equals(homeMajor.getText().toString()) && !"--".equals(homeMajor.getText().toString()));
        int major = Integer.parseInt(homeMajor.getText().toString());
        int minor = Integer.parseInt(((TextView) home.findViewById(R.id.tv_minor_alarm)).getText().toString());
        // Minor and warning figures are read at the same moment, after the major figure has
        // loaded.
        int warnings = Integer.parseInt(((TextView) home.findViewById(R.id.tv_suggestion_alarm)).getText().toString());
        GridView grid = home.findViewById(R.id.gv_maintenance_item);
        int alarms = hub20CellOf(grid, home.getString(R.string.alarm_mgr));
        // The alarm tile opens the counts screen, which fetches its own figures.
        grid.performItemClick(null, alarms, alarms);
        Intent main = nextScreen(home);
        assertEquals(AlarmMgrMainActivity.class.getName(), main.getComponent().getClassName());
        AlarmMgrMainActivity counts = Robolectric.buildActivity(AlarmMgrMainActivity.class, main).setup().get();
        TextView total = counts.findViewById(R.id.tv_num);
        // The total is the sum of the three home figures: with 3 major, 1 minor and 0 warnings it
        // reads "4".
        waitFor(() -> String.valueOf(major + minor + warnings).equals(total.getText().toString()));
        // Each level's label carries its count.
        View screen = counts.getWindow().getDecorView();
        // Each label joins the level name and its count in parentheses, for example the major
        // label followed by " (3)".
        assertEquals(counts.getString(R.string.major_alarm) + " (" + major + ")", text(screen, R.id.tv_major));
        assertEquals(counts.getString(R.string.minor_alarm) + " (" + minor + ")", text(screen, R.id.tv_minor));
        assertEquals(counts.getString(R.string.suggestion_alarm) + " (" + warnings + ")", text(screen, R.id.tv_suggestion));

        // "Look all" opens the alarm list with every level.
        counts.findViewById(R.id.tv_look_all).performClick();
        Intent all = nextScreen(counts);
        assertEquals(AlarmmgrListActivity.class.getName(), all.getComponent().getClassName());
        AlarmmgrListActivity list = Robolectric.buildActivity(AlarmmgrListActivity.class, all).setup().get();
        ListView rows = list.findViewById(R.id.pull_to_refresh_lv);
        // At least one row must appear, and the first row must carry an alarm name.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertTrue(text(rows.getAdapter().getView(0, null, rows), R.id.tv_alarmName).length() > 0);
        // The list title shows the same sum as the counts screen.
        assertEquals(list.getString(R.string.all_alarm) + " (" + (major + minor + warnings) + ")",
                text(list.getWindow().getDecorView(), R.id.tv_title));
    }

    /** The scan tile (storage and camera granted) opens the scanner; the code read opens the device's pages. */
    @Test
    public void scanTileOpensTheScannerAndTheScannedDevicesPages() throws Exception {
        PowerMaintainOverviewActivity home = home();
        // Granting storage and camera before the tap means the tile opens the scanner directly,
        // with no permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = home.findViewById(R.id.gv_maintenance_item);
        // The scan cell is found by its label text.
        int tile = hub20CellOf(grid, "扫码");
        grid.performItemClick(null, tile, tile);
        scannerOpensTheScannedDevicesPages(home);
    }

    /** The scanner the home started for its result: a code typed in opens that device's pages. */
    private static void scannerOpensTheScannedDevicesPages(PowerMaintainOverviewActivity home) {
        // Shared by the two tests that reach the scanner; the home must have started
        // ScanKitActivity.
        Intent scan = nextScreen(home);
        assertEquals(ScanKitActivity.class.getName(), scan.getComponent().getClassName());
        ScanKitActivity kit = Robolectric.buildActivity(ScanKitActivity.class, scan).setup().get();
        kit.findViewById(R.id.sb_manual_input).performClick();
        // The manual-input button opens an AlertDialog, which is read back from ShadowDialog.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        // An inverter of maint's second station (Lakeshore): the 2.0 home sends a station id ("1") that names none.
        String code = "ESST002010101";
        ((EditText) input.findViewById(R.id.tiet)).setText(code);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the button, so that the scanner's result is set before it is
        // forwarded.
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner's own result code and data are passed back to the home for the recorded
        // Intent.
        shadowOf(home).receiveResult(scan, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());

        // The home then starts the device page with the scanned code.
        Intent info = nextScreen(home);
        assertEquals(ScanInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(code, info.getStringExtra("scanCode"));
        ScanInfoActivity page = Robolectric.buildActivity(ScanInfoActivity.class, info).setup().get();
        TextView title = page.findViewById(R.id.head_title);
        // The title fills in once the device answer arrives; the tabs are read only after that.
        waitFor(() -> "INV 1-1-1".equals(title.getText().toString()));
        // Its ledger (ESN first) and its alarm.
        ViewPager pager = page.findViewById(R.id.view_pager);
        // Tab 1 is the ledger, and its first row's value is the scanned ESN.
        pager.setCurrentItem(1);
        waitFor(() -> code.equals(((CommonKVBean) rowsOf(pager, 1).get(0)).getValue()));
        pager.setCurrentItem(2);
        // Tab 2 is the alarm tab; its first row's alarm name is polled for because the list fills
        // asynchronously.
        waitFor(() -> "Fan fault".equals(((ScanAlarmBean.AlarmBean) rowsOf(pager, 2).get(0)).getAlarm_name()));
        // A major alarm's row (once drawn) shows its level by name, with the major icon.
        RecyclerView alarms = listOf(pager, 2);
        // The holder exists and is laid out only after the list has drawn, so the wait precedes
        // reading the row's views.
        waitFor(() -> alarms.findViewHolderForAdapterPosition(0).itemView.isLaidOut());
        View fan = alarms.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("重要", ((TextView) fan.findViewById(R.id.tv_level)).getText().toString());
        // getCreatedFromResId tells which drawable resource produced the status icon, here the
        // major alarm icon.
        assertEquals(R.drawable.ic_alarm_item_major,
                shadowOf(((ImageView) fan.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
    }

    /** The list of the device page's tab. */
    private static RecyclerView listOf(ViewPager pager, int tab) {
        // Reads the RecyclerView of the fragment that the pager's adapter gives for the tab; that
        // fragment's view must already exist.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recycler_view);
    }

    /** The rows the list of the device page's tab holds. */
    private static List<?> rowsOf(ViewPager pager, int tab) {
        // Works for any row type, because the BaseQuickAdapter is cast with wildcards; callers
        // cast each row themselves.
        return ((BaseQuickAdapter<?, ?>) listOf(pager, tab).getAdapter()).getData();
    }

    /**
     * The scan tile on a phone that has granted nothing opens utilcode's permission screen, which asks
     * the system for storage and camera; the screen as built from the Intent the tile started.
     */
    private static UtilsTransActivity scanTileAsksForStorageAndCamera(PowerMaintainOverviewActivity home) {
        // With nothing granted, the tile starts utilcode's permission screen instead of the
        // scanner.
        GridView grid = home.findViewById(R.id.gv_maintenance_item);
        int tile = hub20CellOf(grid, "扫码");
        grid.performItemClick(null, tile, tile);
        Intent ask = nextScreen(home);
        assertEquals(UtilsTransActivity.class.getName(), ask.getComponent().getClassName());
        // Building the screen from the tile's Intent makes it issue the permission request that is
        // checked next.
        UtilsTransActivity screen = Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The permissions are compared as sets, so the order of the request does not matter.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)),
                new HashSet<>(Arrays.asList(request.requestedPermissions)));
        return screen;
    }

    /** The system's permission dialog closed: it reports to the screen that asked what each permission now is. */
    private static void permissionDialogAnswers(UtilsTransActivity screen) {
        // Reads the last request of the screen, so it must run after the screen has asked.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Each result is the permission's current state, so whatever the test granted or
            // denied before this call is what gets reported.
            results[i] = screen.checkSelfPermission(request.requestedPermissions[i]);
        }
        // The callback is called directly with the request's own code, as the system dialog would
        // do on closing.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the work the callback posts, such as finishing the screen and reporting back to the
        // home.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Nothing granted yet: the tile asks, the user allows, and the scanner opens; its code opens the device's pages. */
    @Test
    public void scanTileAsksForTheCameraAndOnAGrantOpensTheScanner() throws Exception {
        PowerMaintainOverviewActivity home = home();
        UtilsTransActivity screen = scanTileAsksForStorageAndCamera(home);
        // The grant comes after the request but before the answer, as when a user allows access in
        // the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionDialogAnswers(screen);
        // The permission screen finishes after the answer, and the scanner is then expected from
        // the home.
        assertTrue(screen.isFinishing());
        scannerOpensTheScannedDevicesPages(home);
    }

    /** Nothing granted yet: the user refuses the camera, and the home shows the missing-permission dialog. */
    @Test
    public void scanTileRefusedTheCameraShowsTheMissingPermissionDialog() throws Exception {
        PowerMaintainOverviewActivity home = home();
        UtilsTransActivity screen = scanTileAsksForStorageAndCamera(home);
        // Storage is granted and the camera is denied, so the answer carries one denied permission
        // among three.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        permissionDialogAnswers(screen);
        assertTrue(screen.isFinishing());
        // Every Intent the home has left queued must lack a component; any scanner start would
        // name one and fail the assert.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            // only the permission requests: no scanner
            assertNull(started.getComponent());
        }
        // The home answers the refusal with an AlertDialog showing the permission-denied message.
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(missing.isShowing());
        assertEquals(home.getString(R.string.permissionDenyToast), shadowOf(missing).getMessage().toString());
    }

    /** The ticket-type grids (both copies) and the diagnosis screens: nothing starts them; they build, and a grid pulled up loads nothing and lets its footer go. */
    @Test
    public void unreachedTicketGridsAndDiagnosisScreensBuild() throws Exception {
        // The login runs first so that the grids below open with a logged-in session.
        home();
        // Both ticket-type grids are built without an Intent; neither screen needs extras to open.
        Activity[] grids = {
                Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.ticketmgr.TicketmgrMainActivity.class).setup().get(),
                Robolectric.buildActivity(com.altania.wapp.ui.maintain.ticketmgr.TicketmgrMainActivity.class).setup().get()};
        for (Activity a : grids) {
            GridView types = a.findViewById(R.id.ticketmgr_type_grid_view);
            // Each grid must offer at least four ticket types.
            assertTrue(types.getAdapter().getCount() >= 4);
            PtrFrameLayout ptr = a.findViewById(R.id.ptr_frame);
            // After the pull the frame must not be left refreshing.
            pullDown(ptr, -800);
            assertTrue(!ptr.isRefreshing());
            types.performItemClick(null, 0, 0);
            Intent list = nextScreen(a);
            // The class name is checked by suffix, so that it matches the list screen of either
            // package.
            assertTrue(list.getComponent().getClassName().endsWith(".Electricity2TypeActivity"));
        }
        // The screens must build from an empty Intent and stay open after setup.
        for (Class<? extends Activity> c : new Class[] {com.altania.wapp.ui.maintain2_0.plant.ExpertDiagnosisActivity.class,
                com.altania.wapp.ui.maintain2_0.plant.ExpDiaSelectPicActivity.class,
                com.altania.wapp.ui.maintain2_0.assets.InquiryCaptureActivity.class}) {
            assertTrue(!Robolectric.buildActivity(c).setup().get().isFinishing());
        }
    }

    /** The home downloads the station's assets; then the station tile drills into the plant and the asset tile browses it. */
    @Test
    public void downloadedAssetsOpenThePlantDrillDownAndTheAssetTree() throws Exception {
        PowerMaintainOverviewActivity home = home();
        GridView grid = home.findViewById(R.id.gv_maintenance_item);
        // Both cells are found by their label strings.
        int station = hub20CellOf(grid, home.getString(R.string.station_mgr));
        int assets = hub20CellOf(grid, home.getString(R.string.assets_mgr));
        // The station tile gets its target activity only once the assets are ready; tapping
        // earlier would start nothing.
        waitFor(() -> ((GridContentItem) grid.getAdapter().getItem(station)).getActivityClass() != null);

        grid.performItemClick(null, station, station);
        Intent monitor = nextScreen(home);
        assertEquals(com.altania.wapp.ui.maintain2_0.plant.MonitorActivity.class.getName(), monitor.getComponent().getClassName());
        Activity plant = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.MonitorActivity.class, monitor).setup().get();
        ListView areas = plant.findViewById(R.id.lv_monitor_list);
        // The rows must exist and the first row's today-power text must be filled in, because the
        // figures arrive after the row names.
        waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 2
                && !text(areas.getAdapter().getView(0, null, areas), R.id.tv_today_power).isEmpty());
        // Hillside's first area: half of the station's 12,850.5 kW and of its 86,420 kWh today
        View area1 = areas.getAdapter().getView(0, null, areas);
        // Half of the 12,850.5 kW is 6,425.25 kW, shown rounded as 6.43 with the unit MW; half of
        // the 86,420 kWh is 43,210 kWh. Value and unit come from separate views.
        assertEquals("6.43MW", text(area1, R.id.tv_day_power) + text(area1, R.id.tv_day_power_unit));
        assertEquals("43210kWh", text(area1, R.id.tv_today_power) + text(area1, R.id.tv_today_power_unit));
        // Each tap in the drill-down starts the next screen, which is built from that Intent and
        // awaited before its first item is tapped.
        shadowOf(areas).performItemClick(0);
        Intent area = nextScreen(plant);
        assertEquals(com.altania.wapp.ui.maintain2_0.plant.AreaViewActivity.class.getName(), area.getComponent().getClassName());
        Activity areaView = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.AreaViewActivity.class, area)
                .setup().get();
        GridView subarrays2 = areaView.findViewById(R.id.gv_subarray_view_bottom);
        waitFor(() -> subarrays2.getAdapter() != null && subarrays2.getAdapter().getCount() > 0);
        subarrays2.performItemClick(null, 0, 0);
        Intent sub = nextScreen(areaView);
        assertEquals(com.altania.wapp.ui.maintain2_0.plant.SubArrayActivity.class.getName(), sub.getComponent().getClassName());
        Activity subArray = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.SubArrayActivity.class, sub)
                .setup().get();
        GridView inverters = subArray.findViewById(R.id.gv_subarray_borad);
        waitFor(() -> inverters.getAdapter() != null && inverters.getAdapter().getCount() > 0);
        inverters.performItemClick(null, 0, 0);
        Intent pv = nextScreen(subArray);
        assertEquals(com.altania.wapp.ui.maintain2_0.plant.PvModuleActivity.class.getName(), pv.getComponent().getClassName());
        Activity modules = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.PvModuleActivity.class, pv)
                .setup().get();
        android.view.ViewGroup pvRows = modules.findViewById(R.id.ll_parent);
        // Module rows are added to ll_parent as the inverter's answer arrives.
        waitFor(() -> pvRows.getChildCount() > 0);

        // The asset tile opens the asset tree from the same home.
        grid.performItemClick(null, assets, assets);
        Intent tree = nextScreen(home);
        assertEquals(com.altania.wapp.ui.maintain2_0.assets.AssetAreaListActivity.class.getName(), tree.getComponent().getClassName());
        Activity areaList = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetAreaListActivity.class, tree).setup().get();
        ListView assetAreas = areaList.findViewById(R.id.lv_area);
        waitFor(() -> assetAreas.getAdapter() != null && assetAreas.getAdapter().getCount() > 0);
        shadowOf(assetAreas).performItemClick(0);
        Intent subarrays = nextScreen(areaList);
        assertEquals(com.altania.wapp.ui.maintain2_0.assets.AssetSubarrayListActivity.class.getName(), subarrays.getComponent().getClassName());
        Activity subarrayList = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetSubarrayListActivity.class,
                subarrays).setup().get();
        ListView assetSubarrays = subarrayList.findViewById(R.id.lv_assets_list);
        waitFor(() -> assetSubarrays.getAdapter() != null && assetSubarrays.getAdapter().getCount() > 0);
        // A subarray row opens through its entry view, not through an item click on the list.
        assetSubarrays.getAdapter().getView(0, null, assetSubarrays).findViewById(R.id.rlyt_entry).performClick();
        Intent inverters2 = nextScreen(subarrayList);
        assertEquals(com.altania.wapp.ui.maintain2_0.assets.AssetInverterListActivity.class.getName(),
                inverters2.getComponent().getClassName());
        Activity inverterList = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetInverterListActivity.class,
                inverters2).setup().get();
        ListView assetInverters = inverterList.findViewById(R.id.lv_assets_list);
        waitFor(() -> assetInverters.getAdapter() != null && assetInverters.getAdapter().getCount() > 0);
        // The menu opens a popup window, whose report entry starts the multi-inverter report
        // screen.
        inverterList.findViewById(R.id.common_menu).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.llyt_report).performClick();
        Intent report = nextScreen(inverterList);
        assertEquals(com.altania.wapp.ui.maintain2_0.assets.AssetInverterMulListActivity.class.getName(),
                report.getComponent().getClassName());
        // The report screen lists only inverters with a report saved on the phone: none here.
        Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetInverterMulListActivity.class, report).setup();
    }

    /** When the server cannot give the figures of an area's last subarray, nor either answer for a subarray's
     *  last inverter (the alarm server is out of reach), their cells still follow the others in the grids,
     *  blank rather than showing another cell's inverter. */
    @Test
    public void lastSubarrayAndInverterWithoutAnswersKeepTheirCells() throws Exception {
        PowerMaintainOverviewActivity home = home();
        // The area and subarray ids below come from the downloaded assets, so the download must be
        // complete.
        waitFor(() -> home.isAssetsReady);
        AssetAreaInfo area = AssetDatabase2_0.getInstance().getStationInfo(LocalData.getInstance().getStationId())
                .getAreaInfos()[0];
        // ST001's layout is cut to one subarray and one inverter after the assets are saved; the
        // grids below still expect two cells each, the second without its figures.
        JsonObject layout = standInStation("ST001").getAsJsonObject("layout");
        layout.addProperty("subarrays", 1);
        layout.addProperty("inverters", 1);
        SvrVarietyLocalData rights = SvrVarietyLocalData.getInstance();
        int closed;
        // Port 0 asks for a free port; closing the socket at the end of the try leaves a port
        // number with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The alarm right's address is pointed at that closed port, so alarm calls cannot connect.
        rights.setData(AuthRightType.APP_ALARM_MAN,
                rights.getIP(AuthRightType.APP_ALARM_MAN).replace(":" + server.port(), ":" + closed));

        // The area screen is built directly with the first area's id, without the drill-down.
        Activity areaView = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.AreaViewActivity.class,
                new Intent(home, com.altania.wapp.ui.maintain2_0.plant.AreaViewActivity.class).putExtra("areaId", area.getAreaId())).setup().get();
        GridView subarrays = areaView.findViewById(R.id.gv_subarray_view_bottom);
        // Waits until every call has been answered or has failed and the first cell is filled in.
        waitFor(() -> callsAnswered() && subarrays.getAdapter().getItem(0) != null);
        // Two cells are shown even though only the first has figures.
        assertEquals(2, subarrays.getAdapter().getCount());

        Activity subArray = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.SubArrayActivity.class,
                new Intent(home, com.altania.wapp.ui.maintain2_0.plant.SubArrayActivity.class).putExtra("areaId", area.getAreaId())
                        .putExtra("subarrayId", area.getSubarryInfos()[0].mSubarryId)).setup().get();
        GridView inverters = subArray.findViewById(R.id.gv_subarray_borad);
        // The first inverter's title is polled for once all calls have ended.
        waitFor(() -> callsAnswered()
                && "INV 1-1-1".equals(text(inverters.getAdapter().getView(0, null, inverters), R.id.tv_subarray_power_title)));
        assertEquals(2, inverters.getAdapter().getCount());
        // The view of the first cell, recycled for the second, keeps nothing of the first inverter.
        View recycled = inverters.getAdapter().getView(1, inverters.getAdapter().getView(0, null, inverters), inverters);
        // The reused view must be cleared, leaving an empty title rather than the first
        // inverter's.
        assertEquals("", text(recycled, R.id.tv_subarray_power_title));
    }

    /** An inverter's module page opened from a scan (the Intent the scanner builds from its decode) asks for
     *  the scanned inverter's figures and shows its PV branches. */
    @Test
    public void scannedInverterModulePageShowsItsBranches() throws Exception {
        PowerMaintainOverviewActivity home = home();
        // The Intent carries only the ESN, as the scanner would build it from a decode.
        Intent scanned = new Intent(home, com.altania.wapp.ui.maintain2_0.plant.PvModuleActivity.class);
        scanned.putExtra("esnCode", "ESST002010101");
        Activity modules = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.PvModuleActivity.class, scanned)
                .setup().get();
        ViewGroup pvRows = modules.findViewById(R.id.ll_parent);
        // At least one PV branch row must appear once the inverter's answer arrives.
        waitFor(() -> pvRows.getChildCount() > 0);
    }

    /** Valley Rooftop's scanned inverter has four strings: two rows of two, the second running leftward, so
     *  the wire from its last module to the inverter runs under that row, not across the row's other module. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fourStringInverterWiresItsLastModuleUnderTheRowToTheInverter() throws Exception {
        PowerMaintainOverviewActivity home = home();
        Intent scanned = new Intent(home, com.altania.wapp.ui.maintain2_0.plant.PvModuleActivity.class);
        scanned.putExtra("esnCode", "ESST003010101");
        Activity modules = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.PvModuleActivity.class, scanned)
                .setup().get();
        ViewGroup pvRows = modules.findViewById(R.id.ll_parent);
        // Four branch rows mean that four strings have loaded before the diagram is drawn.
        waitFor(() -> pvRows.getChildCount() == 4);
        View diagram = modules.findViewById(R.id.id_inverter);
        // The width is fixed at 1080 px and the height is unbounded, so the diagram takes its full
        // natural height.
        diagram.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        diagram.layout(0, 0, diagram.getMeasuredWidth(), diagram.getMeasuredHeight());
        // The diagram is drawn into an ARGB bitmap, so that single pixels can be checked; NATIVE
        // graphics makes the drawing real.
        Bitmap drawn = Bitmap.createBitmap(diagram.getMeasuredWidth(), diagram.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        diagram.draw(new Canvas(drawn));
        // Square modules m wide, half a module apart and one module below the top: the second row spans
        // 3m..4m, its PV3 2m..3m and PV4 m/2..3m/2, and the wire rises to the inverter at 4.5m.
        int m = BitmapFactory.decodeResource(modules.getResources(), R.drawable.ic_maintenance_slide_normal).getWidth();
        int wire = Color.parseColor("#30C612");
        // With m = 100, the pixels x = 400..448 on line y = 350 (the middle of the second row)
        // must be fully transparent, with no wire across that row.
        for (int x = 4 * m; x < 4 * m + m / 2 - 1; x++) {
            assertEquals("row middle at x=" + x, 0, drawn.getPixel(x, 3 * m + m / 2));
        }
        // With m = 100, the pixels x = 101..448 on line y = 450, below the second row, must all be
        // the wire colour.
        for (int x = m + 1; x < 4 * m + m / 2 - 1; x++) {
            assertEquals("under the row at x=" + x, wire, drawn.getPixel(x, 4 * m + m / 2));
        }
    }

    /** A scanned inverter ESN is looked up, located and reported (the camera cannot run here: the report
     *  screen starts with the Intent the scanner builds from its decode). */
    @Test
    public void scannedAssetIsLookedUpLocatedAndReported() throws Exception {
        PowerMaintainOverviewActivity home = home();
        Intent scanned = new Intent(home, com.altania.wapp.ui.maintain2_0.assets.AssetsReportActivity.class);
        // The "result" extra holds the ESN, as the scanner would pass it.
        scanned.putExtra("result", "ESST001010101");
        Activity report = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetsReportActivity.class,
                scanned).setup().get();
        TextView maker = report.findViewById(R.id.tv_manufacturers);
        // The manufacturer fills in once the ESN lookup answers; the location is sent only after
        // that.
        waitFor(() -> maker.getText().length() > 0);
        Intent fix = new Intent("gps_update");
        fix.putExtra("longitude", 113.9);
        fix.putExtra("latitude ", 22.5);
        // The location reaches the report through the gps_update action, which the report listens
        // for.
        report.sendStickyBroadcast(fix);
        View confirm = report.findViewById(R.id.btn_confirm);
        // Confirm becomes enabled once the screen has both the asset and a location.
        waitFor(confirm::isEnabled);
        confirm.performClick();
        // The success toast appears after the report is saved on the server.
        waitFor(() -> ShadowToast.showedToast(report.getString(R.string.entry_success)));
    }

    /** A fix on the asset scanner goes to this app alone, and the report screen waiting for it takes
     *  fixes from this app alone and shows it. */
    @Test
    public void aFixOnTheAssetScannerStaysInTheApp() throws Exception {
        PowerMaintainOverviewActivity home = home();
        Application app = RuntimeEnvironment.getApplication();
        Intent scanned = new Intent(home, com.altania.wapp.ui.maintain2_0.assets.AssetsReportActivity.class);
        scanned.putExtra("result", "ESST001010101");
        Activity report = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetsReportActivity.class,
                scanned).setup().get();
        // Some receiver must be registered for gps_update with the RECEIVER_NOT_EXPORTED flag, so
        // that other apps cannot send it locations.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter.hasAction("gps_update")
                && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        // Location and camera are granted, and the GPS provider is turned on, so that the capture
        // screen can receive locations.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Building the capture screen makes it listen to the GPS provider; that screen is what
        // broadcasts gps_update.
        Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetsCaptureActivity.class).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        // The simulated location goes to the capture screen's listener, which broadcasts it to the
        // report screen.
        shadowOf(gps).simulateLocation(fix);
        TextView place = report.findViewById(R.id.tv_location);
        // The report shows a place once the broadcast has arrived.
        waitFor(() -> place.getText().length() > 0);
        // Every gps_update broadcast that was sent must be addressed to this app's package.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("gps_update".equals(sent.getAction())) {
                assertEquals(app.getPackageName(), sent.getPackage());
            }
        }
    }

    /** The to-do row of WT1001 at the step named, tapped: getTaskUrl's screen loads the ticket, and a tap on
     *  the signature field fills in the login user's name from the staff list. */
    private static <T extends Elec2TypeProcFlowBaseActivity> T openStep(Activity tickets, String step, Class<T> screen) {
        ListView rows = tickets.findViewById(R.id.elec_2_type_list);
        int[] row = {-1};
        waitFor(() -> {
            // The null check runs on each pass, because the adapter may not be set yet; the first
            // row titled with the step is kept.
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                if (step.equals(text(rows.getAdapter().getView(i, null, rows), R.id.tv_elec_type_title))) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Several rows may be listed, so the row found above is tapped rather than row 0.
        shadowOf(rows).performItemClick(row[0]);
        Intent next = nextScreen(tickets);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T form = Robolectric.buildActivity(screen, next).setup().get();
        // Fields are read through the decor view, which finds them wherever the form's layout puts
        // them.
        waitFor(() -> "WT-2024-0012".equals(text(form.getWindow().getDecorView(), R.id.et_wtCode)));
        // A bare ACTION_UP with zero times and coordinates is enough for the field to react and
        // fill in the login user's name.
        form.findViewById(R.id.et_signature_value).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The name comes from the staff list answer, so it is polled for.
        waitFor(() -> "Li Wei".equals(text(form.getWindow().getDecorView(), R.id.et_signature_value)));
        return form;
    }

    /** The user list dialog from the next-processor icon; its row is the next assignee's login name. */
    private static void pickNext(Activity form, String login) {
        // The icon opens a dialog with the user list instead of starting a picker screen.
        form.findViewById(R.id.iv_next_processor_selecter).performClick();
        ListView[] shown = new ListView[1];
        waitFor(() -> {
            // All shown dialogs are searched, and the last showing dialog that holds the user list
            // is kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.lv_user_list) != null) {
                    shown[0] = d.findViewById(R.id.lv_user_list);
                }
            }
            return shown[0] != null;
        });
        ListView list = shown[0];
        // populateItems makes the ListView create its row views, which performItemClick needs.
        shadowOf(list).populateItems();
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched on getmName against the login name, and the last match is kept.
            if (login.equals(((PlantWorker) list.getAdapter().getItem(i)).getmName())) {
                row = i;
            }
        }
        shadowOf(list).performItemClick(row);
        // The field must show the login name of the user who was picked.
        assertEquals(login, text(form.getWindow().getDecorView(), R.id.et_next_processor_value));
    }

    private static void sent(ActivityController<Electricity2TypeActivity> c, Activity form, int button) {
        // Clearing the toasts means that only this button's toast can satisfy the check.
        ShadowToast.reset();
        form.findViewById(button).performClick();
        waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast(form.getString(R.string.submitSuccess)));
        // Pausing and resuming the list runs its resume handling before the next step's row is
        // awaited.
        c.pause().resume();
    }

    /** In the 2.0 copy, each step screen, opened from the to-do list as getTaskUrl names it, signs and sends
     *  the ticket on (to maint again); the final charger's blank-out sends it back to its writer. */
    @Test
    public void stepScreensFromPermitToFinalChargerTakeTheTicketOnAndBlankOutSendsItBack() throws Exception {
        PowerMaintainOverviewActivity home = home();
        GridView grid = home.findViewById(R.id.gv_maintenance_item);
        int tile = hub20CellOf(grid, home.getString(R.string.ticket_mgr));
        grid.performItemClick(null, tile, tile);
        // The list is built from the Intent that the ticket tile started; the controller is kept
        // for pause and resume.
        ActivityController<Electricity2TypeActivity> c =
                Robolectric.buildActivity(Electricity2TypeActivity.class, nextScreen(home)).setup();
        Electricity2TypeActivity tickets = c.get();

        // The steps must run in this order, since openStep waits for the row of each step in turn.
        SignTicketTwoActivity sign = openStep(tickets, "Sign", SignTicketTwoActivity.class);
        ((EditText) sign.findViewById(R.id.et_date_value)).setText("2026-12-18 10:00:00");
        pickNext(sign, "maint");
        sent(c, sign, R.id.btn_submit);

        PermitTicketTwoActivity permit = openStep(tickets, "Permit", PermitTicketTwoActivity.class);
        // Submitting before the date is set is refused with the form-not-finished toast, and the
        // form stays open.
        permit.findViewById(R.id.btn_submit).performClick();
        assertEquals(permit.getString(R.string.formNotFinished), ShadowToast.getTextOfLatestToast());
        ((EditText) permit.findViewById(R.id.et_date_value)).setText("2026-12-18 10:30:00");
        pickNext(permit, "maint");
        sent(c, permit, R.id.btn_submit);

        PermitChargeTicketTwoActivity charge = openStep(tickets, "Permit (person in charge)",
                PermitChargeTicketTwoActivity.class);
        // The permit-charge step is sent on after only the signature and the next processor.
        pickNext(charge, "maint");
        sent(c, charge, R.id.btn_submit);

        FinalPermitTicketTwoActivity fin = openStep(tickets, "Final permit", FinalPermitTicketTwoActivity.class);
        EditText device = fin.findViewById(R.id.et_device_name);
        // The device name arrives separately and is awaited before the summary fields are filled.
        waitFor(() -> "INV 1-1-2".equals(device.getText().toString()));
        ((EditText) fin.findViewById(R.id.et_date_value)).setText("2026-12-18 12:00:00");
        ((EditText) fin.findViewById(R.id.et_summary_time)).setText("2026-12-18 11:50:00");
        ((EditText) fin.findViewById(R.id.et_summary_content)).setText("Fan replaced, inverter back in service");
        pickNext(fin, "maint");
        sent(c, fin, R.id.btn_submit);

        FinalPermitChargerTicketTwoActivity last = openStep(tickets, "Final (person in charge)",
                FinalPermitChargerTicketTwoActivity.class);
        // Blank-out ends the final charger's step by sending the ticket back to its writer.
        sent(c, last, R.id.btn_blank_out);
        ListView rows = tickets.findViewById(R.id.elec_2_type_list);
        // The ticket returns to this user's list as a single "Write" row.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Write", text(rows.getAdapter().getView(0, null, rows), R.id.tv_elec_type_title));
    }

    /** In the 2.0 copy, the sign step's reject sends the ticket back to its writer; the
     *  search screen filters the to-do list by task name, and its done tab lists the step maint took. */
    @Test
    public void signRejectLeavesTheToDoListAndSearchFiltersByTaskAndShowsItDone() throws Exception {
        PowerMaintainOverviewActivity home = home();
        GridView grid = home.findViewById(R.id.gv_maintenance_item);
        int tile = hub20CellOf(grid, home.getString(R.string.ticket_mgr));
        grid.performItemClick(null, tile, tile);
        ActivityController<Electricity2TypeActivity> c =
                Robolectric.buildActivity(Electricity2TypeActivity.class, nextScreen(home)).setup();
        Electricity2TypeActivity tickets = c.get();
        ListView rows = tickets.findViewById(R.id.elec_2_type_list);

        SignTicketTwoActivity sign = openStep(tickets, "Sign", SignTicketTwoActivity.class);
        // The reject goes out with only the signature that openStep filled in.
        sent(c, sign, R.id.btn_reject);
        // After the reject, the one row left is the writer's step.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Write", text(rows.getAdapter().getView(0, null, rows), R.id.tv_elec_type_title));

        tickets.findViewById(R.id.iv_select).performClick();
        Intent search = nextScreen(tickets);
        // The list is paused while the search screen covers it, so that the result arrives before
        // resume.
        c.pause();
        Activity s = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.ticketmgr.TicketmgrSearchActivity.class,
                search).setup().get();
        ((android.widget.Spinner) s.findViewById(R.id.spinner_search_option)).setSelection(1);
        ((EditText) s.findViewById(R.id.et_ticket_search)).setText("Sign");
        // Searching for "Sign" with option 1 sets the search screen's result.
        s.findViewById(R.id.iv_ticket_search).performClick();
        shadowOf(tickets).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        c.resume();
        // The only to-do row is the "Write" step, so a task-name search for "Sign" leaves the list
        // empty.
        waitFor(() -> rows.getAdapter().getCount() == 0);

        tickets.findViewById(R.id.iv_select).performClick();
        search = nextScreen(tickets);
        c.pause();
        s = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.ticketmgr.TicketmgrSearchActivity.class,
                search).setup().get();
        // The done tab is chosen by tapping its view, which sets the search screen's result.
        s.findViewById(R.id.ll_done).performClick();
        shadowOf(tickets).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        c.resume();
        // The done list holds the one step this user took, the rejected sign step.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // The title switches to the done-list label once the done filter is applied.
        assertEquals(tickets.getString(R.string.done_list), text(tickets.getWindow().getDecorView(), R.id.iv_ticketmgr_title));
        assertEquals("Sign", text(rows.getAdapter().getView(0, null, rows), R.id.tv_elec_type_title));
    }
}
