/*
 * Handler that hides the tip bar llytTip on any message. INVISIBLE keeps the bar's space in the
 * layout, unlike GONE.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BackupTipHandler extends Handler {
    
    private final OperateOverViewBackupActivity activity;
    
    BackupTipHandler(OperateOverViewBackupActivity oova) {
        activity = oova;
    }
    
    @Override
    public void handleMessage(Message msg) {
        activity.llytTip.setVisibility(View.INVISIBLE);
    }
}
