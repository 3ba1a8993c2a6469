/*
 * Runs a login against one server and works out which roles and server addresses the user gets.
 * login sends the saved credentials through AuthMgr, and replies come back to mHandler. A
 * successful login reply stores the SSO token and sends two requests at once, one for auth rights
 * and one for the household right. When the second of those two replies arrives, startMain stores
 * each right's server IP in SvrVarietyLocalData, picks a CharacterType and reports through
 * LoginListener. Flags set by the public login entry points (overview, maintain, group) decide
 * which outcomes count as success.
 */
package com.altania.wapp.ui.common.login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.altania.wapp.R;
import com.altania.wapp.business.common.CharacterType;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdReqType;
import com.altania.wapp.business.household.HouseholdRightInfo;
import com.altania.wapp.business.household.IHouseholdKpiProvider;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightEntry;
import com.altania.wapp.platform.auth.AuthRightReqMsg;
import com.altania.wapp.platform.auth.AuthRightRetMsg;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.LoginReqMsg;
import com.altania.wapp.platform.auth.LoginRetMsg;
import com.altania.wapp.platform.auth.SvrVersionReqMsg;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.auth.XmppAppKpiIpReqMSG;
import com.altania.wapp.platform.device.WappDevice;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

/**
 * A new login resets getBothAuth and characterType. It does not clear the stored replies or the
 * token, so those keep their values from earlier runs.
 */
public class LoginRightHelper {

    public static final String TAG = "LoginRightHelper";
    private LocalData localData = LocalData.getInstance();
    private AuthMgr mAuthMgr = AuthMgr.getInstance();
    /**
     * Every auth-right reply is stored here whatever its return code. startMain reads it once both
     * right replies are in.
     */
    private AuthRightRetMsg mAuthRightRetMsg;
    private PlantList mPlantList;
    private IHouseholdKpiProvider householdKpiProvider = HouseholdKpiProvider.getInstance();
    /**
     * startMain returns at once while this is null, and it clears this again after handling a
     * personal user.
     */
    private HouseholdRightInfo mHouseholdRightInfo;
    public StationInfoList getmStationInfoList() {
        return mStationInfoList;
    }


    /**
     * Filled only by a reply with code 409 that carries a StationInfoList.
     */
    private StationInfoList mStationInfoList;
    private LoginRetMsg mLoginRetMsg;
    /**
     * 是否为集团化用户
     */
    private boolean isGroup = false;
    /**
     * 是否是从总览界面点击的登录
     */
    private boolean isLoginOverView = false;
    private boolean isLoginMaintain = false;
    /**
     * Starts false. Whichever of the auth-right and household-right replies arrives first sets it
     * to true, and the one that arrives second calls startMain, so the two may come in either
     * order. login resets it.
     */
    private boolean getBothAuth = false;
    /**
     * 登录获取的token
     */
    private String token = "";
    /**
     * 登录用户的角色类型
     */
    private CharacterType characterType = CharacterType.INVALID_USER;

    /**
     * Set by login. parseLoginRetMsg needs it to load error strings, so login must have run before
     * any reply is handled.
     */
    private Context mContext;
    private boolean isLogin = false;

    public boolean getIsLogin() {
        return isLogin;
    }

    public PlantList getmPlantList() {
        return mPlantList;
    }

