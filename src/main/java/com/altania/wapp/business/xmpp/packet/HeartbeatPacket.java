/*
 * A keep-alive IQ whose child element is the standard XMPP ping, with no fields of its own; the
 * sender sets its addresses and type.
 */
package com.altania.wapp.business.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;

public class HeartbeatPacket extends IQ
{
    
    public HeartbeatPacket()
    {
        super();
    }

    @Override
    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<ping xmlns=\"urn:xmpp:ping\"/>");
        
        return buf.toString();
    }

}
