/*
 * Records the server's asset update time on the power-maintain overview fragment, then always asks
 * the fragment to load assets. A non-OK code or an unexpected object sets mUpdatetime to null
 * rather than keeping an older value. The load therefore always reflects this reply.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Message;

import com.altania.wapp.business.asset.AssetUpdatetimeInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class AssetUpdatetimeListener extends MessageListener
{
    final PowerMaintainOverViewFragment fragment;

    AssetUpdatetimeListener(PowerMaintainOverViewFragment fragment1, int i)
    {
        super(i);
        fragment = fragment1;
    }

    @Override
    public void onMesageReceive(Message message)
    {
        if ((message.obj instanceof AssetUpdatetimeInfo))
        {
            AssetUpdatetimeInfo updatetimeInfo = (AssetUpdatetimeInfo)message.obj;
            if (updatetimeInfo != null && updatetimeInfo.getRetCode().equals(ServerRet.OK))
            {
                fragment.mUpdatetime = updatetimeInfo.getUpdateTime();
            } else
            {
                fragment.mUpdatetime = null;
            }
        } else
        {
            fragment.mUpdatetime = null;
            Log.i("PowerMaintainOverViewFragment", "AssetUpdatetimeInfo data loss!");
        }
        StringBuilder builder = new StringBuilder("mUpdatetime is: ");
        // String.valueOf prints "null" when no time was received, so the log covers both the
        // success and the failure case.
        Log.i("PowerMaintainOverViewFragment", builder.append(String.valueOf(fragment.mUpdatetime)).toString());
        // Loading runs on every path after the field is set, so it never uses a time left over
        // from an earlier reply.
        fragment.loadAssetsByUpdateTime();
        fragment.mCustomProgressDialogManager.decrease();
    }
}
