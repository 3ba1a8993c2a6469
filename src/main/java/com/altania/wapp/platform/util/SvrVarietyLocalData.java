/*
 * Keeps per-login server data in one private SharedPreferences file, reached through a lazily
 * created singleton: server addresses keyed by each AuthRightType's toString(), version strings,
 * the role code, the login flag, the first-login token and several boolean switches. Every setter
 * writes with commit(), so the value is on disk when the call returns, and every getter falls back
 * to a fixed default when the key was never written. The permission helpers read addresses back
 * through getIP and treat a stored address as holding that right. clearData wipes the whole file,
 * so login status, token and flags reset together with the addresses.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.altania.wapp.business.common.CharacterType;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthRightType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 本地化服务域信息<br>
 *
 */
public class SvrVarietyLocalData
{

    /**
     * 已登陆标记
     */
    public static final String FLAG_LOGINED = "logined";

    /**
     * 是否已登录
     */
    public static final int LOGINED = 1;

    /**
     * 登陆失败
     */
    public static final int FAIL_LOGIN = 2;

    /**
     * 新建登录，保存全局默认tocken，退出登录后取此处tocken重新获取License
     */
    public static final String OLDTOKEN = "firstToken";

    /**
     * 是否A特意版
     */
    public static final String IS_ATESI_VERSION = "is_ATeSi_Version";

    /**
     * 未单击获取授权
     */
    public static final String IS_ATESI_DEFECT = "is_ATeSi_Defect";

    /**
     * Name of the preferences file; every key this class writes lives in it, so clearData empties
     * entries that are not addresses as well.
     */
    private String svrVariety = "SvrVariety";

    private String version = "version";

    private String isImage = "";

    /**
     * Key for the license flag, which reads as false until setCanRequestLicense stores a value.
     */
    private String canRequestLicense = "canRequestLicense";

    /**
     * 设置是否有新版天气图权限<br>
     * 
     */
    public String isNewWeatherVersion = "isNewWeatherVersion";

    /**
     * Single handle shared by every accessor; because all keys sit in one file, each key string
     * must stay distinct or two settings would overwrite each other.
     */
    private SharedPreferences mSvrVarietySP;

    private SvrVarietyLocalData(Context context)
    {
        // MODE_PRIVATE keeps the file readable only by this app.
        mSvrVarietySP = context.getSharedPreferences(svrVariety,
                Context.MODE_PRIVATE);
    }

    /**
     * 获取实例
     * 
     */
    public static SvrVarietyLocalData getInstance()
    {
        // The holder class is initialised on the first call, so the preferences file is opened
        // lazily and once, with class loading making that thread-safe; WApplication.getContext()
        // must already return a usable Context by then.
        return SvrVarietyLocalDataHolder.instance;
    }

    /**
     * 存储图片权限标识<br>
     * 
     */
    public void setIsImage(String isImg)
    {
        // Stored under the literal key "isImage"; getIsImage returns null until the first write.
        mSvrVarietySP.edit().putString("isImage", isImg).commit();
    }

    /**
     * 获取图片权限标识<br>
     * 
     */
    public String getIsImage()
    {
        return mSvrVarietySP.getString("isImage", null);
    }

    /**
     * 存储服务器版本信息<br>
     * 
     */
    public void setVersion(String ver)
    {
        mSvrVarietySP.edit().putString(version, ver).commit();
    }

    /**
     * 获取服务器版本信息<br>
     * 
     */
    public String getVersion()
    {
        return mSvrVarietySP.getString(version, null);
    }

    /**
     * 存储使用910服务器的版本信息<br>
     * 
     */
    public void set910Version(String ver)
    {
        // Kept under its own key, separate from the general version, so both values can be held at
        // once.
        mSvrVarietySP.edit().putString("910version", ver).commit();
    }

    /**
     * 获取使用910服务器的版本信息<br>
     * 
     */
    public String get910Version()
    {
        return mSvrVarietySP.getString("910version", null);
    }

    /**
     * 存储服务器域信息
     * 
     */
    public void setSrvVersion(String ver)
    {
        mSvrVarietySP.edit().putString("serverVersion", ver).commit();
    }

