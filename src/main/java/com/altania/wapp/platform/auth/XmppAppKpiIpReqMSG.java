/*
 * Request message that adds nothing to UniformReqMsg and carries only the server URL.
 */
package com.altania.wapp.platform.auth;

public class XmppAppKpiIpReqMSG extends UniformReqMsg
{
    public XmppAppKpiIpReqMSG()
    {
        super();
    }
    
    public XmppAppKpiIpReqMSG(String svrUrl)
    {
        super(svrUrl);
    }
    
}
