/*
 * Handles the server-version reply for the maintain flow. Success stores the setTicketIsXiexin
 * flag; failure calls the helper's removeMessage and then has its maintainCenterActivity show a
 * notice dialog instead of a Toast.
 */
package com.altania.wapp.ui.common.login;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.util.LocalData;

class MaintainSvrVersionHandler extends Handler
{
	final LoginMaintainHelper helper;

    MaintainSvrVersionHandler(LoginMaintainHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // The cast is unchecked, so every message sent here must carry a SvrVersionRetMsg.
        SvrVersionRetMsg m = (SvrVersionRetMsg)msg.obj;
        
		if (m.getRetCode() == ServerRet.OK)
		{
			//设置是否是鑫鑫工单
			LocalData.getInstance().setTicketIsXiexin(m.isTicketIsXiexin());
		}
		else
		{
			//清除消息队列
		    helper.removeMessage();
			helper.maintainCenterActivity.createNoticeDialog();
		}

    }
}
