/*
 * Takes type-2 electrical work tickets of the ticketmgr package through their steps against the
 * test server. logIn and ticketTileOfHillside carry a user from the login screen, through the
 * station list and the hub, to the Intent of the ticket list. Each test builds that list under an
 * ActivityController so it can pause and resume it. openStep, pickNext and submitted perform one
 * step: open the list's row, wait for the form and its signature, pick the next processor and
 * return the picker's result, then submit, check the success toast and cycle the list through
 * pause and resume.
 */
package com.altania.wapp.ui.maintain.ticketmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.Elec2TypeProcFlowBaseActivity;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.Electricity2TypeActivity;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.FinalPermitChargerTicketTwoActivity;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.FinalPermitTicketTwoActivity;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.PermitChargeTicketTwoActivity;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.PermitTicketTwoActivity;
import com.altania.wapp.ui.maintain.ticketmgr.electricity2type.SignTicketTwoActivity;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The type-2 electrical ticket jobs of the old ticketmgr copy, from the login on. */
public class TicketJobsTest extends AppTestBase {

    /**
     * Logs in with the given user and returns the Intent of the first screen that the login
     * starts; the callers build that screen themselves.
     */
    private Intent logIn(String user, String password) {
        // Set before the login screen is built, so that the screen starts from them.
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the login answer and the screen it opens; the login activity itself is then
        // left behind.
        return waitForStartedActivity(login);
    }

