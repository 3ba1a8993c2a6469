package com.altania.wapp.ui.operate.jingyuntonggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Logs the seed's JYT group user in and opens the screens the jobs start from. */
public abstract class JytTestBase extends AppTestBase {

    /** The home's life cycle, as the last openHome built it. */
    protected ActivityController<GroupHomeActivityJyt> homeController;

    /**
     * The home is closed after each test, as leaving the app does (it resets the domain shown).
     * The answers still on their way are let in first: one arriving after the test would reach
     * the next test's main looper, with this test's screens gone.
     */
    @After
    public void closeHome() {
        waitFor(JytTestBase::answered);
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
    }

    /**
     * Logs in as "jyt", builds the home screen from the Intent the login started and waits until
     * it shows the group's name: a tap before that answer loses it (a domain's Back, the reports
     * tab's title).
     */
    protected GroupHomeActivityJyt openHome() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("jyt");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Jyt@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        assertEquals(GroupHomeActivityJyt.class.getName(), home.getComponent().getClassName());
        homeController = Robolectric.buildActivity(GroupHomeActivityJyt.class, home).setup();
        GroupHomeActivityJyt shown = homeController.get();
        waitFor(() -> !shown.tvHeadTitle.getText().toString().isEmpty());
        return shown;
    }

    /**
     * Whether every call the screens made is answered and its answer handled (nothing running or
     * queued, nothing due on the main looper): what the user waits for where no text changes.
     */
    protected static boolean answered() {
        return callsAnswered() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Clicks a view and builds the activity of the Intent the click started. */
    protected static <T extends Activity> T open(Activity from, View click, Class<T> cls) {
        click.performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** Hands the result the finished picker (or form) set back to the activity that started it. */
    protected static void returnResult(Activity opener, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(opener).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Clicks a view and builds the activity of the Intent the click started (for a result). */
    protected static <T extends Activity> T openForResult(Activity from, View click, Class<T> cls, Intent[] started) {
        click.performClick();
        started[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** Lays the list out tall enough for all its rows (header and footer views included). */
    protected static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /** Text of the latest toast, also of utilcode's ToastUtils (its own view, text in android:id/message). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of a RecyclerView row (laid out), counting header rows as the adapter does. */
    protected static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = laidOut(rv).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
