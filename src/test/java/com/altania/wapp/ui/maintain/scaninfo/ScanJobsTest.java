/*
 * Drives the device-scan journey from the maintenance hub under Robolectric. hubOfMaint1 logs in
 * through the real login screen and finds the hub fragment inside the home activity. The one test
 * then starts the scanner for a result, types a code by hand, passes the scanner's result back to
 * the hub, and follows the Intent to the device page and its tabs. nextScreen drains the
 * started-activity queues of the activity and of the application, and layOut gives a RecyclerView
 * a phone-sized layout so that row visibility can be checked and rows can be tapped.
 */
package com.altania.wapp.ui.maintain.scaninfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.scaninfo.bean.CommonKVBean;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Scan a device's code from the maintenance hub and see its pages. */
public class ScanJobsTest extends AppTestBase {

    /**
     * Returns the PowerMaintainOverViewFragment that the home screen holds after a real login, or
     * throws an AssertionError when the home holds no such fragment.
     */
    private PowerMaintainOverViewFragment hubOfMaint1() {
        // Both values go into LocalData before the login screen is built, so the screen and its
        // request start from them.
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("maint1");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Maint1@2024");
        // The click sends the login; waitForStartedActivity then yields the Intent of the screen
        // that the login opened.
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        assertEquals(SwitchOverActivity.class.getName(), home.getComponent().getClassName());
        // The home is built from the very Intent the login started, so any extras the login put on
        // it reach the home.
        SwitchOverActivity activity = Robolectric.buildActivity(SwitchOverActivity.class, home).setup().get();
        // The first hub fragment found is returned; the other fragments are ignored.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PowerMaintainOverViewFragment) {
                return (PowerMaintainOverViewFragment) f;
            }
        }
        throw new AssertionError("no hub");
    }

    /** The next Intent with a component started from the activity or the application. */
    static Intent nextScreen(Activity activity) {
        // The one-element array lets the lambda hand its result out, because a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Each poll pops an Intent. The activity's queue is emptied before the application's
            // queue. Intents with no component are consumed and skipped, so a later call never
            // sees them again.
            while ((i = shadowOf(activity).getNextStartedActivity()) != null
                    || (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            // False makes waitFor poll again, because the screen may not have started yet.
            return false;
        });
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(RecyclerView list) {
        // The adapter must be a BaseQuickAdapter whose rows are of type T; any other adapter fails
        // here with a ClassCastException, and a wrong T fails only where a row is read.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Drawn on a 720x1280 screen, as the check of the tab titles needs. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void scanningADeviceCodeOpensItsRealTimeLedgerAlarmDefectTicketAndHistoryPages() {
        // The qualifiers of this test give a 720x1280 pixel screen (360dp by 640dp at 2x), and
        // NATIVE graphics lets the tab titles be measured for real.
        PowerMaintainOverViewFragment hub = hubOfMaint1();
        SwitchOverActivity activity = (SwitchOverActivity) hub.getActivity();
        GridView grid = hub.getView().findViewById(R.id.gv_maintenance_item);
        // The scan tile is offered only from 710/910 version SPC871 on; the seed servers are older,
        // so the test starts ScanKitActivity for result 100, as the tile does.
        assertEquals(-1, hubCellOf(grid, "扫一扫"));
        // The request code 100 and this Intent are what receiveResult later matches to route the
        // scanner's answer back to the hub.
        hub.startActivityForResult(new Intent(activity, ScanKitActivity.class), 100);
        // The recorded request is popped; its Intent both builds the scanner and, further down,
        // identifies the request whose result is delivered.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;

        ScanKitActivity kit = Robolectric.buildActivity(ScanKitActivity.class, scan).setup().get();
        kit.findViewById(R.id.sb_manual_input).performClick();
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tiet)).setText(" ESST003010101 ");
        // The code is typed with spaces around it, and the result extra is checked below without
        // them.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper tasks that the button posted, so that the scanner has set its
        // result and is finishing before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(kit).getResultCode());
        Intent result = shadowOf(kit).getResultIntent();
        assertEquals("ESST003010101", result.getStringExtra("SCAN_RESULT"));

        // The hub gets the code back and opens the device's page.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);
        // Only after receiveResult does the hub start the device page, so nextScreen waits for
        // that Intent.
        Intent info = nextScreen(activity);
        assertEquals(ScanInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("ESST003010101", info.getStringExtra("scanCode"));
        assertEquals("ST003", info.getStringExtra("stationId"));

        // The device page is built from the hub's Intent, so it loads the device named by scanCode
        // and stationId.
        ScanInfoActivity page = Robolectric.buildActivity(ScanInfoActivity.class, info).setup().get();
        TextView title = page.findViewById(R.id.head_title);
        // The title is filled in once the device answer arrives; everything below depends on that
        // load.
        waitFor(() -> "INV 1-1-1".equals(title.getText().toString()));
        // Each of the eight tab titles is drawn whole on one line, not cut to "实…".
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
        // The first child of the tab layout holds the tab views; the second child of each tab view
        // is read as its title.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1);
            assertEquals(tab.getText() + " on one line", 1, tab.getLineCount());
            assertEquals(tab.getText() + " whole", 0, tab.getLayout().getEllipsisCount(0));
        }
        // The first fragment of the page is the real-time signals tab.
        RecyclerView signals = page.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.recycler_view);
        List<CommonKVBean> kv = rows(signals);
        // Four rows, so the grid-frequency row is the last one, at index 3.
        assertEquals(4, kv.size());
        assertEquals("Grid frequency", kv.get(3).getName());
        // Valley Rooftop's inverters run at its seed grid frequency.
        assertEquals("49.99Hz", kv.get(3).getValue());
        // Laid out at a phone's size, every row is on screen whole, not only the first.
        layOut(signals);
        // Index 3 is the last row, so this holds only when all four rows fit in the height that
        // layOut allows; without layOut the manager has laid out nothing.
        assertEquals(3, ((LinearLayoutManager) signals.getLayoutManager()).findLastCompletelyVisibleItemPosition());

        // The other tabs: ledger, alarms, defects and the two kinds of work tickets of this device.
        ViewPager pager = page.findViewById(R.id.view_pager);
        // Pairs of tab index and expected row count: tab 1 has 5 rows, tab 2 has 1, tab 3 has 3,
        // tab 4 has 1 and tab 5 has 1.
        int[] expected = {1, 5, 2, 1, 3, 3, 4, 1, 5, 1};
        for (int k = 0; k < expected.length; k += 2) {
            // Copied into locals because the lambda below needs effectively final values, and k
            // changes on each pass.
            int tab = expected[k];
            int count = expected[k + 1];
            pager.setCurrentItem(tab);
            // Idling lets the pager attach the selected fragment, so that its view exists when it
            // is read below.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                    .findViewById(R.id.recycler_view);
            // The rows arrive asynchronously, so the count is polled rather than read once.
            waitFor(() -> rows(list).size() == count);
        }
        // The alarm tab's two filters: the device's alarms and its low efficiency alarms.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 2 is the alarm tab checked in the loop above; its two filter buttons are read
        // straight from the fragment's view.
        View alarms = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals("Device alarms", ((TextView) alarms.findViewById(R.id.rb_1)).getText().toString());
        assertEquals("Low efficiency alarms", ((TextView) alarms.findViewById(R.id.rb_2)).getText().toString());

        // History: two signals of different units are picked and drawn on the two axes.
        pager.setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        View history = ((FragmentPagerAdapter) pager.getAdapter()).getItem(6).getView();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // The tap is repeated inside the poll until a start-for-result is recorded; the assignment
        // inside the return keeps that request for use after the loop.
        waitFor(() -> {
            history.findViewById(R.id.tv_signals).performClick();
            return (pick[0] = shadowOf(page).getNextStartedActivityForResult()) != null;
        });
        ScanSignalSelectActivity select = Robolectric.buildActivity(ScanSignalSelectActivity.class, pick[0].intent)
                .setup().get();
        RecyclerView signalRows = select.findViewById(R.id.recycler_view);
        // The first two signals are picked; each tap needs a laid-out, bound row, which tapRow
        // provides.
        tapRow(signalRows, 0);
        tapRow(signalRows, 1);
        select.findViewById(R.id.tv_complete).performClick();
        assertTrue(select.isFinishing());
        // The picker's own result code and data are forwarded to the device page as the answer to
        // the recorded request.
        shadowOf(page).receiveResult(pick[0].intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        RecyclerView legend = history.findViewById(R.id.rv_legend);
        // One legend entry for each picked signal, so two entries appear once both curves are
        // drawn.
        waitFor(() -> rows(legend).size() == 2);
        // The two units land on opposite axes, kW on the left and kWh on the right.
        assertEquals("kW", ((TextView) history.findViewById(R.id.tv_left_unit)).getText().toString());
        assertEquals("kWh", ((TextView) history.findViewById(R.id.tv_right_unit)).getText().toString());
    }

    /** A finger taps a row of a list laid out at a phone's size. */
    private static void tapRow(RecyclerView list, int position) {
        // Without layout, findViewHolderForAdapterPosition finds no bound holder and returns null,
        // and the click would throw.
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layOut(RecyclerView list) {
        // The width is fixed at 1080 px and the height may be at most 1920 px, so the list
        // measures only as tall as its rows need, up to that limit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // The list is laid out at its measured height, which decides which rows count as
        // completely visible.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }
}
