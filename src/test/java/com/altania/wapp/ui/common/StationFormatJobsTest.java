package com.altania.wapp.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.operate.center.NewOverViewActivity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A station's time zone and currency, as the operations centre's station overview asks for them. */
public class StationFormatJobsTest extends AppTestBase {

    @Test
    public void theStationOverviewTakesTheStationTimeZoneAndShowsItsCurrency() {
        LocalData local = LocalData.getInstance();
        local.setIsFirstTimeLogin(false);
        local.setServerAddress(serverAddress());
        local.setTimeZone(Integer.MIN_VALUE);
        local.setCurrencyType(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("center");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Center@2024");
        login.findViewById(R.id.btn_login).performClick();
        Intent homeIntent = waitForStartedActivity(login);
        Activity home = Robolectric.buildActivity(NewOverViewActivity.class, homeIntent).setup().get();

        GridView stations = home.findViewById(R.id.gv_yy_maplist);
        waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getCount() > 0);
        shadowOf(stations).populateItems();
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        Intent open;
        do {
            open = shadowOf(home).getNextStartedActivity();
        } while (open.getComponent() == null);
        ActivityController<SwitchOverActivity> controller = Robolectric.buildActivity(SwitchOverActivity.class, open).setup();
        Activity station = controller.get();

        TextView unit = station.findViewById(R.id.tv_profit_unit);
        // The overview page is made by the pager's layout, which takes frames (the clock).
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return local.getCurrencyType() != 0 && local.getTimeZone() != Integer.MIN_VALUE;
        });
        assertEquals(8, local.getTimeZone());
        assertEquals(1, local.getCurrencyType());
        // The unit is written when the profit answer comes, from the currency stored by then: the two
        // answers race, so the user comes back to the page, which asks again.
        controller.pause().resume();
        waitFor(() -> "¥".equals(unit.getText().toString()));
    }
}
