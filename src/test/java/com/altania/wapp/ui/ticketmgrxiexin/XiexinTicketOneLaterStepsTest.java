package com.altania.wapp.ui.ticketmgrxiexin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.Constant;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.TicketXiexinSelectActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity10;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity11;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity12;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity13;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity14;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity15;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity16;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity17;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity8;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneActivity9;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.WorkTicketOneListActivity;
import com.altania.wapp.ui.operate.center.newcenter.PowerMaintainOverViewFragment;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Work ticket one after the lead's approval (screens 8-17), from wuqiang's login (one station ST002, a ticket at the
 * countersign whose two tasks, chargeMan and permitMan, both wait on him).
 */
public class XiexinTicketOneLaterStepsTest extends AppTestBase {

    /** The step names the to-do rows show, as the screens' step strip does. */
    private static final String[] STEPS = Constant.WORK_TICKET_ONE_STEP;

    private TicketXiexinSelectActivity select;
    private ActivityController<WorkTicketOneListActivity> openList;

    private void ticketTile() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("wuqiang");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Wuqiang@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        SwitchOverActivity activity = Robolectric.buildActivity(SwitchOverActivity.class, home).setup().get();
        PowerMaintainOverViewFragment hub = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PowerMaintainOverViewFragment) {
                hub = (PowerMaintainOverViewFragment) f;
            }
        }
        GridView grid = hub.getView().findViewById(R.id.gv_maintenance_item);
        int cell = hubCellOf(grid, activity.getString(R.string.ticket_mgr));
        grid.performItemClick(null, cell, cell);
        select = Robolectric.buildActivity(TicketXiexinSelectActivity.class, XiexinTicketJobsTest.nextScreen(activity))
                .setup().get();
    }

    /** The to-do list opened again: its one row is at that step and opens that screen, which shows the ticket. */
    private <T extends Activity> T step(String node, Class<T> cls) {
        return step(1, node, cls);
    }

    /** The to-do list opened again: its first of that many rows is at that step and opens that screen, which shows the ticket. */
    private <T extends Activity> T step(int rows, String node, Class<T> cls) {
        if (openList != null) {
            openList.pause().stop().destroy();
        }
        XiexinTicketJobsTest.tap(select.findViewById(R.id.ll_ticket_xiexin_one));
        openList = Robolectric.buildActivity(WorkTicketOneListActivity.class, XiexinTicketJobsTest.nextScreen(select)).setup();
        WorkTicketOneListActivity list = openList.get();
        RecyclerView rv = XiexinTicketJobsTest.rows(list, rows);
        assertEquals(node, XiexinTicketJobsTest.rowText(rv, 0, R.id.tv_task_node));
        Intent i = null;
        for (int k = 0; k < 100 && i == null; k++) {
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
            Intent next;
            while (i == null && (next = shadowOf(list).getNextStartedActivity()) != null) {
                i = next.getComponent() != null ? next : null;
            }
            if (i == null) {
                // The list takes one tap a second (TimeFormatUtils.isAllowClick, on the wall clock).
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, i).setup().get();
        waitFor(() -> "XWT1-2024-0009".equals(((TextView) screen.findViewById(R.id.tv_number_content)).getText().toString()));
        return screen;
    }

    /** Fills the step, taps the button and passes the ticket back to wuqiang himself. */
    private static void pass(Activity screen, int button) {
        XiexinTicketJobsTest.fillForm(screen.getWindow().getDecorView());
        XiexinTicketJobsTest.tap(screen.findViewById(button));
        XiexinTicketJobsTest.choose(screen, "Wu Qiang");
        XiexinTicketJobsTest.finished(screen);
    }

    @Test
    public void countersignClassStaffExtensionLeaderChangeAndEndFollowEachOther() {
        ticketTile();
        // The countersign: two parallel tasks (chargeMan, permitMan); the step moves on when both are committed.
        pass(step(2, STEPS[7], WorkTicketOneActivity8.class), R.id.tv_operate_2);
        pass(step(STEPS[7], WorkTicketOneActivity9.class), R.id.tv_operate_2);
        // The class staff step: an extension (11, 12) and a leader change (13, 14) each come back to it;
        // their screens go by the class staff step's name.
        pass(step(STEPS[8], WorkTicketOneActivity10.class), R.id.tv_operate_2);
        pass(step(STEPS[8], WorkTicketOneActivity11.class), R.id.tv_operate_2);
        pass(step(STEPS[8], WorkTicketOneActivity12.class), R.id.tv_operate_2);
        pass(step(STEPS[8], WorkTicketOneActivity10.class), R.id.tv_operate_3);
        pass(step(STEPS[8], WorkTicketOneActivity13.class), R.id.tv_operate_2);
        pass(step(STEPS[8], WorkTicketOneActivity14.class), R.id.tv_operate_2);
        pass(step(STEPS[8], WorkTicketOneActivity10.class), R.id.tv_operate_4);
        pass(step(STEPS[9], WorkTicketOneActivity15.class), R.id.tv_operate_2);
        pass(step(STEPS[10], WorkTicketOneActivity16.class), R.id.tv_operate_2);
        WorkTicketOneActivity17 end = step(STEPS[11], WorkTicketOneActivity17.class);
        XiexinTicketJobsTest.fillForm(end.getWindow().getDecorView());
        XiexinTicketJobsTest.tap(end.findViewById(R.id.tv_operate_2));
        XiexinTicketJobsTest.finished(end);
        assertEquals(end.getString(R.string.end_data_ok), ShadowToast.getTextOfLatestToast());
        // Nothing left to do; the done list holds every step taken, the countersign twice.
        openList.pause().stop().destroy();
        XiexinTicketJobsTest.tap(select.findViewById(R.id.ll_ticket_xiexin_one));
        WorkTicketOneListActivity list =
                Robolectric.buildActivity(WorkTicketOneListActivity.class, XiexinTicketJobsTest.nextScreen(select)).setup().get();
        XiexinTicketJobsTest.rows(list, 0);
        XiexinTicketJobsTest.tap(list.findViewById(R.id.pending_Layout));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_ticket_done).performClick();
        XiexinTicketJobsTest.rows(list, 12);
    }
}
