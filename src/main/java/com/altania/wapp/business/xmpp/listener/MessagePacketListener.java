/*
 * Drives the push token handshake and the push registration that follows it. Only a MessageIQ
 * whose child XML names the push token namespace is handled, and it is split by token type. A
 * challenge key is answered with a token request. A token is stored and triggers an xmpp logout
 * request, whose reply reaches mHandler, which then requests push registration. The registration
 * reuses the URL and user name saved in fields during the token step, so that step must run first.
 */
package com.altania.wapp.business.xmpp.listener;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.xmpp.connection.XmppManager;
import com.altania.wapp.business.xmpp.packet.SendPacketUtil;
import com.altania.wapp.business.xmpp.provider.MessageIQ;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.PushRegisterReqMsg;
import com.altania.wapp.platform.auth.XmppLogOutReqMsg;
import com.altania.wapp.platform.auth.XmppLogoutRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.Utils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class MessagePacketListener implements PacketListener
{
	public final static String TAG = "MessagePacketListener";
    private final XmppManager xmppManager;
    /**
     * Both this field and userName are set when a token arrives and read back by mHandler; they
     * stay null until then.
     */
    private String requestUrl;
    private String userName;

    public MessagePacketListener(XmppManager xmppManager)
    {
        this.xmppManager = xmppManager;
    }

    @Override
    public void processPacket(Packet packet)
    {
        Log.i(TAG, "messagePacketListener.processPacket()..."); 
        Log.i(TAG, "packet received: " 
                + packet.getClass().getSimpleName()); 

        if (packet instanceof MessageIQ) {

            MessageIQ messageIQ = (MessageIQ) packet;
            if (messageIQ.getChildElementXML().contains(
                    "http://vendor.example/push/token")) {
                String tokenType = messageIQ.getTokenType();
                String key = messageIQ.getKey();
                if (tokenType.equals("challenge")) {
                    Log.i("processPacket", "get key -----" +key);
                    // The key goes to TokenPacket unhashed; the packet combines it with its
                    // secret. The sender address is built from the login flag.
                    SendPacketUtil.sendTokenIQ(xmppManager.getConnection(), key, "eplatform@pushserver.example/" + LocalData.getInstance().getXmppLoginFlag(), "PushServer@pushserver.example");
                }
                if (tokenType.equals("token")) {
                    Log.i("processPacket", "get token -----");
                    AuthMgr authMgr = AuthMgr.getInstance();
                    // The token is stored first. The logout and the later registration requests
                    // both read it through getXmppToken instead of using key directly.
                    LocalData.getInstance().setXmppToken(key);
                    Log.i("requestPushRegister", "requestPushRegister---------------in");
                    requestUrl = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
                    userName = LocalData.getInstance().getLoginUserName();
                    authMgr.requestXmppLogout(mHandler, new XmppLogOutReqMsg(requestUrl, LocalData.getInstance().getXmppToken("xmpp_token_key"), userName, userName));
                }
                
            }

        }

    }
    /**
     * new Handler() binds to the Looper of the thread that creates this listener, and throws if
     * that thread has none.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // xmpp logout response: register for push once logout succeeded
                case 2802:
                    // Registration follows only a XmppLogoutRetMsg whose return code is 000. Any
                    // other reply or message code is dropped without a retry.
                    if (msg.obj instanceof XmppLogoutRetMsg){
                        if(((XmppLogoutRetMsg) msg.obj).getRetCode().equals("000")){
                            AuthMgr authMgr = AuthMgr.getInstance();
                            authMgr.requestPushRegister(mHandler, new PushRegisterReqMsg(requestUrl, userName, LocalData.getInstance().getXmppToken("xmpp_token_key"), "1", LocalData.getInstance().getLanguage()));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
