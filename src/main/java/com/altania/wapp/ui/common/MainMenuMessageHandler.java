/*
 * Processes replies for MainMenuPopupWindow's requests on the handler passed to its managers.
 * Logout (1002) and password modify (1003) close the progress dialog and hand the reply to the
 * window's parsers. The group maintain-centre reply (2647) either opens MaintainCenterActivity or
 * shows a toast, then lowers the progress dialog's count. The XMPP logout reply (2802) is only
 * logged. Unknown codes are ignored.
 */
package com.altania.wapp.ui.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupMaintainCenterBean;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.LogoutRetMsg;
import com.altania.wapp.platform.auth.ModifyRetMsg;
import com.altania.wapp.platform.auth.XmppLogoutRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;

class MainMenuMessageHandler extends Handler {
    final MainMenuPopupWindow window;

    MainMenuMessageHandler(MainMenuPopupWindow window) {
        this.window = window;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 1002: {
                if(this.window.mCustomProgressDialogManager != null) {
                    // The progress dialog is closed before the reply is parsed. A reply of an
                    // unexpected type still closes it.
                    this.window.mCustomProgressDialogManager.dismiss();
                }

                if(message.obj instanceof LogoutRetMsg) {
                    this.window.parseLogoutReqMsg(((LogoutRetMsg)message.obj));
                }

                // These two calls run for every 1002 message, even when obj is not a LogoutRetMsg.
                WApplication.d();
                Log.flushBuffer();
                break;
            }
            case 1003: {
                if(this.window.mCustomProgressDialogManager != null) {
                    this.window.mCustomProgressDialogManager.dismiss();
                }

                if(message.obj instanceof ModifyRetMsg) {
                    this.window.parseModifyRetMsg(((ModifyRetMsg)message.obj));
                }

                break;
            }
            case 2647: {
                if(message.obj instanceof GroupMaintainCenterBean) {
                    GroupMaintainCenterBean bean = (GroupMaintainCenterBean)message.obj;
                    // A failed return code and a successful but empty centre list show the same
                    // toast. The activity opens only when the list has at least one entry.
                    if(ServerRet.OK == bean.getRetCode()) {
                        if((bean != null) && (bean.getGroupMaintainCenterList() != null) && (bean.getGroupMaintainCenterList().size() > 0)) {
                            Intent intent = new Intent(this.window.mContext, MaintainCenterActivity.class);
                            this.window.mContext.startActivity(intent);
                        }
                        else {
                            Toast.makeText(this.window.mContext, "无运维电站信息，请至管理系统配置APP运维电站", 0).show();
                        }
                    }
                    else {
                        Toast.makeText(this.window.mContext, "无运维电站信息，请至管理系统配置APP运维电站", 0).show();
                    }
                }

                // This runs for every 2647 message, including non-bean payloads, and without a
                // null check. mCustomProgressDialogManager must therefore exist whenever this
                // request was made.
                this.window.mCustomProgressDialogManager.decrease();
                break;
            }
            case 2802: {
                if(message.obj instanceof XmppLogoutRetMsg) {
                    // Only return code "000" counts as success. In either case the outcome is just
                    // logged here.
                    if("000".equals((((XmppLogoutRetMsg)message.obj)).getRetCode())) {
                        Log.d("XmppLogoutRetMsg", "XmppLogoutRetMsg logout success");
                    }
                    else {
                        Log.d("XmppLogoutRetMsg", "XmppLogoutRetMsg logout fail");
                    }

                    // Unlike 1002 and 1003, the progress dialog is closed only when the payload
                    // has the expected type.
                    if(this.window.mCustomProgressDialogManager != null) {
                        this.window.mCustomProgressDialogManager.dismiss();
                    }
                }

                break;
            }
        }
    }
}
