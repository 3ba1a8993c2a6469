/*
 * End-to-end tests of the JYT spare-parts work: the stock ledger, inbound and outbound records,
 * their add and check forms, the pickers these forms start, and the to-do list. Each test logs in
 * through openHome from JytTestBase and taps its way into the screen under test. Each screen built
 * from a started Intent gets back the result its picker or form sets through returnResult. Answers
 * from the server arrive asynchronously, so every read of a list or field is preceded by a waitFor
 * on the row count or on the text expected. The one-slot Intent array passed to openForResult
 * always holds the latest start, so an Intent still needed later is copied out before the next
 * picker opens.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.ui.common.picker.CommonStationPickerActivityJyt;
import com.altania.wapp.ui.common.picker.SpareCheckerSelectActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.SparePartsActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareEMAddActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareEMCheckActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareEXWarehouseFragment;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareExport.SpareExportListSelectActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareIMAddActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareIMCheckActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareIMWarehouseFragment;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareImportListSelectActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareLedger.SpareLedgerFragment;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.todo.TodoActivityJyt;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The JYT spare-part jobs, from login through the real screens, against the server stand-in. */
public class JytSpareJobsTest extends JytTestBase {

    /**
     * Logs in through openHome, then taps the home's spare-parts entry and builds the activity
     * that tap started.
     */
    private SparePartsActivityJyt openSpareParts() {
        GroupHomeActivityJyt home = openHome();
        return open(home, home.findViewById(R.id.rl_spare), SparePartsActivityJyt.class);
    }

