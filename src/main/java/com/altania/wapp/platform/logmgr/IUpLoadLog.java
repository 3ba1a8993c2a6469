package com.altania.wapp.platform.logmgr;

import android.os.Handler;

/**
 * 上传设备日志接口（映射 app/logFile 协议），提供上传功能与url缀加功能
 */
public interface IUpLoadLog
{
    /**
     * Relative path of the log upload endpoint; urlCat joins it onto the server address.
     */
    String UPLOAD_LOG_URL = "app/logFile";
    
    /**
     * 上传设备日志的方法 <br>
     * 
     * @param msgHandler
     *            消息处理器
     * @param uploadUrl
     *            服务地址
     */
    void upLoadLog(Handler msgHandler, String uploadUrl);

    /**
     * url后缀添加
     */
    String urlCat(String url, String suffix);
}
