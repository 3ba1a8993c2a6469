/*
 * Closes LoginSelectActivity on click with result code 3, which is set before finish so it goes
 * with the finished activity.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

class SelectResult3Listener implements View.OnClickListener {
    private final LoginSelectActivity activity;

    SelectResult3Listener(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(3);
        activity.finish();
    }
}
