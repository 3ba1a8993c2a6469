package com.altania.wapp.ui.operate.xiexingroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.common.login.LoginSelectActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Logs a group O&M user in through the real login screens and opens the tab home it lands on. */
public abstract class XiexinTestBase extends AppTestBase {

    /** The tab home the last login opened. */
    protected ActivityController<MainTabLayoutActivity> homeController;

    /** groupom (groupType 1, operations right too): login, the login-select screen, the O&M choice. */
    protected MainTabLayoutActivity logInAsGroupom() {
        LoginActivity login = typeAndLogIn("groupom", "Groupom@2024");
        Intent select = waitForStarted(LoginSelectActivity.class);
        LoginSelectActivity chooser = Robolectric.buildActivity(LoginSelectActivity.class, select).setup().get();
        chooser.findViewById(R.id.rl_select_xiexin).performClick();
        shadowOf(login).receiveResult(select, shadowOf(chooser).getResultCode(), null);
        return openHome(login);
    }

    /** groupcenter (groupType 2, server with the new alarm list): login straight to the tab home. */
    protected MainTabLayoutActivity logInAsGroupcenter() {
        return openHome(typeAndLogIn("groupcenter", "Groupcenter@2024"));
    }

    private LoginActivity typeAndLogIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private MainTabLayoutActivity openHome(LoginActivity login) {
        Intent home = waitForStarted(MainTabLayoutActivity.class);
        homeController = Robolectric.buildActivity(MainTabLayoutActivity.class, home).setup();
        return homeController.get();
    }

    /** The last Intent started so far for that screen, or null (other starts, e.g. permission requests, are passed over). */
    protected static Intent started(Class<?> screen) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                found = i;
            }
        }
        return found;
    }

    /** The last Intent that activity (or anything else) started for that screen, or null. */
    protected static Intent started(Activity activity, Class<?> screen) {
        return started(screen);
    }

    /** Waits until that screen is started (answers arrive first). */
    protected static Intent waitForStarted(Class<?> screen) {
        final Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = started(screen)) != null);
        return found[0];
    }

    /** Taps a tab of the home; the home switches 50 ms later. */
    protected static void tab(MainTabLayoutActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
    }

    /** Runs a drawer's slide as frames would, until it rests. */
    protected static void settle(android.support.v4.widget.DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Lets a frame pass (layout of lists whose data changed). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
