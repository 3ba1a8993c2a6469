/*
 * Checks that an uncaught exception on any app thread is written to the log file and resets the
 * stored log-upload state to 0, and that a group home opened afterwards asks whether to upload the
 * logs. crash installs the app's crash handler and lets a worker thread die; groupHome logs in
 * once through the real login screen, keeps the started Intent, and builds later homes straight
 * from it. The upload state in LocalData carries over between calls within a test, so the order
 * matters: crash, then open a home, then answer. Answering yes, no or nothing leaves the states 1,
 * 3 and 2 checked below.
 */
package com.altania.wapp.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.common.CrashHandler;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.operate.group.OperateOverViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Crash capture, and the log upload the home screens offer after a crash. */
public class LogJobsTest extends AppTestBase {

    /**
     * Context handed to the crash handler's init on each crash call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A thread of the app dies of an exception nobody catches (the handler as the app's start installs it). */
    private void crash(String message) throws InterruptedException {
        // Clearing the default handler means every crash call installs the app's handler from the
        // same starting point, whatever an earlier call or test left behind.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init(app);
        // The exception is thrown on a thread of its own, so it reaches the default
        // uncaught-exception handler instead of failing the test thread.
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        t.start();
        // The handler runs on the dying thread before it ends, so after join the log and the state
        // are written and the caller can read them.
        t.join();
    }

    /**
     * Intent of the home the first login started; null until groupHome has logged in once for this
     * test instance.
     */
    private Intent homeIntent;

    /** The group home as the login opened it; opened again from the same Intent on later calls. */
    private Activity groupHome() {
        // Later calls skip the login; each build runs the home's creation again, and with it the
        // upload check the tests look at.
        if (homeIntent != null) {
            return Robolectric.buildActivity(OperateOverViewActivity.class, homeIntent).setup().get();
        }
        // Marks the first start as done and stores the server, so the login screen opens without
        // its first-start dialogs.
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("group");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Group@2024");
        login.findViewById(R.id.btn_login).performClick();
        // Waits until the login has started its next screen and takes that Intent.
        homeIntent = waitForStartedActivity(login);
        return Robolectric.buildActivity(OperateOverViewActivity.class, homeIntent).setup().get();
    }

    /** The upload question showing, or null (the home also offers the server's newer release in a dialog of its own). */
    private static AlertDialog questionShown(Activity home) {
        AlertDialog ask = null;
        // Scans every dialog shown so far, not only the latest, and matches the message text; if
        // several match, the last one in the list wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && home.getString(R.string.log_upload_dialog_content)
                    .equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                ask = (AlertDialog) d;
            }
        }
        return ask;
    }

    /**
     * Same search, but fails the test when the question is not showing.
     */
    private static AlertDialog uploadQuestion(Activity home) {
        AlertDialog ask = questionShown(home);
        assertNotNull(ask);
        return ask;
    }

    @Test
    public void aCrashIsWrittenToTheLogFileAndMarksTheLogsForUpload() throws Exception {
        // Starting from 3, the value a declined upload leaves, proves that the crash itself wrote
        // the 0 asserted below.
        LocalData.getInstance().setLogUploadState(3);
        crash("crash captured by the test");

        // Reads the whole log file as UTF-8 so the exception's class and message can be found in
        // it.
        String log = new String(Files.readAllBytes(new File(Log.LOG_PATH, Log.LOG_FILE_NAME).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.IllegalStateException: crash captured by the test"));
        assertEquals(0, LocalData.getInstance().getLogUploadState());
    }

    @Test
    public void afterACrashTheHomeScreenUploadsTheLogsWhenTheUserAgrees() throws Exception {
        crash("crash before the upload");
        Activity home = groupHome();
        uploadQuestion(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued on the main thread, which starts the upload.
        shadowOf(Looper.getMainLooper()).idle();

        // The upload is asynchronous, so the test waits for the server to keep a record for the
        // group user, and that record must name the log file.
        waitFor(() -> server.kept("group", "lastLogUpload") != null);
        assertTrue(server.kept("group", "lastLogUpload").contains(Log.LOG_FILE_NAME));
        // The state moves to 1 on its own schedule after the upload, so it is awaited separately.
        waitFor(() -> LocalData.getInstance().getLogUploadState() == 1);
    }

    @Test
    public void aDeclinedUploadIsNotAskedAgainAndAnUnansweredOneIsSentNextTime() throws Exception {
        crash("crash before a declined upload");
        AlertDialog declined = uploadQuestion(groupHome());
        declined.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining stores 3; the next home built from the same Intent then shows no question, and
        // nothing has been uploaded.
        assertEquals(3, LocalData.getInstance().getLogUploadState());
        assertNull(questionShown(groupHome()));
        assertNull(server.kept("group", "lastLogUpload"));

        // A second crash resets the state to 0, so the question comes back even after a decline.
        crash("crash before an unanswered upload");
        AlertDialog unanswered = uploadQuestion(groupHome());
        // Back down and up close the dialog without either button, which leaves state 2 and still
        // sends nothing.
        unanswered.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        unanswered.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(2, LocalData.getInstance().getLogUploadState());
        assertNull(server.kept("group", "lastLogUpload"));

        // With state 2, merely opening the next home sends the logs; the test only waits for the
        // record to arrive.
        groupHome();
        waitFor(() -> server.kept("group", "lastLogUpload") != null);
    }
}
