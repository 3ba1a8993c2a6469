/*
 * Collects device identifiers through static helpers: the telephony device id and the build brand
 * and model, each logged as it is read. getLogName joins brand and model with an underscore and
 * passes the result through Utils.removeBlank to form a log name.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.logmgr.Log;

/**
 * 获取设备信息，上传LOG调<br>
 *
 */
public class UpLoadLog
{
    /**
     * 获取设备ID，唯一<br>
     * 
     */
    public static String getDeviceId()
    {
        // Reading the device id needs the phone-state permission, and the id can be null on
        // devices without telephony.
        TelephonyManager tm = (TelephonyManager) WApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        Log.i("DEVICEID", deviceId);
        return deviceId;
    }

    /**
     * 获取设备品牌如：华为<br>
     * 
     */
    public static String getDeviceName()
    {
        String brand = Build.BRAND;
        Log.i("DEVICENAME", brand);
        return brand;
    }

    /**
     * 获取设备品牌型号，如：7970<br>
     * 
     */
    public static String getDeviceClass()
    {
        String model = Build.MODEL;
        // 方便拉log时区分
        Log.i("DEVICENAME", model);
        return model;
    }

    /**
     * 获取设备品牌如：华为_7970<br>
     * 
     */
    public static String getLogName()
    {
        StringBuilder loc = new StringBuilder();
        // Example: brand "Acme" and model "X 10" give "Acme_X 10" before removeBlank; each getter
        // call here also writes its own log line.
        loc.append(getDeviceName()).append("_").append(getDeviceClass());
        // Log信息不能为空格，不能有特殊字符
        return Utils.removeBlank(loc.toString());

    }
}