    /**
     * 获取服务器域信息
     * 
     * 
     */
    public String getSrvVersion()
    {
        return mSvrVarietySP.getString("serverVersion", null);
    }

    /**
     * 存储所有域名<br>
     * 
     */
    public void setData(HashMap<AuthRightType, String> list)
    {
        // Each entry is committed on its own, so n entries cost n disk writes, and commit()'s
        // result is ignored, so a failed write does not stop the rest; keys come from toString()
        // of each map key, which must not be null.
        Set<Map.Entry<AuthRightType, String>> set = list.entrySet();
        for (Map.Entry<AuthRightType, String> temp : set)
        {

            mSvrVarietySP.edit()
                    .putString(temp.getKey().toString(), temp.getValue())
                    .commit();
        }
    }

    /**
     * 存储单个域名<br>
     * 
     */
    public void setData(AuthRightType authType, String ip)
    {
        // Overwrites any address previously stored for the same right; getIP reads it back under
        // the same toString() key.
        mSvrVarietySP.edit().putString(authType.toString(), ip).commit();
    }

    /**
     * 获取权限对应ip<br>
     * 
     */
    public String getIP(AuthRightType role)
    {
        // Returns null when no address was ever stored for this right, which the helpers below
        // read as the right not being granted.
        return mSvrVarietySP.getString(role.toString(), null);
    }