    public LoginRetMsg getmLoginRetMsg() {
        return mLoginRetMsg;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    private LoginListener loginListener;

    /**
     * ssoToken is the stored token on most paths. Failures reported straight from the login reply
     * pass an empty string instead.
     */
    public interface LoginListener {
        void loginStatus(boolean isSuccess, String ssoToken);
    }

    /**
     * With no Looper argument this Handler binds to the looper of the thread that creates the
     * helper. msg.what selects the reply type.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // login response
                case 1001:
                    LoginRetMsg loginRetMsg = (LoginRetMsg) msg.obj;
                    mLoginRetMsg = loginRetMsg;
                    parseLoginRetMsg(loginRetMsg);
                    break;
                // auth right response
                case 1004:
                    AuthRightRetMsg authRightRetMsg = (AuthRightRetMsg) msg.obj;
                    mAuthRightRetMsg = authRightRetMsg;
                    parseAuthRightRetMsg(authRightRetMsg);

                    // The first of the two right replies only records that it arrived. The second
                    // goes on to startMain with both stored values.
                    if (!getBothAuth) {
                        getBothAuth = true;
                    } else {
                        startMain(mAuthRightRetMsg, mHouseholdRightInfo);
                    }

                    break;
                // household right response
                case 2912:
                    HouseholdRightInfo householdRightInfo;
                    householdRightInfo = (HouseholdRightInfo) msg.obj;
                    mHouseholdRightInfo = householdRightInfo;
                    parseHouseholdRight(mHouseholdRightInfo, mAuthRightRetMsg);

                    if (!getBothAuth) {
                        getBothAuth = true;
                    } else {
                        startMain(mAuthRightRetMsg, mHouseholdRightInfo);
                    }

                    break;
                // station list response
                case 409:
                    // A 409 reply carrying any other object is ignored. A station list counts as a
                    // successful login and is passed on with the current token.
                    if (msg.obj instanceof StationInfoList) {
                        mStationInfoList = (StationInfoList) msg.obj;
                        if (loginListener != null) {
                            loginListener.loginStatus(true, token);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private String ip;

    /**
     * Asks the server at the login ip for its version and sends this app's version along. If the
     * request cannot be sent, the login is reported as failed at once; otherwise ticketTypeHandler
     * handles the reply.
     */
    private void request710TicketTypeVersion() {
        String version = Utils.getWappIVersion();
        SvrVersionReqMsg svrVersionReqMsg = new SvrVersionReqMsg(com.altania.wapp.ui.common.Utils.parseUrl(ip), version);
        if (!mAuthMgr.requestServerVersion(ticketTypeHandler, svrVersionReqMsg)) {
            loginListener.loginStatus(false, token);
        }
    }

    /**
     * Bound to the creating thread's looper. An OK reply only stores the ticket flag in LocalData
     * and does not call the listener; any other code reports failure.
     */
    private Handler ticketTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SvrVersionRetMsg obj = (SvrVersionRetMsg) msg.obj;
            switch (obj.getRetCode()) {
                case OK:
                    LocalData.getInstance().setTicketIsXiexin(obj.isTicketIsXiexin());
                    break;
                default:
                    loginListener.loginStatus(false, token);
                    break;
            }

        }
    };

    /**
     * Picks the role once both right replies are in. A household right of 2 marks a personal user:
     * the personal right is mapped to the configured server address, pending AuthMgr tasks are
     * cancelled and the household reply is cleared. The listener is not called on that path. Any
     * other value, for example 1, falls through to the auth-right list.
     */
    private void startMain(AuthRightRetMsg authRightRetMsg, HouseholdRightInfo householdRightInfo) {

        if (householdRightInfo == null) {
            return;
        }
        int right = householdRightInfo.getHouseHoldRight();
        if (right == 2) {
            characterType = CharacterType.PERSONAL_USER;

            /**表明用户是个人用户*/
            SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_PERSONAL,
                    com.altania.wapp.ui.common.Utils.parseUrl(localData.getServerAddress()));
            mAuthMgr.cancelAllTask();
            mHouseholdRightInfo = null;
        } else {
            if (authRightRetMsg == null) {
                return;
            }
            AuthRightEntry[] authList = authRightRetMsg.getAuthRightList();
            if (authList != null) {
                for (AuthRightEntry entry : authList) {
                    AuthRightType right1 = entry.getAuthRight();
                    if (right1 != null && AuthRightType.INVALID != right1) {
                        // Null and INVALID entries are skipped. Non-group users store every
                        // remaining right's IP, while group users store only the listed operation
                        // and alarm rights and ignore the rest.
                        if (!isGroup) {
                            Log.i(TAG, "AuthRight is " + right1.toString() + ". The server ip is " + entry.getServerIP());
                            SvrVarietyLocalData.getInstance().setData(right1, entry.getServerIP());
                        } else {
                            if (right1 == AuthRightType.APP_FIXED_MAN || right1 == AuthRightType.APP_ALARM_MAN
                                    || right1 == AuthRightType.APP_STATION_MAN || right1 == AuthRightType.APP_PATROL
                                    || right1 == AuthRightType.APP_TICKET_MAN
                                    || right1 == AuthRightType.WAPP_APP_DEFECT
                                    || right1 == AuthRightType.APP_ALARM_DEV
                                    || right1 == AuthRightType.APP_ALARM_OVERLIMIT
                                    || right1 == AuthRightType.APP_ALARM_ONLINE) {
                                Log.i(TAG, "AuthRight is " + right1.toString() + ". The server ip is " + entry.getServerIP());
                                SvrVarietyLocalData.getInstance().setData(right1, entry.getServerIP());
                            }
                        }
                    }
                }

            }
            // 判断characterType
            if (SvrVarietyLocalData.getInstance().getGroupIP() != null) {
                characterType = CharacterType.GROUP_USER;
            }

            if (SvrVarietyLocalData.getInstance().getCenterIP() != null) {
                characterType = CharacterType.OPERATIONS_USER;
            }

            if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN) != null
                    && !characterType.equals(CharacterType.GROUP_USER)) {
                characterType = CharacterType.MAINTENANCE_USER;
            }

            // An overview login succeeds whatever the role and clears its flag. Otherwise a
            // maintain login whose role is not MAINTENANCE_USER fails, and any other login
            // succeeds unless the role is still INVALID_USER.
            if (isLoginOverView) {
                loginListener.loginStatus(true, token);
                isLoginOverView = false;
            } else if (!(isLoginMaintain && !characterType.equals(CharacterType.MAINTENANCE_USER))) {
                if (characterType.equals(CharacterType.INVALID_USER)) {
                    loginListener.loginStatus(false, token);
                } else {
                    loginListener.loginStatus(true, token);
                }
            } else {
                loginListener.loginStatus(false, token);
            }
        }
    }

    /**
     * 獲取權限校驗結果，並記錄
     *
     * @param authRightRetMsg
     */

    private void parseAuthRightRetMsg(AuthRightRetMsg authRightRetMsg) {
        Log.i(TAG, "Authright end. authRightRetMsg is: " + authRightRetMsg);
        switch (authRightRetMsg.getRetCode()) {
            case OK:
                mAuthRightRetMsg = authRightRetMsg;
                break;
            default:
                break;
        }
    }

    /**
     * 獲取認證情況並記錄
     *
     * @param householdRightInfo
     * @param authRightRetMsg
     */
    private void parseHouseholdRight(HouseholdRightInfo householdRightInfo, AuthRightRetMsg authRightRetMsg) {
        mHouseholdRightInfo = householdRightInfo;
        // This is null when the household reply arrives before the auth-right reply.
        if (authRightRetMsg != null) {
            switch (authRightRetMsg.getRetCode()) {
                case OK:
                    mAuthRightRetMsg = authRightRetMsg;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取登录结果并记录
     */
    private void parseLoginRetMsg(LoginRetMsg loginRetMsg) {
        // On OK it applies the server-version checks, requests the app KPI IP and, for overview
        // logins, the server version. It then stores the token and starts the two rights requests.
        // Each failure code maps to a message that is only logged, while the listener gets false
        // and an empty token.
        Log.i(TAG, "login end. loginRetMsg is: " + loginRetMsg);
        String errorString = null;
        Resources res = mContext.getResources();
        switch (loginRetMsg.getRetCode()) {
            case OK:
                // A maintain login needs a server version containing 910. Any other version fails
                // before anything is stored or requested.
                if (isLoginMaintain && !loginRetMsg.getVerion().contains("910")) {
                    loginListener.loginStatus(false, "");
                    return;
                }

                if (loginRetMsg.getVerion().contains("910")) {
                    SvrVarietyLocalData.getInstance().set910Version(loginRetMsg.getVerion());
                }

                // For 710 servers the version is compared with two fixed version strings. A
                // negative result turns the new message box or license requests off, and zero or
                // positive turns them on. An exception is printed and skips whichever setting has
                // not been made yet.
                if (loginRetMsg.getVerion().contains("710")) {
                    try {
                        int versionResult = Utils.versionCompareNew(loginRetMsg.getVerion(),
                                "IEMSPV710V100R005C00SPC200");
                        if (versionResult < 0) {
                            localData.setShowNewMessageBox(false);
                        } else {
                            localData.setShowNewMessageBox(true);
                        }

                        int versionResultTwo = Utils.versionCompareNew(loginRetMsg.getVerion(),
                                "IEMSPV710V200R005C00SPC200");
                        if (versionResultTwo < 0) {
                            SvrVarietyLocalData.getInstance().setCanRequestLicense(false);
                        } else {
                            SvrVarietyLocalData.getInstance().setCanRequestLicense(true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SvrVarietyLocalData.getInstance().setIsImage(loginRetMsg.getmIsImage());
                // Unlike the rights requests, which use the ip passed to login, the KPI-IP request
                // goes to the address stored in LocalData.
                String serverAddress = com.altania.wapp.ui.common.Utils.parseUrl(localData.getServerAddress());
                XmppAppKpiIpReqMSG appipmsg = new XmppAppKpiIpReqMSG(serverAddress);
                // A failed KPI-IP request is only logged and does not stop the login.
                if (!mAuthMgr.requestAppKpiIp(mHandler, appipmsg)) {
                    Log.i("requestAppKpiIp", "requestAppKpiIp failed");
                }

                if (isLoginOverView) {
                    request710TicketTypeVersion();
                }

                // The token is stored before the rights requests, so later listener calls for this
                // login pass it.
                token = loginRetMsg.getSSOToken();
                getAuthorRight(loginRetMsg);
                break;
            // An aborted request returns early, so its message is logged here rather than by the
            // shared log at the end.
            case CLIENT_ABORT_REQUEST:
                errorString = res.getString(R.string.login_break);
                Log.i(TAG, errorString);
                loginListener.loginStatus(false, "");

                return;
            case USERNAME_OR_PASSWORD_ERROR:
                // The reply's extra value is appended after the remaining-attempts text.
                errorString = res.getString(R.string.user_or_pwd_wrong)
                        + res.getString(R.string.remainLoginTimes) + loginRetMsg.getExterns();
                loginListener.loginStatus(false, "");
                break;
            case ACCOUNT_LOCKED:
                errorString = res.getString(R.string.remainFreezeTime) + loginRetMsg.getExterns();
                loginListener.loginStatus(false, "");
                break;
            case CANNOT_LOGIN:
                errorString = res.getString(R.string.user_cannot_login);
                loginListener.loginStatus(false, "");
                break;

            case ILLEGAL_USERNAME:
                errorString = res.getString(R.string.illegal_username);
                loginListener.loginStatus(false, "");
                break;
            case USERNAME_CONFLICT:
                errorString = res.getString(R.string.conflict_username);
                loginListener.loginStatus(false, "");
                break;
            case ILLEGAL_PASSWORD:
                errorString = res.getString(R.string.illegal_password);
                loginListener.loginStatus(false, "");
                break;
            case USER_NOT_LOGIN:
                errorString = res.getString(R.string.user_not_login);
                loginListener.loginStatus(false, "");
                break;
            case USED_PASSWORD:
                errorString = res.getString(R.string.used_password);
                loginListener.loginStatus(false, "");
                break;
            case USER_DISABLED:
                errorString = res.getString(R.string.user_disabled);
                loginListener.loginStatus(false, "");
                break;
            default:
                errorString = res.getString(R.string.login_failed);
                loginListener.loginStatus(false, "");
                break;
        }

        if (errorString != null) {
            Log.i(TAG, errorString);
        }
    }

    /**
     * Sends the auth-right and household-right requests back to back to the same server address
     * with the same token. Their replies, 1004 and 2912, are matched up through getBothAuth.
     */
    private void getAuthorRight(LoginRetMsg loginRetMsg) {
        String serverAddress = com.altania.wapp.ui.common.Utils.parseUrl(ip);
        String userToken = loginRetMsg.getSSOToken();
        AuthRightReqMsg reqMsg = new AuthRightReqMsg(serverAddress, userToken);
        /*requestAuthRight*/
        Log.i(TAG, "getAuthorRight start, the req msg is:" + reqMsg);
        mAuthMgr.requestAuthorRight(mHandler, reqMsg);
        householdKpiProvider.requestRightKpi(HouseholdReqType.HOUSEHOLD_RIGHT, mHandler, serverAddress, userToken);
    }

    /**
     * Records the overview flag for parseLoginRetMsg and startMain. It then clears six stored
     * right IPs, so those rights are set only if the new reply brings them.
     */
    public void login(final Context context, String ip, boolean isLoginOverView) {

        this.isLoginOverView = isLoginOverView;

        if (isLoginOverView) {

            SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_ALARM_MAN, null);
            SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_FIXED_MAN, null);
            SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_STATION_MAN, null);
            SvrVarietyLocalData.getInstance().setData(AuthRightType.WAPP_APP_DEFECT, null);
            SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_PATROL, null);
            SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_TICKET_MAN, null);


        }
        login(context, ip);
    }

    /**
     * Resets per-login state and sends the stored credentials to ip. Nothing is sent, and the
     * listener is never called, when the saved user name, password or ip is empty. The group flag
     * is read only when the context is a SwitchOverActivity; otherwise it keeps its previous
     * value.
     */
    public void login(Context context, String ip) {
        this.ip = ip;
        mContext = context;
        getBothAuth = false;
        characterType = CharacterType.INVALID_USER;
        if (context instanceof SwitchOverActivity) {
            SwitchOverActivity switchOverActivity = (SwitchOverActivity) context;
            isGroup = switchOverActivity.isGroup; // 集团化
        }
        String userName = localData.getLoginUserName();
        String userPwd = localData.getLoginPwd();
        if (!(TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd))) {
            if (TextUtils.isEmpty(ip)) {
                return;
            }

            String serverAddress = com.altania.wapp.ui.common.Utils.parseUrl(ip);

            int devType = WappDevice.instance().getDeviceType().getDeviceType();
            String appversion = WApplication.getVersionName();
            LoginReqMsg loginReqMsg = new LoginReqMsg(serverAddress, userName, userPwd, devType, appversion);
            Log.i(TAG, "login start. DevType is: " + devType + ". AppVersion is: " + appversion);
            mAuthMgr.loginWithToken(mHandler, loginReqMsg);

        }
    }

    /**
     * Sets the flag that requires a 910 server and a MAINTENANCE_USER role, clears the three alarm
     * right IPs, then runs the normal login. The other login methods leave this flag set.
     */
    public void loginMaintain(Context context, String ip) {
        isLoginMaintain = true;
        SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_ALARM_DEV, null);
        SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_ALARM_OVERLIMIT, null);
        SvrVarietyLocalData.getInstance().setData(AuthRightType.APP_ALARM_ONLINE, null);
        login(context, ip);
    }
}
