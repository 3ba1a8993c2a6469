/*
 * Robolectric tests of the ticket jobs, from a real login through LoginActivity against the server
 * field from AppTestBase down to the step screens of three ticket kinds. Each screen is built by
 * hand from the intent the previous one started: the hub grid opens the select screen, a tile
 * opens a to-do list, and a row opens a step. The helpers nextScreen, tapRow and choose find those
 * intents, skipping ones with no component, and hand person-picker results back with
 * receiveResult. finished advances the main looper's clock until a step closes itself. The
 * openList field holds the one list controller that stays alive, and some tests first edit the
 * server's ticket JSON in place through xiexinTickets.
 */
package com.altania.wapp.ui.ticketmgrxiexin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.permissions.PermissionUtils;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.Constant;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.OpreateTicketTodoActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.OpreationTicketFinalityActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.OpreationTicketGuardianActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.OpreationTicketOperatorActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket.OpreationTicketWatchActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CheckEditText;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomSearchview;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.TicketXiexinSelectActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity3;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity4;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity5;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity6;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity7;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity9;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneListActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PersonChooseBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.WorkTicketTwoActivity3;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.WorkTicketTwoActivity4;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.WorkTicketTwoActivity5;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.WorkTicketTwoActivity6;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.WorkTicketTwoActivity7;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.WorkTicketTwoActivity8;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.stubserver.WappStubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The xiexin ticket jobs, from maint1's login (server answers isXieXin) on. */
public class XiexinTicketJobsTest extends AppTestBase {

    /** Taps the view as a finger does: it is on the laid-out screen, with a size. */
    static void tap(View v) {
        // performClick fires whether or not the view is laid out. The wait makes a tap count only
        // once the view is shown with a nonzero width and height, as for a real finger.
        waitFor(() -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
    }

    /** The next screen the activity starts (permission requests skipped). */
    static Intent nextScreen(Activity activity) {
        // A one-element array lets the lambda hand back the intent, since locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Each poll drains the queue of started intents. Intents without a component, such as
            // the permission requests, are dropped for good; the first one naming a component is
            // kept and ends the wait.
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** maint1 logs in (one station: straight to the hub) and taps the ticket tile. */
    private TicketXiexinSelectActivity ticketTile() {
        // Default account for most tests. The helper comment says this account has one station, so
        // login goes straight to the hub.
        return ticketTile("maint1", "Maint1@2024");
    }

    private TicketXiexinSelectActivity ticketTile(String user, String password) {
        // Both settings are written before LoginActivity is built, so the screen reads them when
        // it is set up.
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login answer must start SwitchOverActivity for this account; a different first
        // screen fails the assert.
        Intent home = waitForStartedActivity(login);
        assertEquals(SwitchOverActivity.class.getName(), home.getComponent().getClassName());
        SwitchOverActivity activity = Robolectric.buildActivity(SwitchOverActivity.class, home).setup().get();
        PowerMaintainOverViewFragment hub = null;
        // The hub fragment is searched among the attached fragments, and the last match wins. If
        // none is found, hub stays null and the getView call below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PowerMaintainOverViewFragment) {
                hub = (PowerMaintainOverViewFragment) f;
            }
        }
        GridView grid = hub.getView().findViewById(R.id.gv_maintenance_item);
        // hubCellOf, from the base class, finds the grid position whose label is the ticket_mgr
        // string, or a negative value when none matches.
        int cell = hubCellOf(grid, activity.getString(R.string.ticket_mgr));
        assertTrue(cell >= 0);
        // The position is passed as both the position and the row id, with no view, which is
        // enough for the grid's item click listener.
        grid.performItemClick(null, cell, cell);
        Intent select = nextScreen(activity);
        assertEquals(TicketXiexinSelectActivity.class.getName(), select.getComponent().getClassName());
        return Robolectric.buildActivity(TicketXiexinSelectActivity.class, select).setup().get();
    }

    /** The list screen a tile of the select screen opens, built. */
    private <T extends Activity> T open(TicketXiexinSelectActivity select, int tile, Class<T> cls) {
        // Only one list activity stays alive. The previous list is paused, stopped and destroyed,
        // as going back would do, before the tile is tapped again. Tests reopen the same list
        // after every step, and the order of these calls follows the activity lifecycle.
        if (openList != null) {
            openList.pause().stop().destroy(); // back from the list opened before
        }
        tap(select.findViewById(tile));
        Intent i = nextScreen(select);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, so the list's views can
        // be found and tapped.
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        openList = c;
        return c.get();
    }

    /**
     * Null until the first open() in a test. JUnit creates a new test instance for each test
     * method, so it never carries over between tests.
     */
    private ActivityController<? extends Activity> openList;

