/*
 * Runs the start and login paths through the real screens. It covers the launcher's loading screen
 * handing over to login, the server-address dialog with its saved list, password login into each
 * user kind's home, and the error toasts. It also covers TLS for an https address, remembered
 * password and auto-login, the privacy policy on the first start, and position reporting for a
 * patrol user. Most tests call pastFirstStart first so the login screen opens without its
 * first-start dialogs; the address and policy tests leave one setting unset to bring up the dialog
 * they check. logIn types, taps login, and returns the started Intent, which the tests compare by
 * class name.
 */
package com.altania.wapp.ui.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.common.LocationService;
import com.altania.wapp.common.database.AppDatabaseImpl;
import com.altania.wapp.common.database.ServerInfoItem;
import com.altania.wapp.platform.util.LocalData;
import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/** The start and login jobs, from the launcher, through the real screens, against the server stand-in. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Each call builds a new login screen through its full start, so it reads whatever LocalData
     * holds at that moment.
     */
    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The privacy policy was accepted and the server set, as after a first start. */
    private void pastFirstStart() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
    }

    private static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
    }

    /**
     * Types, taps login, and waits for the Intent of the screen the login starts.
     */
    private Intent logIn(LoginActivity login, String user, String password) {
        type(login, user, password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStartedActivity(login);
    }

    @Test
    public void startGoesFromTheLauncherThroughLoadingToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher Intent from the manifest must name the loading screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup();
        assertTrue(loading.get().findViewById(R.id.iv_login_logo).isShown());
        // Advancing the clock one second lets the loading screen's delayed hand-over run, after
        // which it has started login and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(loading.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.get().isFinishing());
    }

    @Test
    public void loadingLeftAndReturnedToWithinItsSecondOpensLoginOnce() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // Leaving and coming back within the second must not schedule a second hand-over: after
        // one second there is exactly one login start and then an empty queue.
        loading.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(LoginActivity.class.getName(),
                shadowOf(loading.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(loading.get()).getNextStartedActivity());
    }

    @Test
    public void serverAddressIsAskedForCheckedKeptAndPickedFromTheSavedList() {
        // Only the first-start flag is cleared; with no server address stored, opening login shows
        // the address dialog.
        LocalData.getInstance().setIsFirstTimeLogin(false);
        openLogin();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OptionDialog);
        EditText input = dialog.findViewById(R.id.et_option_ip_input);
        Button ok = dialog.findViewById(R.id.btn_option_ok);

        // An address that does not parse gives the format-error toast and keeps the dialog open.
        input.setText("not an address");
        ok.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ip_format_error),
                ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText(serverAddress());
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(serverAddress(), LocalData.getInstance().getServerAddress());

        // A home screen saves the server it reached; the option dialog then offers it, and removes it.
        AppDatabaseImpl.getInstance().addServerInfoItem(
                new ServerInfoItem(System.currentTimeMillis(), "127.0.0.1:9", "Saved station"));
        // A second dialog over a fresh login screen offers the saved entry, and its dropdown shows
        // once such an entry exists.
        OptionDialog again = new OptionDialog(openLogin());
        again.show();
        ImageView dropDown = again.findViewById(R.id.iv_dropdown);
        assertEquals(View.VISIBLE, dropDown.getVisibility());
        dropDown.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // populateItems lays out the list's rows so getChildAt can return them.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("Saved station", ((TextView) row.findViewById(R.id.station_name)).getText().toString());
        // Picking the row fills the address field with the saved address.
        shadowOf(list).performItemClick(0);
        assertEquals("127.0.0.1:9", ((EditText) again.findViewById(R.id.et_option_ip_input)).getText().toString());

        dropDown.performClick();
        list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(list).populateItems();
        // The row's delete icon removes the entry from the database, leaving the sorted list
        // empty.
        list.getChildAt(0).findViewById(R.id.delete_img).performClick();
        java.util.LinkedList<ServerInfoItem> saved = new java.util.LinkedList<>();
        AppDatabaseImpl.getInstance().getSortedServerInfoItem(saved);
        assertTrue(saved.isEmpty());
    }

    @Test
    public void rightPasswordLogsInAndOpensTheHomeOfTheUserKind() {
        pastFirstStart();
        // The group user lands on the group home and gets a stored login token; the operator user
        // lands on the household home.
        Intent home = logIn(openLogin(), "group", "Group@2024");
        assertEquals("com.altania.wapp.ui.operate.group.OperateOverViewActivity", home.getComponent().getClassName());
        assertFalse(LocalData.getInstance().getLoginToken().isEmpty());

        pastFirstStart();
        home = logIn(openLogin(), "operator", "Operator@2024");
        assertEquals("com.altania.wapp.ui.household.HouseholdOverviewActivity", home.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordAndEmptyFieldGiveTheCodesMessages() {
        pastFirstStart();
        LoginActivity login = openLogin();
        type(login, "group", "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.blank_not_allowed), ShadowToast.getTextOfLatestToast());

        type(login, "group", "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The expected toast joins the wrong-password text, the remaining-attempts text and the
        // count 4 after one wrong password.
        String expected = login.getString(R.string.user_or_pwd_wrong) + login.getString(R.string.remainLoginTimes) + "4";
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginToAnHttpsServerAddressIsSentOverTls() throws Exception {
        // A plain TCP socket on a free loopback port receives the app's connection; no TLS is set
        // up here, only the first byte is read, and accept gives up after 30 s.
        try (ServerSocket tls = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            tls.setSoTimeout(30000);
            LocalData.getInstance().setIsFirstTimeLogin(false);
            LocalData.getInstance().setServerAddress("https://127.0.0.1:" + tls.getLocalPort());
            LoginActivity login = openLogin();
            type(login, "group", "Group@2024");
            login.findViewById(R.id.btn_login).performClick();
            // accept blocks until the login's request connects.
            try (Socket app = tls.accept()) {
                // 22: a TLS handshake record, not a cleartext request
                assertEquals(22, app.getInputStream().read());
            }
        }
    }

    @Test
    public void rememberedPasswordAndAutoLoginOnTheNextStartWithTheUserHistory() {
        pastFirstStart();
        LoginActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.chk_login_memorize)).setChecked(true);
        // With memorize checked, a successful login keeps the user and the password for the next
        // start.
        logIn(login, "group", "Group@2024");

        // The next start fills in the remembered user and password and offers the user history.
        LoginActivity second = openLogin();
        assertEquals("group", ((EditText) second.findViewById(R.id.et_login_user)).getText().toString());
        assertEquals("Group@2024", ((EditText) second.findViewById(R.id.et_login_pwd)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_dropdown).getVisibility());
        // Without auto-login, the remembered fields do not start any screen by themselves.
        assertNull(shadowOf(second).getNextStartedActivity());

        ((CheckBox) second.findViewById(R.id.chk_autoLogin)).setChecked(true);
        // Logging in with auto-login checked stores that choice.
        second.findViewById(R.id.btn_login).performClick();
        waitForStartedActivity(second);

        // With auto-login checked, the start after that logs in by itself.
        LoginActivity third = openLogin();
        // The third login screen starts the group home with no tap.
        Intent home = waitForStartedActivity(third);
        assertEquals("com.altania.wapp.ui.operate.group.OperateOverViewActivity", home.getComponent().getClassName());
    }

    @Test
    public void privacyPolicyIsAskedOnTheFirstStartOnly() {
        // Only the server is set and the first-start flag is left unset, so the policy dialog
        // shows.
        LocalData.getInstance().setServerAddress(serverAddress());
        openLogin();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PrivacyPolicyDialog);
        TextView confirm = policy.findViewById(R.id.tv_policy_confirm);
        // Confirm takes no tap until the box is checked.
        assertFalse(confirm.isClickable());

        ((CheckBox) policy.findViewById(R.id.cb_installer_phone)).setChecked(true);
        // Once the box is checked, confirm takes taps; the tap closes the dialog and clears the
        // first-start flag.
        assertTrue(confirm.isClickable());
        confirm.performClick();
        assertFalse(policy.isShowing());
        assertFalse(LocalData.getInstance().getIsFirstTimeLogin());

        openLogin();
        // The next login screen shows no new dialog: the latest is still the policy dialog.
        assertSame(policy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void positionIsReportedAfterLoginOfAPatrolUser() {
        pastFirstStart();
        LoginActivity login = openLogin();
        Intent home = logIn(login, "omcenter", "Omcenter@2024");
        assertEquals("com.altania.wapp.ui.operate.group.MaintainCenterActivity", home.getComponent().getClassName());
        // The patrol user's login starts the location service; Robolectric only records the start,
        // so the test builds the service itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());

        LocationService location = Robolectric.buildService(LocationService.class, service).create().get();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // A fix handed straight to the service is reported, and the server's record for omcenter
        // must contain its longitude.
        location.onLocationChanged(fix);
        waitFor(() -> server.kept("omcenter", "lastPosition") != null);
        assertTrue(server.kept("omcenter", "lastPosition").contains("121.5"));
    }
}
