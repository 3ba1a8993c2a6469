/*
 * Saves the currency unit from a CurrencyRetMsg reply into the shared LocalData singleton, then
 * decreases the fragment's progress dialog manager.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.CurrencyRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.MessageListener;

class OverViewCurrencyListener extends MessageListener {
    private final OverViewFragment fragment;

    OverViewCurrencyListener(OverViewFragment fp, int what) {
        super(what);
        fragment = fp;
    }

    @Override
    public void onMesageReceive(Message msg) {
        Log.i("OverViewFragment", "onMesageReceive");
        if (msg.obj instanceof CurrencyRetMsg) {
            CurrencyRetMsg rspMsg = (CurrencyRetMsg) msg.obj;
            if (ServerRet.OK == rspMsg.getRetCode()) {
                LocalData.getInstance().setCurrencyType(rspMsg.getCurrencyUnit());
                Log.i("OverViewFragment", "CurrencyRetMsg success");
            } else {
                Log.i("OverViewFragment", "CurrencyRetMsg failed");
                // A non-OK code overwrites the stored type with 0 rather than keeping an earlier
                // value; a message that is not a CurrencyRetMsg leaves LocalData untouched.
                LocalData.getInstance().setCurrencyType(0);
            }
        }
        // Called for every message, so each reply is counted once.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
