package com.altania.wapp.ui.maintain2_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.stubserver.WappStubServer;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain2_0.alarmmgr.AlarmMgrMainActivity;
import com.altania.wapp.ui.maintain2_0.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.Electricity2TypeActivity;
import com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type.SignTicketTwoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The maintenance 2.0 jobs (issue 13): a maintenance user on a server older than IES3.0.0. */
public class Maintain20JobsTest extends AppTestBase {

    /** The stand-in answers app/version as an older server does. */
    private void olderServer() throws Exception {
        Field f = WappStubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(server);
        Method obj = store.getClass().getDeclaredMethod("obj", String.class);
        obj.setAccessible(true);
        ((JsonObject) obj.invoke(store, "server")).addProperty("serverVersion", "IES2.1.0");
    }

    private PowerMaintainOverviewActivity home() throws Exception {
        olderServer();
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("maint");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Maint@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        assertEquals(PowerMaintainOverviewActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(PowerMaintainOverviewActivity.class, home).setup().get();
    }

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
            return false;
        });
        return next[0];
    }

    private static int cellOf(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((GridContentItem) grid.getAdapter().getItem(i)).getItemName())) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsToDoBadgeAndAlarmCountsAndItsTicketTileListsTheTickets() throws Exception {
        PowerMaintainOverviewActivity home = home();
        GridView grid = home.findViewById(R.id.gv_maintenance_item);
        int tickets = cellOf(grid, home.getString(R.string.ticket_mgr));
        waitFor(() -> "2".equals(text(grid.getAdapter().getView(tickets, null, grid), R.id.tv_indicator_tips)));
        TextView major = home.findViewById(R.id.tv_major_alarm);
        waitFor(() -> !"".equals(major.getText().toString()) && !"--".equals(major.getText().toString()));

        grid.performItemClick(null, tickets, tickets);
        Intent list = nextScreen(home);
        assertEquals(Electricity2TypeActivity.class.getName(), list.getComponent().getClassName());
        Electricity2TypeActivity ticketList = Robolectric.buildActivity(Electricity2TypeActivity.class, list).setup().get();
        ListView rows = ticketList.findViewById(R.id.elec_2_type_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        int sign = -1;
        for (int i = 0; i < 2; i++) {
            if ("Sign".equals(text(rows.getAdapter().getView(i, null, rows), R.id.tv_elec_type_title))) {
                sign = i;
            }
        }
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
        GridView grid = home.findViewById(R.id.gv_maintenance_item);
        int alarms = cellOf(grid, home.getString(R.string.alarm_mgr));
        grid.performItemClick(null, alarms, alarms);
        Intent main = nextScreen(home);
        assertEquals(AlarmMgrMainActivity.class.getName(), main.getComponent().getClassName());
        AlarmMgrMainActivity counts = Robolectric.buildActivity(AlarmMgrMainActivity.class, main).setup().get();
        TextView total = counts.findViewById(R.id.tv_num);
        waitFor(() -> !"".equals(total.getText().toString()) && !"0".equals(total.getText().toString()));

        counts.findViewById(R.id.tv_look_all).performClick();
        Intent all = nextScreen(counts);
        assertEquals(AlarmmgrListActivity.class.getName(), all.getComponent().getClassName());
        AlarmmgrListActivity list = Robolectric.buildActivity(AlarmmgrListActivity.class, all).setup().get();
        ListView rows = list.findViewById(R.id.pull_to_refresh_lv);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertTrue(text(rows.getAdapter().getView(0, null, rows), R.id.tv_alarmName).length() > 0);
    }

    /** The ticket-type grids (both copies) and the diagnosis screens: nothing starts them; they build. */
    @Test
    public void unreachedTicketGridsAndDiagnosisScreensBuild() throws Exception {
        home();
        Activity[] grids = {
                Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.ticketmgr.TicketmgrMainActivity.class).setup().get(),
                Robolectric.buildActivity(com.altania.wapp.ui.maintain.ticketmgr.TicketmgrMainActivity.class).setup().get()};
        for (Activity a : grids) {
            GridView types = a.findViewById(R.id.ticketmgr_type_grid_view);
            assertTrue(types.getAdapter().getCount() >= 4);
            types.performItemClick(null, 0, 0);
            Intent list = nextScreen(a);
            assertTrue(list.getComponent().getClassName().endsWith(".Electricity2TypeActivity"));
        }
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
        int station = cellOf(grid, home.getString(R.string.station_mgr));
        int assets = cellOf(grid, home.getString(R.string.assets_mgr));
        waitFor(() -> ((GridContentItem) grid.getAdapter().getItem(station)).getActivityClass() != null);

        grid.performItemClick(null, station, station);
        Intent monitor = nextScreen(home);
        assertEquals(com.altania.wapp.ui.maintain2_0.plant.MonitorActivity.class.getName(), monitor.getComponent().getClassName());
        Activity plant = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.MonitorActivity.class, monitor).setup().get();
        ListView areas = plant.findViewById(R.id.lv_monitor_list);
        waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        shadowOf(areas).performItemClick(0);
        Intent area = nextScreen(plant);
        assertEquals(com.altania.wapp.ui.maintain2_0.plant.AreaViewActivity.class.getName(), area.getComponent().getClassName());
        Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.plant.AreaViewActivity.class, area).setup();

        grid.performItemClick(null, assets, assets);
        Intent tree = nextScreen(home);
        assertEquals(com.altania.wapp.ui.maintain2_0.assets.AssetAreaListActivity.class.getName(), tree.getComponent().getClassName());
        Activity areaList = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetAreaListActivity.class, tree).setup().get();
        ListView assetAreas = areaList.findViewById(R.id.lv_area);
        waitFor(() -> assetAreas.getAdapter() != null && assetAreas.getAdapter().getCount() > 0);
        shadowOf(assetAreas).performItemClick(0);
        Intent subarrays = nextScreen(areaList);
        assertEquals(com.altania.wapp.ui.maintain2_0.assets.AssetSubarrayListActivity.class.getName(), subarrays.getComponent().getClassName());
        Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetSubarrayListActivity.class, subarrays).setup();
    }

    /** A scanned inverter ESN is looked up, located and reported (the camera cannot run here: the report
     *  screen starts with the Intent the scanner builds from its decode). */
    @Test
    public void scannedAssetIsLookedUpLocatedAndReported() throws Exception {
        PowerMaintainOverviewActivity home = home();
        Intent scanned = new Intent(home, com.altania.wapp.ui.maintain2_0.assets.AssetsReportActivity.class);
        scanned.putExtra("result", "ESST001010101");
        Activity report = Robolectric.buildActivity(com.altania.wapp.ui.maintain2_0.assets.AssetsReportActivity.class,
                scanned).setup().get();
        TextView maker = report.findViewById(R.id.tv_manufacturers);
        waitFor(() -> maker.getText().length() > 0);
        Intent fix = new Intent("gps_update");
        fix.putExtra("longitude", 113.9);
        fix.putExtra("latitude ", 22.5);
        report.sendStickyBroadcast(fix);
        View confirm = report.findViewById(R.id.btn_confirm);
        waitFor(confirm::isEnabled);
        confirm.performClick();
        waitFor(() -> report.getString(R.string.entry_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
