/*
 * Tests the home's other tabs and the screens around them: station ranking, the simple report and
 * its saved picture, the reports menu, the message box, the alarm list with its filter drawer, and
 * alarm push notifications. Tabs are switched with tab(). shown() finds the fragment now visible
 * in the content container, so tests can check which page a tap or a notification lands on.
 * Gallery is registered under the media store authority, so the picture-saving code writes its row
 * and file into lists the test reads. Each test picks the login, groupom or groupcenter, that has
 * the feature under test.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.xmpp.receive.NotificationReceiver;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.operate.xiexingroup.XiexinTestBase;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmDetailsActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmFragment;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmFragmentAdapter;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmMessageBoxActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.alarm.AlarmMessageInfo;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.table.ConnectedScheduleActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.table.CostInfoActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.table.MarketDealingActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.table.RestrictedReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The other tabs of the O&M home: ranking, simple report, reports menu, alarms, messages and push. */
public class TabJobsTest extends XiexinTestBase {

    /** The tab page on show. */
    private static Fragment shown(MainTabLayoutActivity home) {
        // The first visible fragment placed in the content container is taken as the shown tab
        // page; the result is null if there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Tab pages that are added to the container but not visible are passed over.
            if (f.getId() == R.id.fl_maintab_content && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void stationRankingShowsDayAndMonthTables() {
        MainTabLayoutActivity home = logInAsGroupom();
        tab(home, R.id.rb_main_ranking);
        // The ranking view inflates after the tab switch, so it may be absent at first; both
        // checks guard the cast.
        waitFor(() -> home.findViewById(R.id.rlv_station_ranking_day) != null
                && ((RecyclerView) home.findViewById(R.id.rlv_station_ranking_day)).getAdapter() != null);
        RecyclerView day = home.findViewById(R.id.rlv_station_ranking_day);
        // Four rows, one per station.
        assertEquals(4, day.getAdapter().getItemCount());
        // Desert Ridge today: 231,500 kWh, 4.63 h on its 50 MW, 34.6 MW output now
        assertEquals("231,500.00", rankingCell(day, "Desert Ridge Plant", R.id.tv_station_ranking_product_power));
        // 231,500 kWh / 50,000 kW = 4.63 h.
        assertEquals("4.63", rankingCell(day, "Desert Ridge Plant", R.id.tv_station_ranking_per_power_ratio));
        assertEquals("34.600", rankingCell(day, "Desert Ridge Plant", R.id.tv_station_ranking_timepvalue));

        ((RadioButton) home.findViewById(R.id.rb_station_ranking_month)).setChecked(true);
        waitFor(() -> home.findViewById(R.id.rlv_station_ranking_month) != null
                && ((RecyclerView) home.findViewById(R.id.rlv_station_ranking_month)).getAdapter() != null);
        RecyclerView month = home.findViewById(R.id.rlv_station_ranking_month);
        assertEquals(4, month.getAdapter().getItemCount());
        // this month: 5,120,000 kWh, 102.4 h
        assertEquals("5,120,000.00", rankingCell(month, "Desert Ridge Plant", R.id.tv_station_ranking_product_power));
        // 5,120,000 kWh / 50,000 kW = 102.4 h.
        assertEquals("102.40", rankingCell(month, "Desert Ridge Plant", R.id.tv_station_ranking_per_power_ratio));
    }

    /** A cell of the ranking table's row of that station, as the laid-out table shows it. */
    private static String rankingCell(RecyclerView table, String station, int id) {
        // A frame lets the RecyclerView bind its rows; only bound, laid-out rows are searched.
        frame();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            if (station.equals(((TextView) row.findViewById(R.id.tv_station_ranking_name)).getText().toString())) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        // A station without a laid-out row fails the test with the station's name.
        throw new AssertionError("no row " + station);
    }

    @Test
    public void simpleReportShowsCompanyProvincesAndAProvincesStations() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        // groupcenter (groupType 2) gets the simple report tab; groupom does not.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rb_main_simple_report).getVisibility());
        tab(home, R.id.rb_main_simple_report);
        waitFor(() -> home.findViewById(R.id.rv_simple_report) != null
                && ((RecyclerView) home.findViewById(R.id.rv_simple_report)).getAdapter() != null);
        RecyclerView rows = home.findViewById(R.id.rv_simple_report);
        // Four province rows at the company level.
        assertEquals(4, rows.getAdapter().getItemCount());
        View company = home.findViewById(R.id.ll_simple_report_company);
        assertEquals("控股公司", ((TextView) company.findViewById(R.id.tv_simple_report_left_title)).getText().toString());
        // 85.5 MW; today's 382,750 kWh are 4.48 equivalent hours
        assertEquals("85.50", ((TextView) company.findViewById(R.id.tv_content_1)).getText().toString());
        // 382,750 kWh / 85,500 kW = 4.477 h, shown as 4.48.
        assertEquals("4.48", ((TextView) company.findViewById(R.id.tv_content_4)).getText().toString());
        View back = home.findViewById(R.id.iv_back);
        // There is no back arrow at the company level.
        assertEquals(View.GONE, back.getVisibility());
        // The tab asks for the report twice on its first show (its view, then the tab tap), and the
        // report draws any answer for the province chosen at that moment: the second answer is let in
        // before a province is picked.
        waitFor(AppTestBase::callsAnswered);

        // Idling lays out the rows, so a holder exists for position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder beijing = rows.findViewHolderForAdapterPosition(0);
        // The province name is read from the row, and after the tap the title must match it.
        String province = ((TextView) beijing.itemView.findViewById(R.id.tv_simple_report_left_title)).getText().toString();
        beijing.itemView.performClick();
        waitFor(() -> back.getVisibility() == View.VISIBLE);
        assertEquals(province, ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        // The province level shows a single row.
        assertEquals(1, rows.getAdapter().getItemCount());

        back.performClick();
        waitFor(() -> back.getVisibility() == View.GONE);
        // Back returns to the four provinces.
        assertEquals(4, rows.getAdapter().getItemCount());

        // the menu offers to save a picture of the report; the header icons are left out of it
        View menu = home.findViewById(R.id.iv_menu);
        menu.performClick();
        android.app.Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        // The menu icon is hidden while the dialog is open so it stays out of the picture, and it
        // shows again once the dialog closes.
        assertEquals(View.INVISIBLE, menu.getVisibility());
        save.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertTrue(!save.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_menu).getVisibility());
    }

    /** The device's media store as the gallery sees it: one picture per insert, kept in a file. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Each insert stores a copy of its values here; a row's index plus 1 is its id in the
         * returned uri.
         */
        final java.util.List<android.content.ContentValues> rows = new java.util.ArrayList<>();
        /**
         * One temp file per openFile call, in call order, so files.get(0) holds the first picture
         * written.
         */
        final java.util.List<java.io.File> files = new java.util.ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            rows.add(new android.content.ContentValues(values));
            // Ids start at 1: the first insert returns its uri with /1 appended.
            return android.content.ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            // The id is turned back into a list index by subtracting 1, so an update after the
            // first insert changes rows.get(0); an id outside the list throws.
            rows.get((int) android.content.ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            try {
                // deleteOnExit removes the file when the JVM ends.
                java.io.File f = java.io.File.createTempFile("gallery", ".jpg");
                f.deleteOnExit();
                files.add(f);
                return android.os.ParcelFileDescriptor.open(f, android.os.ParcelFileDescriptor.parseMode(mode));
            } catch (java.io.IOException e) {
                // openFile may throw only FileNotFoundException, so an IOException is wrapped in
                // one.
                throw new java.io.FileNotFoundException(e.toString());
            }
        }
        @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
        /**
         * Returns null, so nothing is read back through this provider.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri uri) { return null; }
    }

    @Test
    public void simpleReportPictureIsSavedToTheGallery() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        tab(home, R.id.rb_main_simple_report);
        waitFor(() -> home.findViewById(R.id.rv_simple_report) != null
                && ((RecyclerView) home.findViewById(R.id.rv_simple_report)).getAdapter() != null);
        frame();
        // setupContentProvider registers Gallery under MediaStore.AUTHORITY, so the app's media
        // store calls reach it.
        Gallery gallery = org.robolectric.Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);

        // without the storage permission it is asked for and nothing is saved
        home.findViewById(R.id.iv_menu).performClick();
        android.app.Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.tv_save_picture).performClick();
        idle();
        assertTrue(!save.isShowing());
        // A permission request was made for the save.
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        // Nothing reached the gallery.
        assertTrue(gallery.rows.isEmpty());

        // The second save goes through only because this set holds the permission the first save
        // asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                com.altania.wapp.platform.util.permissions.PermissionUtils.cameraPermissions);
        home.findViewById(R.id.iv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_picture).performClick();
        // The save ends with a success toast, so the wait is on that text.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, gallery.rows.size());
        assertEquals("image/jpeg", gallery.rows.get(0).getAsString(android.provider.MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(gallery.rows.get(0).getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME).startsWith("simple_report_"));
        // IS_PENDING 0 shows the row was updated after the file was written, following insert,
        // write and then update.
        assertEquals(Integer.valueOf(0), gallery.rows.get(0).getAsInteger(android.provider.MediaStore.MediaColumns.IS_PENDING));
        // The picture bytes reached the file.
        assertTrue(gallery.files.get(0).length() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_menu).getVisibility());
    }

    @Test
    public void reportsMenuOffersTheReportsTheUserMayOpen() {
        MainTabLayoutActivity om = logInAsGroupom();
        tab(om, R.id.rb_main_table);
        assertEquals(View.VISIBLE, om.findViewById(R.id.ll_cost_info).getVisibility());
        // not a 730 node: the other reports stay hidden
        assertEquals(View.GONE, om.findViewById(R.id.ll_connected_schedule).getVisibility());
        assertEquals(View.GONE, om.findViewById(R.id.ll_restricted_report).getVisibility());
        assertEquals(View.GONE, om.findViewById(R.id.ll_market_dealing).getVisibility());

        // A second login in the same test gives a new home activity.
        MainTabLayoutActivity center = logInAsGroupcenter();
        tab(center, R.id.rb_main_table);
        int[] entries = {R.id.ll_cost_info, R.id.ll_connected_schedule, R.id.ll_restricted_report, R.id.ll_market_dealing};
        Class<?>[] screens = {CostInfoActivity.class, ConnectedScheduleActivity.class, RestrictedReportActivity.class,
                MarketDealingActivity.class};
        // Entries and screens are paired by index; each entry must be visible and start its
        // matching screen.
        for (int i = 0; i < entries.length; i++) {
            assertEquals(View.VISIBLE, center.findViewById(entries[i]).getVisibility());
            center.findViewById(entries[i]).performClick();
            assertNotNull(started(center, screens[i]));
        }
    }

    @Test
    public void messageBoxListsMarksReadAndLeadsToTheAlarms() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        View box = home.findViewById(R.id.head_message_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        // The message box is built from the Intent the header icon started.
        AlarmMessageBoxActivity messages = open(started(home, AlarmMessageBoxActivity.class));
        ListView list = messages.findViewById(R.id.pull_to_refresh_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // 0 marks an unread message.
        assertEquals(0, ((NewMessageBoxBean.NewMessageInfo) list.getAdapter().getItem(0)).getIsRead());

        messages.findViewById(R.id.tv_allRead).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming mark-all-read reloads the list, and both rows must come back with isRead 1.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2
                && ((NewMessageBoxBean.NewMessageInfo) list.getAdapter().getItem(0)).getIsRead() == 1
                && ((NewMessageBoxBean.NewMessageInfo) list.getAdapter().getItem(1)).getIsRead() == 1);

        // Tapping a message closes the box and moves the home to the alarm tab; the 60 ms idle
        // covers the home's 50 ms delayed tab switch.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(messages.isFinishing());
        assertTrue(((RadioButton) home.findViewById(R.id.rb_main_alarm)).isChecked());
        assertTrue(shown(home) instanceof AlarmFragment);
    }

    @Test
    public void alarmListIsFilteredSortedAndOpensADetail() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        tab(home, R.id.rb_main_alarm);
        ListView alarms = home.findViewById(R.id.alarmlist);
        // Ten alarms are expected on the first load.
        waitFor(() -> alarms.getAdapter().getCount() == 10);
        // newest first
        assertEquals("Communication interrupted", alarmAt(alarms, 0).getAlarmName());

        // The station-name header re-sorts the list.
        home.findViewById(R.id.rl_station_name).performClick();
        // the rows in station-name order (the newest-first rows already have the first name before the last)
        waitFor(() -> {
            // Each adjacent pair must be in non-decreasing name order.
            for (int i = 0; i < 9; i++) {
                if (alarmAt(alarms, i).getsName().compareTo(alarmAt(alarms, i + 1).getsName()) > 0) {
                    return false;
                }
            }
            return alarmAt(alarms, 0).getsName().compareTo(alarmAt(alarms, 9).getsName()) < 0;
        });

        // head_menu in the shown page opens the filter drawer, and settle runs its slide.
        shown(home).getView().findViewById(R.id.head_menu).performClick();
        settle(home.findViewById(R.id.xin_jw_drawerlayout));
        ((TextView) home.findViewById(R.id.alarm_name)).setText("Grid");
        // Confirming applies the typed alarm name, which only one alarm matches.
        home.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> alarms.getAdapter().getCount() == 1);
        AlarmMessageInfo grid = alarmAt(alarms, 0);
        assertEquals("Grid overvoltage", grid.getAlarmName());

        // populateItems lays out the rows so the item click reaches a row.
        shadowOf(alarms).populateItems();
        shadowOf(alarms).performItemClick(0);
        // The detail screen is built from the Intent the row tap started, so its extras carry the
        // alarm.
        Intent detail = started(home, AlarmDetailsActivity.class);
        AlarmDetailsActivity details = open(detail);
        assertEquals("Hillside Solar Plant", ((TextView) details.findViewById(R.id.station_name)).getText().toString());
        assertEquals("Grid overvoltage", ((TextView) details.findViewById(R.id.alarm_name)).getText().toString());
        assertEquals("未处理", ((TextView) details.findViewById(R.id.alarm_status)).getText().toString());
    }

    private static AlarmMessageInfo alarmAt(ListView list, int i) {
        // Reads the adapter's backing list instead of getItem, so the rows come out typed as
        // AlarmMessageInfo.
        return ((AlarmFragmentAdapter) list.getAdapter()).getList().get(i);
    }

    /** The notification a pushed alarm posts, as the push service's receiver makes it. */
    private static Notification pushAlarm(String text) {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver acts on this action and msgType 1 as an alarm push.
        Intent push = new Intent("org.androidpn.client.SHOW_NOTIFICATION_XIEXIN");
        push.putExtra("msg", text);
        push.putExtra("msgType", 1);
        // The receiver is called directly rather than through a broadcast, so it runs at once.
        new NotificationReceiver().onReceive(app, push);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(nm).getAllNotifications();
        // The last posted notification is the one this push made.
        return all.get(all.size() - 1);
    }

    @Test
    public void tappingAnAlarmNotificationOpensTheAlarmTab() throws Exception {
        MainTabLayoutActivity home = logInAsGroupcenter();
        Notification n = pushAlarm("Alarm: Grid overvoltage at INV 1-1-2");
        // Sending the content PendingIntent does what tapping the notification does; idle runs
        // what it starts.
        n.contentIntent.send();
        idle();
        Intent opened = started(MainTabLayoutActivity.class);
        // KEY_ALARM_FLAG tells the home to open on the alarm tab.
        assertTrue(opened.getBooleanExtra(MainTabLayoutActivity.KEY_ALARM_FLAG, false));
        MainTabLayoutActivity alarms = open(opened);
        assertTrue(((RadioButton) alarms.findViewById(R.id.rb_main_alarm)).isChecked());
        assertTrue(shown(alarms) instanceof AlarmFragment);
    }

    @Test
    public void alarmNotificationIsRefusedOnMaintainPagesAndWithoutTheAlarmList() throws Exception {
        logInAsGroupom();
        // Marks the current page as a station maintenance page.
        LocalData.getInstance().setCurrentPosition("isMaintain");
        pushAlarm("Alarm").contentIntent.send();
        idle();
        // A toast refuses the jump and no home is started.
        assertEquals("当前为电站运维页面，无法跳转经营页面", ShadowToast.getTextOfLatestToast());
        assertNull(started(MainTabLayoutActivity.class));

        // an older server has no alarm tab: the home opens on its first tab
        LocalData.getInstance().setCurrentPosition("isXiexin");
        pushAlarm("Alarm").contentIntent.send();
        idle();
        MainTabLayoutActivity home = open(started(MainTabLayoutActivity.class));
        assertTrue(((RadioButton) home.findViewById(R.id.rb_main_home)).isChecked());
        // groupom's older server has no alarm tab, so the home falls back to its home page.
        assertTrue(shown(home) instanceof OperateOverViewFragmentNew);
    }

    @Test
    public void alarmsAreFilteredByStateWhichOffersHandledToGroupType2() {
        MainTabLayoutActivity home = logInAsGroupcenter();
        tab(home, R.id.rb_main_alarm);
        ListView alarms = home.findViewById(R.id.alarmlist);
        waitFor(() -> alarms.getAdapter().getCount() == 10);
        shown(home).getView().findViewById(R.id.head_menu).performClick();
        android.support.v4.widget.DrawerLayout drawer = home.findViewById(R.id.xin_jw_drawerlayout);
        settle(drawer);
        // The filter drawer opens from the right.
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.RIGHT));
        // leaving the filter without confirming drops what was typed
        ((TextView) home.findViewById(R.id.alarm_name)).setText("Fan");
        // Back closes the drawer and clears the typed name.
        home.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        settle(drawer);
        assertTrue(!drawer.isDrawerOpen(android.view.Gravity.RIGHT));
        assertEquals("", ((TextView) home.findViewById(R.id.alarm_name)).getText().toString());

        shown(home).getView().findViewById(R.id.head_menu).performClick();
        settle(drawer);
        android.widget.GridView states = home.findViewById(R.id.grid_status);
        // groupType 2 gets a fourth state, handled, where groupType 1 got three.
        assertEquals(4, states.getAdapter().getCount());
        // A frame lays out the grid cells so getChildAt finds them.
        frame();
        for (int i = 0; i < states.getChildCount(); i++) {
            View cell = states.getChildAt(i);
            // The handled cell is found by its label, since its position is not assumed.
            if ("已处理".equals(((TextView) cell.findViewById(R.id.status_name)).getText().toString())) {
                cell.performClick();
            }
        }
        home.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> alarms.getAdapter().getCount() == 1);
        // Only one alarm is in the handled state.
        assertEquals("String reverse connection", alarmAt(alarms, 0).getAlarmName());
    }
}
