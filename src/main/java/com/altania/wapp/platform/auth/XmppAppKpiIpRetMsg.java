/*
 * Parses a reply that gives a KPI server address, port, return code, message and open flag from a
 * JSON object, or fills fixed loopback values for simulation. Unlike the ServerRet-based replies,
 * the return code stays a raw string, and setServerRet discards its argument.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;

import org.json.JSONObject;

public class XmppAppKpiIpRetMsg extends AuthUserDataBuilder
{
    private String mIp;
    
    private long mPort;
    
    private String mRetCode;
    
    private String mMessage;
    
    /**
     * Stored as text, for example "true" from simulation, not as a boolean.
     */
    private String isOpen;
    
    public static final String XMPP710IP = "appkpiIP";
    
    public static final String XMPP710PORT = "appkpiPort";
    
    public static final String RETCODE = "retCode";
    
    public static final String MESSAGE = "message";
    
    public static final String KEY_ISOPEN = "isOpen";
    
    @Override
    public boolean parseJson(JSONObject jsonObj)
    {
        if (null == jsonObj)
        {
            return false;
        }
        
        try
        {
            // All five keys are required; a missing key throws, is caught, and yields false, but
            // fields assigned before the failing key keep their new values.
            mIp = jsonObj.getString(XMPP710IP);
            mPort = jsonObj.getLong(XMPP710PORT);
            mRetCode = jsonObj.getString(RETCODE);
            mMessage = jsonObj.getString(MESSAGE);
            isOpen = jsonObj.getString(KEY_ISOPEN);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
        
    }
    
    @Override
    public boolean fillSimulationData(Object reqMsg)
    {
        mIp = "127.0.0.1";
        // The simulated values are fixed: a loopback host, port 5222 and return code "000".
        mPort = 5222;
        mRetCode = "000";
        mMessage = "test";
        isOpen = "true";
        
        return true;
    }
    
    public String getIp()
    {
        return mIp;
    }
    
    public void setIp(String mIp)
    {
        this.mIp = mIp;
    }
    
    public long getPort()
    {
        return mPort;
    }
    
    public void setPort(long mPort)
    {
        this.mPort = mPort;
    }
    
    public String getRetCode()
    {
        return mRetCode;
    }
    
    public void setRetCode(String mRetCode)
    {
        this.mRetCode = mRetCode;
    }
    
    public String getMessage()
    {
        return mMessage;
    }
    
    public void setMessage(String mMessage)
    {
        this.mMessage = mMessage;
    }
    
    public String getIsOpen()
    {
        return isOpen;
    }
    
    public void setIsOpen(String isOpen)
    {
        this.isOpen = isOpen;
    }
    
    /**
     * Ignored, because this reply keeps its own string retCode instead of a ServerRet.
     */
    @Override
    public void setServerRet(ServerRet retCode)
    {
    }
    
}
