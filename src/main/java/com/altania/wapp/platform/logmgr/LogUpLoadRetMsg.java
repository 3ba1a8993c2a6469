/*
 * Holds the server's answer code for a log upload. The code is filled from JSON by parseJson, set
 * directly through setServerRet or the constructor, or forced to OK by fillSimulationData.
 */
package com.altania.wapp.platform.logmgr;

import com.altania.wapp.business.common.ServerRet;

import org.json.JSONObject;

/**
 * 日志文件上传返回结果，包括错误码
 */
public class LogUpLoadRetMsg extends UpLoadLogDataBulider
{
    public static final String TAG = "LogUpLoadRetMsg";
    
    /**
     * 日志文件上传结果
     */
    private ServerRet mRetCode;
    
    /**
     * 构造函数
     * 
     * @param retCode
     *            应答码
     */
    public LogUpLoadRetMsg(ServerRet retCode)
    {
        this.mRetCode = retCode;
    }
    
    /**
     * 构造函数
     */
    public LogUpLoadRetMsg()
    {
    }
    
    /**
     * A null object logs an error and returns false, leaving mRetCode unchanged. A missing or
     * non-numeric retCode makes getLong throw, and the exception reaches the caller.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        if (null == jsonObj)
        {
            Log.e(TAG, " Invalid jsonObj");
            return false;
        }
        
        mRetCode = ServerRet.parseString(jsonObj.getLong("retCode"));
        return true;
    }
    
    @Override
    public boolean fillSimulationData(Object extraData)
    {
        // extraData is ignored, and the result is always OK.
        mRetCode = ServerRet.OK;
        return true;
    }
    
    @Override
    public void setServerRet(ServerRet retCode)
    {
        mRetCode = retCode;
    }
    
    /**
     * 获取上传的结果
     * 
     * @return mRetCode
     */
    public ServerRet getRetCode()
    {
        return mRetCode;
    }
    
    /**
     * 返回数据包含信息
     */
    @Override
    public String toString()
    {
        return "LogUpLoadRetMsg [mRetCode=" + mRetCode + "]";
    }
}
