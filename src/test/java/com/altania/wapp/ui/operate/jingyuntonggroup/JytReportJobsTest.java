/*
 * Opens each of the three report screens from the JYT home's report tab and checks it against
 * server answers. The checks cover the date shown, the two regions at the first level, sorting
 * that reverses on every tap, opening a region's stations and going back, and the month picker for
 * rationing. Region names and their values are separate RecyclerViews, read row by row in
 * parallel. Reads that follow a sort tap go through clickAndWait so the request's answer is in
 * first. The NOW and MONTH dates are computed once, when the class loads.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.altania.wapp.R;
import com.altania.wapp.ui.operate.jingyuntonggroup.reportforms.PlanApprochActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.reportforms.ProductPowerActivity;
import com.altania.wapp.ui.operate.jingyuntonggroup.reportforms.RestrictedActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The JYT report jobs, from login through the real screens, against the server stand-in. */
public class JytReportJobsTest extends JytTestBase {

    /** Logs in and turns to the report tab. */
    private GroupHomeActivityJyt openReports() {
        GroupHomeActivityJyt home = openHome();
        home.findViewById(R.id.rb_main_report).performClick();
        // Runs the main looper for 100 ms so the fragment switch completes before its visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(home.mFormsFragment.isVisible());
        assertEquals(home.getString(R.string.report_forms_jyt), home.tvHeadTitle.getText().toString());
        return home;
    }

    /** The texts of one column, top to bottom. */
    private static List<String> column(RecyclerView list, int id) {
        // Reads one view id from every adapter row through row(), so the list follows adapter
        // order.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }

    private static double number(String shown) {
        // Drops thousands separators before parsing, for example "2,958.00" becomes 2958.0.
        return Double.parseDouble(shown.replace(",", ""));
    }

    private static void assertSorted(List<String> values, boolean ascending) {
        // Each adjacent pair is compared non-strictly, so equal values pass; a failure message
        // shows the whole column.
        for (int i = 1; i < values.size(); i++) {
            double a = number(values.get(i - 1));
            double b = number(values.get(i));
            assertTrue(values.toString(), ascending ? a <= b : a >= b);
        }
    }

    /**
     * Clicks, then waits until the progress dialog the request raised is gone (its answer is in).
     * That dialog is taken at the click: the home's offer of a newer release may show after it.
     */
    private static void clickAndWait(android.view.View view) {
        view.performClick();
        // The latest dialog is taken right after the click. If none was raised it is null and the
        // wait ends at once.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> progress == null || !progress.isShowing());
    }

    private static final Calendar NOW = Calendar.getInstance();
    /**
     * Calendar.MONTH counts from 0, hence the +1. The month is not zero-padded: March gives a "/3"
     * suffix.
     */
    private static final String MONTH = NOW.get(Calendar.YEAR) + "/" + (NOW.get(Calendar.MONTH) + 1);

    @Test
    public void planCompletionIsReportedByRegionAndStation() {
        GroupHomeActivityJyt home = openReports();
        PlanApprochActivity plan = open(home, home.findViewById(R.id.ll_product_power_ratio), PlanApprochActivity.class);
        RecyclerView names = plan.findViewById(R.id.rlv_plan_approch_name);
        RecyclerView rows = plan.findViewById(R.id.rlv_plan_approch);
        // The first level lists the two regions.
        waitFor(() -> names.getAdapter().getItemCount() == 2);
        assertEquals(MONTH, text(plan, R.id.tv_date_checked));
        assertEquals(List.of("North Region", "West Region"), column(names, R.id.tv_org_name));
        // Kept so the year answer can be told apart from the month answer below.
        String monthRate = text(row(rows, 0), R.id.tv_product_power_ratio);

        // Each tap on the rate column sorts by it, the other way round than before.
        clickAndWait(plan.findViewById(R.id.rl_product_power_ratio));
        // The first tap's direction is not assumed. The second tap must swap the two rows:
        // ascending if the first tap put the larger value on top. For example 90 over 80 becomes
        // 80 over 90.
        List<String> rates = column(rows, R.id.tv_product_power_ratio);
        clickAndWait(plan.findViewById(R.id.rl_product_power_ratio));
        assertEquals(List.of(rates.get(1), rates.get(0)), column(rows, R.id.tv_product_power_ratio));
        assertSorted(column(rows, R.id.tv_product_power_ratio), number(rates.get(0)) > number(rates.get(1)));

        // Waits until the date shows only the year, both rows are back, and the month's rate is
        // gone.
        plan.findViewById(R.id.rb_year).performClick();
        waitFor(() -> String.valueOf(NOW.get(Calendar.YEAR)).equals(text(plan, R.id.tv_date_checked))
                && names.getAdapter().getItemCount() == 2 && !column(rows, R.id.tv_product_power_ratio).contains(monthRate));

        // A region opens on its stations; back returns to the regions, and from there leaves.
        row(names, column(names, R.id.tv_org_name).indexOf("North Region")).findViewById(R.id.tv_org_name).performClick();
        waitFor(() -> column(names, R.id.tv_org_name).contains("Hillside Solar Plant"));
        assertEquals(2, names.getAdapter().getItemCount());
        // The first back returns to the regions; the second, at the region level, finishes the
        // report.
        plan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> column(names, R.id.tv_org_name).contains("West Region"));
        plan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(plan.isFinishing());
    }

