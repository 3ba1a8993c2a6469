/*
 * Location upload request carrying longitude, latitude and currentTime, the wall-clock
 * milliseconds taken when the constructor runs.
 */
package com.altania.wapp.platform.auth;

public class LocationUploadReqMsg extends UniformReqMsg
{
    
    public long currentTime;
    
    public double longitude;
    
    public double latitude;
    
    public LocationUploadReqMsg(String svrUrl, double longitude, double latitude)
    {
        super(svrUrl);
        currentTime = System.currentTimeMillis();
        this.longitude = longitude;
        this.latitude = latitude;
    }
    
}
