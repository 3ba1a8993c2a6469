/*
 * Request message that carries only the server URL inherited from UniformReqMsg.
 */
package com.altania.wapp.platform.auth;

public class XmppIpReqMSG extends UniformReqMsg
{
    public XmppIpReqMSG()
    {
        super();
    }
    
    public XmppIpReqMSG(String svrUrl)
    {
        super(svrUrl);
    }
    
}
