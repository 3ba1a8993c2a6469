/*
 * Logs in as the group-centre account, walks its station map grid from a region into a station,
 * and checks the OverviewActivity this opens. position finds a station name in the grid's adapter,
 * and tap clicks the matching visible child, so the test picks items by name rather than by a
 * fixed index. The overview is then checked for the station's year, plan and carbon figures and
 * for the report rows the account's rights make visible.
 */
package com.altania.wapp.ui.operate.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The older station overview, reached from the group O&M centre's station map list. */
public class OverviewJobsTest extends AppTestBase {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the adapter index of the first item with that station name. It returns -1 while the
     * grid has no adapter or no such item, which lets it serve as a waitFor condition.
     */
    private static int position(GridView grid, String name) {
        Adapter a = grid.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (name.equals(((BigScreenLevelInfo.SubDomain) a.getItem(i)).getStationName())) {
                return i;
            }
        }
        return -1;
    }

    private static void tap(GridView grid, String name) {
        // Lets a frame pass so the grid has children for its visible items before one is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int pos = position(grid, name);
        // getChildAt counts from the first visible item, so the adapter position is shifted by
        // getFirstVisiblePosition. The id passed is the adapter's own id for that position.
        grid.performItemClick(grid.getChildAt(pos - grid.getFirstVisiblePosition()), pos, grid.getItemIdAtPosition(pos));
    }

    @Test
    public void groupCentreStationOpensTheOlderOverviewWithTheRowsItsRightsAllow() {
        // The same login steps the other job tests wrap in logIn, done inline here.
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("groupcenter");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Groupcenter@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent homeIntent = waitForStartedActivity(login);
        MainTabLayoutActivity home = Robolectric.buildActivity(MainTabLayoutActivity.class, homeIntent).setup().get();
        GridView grid = home.findViewById(R.id.gv_group_maplist);
        waitFor(() -> position(grid, "North Region") >= 0);
        tap(grid, "North Region");
        // After the region is tapped, the station is looked for in the same grid.
        waitFor(() -> position(grid, "Lakeshore Solar Plant") >= 0);
        tap(grid, "Lakeshore Solar Plant");
        Intent started = null;
        // Several intents may be queued. The loop drains them all, skips intents with no component
        // and keeps the last OverviewActivity one.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(OverviewActivity.class.getName())) {
                started = i;
            }
        }
        assertEquals(OverviewActivity.class.getName(), started.getComponent().getClassName());

        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, started).setup().get();
        // The decor view holds the whole window, so each id is found whichever layout or fragment
        // carries it.
        View root = overview.getWindow().getDecorView();
        waitFor(() -> "Lakeshore Solar Plant".equals(text(root, R.id.overview_plant_name))
                && "1,102,000".equals(text(root, R.id.tv_year_total_power)));
        assertEquals("8,650,000", text(root, R.id.thisyear_net_ele_quan));
        assertEquals("15,600,000", text(root, R.id.plant_ele_quan));
        // 8,650,000 / 15,600,000 = 0.5545 shows as 55%, and 8,624.05 is 8,650 × 0.997.
        assertEquals("55%", text(root, R.id.textProgress));
        assertEquals("8,624.05", text(root, R.id.Carbon_emissions_reduction));
        // Today's figure is awaited on its own, after the year figures are already in.
        waitFor(() -> "51,230".equals(text(root, R.id.tv_day_total_power)));
        // groupcenter holds the day report, plan and environment rights only.
        assertEquals(View.VISIBLE, root.findViewById(R.id.plant_run_daily_list).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.plant_yearelerate_list).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.plant_envir_kpi_list).getVisibility());
        // The two rows the account lacks rights for are only required not to be VISIBLE, so GONE
        // and INVISIBLE both pass.
        assertNotEquals(View.VISIBLE, root.findViewById(R.id.plant_thisyear_gain_list).getVisibility());
        assertNotEquals(View.VISIBLE, root.findViewById(R.id.plant_ele_statistics_list).getVisibility());

        // The day-report row starts the daily report with the station's id, ST002.
        root.findViewById(R.id.plant_run_daily_list).performClick();
        Intent daily = shadowOf(overview).getNextStartedActivity();
        assertEquals(StationRunDailyActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("ST002", daily.getStringExtra("OPERATION_ID"));
    }
}
