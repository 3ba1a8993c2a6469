/*
 * Uploads the device's log directory to a server as a zip file. upLoadLog checks for a handler and
 * builds the target URL with urlCat and the form fields. It then zips Log.LOG_PATH into
 * Log.LOG_PATH_ZIP on a new thread; when the zip is done it reports success to the listener and
 * hands the file, fields, handler and a LogUpLoadRetMsg to NetRequest for the upload. Each failure
 * before that point reports requestFail instead. The single instance lives in a lazily loaded
 * holder class, and one OnRequestListener can be set at a time.
 */
package com.altania.wapp.platform.logmgr;

import android.os.Handler;

import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.UpLoadLog;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.ZipCompressing;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 上传设备日志实现类（映射 app/logFile 协议），提供上传功能与url缀加功能
 */

public class UpLoadLogMgr implements IUpLoadLog
{
    private static final String TAG = "UpLoadLogMgr";

    /**
     * Null until set. reqFail and reqSuccess check for null, so without a listener the callback is
     * simply skipped.
     */
    private OnRequestListener mRequestListener;

    /**
     * 设置请求监听。
     */
    public void setRequestListener(OnRequestListener requestListener)
    {
        mRequestListener = requestListener;
    }

    /**
     * 构造函数，采用了设计模式之单例
     */
    private UpLoadLogMgr()
    {
        super();
    }

    /**
     * 提供内部引用外部类单例
     */
    private static class UpLoadLogHolder
    {
        /**
         * The JVM creates INSTANCE when UpLoadLogHolder is first loaded, at the first getInstance
         * call, and class initialization makes that creation happen once across threads.
         */
        public static final UpLoadLogMgr INSTANCE = new UpLoadLogMgr();
    }

    /**
     * 获取UpLoadLogMgr对象的单利方式
     * 
     * @return 设备日志的单例对象
     */
    public static UpLoadLogMgr getInstance()
    {
        return UpLoadLogHolder.INSTANCE;
    }

    public void init()
    {
    }

    public void cancelAllTask()
    {
    }

    /**
     * 条件检查
     */
    private boolean isConditionMet(Handler handler)
    {
        if (null == handler)
        {
            Log.e(TAG, "UI Handler haven't set .");
            return false;
        }
        
        return true;
    }

    @Override
    public void upLoadLog(final Handler msgHandler, String serverIP)
    {
        if (!isConditionMet(msgHandler))
        {
            // 回调请求失败
            reqFail();
            return;
        }
        String urlHeader = Utils.generateUrlWithHttp(serverIP);
        // The zip name is built before compression starts, so it carries the time of the request.
        final String fullFileName = getZipFileName();
        // 先压缩，再上传：
        final String uploadLogUrl = urlCat(urlHeader, UPLOAD_LOG_URL);
        // 上传所需的数据:
        final Map<String, String> data = new HashMap<>();
        data.put(UpLoadLogReqData.DIVICE_ID, UpLoadLog.getDeviceId());
        data.put(UpLoadLogReqData.DEVICE_TYPE, UpLoadLog.getLogName());
        // gatherTime is the request time in epoch milliseconds, written as a decimal string.
        data.put(UpLoadLogReqData.GATHER_TIME, String.valueOf(System.currentTimeMillis()));

        File logFile = new File(Log.LOG_PATH);
        // Only the directory's existence is checked here, not its contents.
        if (!logFile.exists())
        {
            Log.e(TAG, "there is no log file!");
            // 回调请求失败
            reqFail();
            return;
        }
        ZipCompressing zc = new ZipCompressing(Log.LOG_PATH_ZIP, fullFileName, logFile,
                new ZipCompressing.OnZipOverListener()
                {
                    @Override
                    public void onZipFinish(String compressedFilePath)
                    {
                        Log.i(TAG, "log zip finish");
                        // Success is reported to the listener as soon as the zip is done, before
                        // the upload call; the upload's own result is not passed to the listener.
                        reqSuccess();
                        LogUpLoadRetMsg retMsg = new LogUpLoadRetMsg();
                        File destFile = new File(compressedFilePath);
                        NetRequest.getInstance().uploadFile(uploadLogUrl, Utils.createReqArgs(data), retMsg, destFile,
                                msgHandler, 2801,
                                LocalData.getInstance().getAuthMode());
                    }

                    @Override
                    public void onZipFail()
                    {
                        Log.e(TAG, "zip failed");
                        reqFail();
                    }
                });
        // 异步进行日志的压缩
        new Thread(zc).start();
    }

    private void reqFail()
    {
        if (mRequestListener != null)
        {
            mRequestListener.requestFail();
        }
    }

    private void reqSuccess()
    {
        if (mRequestListener != null)
        {
            mRequestListener.requestSuccess();
        }
    }

    /**
     * 回调请求结果。
     */
    public interface OnRequestListener
    {
        /**
         * 请求失败。
         */
        void requestFail();

        /**
         * 请求成功
         */
        void requestSuccess();
    }

    /**
     * 生成日志压缩包名称
     * 
     * @return 系统时间拼接上设备名得到的zip名称
     */
    private String getZipFileName()
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss_", Locale.getDefault());
        String currentTime = simpleDateFormat.format(new Date());
        // The name is a local-time stamp in yyyyMMddHHmmss_ form followed by the device name from
        // UpLoadLog.
        return currentTime + UpLoadLog.getDeviceName();
    }

    @Override
    public String urlCat(String urlHeader, String queryUrl)
    {
        StringBuffer fullUrl = new StringBuffer();
        fullUrl.append(urlHeader);
        // Example: header host/base with app/logFile gives host/base/app/logFile, and host/base/
        // gives the same result, because the slash is added only when the header lacks one.
        if (!urlHeader.endsWith("/"))
        {
            fullUrl.append('/');
        }
        fullUrl.append(queryUrl);
        return fullUrl.toString();
    }
}