    /**
     * 获取集控初始ip<br>
     * 
     */
    public String getGroupIP()
    {
        String url = null;
        // Tries three rights in order and returns the first address that is not null, falling back
        // to APP_CENTRALIZED, which may itself be null; getInstance() is this same singleton. A
        // stored empty string counts as present, since only null is tested. Example: with only
        // WAPP_APP_CENTRALIZED_MAN stored, the first test fails and that address is returned.
        if (SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.WAPP_APP_CHD_NEW_VERSION) != null)
        {
            url = SvrVarietyLocalData.getInstance().getIP(
                    AuthRightType.WAPP_APP_CHD_NEW_VERSION);
        }
        else if (SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.WAPP_APP_CENTRALIZED_MAN) != null)
        {
            url = SvrVarietyLocalData.getInstance().getIP(
                    AuthRightType.WAPP_APP_CENTRALIZED_MAN);
        }
        else
        {
            url = SvrVarietyLocalData.getInstance().getIP(
                    AuthRightType.APP_CENTRALIZED);
        }
        return url;
    }

    /**
     * 获取调控初始ip<br>
     * 
     */
    public String getCenterIP()
    {
        String url = null;
        // Same pattern with two rights: the WAPP_APP_STATION_MAN_INFO address wins if not null,
        // otherwise APP_OPERATION_MAN's address or null is returned.
        if (SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.WAPP_APP_STATION_MAN_INFO) != null)
        {
            url = SvrVarietyLocalData.getInstance().getIP(
                    AuthRightType.WAPP_APP_STATION_MAN_INFO);
        }
        else
        {
            url = SvrVarietyLocalData.getInstance().getIP(
                    AuthRightType.APP_OPERATION_MAN);
        }

        return url;
    }

    /**
     * 是否具备以前的权限<br>
     * 
     */
    public boolean hasOldOptAuth()
    {
        // Unlike getGroupIP, TextUtils.isEmpty treats both null and an empty stored string as
        // missing; true when either of the two older rights has an address.
        return !TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.APP_OPERATION_MAN))
                || !TextUtils
                        .isEmpty(SvrVarietyLocalData
                                .getInstance()
                                .getIP(AuthRightType.APP_CENTRALIZED_STATION));
    }

    /**
     * 是否具备运维管理权限<br>
     * 
     * @return Boolean
     */
    public boolean hasOperationAuth()
    {
        // Because && binds tighter than ||, this evaluates as (CHD_NEW_VERSION present and any
        // *_NEW station right or an old right) or (any non-NEW station right or an old right).
        // Example: with only WAPP_APP_STATION_DAY_REPORT stored, the first part is false but the
        // second is true, so the result is true without CHD_NEW_VERSION; hasOldOptAuth alone also
        // makes the result true.
        return !TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.WAPP_APP_CHD_NEW_VERSION))
                && (!TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(
                        AuthRightType.WAPP_APP_STATION_DAY_REPORT_NEW))
                || !TextUtils
                        .isEmpty(SvrVarietyLocalData
                                .getInstance()
                                .getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT_NEW))
                || !TextUtils
                        .isEmpty(SvrVarietyLocalData
                                .getInstance()
                                .getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER_NEW))
                || !TextUtils.isEmpty(SvrVarietyLocalData.getInstance()
                        .getIP(AuthRightType.WAPP_APP_STATION_F_RATE_NEW))
                || !TextUtils
                        .isEmpty(SvrVarietyLocalData
                                .getInstance()
                                .getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT_NEW))
                || !TextUtils
                        .isEmpty(SvrVarietyLocalData
                                .getInstance()
                                .getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY_NEW))
                || getInstance().hasOldOptAuth())
                || (!TextUtils.isEmpty(SvrVarietyLocalData.getInstance()
                        .getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT))
                        || !TextUtils
                                .isEmpty(SvrVarietyLocalData
                                        .getInstance()
                                        .getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT))
                        || !TextUtils.isEmpty(SvrVarietyLocalData
                                .getInstance().getIP(
                                        AuthRightType.WAPP_APP_STATION_PLAN_POWER))
                        || !TextUtils.isEmpty(SvrVarietyLocalData
                                .getInstance().getIP(
                                        AuthRightType.WAPP_APP_STATION_F_RATE))
                        || !TextUtils.isEmpty(SvrVarietyLocalData
                                .getInstance().getIP(
                                        AuthRightType.WAPP_APP_STATION_POWER_PROFIT))
                        || !TextUtils.isEmpty(SvrVarietyLocalData
                                .getInstance().getIP(
                                        AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY)) || getInstance()
                        .hasOldOptAuth());
    }

    /**
     * 是否具备新的运维管理的权限<br>
     * 
     */
    public boolean hasOperationAuthNew()
    {
        // True if any of the six *_NEW station rights has a non-empty address or hasOldOptAuth
        // holds; unlike hasOperationAuth it does not consult CHD_NEW_VERSION.
        return !TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(
                AuthRightType.WAPP_APP_STATION_DAY_REPORT_NEW))
                || !TextUtils
                        .isEmpty(SvrVarietyLocalData
                                .getInstance()
                                .getIP(AuthRightType.WAPP_APP_STATION_ENVIRONMENT_NEW))
                || !TextUtils
                        .isEmpty(SvrVarietyLocalData
                                .getInstance()
                                .getIP(AuthRightType.WAPP_APP_STATION_PLAN_POWER_NEW))
                || !TextUtils.isEmpty(SvrVarietyLocalData.getInstance()
                        .getIP(AuthRightType.WAPP_APP_STATION_F_RATE_NEW))
                || !TextUtils
                        .isEmpty(SvrVarietyLocalData
                                .getInstance()
                                .getIP(AuthRightType.WAPP_APP_STATION_POWER_PROFIT_NEW))
                || !TextUtils
                        .isEmpty(SvrVarietyLocalData
                                .getInstance()
                                .getIP(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY_NEW))
                || getInstance().hasOldOptAuth();
    }

    /**
     * 清除所有域名缓存
     * 
     */
    public void clearData()
    {
        // Clears every key in the file, not only addresses: login flag, first-login token, role
        // code, versions and switches all return to their getter defaults, e.g. isATeSiVersion
        // becomes true again.
        mSvrVarietySP.edit().clear().commit();
    }

    /**
     * 存储角色类别
     * 
     * @param character
     */
    public void setCharacterType(CharacterType character)
    {
        // Only the numeric code is stored; getCharacterType rebuilds the value from it.
        mSvrVarietySP.edit()
                .putInt("CHARACTERTYPE", character.getChatacterCode()).commit();
    }

    /**
     * 获取角色类别
     * 
     */
    public CharacterType getCharacterType()
    {
        // An unset key falls back to INVALID_USER's code, so a fresh or cleared file yields
        // whatever parseInt gives for that code.
        int characterCode = mSvrVarietySP.getInt("CHARACTERTYPE",
                CharacterType.INVALID_USER.getChatacterCode());

        return CharacterType.parseInt(characterCode);
    }

    /**
     * 设置Xmpp ip
     * 
     */
    public void setXmppIp(String xmppIp)
    {
        mSvrVarietySP.edit().putString("xmppIp", xmppIp).commit();
    }

    /**
     * 设置登陆标记
     * 
     */
    public void setLoginFlag(int logined)
    {
        // Stores the value as given, with no range check; LOGINED is 1 and FAIL_LOGIN is 2.
        mSvrVarietySP.edit().putInt(FLAG_LOGINED, logined).commit();
    }

    /**
     * 获取登陆标记，默认为登陆失败
     */
    public int getLoginStatus()
    {

        // Reads FAIL_LOGIN (2) when nothing was stored, e.g. after clearData, so a fresh file
        // counts as not logged in.
        return mSvrVarietySP.getInt(FLAG_LOGINED, FAIL_LOGIN);
    }

    /**
     * 新建登录，保存全局默认tocken，退出登录后取此处tocken重新获取License
     * 
     */
    public void setFirstLoginToken(String token)
    {
        mSvrVarietySP.edit().putString(OLDTOKEN, token).commit();
    }

    /**
     * 获取新建登录时保存的tocken
     */
    public String getFirstLoginToken()
    {
        // Defaults to an empty string rather than null, so callers should test for emptiness, not
        // null.
        return mSvrVarietySP.getString(OLDTOKEN, "");
    }

    /**
     * 标识是否过期
     * 
     * @param isRequest
     */
    public void setCanRequestLicense(boolean isRequest)
    {

        mSvrVarietySP.edit().putBoolean(canRequestLicense, isRequest).commit();
    }

    /**
     * 是否获取过授权
     * 
     */
    public boolean getCanRequestLicense()
    {

        return mSvrVarietySP.getBoolean(canRequestLicense, false);
    }

    /**
     * 设置是否有新版天气图权限<br>
     * 
     */
    public void setIsNewWeatherVersion(boolean nwv)
    {
        mSvrVarietySP.edit().putBoolean(isNewWeatherVersion, nwv).commit();
    }

    /**
     * 是否有新版天气图权限<br>
     * 
     */
    public boolean getIsNewWeatherVersion()
    {
        // The key is read from the public, non-final field, so reassigning that field changes
        // which entry is read and written; defaults to false.
        return mSvrVarietySP.getBoolean(isNewWeatherVersion, false);
    }

    /**
     * 设置是否A特意版<br>
     * 
     */
    public void setIsATeSiVersion(boolean IsATE)
    {
        mSvrVarietySP.edit().putBoolean(IS_ATESI_VERSION, IsATE).commit();
    }

    /**
     * 获取是否A特意版<br>
     * 
     */
    public boolean isATeSiVersion()
    {
        // Defaults to true when unset, unlike the other boolean flags here, which default to
        // false.
        return mSvrVarietySP.getBoolean(IS_ATESI_VERSION, true);
    }

    /**
     * 设置未单击的获取授权缺陷<br>
     * 
     */
    public void setIsATeSiDefect(boolean IsADefect)
    {
        mSvrVarietySP.edit().putBoolean(IS_ATESI_DEFECT, IsADefect).commit();
    }

    /**
     * 获取未单击的获取授权缺陷<br>
     * 
     */
    public boolean isATeSiDefect()
    {
        // Also defaults to true when never stored, including right after clearData.
        return mSvrVarietySP.getBoolean(IS_ATESI_DEFECT, true);
    }

    // 静态内部类持有单例
    private static class SvrVarietyLocalDataHolder
    {

        /**
         * Built from the application Context on first access to the holder; the instance then
         * lives for the rest of the process.
         */
        public static final SvrVarietyLocalData instance = new SvrVarietyLocalData(
                WApplication.getContext());
    }

}
