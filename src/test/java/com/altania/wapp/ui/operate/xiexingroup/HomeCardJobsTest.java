/*
 * Drives the group home's KPI cards through the real login. Each test logs in as groupom, finds a
 * card by its title and taps it, then opens the screen from the Intent that the tap started and
 * waits for the server answers to fill it. openCard joins the tap, the started-Intent lookup and
 * the launch. cardTitles reads the visible card titles in layout order, so a hidden card and a
 * reordering both show up in it. The module order kept in LocalData is shared by the home, the
 * module chooser and later resumes, so tests pause and resume the home before checking the cards
 * again.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.group.StationDayPower;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The home's KPI cards and the detail screens they open. */
public class HomeCardJobsTest extends XiexinTestBase {

    /**
     * Only visible children count, so a card set to GONE drops out of the list while keeping its
     * place in the layout; the order is the LinearLayout's child order.
     */
    private static List<String> cardTitles(MainTabLayoutActivity home) {
        LinearLayout cards = home.findViewById(R.id.homepage_item_content);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i).getVisibility() == View.VISIBLE) {
                titles.add(((TextView) cards.getChildAt(i).findViewById(R.id.item_head_title)).getText().toString());
            }
        }
        return titles;
    }

    /** Taps the card and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends android.app.Activity> T openCard(MainTabLayoutActivity home, String title, Class<T> screen) {
        // Under Robolectric the tap only records a started Intent; the screen is built from that
        // Intent, so any extras the home put in reach the screen as in the app.
        card(home, title).performClick();
        Intent intent = started(home, screen);
        assertNotNull(intent);
        // Cards opened from the group home carry an empty domainId, unlike region rows, which pass
        // their region's id (D01 or D02 below).
        assertEquals("", intent.getStringExtra("domainId"));
        return (T) open(intent);
    }

    @Test
    public void homeCardsAreChosenAndOrdered() {
        MainTabLayoutActivity home = logInAsGroupom();
        card(home, "节能减排");
        // The default order is modules 1 to 5, as the chooser Intent below confirms with
        // "1,2,3,4,5".
        assertEquals(java.util.Arrays.asList("当日上网电量", "发电量完成情况", "电站PR", "运维统计", "节能减排"), cardTitles(home));

        home.findViewById(R.id.setting_item).performClick();
        Intent choose = started(home, ModuleSelectActivity.class);
        assertEquals("1,2,3,4,5", choose.getStringExtra("moduleOrder"));
        ModuleSelectActivity select = open(choose);
        android.support.v7.widget.RecyclerView shown = select.findViewById(R.id.rv_show);
        android.support.v7.widget.RecyclerView hidden = select.findViewById(R.id.rv_noshow);
        assertEquals(5, shown.getAdapter().getItemCount());
        // tapping "电站PR" takes it off the home
        shown.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item).performClick();
        assertEquals(4, shown.getAdapter().getItemCount());
        assertEquals(1, hidden.getAdapter().getItemCount());
        // dragging "节能减排" to the front
        ((OnItemMoveListener) shown.getAdapter()).onItemMove(3, 0);
        select.findViewById(R.id.iv_cancel).performClick();
        assertTrue(select.isFinishing());
        // The stored order may end in a comma; the regex strips one trailing comma so the check
        // holds either way.
        assertEquals("5,1,2,4", LocalData.getInstance().getShowModuleOrder().replaceAll(",$", ""));

        // The check below relies on the home applying the stored order when it resumes, which
        // stands for coming back from the chooser without recreating the activity.
        homeController.pause().resume();
        assertEquals(java.util.Arrays.asList("节能减排", "当日上网电量", "发电量完成情况", "运维统计"), cardTitles(home));
    }

    @Test
    public void dailyGridPowerShowsTheMonthAndTheRegions() {
        MainTabLayoutActivity home = logInAsGroupom();
        GroupDaySendPower power = openCard(home, "当日上网电量", GroupDaySendPower.class);
        GridView regions = power.findViewById(R.id.gv_allpower);
        // The grid fills only after the answer arrives, so the wait checks the adapter and then
        // its count of two regions.
        waitFor(() -> regions.getAdapter() != null && regions.getAdapter().getCount() == 2);
        // The two regions have no fixed order, so the north region's index is found by name and
        // reused for the tap below.
        int north = ((StationDayPower) regions.getAdapter().getItem(0)).getStationName().equals("North Region") ? 0 : 1;
        assertEquals("North Region", ((StationDayPower) regions.getAdapter().getItem(north)).getStationName());
        TextView total = power.findViewById(R.id.tv_allPower);
        waitFor(() -> total.getText().length() > 0);

        // performItemClick with a null view runs the grid's item listener for that position, which
        // starts the region's own home.
        regions.performItemClick(null, north, north);
        Intent region = started(power, MainTabLayoutActivity.class);
        assertEquals("D01", region.getStringExtra("domainId"));
    }

    /** Taps the card, leaves the screen it opens at once, and comes back to it later. */
    private static <T extends android.app.Activity> T leaveWhileLoading(MainTabLayoutActivity home, String title, Class<T> screen) {
        card(home, title).performClick();
        // The screen is built from its started Intent, but its lifecycle is driven by hand so it
        // can be stopped before its requests answer.
        ActivityController<T> controller = Robolectric.buildActivity(screen, started(home, screen));
        // Stopping right after resume leaves the requests in flight while the screen is not shown.
        controller.create().start().resume().pause().stop();
        // The answers land while the screen is stopped; the restart then shows whether the data
        // still reaches the views.
        waitFor(() -> callsAnswered());
        return controller.restart().start().resume().get();
    }

    @Test
    public void cardScreensLeftWhileLoadingLoadOnReturn() {
        MainTabLayoutActivity home = logInAsGroupom();
        GroupDaySendPower power = leaveWhileLoading(home, "当日上网电量", GroupDaySendPower.class);
        GridView regions = power.findViewById(R.id.gv_allpower);
        waitFor(() -> regions.getAdapter() != null && regions.getAdapter().getCount() == 2);
        TextView total = power.findViewById(R.id.tv_allPower);
        waitFor(() -> total.getText().length() > 0);

        PlantPRActivity pr = leaveWhileLoading(home, "电站PR", PlantPRActivity.class);
        LinearLayout top = pr.findViewById(R.id.ll_plant_pr);
        waitFor(() -> top.getChildCount() > 0);
    }

    @Test
    public void planCompletionListsTheRegionsWithTheirRate() {
        MainTabLayoutActivity home = logInAsGroupom();
        PowerPlanApprochActivityForGcl plan = openCard(home, "发电量完成情况", PowerPlanApprochActivityForGcl.class);
        ListView list = plan.findViewById(R.id.lv_plant_pr_list);
        // Two regions are expected; the year rate is filled separately, hence the second wait on
        // the percent sign.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        TextView yearDone = plan.findViewById(R.id.tv_year_plan_done);
        waitFor(() -> yearDone.getText().toString().endsWith("%"));
        // 65,060,000 of 117,900,000 kWh planned
        assertEquals("55.2%", yearDone.getText().toString());
        com.altania.wapp.business.group.StationPowerFulFillRatio row =
                (com.altania.wapp.business.group.StationPowerFulFillRatio) list.getAdapter().getItem(1);
        // Row 1 may be either region, so the expected id is chosen from the row's name: West
        // Region gives D02, any other name D01.
        list.performItemClick(null, 1, 1);
        assertEquals(row.getStationName().equals("West Region") ? "D02" : "D01",
                started(plan, MainTabLayoutActivity.class).getStringExtra("domainId"));
    }

    @Test
    public void stationPrRankingShowsTopStationsAndTheFullList() {
        MainTabLayoutActivity home = logInAsGroupom();
        PlantPRActivity pr = openCard(home, "电站PR", PlantPRActivity.class);
        LinearLayout top = pr.findViewById(R.id.ll_plant_pr);
        waitFor(() -> top.getChildCount() > 0);
        ExpandableListView all = pr.findViewById(R.id.elv_plant_pr_list);
        // Waits for at least one group; the first group must already be open without a tap.
        waitFor(() -> all.getExpandableListAdapter() != null && all.getExpandableListAdapter().getGroupCount() > 0);
        assertTrue(all.isGroupExpanded(0));
    }

    @Test
    public void ticketStatisticsShowTheRegionsPerTicketKind() {
        MainTabLayoutActivity home = logInAsGroupom();
        StatisticsMainActivity stats = openCard(home, "运维统计", StatisticsMainActivity.class);
        TextView sum = stats.findViewById(R.id.sumtickers);
        waitFor(() -> sum.getText().length() > 0);
        // 48 work, 20 operation and 29 defect tickets of the four plants, each counted once
        assertEquals("97", sum.getText().toString());
        ViewPager pages = stats.findViewById(R.id.vp_list);
        // pageList reads the ListView from the pager adapter's page views, so a page can be read
        // before it is shown.
        ListView work = pageList(stats, 0);
        waitFor(() -> work.getAdapter().getCount() == 2);

        // Tapping the second bar switches the pager, and the wait covers the posted page change.
        stats.findViewById(R.id.container_bars_two).performClick();
        waitFor(() -> pages.getCurrentItem() == 1);
        ListView operation = pageList(stats, 1);
        waitFor(() -> operation.getAdapter().getCount() == 2);
    }

    /** The operation tickets have no figures: their count comes as Integer.MIN_VALUE. */
    private void noOperationTicketFigures() {
        // Every station's operation count and closed-loop count is set to 0, so only the ST001
        // value below decides the kind.
        for (String sId : new String[] {"ST001", "ST002", "ST003", "ST004"}) {
            standInStation(sId).getAsJsonObject("ticketStats").addProperty("operationTicketNum", 0);
            standInStation(sId).getAsJsonObject("ticketStats").addProperty("operationTicketClosedLoop", 0);
        }
        // One station's count of Integer.MIN_VALUE marks the kind as having no figures. Added into
        // the total it would give 77 + Integer.MIN_VALUE, a large negative number, so the expected
        // totals show the kind is left out.
        standInStation("ST001").getAsJsonObject("ticketStats").addProperty("operationTicketNum", Integer.MIN_VALUE);
    }

    @Test
    public void ticketStatisticsCountWithoutAKindThatHasNoFigures() {
        noOperationTicketFigures();
        StatisticsMainActivity stats = openCard(logInAsGroupom(), "运维统计", StatisticsMainActivity.class);
        TextView sum = stats.findViewById(R.id.sumtickers);
        waitFor(() -> sum.getText().length() > 0);
        // 48 work and 29 defect tickets
        assertEquals("77", sum.getText().toString());
    }

    @Test
    public void ticketCardCircleSharesLeaveOutAKindWithoutFigures() throws Exception {
        noOperationTicketFigures();
        View card = card(logInAsGroupom(), "运维统计");
        TextView work = card.findViewById(R.id.tv_workticker_percent);
        // The percent labels gain a leading parenthesis once the answer is drawn, so this waits
        // for that.
        waitFor(() -> work.getText().toString().startsWith("("));
        // mTwoPart is private on ThreePartCircle, so it is read by reflection after setAccessible
        // lifts the access check.
        java.lang.reflect.Field twoPart = ThreePartCircle.class.getDeclaredField("mTwoPart");
        twoPart.setAccessible(true);
        // the defects take 29/77 of the circle, 136 degrees
        assertEquals(136, twoPart.getInt(card.findViewById(R.id.threePartCircle)));
    }

    private static ListView pageList(StatisticsMainActivity stats, int page) {
        ViewPager pages = stats.findViewById(R.id.vp_list);
        StatisticsViewPagerAdapter adapter = (StatisticsViewPagerAdapter) pages.getAdapter();
        // getViews returns untyped items, hence the cast to View before the lookup.
        return ((View) adapter.getViews().get(page)).findViewById(R.id.lv_list);
    }

    @Test
    public void environmentalBenefitShowsTheReductions() {
        MainTabLayoutActivity home = logInAsGroupom();
        EnviromentActivity env = openCard(home, "节能减排", EnviromentActivity.class);
        TextView co2 = env.findViewById(R.id.tv_group_effect_co2);
        waitFor(() -> co2.getText().length() > 0);
        // Only checks that the CO2 value is not the zero rendering; the exact figure is not
        // pinned.
        assertNotEquals("0.000", co2.getText().toString());
    }

    @Test
    public void aCardClosedOnTheHomeStaysOff() {
        MainTabLayoutActivity home = logInAsGroupom();
        View pr = card(home, "电站PR");
        // The close icon only asks; the card is removed once the dialog's remove row is tapped.
        pr.findViewById(R.id.item_close).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.rl_remove).performClick();
        assertEquals(View.GONE, pr.getVisibility());
        // Module 3 leaves the stored order, here with no trailing comma.
        assertEquals("1,2,4,5", LocalData.getInstance().getShowModuleOrder());

        homeController.pause().resume();
        // After a resume the closed card stays hidden and the other four keep their order.
        assertEquals(java.util.Arrays.asList("当日上网电量", "发电量完成情况", "运维统计", "节能减排"), cardTitles(home));
    }
}
