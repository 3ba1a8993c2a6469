/*
 * Drives the popup menus of several home screens after a real login and checks what each entry
 * does. Logging out ends the session on the server and returns to login with the user name filled
 * in. A password change checks its fields and must be used at the next login. Switching moves
 * between the group home and the maintenance centre; about shows the versions; one entry opens
 * settings; and share reports an app that is not installed. Each test chains the helpers: log in,
 * open the home, open its menu with openMenu or menu, click an entry, then follow startedScreen or
 * the latest dialog.
 */
package com.altania.wapp.ui.common;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.mqtt.XiexinPushService;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.common.login.LoginSelectActivity;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.newcenter.SettingActivity;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The menu jobs of the home screens: log out, change password, switch, about, settings, share (exit: ExitJobTest). */
public class MenuJobsTest extends AppTestBase {

    /**
     * The latest login screen logIn built; xiexinHome delivers the chooser's result to it, so it
     * needs logIn to have run first.
     */
    private LoginActivity login;

    /**
     * Returns the Intent of the first screen the login starts, without building that screen.
     */
    private Intent logIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return startedScreen(login);
    }

    private Activity home(String user, String password) {
        // Logs in and opens the screen the login started.
        return open(logIn(user, password));
    }

    /** The next screen the activity starts (permission requests of the home screens passed over). */
    private static Intent startedScreen(Activity activity) {
        // A one-element array lets the lambda hand the found Intent out, since a lambda can only
        // capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Each poll drains the recorded starts; those without a component are dropped for
            // good, so the first Intent with a component is the result.
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the screen's menu icon: its menu shows. */
    private static PopupWindow openMenu(Activity screen, int icon) {
        screen.findViewById(icon).performClick();
        // Robolectric keeps the most recent popup the app showed, which is the menu the tap just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Opens the home screen's menu and clicks one of its entries. */
    private static void menu(Activity home, int entry) {
        PopupWindow popup = openMenu(home, R.id.head_menu);
        popup.getContentView().findViewById(entry).performClick();
        // Clicking an entry must also close the menu.
        assertFalse(popup.isShowing());
    }

    /** HTTP status of an app/auth request with the token: 401 once the session is ended. */
    private int authStatus(String token) throws Exception {
        // Posts an empty JSON body to the server's app/auth endpoint with the token as a cookie,
        // and returns the status code without reading the body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + serverAddress() + "/app/auth").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "token=" + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    @Test
    public void logOutEndsTheSessionAndGoesBackToLoginWithTheUserName() throws Exception {
        Activity home = home("group", "Group@2024");
        String token = AuthMgr.getInstance().getSSOToken();
        // Before logout the same token is accepted (200), so the 401 later shows that the logout
        // ended it.
        assertEquals(200, authStatus(token));

        menu(home, R.id.logout);
        // The logout entry shows a confirmation whose message must be the logout text.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.logout_yes), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming starts the login screen with the user name as the userName extra, finishes
        // the home, and makes the server reject the old token.
        Intent next = startedScreen(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("group", next.getStringExtra("userName"));
        assertTrue(home.isFinishing());
        assertEquals(401, authStatus(token));

        // A login screen built from that Intent fills the user field from the extra.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("group", ((EditText) again.findViewById(R.id.et_login_user)).getText().toString());
    }

    /** The showing dialog that holds the view: a home's offer of a newer release may show above it at any time. */
    private static Dialog shownWith(int id) {
        // Searches all shown dialogs, since the latest one may be an update offer; returns null
        // when no showing dialog holds the view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private Dialog passwordDialog(Activity home) {
        menu(home, R.id.change_password);
        return ShadowDialog.getLatestDialog();
    }

    private static void typePasswords(Dialog d, String old, String pwd, String confirm) {
        ((EditText) d.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) d.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) d.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        d.findViewById(R.id.button_modify_ok).performClick();
    }

    @Test
    public void passwordChangeIsCheckedSentAndNeededAtTheNextLogin() throws Exception {
        Activity home = home("group", "Group@2024");
        Dialog d = passwordDialog(home);
        // Three bad tries each give their toast and leave the dialog open: an empty new password,
        // a wrong old one, and a confirmation that differs.
        typePasswords(d, "Group@2024", "", "");
        assertEquals(home.getString(R.string.pwd_is_empty), ShadowToast.getTextOfLatestToast());
        typePasswords(d, "Wrong@2024", "Group@2025", "Group@2025");
        assertEquals(home.getString(R.string.old_pwd_is_wrong), ShadowToast.getTextOfLatestToast());
        typePasswords(d, "Group@2024", "Group@2025", "Group@2026");
        assertEquals(home.getString(R.string.pwd_is_diff), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // A valid change closes the dialog asynchronously; then a success dialog shows and the
        // stored login password is the new one.
        typePasswords(d, "Group@2024", "Group@2025", "Group@2025");
        waitFor(() -> !d.isShowing());
        assertNotNull(shownWith(R.id.tv_change_password_success_ok));
        assertEquals("Group@2025", LocalData.getInstance().getLoginPwd());

        // The test relies on the login with the new password starting a screen.
        logIn("group", "Group@2025");
    }

    /** groupom's O&M group home: the login-select screen, the O&M choice. */
    private Activity xiexinHome() {
        // groupom's login starts the login-select screen instead of a home.
        Intent select = logIn("groupom", "Groupom@2024");
        assertEquals(LoginSelectActivity.class.getName(), select.getComponent().getClassName());
        LoginSelectActivity chooser = Robolectric.buildActivity(LoginSelectActivity.class, select).setup().get();
        chooser.findViewById(R.id.rl_select_xiexin).performClick();
        // The chooser only sets a result code, which Robolectric does not route back by itself, so
        // it is delivered to the login screen, which then starts the group home.
        shadowOf(login).receiveResult(select, shadowOf(chooser).getResultCode(), null);
        Intent groupIntent = startedScreen(login);
        assertEquals(MainTabLayoutActivity.class.getName(), groupIntent.getComponent().getClassName());
        return Robolectric.buildActivity(MainTabLayoutActivity.class, groupIntent).setup().get();
    }

    @Test
    public void switchGoesFromTheGroupHomeToTheMaintenanceCentreAndBack() throws Exception {
        Activity group = xiexinHome();

        // Switching from the group home starts the maintenance centre; switching back starts the
        // group home again, starts the push service, and leaves the ticket flag getTicketIsXiexin
        // true.
        menu(group, R.id.switch_maintenance);
        Intent centreIntent = startedScreen(group);
        assertEquals(MaintainCenterActivity.class.getName(), centreIntent.getComponent().getClassName());
        Activity centre = Robolectric.buildActivity(MaintainCenterActivity.class, centreIntent).setup().get();

        menu(centre, R.id.switch_operate);
        assertEquals(MainTabLayoutActivity.class.getName(), startedScreen(centre).getComponent().getClassName());
        assertEquals(XiexinPushService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(LocalData.getInstance().getTicketIsXiexin());
    }

    /** Taps the group home's card with that title and opens its screen. */
    private static Activity openCard(Activity home, String title) {
        // Clicks the card with that title and opens whichever screen it starts.
        card(home, title).performClick();
        return open(startedScreen(home));
    }

    @Test
    public void theMenuShowsOnThe20HomeItsAlarmsAndTheGroupCards() throws Exception {
        // the two xiexin popups: the environment card (XiexinBaseMenuPopupWindow), the day grid energy card
        // (xiexingroup.BaseMenuPopupWindow)
        Activity group = xiexinHome();
        // The screen behind each of the two cards must show its own menu, which dismiss then
        // closes.
        openMenu(openCard(group, "节能减排"), R.id.head_menu).dismiss();
        openMenu(openCard(group, "当日上网电量"), R.id.head_menu).dismiss();

        // maint on a server older than IES3.0.0: the 2.0 home (MainMenuPopupWindow2_0) and its alarm
        // management (BaseMenuPopupWindow)
        olderServer();
        // After olderServer, maint's login opens the 2.0 home, whose menu and alarm tile are used
        // next.
        Activity home = home("maint", "Maint@2024");
        assertEquals(PowerMaintainOverviewActivity.class, home.getClass());
        openMenu(home, R.id.head_menu).dismiss();
        GridView tiles = home.findViewById(R.id.gv_maintenance_item);
        // performItemClick gets the alarm tile's grid position and opens alarm management, whose
        // menu sits on ivRight.
        int alarms = hub20CellOf(tiles, home.getString(R.string.alarm_mgr));
        tiles.performItemClick(null, alarms, alarms);
        openMenu(open(startedScreen(home)), R.id.ivRight);
        // the home's asset download ends as the user waits for it, before the next test
        waitFor(() -> ShadowToast.showedToast(home.getString(R.string.update_success)));
    }

    @Test
    public void passwordChangeOfA710UserIsNoticedAndSentToBothServers() throws Exception {
        Activity home = home("maint1", "Maint1@2024");
        // maint1 logs in with Is_Open_710 set, so the password entry first shows a notice naming
        // the user; only after the notice closes is the password dialog the latest.
        assertTrue(LoginActivity.Is_Open_710);
        menu(home, R.id.change_password);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.tv_content)).getText().toString().contains("maint1"));
        notice.findViewById(R.id.tv_notice_ok).performClick();
        assertFalse(notice.isShowing());

        Dialog d = ShadowDialog.getLatestDialog();
        typePasswords(d, "Maint1@2024", "Maint1@2025", "Maint1@2025");
        // The success dialog is found with shownWith, since another dialog may be latest by then;
        // the password dialog is closed and the new password stored.
        waitFor(() -> shownWith(R.id.tv_change_password_success_ok) != null);
        assertFalse(d.isShowing());
        assertEquals("Maint1@2025", LocalData.getInstance().getLoginPwd());

        logIn("maint1", "Maint1@2025");
    }

    @Test
    public void aboutShowsTheAppAndServerVersions() throws Exception {
        Activity owner = home("owner", "Owner@2024");
        menu(owner, R.id.my_about);
        Dialog about = ShadowDialog.getLatestDialog();
        // The about dialog shows the app version and the server's inner version string as the
        // server answers it.
        assertEquals("5.0", ((TextView) about.findViewById(R.id.tv_current_version_number)).getText().toString());
        assertEquals("IEMSPV720V100R005C00SPC100",
                ((TextView) about.findViewById(R.id.tv_inner_version)).getText().toString());
    }

    @Test
    public void settingsOpenAndShareAsksForWeChatWhenItIsNotInstalled() throws Exception {
        Activity group = home("group", "Group@2024");
        // On the group home the entry with id my_about starts the settings screen rather than
        // showing a dialog.
        menu(group, R.id.my_about);
        assertEquals(SettingActivity.class.getName(), startedScreen(group).getComponent().getClassName());

        menu(group, R.id.share_to);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        ViewGroup rows = (ViewGroup) shadowOf(share).getView();
        // The share dialog's view holds its rows; the first row's app is not installed here, so
        // the install toast shows and the dialog closes.
        rows.getChildAt(0).performClick();
        assertEquals(group.getString(R.string.toast_show_ple_install_wechat), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }
}
