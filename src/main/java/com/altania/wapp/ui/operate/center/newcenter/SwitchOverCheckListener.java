/*
 * Saves the switch-over toggle and broadcasts the "SwitchOverActivity" action, which tells the
 * switch-over screen to enable or lock paging.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.content.Intent;
import android.widget.CompoundButton;

import com.altania.wapp.platform.util.LocalData;

class SwitchOverCheckListener
        implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final SettingActivity activity;

    SwitchOverCheckListener(SettingActivity settingactivity)
    {
        super();
        activity = settingactivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        LocalData.getInstance().setOpenSwitchOver(flag);
        // The setting is saved before broadcasting because the receiver reads the saved flag, not
        // the toggle itself.
        activity.sendBroadcast((new Intent()).setAction("SwitchOverActivity"));
    }
}
