/*
 * Request to change a user's password. It carries the current token, the user name, and the new
 * and old passwords on top of the server URL. isFieldValid must pass before use, and toString
 * masks the secrets.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.platform.logmgr.Log;

public class ModifyReqMsg extends UniformReqMsg
{
    private static final String TAG = "LogoutReqMsg";
    
    String mSSOTOKEN = null;
    
    String mUserName = null;
    
    String mNewPassword = null;
    
    String mOldPassword = null;
    
    public ModifyReqMsg(String mSvrUrl, String mSSOTOKEN, String mUserName, String mNewPassword, String mOldPassword)
    {
        super(mSvrUrl);
        this.mSSOTOKEN = mSSOTOKEN;
        this.mUserName = mUserName;
        this.mNewPassword = mNewPassword;
        this.mOldPassword = mOldPassword;
    }
    
    /**
     * Runs the base check first, then requires the token, user name, new password and old
     * password, in that order, to be non-null and non-empty. The first failure is logged and
     * returns false; for example, an empty old password fails even when everything else is set.
     */
    @Override
    public boolean isFieldValid()
    {
        if (!super.isFieldValid())
        {
            return false;
        }
        
        if (mSSOTOKEN == null || "".equals(mSSOTOKEN))
        {
            Log.e(TAG, "Invalid mSSOTOKEN");
            return false;
        }
        
        if (mUserName == null || "".equals(mUserName))
        {
            Log.e(TAG, "Invalid mUserName");
            return false;
        }
        
        if (mNewPassword == null || "".equals(mNewPassword))
        {
            Log.e(TAG, "Invalid mNewPassword");
            return false;
        }
        
        if (mOldPassword == null || "".equals(mOldPassword))
        {
            Log.e(TAG, "Invalid mOldPassword");
            return false;
        }
        
        return true;
    }
    
    public String getSSOToken()
    {
        return mSSOTOKEN;
    }
    
    public String getUserName()
    {
        return mUserName;
    }
    
    public String getNewPassword()
    {
        return mNewPassword;
    }
    
    public String getOldPassword()
    {
        return mOldPassword;
    }
    
    /**
     * Replaces the token and both passwords with ***, but prints the user name and server URL as
     * they are.
     */
    @Override
    public String toString()
    {
        return "ModifyReqMsg [mSSOTOKEN=***, mUserName=" + mUserName + ", mNewPassword=***"
                + ", mOldPassword=***, mSvrUrl=" + mSvrUrl + "]";
    }
    
}
