/*
 * Closes the settings screen when the finish button is clicked, with no other state change.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.view.View;

class SettingFinishClickListener
        implements android.view.View.OnClickListener
{
    final SettingActivity activity;

    SettingFinishClickListener(SettingActivity settingactivity)
    {
        super();
        activity = settingactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
