/*
 * Receives an alarm count reply for the power-maintain overview fragment and only logs it; the
 * data is never passed to the fragment. A non-OK code is logged as data loss, and an object of
 * another type is logged and shown as a short "unknown target" toast.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class AlarmNumLogListener extends MessageListener
{
    final PowerMaintainOverViewFragment fragment;

    AlarmNumLogListener(PowerMaintainOverViewFragment fragment1, int i)
    {
        super(i);
        fragment = fragment1;
    }

    @Override
    public void onMesageReceive(Message message)
    {
        if ((message.obj instanceof AlarmNumInfo))
        {
            Log.i("PowerMaintainOverViewFragment", "AlarmNumInfo data come!");
            ServerRet retCode = ((AlarmNumInfo)message.obj).getRetCode();
            // No early return here, so even a failed reply reaches the count-down below.
            if (ServerRet.OK != retCode)
            {
                Log.i("PowerMaintainOverViewFragment", "AlarmNumInfo data loss!");
            }
        } else
        {
            Log.i("PowerMaintainOverViewFragment", "AlarmNumInfo data loss!");
            Toast.makeText(fragment.mContext, R.string.unknownTarget, 0).show();
        }
        // Every path ends here, so each reply lowers the fragment's progress-dialog count once.
        fragment.mCustomProgressDialogManager.decrease();
    }
}
