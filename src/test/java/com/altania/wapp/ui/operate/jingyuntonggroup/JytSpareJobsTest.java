package com.altania.wapp.ui.operate.jingyuntonggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.altania.wapp.R;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.SparePartsActivityJyt;
import com.altania.wapp.ui.common.picker.CommonStationPickerActivityJyt;
import com.altania.wapp.ui.common.picker.SpareCheckerSelectActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareIMAddActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareIMCheckActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareIMWarehouseFragment;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport.SpareImportListSelectActivityJyt;
import com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareLedger.SpareLedgerFragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The JYT spare-part jobs (J10-J17), from login through the real screens, against the server stand-in. */
public class JytSpareJobsTest extends JytTestBase {

    private SparePartsActivityJyt openSpareParts() {
        GroupHomeActivityJyt home = openHome();
        return open(home, home.findViewById(R.id.rl_spare), SparePartsActivityJyt.class);
    }

    private static <F extends Fragment> F tab(SparePartsActivityJyt spare, Class<F> cls) {
        for (Fragment f : spare.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }

    @Test
    public void ledgerListsTheStockOfTheUsersStationsWithPictures() {
        SparePartsActivityJyt spare = openSpareParts();
        View ledger = tab(spare, SpareLedgerFragment.class).getView();
        RecyclerView rows = ledger.findViewById(R.id.rcv_spare_parts_scroll);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        View fan = row(rows, 0);
        assertEquals("SP01", text(fan, R.id.tv_number));
        assertEquals("3", text(fan, R.id.tv_number_available));
        assertEquals("Hillside Solar Plant", text(fan, R.id.tv_station_belong));
        ImageView picture = fan.findViewById(R.id.iv_ledger);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 144);

        ledger.findViewById(R.id.rb_low).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("SP01", text(row(rows, 0), R.id.tv_number));
        ledger.findViewById(R.id.rb_all).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
    }

    /** Shows the tab (0 ledger, 1 imports, 2 exports) and gives its list of rows once they are in. */
    private static RecyclerView showTab(SparePartsActivityJyt spare, int index, Class<? extends Fragment> cls, int rows) {
        ((TabLayout) spare.findViewById(R.id.tl_spare_parts)).getTabAt(index).select();
        RecyclerView list = tab(spare, cls).getView().findViewById(R.id.rcv_spare_parts_scroll);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void importsAreListedByStatusAndOpenInDetail() {
        SparePartsActivityJyt spare = openSpareParts();
        RecyclerView rows = showTab(spare, 1, SpareIMWarehouseFragment.class, 2);
        View waiting = row(rows, 0);
        assertEquals("待验收", text(waiting, R.id.tv_current_status));
        assertEquals("验收", text(waiting, R.id.tv_operate));
        assertEquals("wuqiang", text(waiting, R.id.tv_creater));
        assertEquals("已验收", text(row(rows, 1), R.id.tv_current_status));

        View tab = tab(spare, SpareIMWarehouseFragment.class).getView();
        tab.findViewById(R.id.rb_pass).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("已验收", text(row(rows, 0), R.id.tv_current_status));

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
        RecyclerView rows = showTab(spare, 1, SpareIMWarehouseFragment.class, 2);
        Intent[] started = new Intent[1];
        SpareIMAddActivityJyt add = openForResult(spare, tab(spare, SpareIMWarehouseFragment.class).getView()
                .findViewById(R.id.tv_add), SpareIMAddActivityJyt.class, started);
        Intent addIntent = started[0];
        String number = "BPRK-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-01";
        waitFor(() -> number.equals(text(add, R.id.et_number)));

        CommonStationPickerActivityJyt stations = openForResult(add, add.findViewById(R.id.tv_company),
                CommonStationPickerActivityJyt.class, started);
        RecyclerView stationList = stations.findViewById(R.id.rcv_personnal);
        waitFor(() -> stationList.getAdapter().getItemCount() == 5);
        RecyclerView departments = stations.findViewById(R.id.rcv_department);
        assertEquals(2, departments.getAdapter().getItemCount());
        row(departments, 0).performClick();
        waitFor(() -> stationList.getAdapter().getItemCount() == 3);
        row(stationList, 1).performClick();
        assertEquals("Hillside Solar Plant", text(stations, R.id.tv_current_personal));
        stations.findViewById(R.id.tv_submit).performClick();
        returnResult(add, started[0], stations);
        assertEquals("Hillside Solar Plant", text(add, R.id.tv_company));

        SpareCheckerSelectActivityJyt keepers = openForResult(add, add.findViewById(R.id.tv_store_keeper),
                SpareCheckerSelectActivityJyt.class, started);
        assertEquals("ST001", started[0].getStringExtra("sId"));
        RecyclerView keeperList = keepers.findViewById(R.id.rcv_personnal);
        waitFor(() -> keeperList.getAdapter().getItemCount() == 2);
        row(keeperList, 0).performClick();
        keepers.findViewById(R.id.tv_submit).performClick();
        returnResult(add, started[0], keepers);
        assertEquals("jyt", text(add, R.id.tv_store_keeper));

        SpareImportListSelectActivityJyt types = openForResult(add, add.findViewById(R.id.tv_add_item),
                SpareImportListSelectActivityJyt.class, started);
        RecyclerView typeList = types.findViewById(R.id.rcv);
        waitFor(() -> typeList.getAdapter().getItemCount() == 3);
        row(typeList, 0).performClick();
        types.findViewById(R.id.tv_add).performClick();
        returnResult(add, started[0], types);
        RecyclerView form = add.findViewById(R.id.rcv);
        View line = row(form, 1);
        assertEquals("Inverter fan", text(line, R.id.et_name));
        ((EditText) line.findViewById(R.id.et_in_number)).setText("5");

        add.findViewById(R.id.tv_add).performClick();
        waitFor(add::isFinishing);
        returnResult(spare, addIntent, add);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        View added = row(rows, 2);
        assertEquals("待验收", text(added, R.id.tv_current_status));
        assertEquals("验收", text(added, R.id.tv_operate));
        RecyclerView numbers = tab(spare, SpareIMWarehouseFragment.class).getView().findViewById(R.id.rcv_spare_parts_fixed);
        assertEquals(number, text(row(numbers, 2), R.id.tv_acceId));
    }

    @Test
    public void acceptingAnImportRaisesTheStock() {
        SparePartsActivityJyt spare = openSpareParts();
        RecyclerView rows = showTab(spare, 1, SpareIMWarehouseFragment.class, 2);
        Intent[] started = new Intent[1];
        SpareIMCheckActivityJyt check = openForResult(spare, row(rows, 0).findViewById(R.id.tv_operate),
                SpareIMCheckActivityJyt.class, started);
        waitFor(() -> "BPRK-20261201-0001".equals(text(check, R.id.tv_nubmer)));
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_options).getVisibility());
        assertEquals("4", text(row(check.findViewById(R.id.rcv), 1), R.id.et_in_number));
        check.findViewById(R.id.tv_pass).performClick();
        waitFor(check::isFinishing);
        returnResult(spare, started[0], check);
        waitFor(() -> "已验收".equals(text(row(rows, 0), R.id.tv_current_status)));

        RecyclerView ledger = showTab(spare, 0, SpareLedgerFragment.class, 3);
        waitFor(() -> "7".equals(text(row(ledger, 0), R.id.tv_number_available)));
        assertEquals("正常", text(row(ledger, 0), R.id.tv_inventory_status));
    }
}
