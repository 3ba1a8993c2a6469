/*
 * Tapping the group choice returns result code 1 to the activity that started the chooser, then
 * closes the chooser.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

class GroupSelectClickListener implements View.OnClickListener
{
    final LoginSelectActivity activity;

    GroupSelectClickListener(LoginSelectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 1: 组串
    	activity.setResult(1);
        activity.finish();
    }
}
