package com.altania.wapp.ui.maintain.defects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.MiantainStationListNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The ATeSi defect flow, which the server of the maintenance user of several stations (maint) sets. */
public class DefectATeSiJobsTest extends DefectTestBase {

    private ActivityController<DefectsHomePagerActivityATeSi> homeScreen;

    /** Logs in as maint, picks the station Desert Ridge (ST004) in the station list and taps the hub's defect tile. */
    private DefectsHomePagerActivityATeSi openHome() {
        Activity stations = open(MiantainStationListNew.class, logIn("maint", "Maint@2024"));
        ListView rows = stations.findViewById(R.id.station_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(rowOf(rows, R.id.station_name, "Desert Ridge Plant"));
        Intent tile = tapDefectTile(nextScreen(stations));
        assertEquals(DefectsHomePagerActivityATeSi.class.getName(), tile.getComponent().getClassName());
        homeScreen = Robolectric.buildActivity(DefectsHomePagerActivityATeSi.class, tile).setup();
        DefectsHomePagerActivityATeSi home = homeScreen.get();
        waitFor(() -> !text(home, R.id.tv_wait_fenfa_number).isEmpty());
        return home;
    }

    /** Opens the defect's row in the list of the home cell and gives its detail once shown (buttons only for its owner). */
    private static DefectDetailActivityATeSi openDetail(Activity home, int cell, String description) {
        home.findViewById(cell).performClick();
        DefectsActivityATeSi list = open(DefectsActivityATeSi.class, shadowOf(home).getNextStartedActivity());
        tapRow(list.findViewById(R.id.list), R.id.tv_defect_describe, description);
        DefectDetailActivityATeSi detail = open(DefectDetailActivityATeSi.class, shadowOf(list).getNextStartedActivity());
        waitFor(() -> description.equals(text(detail, R.id.tv_desc)));
        return detail;
    }

    /** Taps a step's button; the commit screen it opens (directly or after the best assignee is asked) gets the opinion and is confirmed. */
    private static void step(DefectDetailActivityATeSi detail, int button, String opinion) {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_one_button).getVisibility());
        detail.findViewById(button).performClick();
        DefectCommitActivityATeSi commit = open(DefectCommitActivityATeSi.class, nextScreen(detail));
        assertEquals(View.GONE, commit.findViewById(R.id.ll_person_contains).getVisibility());
        ((EditText) commit.findViewById(R.id.tv_content)).setText(opinion);
        commit.findViewById(R.id.bt_commit).performClick();
        waitFor(commit::isFinishing);
        assertEquals(commit.getString(R.string.operation_succeeded), toast());
    }

    @Test
    public void newATeSiDefectGoesToTheFirstResponsibleWhoConfirmsAndExecutesItForTheChiefToCheck() throws Exception {
        DefectsHomePagerActivityATeSi home = openHome();
        assertEquals("2", text(home, R.id.tv_wait_fenfa_number));
        assertEquals("1", text(home, R.id.tv_delete_doing_number));
        assertEquals("1", text(home, R.id.tv_wait_sure_number));

        home.findViewById(R.id.iv_new_defect).performClick();
        NewDefectActivityATeSi form = open(NewDefectActivityATeSi.class, shadowOf(home).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.et_flaw_description)).setText("Bird droppings on row 3 modules");
        click(form.findViewById(R.id.bt_submiting));
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.submitted), toast());

        // to the first responsible person (the best suited: Li Wei's maint), who confirms the task
        DefectDetailActivityATeSi detail = openDetail(home, R.id.rl_wait_fenfa, "Bird droppings on row 3 modules");
        assertEquals("maint", text(detail, R.id.tv_handler));
        assertEquals("确认", text(detail, R.id.tv_submit));
        step(detail, R.id.tv_submit, "I will clean them");

        // executes it: the chief operator (team leader wuqiang) is asked to check; the buttons are his now
        detail = openDetail(home, R.id.rl_delete_doing, "Bird droppings on row 3 modules");
        assertEquals("提交审核", text(detail, R.id.tv_submit));
        step(detail, R.id.tv_submit, "Cleaned");
        detail = openDetail(home, R.id.rl_wait_sure, "Bird droppings on row 3 modules");
        assertEquals("wuqiang", text(detail, R.id.tv_handler));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_one_button).getVisibility());
        homeScreen.pause().resume();
        waitFor(() -> "2".equals(text(home, R.id.tv_wait_sure_number)) && "2".equals(text(home, R.id.tv_wait_fenfa_number)));
        assertEquals("1", text(home, R.id.tv_delete_doing_number));
    }

    @Test
    public void theChiefPassesADefectChosenInTheListsBatchMode() {
        DefectsHomePagerActivityATeSi home = openHome();
        home.findViewById(R.id.rl_wait_sure).performClick();
        DefectsActivityATeSi list = open(DefectsActivityATeSi.class, shadowOf(home).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.list);
        int[] at = {-1};
        waitFor(() -> (at[0] = rowOf(rows, R.id.tv_defect_describe, "INV 1-1-2 AC breaker trips")) >= 0);

        // Batch mode: a tap ticks the row, the list's own button opens the ATeSi commit screen.
        list.findViewById(R.id.select_item).performClick();
        tap(row(rows, at[0]));
        ViewGroup buttons = list.findViewById(R.id.container_buttons);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        DefectCommitActivityATeSi commit = open(DefectCommitActivityATeSi.class, shadowOf(list).getNextStartedActivity());
        ((EditText) commit.findViewById(R.id.tv_content)).setText("Checked on site");
        commit.findViewById(R.id.bt_commit).performClick();
        waitFor(commit::isFinishing);
        assertEquals(commit.getString(R.string.operation_succeeded), toast());
        homeScreen.pause().resume();
        waitFor(() -> "0".equals(text(home, R.id.tv_wait_sure_number)));
    }

    @Test
    public void regionalManagerSendsToTheSecondResponsibleAndTheChiefSendsBackToWhoExecuted() {
        DefectsHomePagerActivityATeSi home = openHome();

        // the regional manager picks the second responsible person to confirm
        DefectDetailActivityATeSi detail = openDetail(home, R.id.rl_wait_fenfa, "Combiner box 1-1-1 fuse blown");
        assertEquals(View.GONE, detail.findViewById(R.id.tv_submit).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_duty_two_confirm).getVisibility());
        step(detail, R.id.tv_duty_two_confirm, "He Li is on site today");
        detail = openDetail(home, R.id.rl_wait_fenfa, "Combiner box 1-1-1 fuse blown");
        assertEquals("heli", text(detail, R.id.tv_handler));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_one_button).getVisibility());

        // the chief sends a result back to the one who executed it (the second responsible person)
        detail = openDetail(home, R.id.rl_wait_sure, "INV 1-1-2 AC breaker trips");
        assertEquals("Reset the breaker, tightened the terminals", text(detail, R.id.tv_deal_content));
        step(detail, R.id.tv_back, "It tripped again at noon");
        detail = openDetail(home, R.id.rl_delete_doing, "INV 1-1-2 AC breaker trips");
        assertEquals("提交审核", text(detail, R.id.tv_submit));
        homeScreen.pause().resume();
        waitFor(() -> "0".equals(text(home, R.id.tv_wait_sure_number)) && "2".equals(text(home, R.id.tv_delete_doing_number)));
    }
}
