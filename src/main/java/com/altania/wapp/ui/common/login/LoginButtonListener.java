/*
 * Starts a login from the button after clearing ifGet910Right, so LoginHandler sends the login
 * result through parseLoginRetMsg.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

class LoginButtonListener implements View.OnClickListener
{
    final LoginActivity activity;

    LoginButtonListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
    	activity.ifGet910Right = false;
        activity.login();
    }
}
