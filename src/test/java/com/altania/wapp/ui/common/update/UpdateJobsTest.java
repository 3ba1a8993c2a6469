/*
 * Drives the update flow from a real login as the group user: the group overview screen checks the
 * server, and when the server's release is newer than the installed version an update dialog
 * naming 5.0.1 appears. Accepting it starts MyUpdateService with a download URL and a target
 * folder. Running that service writes an APK to the folder, starts an ACTION_VIEW install intent
 * with a content URI and posts a download-complete notification. Both tests share the static
 * MyUpdateManager state and the LocalData singleton, so each clears MyUpdateManager.instance
 * before logging in.
 */
package com.altania.wapp.ui.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

/** The app update check of a home screen (the group home), the download and the hand-over to the installer. */
public class UpdateJobsTest extends AppTestBase {

    /**
     * Robolectric's application, whose shadow records the services and activities started during
     * the flow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The version code of the app as installed on the device. */
    private void installed(int versionCode) {
        // Writes the version code straight into the package info the shadow package manager
        // returns for this app, so the update check compares the server's release against this
        // number.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        // Dropping the cached manager makes the next check read the new version code instead of
        // one captured earlier.
        MyUpdateManager.instance = null;
    }

    /**
     * Clears the first-login flag, points LocalData at the test server and logs in as the group
     * user through the real login screen. It checks that the started intent targets
     * OperateOverViewActivity, then builds that activity from the intent; the update check runs
     * from that screen.
     */
    private Activity groupHome() throws Exception {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("group");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Group@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        assertEquals(OperateOverViewActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(OperateOverViewActivity.class, home).setup().get();
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The phone's shared storage is mounted: the package goes to FusionSolar/download there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyUpdateManager.instance = null;
        Activity home = groupHome();
        // The check runs in the background, so the test polls until the latest dialog is an
        // AlertDialog whose message names 5.0.1.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("5.0.1"));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.version_update), shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the click handler start the download service.
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(MyUpdateService.class.getName(), download.getComponent().getClassName());
        // The URL is built from the same server address the login used, followed by
        // /update/wapp.apk.
        assertEquals("http://" + serverAddress() + "/update/wapp.apk", download.getStringExtra("downloadUrl"));
        // Robolectric only records started services, so the test runs the service itself to
        // perform the download.
        Robolectric.buildService(MyUpdateService.class, download).create().startCommand(0, 1);

        Intent[] install = new Intent[1];
        // Skips other started activities until one with ACTION_VIEW appears; the one-element array
        // lets the lambda hand that intent out.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        // A zip with a manifest entry in the updateDir folder shows that a complete APK was
        // written there.
        File apk = new File(download.getStringExtra("updateDir"), "FusionSolar.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("META-INF/MANIFEST.MF"));
        }
        // The completed download is reported under notification id 0.
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(app.getString(R.string.download_complete), done.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theServersOwnReleaseIsNotOffered() throws Exception {
        installed(501);
        groupHome();
        // Waits for the manager's isUpdate flag to turn false, then checks that neither an offer
        // dialog for 5.0.1 nor the download service appeared.
        waitFor(() -> !MyUpdateManager.isUpdate);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("5.0.1"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
