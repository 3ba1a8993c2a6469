package com.altania.wapp.ui.maintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;
import com.altania.wapp.ui.maintain.defects.DefectsHomePagerActivity;
import com.altania.wapp.ui.maintain.plant.MonitorActivity;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The maintenance jobs (issue 10), from the login through the real screens, against the server stand-in. */
public class MaintainJobsTest extends AppTestBase {

    private Intent logIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStartedActivity(login);
    }

    /** The text of a view in row `position` of the list, as the adapter binds it. */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rowOf(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(rowText(list, i, id))) {
                return i;
            }
        }
        return -1;
    }

    /** A finger drags the frame down by dy pixels and lets go. */
    private static void pullDown(View frame, float dy) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100 + dy * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
    }

    @Test
    public void stationListShowsAlarmCountsSearchesRefreshesAndOpensAStation() {
        Intent home = logIn("maint", "Maint@2024");
        assertEquals(MiantainStationList.class.getName(), home.getComponent().getClassName());
        MiantainStationList list = Robolectric.buildActivity(MiantainStationList.class, home).setup().get();
        ListView stations = list.findViewById(R.id.station_list);
        waitFor(() -> stations.getAdapter().getCount() == 3);
        int hillside = rowOf(stations, R.id.station_name, "Hillside Solar Plant");
        waitFor(() -> "2".equals(rowText(stations, hillside, R.id.tv_device_alarm_num))
                && "1".equals(rowText(stations, hillside, R.id.tv_limit_alarm_num))
                && "1".equals(rowText(stations, hillside, R.id.tv_inefficient_alarm_num)));

        PtrFrameLayout ptr = list.findViewById(R.id.ptr_frame);
        pullDown(ptr, 800);
        assertTrue(ptr.isRefreshing());
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(3, stations.getAdapter().getCount());

        SearchView search = list.findViewById(R.id.sv_station_search);
        search.setQuery("Lake", false);
        assertEquals(1, stations.getAdapter().getCount());
        assertEquals("Lakeshore Solar Plant", rowText(stations, 0, R.id.station_name));

        shadowOf(stations).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SwitchOverActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ST002", LocalData.getInstance().getStationId());
    }

    /** maint1 (one station) lands on SwitchOverActivity, whose second page is the maintenance hub. */
    private PowerMaintainOverViewFragment openHub(Intent switchOver) {
        assertEquals(SwitchOverActivity.class.getName(), switchOver.getComponent().getClassName());
        SwitchOverActivity activity = Robolectric.buildActivity(SwitchOverActivity.class, switchOver).setup().get();
        assertEquals(1, activity.jazzyViewPager.getCurrentItem());
        PowerMaintainOverViewFragment hub = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PowerMaintainOverViewFragment) {
                hub = (PowerMaintainOverViewFragment) f;
            }
        }
        return hub;
    }

    private static int cellOf(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((GridContentItem) grid.getAdapter().getItem(i)).getItemName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void hubTilesOpenTheMaintenanceScreens() {
        PowerMaintainOverViewFragment hub = openHub(logIn("maint1", "Maint1@2024"));
        SwitchOverActivity activity = (SwitchOverActivity) hub.getActivity();
        View page = hub.getView();
        TextView deviceTotal = page.findViewById(R.id.tv_device_alarm_total_num);
        waitFor(() -> "1".equals(deviceTotal.getText().toString()));

        page.findViewById(R.id.device_alarm_container).performClick();
        Intent alarms = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmmgrListActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(1, alarms.getIntExtra("alarmType", 0));
        assertEquals("ST003", alarms.getStringExtra("stationId"));

        page.findViewById(R.id.llyt_current_power).performClick();
        Intent power = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealTimePowerActivity.class.getName(), power.getComponent().getClassName());
        assertTrue(power.getBooleanExtra("isPower", false));

        page.findViewById(R.id.head_message_box).performClick();
        assertEquals(NewMessageBoxActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        GridView grid = page.findViewById(R.id.gv_maintenance_item);
        int station = cellOf(grid, activity.getString(R.string.station_mgr));
        waitFor(() -> ((GridContentItem) grid.getAdapter().getItem(station)).getActivityClass() != null);
        grid.performItemClick(null, station, station);
        assertEquals(MonitorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        int defects = cellOf(grid, activity.getString(R.string.defect_management));
        grid.performItemClick(null, defects, defects);
        Intent x = waitForStartedActivity(activity);
        System.out.println("DEBUG1 " + x + " " + x.getExtras());
        x = waitForStartedActivity(activity);
        System.out.println("DEBUG2 " + x);
    }
}