    @Test
    public void gridPowerIsReportedByDayMonthAndYear() {
        GroupHomeActivityJyt home = openReports();
        ProductPowerActivity grid = open(home, home.findViewById(R.id.ll_grid_power), ProductPowerActivity.class);
        RecyclerView names = grid.findViewById(R.id.rlv_product_power_name);
        RecyclerView rows = grid.findViewById(R.id.rlv_product_power);
        waitFor(() -> names.getAdapter().getItemCount() == 2);
        // The day report opens on yesterday.
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across month ends, so on the 1st of a month this gives the last day
        // of the month before.
        yesterday.add(Calendar.DATE, -1);
        assertEquals(yesterday.get(Calendar.YEAR) + "/" + (yesterday.get(Calendar.MONTH) + 1) + "/"
                + yesterday.get(Calendar.DAY_OF_MONTH), text(grid, R.id.tv_date_checked));
        // North Region's value for yesterday, used to detect when the month answer replaces it.
        String dayPower = text(row(rows, 0), R.id.tv_grid_power);
        // North Region (first by name): yesterday's energy, not today's 137,650 kWh
        assertNotEquals("137.65", dayPower);

        grid.findViewById(R.id.rb_month).performClick();
        waitFor(() -> MONTH.equals(text(grid, R.id.tv_date_checked))
                && names.getAdapter().getItemCount() == 2 && !text(row(rows, 0), R.id.tv_grid_power).equals(dayPower));
        // this month's 2,958,000 kWh (MWh shown)
        assertEquals("2,958.00", text(row(rows, 0), R.id.tv_grid_power));

        // Sorting by PR follows the same two-tap check as the plan report.
        clickAndWait(grid.findViewById(R.id.rl_pr));
        List<String> prs = column(rows, R.id.tv_pr);
        clickAndWait(grid.findViewById(R.id.rl_pr));
        assertEquals(List.of(prs.get(1), prs.get(0)), column(rows, R.id.tv_pr));
        assertSorted(column(rows, R.id.tv_pr), number(prs.get(0)) > number(prs.get(1)));

        // A region opens on its stations; the back key (pressed and let go) returns to the regions.
        row(names, column(names, R.id.tv_name).indexOf("North Region")).findViewById(R.id.tv_name).performClick();
        waitFor(() -> column(names, R.id.tv_name).contains("Hillside Solar Plant"));
        // Both the press and the release go through dispatchKeyEvent, and the report must still be
        // open afterwards.
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("back on a region's stations closed the report", grid.isFinishing());
        waitFor(() -> column(names, R.id.tv_name).contains("West Region"));
    }

    @Test
    public void powerRationingIsReportedForAPickedMonth() {
        GroupHomeActivityJyt home = openReports();
        RestrictedActivity rationing = open(home, home.findViewById(R.id.ll_restricted_report), RestrictedActivity.class);
        RecyclerView names = rationing.findViewById(R.id.rlv_restricted_name);
        RecyclerView rows = rationing.findViewById(R.id.rlv_restricted);
        waitFor(() -> names.getAdapter().getItemCount() == 2);
        assertEquals(MONTH, text(rationing, R.id.tv_date_checked));
        // The first region has a positive rationed amount for the month.
        assertTrue(number(text(row(rows, 0), R.id.tv_restricted_power)) > 0);

        clickAndWait(rationing.findViewById(R.id.ll_restricted_ratio));
        List<String> ratios = column(rows, R.id.tv_restricted_ratio);
        clickAndWait(rationing.findViewById(R.id.ll_restricted_ratio));
        assertEquals(List.of(ratios.get(1), ratios.get(0)), column(rows, R.id.tv_restricted_ratio));
        assertSorted(column(rows, R.id.tv_restricted_ratio), number(ratios.get(0)) > number(ratios.get(1)));

        // January of this year, picked in the month window, is shown and asked for.
        rationing.findViewById(R.id.tv_date_checked).performClick();
        // The month picker is a PopupWindow, found through the application's shadow.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView months = window.getContentView().findViewById(R.id.list_date_checked_month);
        // The months' rows are built so the first, January, can be clicked.
        shadowOf(months).populateItems();
        // (the rows of the month before stay until January's answer is in)
        clickAndWait(months.getChildAt(0));
        // The date then shows the year followed by "/1".
        waitFor(() -> (NOW.get(Calendar.YEAR) + "/1").equals(text(rationing, R.id.tv_date_checked)));
        waitFor(() -> names.getAdapter().getItemCount() == 2);
    }
}
