/*
 * Handles the device alarm count reply for the power-maintain overview fragment. An OK
 * AlarmNumInfo goes to the fragment's device-alarm parser, and a non-OK one is only logged. Any
 * other object type shows a short "unknown target" toast.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class DeviceAlarmNumListener extends MessageListener
{
    final PowerMaintainOverViewFragment fragment;

    DeviceAlarmNumListener(PowerMaintainOverViewFragment fragment1, int i)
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
            // The return code is compared by reference with ServerRet.OK, so parsing happens only
            // for that exact constant.
            if (ServerRet.OK != retCode)
            {
                Log.i("PowerMaintainOverViewFragment", "parseDeviceAlarmNumInfo: server return error.");
                fragment.mCustomProgressDialogManager.decrease();
                return;
            } else
            {
                fragment.parseDeviceAlarmNumInfo(alarmnuminfo);
            }
        } else
        {
            Toast.makeText(fragment.mContext, R.string.unknownTarget, 0).show();
        }
        // Reached after a parsed reply or an unexpected object; the error branch above returns
        // before this line.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