    /**
     * Finds a tab's fragment by its class among every fragment the activity's support fragment
     * manager holds, so it also finds a tab that has not been selected.
     */
    private static <F extends Fragment> F tab(SparePartsActivityJyt spare, Class<F> cls) {
        for (Fragment f : spare.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Fails the test with the missing class's name, rather than returning null and failing
        // later on a less clear error.
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    @Test
    public void ledgerListsTheStockOfTheUsersStationsWithPictures() {
        SparePartsActivityJyt spare = openSpareParts();
        // The ledger is the tab shown first, so its view already exists without selecting a tab.
        View ledger = tab(spare, SpareLedgerFragment.class).getView();
        RecyclerView rows = ledger.findViewById(R.id.rcv_spare_parts_scroll);
        // The ledger's rows come from an asynchronous answer, so the count of 3 is awaited before
        // any row is read.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        View fan = row(rows, 0);
        assertEquals("SP01", text(fan, R.id.tv_number));
        assertEquals("3", text(fan, R.id.tv_number_available));
        assertEquals("Hillside Solar Plant", text(fan, R.id.tv_station_belong));
        ImageView picture = fan.findViewById(R.id.iv_ledger);
        // The picture loads after the row is bound, so the test waits until the ImageView holds a
        // decoded BitmapDrawable of the width the seed's image decodes to.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 144);

        // The low-stock filter leaves 1 of the 3 rows (SP01, whose available count is 3).
        // Selecting the all filter brings the count back to 3.
        ledger.findViewById(R.id.rb_low).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("SP01", text(row(rows, 0), R.id.tv_number));
        ledger.findViewById(R.id.rb_all).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
    }

    /** Shows the tab (0 ledger, 1 imports, 2 exports) and gives its list of rows once they are in. */
    private static RecyclerView showTab(SparePartsActivityJyt spare, int index, Class<? extends Fragment> cls, int rows) {
        ((TabLayout) spare.findViewById(R.id.tl_spare_parts)).getTabAt(index).select();
        // Selecting the tab does not wait for its list, so the caller's expected row count is
        // awaited here before the list is handed back.
        RecyclerView list = tab(spare, cls).getView().findViewById(R.id.rcv_spare_parts_scroll);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Drawn on a 720x1280 screen, as the checks of its filters need. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void importsAreListedByStatusAndOpenInDetail() {
        // The qualifiers give 360 by 640 dp at xhdpi (2x), which is 720 by 1280 pixels. The native
        // graphics mode measures text for real, so getLineCount reflects the actual wrapping.
        SparePartsActivityJyt spare = openSpareParts();
        // Index 1 is the inbound tab. Its seed holds 3 records: the first is waiting for
        // acceptance, so it offers the operation, and the second is already accepted.
        RecyclerView rows = showTab(spare, 1, SpareIMWarehouseFragment.class, 3);
        View waiting = row(rows, 0);
        assertEquals("待验收", text(waiting, R.id.tv_current_status));
        assertEquals("验收", text(waiting, R.id.tv_operate));
        assertEquals("wuqiang", text(waiting, R.id.tv_creater));
        assertEquals("已验收", text(row(rows, 1), R.id.tv_current_status));

        View tab = tab(spare, SpareIMWarehouseFragment.class).getView();
        // The last status filter is whole on one line, on the inbound and the outbound list.
        assertEquals(1, ((TextView) tab.findViewById(R.id.rb_abandon)).getLineCount());
        // The outbound tab is not selected here, yet tab() finds its fragment in the manager, so
        // its filter's line count can be checked too.
        assertEquals(1, ((TextView) tab(spare, SpareEXWarehouseFragment.class).getView().findViewById(R.id.rb_abandon)).getLineCount());
        // The accepted-status filter narrows the 3 inbound rows to the 1 accepted record.
        tab.findViewById(R.id.rb_pass).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("已验收", text(row(rows, 0), R.id.tv_current_status));

        // The record numbers sit in a separate fixed list beside the scrolling rows. Tapping a
        // number opens the record read-only, which is why the options bar is GONE at the end.
        RecyclerView numbers = tab.findViewById(R.id.rcv_spare_parts_fixed);
        SpareIMCheckActivityJyt detail = open(spare, row(numbers, 0).findViewById(R.id.tv_acceId), SpareIMCheckActivityJyt.class);
        assertEquals("BPRK-20261115-0002", text(detail, R.id.tv_nubmer));
        assertEquals("Desert Ridge Plant", text(detail, R.id.tv_company));
        assertEquals("String fuse", text(row(detail.findViewById(R.id.rcv), 1), R.id.et_name));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_options).getVisibility());
    }

    @Test
    public void anImportIsRegisteredWithThePickersAndWaitsForItsStorekeeper() {
        SparePartsActivityJyt spare = openSpareParts();
        RecyclerView rows = showTab(spare, 1, SpareIMWarehouseFragment.class, 3);
        // One-slot holder that openForResult fills with the Intent it caught. Each picker
        // overwrites it, so the form's own Intent is saved in addIntent right after.
        Intent[] started = new Intent[1];
        SpareIMAddActivityJyt add = openForResult(spare, tab(spare, SpareIMWarehouseFragment.class).getView()
                .findViewById(R.id.tv_add), SpareIMAddActivityJyt.class, started);
        Intent addIntent = started[0];
        // The expected number is built from today's date in yyyyMMdd, so the test holds on any run
        // day. The form fills this field after its answer arrives, hence the wait.
        String number = "BPRK-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-0001";
        waitFor(() -> number.equals(text(add, R.id.et_number)));

        CommonStationPickerActivityJyt stations = openForResult(add, add.findViewById(R.id.tv_company),
                CommonStationPickerActivityJyt.class, started);
        RecyclerView stationList = stations.findViewById(R.id.rcv_personnal);
        RecyclerView departments = stations.findViewById(R.id.rcv_department);
        // The stations and the departments are two answers.
        waitFor(() -> stationList.getAdapter().getItemCount() == 5 && departments.getAdapter().getItemCount() == 2);
        row(departments, 0).performClick();
        waitFor(() -> stationList.getAdapter().getItemCount() == 3);
        row(stationList, 1).performClick();
        assertEquals("Hillside Solar Plant", text(stations, R.id.tv_current_personal));
        stations.findViewById(R.id.tv_submit).performClick();
        // The picker has finished with its result set. Handing that result to the form writes the
        // station into the form's company field.
        returnResult(add, started[0], stations);
        assertEquals("Hillside Solar Plant", text(add, R.id.tv_company));

        SpareCheckerSelectActivityJyt keepers = openForResult(add, add.findViewById(R.id.tv_store_keeper),
                SpareCheckerSelectActivityJyt.class, started);
        // The storekeeper picker is started with the chosen station's id under the key "sId".
        // Without a station no picker starts, as the last test shows.
        assertEquals("ST001", started[0].getStringExtra("sId"));
        RecyclerView keeperList = keepers.findViewById(R.id.rcv_personnal);
        waitFor(() -> keeperList.getAdapter().getItemCount() == 2);
        row(keeperList, 0).performClick();
        keepers.findViewById(R.id.tv_submit).performClick();
        returnResult(add, started[0], keepers);
        assertEquals("jyt", text(add, R.id.tv_store_keeper));

        // The add-item view is in the form list's footer. The list is laid out first so that the
        // footer exists and findViewById can reach it.
        SpareImportListSelectActivityJyt types = openForResult(add, laidOut(add.findViewById(R.id.rcv)).findViewById(R.id.tv_add_item),
                SpareImportListSelectActivityJyt.class, started);
        RecyclerView typeList = types.findViewById(R.id.rcv);
        waitFor(() -> typeList.getAdapter().getItemCount() == 3);
        row(typeList, 0).performClick();
        types.findViewById(R.id.tv_add).performClick();
        returnResult(add, started[0], types);
        RecyclerView form = add.findViewById(R.id.rcv);
        // Row 0 of the form list is its header, so the first picked spare type is at row 1.
        View line = row(form, 1);
        assertEquals("Inverter fan", text(line, R.id.et_name));
        ((EditText) line.findViewById(R.id.et_in_number)).setText("5");
        // bought, not transferred from another station
        row(form, 0).findViewById(R.id.rb_all).performClick();

        add.findViewById(R.id.tv_add).performClick();
        // Submitting waits for the server's answer before finishing, so isFinishing is awaited
        // before the result is passed back.
        waitFor(add::isFinishing);
        // The saved addIntent is used, not started[0], because the pickers replaced it. The result
        // makes the list reload, and the new record is appended as a fourth row at index 3.
        returnResult(spare, addIntent, add);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        View added = row(rows, 3);
        assertEquals("待验收", text(added, R.id.tv_current_status));
        assertEquals("采购到货", text(added, R.id.tv_source));
        assertEquals("验收", text(added, R.id.tv_operate));
        RecyclerView numbers = tab(spare, SpareIMWarehouseFragment.class).getView().findViewById(R.id.rcv_spare_parts_fixed);
        assertEquals(number, text(row(numbers, 3), R.id.tv_acceId));
    }

    @Test
    public void acceptingAnImportRaisesTheStock() {
        SparePartsActivityJyt spare = openSpareParts();
        RecyclerView rows = showTab(spare, 1, SpareIMWarehouseFragment.class, 3);
        Intent[] started = new Intent[1];
        SpareIMCheckActivityJyt check = openForResult(spare, row(rows, 0).findViewById(R.id.tv_operate),
                SpareIMCheckActivityJyt.class, started);
        // A tap on the operation text opens the record with its options bar, unlike a tap on the
        // number.
        waitFor(() -> "BPRK-20261201-0001".equals(text(check, R.id.tv_nubmer)));
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_options).getVisibility());
        // The record brings in 4 units of its first line. The ledger's first row holds 3 before
        // acceptance, so the check below expects 3 + 4 = 7.
        assertEquals("4", text(row(check.findViewById(R.id.rcv), 1), R.id.et_in_number));
        check.findViewById(R.id.tv_pass).performClick();
        waitFor(check::isFinishing);
        returnResult(spare, started[0], check);
        // The list reloads after the result and the first record shows the accepted status. Only
        // then is the ledger checked.
        waitFor(() -> "已验收".equals(text(row(rows, 0), R.id.tv_current_status)));

