/*
 * Robolectric tests that drive the asset jobs through the real screens, from login to an
 * inverter's ESN report. Each screen is built from the Intent the previous one started, which
 * nextScreen takes from that activity's started-activity queue. The path runs from the hub's asset
 * tile through the area, subarray and inverter lists, then to the capture screen and the report
 * screen. The camera and the location are fed by hand. State is shared through the LocalData,
 * SvrVarietyLocalData and CameraManager singletons, so one test's changes to them stay in place
 * for later steps.
 */
package com.altania.wapp.ui.maintain.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.common.zxing.camera.CameraManager;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The asset jobs (browse, scan and report), from the login through the real screens. */
public class AssetJobsTest extends AppTestBase {

    /**
     * Both LocalData settings are made before LoginActivity is built, so they are already in place
     * when the login screen starts. The Intent the login click starts then builds a
     * SwitchOverActivity, whose fragments are searched for the hub.
     */
    private PowerMaintainOverViewFragment hubOfMaint1() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("maint1");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Maint1@2024");
        login.findViewById(R.id.btn_login).performClick();
        // The Intent the login started is replayed as-is, so any extras it carries reach
        // SwitchOverActivity.
        Intent home = waitForStartedActivity(login);
        SwitchOverActivity activity = Robolectric.buildActivity(SwitchOverActivity.class, home).setup().get();
        // The first PowerMaintainOverViewFragment found is returned; with none, the AssertionError
        // below ends the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PowerMaintainOverViewFragment) {
                return (PowerMaintainOverViewFragment) f;
            }
        }
        throw new AssertionError("no hub");
    }

    /**
     * getNextStartedActivity removes each Intent from the queue it reads. Intents without a
     * component are dropped for good, and a later call only sees screens started afterwards. The
     * one-element array lets the lambda hand its result out.
     */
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

    /**
     * A fresh row view is built with no view to reuse, so the text is the adapter's current data
     * for that position, not a stale on-screen row.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** From the hub's asset tile down to the inverter list of the first subarray. */
    private AssetInverterListActivity openInverters() {
        PowerMaintainOverViewFragment hub = hubOfMaint1();
        GridView grid = hub.getView().findViewById(R.id.gv_maintenance_item);
        int assets = hubCellOf(grid, hub.getString(R.string.assets_mgr));
        // The click waits until the tile's GridContentItem has an activity class, because the cell
        // can be present before that class is set.
        waitFor(() -> ((GridContentItem) grid.getAdapter().getItem(assets)).getActivityClass() != null);
        // The position is passed as both position and id.
        grid.performItemClick(null, assets, assets);
        AssetAreaListActivity areaList = Robolectric.buildActivity(AssetAreaListActivity.class,
                nextScreen(hub.getActivity())).setup().get();
        ListView areas = areaList.findViewById(R.id.lv_area);
        // The account under test must see exactly one area.
        assertEquals(1, areas.getAdapter().getCount());

        shadowOf(areas).performItemClick(0);
        AssetSubarrayListActivity subarrayList = Robolectric.buildActivity(AssetSubarrayListActivity.class,
                nextScreen(areaList)).setup().get();
        assertEquals("Area 1", ((TextView) subarrayList.findViewById(R.id.tv_title)).getText().toString());
        ListView subarrays = subarrayList.findViewById(R.id.lv_assets_list);
        waitFor(() -> subarrays.getAdapter().getCount() == 1);
        View row = subarrays.getAdapter().getView(0, null, subarrays);
        assertEquals("Subarray 1-1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        TextView planned = row.findViewById(R.id.tv_plan_count);
        // The planned count is read only once it has text; it later sets the expected number of
        // inverter rows.
        waitFor(() -> planned.getText().length() > 0);

        // The click goes to a detached row view; its listener still fires and starts the inverter
        // list.
        row.findViewById(R.id.rlyt_entry).performClick();
        AssetInverterListActivity inverters = Robolectric.buildActivity(AssetInverterListActivity.class,
                nextScreen(subarrayList)).setup().get();
        ListView list = inverters.findViewById(R.id.lv_assets_list);
        // The row count must match the subarray's planned count: if tv_plan_count shows "3", this
        // waits for 3 rows. Non-numeric text makes parseInt throw.
        waitFor(() -> list.getAdapter().getCount() == Integer.parseInt(planned.getText().toString()));
        return inverters;
    }

    @Test
    public void assetsAreBrowsedFromAreaToSubarrayToInverter() {
        AssetInverterListActivity inverters = openInverters();
        ListView list = inverters.findViewById(R.id.lv_assets_list);
        assertEquals("INV 1-1-1", rowText(list, 0, R.id.tv_asset_name));
    }

    @Test
    public void anInvertersEsnIsScannedAndReported() {
        AssetInverterListActivity inverters = openInverters();
        AssetsReportActivity report = scanFirstInverter(inverters);
        report.findViewById(R.id.btn_confirm).performClick();
        // The toast is read only after the report screen is finishing, so it is the result of the
        // confirm.
        waitFor(report::isFinishing);
        assertEquals(report.getString(R.string.entry_success), ShadowToast.getTextOfLatestToast());
    }

    /** A GPS fix while the scanner is open goes to this app alone; no app that asks later is handed it. */
    @Test
    public void aFixOnTheScannerStaysInTheAppAndIsNotKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the GPS provider are set before the capture screen is set up, so its
        // setup finds them already granted and enabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The activity is not kept; only its setup and the location listening it starts matter
        // here.
        Robolectric.buildActivity(AssetsCaptureActivity.class).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf(gps).simulateLocation(fix);
        // Each gps_update broadcast must name this app's package, making it explicit to the app.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "gps_update".equals(i.getAction())));
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("gps_update".equals(sent.getAction())) {
                assertEquals(app.getPackageName(), sent.getPackage());
            }
        }
        // What any app registering for the action now would be handed.
        assertNull(app.registerReceiver(null, new IntentFilter("gps_update")));
    }

    @Test
    public void aReportTheServerNeverGotIsKeptOnThePhoneAndSentInABatch() throws Exception {
        AssetInverterListActivity inverters = openInverters();
        AssetsReportActivity report = scanFirstInverter(inverters);
        // The asset server cannot be reached when the report goes out: a port nothing listens on.
        SvrVarietyLocalData rights = SvrVarietyLocalData.getInstance();
        // The APP_FIXED_MAN address is saved so it can be put back once the failed report is done.
        String assetServer = rights.getIP(AuthRightType.APP_FIXED_MAN);
        int closed;
        // Binding port 0 gets a free port from the system; closing the socket right away leaves
        // nothing listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Only ":" plus the server port is swapped: with server.port() 8080 and a closed port
        // 51234, "host:8080" becomes "host:51234". Every such occurrence in the string is
        // replaced.
        rights.setData(AuthRightType.APP_FIXED_MAN, assetServer.replace(":" + server.port(), ":" + closed));
        report.findViewById(R.id.btn_confirm).performClick();
        waitFor(report::isFinishing);
        assertEquals(report.getString(R.string.entry_fail), ShadowToast.getTextOfLatestToast());
        // The real address goes back before the batch report, so that report can reach the server.
        rights.setData(AuthRightType.APP_FIXED_MAN, assetServer);

        // The inverter waits on the phone to be reported; the menu's batch report lists it and sends it.
        ListView list = inverters.findViewById(R.id.lv_assets_list);
        View row = list.getAdapter().getView(0, null, list);
        // A row rebuilt after the failed report shows the pending-report state on its button.
        assertEquals(inverters.getString(R.string.inverter_state_asset_report),
                ((Button) row.findViewById(R.id.btn_enable)).getText().toString());
        inverters.findViewById(R.id.menu).performClick();
        // The popup is taken as the application's latest PopupWindow, which is the one the menu
        // click just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.llyt_report).performClick();
        AssetInverterMulListActivity batch = Robolectric.buildActivity(AssetInverterMulListActivity.class,
                nextScreen(inverters)).setup().get();
        ListView waiting = batch.findViewById(R.id.lv_assets_inverter);
        // The adapter can still be null before the waiting list loads, hence the null check before
        // the count.
        waitFor(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1);
        batch.findViewById(R.id.chk_all_check).performClick();
        // The expected toast joins the two strings with counts, "exec_success" + "1, " +
        // "exec_fail" + "0": one sent, none failed.
        batch.findViewById(R.id.btn_report).performClick();
        waitFor(batch::isFinishing);
        assertEquals(batch.getString(R.string.exec_success) + "1, " + batch.getString(R.string.exec_fail) + "0",
                ShadowToast.getTextOfLatestToast());
        // The same adapter is read again after the batch; its first row must now show the enabled
        // state.
        View again = list.getAdapter().getView(0, null, list);
        assertEquals(inverters.getString(R.string.inverter_state_enabled),
                ((Button) again.findViewById(R.id.btn_enable)).getText().toString());
    }

    /** A long press on the first inverter's ESN icon scans its code; gives the report screen with the place fixed. */
    private AssetsReportActivity scanFirstInverter(AssetInverterListActivity inverters) {
        ListView list = inverters.findViewById(R.id.lv_assets_list);
        View row = list.getAdapter().getView(0, null, list);
        // The inverter already has an ESN (ready): its button does nothing, a long press on the ESN
        // icon scans it again.
        assertTrue(!row.findViewById(R.id.btn_enable).isClickable());
        row.findViewById(R.id.iv_esn).performLongClick();
        Intent toCapture = nextScreen(inverters);
        // Location and camera are granted and GPS is on, as on a phone set up for the scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The capture screen is built only after permissions and GPS are set, in the same order as
        // the location test.
        AssetsCaptureActivity capture = Robolectric.buildActivity(AssetsCaptureActivity.class, toCapture).setup().get();
        SurfaceView preview = capture.findViewById(R.id.sv_preview_view);
        // surfaceCreated is called on every callback the activity registered, so its code for a
        // ready preview surface runs.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The camera is a device: the test hands the decoded barcode text to the pending decode.
        waitFor(() -> CameraManager.get().deliverText("ESST003010101"));
        AssetsReportActivity report = Robolectric.buildActivity(AssetsReportActivity.class,
                nextScreen(capture)).setup().get();
        // The capture screen closes itself once it hands the decoded ESN on to the report screen.
        assertTrue(capture.isFinishing());
        assertEquals("ESST003010101", ((EditText) report.findViewById(R.id.et_number)).getText().toString());
        TextView vendor = report.findViewById(R.id.tv_manufacturers);
        // The vendor field is filled after the screen opens, so it is waited on rather than read
        // at once.
        waitFor(() -> vendor.getText().length() > 0);

        // The location is a device too: a fix arrives, then the report goes out.
        AMapLocation fix = new AMapLocation("gps");
        // Error code 0 together with the coordinates makes this a successful fix;
        // onLocationChanged is called directly, and confirm becomes enabled only afterwards.
        fix.setErrorCode(0);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        report.onLocationChanged(fix);
        waitFor(() -> report.findViewById(R.id.btn_confirm).isEnabled());
        return report;
    }
}
