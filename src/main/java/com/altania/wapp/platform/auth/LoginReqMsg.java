/*
 * Login request holding user name, password, device type and client version on top of the server
 * URL kept by UniformReqMsg. isFieldValid gates it before sending.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.platform.logmgr.Log;

public class LoginReqMsg extends UniformReqMsg
{
    private static final String TAG = "LoginReqMsg";

    String mUserName = null;

    String mPassword = null;

    int mDevType = 0;

    String mVersion = null;

    public LoginReqMsg()
    {
    }

    /**
     * devType must be 0 or 1 to pass isFieldValid.
     */
    public LoginReqMsg(String svrUrl, String userName, String passWord, int devType, String version)
    {
        super(svrUrl);
        mUserName = userName;
        mPassword = passWord;
        mDevType = devType;
        mVersion = version;
    }

    /**
     * Runs the base check first, then stops at the first bad field, logs it and returns false.
     * User name, password and version must be non-empty, and the device type must be 0 or 1. For
     * example, devType 2 fails. The no-argument constructor leaves every field null or 0, so it
     * fails at the user name.
     */
    @Override
    public boolean isFieldValid()
    {
        if (!super.isFieldValid())
        {
            return false;
        }

        if (mUserName == null || "".equals(mUserName))
        {
            Log.e(TAG, "Invalid mUserName");
            return false;
        }

        if (mPassword == null || "".equals(mPassword))
        {
            Log.e(TAG, "Invalid mPassword");
            return false;
        }

        if (mDevType < 0 || mDevType > 1)
        {
            Log.e(TAG, "Invalid mDevType");
            return false;
        }

        if (mVersion == null || "".equals(mVersion))
        {
            Log.e(TAG, "Invalid mVersion");
            return false;
        }

        return true;
    }

    @Override
    public String getSvrUrl()
    {
        return mSvrUrl;
    }

    public String getUserName()
    {
        return mUserName;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public int getDevType()
    {
        return mDevType;
    }

    public String getVersion()
    {
        return mVersion;
    }

    /**
     * Leaves the user name and password out of the text.
     */
    @Override
    public String toString()
    {
        return "LoginReqMsg [mDevType=" + mDevType + ", mVersion=" + mVersion + ", mSvrUrl=" + mSvrUrl + "]";
    }
}