        // The ledger tab is selected again and its rows are awaited, since it asks the server
        // again.
        RecyclerView ledger = showTab(spare, 0, SpareLedgerFragment.class, 3);
        waitFor(() -> "7".equals(text(row(ledger, 0), R.id.tv_number_available)));
        assertEquals("正常", text(row(ledger, 0), R.id.tv_inventory_status));
    }

    @Test
    public void exportsAreListedByStatusAndOpenInDetail() {
        SparePartsActivityJyt spare = openSpareParts();
        // Index 2 is the outbound tab, seeded with 2 records: one waiting for audit, which offers
        // the audit operation, and one refused.
        RecyclerView rows = showTab(spare, 2, SpareEXWarehouseFragment.class, 2);
        View waiting = row(rows, 0);
        assertEquals("出库待审核", text(waiting, R.id.tv_status));
        assertEquals("Valley Rooftop Plant", text(waiting, R.id.tv_station));
        assertEquals("Desert Ridge Plant", text(waiting, R.id.tv_station2));
        assertEquals("审核", text(waiting, R.id.tv_operate));
        assertEquals("出库已审核（驳回）", text(row(rows, 1), R.id.tv_status));

        View tab = tab(spare, SpareEXWarehouseFragment.class).getView();
        tab.findViewById(R.id.rb_pass).performClick();
        // The passed filter matches no record, so the list is empty and the fragment shows its
        // empty view. The waiting filter then gives 1 row.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_nx_common_empty_view).getVisibility());
        tab.findViewById(R.id.rb_wait).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);

        RecyclerView numbers = tab.findViewById(R.id.rcv_spare_parts_fixed);
        // As on the inbound tab, tapping the number opens the record read-only, with the options
        // bar GONE.
        SpareEMCheckActivityJyt detail = open(spare, row(numbers, 0).findViewById(R.id.tv_acceId), SpareEMCheckActivityJyt.class);
        waitFor(() -> "BPCK-20261202-0001".equals(text(detail, R.id.tv_acceId)));
        View line = row(detail.findViewById(R.id.rcv), 1);
        assertEquals("String fuse", text(line, R.id.et_name));
        // The seed's waiting requisition asks for 6 units of its line. Passing it later lowers
        // that station's stock by 6.
        assertEquals("6", text(line, R.id.et_request_nubmer));
        assertEquals("调出", text(line, R.id.et_use));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_options).getVisibility());
    }

    @Test
    public void anExportIsAppliedForWithThePickersAndWaitsForItsAuditor() {
        SparePartsActivityJyt spare = openSpareParts();
        RecyclerView rows = showTab(spare, 2, SpareEXWarehouseFragment.class, 2);
        Intent[] started = new Intent[1];
        SpareEMAddActivityJyt add = openForResult(spare, tab(spare, SpareEXWarehouseFragment.class).getView()
                .findViewById(R.id.tv_add), SpareEMAddActivityJyt.class, started);
        Intent addIntent = started[0];
        String number = "BPCK-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-0001";
        // The outbound number is built the same way, with today's date in yyyyMMdd. The receiver
        // is filled in with the logged-in user.
        waitFor(() -> number.equals(text(add, R.id.et_acceId)));
        assertEquals("jyt", text(add, R.id.tv_receiver));

        // The outgoing station is picked at row 4 and the receiving station at row 1 of the same
        // unfiltered 5-row picker.
        pickStation(add, R.id.tv_in_station, 4, started);
        assertEquals("Desert Ridge Plant", text(add, R.id.tv_in_station));
        pickStation(add, R.id.tv_acceptStation, 1, started);
        assertEquals("Hillside Solar Plant", text(add, R.id.tv_acceptStation));
        SpareCheckerSelectActivityJyt auditors = openForResult(add, add.findViewById(R.id.tv_auditor),
                SpareCheckerSelectActivityJyt.class, started);
        assertEquals("ST001", started[0].getStringExtra("sId"));
        RecyclerView auditorList = auditors.findViewById(R.id.rcv_personnal);
        waitFor(() -> auditorList.getAdapter().getItemCount() == 2);
        row(auditorList, 0).performClick();
        auditors.findViewById(R.id.tv_submit).performClick();
        returnResult(add, started[0], auditors);
        assertEquals("jyt", text(add, R.id.tv_auditor));

        SpareExportListSelectActivityJyt types = openForResult(add, laidOut(add.findViewById(R.id.rcv))
                .findViewById(R.id.tv_add_item), SpareExportListSelectActivityJyt.class, started);
        // The spare-type picker is started with the outgoing station's id under the lowercase key
        // "sid", unlike the "sId" of the auditor picker.
        assertEquals("ST004", started[0].getStringExtra("sid"));
        RecyclerView typeList = types.findViewById(R.id.rcv);
        // Until the answer is in, the adapter's one row is its empty view.
        waitFor(() -> "String fuse".equals(text(row(typeList, 0), R.id.tv_name)));
        row(typeList, 0).performClick();
        types.findViewById(R.id.tv_add).performClick();
        returnResult(add, started[0], types);
        View line = row(add.findViewById(R.id.rcv), 1);
        // A newly added line starts with a default use value, different from the use shown on the
        // seed's requisition.
        assertEquals("自用", text(line, R.id.et_use));
        ((EditText) line.findViewById(R.id.et_ask_number)).setText("10");

        add.findViewById(R.id.tv_add).performClick();
        waitFor(add::isFinishing);
        returnResult(spare, addIntent, add);
        // The list reloads after the form's result, and the new requisition is appended as a third
        // row at index 2.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        View added = row(rows, 2);
        assertEquals("出库待审核", text(added, R.id.tv_status));
        assertEquals("Hillside Solar Plant", text(added, R.id.tv_station));
        assertEquals("审核", text(added, R.id.tv_operate));
    }

    @Test
    public void anExportWaitingForAnotherAuditorIsNotOpenedForAudit() {
        // the seed's waiting requisition goes to the other auditor
        standIn("obj", "spare").getAsJsonArray("exports").get(0).getAsJsonObject().addProperty("auditorName", "wuqiang");
        // The seed was changed just before this, so the waiting requisition now names the other
        // auditor. The logged-in user therefore gets no operation on it.
        SparePartsActivityJyt spare = openSpareParts();
        RecyclerView rows = showTab(spare, 2, SpareEXWarehouseFragment.class, 2);

        // It waits for its auditor: this user sees no operation, and a tap on the cell opens nothing.
        View other = row(rows, 0);
        assertEquals("出库待审核", text(other, R.id.tv_status));
        assertEquals("", text(other, R.id.tv_operate));
        // The starts queued by earlier screens are drained, so the null check below can only see a
        // start caused by the tap.
        while (shadowOf(spare).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        other.findViewById(R.id.tv_operate).performClick();
        assertNull(shadowOf(spare).getNextStartedActivity());
    }

    /** Picks the station at the given row of the station picker the view opens. */
    private static void pickStation(Activity form, int view, int position, Intent[] started) {
        // Waits for all 5 stations, without filtering by department, so the position counts over
        // the whole list.
        CommonStationPickerActivityJyt picker = openForResult(form, form.findViewById(view),
                CommonStationPickerActivityJyt.class, started);
        RecyclerView list = picker.findViewById(R.id.rcv_personnal);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        row(list, position).performClick();
        picker.findViewById(R.id.tv_submit).performClick();
        returnResult(form, started[0], picker);
    }

    @Test
    public void passingAnExportLowersTheStockOfItsHoldingStation() {
        SparePartsActivityJyt spare = openSpareParts();
        RecyclerView rows = showTab(spare, 2, SpareEXWarehouseFragment.class, 2);
        Intent[] started = new Intent[1];
        SpareEMCheckActivityJyt check = openForResult(spare, row(rows, 0).findViewById(R.id.tv_operate),
                SpareEMCheckActivityJyt.class, started);
        waitFor(() -> "BPCK-20261202-0001".equals(text(check, R.id.tv_acceId)));
        // The options bar is visible because the record was opened through its audit operation.
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_options).getVisibility());
        check.findViewById(R.id.tv_pass).performClick();
        waitFor(check::isFinishing);
        returnResult(spare, started[0], check);
        // The list reloads and the first requisition shows the passed status before the ledger is
        // read.
        waitFor(() -> "出库已审核（通过）".equals(text(row(rows, 0), R.id.tv_status)));

        RecyclerView ledger = showTab(spare, 0, SpareLedgerFragment.class, 3);
        // Ledger row 1 holds 40 before the pass, as the refusal test shows. Taking away the
        // requisition's 6 leaves 40 - 6 = 34, and the outbound column shows the 6.
        waitFor(() -> "34".equals(text(row(ledger, 1), R.id.tv_number_available)));
        assertEquals("6", text(row(ledger, 1), R.id.tv_export));
    }

    @Test
    public void toDoListsWhatWaitsForTheUserAndOpensIt() {
        GroupHomeActivityJyt home = openHome();
        // The red dot on the to-do entry is shown once the home has the count of waiting items, so
        // the test waits for it before opening the list.
        waitFor(() -> home.findViewById(R.id.iv_todo_red).getVisibility() == View.VISIBLE);
        TodoActivityJyt todo = open(home, home.findViewById(R.id.rl_todo), TodoActivityJyt.class);
        RecyclerView list = todo.findViewById(R.id.rcv);
        // The seed gives this user 4 to-do items: an inbound record to accept, a refused inbound
        // record to change, a requisition to audit, and a refused requisition.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("BPRK-20261201-0001", text(row(list, 0), R.id.tv_acceId));
        assertEquals("去验收", text(row(list, 0), R.id.tv_option));
        assertEquals("去修改", text(row(list, 1), R.id.tv_option));
        assertEquals("BPCK-20261202-0001", text(row(list, 2), R.id.tv_acceId));
        assertEquals("去审核", text(row(list, 2), R.id.tv_option));
        assertEquals("驳回", text(row(list, 3), R.id.tv_status));

        Intent[] started = new Intent[1];
        // Tapping a to-do item starts the matching check screen, with the record number under the
        // key "acceId".
        SpareIMCheckActivityJyt check = openForResult(todo, row(list, 0).findViewById(R.id.rl_modify),
                SpareIMCheckActivityJyt.class, started);
        assertEquals("BPRK-20261201-0001", started[0].getStringExtra("acceId"));
        SpareEMCheckActivityJyt audit = openForResult(todo, row(list, 2).findViewById(R.id.rl_modify),
                SpareEMCheckActivityJyt.class, started);
        assertEquals("BPCK-20261202-0001", started[0].getStringExtra("acceId"));
    }

    @Test
    public void refusedRequestsGoBackToTheirApplicantToBeChangedOrGivenUp() {
        GroupHomeActivityJyt home = openHome();
        TodoActivityJyt todo = open(home, home.findViewById(R.id.rl_todo), TodoActivityJyt.class);
        RecyclerView list = todo.findViewById(R.id.rcv);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        Intent[] started = new Intent[1];
        // Row 1 opens the refused inbound record in the add form's change mode. That mode shows
        // the options bar, hides the add button and fills in the record's fields.
        SpareIMAddActivityJyt change = openForResult(todo, row(list, 1).findViewById(R.id.rl_modify),
                SpareIMAddActivityJyt.class, started);
        waitFor(() -> "BPRK-20261120-0003".equals(text(change, R.id.et_number)));
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_options).getVisibility());
        assertEquals(View.GONE, change.findViewById(R.id.tv_add).getVisibility());
        assertEquals("Lakeshore Solar Plant", text(change, R.id.tv_company));
        assertEquals("wuqiang", text(change, R.id.tv_store_keeper));
        View line = row(change.findViewById(R.id.rcv), 1);
        assertEquals("50", text(line, R.id.et_in_number));
        ((EditText) line.findViewById(R.id.et_in_number)).setText("40");
        // Confirming resends the record with 40 units. It then waits for its storekeeper, another
        // user, so it leaves this list and the count falls from 4 to 3.
        change.findViewById(R.id.tv_confirm).performClick();
        waitFor(change::isFinishing);
        returnResult(todo, started[0], change);
        // Sent again, it waits for its storekeeper (wuqiang), no longer for this user.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // With row 1 gone, the refused requisition that was at index 3 is now at index 2.
        SpareEMAddActivityJyt refused = openForResult(todo, row(list, 2).findViewById(R.id.rl_modify),
                SpareEMAddActivityJyt.class, started);
        waitFor(() -> "BPCK-20261125-0002".equals(text(refused, R.id.et_acceId)));
        assertEquals("MC4 connector", text(row(refused.findViewById(R.id.rcv), 1), R.id.et_name));
        // Giving up the requisition also removes it from the to-do list, which falls from 3 to 2.
        refused.findViewById(R.id.tv_abandon).performClick();
        waitFor(refused::isFinishing);
        returnResult(todo, started[0], refused);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The spare-parts screen is opened from the same home. The changed inbound record shows
        // the waiting status again, and the given-up requisition shows its given-up status.
        SparePartsActivityJyt spare = open(home, home.findViewById(R.id.rl_spare), SparePartsActivityJyt.class);
        RecyclerView imports = showTab(spare, 1, SpareIMWarehouseFragment.class, 3);
        assertEquals("待验收", text(row(imports, 2), R.id.tv_current_status));
        RecyclerView exports = showTab(spare, 2, SpareEXWarehouseFragment.class, 2);
        assertEquals("已放弃", text(row(exports, 1), R.id.tv_status));
    }

    @Test
    public void refusalsLeaveTheStockAsItIs() {
        SparePartsActivityJyt spare = openSpareParts();
        RecyclerView imports = showTab(spare, 1, SpareIMWarehouseFragment.class, 3);
        Intent[] started = new Intent[1];
        SpareIMCheckActivityJyt check = openForResult(spare, row(imports, 0).findViewById(R.id.tv_operate),
                SpareIMCheckActivityJyt.class, started);
        waitFor(() -> "BPRK-20261201-0001".equals(text(check, R.id.tv_nubmer)));
        // Refusing the waiting inbound record changes only its status. The ledger check below
        // expects the original counts.
        check.findViewById(R.id.tv_unpass).performClick();
        waitFor(check::isFinishing);
        returnResult(spare, started[0], check);
        waitFor(() -> "驳回".equals(text(row(imports, 0), R.id.tv_current_status)));

        RecyclerView exports = showTab(spare, 2, SpareEXWarehouseFragment.class, 2);
        SpareEMCheckActivityJyt audit = openForResult(spare, row(exports, 0).findViewById(R.id.tv_operate),
                SpareEMCheckActivityJyt.class, started);
        waitFor(() -> "BPCK-20261202-0001".equals(text(audit, R.id.tv_acceId)));
        audit.findViewById(R.id.tv_unpass).performClick();
        waitFor(audit::isFinishing);
        returnResult(spare, started[0], audit);
        waitFor(() -> "出库已审核（驳回）".equals(text(row(exports, 0), R.id.tv_status)));

        // After both refusals the ledger keeps 3 on row 0 and 40 on row 1. Compare 7 and 34 after
        // a pass.
        RecyclerView ledger = showTab(spare, 0, SpareLedgerFragment.class, 3);
        // The tab asks for the ledger again; its rows from the opening hold as many lines.
        waitFor(JytTestBase::answered);
        assertEquals("3", text(row(ledger, 0), R.id.tv_number_available));
        assertEquals("40", text(row(ledger, 1), R.id.tv_number_available));
    }

    @Test
    public void anIncompleteOrDuplicateImportIsNotSent() {
        // Only the inbound list's rows are awaited. The returned list is not needed here.
        SparePartsActivityJyt spare = openSpareParts();
        showTab(spare, 1, SpareIMWarehouseFragment.class, 3);
        Intent[] started = new Intent[1];
        SpareIMAddActivityJyt add = openForResult(spare, tab(spare, SpareIMWarehouseFragment.class).getView()
                .findViewById(R.id.tv_add), SpareIMAddActivityJyt.class, started);
        // Waits until the form has filled in its number, so the form's own load has finished
        // before the checks.
        waitFor(() -> !text(add, R.id.et_number).isEmpty());
        // No storekeeper can be picked before the station.
        while (shadowOf(add).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        // With no station picked, tapping the storekeeper field starts no picker.
        add.findViewById(R.id.tv_store_keeper).performClick();
        assertNull(shadowOf(add).getNextStartedActivity());
        // Submitting with neither station nor storekeeper is refused with the first validation
        // toast, and nothing is sent.
        add.findViewById(R.id.tv_add).performClick();
        waitFor(() -> "请选择单位和验收人".equals(toastText()));

        pickStation(add, R.id.tv_company, 1, started);
        SpareCheckerSelectActivityJyt keepers = openForResult(add, add.findViewById(R.id.tv_store_keeper),
                SpareCheckerSelectActivityJyt.class, started);
        RecyclerView keeperList = keepers.findViewById(R.id.rcv_personnal);
        waitFor(() -> keeperList.getAdapter().getItemCount() == 2);
        row(keeperList, 0).performClick();
        keepers.findViewById(R.id.tv_submit).performClick();
        returnResult(add, started[0], keepers);
        // With station and storekeeper chosen but no spare line, submitting gives the second
        // validation toast.
        add.findViewById(R.id.tv_add).performClick();
        waitFor(() -> "请选择备品清单".equals(toastText()));

        SpareImportListSelectActivityJyt types = openForResult(add, laidOut(add.findViewById(R.id.rcv))
                .findViewById(R.id.tv_add_item), SpareImportListSelectActivityJyt.class, started);
        RecyclerView typeList = types.findViewById(R.id.rcv);
        waitFor(() -> typeList.getAdapter().getItemCount() == 3);
        row(typeList, 1).performClick();
        types.findViewById(R.id.tv_add).performClick();
        returnResult(add, started[0], types);
        ((EditText) add.findViewById(R.id.et_number)).setText("BPRK-20261201-0001");
        // The number is set to a seed record's existing number. Submitting gets the
        // duplicate-number toast, and the form stays open.
        add.findViewById(R.id.tv_add).performClick();
        waitFor(() -> "编码重复，请修改编码".equals(toastText()));
        assertFalse(add.isFinishing());
    }
}
