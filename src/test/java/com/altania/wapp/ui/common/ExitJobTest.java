/*
 * Logs in as omcenter, opens MaintainCenterActivity and walks its exit path: the head menu, the
 * popup's exit item, then the confirm dialog's positive button. It then idles the main looper so
 * that the exit broadcast and its receivers finish before anything is checked. It expects the home
 * and the login screen to be finishing, the SSO token to be empty, and four services to be
 * stopped. Each activity gets its own context for this test, and the `@Config` shadow is
 * installed.
 */
package com.altania.wapp.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.mqtt.XiexinPushService;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.common.LocationService;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** Exit from a home screen's menu: the ACTION_APP_EXIT broadcast reaches the screens' receivers, which close the app. */
@Config(shadows = ShadowOuterContextReceivers.class)
public class ExitJobTest extends AppTestBase {

    /** Each screen gets its own context, as on a device (Robolectric's default shares the application's). */
    @Before
    public void ownContexts() {
        // Set before any activity is built, since the option applies to activities created
        // afterwards.
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void sharedContexts() {
        // Cleared so that later tests get Robolectric's default again.
        System.clearProperty("robolectric.createActivityContexts");
    }

    @Test
    public void exitFromTheMaintenanceCentreMenuClosesEveryScreenAndStopsTheServices() throws Exception {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("omcenter");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Omcenter@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent intent = waitForStartedActivity(login);
        assertEquals(MaintainCenterActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MaintainCenterActivity.class, intent).setup().get();

        home.findViewById(R.id.head_menu).performClick();
        // The head menu shows a popup window; the latest one is taken from the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.exit).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's message must be the `exit_yes` string.
        assertEquals(home.getString(R.string.exit_yes), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delivers the exit broadcast and runs its receivers before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.isFinishing());
        // The login screen must finish too, although the home is the screen in front.
        assertTrue(login.isFinishing());
        // The token is expected as an empty string, not null.
        assertEquals("", AuthMgr.getInstance().getSSOToken());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Set<String> stopped = new HashSet<>();
        Intent i;
        // Drains the stopped-service queue into a set, so the order of stops and any repeated stop
        // of one service do not matter.
        while ((i = app.getNextStoppedService()) != null) {
            stopped.add(i.getComponent().getClassName());
        }
        // The set is the failure message, showing which services did stop.
        assertTrue(stopped.toString(), stopped.contains(MessageService.class.getName())
                && stopped.contains(PushService.class.getName())
                && stopped.contains(LocationService.class.getName())
                && stopped.contains(XiexinPushService.class.getName()));
    }
}
