package com.altania.wapp.ui.common.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The JYT station and store keeper pickers, opened (after the JYT login) as the spare-parts forms
 * open them: new Intent(context, picker), the keeper picker with the chosen station's "sId".
 */
public class PickerJobsTest extends AppTestBase {

    @Before
    public void logInAsJyt() {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText("jyt");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("Jyt@2024");
        login.findViewById(R.id.btn_login).performClick();
        waitForStartedActivity(login);
    }

    /** The row of the picker's list showing the text, null while there is none. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cb = list.getChildAt(i).findViewById(R.id.cb);
            if (cb != null && text.equals(cb.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits, letting frames pass (layout of the lists), until the condition holds. */
    private static void frames(BooleanSupplier until) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return until.getAsBoolean();
        });
    }

    @Test
    public void aStationAndThenOneOfItsStoreKeepersArePicked() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonStationPickerActivityJyt.class);
        CommonStationPickerActivityJyt stations = Robolectric.buildActivity(CommonStationPickerActivityJyt.class, open)
                .setup().get();
        RecyclerView list = stations.findViewById(R.id.rcv_personnal);
        // the header (organisations) and the four stations
        frames(() -> list.getAdapter().getItemCount() == 5 && row(list, "Lakeshore Solar Plant") != null);
        row(list, "Lakeshore Solar Plant").performClick();
        assertEquals("Lakeshore Solar Plant",
                ((TextView) stations.findViewById(R.id.tv_current_personal)).getText().toString());
        stations.findViewById(R.id.tv_submit).performClick();
        RMIStationInfo.ListBean station = shadowOf(stations).getResultIntent().getParcelableExtra("station");
        assertEquals("ST002", station.getSid());

        Intent keepers = new Intent(RuntimeEnvironment.getApplication(), SpareCheckerSelectActivityJyt.class)
                .putExtra("sId", station.getSid());
        SpareCheckerSelectActivityJyt picker = Robolectric.buildActivity(SpareCheckerSelectActivityJyt.class, keepers)
                .setup().get();
        RecyclerView people = picker.findViewById(R.id.rcv_personnal);
        frames(() -> row(people, "jyt") != null);
        assertEquals(1, people.getAdapter().getItemCount());
        row(people, "jyt").performClick();
        picker.findViewById(R.id.tv_submit).performClick();
        StoreKeeper.ListBean keeper = shadowOf(picker).getResultIntent().getParcelableExtra("person");
        assertEquals("jyt", keeper.getUserName());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