    /** The next screen the activity starts (permission requests skipped). */
    static Intent nextScreen(Activity activity) {
        // The array carries the found Intent out of the lambda, which cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Only this activity's queue is polled. Each poll pops an Intent, and Intents without
            // a component (permission requests) are dropped.
            while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            // False lets waitFor poll again until a screen has been started.
            return false;
        });
        return next[0];
    }

    static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view with no recycled view to reuse, so any position can be read,
        // even one that is not on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** maint, station "Hillside Solar Plant" (ST001), the hub's ticket tile: the Intent it starts. */
    private Intent ticketTileOfHillside() {
        // The station list is built from the Intent that the login started, which holds the
        // session state the list needs.
        MiantainStationList list = Robolectric.buildActivity(MiantainStationList.class,
                logIn("maint", "Maint@2024")).setup().get();
        ListView stations = list.findViewById(R.id.station_list);
        // The adapter is set only after the station answer arrives, so both its presence and the
        // three stations are awaited.
        waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getCount() == 3);
        int hillside = -1;
        // There is no break: every row is checked, and the last row bearing the name is kept.
        for (int i = 0; i < 3; i++) {
            if ("Hillside Solar Plant".equals(rowText(stations, i, R.id.station_name))) {
                hillside = i;
            }
        }
        // Tapping the station row makes the list start the home screen for that station.
        shadowOf(stations).performItemClick(hillside);
        Intent switchOver = nextScreen(list);
        assertEquals(SwitchOverActivity.class.getName(), switchOver.getComponent().getClassName());
        SwitchOverActivity activity = Robolectric.buildActivity(SwitchOverActivity.class, switchOver).setup().get();
        // The fragment search keeps the last hub fragment found; the grid lookup below throws if
        // there is none.
        PowerMaintainOverViewFragment hub = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PowerMaintainOverViewFragment) {
                hub = (PowerMaintainOverViewFragment) f;
            }
        }
        GridView grid = hub.getView().findViewById(R.id.gv_maintenance_item);
        // The cell is found by its label string, so it does not matter where the hub places the
        // tile in its grid.
        int cell = hubCellOf(grid, activity.getString(R.string.ticket_mgr));
        assertTrue(cell >= 0);
        // GridView.performItemClick takes no view here, and uses the position as both position and
        // id.
        grid.performItemClick(null, cell, cell);
        Intent tickets = nextScreen(activity);
        assertEquals(Electricity2TypeActivity.class.getName(), tickets.getComponent().getClassName());
        return tickets;
    }

    @Test
    public void hubTileListsToDoTicketsAndSignStepSubmitsToTheNextPerson() {
        // The controller is kept so that the list can be paused and resumed later, in the order
        // the real lifecycle would follow.
        ActivityController<Electricity2TypeActivity> c =
                Robolectric.buildActivity(Electricity2TypeActivity.class, ticketTileOfHillside()).setup();
        Electricity2TypeActivity tickets = c.get();
        ListView list = tickets.findViewById(R.id.elec_2_type_list);
        // Exactly one to-do row is expected for this user before the sign step.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Sign", rowText(list, 0, R.id.tv_elec_type_title));
        assertEquals("Replace the fan of INV 1-1-2", rowText(list, 0, R.id.tv_elec_type_status));
        assertEquals("Hillside Solar Plant", rowText(list, 0, R.id.tv_elec_type_station));

        shadowOf(list).performItemClick(0);
        Intent step = nextScreen(tickets);
        assertEquals(SignTicketTwoActivity.class.getName(), step.getComponent().getClassName());
        // The Bundle carries the ticket's businessKey; the form then loads the ticket and shows
        // its own code (awaited below).
        assertEquals("WT1001", step.getBundleExtra("ELEC_TYPE_DATA").getString("businessKey"));

        SignTicketTwoActivity sign = Robolectric.buildActivity(SignTicketTwoActivity.class, step).setup().get();
        EditText code = sign.findViewById(R.id.et_wtCode);
        // The form fills the code field only once the ticket answer arrives; the fields set below
        // must be set after that, or the load would overwrite them.
        waitFor(() -> "WT-2024-0012".equals(code.getText().toString()));
        ((EditText) sign.findViewById(R.id.et_signature_value)).setText("Li Wei");
        ((EditText) sign.findViewById(R.id.et_date_value)).setText("2026-12-18 10:00:00");

        // The icon starts WorkerPickerActivity; nextScreen hands over that Intent.
        sign.findViewById(R.id.iv_next_processor_selecter).performClick();
        Intent pick = nextScreen(sign);
        assertEquals(WorkerPickerActivity.class.getName(), pick.getComponent().getClassName());
        WorkerPickerActivity picker = Robolectric.buildActivity(WorkerPickerActivity.class, pick).setup().get();
        ListView workers = picker.findViewById(R.id.lv_worker_list);
        int wu = -1;
        // A worker is matched by display name or by login name, and the last match is kept.
        for (int i = 0; i < workers.getAdapter().getCount(); i++) {
            PlantWorker w = (PlantWorker) workers.getAdapter().getItem(i);
            if ("Wu Qiang".equals(w.getmName()) || "Wu Qiang".equals(w.getmUserName())) {
                wu = i;
            }
        }
        // Tapping the row makes the picker set its result intent, which is then forwarded as a
        // RESULT_OK answer.
        shadowOf(workers).performItemClick(wu);
        shadowOf(sign).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The form shows the picked worker's display name, read back from the picker's own
        // adapter.
        assertEquals(((PlantWorker) workers.getAdapter().getItem(wu)).getmName(),
                ((EditText) sign.findViewById(R.id.et_next_processor_value)).getText().toString());

        // Clears earlier toasts, so that showedToast below can only match a toast raised by this
        // submit.
        ShadowToast.reset();
        sign.findViewById(R.id.btn_submit).performClick();
        // Submitting is asynchronous; the form finishes once the server has accepted the step.
        waitFor(sign::isFinishing);
        assertTrue(ShadowToast.showedToast(sign.getString(R.string.submitSuccess)));

        // Back on the list: the ticket waits on Wu Qiang now, and maint's done list holds the step.
        c.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // The filter icon starts the search screen; the list is paused while it covers the list,
        // as in the real lifecycle.
        tickets.findViewById(R.id.iv_select).performClick();
        Intent search = nextScreen(tickets);
        c.pause();
        TicketmgrSearchActivity s = Robolectric.buildActivity(TicketmgrSearchActivity.class, search).setup().get();
        s.findViewById(R.id.ll_done).performClick();
        // The search screen's result reaches the list before resume, as it would on a device, so
        // resume shows the done list.
        shadowOf(tickets).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        c.resume();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The title switches to the done-list label once the done tab has been chosen.
        assertEquals(tickets.getString(R.string.done_list), ((TextView) tickets.findViewById(R.id.iv_ticketmgr_title)).getText().toString());
        assertEquals("Sign", rowText(list, 0, R.id.tv_elec_type_title));
    }

    /** Reject saves the form without a signature and sends the ticket back to its writer. */
    @Test
    public void signStepRejectSendsTheTicketBackToItsWriter() {
        // Same route to the list as the test above; the reject needs neither a signature nor a
        // next processor.
        ActivityController<Electricity2TypeActivity> c =
                Robolectric.buildActivity(Electricity2TypeActivity.class, ticketTileOfHillside()).setup();
        Electricity2TypeActivity tickets = c.get();
        ListView list = tickets.findViewById(R.id.elec_2_type_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        SignTicketTwoActivity sign = Robolectric.buildActivity(SignTicketTwoActivity.class, nextScreen(tickets)).setup().get();
        EditText code = sign.findViewById(R.id.et_wtCode);
        waitFor(() -> "WT-2024-0012".equals(code.getText().toString()));

        ShadowToast.reset();
        // The reject button sends the form without the fields that submit requires, and still
        // raises the success toast.
        sign.findViewById(R.id.btn_reject).performClick();
        waitFor(sign::isFinishing);
        assertTrue(ShadowToast.showedToast(sign.getString(R.string.submitSuccess)));
        c.pause().resume();
        // After the resume the ticket has left this user's to-do list.
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    private static String text(Activity a, int id) {
        // Reads a TextView of the activity by id as a plain String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list's one row (the step named), tapped: getTaskUrl's screen loads the ticket, and a tap on
     *  the signature field fills in the login user's name from the staff list. */
    private static <T extends Elec2TypeProcFlowBaseActivity> T openStep(Electricity2TypeActivity tickets,
            String step, Class<T> screen) {
        // Waits until the list holds exactly one row and that row names the step asked for,
        // because the previous step's resume may still be refreshing the list.
        ListView list = tickets.findViewById(R.id.elec_2_type_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && step.equals(rowText(list, 0, R.id.tv_elec_type_title)));
        // Tapping the row starts whichever step screen the ticket names, and the screen class is
        // checked against the expected type.
        shadowOf(list).performItemClick(0);
        Intent next = nextScreen(tickets);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T form = Robolectric.buildActivity(screen, next).setup().get();
        // The code field is filled once the ticket answer arrives; the signature tap must come
        // after that.
        waitFor(() -> "WT-2024-0012".equals(text(form, R.id.et_wtCode)));
        // A bare ACTION_UP with zero times and coordinates is enough for the field to react to the
        // touch and fill in the login user's name.
        form.findViewById(R.id.et_signature_value).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The name arrives from the staff list answer, so it is polled for.
        waitFor(() -> "Li Wei".equals(text(form, R.id.et_signature_value)));
        return form;
    }

    /** The worker picker from the next-processor icon: the person shown by name, sent on by login name. */
    private static void pickNext(Activity form, String name) {
        // Unlike the first test, the worker is matched by display name only, and the last match is
        // kept.
        form.findViewById(R.id.iv_next_processor_selecter).performClick();
        Intent pick = nextScreen(form);
        assertEquals(WorkerPickerActivity.class.getName(), pick.getComponent().getClassName());
        WorkerPickerActivity picker = Robolectric.buildActivity(WorkerPickerActivity.class, pick).setup().get();
        ListView workers = picker.findViewById(R.id.lv_worker_list);
        int row = -1;
        for (int i = 0; i < workers.getAdapter().getCount(); i++) {
            if (name.equals(((PlantWorker) workers.getAdapter().getItem(i)).getmName())) {
                row = i;
            }
        }
        // Tapping the row sets the picker's result, which is then returned to the form as a
        // RESULT_OK answer for the same Intent.
        shadowOf(workers).performItemClick(row);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The form must show the display name that was picked.
        assertEquals(name, text(form, R.id.et_next_processor_value));
    }

    private static void submitted(ActivityController<Electricity2TypeActivity> c, Activity form, int button) {
        // Clearing the toasts first means that the check below sees only the toast from this
        // button.
        ShadowToast.reset();
        form.findViewById(button).performClick();
        waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast(form.getString(R.string.submitSuccess)));
        // Pausing and resuming the list runs its resume handling before the next step's row is
        // awaited.
        c.pause().resume();
    }

    /** Each later step's screen, opened from the list as getTaskUrl names it, signs and sends the ticket on
     *  (here to maint's own Li Wei again) until the final charger ends it; each keeps the earlier signatures. */
    @Test
    public void permitPermitChargeFinalPermitAndFinalChargerStepsTakeTheTicketToItsEnd() {
        ActivityController<Electricity2TypeActivity> c =
                Robolectric.buildActivity(Electricity2TypeActivity.class, ticketTileOfHillside()).setup();
        Electricity2TypeActivity tickets = c.get();

        // Each openStep call below waits for that step's row, so the steps must be taken in this
        // order.
        SignTicketTwoActivity sign = openStep(tickets, "Sign", SignTicketTwoActivity.class);
        ((EditText) sign.findViewById(R.id.et_date_value)).setText("2026-12-18 10:00:00");
        pickNext(sign, "Li Wei");
        submitted(c, sign, R.id.btn_submit);

        // The permit screen must show the name signed in the sign step.
        PermitTicketTwoActivity permit = openStep(tickets, "Permit", PermitTicketTwoActivity.class);
        assertEquals("Li Wei", text(permit, R.id.et_signMan));
        // Submitting before the date is set is refused with the form-not-finished toast, and the
        // form stays open.
        permit.findViewById(R.id.btn_submit).performClick();
        assertEquals(permit.getString(R.string.formNotFinished), ShadowToast.getTextOfLatestToast());
        ((EditText) permit.findViewById(R.id.et_date_value)).setText("2026-12-18 10:30:00");
        pickNext(permit, "Li Wei");
        submitted(c, permit, R.id.btn_submit);

        PermitChargeTicketTwoActivity charge = openStep(tickets, "Permit (person in charge)",
                PermitChargeTicketTwoActivity.class);
        assertEquals("Li Wei", text(charge, R.id.et_permitMan));
        // Times shown by the permit-charge step are kept, to compare them with what the
        // final-permit step loads.
        String signed = text(charge, R.id.et_signTime);
        String permitted = text(charge, R.id.et_permitTime);
        // The permit time must already be filled in when the screen opens.
        assertFalse(permitted.isEmpty());
        pickNext(charge, "Li Wei");
        submitted(c, charge, R.id.btn_submit);

        FinalPermitTicketTwoActivity fin = openStep(tickets, "Final permit", FinalPermitTicketTwoActivity.class);
        // The final-permit screen shows the permit charger from the previous step.
        assertEquals("Li Wei", text(fin, R.id.et_permitCharger));
        // The times the permit-charge step posted back come back as they were.
        assertEquals(signed, text(fin, R.id.et_signTime));
        assertEquals(permitted, text(fin, R.id.et_permitTime));
        EditText device = fin.findViewById(R.id.et_device_name);
        // The device name arrives in a separate answer, so it is polled for before the fields are
        // filled.
        waitFor(() -> "INV 1-1-2".equals(device.getText().toString()));
        ((EditText) fin.findViewById(R.id.et_date_value)).setText("2026-12-18 12:00:00");
        ((EditText) fin.findViewById(R.id.et_summary_time)).setText("2026-12-18 11:50:00");
        ((EditText) fin.findViewById(R.id.et_summary_content)).setText("Fan replaced, inverter back in service");
        pickNext(fin, "Li Wei");
        submitted(c, fin, R.id.btn_submit);

        FinalPermitChargerTicketTwoActivity last = openStep(tickets, "Final (person in charge)",
                FinalPermitChargerTicketTwoActivity.class);
        assertEquals("Li Wei", text(last, R.id.et_finalPermiter));
        // The last step closes with btn_finish rather than submit; afterwards no to-do row is left
        // for this user.
        submitted(c, last, R.id.btn_finish);
        ListView list = tickets.findViewById(R.id.elec_2_type_list);
        waitFor(() -> list.getAdapter().getCount() == 0);
    }
}
