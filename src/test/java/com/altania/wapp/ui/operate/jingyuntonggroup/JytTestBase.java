package com.altania.wapp.ui.operate.jingyuntonggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;

import org.robolectric.Robolectric;

/** Logs the seed's JYT group user in and opens the screens the jobs start from. */
public abstract class JytTestBase extends AppTestBase {

    /** Logs in as "jyt" and builds the home screen from the Intent the login started. */
    protected GroupHomeActivityJyt openHome() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("jyt");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Jyt@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        assertEquals(GroupHomeActivityJyt.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(GroupHomeActivityJyt.class, home).setup().get();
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of a RecyclerView row (laid out), counting header rows as the adapter does. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
