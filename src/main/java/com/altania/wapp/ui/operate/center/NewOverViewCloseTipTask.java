/*
 * Timer task that calls the activity's closeTip when it fires, running on the Timer's own thread
 * rather than the UI thread.
 */
package com.altania.wapp.ui.operate.center;

import java.util.TimerTask;

class NewOverViewCloseTipTask extends TimerTask {
    final NewOverViewActivity activity;

    NewOverViewCloseTipTask(NewOverViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.closeTip();
    }
}
