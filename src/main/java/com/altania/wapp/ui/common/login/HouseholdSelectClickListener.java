/*
 * Tapping the household choice returns result code 2 to the activity that started the chooser,
 * then closes the chooser.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

class HouseholdSelectClickListener implements View.OnClickListener
{
    final LoginSelectActivity activity;

    HouseholdSelectClickListener(LoginSelectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 2: 家庭
    	activity.setResult(2);
        activity.finish();
    }
}
