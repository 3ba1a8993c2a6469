/*
 * Sends the app's login, account, push, location, time-zone and license requests to a server as
 * asynchronous form POSTs. Most request methods follow one path. They reject a null UI handler and
 * a null or invalid request message. They then fill a map of form fields and build the URL from
 * the message's server address plus a fixed path. Finally they pass the map, a fresh reply object,
 * the handler, a numeric request code and the stored auth mode to NetRequest. A true return only
 * means the request was queued. Login data and the session token are kept in LocalData.
 */
package com.altania.wapp.platform.auth;

import android.os.Handler;
import android.webkit.URLUtil;

import com.altania.wapp.business.license.LicenseMsg;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.login.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * issue http request mode
 */
public class AuthMgr implements IAuthMgr {

    private static final String TAG = "AuthManager";

    /**
     * Private, so the only instance is the one AuthMgrHolder builds.
     */
    private AuthMgr() {
    }

    /**
     * initialize instance
     *
     * @return AuthManager singleton instance
     */
    public static AuthMgr getInstance() {
        return AuthMgrHolder.instance;
    }

    /**
     * The JVM initialises this holder class on the first getInstance() call. Class initialisation
     * runs once, even across threads, so the instance is built once.
     */
    private static class AuthMgrHolder {
        public static final AuthMgr instance = new AuthMgr();
    }

    @Override
    public void init() {
    }

    @Override
    public void waitInitialized() {
    }

    /**
     * Checks only that a handler exists to pass along with the request. If not, it logs and
     * returns false.
     */
    private boolean isConditionMet(Handler handler) {
        if (null == handler) {
            Log.e(TAG, "UI Handler haven't set .");
            return false;
        }

        return true;
    }

    @Override
    public boolean login(Handler handler, LoginReqMsg msg) {
        // This runs before any check, so even a rejected login discards the cached server data.
        SvrVarietyLocalData.getInstance().clearData();
        String md5Pwd;

        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }

        // The name and password are stored before the URL is checked. A later false return still
        // leaves them in LocalData.
        LocalData.getInstance().setLoginUserName(msg.mUserName);
        LocalData.getInstance().setLoginPwd(msg.mPassword);

        // Only the hash goes in the password field. The raw password is used below as an argument
        // when building externs.
        md5Pwd = MD5Util.encrypt(msg.mPassword);

