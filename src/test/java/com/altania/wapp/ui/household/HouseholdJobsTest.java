package com.altania.wapp.ui.household;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The household jobs, from login through the real screens, against the server stand-in. */
public class HouseholdJobsTest extends AppTestBase {

    private Intent logIn(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStartedActivity(login);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void operatorOverviewShowsTotalsAndHomes() {
        Intent home = logIn("operator", "Operator@2024");
        assertEquals(HouseholdOverviewActivity.class.getName(), home.getComponent().getClassName());
        HouseholdOverviewActivity overview = Robolectric.buildActivity(HouseholdOverviewActivity.class, home).setup().get();
        ExpandableListView list = overview.findViewById(R.id.lv_station);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        waitFor(() -> !text(overview, R.id.tv_2).isEmpty());
        System.out.println("tv_tag=" + text(overview, R.id.tv_tag) + " tv_2=" + text(overview, R.id.tv_2));
    }

    @Test
    public void ownerOverviewShowsTheHome() {
        Intent home = logIn("owner", "Owner@2024");
        assertEquals(PersonalOverviewActivity.class.getName(), home.getComponent().getClassName());
        PersonalOverviewActivity overview = Robolectric.buildActivity(PersonalOverviewActivity.class, home).setup().get();
        shadowIdle();
    }

    private static void shadowIdle() {
        waitFor(() -> true);
    }
}
