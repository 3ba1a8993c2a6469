package com.altania.wapp.ui.maintain.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.business.patrol.database.PatrolDatabaseImpl;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.scaninfo.ScanInfoActivity;
import com.altania.wapp.ui.maintain.scaninfo.ScanKitActivity;
import com.altania.wapp.ui.maintain.scaninfo.ScanPatrolDetailActivity;
import com.altania.wapp.ui.maintain.scaninfo.bean.ScanPatrolBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.maintain.newPatrol.PatrolPlantListFragment;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** The patrol jobs, from the login through the real screens. */
public class PatrolJobsTest extends AppTestBase {

    /** maint1 logs in and lands on the hub; the patrol tile's Intent opens the patrol home. */
    private PatrolObjViewActivity openPatrolHome() {
        // The phone's shared storage is mounted: the patrol pictures and their zip live there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("maint1");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Maint1@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = nextScreen(login);
        SwitchOverActivity activity = Robolectric.buildActivity(SwitchOverActivity.class, home).setup().get();
        PowerMaintainOverViewFragment hub = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PowerMaintainOverViewFragment) {
                hub = (PowerMaintainOverViewFragment) f;
            }
        }
        // The patrol tile needs a registered licence (app/getLicenseRight), which the server
        // refuses: the tile is not offered, so the test opens the screen with the tile's Intent.
        GridView grid = hub.getView().findViewById(R.id.gv_maintenance_item);
        assertEquals(-1, hubCellOf(grid, activity.getString(R.string.patrol_mgr)));
        // The user waits till the hub's asset cell opens (on a first login, the assets' download and
        // save, with its "Updated." toast).
        int assets = hubCellOf(grid, activity.getString(R.string.assets_mgr));
        waitFor(() -> ((GridContentItem) grid.getAdapter().getItem(assets)).getActivityClass() != null);
        return Robolectric.buildActivity(PatrolObjViewActivity.class,
                new Intent(activity, PatrolObjViewActivity.class)).setup().get();
    }

    private static GoogleMapFragment googleMap(PatrolObjViewActivity patrol) {
        for (Fragment f : patrol.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoogleMapFragment) {
                return (GoogleMapFragment) f;
            }
        }
        throw new AssertionError("no google map");
    }

    /** A finger taps the map at a position. */
    private static void tap(GoogleMapFragment fragment, LatLng at) {
        GoogleMap map = fragment.mGoogleMap;
        Point p = map.getProjection().toScreenLocation(at);
        View surface = fragment.getChildFragmentManager().getFragments().get(0).getView();
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger taps the station's marker: its info window shows, with the station's whole name. */
    private static Dialog stationWindow(PatrolObjViewActivity patrol, PatrolObj station) {
        tap(googleMap(patrol), new LatLng(station.getLatitude(), station.getLongitude()));
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        assertEquals(station.getAnnexObjName(),
                ((TextView) window.findViewById(R.id.tv_obj_name)).getText().toString().replace("\n", ""));
        return window;
    }

    private static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loading ends with the progress dialog closed and, without a task, the "no site" prompt on the map. */
    private static void waitForLoad(PatrolObjViewActivity patrol) {
        waitFor(() -> patrol.mAllPatrolObjs != null && (patrol.isWindowShow || patrol.mTaskId != null)
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks ST003 on the map and creates a task over it; gives the task's list. */
    private static ListView createTask(PatrolObjViewActivity patrol) {
        GoogleMapFragment map = googleMap(patrol);
        waitForLoad(patrol);
        // No task yet: the "no site" prompt sits at the map's centre; tapping it starts a selection.
        tap(map, map.mGoogleMap.getCameraPosition().target);
        assertEquals(View.VISIBLE, patrol.findViewById(R.id.rl_confirm).getVisibility());
        assertEquals(1, map.markerInfoList.size());
        PatrolObj station = map.markerInfoList.get(0).getPatrolObj();
        assertEquals("ST003", station.getsId());

        // Confirming with nothing checked only asks for stations.
        patrol.findViewById(R.id.btn_confirm).performClick();
        assertEquals(patrol.getString(R.string.please_select_stations), ShadowToast.getTextOfLatestToast());

        tap(map, new LatLng(station.getLatitude(), station.getLongitude()));
        assertTrue(patrol.mCheckedObj.containsKey(station.getAnnexObjId()));
        patrol.findViewById(R.id.btn_confirm).performClick();
        ListView tasks = patrol.findViewById(R.id.lv_obj_list);
        waitFor(() -> patrol.mTaskId != null && tasks.isShown() && tasks.getAdapter().getCount() == 1);
        return tasks;
    }

    /** The next screen the activity starts (permission requests skipped). */
    private static Intent nextScreen(Activity activity) {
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

    /** The task row's start button opens the station's patrol page. */
    private static PatrolStationGis startStation(PatrolObjViewActivity patrol, ListView tasks) {
        View row = tasks.getAdapter().getView(0, null, tasks);
        row.findViewById(R.id.tv_start_patrol).performClick();
        Intent open = nextScreen(patrol);
        assertEquals(PatrolStationGis.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(PatrolStationGis.class, open).setup().get();
    }

    @Test
    public void aTaskIsCreatedOnTheMapPatrolledAndFinished() {
        PatrolObjViewActivity patrol = openPatrolHome();
        ListView tasks = createTask(patrol);

        // A task whose station is not patrolled yet cannot be finished.
        patrol.findViewById(R.id.btn_com_task).performClick();
        confirmDialog();
        assertEquals(patrol.getString(R.string.no_patrol_completed), ShadowToast.getTextOfLatestToast());

        // The task's station on the map: its info window shows the name and starts the patrol.
        PatrolObj station = googleMap(patrol).markerInfoList.get(0).getPatrolObj();
        stationWindow(patrol, station).findViewById(R.id.tv_start).performClick();
        assertEquals(PatrolStationGis.class.getName(), nextScreen(patrol).getComponent().getClassName());

        // The station's check items are filled in and the report goes up.
        PatrolStationGis gis = startStation(patrol, tasks);
        ViewGroup items = gis.findViewById(R.id.llyt_item);
        waitFor(() -> items.getChildCount() == 4);
        // The photo cell opens the camera on a picture file of the patrol.
        aCameraGranted();
        GridView pics = gis.findViewById(R.id.gv_patrol);
        shadowOf(pics).populateItems();
        pics.performItemClick(null, 0, 0);
        cameraGetsAContentUri(shadowOf(gis).getNextStartedActivityForResult().intent);
        ViewGroup second = (ViewGroup) ((ViewGroup) items.getChildAt(1)).getChildAt(1);
        second.getChildAt(1).performClick();
        ((EditText) gis.findViewById(R.id.gis_remark)).setText("Cable tray cover loose");
        gis.findViewById(R.id.tv_finish).performClick();
        confirmDialog();
        waitFor(gis::isFinishing);
        assertEquals(gis.getString(R.string.patrol_report_success), ShadowToast.getTextOfLatestToast());

        // Opened again, the home shows the station done; its report comes back from the server.
        PatrolObjViewActivity again = Robolectric.buildActivity(PatrolObjViewActivity.class,
                new Intent(patrol, PatrolObjViewActivity.class)).setup().get();
        ListView done = again.findViewById(R.id.lv_obj_list);
        waitFor(() -> done.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, done.getAdapter().getView(0, null, done).findViewById(R.id.tv_check_report).getVisibility());
        done.getAdapter().getView(0, null, done).findViewById(R.id.tv_check_report).performClick();
        PatrolStationGis report = Robolectric.buildActivity(PatrolStationGis.class, nextScreen(again))
                .setup().get();
        ViewGroup reported = report.findViewById(R.id.llyt_item);
        waitFor(() -> reported.getChildCount() == 4);
        assertEquals(1, ((GisView) reported.getChildAt(1)).getItem().getAnnexItemResult());
        assertEquals(0, ((GisView) reported.getChildAt(0)).getItem().getAnnexItemResult());

        again.findViewById(R.id.btn_com_task).performClick();
        confirmDialog();
        waitFor(() -> again.mTaskId == null);
    }

    @Test
    public void aStationTappedInAllStationsShowsItsNameAndOpensItsAlarms() {
        PatrolObjViewActivity patrol = openPatrolHome();
        waitForLoad(patrol);
        patrol.findViewById(R.id.tv_all_station).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PatrolObj station = patrol.mAllPatrolObjs.get(0);

        // The station's info window shows its whole name and opens the alarms of that station.
        Dialog window = stationWindow(patrol, station);
        TextView name = window.findViewById(R.id.tv_obj_name);
        assertTrue(name.getHeight() >= name.getLayout().getHeight());
        window.findViewById(R.id.tv_alarm).performClick();
        Intent alarms = nextScreen(patrol);
        assertEquals(PatrolAlarmListActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(station.getsId(), alarms.getStringExtra("patrolStationId"));
    }

    /**
     * A Chinese phone shows the AMap and never attaches the Google map; "All stations"
     * keeps the screen up, and switched to the Google map a station's window opens as in English.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void allStationsOnAChinesePhoneKeepsTheScreenAndTheGoogleMapStillOpensAStation() {
        PatrolObjViewActivity patrol = openPatrolHome();
        // The AMap draws nothing here, so it never reports loaded: the user waits for the list only.
        waitFor(() -> patrol.mAllPatrolObjs != null && !ShadowDialog.getLatestDialog().isShowing());
        patrol.findViewById(R.id.tv_all_station).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(patrol.isFinishing());

        // Switched to the Google map, a station's window opens as on an English phone.
        patrol.findViewById(R.id.iv_change_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PatrolObj station = patrol.mAllPatrolObjs.get(0);
        stationWindow(patrol, station);
    }

    /** The phone has a camera app, and the app may use the camera and storage. */
    private static void aCameraGranted() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.cameraPermissions);
    }

    /** The camera is handed the picture file as a content URI of the app's file provider. */
    private static void cameraGetsAContentUri(Intent camera) {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals("com.altania.wapp.fileprovider", out.getAuthority());
    }

    @Test
    public void aSavedDraftReopensWithItsCheckItems() {
        PatrolObjViewActivity patrol = openPatrolHome();
        PatrolStationGis gis = startStation(patrol, createTask(patrol));
        ViewGroup items = gis.findViewById(R.id.llyt_item);
        waitFor(() -> items.getChildCount() == 4);
        ((ViewGroup) ((ViewGroup) items.getChildAt(1)).getChildAt(1)).getChildAt(1).performClick();
        gis.findViewById(R.id.tv_save).performClick();
        assertTrue(gis.isFinishing());

        // Opened again, the station's draft holds the items as they were saved.
        PatrolObjViewActivity again = Robolectric.buildActivity(PatrolObjViewActivity.class,
                new Intent(patrol, PatrolObjViewActivity.class)).setup().get();
        ListView tasks = again.findViewById(R.id.lv_obj_list);
        waitFor(() -> tasks.getAdapter().getCount() == 1);
        PatrolStationGis draft = startStation(again, tasks);
        ViewGroup kept = draft.findViewById(R.id.llyt_item);
        waitFor(() -> kept.getChildCount() == 4);
        assertEquals(1, ((GisView) kept.getChildAt(1)).getItem().getAnnexItemResult());
        assertEquals(0, ((GisView) kept.getChildAt(0)).getItem().getAnnexItemResult());
    }

    @Test
    public void aStationPickedInTheListTabBecomesATask() {
        PatrolObjViewActivity patrol = openPatrolHome();
        waitForLoad(patrol);
        ((TabLayout) patrol.findViewById(R.id.castTabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        PatrolPlantListFragment listTab = null;
        for (Fragment f : patrol.getSupportFragmentManager().getFragments()) {
            if (f instanceof PatrolPlantListFragment) {
                listTab = (PatrolPlantListFragment) f;
            }
        }
        RecyclerView stations = listTab.getView().findViewById(R.id.recycler_view);
        List<PatrolObj> rows = listTab.getToPatrolListAdapter().getData();
        int at = -1;
        for (int i = 0; i < rows.size(); i++) {
            if ("ST003".equals(rows.get(i).getsId())) {
                at = i;
            }
        }
        String picked = rows.get(at).getAnnexObjId();
        tapRow(stations, at, R.id.iv_add_patrol);
        assertTrue(patrol.mCheckedObj.containsKey(picked));

        patrol.findViewById(R.id.btn_confirm).performClick();
        ListView tasks = patrol.findViewById(R.id.lv_obj_list);
        // The task's list shows once the reload after its creation has ended (till then the
        // "loading" line stands in its place); only then can its Delete be tapped.
        waitFor(() -> patrol.mTaskId != null && tasks.isShown() && tasks.getAdapter().getCount() == 1);
        assertEquals(picked, ((PatrolObj) tasks.getAdapter().getItem(0)).getAnnexObjId());

        // Its row's Delete, on a phone without FusionSolar/Picture yet, takes the object out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.savePermissions);
        int toasts = ShadowToast.shownToastCount();
        tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.tv_del_obj).performClick();
        confirmDialog();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(patrol.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, tasks.getAdapter().getCount());
        // Nor does the phone's copy of the task (what an older server's home reloads) keep it.
        List<?>[] stored = new List<?>[1];
        PatrolDatabaseImpl.getInstance().loadObjInfos(patrol, patrol.mTaskId,
                new Handler(Looper.getMainLooper(), m -> (stored[0] = (List<?>) m.obj) != null), serverAddress());
        waitFor(() -> stored[0] != null);
        assertEquals(0, stored[0].size());
    }

    @Test
    public void aScannedDeviceIsPatrolledListedInTheStationAndShownOnItsPatrolTab() {
        PatrolObjViewActivity patrol = openPatrolHome();
        PatrolStationGis gis = startStation(patrol, createTask(patrol));
        waitFor(() -> ((ViewGroup) gis.findViewById(R.id.llyt_item)).getChildCount() == 4);

        // The device list and its scan button show from 710/910 version SPC871 on (the seed
        // servers are older): the test starts the scanner for result 200 as the button does, and
        // types the code.
        scanInverter(gis);

        // The device page of the scanned inverter; it is marked abnormal and saved.
        Intent open = nextScreen(gis);
        assertEquals(PatrolDeviceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ESST003010101", open.getStringExtra("scanCode"));
        PatrolDeviceActivity device = Robolectric.buildActivity(PatrolDeviceActivity.class, open).setup().get();
        // "Add picture" opens the camera on a file of the app's download folder.
        aCameraGranted();
        ((GridView) device.findViewById(R.id.gv_pic)).performItemClick(null, 0, 0);
        cameraGetsAContentUri(shadowOf(device).getNextStartedActivityForResult().intent);
        device.findViewById(R.id.rb2).performClick();
        ((EditText) device.findViewById(R.id.et_remark)).setText("Fan noisy");
        device.findViewById(R.id.tv_complete).performClick();
        waitFor(device::isFinishing);
        // utilcode's ToastUtils shows its text in a view of its own.
        assertEquals("保存成功", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());

        // Back on the station page, the device list holds the patrolled device.
        PatrolStationGis back = Robolectric.buildActivity(PatrolStationGis.class, gis.getIntent()).setup().get();
        RecyclerView devices = back.findViewById(R.id.mhrv);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) devices.getAdapter()).getData().size() == 1);
        ScanPatrolBean.Dev dev = (ScanPatrolBean.Dev) ((BaseQuickAdapter<?, ?>) devices.getAdapter()).getData().get(0);
        assertEquals("INV 1-1-1", dev.getAnnexDevName());
        assertEquals("1", dev.getAnnexDevStatus());
        assertEquals("Fan noisy", dev.getAnnexDevDes());

        // Its row opens the device's page again; the page's info button opens the device's own
        // pages, whose patrol tab lists this record and opens it.
        tapRow(devices, 0);
        Intent reopen = nextScreen(back);
        assertEquals(PatrolDeviceActivity.class.getName(), reopen.getComponent().getClassName());
        PatrolDeviceActivity page = Robolectric.buildActivity(PatrolDeviceActivity.class, reopen).setup().get();
        page.findViewById(R.id.tv_info).performClick();
        Intent info = nextScreen(page);
        assertEquals(ScanInfoActivity.class.getName(), info.getComponent().getClassName());
        ScanInfoActivity pages = Robolectric.buildActivity(ScanInfoActivity.class, info).setup().get();
        ViewPager pager = pages.findViewById(R.id.view_pager);
        pager.setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView records = ((FragmentPagerAdapter) pager.getAdapter()).getItem(7).getView()
                .findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size() == 1);
        tapRow(records, 0);
        ScanPatrolDetailActivity record = Robolectric.buildActivity(ScanPatrolDetailActivity.class,
                nextScreen(pages)).setup().get();
        assertEquals("异常", ((TextView) record.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("Fan noisy", ((TextView) record.findViewById(R.id.tv_desc)).getText().toString());
    }

    /** A finger holds the "add picture" tile of a device page and confirms what it is asked: the page stays. */
    @Test
    public void holdingTheAddPictureTileKeepsTheDevicePage() {
        PatrolObjViewActivity patrol = openPatrolHome();
        PatrolStationGis gis = startStation(patrol, createTask(patrol));
        waitFor(() -> ((ViewGroup) gis.findViewById(R.id.llyt_item)).getChildCount() == 4);
        scanInverter(gis);
        PatrolDeviceActivity device = Robolectric.buildActivity(PatrolDeviceActivity.class, nextScreen(gis)).setup().get();

        GridView pics = device.findViewById(R.id.gv_pic);
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        pics.layout(0, 0, 1080, pics.getMeasuredHeight());
        View add = pics.getChildAt(0);
        float x = add.getLeft() + add.getWidth() / 2f;
        float y = add.getTop() + add.getHeight() / 2f;
        Dialog before = ShadowDialog.getLatestDialog();
        long t = SystemClock.uptimeMillis();
        pics.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pics.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowDialog.getLatestDialog() != before) {
            confirmDialog();
        }
        assertFalse(device.isFinishing());
        assertEquals(1, pics.getAdapter().getCount());
    }

    /** A saved draft's photo is read off the UI thread; the pager and the grid take it on the UI thread only. */
    @Test
    public void aSavedDraftsPhotoReachesThePagerAndGridOnTheUiThread() throws Exception {
        PatrolObjViewActivity patrol = openPatrolHome();
        PatrolStationGis gis = startStation(patrol, createTask(patrol));
        waitFor(() -> ((ViewGroup) gis.findViewById(R.id.llyt_item)).getChildCount() == 4);
        gis.findViewById(R.id.tv_save).performClick();
        PatrolObj obj = (PatrolObj) gis.getIntent().getSerializableExtra("patrolObj");
        File photo = new File(Environment.getExternalStorageDirectory(), "FusionSolar/Picture/Gispic/"
                + obj.getAnnexObjId() + "_" + obj.getsId() + "/1_gis.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        PatrolObjViewActivity again = Robolectric.buildActivity(PatrolObjViewActivity.class,
                new Intent(patrol, PatrolObjViewActivity.class)).setup().get();
        ListView tasks = again.findViewById(R.id.lv_obj_list);
        waitFor(() -> tasks.getAdapter().getCount() == 1);
        tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.tv_start_patrol).performClick();
        PatrolStationGis draft = Robolectric.buildActivity(PatrolStationGis.class, nextScreen(again)).create().get();
        ViewPager pager = draft.findViewById(R.id.vp_pager);
        GridView pics = draft.findViewById(R.id.gv_patrol);
        // While the UI thread does not run, the photo's reading leaves the pager and the grid as they are.
        long end = System.currentTimeMillis() + 2000;
        while (pager.getAdapter().getCount() == 0 && pics.getAdapter().getCount() == 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(1, pics.getAdapter().getCount());
        waitFor(() -> pager.getAdapter().getCount() == 1 && pics.getAdapter().getCount() == 2);
    }

    /** The station page's scanner is started for result 200, as its button does, and the inverter's code typed. */
    private static void scanInverter(PatrolStationGis gis) {
        gis.startActivityForResult(new Intent(gis, ScanKitActivity.class), 200);
        Intent scan = shadowOf(gis).getNextStartedActivityForResult().intent;
        assertEquals(scan, shadowOf(gis).getNextStartedActivity());
        ScanKitActivity kit = Robolectric.buildActivity(ScanKitActivity.class, scan).setup().get();
        kit.findViewById(R.id.sb_manual_input).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tiet)).setText("ESST003010101");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(gis).receiveResult(scan, Activity.RESULT_OK, shadowOf(kit).getResultIntent());
    }

    /** A finger taps a row of a list laid out at a phone's size (or the given view of the row). */
    private static void tapRow(RecyclerView list, int position, int... view) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (view.length == 0 ? row : row.findViewById(view[0])).performClick();
    }
}
