/*
 * Logout request pairing the server URL with the token to end.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.platform.logmgr.Log;

public class LogoutReqMsg extends UniformReqMsg
{
    private static final String TAG = "LogoutReqMsg";

    String mSSOToken = null;

    public LogoutReqMsg(String mSvrUrl, String mSSOToken)
    {
        super(mSvrUrl);
        this.mSSOToken = mSSOToken;
    }

    /**
     * Fails if the base check fails or the token is null or empty, logging which one.
     */
    @Override
    public boolean isFieldValid()
    {
        if (!super.isFieldValid())
        {
            Log.e(TAG, "Invalid UniformReqMsg");
            return false;
        }

        if (mSSOToken == null || "".equals(mSSOToken))
        {
            Log.e(TAG, "Invalid mSSOTOKEN");
            return false;
        }

        return true;
    }

    public String getSSOToken()
    {
        return mSSOToken;
    }

    @Override
    public String toString()
    {
        return "LogoutReqMsg [mSSOTOKEN=" + mSSOToken + ", mSvrUrl=" + mSvrUrl + "]";
    }

}
