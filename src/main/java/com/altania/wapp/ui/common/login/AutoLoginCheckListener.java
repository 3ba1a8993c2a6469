/*
 * Links the auto-login checkbox to the remember-password checkbox and stores the auto-login choice
 * in the activity's local data.
 */
package com.altania.wapp.ui.common.login;

import android.widget.CompoundButton;

import com.altania.wapp.platform.logmgr.Log;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener{
    final LoginActivity activity;
    
    AutoLoginCheckListener(LoginActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i("LoginActivity", "mAutoLogin checked state is: "+isChecked);
        // Turning auto-login on forces remember-password on and locks it. Turning it off only
        // unlocks it and leaves it checked, so the user must clear it by hand.
        if(isChecked)
        {
            activity.mChkLoginMemorize.setChecked(true);
            activity.mChkLoginMemorize.setEnabled(false);
        }
        else
        {
            activity.mChkLoginMemorize.setEnabled(true);
        }
        activity.localData.setAutoLoginIsChecked(isChecked);
    }
}
