/*
 * Parses a logout reply into a string return code and a message, or fills a fixed "000"/"ok" pair
 * for simulation; setServerRet ignores its argument.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;

import org.json.JSONObject;

public class XmppLogoutRetMsg extends AuthUserDataBuilder
{
    private String mRetCode;
    
    private String mMessage;
    
    public static final String MESSAGE = "message";
    
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        // Null input gives false without touching any field.
        if (null == jsonObj)
        {
            return false;
        }
        
        try
        {
            // Although the method declares throws Exception, every JSON failure is caught here; a
            // missing retCode or message gives false, and mRetCode may already hold the new value
            // when message is missing.
            mRetCode = jsonObj.getString("retCode");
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
        mRetCode = "000";
        mMessage = "ok";
        return true;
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
    
    @Override
    public String toString()
    {
        return "XmppLogoutRetMsg [mRetCode=" + mRetCode + ", mMessage=" + mMessage + "]";
    }
    
    @Override
    public void setServerRet(ServerRet retCode)
    {
        
    }
    
}
