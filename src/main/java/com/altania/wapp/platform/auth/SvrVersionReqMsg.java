/*
 * Request message that adds an app version string to the server URL held by UniformReqMsg, so URL
 * checking comes from the parent's isFieldValid.
 */
package com.altania.wapp.platform.auth;

public class SvrVersionReqMsg extends UniformReqMsg
{
    private String mAppIVersion;

    public SvrVersionReqMsg(String svrUrl, String iVersion)
    {
        super(svrUrl);
        mAppIVersion = iVersion;
    }

    /**
     * Leaves both the URL and the version null.
     */
    public SvrVersionReqMsg()
    {
        super();
    }

    public String getAppIVersion()
    {
        return mAppIVersion;
    }

    public void setAppIVersion(String mAppIVersion)
    {
        this.mAppIVersion = mAppIVersion;
    }

    @Override
    public String toString()
    {
        return "SvrVersionReqMsg [mAppIVersion=" + mAppIVersion + "]";
    }
}
