/*
 * Names the form fields sent with a log upload, such as the device ID, device type and gather time
 * keys used by UpLoadLogMgr.
 */
package com.altania.wapp.platform.logmgr;

/**
 * 日志文件上传请求参数
 */
public class UpLoadLogReqData
{
    public static final String TAG = "UpLoadLogReqData";
    public static final String DEVICE_TYPE = "deviceType";
    
    public static final String GATHER_TIME = "gatherTime";
    
    public static final String FILE_NAME = "file";
    
    public static final String DIVICE_ID = "deviceID";
    
    public static final String DEVICE_INFO = "info";
}
