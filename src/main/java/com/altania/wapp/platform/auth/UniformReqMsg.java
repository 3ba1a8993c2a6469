/*
 * Base request message holding the server URL shared by the request classes; subclasses add their
 * own fields and may extend isFieldValid, as TimeZoneReqMsg does by delegating to it. The public
 * string constants are JSON key names and are not used inside this class.
 */
package com.altania.wapp.platform.auth;

import android.webkit.URLUtil;

import com.altania.wapp.platform.logmgr.Log;

public class UniformReqMsg
{
    public static final String TAG = "UniformReqMsg";
    
    /**
     * Package-private so that subclasses such as TimeZoneReqMsg can read it directly in toString.
     */
    String mSvrUrl = null;

    public static final String TERMINAL_TYPE = "terminalType";
    public static final String TERMINAL_VERSION = "ueVersion";
    public static final String TERMINAL_DEV_TYPE = "devType";
    public static final String WAPPIVERSION = "appVersion";
    public static final String PASSWORD = "password";
    public static final String OLD_PASSWORD = "oldPassword";
    public static final String NEW_PASSWORD = "newPassword";
    public static final String PUSH_TAKON = "pushToken";
    public static final String XMPPLOGOUTNAME = "token";
    public static final String LANGUAGE = "language";
    public static final String USER_NAME = "userName";
    public static final String EXTERNS = "externs";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";

    public static final String USERNAME = "userName";

    public UniformReqMsg()
    {
    }

    public UniformReqMsg(String svrUrl)
    {
        mSvrUrl = svrUrl;
    }

    public boolean isFieldValid()
    {
        // Null and empty URLs fail before the parse check, so isValidUrl never sees null; for
        // example "" fails here, and a string with no scheme such as "host/path" fails the next
        // check.
        if (mSvrUrl == null || "".equals(mSvrUrl))
        {
            Log.e(TAG, "Invalid mSvrUrl");
            return false;
        }
        if (!URLUtil.isValidUrl(mSvrUrl))
        {
            Log.e(TAG, "Invalid mSvrUrl:" + mSvrUrl);
            return false;
        }
        return true;

    }

    public String getSvrUrl()
    {
        return mSvrUrl;
    }

    @Override
    public String toString()
    {
        return "UniformReqMsg [mSvrUrl=" + mSvrUrl + "]";
    }

}
