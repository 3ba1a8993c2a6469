/*
 * Handles the limit alarm count reply for the power-maintain overview fragment. An OK AlarmNumInfo
 * is handed to parseLimitAlarmNumInfo, and a non-OK code is only logged. Any other object shows a
 * short "unknown target" toast.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class LimitAlarmNumListener extends MessageListener
{
    final PowerMaintainOverViewFragment fragment;

    LimitAlarmNumListener(PowerMaintainOverViewFragment fragment1, int i)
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
            // Only the exact ServerRet.OK value passes; every other code stops here after logging.
            if (ServerRet.OK != retCode)
            {
                Log.i("PowerMaintainOverViewFragment", "parseDeviceAlarmNumInfo: server return error.");
                fragment.mCustomProgressDialogManager.decrease();
                return;
            } else
            {
                fragment.parseLimitAlarmNumInfo(alarmnuminfo);
            }
        } else
        {
            Toast.makeText(fragment.mContext, R.string.unknownTarget, 0).show();
        }
        // The count is lowered after parsing or after the toast; the logged-error path lowers it
        // before it returns earlier.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
