/*
 * Keeps service version strings in a separate private SharedPreferences file, reached through a
 * lazily created singleton. Callers store and read versions under any name, plus one fixed "710"
 * entry with its own accessors; all writes commit synchronously and missing entries read as null.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.altania.wapp.common.WApplication;

/**
 * 本地化服务版本信息<br>
 *
 */
public class SvrVersionLocalData
{

    private String svrVersion = "svrVersion";

    /**
     * This key shares the namespace with setVersion, so setVersion("710", v) and setVersion710(v)
     * write the same entry.
     */
    private String version710 = "710";

    private SharedPreferences mSvrVersionSP;

    private SvrVersionLocalData(Context context)
    {
        mSvrVersionSP = context.getSharedPreferences(svrVersion,
                Context.MODE_PRIVATE);
    }

    /**
     * 获取实例
     * 
     * @return SvrVersionLocalData
     */
    public static SvrVersionLocalData getInstance()
    {
        return SvrVersionLocalDataHolder.instance;
    }

    /**
     * 按名称存储服务版本信息
     * 
     * @param name
     */
    public void setVersion(String name, String ver)
    {
        mSvrVersionSP.edit().putString(name, ver).commit();
    }

    /**
     * 按名称获取服务版本信息
     * 
     */
    public String getVersion(String name)
    {
        // Returns null for a name never stored or removed by clear.
        return mSvrVersionSP.getString(name, null);
    }

    /**
     * 存储710的相应服务版本信息<br>
     * 
     */
    public void setVersion710(String ver)
    {
        mSvrVersionSP.edit().putString(version710, ver).commit();
    }

    /**
     * 获取710的相应服务版本信息<br>
     * 
     */
    public String getVersion710()
    {
        return mSvrVersionSP.getString(version710, null);
    }

    /**
     * 清除服务版本缓存信息<br>
     * 
     */
    public void clear()
    {
        // Removes every named version and the 710 entry; the SvrVariety file is untouched.
        mSvrVersionSP.edit().clear().commit();
    }

    // 静态内部类持有单例
    private static class SvrVersionLocalDataHolder
    {

        /**
         * Created on the first getInstance call, which needs WApplication.getContext() to be
         * ready.
         */
        public static final SvrVersionLocalData instance = new SvrVersionLocalData(
                WApplication.getContext());
    }

}
