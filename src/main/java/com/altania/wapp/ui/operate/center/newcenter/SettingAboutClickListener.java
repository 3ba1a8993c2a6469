/*
 * Opens the settings screen's about dialog on click; showing it is left entirely to
 * SettingActivity.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.view.View;

class SettingAboutClickListener
        implements android.view.View.OnClickListener
{
    final SettingActivity activity;

    SettingAboutClickListener(SettingActivity settingactivity)
    {
        super();
        activity = settingactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.showAboutDialog();
    }
}
