/*
 * Logs out when the dialog button is pressed. It invalidates the updater chosen by the activity's
 * versioncode, sets the SSO token to an empty string, finishes the activity and exits the
 * application, then flushes buffered logs.
 */
package com.altania.wapp.ui.household;

import android.content.DialogInterface;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.update.MyUpdateManager;
import com.altania.wapp.ui.common.update.UpdateManager;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final PersonalOverviewActivity activity;
    
    LogoutClickListener(PersonalOverviewActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // A versioncode above 292 invalidates MyUpdateManager; 292 and below invalidate
        // UpdateManager.
        if (activity.versioncode > 292)
        {
            MyUpdateManager.invalidate();
        }
        else
        {
            UpdateManager.invalidate();
        }
        AuthMgr.getInstance().setSSOToken("");
        activity.finish();
        
        WApplication.exitApplication();
        Log.flushBuffer();
    }
    
}
