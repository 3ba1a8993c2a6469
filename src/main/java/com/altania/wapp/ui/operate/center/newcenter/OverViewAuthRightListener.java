/*
 * Passes an AuthRightRetMsg reply to the fragment's paseAuthorRight with no return-code check
 * here; messages of other types are ignored apart from the progress dialog decrease that follows
 * every delivery.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.platform.auth.AuthRightRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class OverViewAuthRightListener extends MessageListener {
    private final OverViewFragment fragment;

    OverViewAuthRightListener(OverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverViewFragment", "onMesageReceive");
        if (msg.obj instanceof AuthRightRetMsg) {
            AuthRightRetMsg rspMsg = (AuthRightRetMsg) msg.obj;
            fragment.paseAuthorRight(rspMsg);
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
}
