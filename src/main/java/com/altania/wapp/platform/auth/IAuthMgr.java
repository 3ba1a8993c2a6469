/*
 * Declares the authentication manager contract: token and login-type accessors, init and a
 * blocking waitInitialized, and a set of request methods. Each request method takes an Android
 * Handler and one request message and returns a boolean. It also holds the URL path suffixes and
 * JSON keys shared by the message classes; for example, AuthUserDataBuilder unwraps replies
 * through KEY_DATA.
 */
package com.altania.wapp.platform.auth;

import android.os.Handler;

public interface IAuthMgr
{
    
    public static final String TAG = "IAuthMgr";
    
    /**
     * Suffixes starting with push/ name the push-service endpoints and those starting with app/
     * the application endpoints. They carry no leading slash.
     */
    public final static String URL_SUFFIX_XMPP_710IP = "push/getAppkpiIp";
    
    public final static String URL_SUFFIX_XMPP_LOGOUT = "push/logout";
    
    public final static String URL_PUSH_LOGIN = "push/register";
    
    public final static String URL_SUFFIX_XMPP_IP = "push/pushServerAddr";
    
    public final static String URL_SUFFIX_LOGIN = "app/login";
    public final static String URL_SUFFIX_MODIFY = "app/modifyUser";
    
    public final static String URL_SUFFIX_LOGOUT = "app/logout";
    
    public final static String URL_SUFFIX_AUTH_RIGHT = "app/auth";
    
    public final static String URL_SUFFIX_SVRVERSION = "app/version";
    
    public final static String URL_SUFFIX_LICENSE = "app/getLicenseRight";
    
    public final static String URL_STATION_TIME_ZONE = "appMultiLanguage/getStationTimeZone";
    
    public final static String URL_UPLOAD_LOCATION = "app/reportLongitudeAndLatitude";
    
    public final static String KEY_SUCCESS = "success";
    
    public final static String KEY_DATA = "data";
    
    /**
     * SSOTOKEN and KEY_TOKEN hold the same key text as LoginRetMsg.KEY_SSOTOKEN and
     * ModifyRetMsg.KEY_SSOTOKEN. Changing one of them alone makes the token lookups disagree.
     */
    public final static String SSOTOKEN = "token";
    
    public final static String KEY_TOKEN = "token";
    
    public final static int INIT_TIMEOUT = 2000;
    
    public String getSSOToken();
    
    public boolean setLoginType(String loginType);
    
    public String getLoginType();
    
    public boolean setSSOToken(String SSOToken);
    
    public void init();
    
    public void waitInitialized() throws InterruptedException, IllegalArgumentException, IllegalMonitorStateException;
    
    public boolean login(Handler callback, LoginReqMsg loginReq);
    
    public boolean logout(Handler callback, LogoutReqMsg logoutReq);
    
    public boolean requestModifyUserInfo(Handler callback, ModifyReqMsg modifyReq);
    
    public boolean requestAuthorRight(Handler callback, AuthRightReqMsg authReq);
    
    public boolean requestServerVersion(Handler handler, SvrVersionReqMsg svrVersionReqMsg);
    
    public boolean getStationTimeZone(Handler callback, TimeZoneReqMsg timeZoneReqMsg);
    
    public boolean requestXmppIp(Handler handler, XmppIpReqMSG reqMSG);
    
    
    public boolean requestPushRegister(Handler callback, PushRegisterReqMsg pushRegisterReqMsg);
    
    public boolean requestAppKpiIp(Handler handler, XmppAppKpiIpReqMSG reqMSG);
    
    public boolean requestXmppLogout(Handler handler, XmppLogOutReqMsg reqMSG);
    
    public boolean requestUploadPosition(Handler callback, LocationUploadReqMsg locationUploadReqMsg);
    
}
