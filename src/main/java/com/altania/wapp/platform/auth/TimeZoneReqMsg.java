/*
 * Request message for a time zone lookup that pairs a station ID with the server URL inherited
 * from UniformReqMsg.
 */
package com.altania.wapp.platform.auth;

public class TimeZoneReqMsg extends UniformReqMsg
{
    String mStationId;
    
    public TimeZoneReqMsg(String svrUrl,String mStationId)
    {
        super(svrUrl);
        this.mStationId = mStationId;
    }
    
    @Override
    public boolean isFieldValid()
    {
        // Only the parent's URL check applies and the station ID is not checked, so a null or
        // empty ID still passes.
        if (!super.isFieldValid())
        {
            return false;
        }
        
        return true;
    }
    
    public String getStationId()
    {
        return mStationId;
    }
    
    public void setStationId(String mStationId)
    {
        this.mStationId = mStationId;
    }
    
    @Override
    public String toString()
    {
        return "TimeZoneReqMsg [mSvrUrl=" + mSvrUrl + ", mStationId=" + mStationId + "]";
    }
}
