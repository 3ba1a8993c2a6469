/*
 * Parses a reply that gives a push server host, port, return code and message, or fills loopback
 * test values. getIp puts in a stored address when the host is loopback, so its result can differ
 * from what parseJson stored, and it rewrites the field on first use.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.util.LocalData;

import org.json.JSONObject;

public class XmppIpRetMsg extends AuthUserDataBuilder
{
    private String mIp;
    
    private long mPort;
    
    private String mRetCode;
    
    private String mMessage;
    
    public static final String XMPPIP = "pushServerIP";
    
    public static final String XMPPPORT = "pushServerPort";
    
    public static final String RETCODE = "retCode";
    
    public static final String MESSAGE = "message";
    
    @Override
    public boolean parseJson(JSONObject jsonObj)
    {
        if (null == jsonObj)
        {
            return false;
        }
        
        try
        {
            // All four keys are required; any missing key throws inside the try and gives false,
            // with the earlier fields already overwritten.
            mIp = jsonObj.getString(XMPPIP);
            mPort = jsonObj.getLong(XMPPPORT);
            mRetCode = jsonObj.getString(RETCODE);
            mMessage = jsonObj.getString(MESSAGE);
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
        // These are the same fixed values as the KPI reply's simulation, except that there is no
        // open flag here.
        mIp = "127.0.0.1";
        mPort = 5222;
        mRetCode = "000";
        mMessage = "test";
        return true;
    }
    
    public String getIp()
    {
        // A loopback address is swapped for the host of the stored KPI address ("ip:port") and
        // written back into mIp, so later calls skip LocalData. After simulation, this branch always runs.
        if (mIp.equals("localhost") || mIp.equals("127.0.0.1"))
        {
            // For a stored value "host:5222", split(":") gives ["host", "5222"] and index 0
            // becomes mIp; a value with no colon is used whole.
            mIp = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key").split(":")[0];
        }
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
    
    /**
     * Does nothing, so the ServerRet passed in is dropped and getRetCode still returns the parsed
     * string.
     */
    @Override
    public void setServerRet(ServerRet retCode)
    {
        
    }
    
}
