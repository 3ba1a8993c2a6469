package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.altania.wapp.AppTestBase;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.login.LoginActivity;
import com.altania.wapp.ui.common.login.LoginSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabJobsTest extends AppTestBase {

    private MainTabLayoutActivity logInToHome(String user, String password) {
        LocalData.getInstance().setIsFirstTimeLogin(false);
        LocalData.getInstance().setServerAddress(serverAddress());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent select = waitForStartedActivity(login);
        assertEquals(LoginSelectActivity.class.getName(), select.getComponent().getClassName());
        LoginSelectActivity chooser = Robolectric.buildActivity(LoginSelectActivity.class, select).setup().get();
        chooser.findViewById(R.id.rl_select_xiexin).performClick();
        shadowOf(login).receiveResult(select, shadowOf(chooser).getResultCode(), null);
        Intent home = waitForStartedActivity(login);
        assertEquals(MainTabLayoutActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(MainTabLayoutActivity.class, home).setup().get();
    }

    @Test
    public void homeOpens() {
        MainTabLayoutActivity home = logInToHome("groupom", "Groupom@2024");
        assertNotNull(home.operateOverViewFragmentNew);
    }
}
