/*
 * Holds a time zone reply: parseJson reads only the integer timeZone key, while the return code
 * comes through the constructor or through setServerRet, which is synchronized. fillSimulationData
 * supplies a timeZone of 8 with an OK code.
 */
package com.altania.wapp.platform.auth;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeZoneRetMsg extends AuthUserDataBuilder
{
    private static final String TAG = "TimeZoneRetMsg";
    public static final String KEY_TIME_ZONE = "timeZone";
    public static final String KEY_RET_CODE = "retCode";
    public static final String KEY_DATA = "data";
    /**
     * Stays null after the no-argument constructor until setServerRet or fillSimulationData sets
     * it.
     */
    ServerRet mRetCode;
    int timeZone;
    
    public TimeZoneRetMsg()
    {
        super();
    }
    
    public TimeZoneRetMsg(ServerRet retCode)
    {
        super();
        
        mRetCode = retCode;
    }
    
    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException
    {
        if (null == jsonObj)
        {
            Log.e(TAG, " Invalid jsonObj");
            return false;
        }
        
        // getInt throws JSONException when timeZone is missing, and it propagates to the caller;
        // mRetCode is never read from the JSON.
        timeZone = jsonObj.getInt(KEY_TIME_ZONE);
        
        return true;
    }
    
    /**
     * 填充模拟返回值
     */
    @Override
    public boolean fillSimulationData(Object reqMsg)
    {
        mRetCode = ServerRet.OK;
        timeZone = 8;
        return true;
    }
    
    public ServerRet getRetCode()
    {
        return mRetCode;
    }
    
    @Override
    public String toString()
    {
        return "UniformRetMsg [mRetCode=" + mRetCode + "]";
    }
    
    @Override
    public synchronized void setServerRet(ServerRet retCode)
    {
        mRetCode = retCode;
    }
    
    public int getTimeZone()
    {
        return timeZone;
    }
    
    public void setTimeZone(int timeZone)
    {
        this.timeZone = timeZone;
    }
}
