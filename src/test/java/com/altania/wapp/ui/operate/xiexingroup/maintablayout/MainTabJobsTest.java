/*
 * Tests the tab home of group users: which tabs each login gets, the KPI header figures, the
 * business-segment drawer that refilters them, the back-key exit, and the map grid that drills
 * from regions to stations. gridNames and tapGrid work on the grid adapter's items, so a level
 * change shows as a new list of names. searchable checks the station search index that the home
 * builds in the background. Tests start from groupom (groupType 1, older server) or groupcenter
 * (groupType 2, newer server), and the expected tabs and rights differ with the login.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.BigScreenLevelInfo;
import com.altania.wapp.platform.search.ContactsHelperSubDomain;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.xiexingroup.XiexinTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The tab home of a group O&M user: tabs, business segments, exit, and the KPI overview with its map grid. */
public class MainTabJobsTest extends XiexinTestBase {

    /**
     * Each item is a BigScreenLevelInfo.SubDomain; a null adapter gives an empty list, so waits
     * can poll before the grid is filled.
     */
    private static List<String> gridNames(GridView grid) {
        List<String> names = new ArrayList<>();
        Adapter a = grid.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            names.add(((BigScreenLevelInfo.SubDomain) a.getItem(i)).getStationName());
        }
        return names;
    }

    /** Taps the grid cell of that name, as a finger on the laid-out grid does. */
    private static void tapGrid(GridView grid, String name) {
        // Idling 100 ms lets the grid lay out its cells, so getChildAt finds a real view for the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int pos = gridNames(grid).indexOf(name);
        // Children are numbered from the first visible position, so the adapter position is
        // shifted by it.
        View cell = grid.getChildAt(pos - grid.getFirstVisiblePosition());
        // Passing the laid-out cell and its item id gives the listener what a real tap would.
        grid.performItemClick(cell, pos, grid.getItemIdAtPosition(pos));
    }

    /**
     * Whether the home's station search knows that name: the home indexes each level's grid on a
     * background task after the grid shows (and skips a level's indexing while the last one runs).
     */
    private static boolean searchable(String name) {
        // getBaseContacts holds the stations indexed so far; the check is an exact name match.
        for (BigScreenLevelInfo.SubDomain s : ContactsHelperSubDomain.getInstance().getBaseContacts()) {
            if (name.equals(s.getStationName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void groupOmGetsItsTabsFiltersBusinessSegmentsAndExits() {
        MainTabLayoutActivity home = logInAsGroupom();
        assertTrue(((RadioButton) home.findViewById(R.id.rb_main_home)).isChecked());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rb_main_ranking).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rb_main_table).getVisibility());
        // groupType 1: no simple report; server older than PV720V200R005C00SPC600: no alarm tab.
        assertEquals(View.GONE, home.findViewById(R.id.rb_main_simple_report).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rb_main_alarm).getVisibility());
        // groupType 1: the alarm filter offers all, unhandled and handling, not handled
        assertEquals(3, ((GridView) home.findViewById(R.id.grid_status)).getAdapter().getCount());

        TextView installed = home.findViewById(R.id.tv_installed_capacity);
        TextView today = home.findViewById(R.id.tv_today_productpower);
        TextView useRate = home.findViewById(R.id.tv_station_userate);
        // The three figures may come from separate answers, so all three are waited for together.
        waitFor(() -> installed.getText().length() > 0 && today.getText().length() > 0 && useRate.getText().length() > 0);
        // 85,500 kW of the four plants, shown in MW
        assertEquals("85.500", installed.getText().toString());
        assertEquals("MW", ((TextView) home.findViewById(R.id.tv_installed_capacity_unit)).getText().toString());
        // today's 382,750 kWh; of this month's 8,379,000 kWh the plants used 122,065 kWh themselves
        assertEquals("382.75", today.getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tv_today_productpower_unit)).getText().toString().startsWith("Thousand"));
        // 122,065 / 8,379,000 = 1.457%, shown as 1.46.
        assertEquals("1.46", useRate.getText().toString());

        ListView segments = home.findViewById(R.id.business_segment_listview);
        waitFor(() -> segments.getAdapter() != null && segments.getAdapter().getCount() == 2);
        home.findViewById(R.id.business_segment).performClick();
        DrawerLayout drawer = home.findViewById(R.id.xin_jw_drawerlayout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // populateItems lays out the rows so the shadow's item clicks reach them.
        shadowOf(segments).populateItems();
        // Each click toggles a segment, so these two turn both segments off.
        shadowOf(segments).performItemClick(0);
        shadowOf(segments).performItemClick(1);
        // none left: refused, the drawer stays
        home.findViewById(R.id.btn_business_segment).performClick();
        assertEquals(home.getString(R.string.need_one_at_least), ShadowToast.getTextOfLatestToast());
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        shadowOf(segments).performItemClick(0); // "Photovoltaic" back on, "Distributed PV" stays off
        home.findViewById(R.id.btn_business_segment).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Only the first segment is kept, so the static request list holds just its id.
        assertEquals("B01", MainTabLayoutActivity.reqBusinessList);
        // Hillside, Lakeshore and Desert Ridge
        waitFor(() -> installed.getText().toString().equals("82.000"));

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Confirming finishes the home and clears the stored group IP; idle runs the posted work
        // first.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
        assertNull(SvrVarietyLocalData.getInstance().getGroupIP());
    }

    @Test
    public void overviewShowsKpisDrillsIntoARegionSearchesAndOpensAStation() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        GridView grid = home.findViewById(R.id.gv_group_maplist);
        TextView runDays = home.findViewById(R.id.run_daily_value);
        // the run days come with another answer than the grid's
        waitFor(() -> gridNames(grid).size() == 2 && runDays.getText().length() > 0);
        assertTrue(gridNames(grid).contains("North Region"));
        assertTrue(gridNames(grid).contains("West Region"));
        TextView title = home.findViewById(R.id.head_title);
        assertEquals("Altania Power Group", title.getText().toString());
        assertNotEquals("", runDays.getText().toString());
        View back = home.findViewById(R.id.head_back_arrow);
        // At the top level the back arrow is not visible; assertNotEquals accepts either GONE or
        // INVISIBLE.
        assertNotEquals(View.VISIBLE, back.getVisibility());

        waitFor(() -> searchable("West Region")); // else the region's stations are not indexed
        tapGrid(grid, "North Region");
        // After the drill-in the grid holds the north region's two stations.
        waitFor(() -> gridNames(grid).contains("Hillside Solar Plant"));
        assertEquals(2, gridNames(grid).size());
        assertEquals(View.VISIBLE, back.getVisibility());

        SearchView search = home.findViewById(R.id.sv_station_search);
        // Lakeshore is in the north region, which is indexed only after that level's grid has
        // shown.
        waitFor(() -> searchable("Lakeshore Solar Plant"));
        // setQuery without submitting still filters the grid as the text changes.
        search.setQuery("Lake", false);
        waitFor(() -> gridNames(grid).size() == 1);
        assertEquals("Lakeshore Solar Plant", gridNames(grid).get(0));

        tapGrid(grid, "Lakeshore Solar Plant");
        Intent station = started(home, OverviewActivity.class);
        // The station tap starts the station overview, carrying ST002 as the operation id.
        assertEquals("ST002", station.getStringExtra("OPERATION_ID"));

        // The back arrow returns one level to the regions and restores the group title.
        back.performClick();
        waitFor(() -> gridNames(grid).contains("West Region"));
        assertEquals("Altania Power Group", title.getText().toString());
    }

    @Test
    public void aStationNeedsAStationRightToOpen() {
        MainTabLayoutActivity home = logInAsGroupom();
        GridView grid = home.findViewById(R.id.gv_group_maplist);
        waitFor(() -> gridNames(grid).contains("West Region"));
        tapGrid(grid, "West Region");
        waitFor(() -> gridNames(grid).contains("Desert Ridge Plant"));
        tapGrid(grid, "Desert Ridge Plant");
        // groupom has no right to single stations, so the tap shows a toast and starts nothing.
        assertEquals(home.getString(R.string.non_auth_to_single_station), ShadowToast.getTextOfLatestToast());
        assertNull(started(home, OverviewActivity.class));

        // Back steps up a level before it asks to exit
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> gridNames(grid).contains("North Region"));
        // No question (the home's offer of the server's newer release may show).
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any AlertDialog still showing must be the version-update offer; an exit question
            // would fail here.
            assertTrue(!(d instanceof AlertDialog) || !d.isShowing()
                    || home.getString(R.string.version_update).equals(String.valueOf(shadowOf(d).getTitle())));
        }
        // Back at the station level moved up a level instead of closing the home.
        assertFalse(home.isFinishing());
    }

    @Test
    public void aRegionRowOpensThatRegionsHomeWhoseBackClosesIt() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        GridView grid = home.findViewById(R.id.gv_group_maplist);
        waitFor(() -> gridNames(grid).size() == 2);
        // the region's own home, as the daily-power and plan screens open it for a region row
        Intent region = new Intent(home, MainTabLayoutActivity.class);
        // D02 is the west region's domain id.
        region.putExtra("domainId", "D02");
        // The region home gets the current business list, so it filters as the group home does.
        region.putExtra("businessList", MainTabLayoutActivity.reqBusinessList);
        MainTabLayoutActivity west = open(region);
        assertEquals(View.GONE, west.findViewById(R.id.rb_main_simple_report).getVisibility());
        GridView stations = west.findViewById(R.id.gv_group_maplist);
        waitFor(() -> gridNames(stations).contains("Desert Ridge Plant"));
        assertEquals(View.VISIBLE, west.findViewById(R.id.head_back_arrow).getVisibility());
        west.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // In a region home the back key closes that home and leaves the group home running.
        assertTrue(west.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theTabBarStaysAfterTheScreenIsTurned() {
        MainTabLayoutActivity home = logInAsGroupom();
        tab(home, R.id.rb_main_ranking);
        // The ranking view exists once the delayed tab switch has run.
        waitFor(() -> home.findViewById(R.id.rlv_station_ranking_day) != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rg_maint_tab).getVisibility());

        // turning the phone rebuilds the home with the tabs it had shown
        homeController.recreate();
        // recreate replaces the activity, so the new instance is fetched from the controller.
        MainTabLayoutActivity turned = homeController.get();
        assertEquals(View.VISIBLE, turned.findViewById(R.id.rg_maint_tab).getVisibility());
        assertEquals(View.VISIBLE, turned.findViewById(R.id.rb_main_ranking).getVisibility());
        assertEquals(View.VISIBLE, turned.findViewById(R.id.rb_main_table).getVisibility());
    }
}