    static RecyclerView rows(Activity list, int count) {
        // The operation ticket list uses lv_ticket_list; the other lists are all looked up by
        // workticket2_3_list.
        RecyclerView rv = list.findViewById(list instanceof OpreateTicketTodoActivity ? R.id.lv_ticket_list : R.id.workticket2_3_list);
        // none: the list shows its empty layout (a list just opened has no rows before its answer either)
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count
                && (count > 0 || list.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE));
        // An exact 1080 by 19200 pixel measure and layout binds a view holder for every row that
        // fits. findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 19200);
        return rv;
    }

    static String rowText(RecyclerView rv, int position, int id) {
        // Call after rows() or tapRow has laid the list out; a missing holder throws a
        // NullPointerException here.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketTileOffersTheThreeKindsAndEachListsItsToDoTickets() {
        TicketXiexinSelectActivity select = ticketTile();
        RecyclerView one = rows(open(select, R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class), 1);
        assertEquals("XWT1-2024-0007", rowText(one, 0, R.id.tv_task_number));
        RecyclerView two = rows(open(select, R.id.ll_ticket_xiexin_two, WorkTicketTwoActivity3.class), 1);
        assertEquals("XWT2-2024-0003", rowText(two, 0, R.id.tv_task_number));
        RecyclerView op = rows(open(select, R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class), 2);
        assertEquals("XOT-2024-0021", rowText(op, 0, R.id.tv_task_number));
    }

    /**
     * The to-do row the list shows at position, tapped: the step screen it starts, built. The lists take
     * one tap a second (TimeFormatUtils.isAllowClick), so a refused tap is repeated a little later.
     */
    private <T extends Activity> T tapRow(Activity list, RecyclerView rv, int position, Class<T> cls) {
        // i stays null until an explicit intent appears, with at most 100 attempts.
        Intent i = null;
        for (int k = 0; k < 100 && i == null; k++) {
            // Scrolling and laying out again each round keeps a bound holder at that position even
            // if the adapter was refreshed in between.
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 19200);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            // A missing holder fails at once with the list's state: child count, item count,
            // pending updates, size and whether it is attached.
            if (h == null) {
                throw new AssertionError("no row " + position + ": children " + rv.getChildCount() + " items "
                        + rv.getAdapter().getItemCount() + " pending " + rv.hasPendingAdapterUpdates()
                        + " size " + rv.getWidth() + "x" + rv.getHeight() + " attached " + rv.isAttachedToWindow());
            }
            // The click goes to the view with id R.id.item inside the row, not to itemView.
            h.itemView.findViewById(R.id.item).performClick();
            Intent next;
            // Implicit intents, such as the permission requests, are skipped. A tap refused by the
            // once-a-second rule starts nothing, so i stays null.
            while (i == null && (next = shadowOf(list).getNextStartedActivity()) != null) {
                i = next.getComponent() != null ? next : null;
            }
            if (i == null) {
                // The main looper's clock moves forward 1 s so the next tap passes the
                // once-a-second rule, and a real 50 ms sleep gives background work time to post
                // its answer. With 100 attempts this allows up to 100 s of looper time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The person picker the step opened: the person of that display name chosen, handed back. */
    static void choose(Activity step, String person) {
        // The step's next explicit screen must be the person picker; anything else fails the
        // assert.
        Intent pick = nextScreen(step);
        assertEquals(PersonChooseActivity.class.getName(), pick.getComponent().getClassName());
        PersonChooseActivity picker = Robolectric.buildActivity(PersonChooseActivity.class, pick).setup().get();
        ListView persons = picker.findViewById(R.id.person_choose_listView);
        waitFor(() -> persons.getAdapter() != null && persons.getAdapter().getCount() > 0);
        // at stays -1 if no name matches. If names repeat, the last match wins.
        int at = -1;
        for (int i = 0; i < persons.getAdapter().getCount(); i++) {
            if (person.equals(((PersonChooseBean.PersonChooseEntity) persons.getAdapter().getItem(i)).getName())) {
                at = i;
            }
        }
        // The item click selects the person; the confirm button then finishes the picker with its
        // result.
        shadowOf(persons).performItemClick(at);
        tap(picker.findViewById(R.id.btn_person_confirm));
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the picker's result, so its code and intent are handed to
        // the step screen here.
        shadowOf(step).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits until the step screen closes (it closes 200 ms after the answer, on the main looper's clock). */
    static void finished(Activity step) {
        try {
            waitFor(() -> {
                // Each poll moves the main looper 250 ms ahead, more than the 200 ms delay, so a
                // close posted after the answer runs within one poll.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return step.isFinishing();
            });
        } catch (AssertionError e) {
            // On timeout, the failure carries the last toast, which usually holds the screen's
            // error message.
            throw new AssertionError("not closed; last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** The list switched to the done tickets through its drop-down. */
    static RecyclerView doneList(Activity list, int switcher) {
        tap(list.findViewById(switcher));
        // The drop-down is a PopupWindow, taken as the latest one the application showed; its
        // rl_ticket_done entry switches the list to done tickets.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.rl_ticket_done));
        // The done list is expected to hold exactly one row.
        return rows(list, 1);
    }

    /**
     * Sign step of a type-1 work ticket: the screen shows the ticket's number, task and station,
     * and committing through the person picker closes it with the commit toast. The ticket then
     * leaves the to-do list and shows up in the done list.
     */
    @Test
    public void workTicketOneSignStepShowsTheTicketAndCommitsToTheChosenPerson() {
        TicketXiexinSelectActivity select = ticketTile();
        WorkTicketOneListActivity list = open(select, R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class);
        WorkTicketOneActivity3 sign = tapRow(list, rows(list, 1), 0, WorkTicketOneActivity3.class);
        TextView code = sign.findViewById(R.id.tv_number_content);
        waitFor(() -> "XWT1-2024-0007".equals(code.getText().toString()));
        assertEquals("Replace the fan of INV 1-1-2", ((TextView) sign.findViewById(R.id.tv_opreate_task)).getText().toString());
        assertEquals("Valley Rooftop Plant", ((TextView) sign.findViewById(R.id.tv_station_content)).getText().toString());

        // Tapping sign_img fills the signature field; the save test below reads the filled name
        // back.
        tap(sign.findViewById(R.id.ll_sign).findViewById(R.id.sign_img));
        ((TextView) sign.findViewById(R.id.ll_time).findViewById(R.id.time_edit)).setText("2026-12-18 10:00");
        // tv_operate_3 commits, which opens the person picker handled by choose.
        tap(sign.findViewById(R.id.tv_operate_3));
        choose(sign, "Wu Qiang");
        finished(sign);
        assertEquals(sign.getString(R.string.commit_data_ok), ShadowToast.getTextOfLatestToast());
        // The list dropped the row; the done list holds the signing step.
        rows(list, 0);
        RecyclerView done = doneList(list, R.id.pending_Layout);
        // Index 2 of WORK_TICKET_ONE_STEP is the step label the done row must show.
        assertEquals(Constant.WORK_TICKET_ONE_STEP[2], rowText(done, 0, R.id.tv_task_node));
        assertEquals("XWT1-2024-0007", rowText(done, 0, R.id.tv_task_number));
    }

    /**
     * Same commit path for the on-duty step of a type-2 work ticket. Its list switches to the done
     * tickets through a different control, workticket2_todo_button.
     */
    @Test
    public void workTicketTwoOnDutyStepShowsTheTicketAndCommitsToTheChosenPerson() {
        TicketXiexinSelectActivity select = ticketTile();
        WorkTicketTwoActivity3 list = open(select, R.id.ll_ticket_xiexin_two, WorkTicketTwoActivity3.class);
        WorkTicketTwoActivity5 step = tapRow(list, rows(list, 1), 0, WorkTicketTwoActivity5.class);
        TextView code = step.findViewById(R.id.tv_number_content);
        waitFor(() -> "XWT2-2024-0003".equals(code.getText().toString()));
        assertEquals("Modules dry, inverter 1-1 off", ((TextView) step.findViewById(R.id.tv_condition_content)).getText().toString());
        assertEquals("Wu Qiang", ((TextView) step.findViewById(R.id.fuZheRen_name)).getText().toString());

        ((TextView) step.findViewById(R.id.ticket2_5_timePickView)).setText("2026-12-18 16:00");
        tap(step.findViewById(R.id.tv_operate_3));
        choose(step, "Wu Qiang");
        finished(step);
        assertEquals(step.getString(R.string.commit_data_ok), ShadowToast.getTextOfLatestToast());
        rows(list, 0);
        RecyclerView done = doneList(list, R.id.workticket2_todo_button);
        assertEquals(Constant.WORK_TICKET_TWO_STEP[3], rowText(done, 0, R.id.tv_task_node));
    }

    /**
     * Guardian step of an operation ticket: two operation items are listed, and after the commit
     * one of the two to-do rows is left.
     */
    @Test
    public void operationTicketGuardianStepShowsTheItemsAndCommitsToTheChosenPerson() {
        TicketXiexinSelectActivity select = ticketTile();
        OpreateTicketTodoActivity list = open(select, R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class);
        OpreationTicketGuardianActivity step = tapRow(list, rows(list, 2), 0, OpreationTicketGuardianActivity.class);
        TextView code = step.findViewById(R.id.tv_number_content);
        waitFor(() -> "XOT-2024-0021".equals(code.getText().toString()));
        ListView items = step.findViewById(R.id.lv_opreate_task);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Open the LV breaker of box transformer 1",
                ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_opreate_task)).getText().toString());

        // iv_sign_name signs; btn_submit commits and opens the person picker.
        tap(step.findViewById(R.id.iv_sign_name));
        tap(step.findViewById(R.id.btn_submit));
        choose(step, "Wu Qiang");
        finished(step);
        assertEquals(step.getString(R.string.commit_data_ok), ShadowToast.getTextOfLatestToast());
        rows(list, 1);
        RecyclerView done = doneList(list, R.id.tv_ticket_todo);
        assertEquals(Constant.OPREATOR_TICKET[2], rowText(done, 0, R.id.tv_task_node));
    }

    @Test
    public void operationTicketFinalityUploadsAPhotoAndEndsTheTicket() throws Exception {
        // Camera permissions are granted before the screen checks them, so no permission request
        // comes between the tap and the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.cameraPermissions);
        TicketXiexinSelectActivity select = ticketTile();
        OpreateTicketTodoActivity list = open(select, R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class);
        OpreationTicketFinalityActivity step = tapRow(list, rows(list, 2), 1, OpreationTicketFinalityActivity.class);
        TextView code = step.findViewById(R.id.tv_number_content);
        waitFor(() -> "XOT-2024-0022".equals(code.getText().toString()));
        assertEquals("Wu Qiang", ((TextView) step.findViewById(R.id.tv_guardian_person)).getText().toString());

        // The photo: the camera writes it where the screen asked, the screen compresses and uploads it.
        tap(step.findViewById(R.id.iv_add_file));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_pop_camera).performClick();
        // The camera intent was started for a result, so it is read from the for-result queue.
        Intent camera = shadowOf(step).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera's part: a 40 by 30 image is written as JPEG at quality 90 to the URI
        // the screen passed in EXTRA_OUTPUT.
        try (OutputStream o = step.getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // RESULT_OK with no data intent, since the image is already at the output URI.
        shadowOf(step).receiveResult(camera, Activity.RESULT_OK, null);
        // The wait ends on the screen's upload-success toast text.
        waitFor(() -> "附件上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The server keeps it: the ticket opened again names the attachment.
        OpreationTicketFinalityActivity again =
                Robolectric.buildActivity(OpreationTicketFinalityActivity.class, step.getIntent()).setup().get();
        // A fresh instance built from the same intent loads the ticket again, so the attachment
        // name must come from the server's stored ticket.
        TextView attachment = again.findViewById(R.id.tv_attach_name);
        // The stored name is digits followed by .jpg, a name the screen chose rather than one the
        // test set.
        waitFor(() -> attachment.getText().toString().matches("[0-9]+\\.jpg"));

        // Ending wants every operation item ticked.
        tap(again.findViewById(R.id.iv_sign_name));
        tap(again.findViewById(R.id.btn_submit));
        // Submitting with unticked items is refused with a toast and does not close the screen.
        assertEquals("请确认操作序号都已勾选", ShadowToast.getTextOfLatestToast());
        ListView items = again.findViewById(R.id.lv_opreate_task);
        // Each item's rl_check is tapped. getChildAt relies on the items being laid out in the
        // visible window.
        for (int k = 0; k < items.getAdapter().getCount(); k++) {
            tap(items.getChildAt(k).findViewById(R.id.rl_check));
        }
        tap(again.findViewById(R.id.btn_submit));
        finished(again);
        assertEquals(again.getString(R.string.end_data_ok), ShadowToast.getTextOfLatestToast());
        // The ended ticket leaves the to-do list, so one row is left.
        rows(list, 1);
        // The ticket is ended with its attachment: the done list shows the step.
        RecyclerView done = doneList(list, R.id.tv_ticket_todo);
        assertEquals(Constant.OPREATOR_TICKET[5], rowText(done, 0, R.id.tv_task_node));
    }

    @Test
    public void operationTicketWithoutModeOrMarksStillFillsItsStepsAndAsksForTheTicks() throws Exception {
        // The server's operation tickets name no operation mode, and the ending one's item no mark.
        for (JsonElement t : xiexinTickets()) {
            // Every ticket is scanned, but only forms with operMode, the operation tickets, are
            // changed. For those, otiMark is also removed from the first item.
            JsonObject form = t.getAsJsonObject().getAsJsonObject("form");
            if (form.has("operMode")) {
                form.remove("operMode");
                form.getAsJsonArray("operTktSSItemsList").get(0).getAsJsonObject().remove("otiMark");
            }
        }
        OpreateTicketTodoActivity list = open(ticketTile(), R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class);
        // The guardian step still loads both items without a mode.
        OpreationTicketGuardianActivity guardian = tapRow(list, rows(list, 2), 0, OpreationTicketGuardianActivity.class);
        waitFor(() -> "XOT-2024-0021".equals(((TextView) guardian.findViewById(R.id.tv_number_content)).getText().toString()));
        assertEquals(2, ((ListView) guardian.findViewById(R.id.lv_opreate_task)).getAdapter().getCount());

        // rows is called again because the list may have been refreshed after the guardian screen
        // opened.
        OpreationTicketFinalityActivity end = tapRow(list, rows(list, 2), 1, OpreationTicketFinalityActivity.class);
        waitFor(() -> "XOT-2024-0022".equals(((TextView) end.findViewById(R.id.tv_number_content)).getText().toString()));
        assertEquals("Wu Qiang", ((TextView) end.findViewById(R.id.tv_guardian_person)).getText().toString());
        tap(end.findViewById(R.id.iv_sign_name));
        tap(end.findViewById(R.id.btn_submit));
        // Without marks, submitting still asks for the ticks instead of failing in some other way.
        assertEquals("请确认操作序号都已勾选", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the button of that text in the latest dialog (the app's confirm dialog builds its views in code). */
    static void dialogButton(String text) {
        // The latest dialog must still be showing, or the wrong dialog would be searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text matches is clicked; an empty result throws
        // IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Types the number into the list's search box and starts the search as the keyboard's search key does. */
    static void search(Activity list, int searchView, String number) {
        // The view is cast to CustomSearchview whatever the screen declares under that id.
        CustomSearchview sv = list.findViewById(searchView);
        sv.setText(number);
        ((EditText) sv.getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void toDoListIsSearchedByNumberAndShowsTheEmptyLayoutWhenNothingMatches() {
        WorkTicketOneListActivity list = open(ticketTile(), R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class);
        rows(list, 1);
        // A number that matches nothing shows the empty layout and hides the pull-to-refresh frame
        // that holds the list.
        search(list, R.id.search_view, "2024-0099");
        waitFor(() -> list.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.fragment_ptr_home_ptr_frame).getVisibility());
        // A partial number, "0007", matches the one ticket again and brings the frame back.
        search(list, R.id.search_view, "0007");
        waitFor(() -> list.findViewById(R.id.fragment_ptr_home_ptr_frame).getVisibility() == View.VISIBLE);
        assertEquals("XWT1-2024-0007", rowText(rows(list, 1), 0, R.id.tv_task_number));
    }

    @Test
    public void aRowTappedWhileTheListIsReplacedOpensNothingAndItsNewRowOpensItsTicket() throws Exception {
        OpreateTicketTodoActivity list = open(ticketTile(), R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class);
        RecyclerView rv = rows(list, 2);
        View row = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item);
        // The search answer replaces the rows, and the old row is tapped as it lands, before the list
        // lays the new rows out.
        search(list, R.id.search_view, "0021");
        // The loop is bounded to 30 s of real time.
        long end = System.currentTimeMillis() + 30000;
        // Main-looper tasks run one at a time, so the loop stops as soon as the adapter reports
        // the single new item, before later layout tasks run. When the looper is idle, the loop
        // sleeps briefly so the background answer can arrive.
        while (rv.getAdapter().getItemCount() != 1 && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The old row view is clicked while it is stale. tapRow then takes the first explicit
        // intent and checks that it opens the guardian step for the new row.
        row.performClick();
        tapRow(list, rows(list, 1), 0, OpreationTicketGuardianActivity.class);
    }

    @Test
    public void signStepRefusesACommitWithoutSignatureAndKeepsWhatIsSaved() {
        WorkTicketOneListActivity list = open(ticketTile(), R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class);
        WorkTicketOneActivity3 sign = tapRow(list, rows(list, 1), 0, WorkTicketOneActivity3.class);
        waitFor(() -> "XWT1-2024-0007".equals(((TextView) sign.findViewById(R.id.tv_number_content)).getText().toString()));
        // Leftover intents from the earlier screens are drained so the assertNull below sees only
        // what the commit tap started.
        while (shadowOf(sign).getNextStartedActivity() != null) {
            // (the permission requests of the screens before)
        }
        tap(sign.findViewById(R.id.tv_operate_3));
        // A commit without a signature shows the empty-content toast and starts no person picker.
        assertEquals(sign.getString(R.string.ticket_content_empyt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sign).getNextStartedActivity());

        tap(sign.findViewById(R.id.ll_sign).findViewById(R.id.sign_img));
        ((TextView) sign.findViewById(R.id.ll_time).findViewById(R.id.time_edit)).setText("2026-12-18 10:00");
        // tv_save stores the signature and time and closes the screen without moving the ticket
        // on.
        tap(sign.findViewById(R.id.tv_save));
        waitFor(sign::isFinishing);
        assertEquals(sign.getString(R.string.save_data_ok), ShadowToast.getTextOfLatestToast());

        // A new screen built from the same intent must show the saved signature and time.
        WorkTicketOneActivity3 again = Robolectric.buildActivity(WorkTicketOneActivity3.class, sign.getIntent()).setup().get();
        TextView signature = again.findViewById(R.id.ll_sign).findViewById(R.id.sign_edit);
        waitFor(() -> "Zhao Min".equals(signature.getText().toString()));
        assertEquals("2026-12-18 10:00",
                ((TextView) again.findViewById(R.id.ll_time).findViewById(R.id.time_edit)).getText().toString());
        // Saving leaves the ticket on the to-do list.
        rows(list, 1);
    }

    @Test
    public void sendBackAsksFirstAndReturnsTheTicketToItsWriter() {
        OpreateTicketTodoActivity list = open(ticketTile(), R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class);
        OpreationTicketGuardianActivity step = tapRow(list, rows(list, 2), 0, OpreationTicketGuardianActivity.class);
        waitFor(() -> "XOT-2024-0021".equals(((TextView) step.findViewById(R.id.tv_number_content)).getText().toString()));
        tap(step.findViewById(R.id.btn_send_back));
        // Cancelling the confirm dialog must leave the screen open, even after 500 ms of looper
        // time.
        dialogButton("取消");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(!step.isFinishing());

        tap(step.findViewById(R.id.btn_send_back));
        // Confirming sends the ticket back. The list keeps one row, ticket XOT-2024-0022, so the
        // returned ticket is no longer this account's to-do.
        dialogButton("确定");
        finished(step);
        assertEquals(step.getString(R.string.sendback_data_ok), ShadowToast.getTextOfLatestToast());
        rows(list, 1);
        assertEquals("XOT-2024-0022", rowText(rows(list, 1), 0, R.id.tv_task_number));
    }

    @Test
    public void personPickerWantsAChoiceFindsByNameAndAHandOverPassesTheStepOn() {
        WorkTicketTwoActivity3 list = open(ticketTile(), R.id.ll_ticket_xiexin_two, WorkTicketTwoActivity3.class);
        WorkTicketTwoActivity5 step = tapRow(list, rows(list, 1), 0, WorkTicketTwoActivity5.class);
        waitFor(() -> "XWT2-2024-0003".equals(((TextView) step.findViewById(R.id.tv_number_content)).getText().toString()));
        tap(step.findViewById(R.id.tv_operate_2));
        Intent pick = nextScreen(step);
        PersonChooseActivity picker = Robolectric.buildActivity(PersonChooseActivity.class, pick).setup().get();
        ListView persons = picker.findViewById(R.id.person_choose_listView);
        // The picker lists two persons.
        waitFor(() -> persons.getAdapter() != null && persons.getAdapter().getCount() == 2);
        // Confirming with nothing chosen is refused with a toast and the picker stays open.
        tap(picker.findViewById(R.id.btn_person_confirm));
        assertEquals("请选择人员后提交", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
        // The search by name leaves the one match.
        search(picker, R.id.search_view, "wu");
        waitFor(() -> persons.getAdapter().getCount() == 1);
        assertEquals("Wu Qiang", ((PersonChooseBean.PersonChooseEntity) persons.getAdapter().getItem(0)).getName());
        // The picker is closed with no result before the hand-over is done through choose.
        picker.finish();

        // tv_operate_2 is the hand-over action on this step.
        tap(step.findViewById(R.id.tv_operate_2));
        choose(step, "Wu Qiang");
        finished(step);
        // The hand-over toast differs from the commit toast. The ticket leaves the list, and the
        // done row shows step index 3.
        assertEquals(step.getString(R.string.handover_data_ok), ShadowToast.getTextOfLatestToast());
        rows(list, 0);
        assertEquals(Constant.WORK_TICKET_TWO_STEP[3], rowText(doneList(list, R.id.workticket2_todo_button), 0, R.id.tv_task_node));
    }

    /** Signs a type-1 step (signature and time fields) and commits it to the person. */
    static void signAndCommit(Activity step, String person) {
        ((TextView) step.findViewById(R.id.ll_sign).findViewById(R.id.sign_edit)).setText("Zhao Min");
        ((TextView) step.findViewById(R.id.ll_time).findViewById(R.id.time_edit)).setText("2026-12-18 10:00");
        // tv_operate_3 is the commit action of these steps.
        tap(step.findViewById(R.id.tv_operate_3));
        choose(step, person);
        finished(step);
    }

    /**
     * Commits are made to the person the maint1 account logs in as, so each step comes back on the
     * same list at the next step, on its own screen class.
     */
    @Test
    public void workTicketOneStepsFollowEachOtherOnTheirOwnScreens() {
        TicketXiexinSelectActivity select = ticketTile();
        WorkTicketOneListActivity list = open(select, R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class);
        WorkTicketOneActivity3 sign = tapRow(list, rows(list, 1), 0, WorkTicketOneActivity3.class);
        waitFor(() -> "XWT1-2024-0007".equals(((TextView) sign.findViewById(R.id.tv_number_content)).getText().toString()));
        signAndCommit(sign, "Zhao Min");

        // Committed to maint1 herself: the ticket is back on her list at the receiving step.
        list = open(select, R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class);
        RecyclerView rv = rows(list, 1);
        // The row names the step in words, as its screen's step strip does.
        assertEquals("工作票收票确认", rowText(rv, 0, R.id.tv_task_node));
        WorkTicketOneActivity4 receive = tapRow(list, rv, 0, WorkTicketOneActivity4.class);
        waitFor(() -> "XWT1-2024-0007".equals(((TextView) receive.findViewById(R.id.tv_number_content)).getText().toString()));
        signAndCommit(receive, "Zhao Min");

        list = open(select, R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class);
        WorkTicketOneActivity5 safety = tapRow(list, rows(list, 1), 0, WorkTicketOneActivity5.class);
        waitFor(() -> "XWT1-2024-0007".equals(((TextView) safety.findViewById(R.id.tv_number_content)).getText().toString()));
        // fillForm fills every empty CheckEditText on the screen, so the step's required fields
        // are set without knowing their ids.
        fillForm(safety.getWindow().getDecorView());
        // The safety step commits through tv_operate_2, where the sign steps use tv_operate_3.
        tap(safety.findViewById(R.id.tv_operate_2));
        choose(safety, "Zhao Min");
        finished(safety);

        list = open(select, R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class);
        WorkTicketOneActivity6 watch = tapRow(list, rows(list, 1), 0, WorkTicketOneActivity6.class);
        waitFor(() -> "XWT1-2024-0007".equals(((TextView) watch.findViewById(R.id.tv_number_content)).getText().toString()));
        fillForm(watch.getWindow().getDecorView());
        tap(watch.findViewById(R.id.tv_operate_3));
        choose(watch, "Zhao Min");
        finished(watch);

        list = open(select, R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class);
        WorkTicketOneActivity7 lead = tapRow(list, rows(list, 1), 0, WorkTicketOneActivity7.class);
        waitFor(() -> "XWT1-2024-0007".equals(((TextView) lead.findViewById(R.id.tv_number_content)).getText().toString()));
        // The lead names the countersign's permit person (maint1) and charge person (wuqiang) and approves.
        tap(lead.findViewById(R.id.ll_selectperson).findViewById(R.id.selectperson_img));
        choose(lead, "Zhao Min");
        tap(lead.findViewById(R.id.ll_selectperson2).findViewById(R.id.selectperson_img));
        choose(lead, "Wu Qiang");
        tap(lead.findViewById(R.id.ll_sign).findViewById(R.id.sign_img));
        ((TextView) lead.findViewById(R.id.ll_time).findViewById(R.id.time_edit)).setText("2026-12-18 10:00");
        // The lead's commit opens no picker, so the screen is waited on to close right after.
        tap(lead.findViewById(R.id.tv_operate_3));
        finished(lead);
        assertEquals(lead.getString(R.string.commit_data_ok), ShadowToast.getTextOfLatestToast());

        // The countersign: of its two tasks, the permit person's waits on maint1 (step 9).
        list = open(select, R.id.ll_ticket_xiexin_one, WorkTicketOneListActivity.class);
        rv = rows(list, 1);
        // Index 7 of WORK_TICKET_ONE_STEP is the permit person's countersign step, which opens
        // WorkTicketOneActivity9.
        assertEquals(Constant.WORK_TICKET_ONE_STEP[7], rowText(rv, 0, R.id.tv_task_node));
        WorkTicketOneActivity9 permit = tapRow(list, rv, 0, WorkTicketOneActivity9.class);
        waitFor(() -> "XWT1-2024-0007".equals(((TextView) permit.findViewById(R.id.tv_number_content)).getText().toString()));
    }

    @Test
    public void aStepAlreadyHandledOnAnotherScreenIsRefusedAndItsScreenStays() {
        OpreateTicketTodoActivity list = open(ticketTile(), R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class);
        OpreationTicketGuardianActivity first = tapRow(list, rows(list, 2), 0, OpreationTicketGuardianActivity.class);
        // A second screen built from the same intent shows the same step, as if it were opened
        // elsewhere.
        OpreationTicketGuardianActivity second =
                Robolectric.buildActivity(OpreationTicketGuardianActivity.class, first.getIntent()).setup().get();
        waitFor(() -> "XOT-2024-0021".equals(((TextView) first.findViewById(R.id.tv_number_content)).getText().toString()));
        waitFor(() -> "XOT-2024-0021".equals(((TextView) second.findViewById(R.id.tv_number_content)).getText().toString()));
        tap(first.findViewById(R.id.btn_send_back));
        dialogButton("确定");
        // The first screen sends the ticket back, so the step is no longer open on the server.
        finished(first);

        tap(second.findViewById(R.id.iv_sign_name));
        tap(second.findViewById(R.id.tv_save));
        // The second screen's save is answered with the network-failure toast.
        waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms of looper time the refused screen is still open.
        assertTrue(!second.isFinishing());
    }

    @Test
    public void operationTicketStepsFollowEachOtherOnTheirOwnScreens() {
        TicketXiexinSelectActivity select = ticketTile();
        // Step classes in the order an operation ticket moves through them; each commit to the
        // same account brings the ticket back at the next one.
        List<Class<? extends Activity>> steps = Arrays.asList(OpreationTicketGuardianActivity.class,
                OpreationTicketWatchActivity.class, OpreationTicketOperatorActivity.class);
        for (Class<? extends Activity> cls : steps) {
            // Each step committed to maint1 herself comes back on her list at the next step.
            OpreateTicketTodoActivity list = open(select, R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class);
            // The ticket under test stays first on the list, so row 0 is tapped each round.
            Activity step = tapRow(list, rows(list, 2), 0, cls);
            waitFor(() -> "XOT-2024-0021".equals(((TextView) step.findViewById(R.id.tv_number_content)).getText().toString()));
            tap(step.findViewById(R.id.iv_sign_name));
            tap(step.findViewById(R.id.btn_submit));
            choose(step, "Zhao Min");
            finished(step);
        }
        OpreateTicketTodoActivity list = open(select, R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class);
        // After the three commits, row 0 opens the ending step of the same ticket.
        OpreationTicketFinalityActivity end = tapRow(list, rows(list, 2), 0, OpreationTicketFinalityActivity.class);
        waitFor(() -> "XOT-2024-0021".equals(((TextView) end.findViewById(R.id.tv_number_content)).getText().toString()));
    }

    /** Fills every empty form field of the step: times get a time, the others a signature. */
    static void fillForm(View v) {
        // Only empty CheckEditText fields are filled, so values the screen already shows are kept.
        // Other view groups are walked recursively.
        if (v instanceof CheckEditText && ((CheckEditText) v).getText().length() == 0) {
            // A field without an id gets an empty name and so a signature. Example: an entry name
            // containing "time", such as time_edit, gets the time text.
            String name = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
            ((CheckEditText) v).setText(name.toLowerCase().contains("time") ? "2026-12-18 10:00" : "Zhao Min");
        } else if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                fillForm(((ViewGroup) v).getChildAt(k));
            }
        }
    }

    /** Opens the to-do list of work tickets two again and the step screen of its one ticket. */
    private <T extends Activity> T nextTwoStep(TicketXiexinSelectActivity select, Class<T> cls) {
        // open() destroys the list opened before, so each call starts from a freshly loaded list.
        WorkTicketTwoActivity3 list = open(select, R.id.ll_ticket_xiexin_two, WorkTicketTwoActivity3.class);
        T step = tapRow(list, rows(list, 1), 0, cls);
        waitFor(() -> "XWT2-2024-0003".equals(((TextView) step.findViewById(R.id.tv_number_content)).getText().toString()));
        return step;
    }

    @Test
    public void workTicketTwoStepsFollowEachOtherUpToTheEnd() {
        TicketXiexinSelectActivity select = ticketTile();
        WorkTicketTwoActivity5 onDuty = nextTwoStep(select, WorkTicketTwoActivity5.class);
        fillForm(onDuty.getWindow().getDecorView());
        tap(onDuty.findViewById(R.id.tv_operate_3));
        choose(onDuty, "Zhao Min");
        finished(onDuty);

        // The permit step wants every safety measure signed.
        WorkTicketTwoActivity6 permit = nextTwoStep(select, WorkTicketTwoActivity6.class);
        fillForm(permit.getWindow().getDecorView());
        tap(permit.findViewById(R.id.tv_operate_2));
        // fillForm leaves the safety measures unsigned, so the permit step is refused with the
        // empty-content toast.
        assertEquals(permit.getString(R.string.ticket_content_empyt), ShadowToast.getTextOfLatestToast());
        ListView measures = permit.findViewById(R.id.workDetailList);
        // Only the measure at child index 1 is tapped before the commit goes through.
        tap(measures.getChildAt(1).findViewById(R.id.onework_implementation_click));
        tap(permit.findViewById(R.id.tv_operate_2));
        choose(permit, "Zhao Min");
        finished(permit);

        WorkTicketTwoActivity7 endCharge = nextTwoStep(select, WorkTicketTwoActivity7.class);
        fillForm(endCharge.getWindow().getDecorView());
        tap(endCharge.findViewById(R.id.tv_operate_2));
        choose(endCharge, "Zhao Min");
        finished(endCharge);

        WorkTicketTwoActivity8 end = nextTwoStep(select, WorkTicketTwoActivity8.class);
        fillForm(end.getWindow().getDecorView());
        tap(end.findViewById(R.id.tv_operate_2));
        // The ending step commits without a person picker and shows the end toast.
        finished(end);
        assertEquals(end.getString(R.string.end_data_ok), ShadowToast.getTextOfLatestToast());
        // An ended ticket leaves the to-do list empty.
        rows(open(select, R.id.ll_ticket_xiexin_two, WorkTicketTwoActivity3.class), 0);
    }

    @Test
    public void workTicketTwoSignStepCommitsToTheOnDutyPerson() {
        // xiexin2 (station ST002) has a type-2 work ticket waiting for its signature.
        WorkTicketTwoActivity3 list = open(ticketTile("xiexin2", "Xiexin2@2024"), R.id.ll_ticket_xiexin_two,
                WorkTicketTwoActivity3.class);
        // This account's single type-2 ticket opens at the sign step, WorkTicketTwoActivity4.
        WorkTicketTwoActivity4 sign = tapRow(list, rows(list, 1), 0, WorkTicketTwoActivity4.class);
        waitFor(() -> "XWT2-2024-0004".equals(((TextView) sign.findViewById(R.id.tv_number_content)).getText().toString()));
        assertEquals("Combiner box switched off", ((TextView) sign.findViewById(R.id.tv_condition_content)).getText().toString());
        fillForm(sign.getWindow().getDecorView());
        tap(sign.findViewById(R.id.tv_operate_3));
        choose(sign, "Wu Qiang");
        finished(sign);
        assertEquals(sign.getString(R.string.commit_data_ok), ShadowToast.getTextOfLatestToast());
        rows(list, 0);
    }

    /** The stand-in's operation and work tickets, which it answers from: a test changes them in place. */
    private JsonArray xiexinTickets() throws Exception {
        // The server's private store field and its private arr method are reached through
        // reflection. The returned JsonArray is the live one, so edits change the answers to
        // requests made after them.
        Field f = WappStubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Method arr = f.get(server).getClass().getDeclaredMethod("arr", String.class);
        arr.setAccessible(true);
        return (JsonArray) arr.invoke(f.get(server), "xiexinTickets");
    }

    /** The ending step of an operation ticket that names its photo, with the photo's download dialog open. */
    private OpreationTicketFinalityActivity attachmentDownloadDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.cameraPermissions);
        for (JsonElement t : xiexinTickets()) {
            // Only ticket XT1002 gets an attachment name and path; the tests below rely on it
            // being the second row of the operation list.
            if ("XT1002".equals(t.getAsJsonObject().get("id").getAsString())) {
                t.getAsJsonObject().getAsJsonObject("form").addProperty("apxName", "plan.jpg");
                t.getAsJsonObject().getAsJsonObject("form").addProperty("apxPath", "appTicket/XT1002");
            }
        }
        OpreateTicketTodoActivity list = open(ticketTile(), R.id.ll_ticket_xiexin_opreator, OpreateTicketTodoActivity.class);
        OpreationTicketFinalityActivity step = tapRow(list, rows(list, 2), 1, OpreationTicketFinalityActivity.class);
        // The step must show the set name before the download can be offered.
        waitFor(() -> "plan.jpg".equals(((TextView) step.findViewById(R.id.tv_attach_name)).getText().toString()));
        // With an attachment named, tapping iv_add_file opens the download dialog that the callers
        // click in.
        tap(step.findViewById(R.id.iv_add_file));
        return step;
    }

    @Test
    public void anAttachmentTheServerNoLongerHasEndsItsDownloadWithAMessage() throws Exception {
        // The ticket names its photo, but the server has lost the file: the download is answered 404.
        OpreationTicketFinalityActivity step = attachmentDownloadDialog();
        // The server has no file at that path, so the download is answered 404.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the progress view is hidden again.
        assertEquals(View.GONE, step.findViewById(R.id.ll_download_progress).getVisibility());
    }

    @Test
    public void anAttachmentDownloadCutOffFromTheServerEndsWithAMessage() throws Exception {
        OpreationTicketFinalityActivity step = attachmentDownloadDialog();
        // The network is gone by the time the user confirms: the download cannot reach the server.
        server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, step.findViewById(R.id.ll_download_progress).getVisibility());
        // The add-file control stays visible after the failed download.
        assertEquals(View.VISIBLE, step.findViewById(R.id.iv_add_file).getVisibility());
    }
}
