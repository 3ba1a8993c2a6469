/*
 * Handles uncaught exceptions for the whole process. init() saves the previous default handler and
 * installs this singleton in its place. uncaughtException logs the throwable along with the
 * version and mode values read from platform_conf.properties, resets the stored log upload state
 * to 0, and then passes the crash on to the saved handler.
 */
package com.altania.wapp.common;

import android.content.Context;
import android.os.Environment;

import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * App崩溃信息捕捉类
 *
 */
public class CrashHandler
        implements Thread.UncaughtExceptionHandler {
    public static final String crashDirectory =
            Environment.getExternalStorageDirectory().getPath() + File.separator + "FusionSolar" + File.separator
                    + "crash" + File.separator;

    private Context appContext;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    private static class CrashHandlerHolder {
        private static final CrashHandler instance = new CrashHandler();
    }

    /**
     * 获取对象
     *
     * @return 单例对象
     */
    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    /**
     * 保存崩溃日志
     */
    private String saveCrashLog(Map<String, String> platformConfig, Throwable throwable) {
        // The text is a leading newline followed by one "key=value" line per entry; a missing
        // property prints as "null". The same file name is returned whatever is logged.
        StringBuffer sb = new StringBuffer();
        sb.append('\n');

        for (Map.Entry<String, String> entry : platformConfig.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        // 写入日志文件
        Log.e("CrashHandler", sb.toString(), throwable);

        return "wAppLog.txt";
    }

    private boolean handleException(Throwable throwable) {
        // A null throwable is reported as unhandled and nothing is logged.
        if (throwable == null) {
            return false;
        }
        Log.e("error", throwable.toString());
        Map<String, String> platformConfig = loadPlatformConfig(appContext);
        saveCrashLog(platformConfig, throwable);
        return true;
    }

    /**
     * 注册为默认的未捕获异常处理器
     *
     * @param context context
     */
    public void init(Context context) {
        this.appContext = context;
        // Calling init() a second time would save this handler as its own default, so the chain
        // call in uncaughtException would recurse.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 加载Platform配置文件
     *
     * @return platform_conf.properties
     */
    public Map<String, String> loadPlatformConfig(Context context) {
        Map<String, String> configMap = new HashMap<String, String>();
        InputStream is = null;
        // Assets are read through appContext, which init() sets, so init() must have run first.
        try {
            is = appContext.getAssets().open("platform_conf.properties");
            Properties property = new Properties();
            property.load(is);
            String woneVersion = property.getProperty("wApp_version");
            String woneMode = property.getProperty("wApp_mode");
            configMap.put("wApp_version", woneVersion);
            configMap.put("wApp_mode", woneMode);
        } catch (Exception e) {
            Log.e("CrashHandler", "Exception", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Log.e("CrashHandler", "Exception", e);
                }
            }
        }

        return configMap;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handleException(throwable);
        LocalData localData = LocalData.getInstance();
        localData.setLogUploadState(LocalData.LOG_UPLOAD_FIRST);
        // When no default handler existed before init(), the crash goes no further than the
        // logging above.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