        HashMap<String, String> data = new HashMap<String, String>();
        // staticTime is the device clock converted with the stored time zone by
        // Utils.timeMobileToServer.
        data.put("staticTime", String.valueOf(Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone())));
        data.put("userName", msg.mUserName);
        data.put("password", md5Pwd);
        data.put("devType", Integer.toString(msg.mDevType));
        data.put("ueVersion", msg.mVersion);

        // If building externs throws, the error is logged and the request still goes out without
        // that field.
        try {
            data.put("externs", Utils.encrypt(
                    EncryptUtil.encrypt(
                            Utils.getFormatTimeYYMMDD1(System.currentTimeMillis()),
                            ""),
                    msg.mPassword));
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        // The path is appended directly, so the base needs a trailing slash: a base "host/" gives
        // "host/app/login".
        String requestUrl = msg.mSvrUrl + "app/login";

        // The URL must pass both URLUtil.isValidUrl and Utils.hasValidURI. Failing either returns
        // false before anything is sent. Only the two login methods make these checks.
        if (!URLUtil.isValidUrl(requestUrl)) {
            Log.e(TAG, "Invalid mRequestUrl:" + requestUrl);
            return false;
        } else {
            if (!Utils.hasValidURI(requestUrl)) {
                Log.e(TAG, "Invalid mRequestUrl:" + requestUrl);
                return false;
            }
        }

        LoginRetMsg retMsg = new LoginRetMsg();
        // Request code 1001 is shared with loginWithToken.
        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data), retMsg,
                handler, 1001, LocalData.getInstance().getAuthMode());

        return true;
    }

    /**
     * login with token
     */
    public boolean loginWithToken(Handler handler, LoginReqMsg msg){
        // The token is read from LocalData before any check and sent as the token field. Unlike
        // login, this sends no staticTime or externs field and does not clear the cached server
        // data.
        String token=AuthMgr.getInstance().getSSOToken();
        String md5Pwd;
        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }
        LocalData.getInstance().setLoginUserName(msg.mUserName);
        LocalData.getInstance().setLoginPwd(msg.mPassword);
        md5Pwd = MD5Util.encrypt(msg.mPassword);

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("userName", msg.mUserName);
        data.put("password", md5Pwd);
        data.put("devType", Integer.toString(msg.mDevType));
        data.put("ueVersion", msg.mVersion);
        data.put("token", token);

        String requestUrl = msg.mSvrUrl + "app/login";

        if (!URLUtil.isValidUrl(requestUrl)) {
            Log.e(TAG, "Invalid mRequestUrl:" + requestUrl);
            return false;
        } else {
            if (!Utils.hasValidURI(requestUrl)) {
                Log.e(TAG, "Invalid mRequestUrl:" + requestUrl);
                return false;
            }
        }

        LoginRetMsg retMsg = new LoginRetMsg();
        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data), retMsg,
                handler, 1001, LocalData.getInstance().getAuthMode());

        return true;

    }
    @Override
    public boolean logout(Handler handler, LogoutReqMsg msg) {

        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }

        // Logout sends only the token carried by the message, under code 1002. The URL is not
        // checked here.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("token", msg.mSSOToken);

        String requestUrl = msg.mSvrUrl + "app/logout";

        LogoutRetMsg retMsg = new LogoutRetMsg();
        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data), retMsg,
                handler, 1002, LocalData.getInstance().getAuthMode());

        return true;
    }

    @Override
    public boolean requestModifyUserInfo(Handler handler, ModifyReqMsg msg) {
        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        String md5PwdStr = null;

        // Only the old password is hashed; newPassword is sent as given. Request code 1003.
        md5PwdStr = MD5Util.encrypt(msg.mOldPassword);

        data.put("token", msg.mSSOTOKEN);
        data.put("userName", msg.mUserName);
        data.put("newPassword", msg.mNewPassword);
        data.put("oldPassword", md5PwdStr);

        String requestUrl = msg.mSvrUrl + "app/modifyUser";

        ModifyRetMsg retMsg = new ModifyRetMsg();
        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data),
                retMsg, handler, 1003, LocalData.getInstance().getAuthMode());

        return true;
    }

    @Override
    public boolean requestAuthorRight(Handler handler, AuthRightReqMsg msg) {
        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }
        HashMap<String, String> data = new HashMap<String, String>();

        // The auth-right query sends just the token from the message, under code 1004.
        data.put("token", msg.mSSOTOKEN);

        String requestUrl = msg.mSvrUrl + "app/auth";

        AuthRightRetMsg retMsg = new AuthRightRetMsg();
        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data),
                retMsg, handler, 1004, LocalData.getInstance().getAuthMode());

        return true;
    }

    @Override
    public boolean requestServerVersion(Handler handler, SvrVersionReqMsg msg) {

        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }

        HashMap<String, String> data = new HashMap<String, String>();

        // The app version is the only field, sent under code 1005.
        data.put("appVersion", msg.getAppIVersion());
        String requestUrl = msg.mSvrUrl + "app/version";

        SvrVersionRetMsg retMsg = new SvrVersionRetMsg();

        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data),
                retMsg, handler, 1005, LocalData.getInstance().getAuthMode());

        return true;

    }

    /**
     * xmpp push service account out
     */
    @Override
    public boolean requestXmppLogout(Handler handler, XmppLogOutReqMsg msg) {
        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }

        HashMap<String, String> data = new HashMap<String, String>();
        // Sends the push token and user name taken from the message, under code 2802.
        data.put("pushToken", msg.getXmppToken());
        data.put("userName", msg.getUserName());
        String requestUrl = msg.mSvrUrl + "push/logout";

        XmppLogoutRetMsg retMsg = new XmppLogoutRetMsg();

        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data),
                retMsg, handler, 2802, LocalData.getInstance().getAuthMode());

        return true;
    }

    /**
     * Get XMPP push service IP
     */
    @Override
    public boolean requestXmppIp(Handler handler, XmppIpReqMSG msg) {
        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }

        String requestUrl = msg.mSvrUrl + "push/pushServerAddr";

        XmppIpRetMsg retMsg = new XmppIpRetMsg();

        // No form fields are sent: the args are null and only the path identifies the request.
        // Code 2803 is used here and 2805 for the app-KPI address below.
        NetRequest.getInstance().asynPost(requestUrl, null,
                retMsg, handler, 2803, LocalData.getInstance().getAuthMode());

        return true;
    }

    /**
     * get ip for responsing to app kpi.
     */
    @Override
    public boolean requestAppKpiIp(Handler handler, XmppAppKpiIpReqMSG msg) {

        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }

        String requestUrl = msg.mSvrUrl + "push/getAppkpiIp";

        XmppAppKpiIpRetMsg retMsg = new XmppAppKpiIpRetMsg();

        NetRequest.getInstance().asynPost(requestUrl, null,
                retMsg, handler, 2805, LocalData.getInstance().getAuthMode());
        return true;
    }

    @Override
    public synchronized String getSSOToken() {
        // The four token and login-type accessors are synchronized on the singleton, so calls
        // through them run one at a time. The values themselves live in LocalData.
        return LocalData.getInstance().getLoginToken();
    }

    @Override
    public synchronized boolean setSSOToken(String token) {
        return LocalData.getInstance().setLoginToken(token);
    }

    /**
     * Get login type from local data
     */
    @Override
    public synchronized String getLoginType() {
        return LocalData.getInstance().getLoginType();
    }

    /**
     * Set login type into local data
     */
    @Override
    public synchronized boolean setLoginType(String loginType) {

        return LocalData.getInstance().setLoginType(loginType);
    }

    /**
     * Upload geolocation
     */
    @Override
    public boolean requestUploadPosition(Handler handler, LocationUploadReqMsg msg) {
        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }

        HashMap<String, String> data = new HashMap<String, String>();

        data.put("longitude", String.valueOf(msg.longitude));
        data.put("latitude", String.valueOf(msg.latitude));
        data.put("currentTime", String.valueOf(msg.currentTime));
        // The token comes from LocalData rather than from the message. Each position value is sent
        // as its String.valueOf text.
        data.put("token", LocalData.getInstance().getLoginToken());

        String requestUrl = msg.mSvrUrl + "app/reportLongitudeAndLatitude";

        LocationUploadRetMsg retMsg = new LocationUploadRetMsg();

        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data),
                retMsg, handler, 2806, LocalData.getInstance().getAuthMode());

        return true;
    }

    /**
     * cancel request
     *
     * @param requestId request id
     */
    public void cancelRequest(final int requestId) {
        // Forwards the id to NetRequest; this class tracks no requests itself.
        NetRequest.getInstance().cancelRequest(requestId);
    }

    public void cancelAllTask() {
    }

    @Override
    public boolean requestPushRegister(Handler handler, PushRegisterReqMsg msg) {
        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }

        HashMap<String, String> data = new HashMap<String, String>();
        // For SSO logins the login type is appended to the user name, so "u1" is sent as "u1SSO".
        // Other login types send the name unchanged. Request code 2804.
        if("SSO".equals(AuthMgr.getInstance().getLoginType())){
            data.put("userName", msg.userName+AuthMgr.getInstance().getLoginType());
        }else{
            data.put("userName", msg.userName);
        }
        data.put("pushToken", msg.pushToken);
        data.put("terminalType", msg.terminalType);
        data.put("language",msg.language);


        String requestUrl = msg.mSvrUrl + "push/register";

        PushRegisterRetMsg retMsg = new PushRegisterRetMsg();

        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data), retMsg,
                handler, 2804, LocalData.getInstance().getAuthMode());

        return true;
    }

    @Override
    public boolean getStationTimeZone(Handler handler, TimeZoneReqMsg msg) {
        if (!isConditionMet(handler)) {
            return false;
        }

        if (null == msg || !msg.isFieldValid()) {
            return false;
        }

        // HttpUtil.urlCat joins the base and the path here, instead of plain concatenation. The
        // station id goes in sId, under code 2951.
        String requestUrl = HttpUtil.urlCat(msg.mSvrUrl, "appMultiLanguage/getStationTimeZone");

        Map<String, String> data = new HashMap<String, String>();

        data.put("sId", msg.mStationId);

        TimeZoneRetMsg retMsg = new TimeZoneRetMsg();

        NetRequest.getInstance().asynPost(requestUrl, Utils.createReqArgs(data),
                retMsg, handler, 2951, LocalData.getInstance()
                        .getAuthMode());

        return true;
    }

    public boolean requestLicense(Handler handler, String svrIp,LicenseMsg msg){

        if (!isConditionMet(handler)) {
            return false;
        }

        String requestUrl = HttpUtil.urlCat("http://"+svrIp, "app/getLicenseRight");

        AuthMode authMode = LocalData.getInstance().getAuthMode();

        NetRequest.getInstance().asynPost(requestUrl, null, msg,
                handler, 2953, authMode);
        return true;
    }

}
