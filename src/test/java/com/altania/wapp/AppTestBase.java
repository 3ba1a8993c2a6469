package com.altania.wapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.altania.wapp.platform.search.ContactsHelper;
import com.altania.wapp.platform.search.ContactsHelperStationInfo;
import com.altania.wapp.platform.search.ContactsHelperHousehold;
import com.altania.wapp.platform.search.ContactsHelperPlantList;
import com.altania.wapp.platform.search.ContactsHelperSubDomain;
import com.altania.wapp.platform.search.ContactsHelperMiantain;
import com.altania.wapp.platform.search.ContactsHelperSearchTree;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.stubserver.WappStubServer;
import com.altania.wapp.ui.maintain.GridContentItem;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the server stand-in started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowDeviceActivityManager.class)
public abstract class AppTestBase {
    protected WappStubServer server;

    @Before
    public void startServer() throws Exception {
        server = WappStubServer.start(0);
        // LocalData is a process-wide singleton: Robolectric keeps it from one test to the next,
        // so it is pointed at this test's preferences.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WAPP", 0);
        Field sp = LocalData.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(LocalData.getInstance(), prefs);
        // FileProvider keeps the folders of its paths in a static cache; the test runner keeps
        // statics from one test to the next while each test has its own data folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // So are the search indexes: one a test left indexing on a background task (its result was
        // dropped with that test's main looper) would refuse every later load as "still loading".
        for (Class<?> index : new Class<?>[] {ContactsHelper.class, ContactsHelperStationInfo.class, ContactsHelperHousehold.class,
                ContactsHelperPlantList.class, ContactsHelperSubDomain.class, ContactsHelperMiantain.class, ContactsHelperSearchTree.class}) {
            Field instance = index.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // utilcode keeps the application it first saw (and tracks that one's activities): each test hands
        // it its own, as a new process does.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The position of the maintenance hub's tile named name in its grid (-1: not offered). */
    protected static int hubCellOf(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((GridContentItem) grid.getAdapter().getItem(i)).getItemName())) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the 2.0 maintenance home's tile named name in its grid (-1: not offered). */
    protected static int hub20CellOf(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((com.altania.wapp.ui.maintain2_0.GridContentItem) grid.getAdapter().getItem(i)).getItemName())) {
                return i;
            }
        }
        return -1;
    }

    /** Whether every call the screens made through the app's HTTP client is answered (none running or queued). */
    protected static boolean callsAnswered() {
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0;
    }

    /** The texts a laid-out view draws, each with the text size it draws it at (0 draws nothing a user can read). */
    protected static Map<String, Float> drawnTexts(View view) {
        Map<String, Float> texts = new HashMap<>();
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.put(text, paint.getTextSize());
            }
        });
        return texts;
    }

    /** What the stand-in's store answers to method(arg): the objects it answers from, which a test changes in place. */
    protected JsonObject standIn(String method, String arg) {
        try {
            Field f = WappStubServer.class.getDeclaredField("store");
            f.setAccessible(true);
            Object store = f.get(server);
            Method m = store.getClass().getDeclaredMethod(method, String.class);
            m.setAccessible(true);
            return (JsonObject) m.invoke(store, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger drags the frame down by dy pixels and lets go. */
    protected static void pullDown(View frame, float dy) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100 + dy * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100 + dy, 0));
    }

    /** The stand-in's entry of the station sId, which it answers from: a test changes the station in place. */
    protected JsonObject standInStation(String sId) {
        return standIn("station", sId);
    }

    /** The stand-in answers app/version as a server older than IES3.0.0 does: the maintenance 2.0 screens. */
    protected void olderServer() {
        standIn("obj", "server").addProperty("serverVersion", "IES2.1.0");
    }

    /** Starts the screen an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The group O&M home's card whose head title is that text, once the home has built it. */
    protected static View card(Activity home, String title) {
        ViewGroup cards = home.findViewById(R.id.homepage_item_content);
        final View[] found = new View[1];
        waitFor(() -> (found[0] = findCard(cards, title)) != null);
        return found[0];
    }

    private static View findCard(ViewGroup cards, String title) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView head = cards.getChildAt(i).findViewById(R.id.item_head_title);
            if (head != null && title.equals(head.getText().toString())) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    /** The address the app's server setting takes, as a user types it into the option dialog. */
    protected String serverAddress() {
        return "127.0.0.1:" + server.port();
    }

    /**
     * Runs the main looper until the condition holds: network answers arrive on other threads.
     * A view, list or row that is not there yet (the condition throws NullPointerException or
     * IndexOutOfBoundsException) counts as "not yet"; at the timeout the last such exception is the cause.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            RuntimeException notYet = null;
            try {
                if (condition.getAsBoolean()) {
                    break;
                }
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(notYet == null ? "timed out waiting" : "timed out waiting: " + notYet, notYet);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, and gives that Intent. */
    protected static Intent waitForStartedActivity(Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
