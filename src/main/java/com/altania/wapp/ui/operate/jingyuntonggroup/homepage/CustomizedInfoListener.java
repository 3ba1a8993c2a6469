/*
 * Applies a customized-info reply to the overview fragment. Only a CustomizedInfo with an OK
 * return code reaches initCustomizedData; failed or other replies leave the screen as it was. The
 * progress dialog counter is decremented in every case, so the dialog can still close when the
 * reply is unusable.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.jingyuntonggroup.CustomizedInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

// ==========================================================================
class CustomizedInfoListener extends MessageListener
{
    private static final String TAG = "OperateOverViewFragmentJYT";
    
    CustomizedInfoListener(OperateOverViewFragmentJYT fragment, int messsageType)
    {
        super(messsageType);
        this.fragment = fragment;
    }
    
    @Override
    public void onMesageReceive(Message msg)
    {
        Log.i(TAG, "onMesageReceive" + this.MSG_TYPE);
        if (msg.obj instanceof CustomizedInfo)
        {
            CustomizedInfo strRet = (CustomizedInfo)msg.obj;
            if (ServerRet.OK == strRet.getRetCode())
            {
                // 更新内容
                fragment.initCustomizedData(strRet);
            }
        }
        fragment.mCustomProgressDialogManager.decrease();
    }
    
    final OperateOverViewFragmentJYT fragment;
}
