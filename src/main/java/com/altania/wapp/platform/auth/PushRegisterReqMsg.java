/*
 * Push-service registration request with user name, push token, terminal type and language on top
 * of the server URL. It can be built in one step or filled through setters after the no-argument
 * constructor. isFieldValid checks that all four strings are non-empty.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.platform.logmgr.Log;

public class PushRegisterReqMsg extends UniformReqMsg
{
    /**
     * These four fields default to the string "null", not a null reference. A default-built
     * instance therefore passes their emptiness checks until a setter stores null or "".
     */
    String userName = "null";
    
    String pushToken = "null";
    
    String terminalType = "null";
    
    String language = "null";
    
    public PushRegisterReqMsg()
    {
        super();
    }
    
    public PushRegisterReqMsg(String mSvrUrl, String userName, String pushToken, String terminalType,String language)
    {
        super(mSvrUrl);
        this.userName = userName;
        this.pushToken = pushToken;
        this.terminalType = terminalType;
        this.language = language;
    }
    
    /**
     * Runs the base check first, then tests userName, pushToken, terminalType and language in that
     * order. The first one that is null or empty is logged and returns false. For example,
     * setLanguage("") makes an otherwise complete request fail at the last check.
     */
    @Override
    public boolean isFieldValid()
    {
        if (!super.isFieldValid())
        {
            return false;
        }
        
        if (userName == null || "".equals(userName))
        {
            Log.e("UniformReqMsg", "Invalid userName");
            return false;
        }
        
        if (pushToken == null || "".equals(pushToken))
        {
            Log.e("UniformReqMsg", "Invalid pushToken");
            return false;
        }
        
        if (terminalType == null || "".equals(terminalType))
        {
            Log.e("UniformReqMsg", "Invalid terminalType");
            return false;
        }
        
        if (language == null || "".equals(language))
        {
            Log.e("UniformReqMsg", "Invalid language");
            return false;
        }
        
        return true;
    }
    
    /**
     * Leaves language out.
     */
    @Override
    public String toString()
    {
        return "PushLoginReqMsg [userName=" + userName + ", pushToken=" + pushToken + ", terminalType=" + terminalType
                + "]";
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
    
    public String getPushToken()
    {
        return pushToken;
    }
    
    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }
    
    public String getTerminalType()
    {
        return terminalType;
    }
    
    public void setTerminalType(String terminalType)
    {
        this.terminalType = terminalType;
    }
    
    public String getLanguage()
    {
        return language;
    }
    
    public void setLanguage(String language)
    {
        this.language = language;
    }
}
