/*
 * Handles the inefficient-device alarm count reply for the power-maintain overview fragment. An OK
 * AlarmNumInfo is passed to parseInefficientAlarmNumInfo, and a non-OK reply is logged only. An
 * object of any other type brings up a short "unknown target" toast.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class InefficientAlarmNumListener extends MessageListener
{
    final PowerMaintainOverViewFragment fragment;

    InefficientAlarmNumListener(PowerMaintainOverViewFragment fragment1, int i)
    {
        super(i);
        fragment = fragment1;
    }

    @Override
    public void onMesageReceive(Message message)
    {
        if ((message.obj instanceof AlarmNumInfo))
        {
            AlarmNumInfo alarmnuminfo = (AlarmNumInfo)message.obj;
            ServerRet retCode = alarmnuminfo.getRetCode();
            // Parsing needs the return code to be exactly ServerRet.OK; anything else is logged
            // and the method returns at once.
            if (ServerRet.OK != retCode)
            {
                Log.i("PowerMaintainOverViewFragment", "parseDeviceAlarmNumInfo: server return error.");
                fragment.mCustomProgressDialogManager.decrease();
                return;
            } else
            {
                fragment.parseInefficientAlarmNumInfo(alarmnuminfo);
            }
        } else
        {
            Toast.makeText(fragment.mContext, R.string.unknownTarget, 0).show();
        }
        // Lowers the count on the parsed and unexpected-object paths; the error branch lowers it
        // before returning.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
