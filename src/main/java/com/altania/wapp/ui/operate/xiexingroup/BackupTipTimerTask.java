/*
 * Timer task that calls the activity's closeTip when the timer fires, on the timer's own thread
 * rather than the UI thread.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import java.util.TimerTask;

class BackupTipTimerTask extends TimerTask {
    
    private final OperateOverViewBackupActivity activity;
    
    BackupTipTimerTask(OperateOverViewBackupActivity oova) {
        activity = oova;
    }

    @Override
    public void run() {
        activity.closeTip();
    }
}
