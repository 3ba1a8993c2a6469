/*
 * Turns incoming chat messages that carry a properties extension into a notification broadcast.
 * When any chat is created, a message listener is attached to it. For each message, the listener
 * serializes the extension to XML and pulls out the push text and an optional sid by plain string
 * search. It then builds an intent for the SHOW_NOTIFICATION action, restricted to the message
 * service's package, and broadcasts it only when the recipient address ends with the stored login
 * flag.
 */
package com.altania.wapp.business.xmpp.listener;

import android.content.Intent;
import android.text.TextUtils;

import com.altania.wapp.business.xmpp.connection.XmppManager;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

public class ChatMsgListener implements ChatManagerListener
{
    /**
     * Supplies the message service that names the intent's package and sends the broadcast.
     */
    private XmppManager xmppManager;

	/**
	 * 推送消息内容的关键字
	 */
	public final static String MSGKEY = "pushmsg";

    public ChatMsgListener(XmppManager xmppManager)
    {
        this.xmppManager = xmppManager;
    }

    @Override
    public void chatCreated(Chat chat, boolean createdLocally)
    {
        // The listener is attached whether the chat was opened locally or by the peer, so every
        // chat's messages get the same handling.
        chat.addMessageListener(new MessageListener(){

            @Override
            public void processMessage(Chat msgChat, Message message)
            {
                PacketExtension ext = message.getExtension("properties", "http://www.jivesoftware.com/xmlns/xmpp/properties");
                if(null != ext){
                    String ret = ext.toXML().toString();
                    if(! TextUtils.isEmpty(ret)){
                        String msg = getTargetMsg(ret, MSGKEY);
                        String id = getTargetMsg(ret, "sid");
                        String msgFrom = message.getTo();
                        // A message with no recipient is dropped before any intent is built.
                        if(null == msgFrom)
                        {
                        	return;
                        }

                        Log.i("ChatMsgListener id", "1");
                        Intent intent = new Intent(
                                "org.androidpn.client.SHOW_NOTIFICATION");
                        intent.setPackage(xmppManager.getMessageService().getPackageName());
                        intent.putExtra("msg", msg);
                        if (!TextUtils.isEmpty(id))
                        {
                        	intent.putExtra("msg_sid", id);
                        }
                        
                        // The intent is built before this check, so when the flag does not match
                        // it is simply discarded.
                        if(msgFrom.endsWith(LocalData.getInstance().getXmppLoginFlag())){
                            xmppManager.getMessageService().sendBroadcast(intent);
                        }
                    }                   
                }
            }
        });
    }
    
    /**
     * Returns the text between the property header for key and the next '<'. For key sid and XML
     * containing <property><name>sid</name><value type='string'>42</value>, it returns 42. When
     * the header is absent, including a value with a type other than string, it returns an empty
     * string.
     */
    private String getTargetMsg(String value, String key)
    {
        String msgHead = "<property><name>"+ key +"</name><value type='string'>";
        int keyLen = msgHead.length();
        int index = value.indexOf(msgHead);
        if( -1 == index){
            return "";
        }
        else{
            String valueLast = value.substring(index + keyLen);
            int lastIndex = valueLast.indexOf("<");
            return valueLast.substring(0,lastIndex);
        }        
    }

}
