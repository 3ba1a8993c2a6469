/*
 * Builds the GetChallenge query that opens the push token handshake. Its child element carries the
 * command name, the device id and an application id, which defaults to 001 unless setAppid changes
 * it. Values are appended as given, without XML escaping, and an unset devid is written as the
 * text null.
 */
package com.altania.wapp.business.xmpp.packet;

import org.jivesoftware.smack.packet.IQ;

public class ChallengePacket extends IQ
{
    private static final String ELEMENT_NAME = "query";

    private static final String NAMESPACE = "http://vendor.example/push/token";

    private static final String cmdname = "GetChallenge";
    
    private String devid;   //设备id
    
    private String appid = "001";//应用产品标识
    
    public void setDevid(String devid)
    {
        this.devid = devid;
    }

    public void setAppid(String appid)
    {
        this.appid = appid;
    }

    public ChallengePacket()
    {
        super();
    }

    @Override
    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(
                NAMESPACE).append("\">");
        buf.append("<cmdname>").append(cmdname).append("</cmdname>");
        buf.append("<devid>").append(devid).append("</devid>");
        buf.append("<appid>").append(appid).append("</appid>");
        // Extensions added to the packet are written inside the query, before its closing tag.
        buf.append(getExtensionsXML());
        buf.append("</").append(ELEMENT_NAME).append(">");

        return buf.toString();
    }

}
