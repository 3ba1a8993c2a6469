/*
 * Logs each change of the remember-password checkbox and saves the new state through the
 * activity's local data, without touching any other control.
 */
package com.altania.wapp.ui.common.login;

import android.widget.CompoundButton;

import com.altania.wapp.platform.logmgr.Log;

class MemorizeCheckListener implements CompoundButton.OnCheckedChangeListener{
    final LoginActivity activity;
    
    MemorizeCheckListener(LoginActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i("LoginActivity", "mMemorize checked state is: "+isChecked);
        activity.localData.setMemPwdIsCheck(isChecked);
    }
}
