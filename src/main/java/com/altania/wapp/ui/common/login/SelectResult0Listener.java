/*
 * Closes LoginSelectActivity on click with result code 0, which is set before finish so it goes
 * with the finished activity.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

class SelectResult0Listener implements View.OnClickListener {
    private final LoginSelectActivity activity;

    SelectResult0Listener(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(0);
        activity.finish();
    }
}
