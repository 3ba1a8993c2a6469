/*
 * Ignores the message content and only decrements the overview fragment's progress dialog counter,
 * so a request that needs no screen update still releases its share of the loading dialog.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

// ==========================================================================
class ProgressDismissListener extends MessageListener
{
    private static final String TAG = "OperateOverViewFragmentJYT";
    
    ProgressDismissListener(OperateOverViewFragmentJYT fragment, int messsageType)
    {
        super(messsageType);
        this.fragment = fragment;
    }
    
    @Override
    public void onMesageReceive(Message msg)
    {
        Log.i(TAG, "onMesageReceive" + this.MSG_TYPE);
        fragment.mCustomProgressDialogManager.decrease();
    }
    
    final OperateOverViewFragmentJYT fragment;
}
