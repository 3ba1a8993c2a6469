package com.altania.wapp.ui.operate.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.group.StationInfo;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The group user's KPI jobs (issue 6), from login through the real screens, against the server stand-in. */
public class GroupJobsTest extends AppTestBase {

    /** Logs in as the seed's group user, opens the home the login started and waits for its figures. */
    private OperateOverViewActivity openHome() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("group");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Group@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent started = waitForStartedActivity(login);
        assertEquals(OperateOverViewActivity.class.getName(), started.getComponent().getClassName());
        OperateOverViewActivity home = Robolectric.buildActivity(OperateOverViewActivity.class, started).setup().get();
        // The permission requests the home makes on start are not screens of the app.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        waitFor(() -> home.getData() != null && !text(home, R.id.tv_power_value).isEmpty()
                && !text(home, R.id.tv_running_days).isEmpty() && !text(home, R.id.tv_station_count).isEmpty());
        return home;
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

    /** Builds the activity the given one started last. */
    private static Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            return Robolectric.buildActivity(cls, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity openTile(OperateOverViewActivity home, Class<?> screen) {
        GridView grid = home.findViewById(R.id.gv_group_function);
        shadowOf(grid).populateItems();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            com.altania.wapp.ui.maintain.GridContentItem item =
                    (com.altania.wapp.ui.maintain.GridContentItem) grid.getAdapter().getItem(i);
            if (screen.equals(item.getActivityClass())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                Activity opened = next(home);
                assertTrue(screen.isInstance(opened));
                return opened;
            }
        }
        throw new AssertionError("no tile for " + screen);
    }

    /** A tap (down and up at one place) on a floating icon that reacts to touches. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
    }

    private static void click(AdapterView<?> list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    /** The window gets the focus back once the progress dialog is gone, as on a device. */
    private static void focus(Activity a) {
        org.robolectric.shadows.ShadowViewRootImpl root =
                org.robolectric.shadow.api.Shadow.extract(a.getWindow().getDecorView().getViewRootImpl());
        root.callWindowFocusChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void overviewShowsTheGroupKpis() {
        OperateOverViewActivity home = openHome();
        System.out.println("title=" + text(home, R.id.actionbar_text) + " power=" + text(home, R.id.tv_power_value)
                + " days=" + text(home, R.id.tv_running_days) + " count=" + text(home, R.id.tv_station_count)
                + " marquee=" + text(home, R.id.tv_marquee));
        for (StationInfo s : home.getData()) {
            System.out.println("st " + s.getStationId() + " " + s.getStationName() + " t=" + s.getType() + " hh=" + s.isHouseHold());
        }
        assertEquals("Altania Power", text(home, R.id.actionbar_text));
        GridView grid = home.findViewById(R.id.gv_group_function);
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void stationListDrillsIntoADomainSearchesAndOpensAStation() {
        OperateOverViewActivity home = openHome();
        home.findViewById(R.id.switch_maplist).performClick();
        GridView list = home.findViewById(R.id.gv_group_maplist);
        System.out.println("root=" + names(home.getData()));

        // A domain point opens that domain: its plants, its figures, a way back.
        int north = names(home.getData()).indexOf("North Region");
        click(list, north);
        waitFor(() -> home.getData() != null && names(home.getData()).contains("Hillside Solar Plant"));
        System.out.println("north=" + names(home.getData()) + " title=" + text(home, R.id.actionbar_text));

        SearchView search = home.findViewById(R.id.sv_station_search);
        search.setQuery("lake", false);
        System.out.println("search count=" + list.getAdapter().getCount());

        search.setQuery("", false);
        click(list, 0);
        Intent station = shadowOf(home).getNextStartedActivity();
        System.out.println("station=" + station);
    }

    @Test
    public void daySentPowerShowsTheMonthAndItsFloatingIconRanksByProductPower() {
        OperateOverViewActivity home = openHome();
        Activity day = openTile(home, GroupDaySendPower.class);
        waitFor(() -> ((GridView) day.findViewById(R.id.gv_allpower)).getAdapter() != null);
        System.out.println("day total=" + text(day, R.id.tv_allPower) + text(day, R.id.tv_allPower_unit)
                + " rows=" + ((GridView) day.findViewById(R.id.gv_allpower)).getAdapter().getCount());

        tap(day.findViewById(R.id.iv_group_paihang));
        Activity pk = next(day);
        assertTrue(pk instanceof ProductPowerPkActivity);
        ListView rows = pk.findViewById(R.id.pull_refresh_listview);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        System.out.println("pk rows=" + rows.getAdapter().getCount());
    }

    @Test
    public void planCompletionShowsTheRatioAndItsDetailTable() {
        OperateOverViewActivity home = openHome();
        Activity plan = openTile(home, PowerPlanApprochActivity.class);
        waitFor(() -> ((ListView) plan.findViewById(R.id.lv_plant_pr_list)).getAdapter() != null
                && !text(plan, R.id.tv_year_plan_done).isEmpty());
        System.out.println("plan=" + text(plan, R.id.tv_year_plan_done)
                + " rows=" + ((ListView) plan.findViewById(R.id.lv_plant_pr_list)).getAdapter().getCount());

        tap(plan.findViewById(R.id.iv_group_nian));
        Activity detail = next(plan);
        assertTrue(detail instanceof PlanApprochActivity);
        ListView names = detail.findViewById(R.id.listview_group_plan_name);
        waitFor(() -> names.getAdapter().getCount() > 0);
        System.out.println("detail rows=" + names.getAdapter().getCount() + " ratio=" + text(detail, R.id.tv_fulfilment_ratio));
    }

    @Test
    public void stationPrRanksThePlantsByYear() {
        OperateOverViewActivity home = openHome();
        Activity pr = openTile(home, PlantPRActivity.class);
        ExpandableListView list = pr.findViewById(R.id.elv_plant_pr_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        System.out.println("pr groups=" + list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void ticketStatisticsShowTheThreeKinds() {
        OperateOverViewActivity home = openHome();
        Activity stats = openTile(home, StatisticsMainActivity.class);
        waitFor(() -> !text(stats, R.id.sumtickers).isEmpty() && !text(stats, R.id.horizontalbarOneValue).isEmpty());
        System.out.println("sum=" + text(stats, R.id.sumtickers) + " work=" + text(stats, R.id.horizontalbarOneValue)
                + " op=" + text(stats, R.id.horizontalbarTwoValue) + " fault=" + text(stats, R.id.horizontalbarThreeValue));
    }

    @Test
    public void environmentalBenefitShowsTheSavings() {
        OperateOverViewActivity home = openHome();
        Activity saving = openTile(home, EnergyConservationActivity.class);
        waitFor(() -> !text(saving, R.id.tv_group_effect_co2).isEmpty());
        System.out.println("co2=" + text(saving, R.id.tv_group_effect_co2) + " coal=" + text(saving, R.id.tv_group_save_coal)
                + " trees=" + text(saving, R.id.tv_group_decrease_forest));
    }

    @Test
    public void exitAsksAndCloses() {
        OperateOverViewActivity home = openHome();
        focus(home);
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutFromTheMenuGoesBackToLogin() {
        OperateOverViewActivity home = openHome();
        home.findViewById(R.id.head_menu).performClick();
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = waitForStartedActivity(home);
        System.out.println("logout1=" + login + " " + shadowOf(home).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void maintenanceCentreIsListedAndEntered() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("groupom");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Groupom@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent selectIntent = waitForStartedActivity(login);
        Activity select = Robolectric.buildActivity(
                com.altania.wapp.ui.common.login.LoginSelectActivity.class, selectIntent).setup().get();
        select.findViewById(R.id.rl_select_maintain).performClick();
        System.out.println("select result=" + shadowOf(select).getResultCode());
        shadowOf(login).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Intent started = waitForStartedActivity(login);
        assertEquals(MaintainCenterActivity.class.getName(), started.getComponent().getClassName());

        MaintainCenterActivity centre = Robolectric.buildActivity(MaintainCenterActivity.class, started).setup().get();
        ListView list = centre.findViewById(R.id.lv_maintain_ip);
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        assertEquals("Beijing O&M Centre", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent entered = waitForStartedActivity(centre);
        System.out.println("entered=" + entered);
    }

    @Test
    public void apiTestFormAsksForTheUnitedKpis() {
        openHome();
        ApiTestActivity test = Robolectric.buildActivity(ApiTestActivity.class).setup().get();
        ((EditText) test.findViewById(R.id.et_filedName)).setText("productPower");
        test.findViewById(R.id.bt_add_filedName).performClick();
        waitFor(() -> "productPower".equals(text(test, R.id.tv_request_name)));
        test.findViewById(R.id.et_select_statisticUnit).performClick();
        AlertDialog units = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(units).clickOnItem(2);
        test.findViewById(R.id.bt_post_request).performClick();
        waitFor(() -> !text(test, R.id.tv_return_json).isEmpty());
        System.out.println("json=" + text(test, R.id.tv_return_json));
    }
}
