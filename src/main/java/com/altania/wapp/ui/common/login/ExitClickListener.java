/*
 * Returns result code 0, the value of Activity.RESULT_CANCELED, so exiting reads the same as
 * backing out, then closes the chooser.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

class ExitClickListener implements View.OnClickListener
{
    final LoginSelectActivity activity;

    ExitClickListener(LoginSelectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 0: 退出
        activity.setResult(0);
        activity.finish();
    }
}
