package com.altania.wapp.ui.maintain.defects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Ways into the defect screens as a user goes: login, the maintenance hub's defect tile, lists and rows. */
abstract class DefectTestBase extends AppTestBase {

    /** Logs in and gives the Intent of the home screen the login started. */
    Intent logIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStartedActivity(login);
    }

    /** The maintenance hub: the second page of the station's pager. */
    PowerMaintainOverViewFragment hub(Intent switchOver) {
        assertEquals(SwitchOverActivity.class.getName(), switchOver.getComponent().getClassName());
        SwitchOverActivity sw = Robolectric.buildActivity(SwitchOverActivity.class, switchOver).setup().get();
        sw.jazzyViewPager.setCurrentItem(1);
        for (Fragment f : sw.getSupportFragmentManager().getFragments()) {
            if (f instanceof PowerMaintainOverViewFragment) {
                return (PowerMaintainOverViewFragment) f;
            }
        }
        throw new AssertionError("no maintenance hub");
    }

    /** Taps the defect tile of the maintenance hub and gives the screen it opens. */
    Intent tapDefectTile(Intent switchOver) {
        PowerMaintainOverViewFragment hub = hub(switchOver);
        GridView grid = hub.getView().findViewById(R.id.gv_maintenance_item);
        waitFor(() -> grid.getAdapter() != null && defectCell(grid) >= 0);
        int cell = defectCell(grid);
        grid.performItemClick(null, cell, cell);
        return nextScreen(hub.getActivity());
    }

    private static int defectCell(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((GridContentItem) grid.getAdapter().getItem(i)).getItemImgId() == R.drawable.ic_defect_enter) {
                return i;
            }
        }
        return -1;
    }

    /** The next screen the activity starts (permission requests skipped). */
    static Intent nextScreen(Activity activity) {
        Intent it = waitForStartedActivity(activity);
        while (it.getComponent() == null) {
            it = waitForStartedActivity(activity);
        }
        return it;
    }

    /**
     * The next screen the activity starts for a result: of the given class, or (null) the camera;
     * what the earlier screens started is passed over.
     */
    static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult it;
            while ((it = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                boolean match = screen == null ? MediaStore.ACTION_IMAGE_CAPTURE.equals(it.intent.getAction())
                        : it.intent.getComponent() != null && screen.getName().equals(it.intent.getComponent().getClassName());
                if (match) {
                    next[0] = it;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row views of a list, bound by its adapter. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger tap on a swipe row (not a drag). */
    static void tap(View swipeRow) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        swipeRow.dispatchTouchEvent(down);
        swipeRow.dispatchTouchEvent(up);
    }

    /** A finger drawn from right to left over a swipe row on screen, then the row left to settle. */
    static void swipeLeft(View swipeRow) {
        int x = swipeRow.getWidth() - 20;
        int y = swipeRow.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        swipeRow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            swipeRow.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x - 40 * k, y, 0));
        }
        swipeRow.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 400, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The position of the row whose text of the given view is the given one, -1 if none. */
    static int rowOf(ListView list, int field, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (value.equals(text(row(list, i), field))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps the row whose text of the given view is the given one, once the list shows it. The
     * commit screen before answers its picture request late, and its ACTION_DEFECTS_UPDATE empties
     * the open lists until their new answer is in: the row is looked for and tapped in one go.
     */
    static void tapRow(ListView list, int field, String value) {
        waitFor(() -> {
            int at = rowOf(list, field, value);
            if (at >= 0) {
                tap(row(list, at));
            }
            return at >= 0;
        });
    }

    private static long lastClick;

    /** A tap on a new-defect form, which takes one tap a second. */
    static void click(View v) throws InterruptedException {
        long wait = 1050 - (System.currentTimeMillis() - lastClick);
        if (wait > 0) {
            Thread.sleep(wait);
        }
        v.performClick();
        // after the tap: the form's guard counts from the moment it took the tap
        lastClick = System.currentTimeMillis();
    }
}
