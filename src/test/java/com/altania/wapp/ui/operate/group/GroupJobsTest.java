package com.altania.wapp.ui.operate.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The group user's KPI jobs, from login through the real screens, against the server stand-in. */
public class GroupJobsTest extends AppTestBase {

    /** Logs in as the seed's group user and opens the home screen the login started. */
    private OperateOverViewActivity openHome() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("group");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Group@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent home = waitForStartedActivity(login);
        assertEquals(OperateOverViewActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(OperateOverViewActivity.class, home).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void overviewShowsTheGroupKpis() {
        OperateOverViewActivity home = openHome();
        waitFor(() -> !text(home, R.id.tv_power_value).isEmpty() && !text(home, R.id.tv_running_days).isEmpty());
        System.out.println("title=" + text(home, R.id.actionbar_text) + " power=" + text(home, R.id.tv_power_value)
                + " days=" + text(home, R.id.tv_running_days) + " count=" + text(home, R.id.tv_station_count));
    }
}
