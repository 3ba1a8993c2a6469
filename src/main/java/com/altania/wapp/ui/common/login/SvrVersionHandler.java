/*
 * Handles the server-version reply. Success stores the setTicketIsXiexin flag from it; failure
 * calls the activity's removeMessage and then shows the login-failed Toast.
 */
package com.altania.wapp.ui.common.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.util.LocalData;

class SvrVersionHandler extends Handler
{
    final LoginActivity activity;

    SvrVersionHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // The cast is unchecked, so every message sent to this handler must carry a
        // SvrVersionRetMsg. The super call adds no behaviour, since Handler's own handleMessage is
        // empty.
        SvrVersionRetMsg m = (SvrVersionRetMsg)msg.obj;
        
		if (m.getRetCode() == ServerRet.OK)
		{
			//设置是否是鑫鑫工单
			LocalData.getInstance().setTicketIsXiexin(m.isTicketIsXiexin());
		}
		else
		{
			//清除消息队列
			activity.removeMessage();
			Toast.makeText(activity.mContext,
					activity.getResources().getString(R.string.login_failed),
					Toast.LENGTH_SHORT).show();
		}

    }
}
