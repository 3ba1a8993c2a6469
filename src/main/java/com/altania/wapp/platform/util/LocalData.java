/*
 * Keeps the app's settings and session values in one private SharedPreferences file, reached
 * through a single lazily created instance. Each getter reads one key with a fixed default, and
 * each setter writes it with a synchronous commit, so the value is on disk when the setter
 * returns. The two password setters pass values through PwdUtil.encrypt, and their getters reverse
 * it with PwdUtil.dencrypt. The first-login flag and the latest ticket time are kept only in
 * fields, so they reset when the process restarts. getAuthMode also reads a bundled properties
 * asset and checks its demo user names against the saved login user name.
 */
package com.altania.wapp.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMode;
import com.altania.wapp.platform.logmgr.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

//sharepreference封装类
public class LocalData {

    /**
     * Preference key names. Renaming any of these strings leaves values already saved under the
     * old name unreachable on installed devices, and the getter then falls back to its default.
     */
    public static final String SHOW_JYT_SHOW_MODULE_ORDER = "jyt_show_module_order";
    public static final String SHOW_JYT_HIDE_MODULE_ORDER = "jyt_hide_module_order";
    public static final String TAG = "LocalData";
    public static final String IS_630_NODE = "is_630_node";
    public static final String IS_930_NODE = "is_930_node";
    private static final String KEY_XIEXIN_OPEN_PUSH = "xiexinOpenPush";
    public static final String KEY_WAPP_MODE = "wApp_mode";
    public static final String KEY_INTERFACE_VERSION = "wApp_interface_version";
    public static final String KEY_GROUP_DEMO_NAME = "ePMS720_user_demo_name";
    public static final String KEY_OPERATION_DEMO_NAME = "ePMS710_user_demo_name";
    public static final String KEY_MAINTAIN_DEMO_NAMEE = "eSCS910_user_demo_name";
    public static final String KEY_NEW_GROUP_DEMO_NAME = "ePMS710_new_user_demo_name";
    public static final String KEY_TRUSTEESHIP_DEMO_NAME = "ePMS720_trusteeship_user_name";
    public static final String KEY_PERSONAL_DEMO_NAME = "ePMS720_personal_user_name";
    public static final String KEY_XIEXING_DEMO_NAME = "ePMS710_xiexing_demo_name";
    /**
     * Values of the wApp_mode property in the properties asset. getAuthMode tests only for the
     * exact, case-sensitive string Debug; any other value gives RELASE.
     */
    public static final String KEY_WAPP_MODE_DEBUG = "Debug";
    public static final String KEY_WAPP_MODE_RELEASE = "Release";
    /**
     * Asset file name read by getAuthMode, not a preference key, despite the KEY_ prefix.
     */
    public static final String KEY_PLATFORM_CONFIG = "platform_conf.properties";

    private static final String KEY_CURRENT_POSITION = "current_position";
    private static final String KEY_IS_MAINTENANCE_UPDATE = "isMaintenanceUpdate";
    public static final String LICENSE_STATUS = "license_status";
    public static final String LICENSE_TOAST_COUNT = "license_toast_count";
    public static final String USER_OPTIONAL_PACKAGE1 = "UseOptionalPackage1";
    public static final String TICKET_IS_XIEXIN = "ticket_is_xiexin";
    public static final String OPEN_SWITCH_OVER = "open_switch_over";

    private static final String KEY_PATCH_CODE = "patchCode";
    public static final String KEY_JINKO_USER = "jinko_user";
    /**
     * Codes stored under KEY_UPLOAD_LOG_STATE. getLogUploadState returns LOG_UPLOAD_NO_UPLOAD (3)
     * when nothing has been saved.
     */
    public static final int LOG_UPLOAD_FIRST = 0;
    public static final int LOG_UPLOAD_SUCCESS = 1;
    public static final int LOG_UPLOAD_FLASE = 2;
    public static final int LOG_UPLOAD_NO_UPLOAD = 3;
    public static final int LOG_UPLOAD_UPLOADING = 4;
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_PATROL_OLD_STATION_ID = "patrol_old_station_id";
    public static final String IS_XIEXIN_730_node = "is_xiexin_730_node";
    public static final String KEY_HOUSEHOLD_IN = "household_in";
    public static final String KEY_USER_CLEAR_DATA = "dataClear";
    public static final String KEY_MAINTAIN_IMPROVE_IN = "maintain_improve_in";
    private static final String KEY_MAJOR_SERVERIP = "majorServerIp";
    public static final String KEY_INSTALL_CAPACITY = "installCapacity";
    private static final String KEY_SERVER_ADDRESS_720 = "server_address_720";
    public static final String KEY_HOUSE_HOLD_REAL_TIME_CHOICE = "homeRealTimeChoice";
    public static final String KEY_PERSON_REAL_TIME_CHOICE = "personRealTimeChoice";
    public static final String KEY_MAJOR_WARN = "major_warn";
    public static final String KEY_MINOR_WARN = "minor_warn";
    public static final String KEY_SUGGEST_WARN = "suggest_warn";
    public static final String KEY_STATION_ID = "stationId";
    public static final String KEY_UPLOAD_LOG_STATE = "upload_log_state";
    public static final String GROUP_TYPE = "GROUP_TYPE";
    public static final String STATION_TIME_ZONE = "TIME_ZONE";
    public static final String STATION_CURRENCY_TYPE = "CURRENCY_TYPE";
    public static final String TAPP_ISLOGINED = "tapplogin";
    public static final String TAPP_LOGINNAME = "loginName";
    public static final String TAPP_LOGINIP = "loginIp";
    public static final String TAPP_PSW = "loginPsw";
    public static final String TAPP_SERVER_NUM = "serverNum";
    public static final String TAPP_BACK_STATUS = "backStatus";
    public static final String TAPP_MONITOR_STATUS = "monitorStatus";
    public static final String SHOW_MODULE_ORDER = "module_order";
    public static final String SHOW_OVERVIEW_ORDER = "overview_module_order";
    public static final String SHOW_OVERVIEW_ORDER_LIST = "overview_module_order_list";
    // used for xmpp:
    // 1. temporary token;
    // 2.App710 server for KPI update.
    public static final String XMPP_TOKEN_KEY = "xmpp_token_key";
    public static final String XMPP_APP710IP_KEY = "xmpp_kpi710_key";

    public static final String XMPP_LOGIN_FLAG = "xmpp_login_flag";
    /**
     * Context from the constructor, used here only to open the properties asset in getAuthMode.
     */
    private Context mContext;
    /**
     * Backing store for every persisted key in this class. All setters write through its editor.
     */
    private SharedPreferences sp;
    /**
     * Name of the preferences file. Changing it points the class at a different, initially empty
     * file.
     */
    private String wapp = "WAPP";
    private String SERVER_ADDRESS = "SERVER_ADDRESS";
    private String MESSAGE_SERVER_ADDRESS = "MESSAGE_SERVER_ADDRESS";

    private static final String SERVER_IP = "SERVER_IP";
    private static final String MEMORIZE_PWD_IS_CHECKED = "MEMORIZE_PWD_IS_CHECKED";
    private static final String AUTO_LOGIN_IS_CHECKED = "AUTO_LOGIN_IS_CHECKED";

    private static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";
    private static final String LOGIN_PWD = "LOGIN_PWD";
    private String LOGIN_TOKEN = "LOGIN_TOKEN";
    private static final String USER_REAL_NAME = "USER_REAL_NAME";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String KEY_MAINTAIN_CENTER = "maintainCenter";
    /**
     * Default that many string getters return when a key is absent, so callers get a non-null
     * string.
     */
    private static final String BLANK_VALUE = "";
    /**
     * Held only in memory. It is null until setLatestTicketTime is called in the current process.
     */
    private String latest_ticket_time;
    /**
     * In-memory flag that starts false on every process start. It is separate from the persisted
     * IS_FIRST_TIME_LOGIN key, which defaults to true.
     */
    private boolean mFirstLogin = false;

    private static final String IS_FIRST_TIME_LOGIN = "IS_FIRST_TIME_LOGIN";
    public static final String SHOW_NEW_MESSAGEBOX = "is_show_messagebox";

    /**
     * Returns false until the flag is saved. The boolean getters in this class follow the same
     * pattern unless a different default is shown.
     */
    public boolean getJoinMaintainCenter() {
        return sp.getBoolean(KEY_MAINTAIN_CENTER, false);
    }

    public void setJoinMaintainCenter(boolean joinMainTainCenter) {
        sp.edit().putBoolean(KEY_MAINTAIN_CENTER, joinMainTainCenter).commit();
    }

    public boolean getIsXiexin730Node() {
        return sp.getBoolean(IS_XIEXIN_730_node, false);
    }

    public void setIsXiexin730Node(boolean isXiexin730Node) {
        sp.edit().putBoolean(IS_XIEXIN_730_node, isXiexin730Node).commit();
    }

    public boolean getIs630Node() {
        return sp.getBoolean(IS_630_NODE, false);
    }

    public void setIs630Node(boolean is630Node) {
        sp.edit().putBoolean(IS_630_NODE, is630Node).commit();
    }

    public boolean getIs930Node() {
        return sp.getBoolean(IS_930_NODE, false);
    }

    public void setIs930Node(boolean is930Node) {
        sp.edit().putBoolean(IS_930_NODE, is930Node).commit();
    }

    public boolean getShowNewMessagaBox() {
        return sp.getBoolean(SHOW_NEW_MESSAGEBOX, false);
    }

    public void setShowNewMessageBox(boolean yes) {
        sp.edit().putBoolean(SHOW_NEW_MESSAGEBOX, yes).commit();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees it is built once, even when several threads call at the same time.
     * WApplication.getContext() must already return a context at that point, because the
     * constructor calls getSharedPreferences on it.
     */
    private static class StorageHandler {
        public static final LocalData INSTANCE = new LocalData(
                WApplication.getContext());
    }

    public static LocalData getInstance() {
        return StorageHandler.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private LocalData(Context ctx) {
        this.mContext = ctx;
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = ctx.getSharedPreferences(wapp, Context.MODE_PRIVATE);
    }

    public String getServerAddress() {
        return sp.getString(SERVER_ADDRESS, "");
    }

    public void setServerAddress(String serverAddress) {
        sp.edit().putString(SERVER_ADDRESS, serverAddress).commit();
    }

    public String getMessageServerAddress() {
        return sp.getString(MESSAGE_SERVER_ADDRESS, "");
    }

    public void setMessageServerAddress(String serverAddress) {
        sp.edit().putString(MESSAGE_SERVER_ADDRESS, serverAddress).commit();
    }

    /**
     * Still reads and writes SERVER_IP, independently of SERVER_ADDRESS.
     */
    @Deprecated
    public String getServerIP() {
        return sp.getString(SERVER_IP, "");
    }

    @Deprecated
    public void setServerIP(String serverIP) {
        sp.edit().putString(SERVER_IP, serverIP).commit();
    }

    /**
     * The Boolean wrapper types are autoboxed. Passing null to setMemPwdIsCheck or
     * setAutoLoginIsChecked throws NullPointerException when it is unboxed.
     */
    public Boolean getMemPwdIsCheck() {
        return sp.getBoolean(MEMORIZE_PWD_IS_CHECKED, false);
    }

    public void setMemPwdIsCheck(Boolean memPwd) {
        sp.edit().putBoolean(MEMORIZE_PWD_IS_CHECKED, memPwd).commit();
    }

    public Boolean getAutoLoginIsChecked() {
        return sp.getBoolean(AUTO_LOGIN_IS_CHECKED, false);
    }

    public void setAutoLoginIsChecked(Boolean autoLogin) {
        sp.edit().putBoolean(AUTO_LOGIN_IS_CHECKED, autoLogin).commit();
    }

    public String getLoginUserName() {
        return sp.getString(LOGIN_USER_NAME, "");
    }

    public void setLoginUserName(String loginUserName) {
        sp.edit().putString(LOGIN_USER_NAME, loginUserName).commit();
    }

    /**
     * Falls back to the saved login user name when no real name is stored. For example, with login
     * name op1 and no real name saved, this returns op1. The fallback is read again on every call.
     */
    public String getUserRealName() {
        return sp.getString(USER_REAL_NAME, getLoginUserName());
    }

    public void setUserRealName(String userRealName) {
        sp.edit().putString(USER_REAL_NAME, userRealName).commit();
    }

    /**
     * Starts from RELASE and changes only if the asset loads and its mode is Debug. An
     * IOException, such as a missing asset, is logged and RELASE is returned. The stream is closed
     * in the finally block whether or not loading succeeds.
     */
    public AuthMode getAuthMode() {
        AuthMode authMode = AuthMode.RELASE;
        Properties properties = new Properties();
        InputStream inputstream = null;
        try {
            inputstream = this.mContext.getAssets().open(KEY_PLATFORM_CONFIG);
            properties.load(inputstream);
            // For example, wApp_mode=Debug leads to the demo-name check, while wApp_mode=Release
            // keeps RELASE.
            if (properties.getProperty(KEY_WAPP_MODE).equals(KEY_WAPP_MODE_DEBUG)) {
                authMode = wAppModeAuthMode(properties);
            } else {
                authMode = AuthMode.RELASE;
            }
        } catch (IOException e) {
            Log.e(TAG, "Exception", e);
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception", e);
                }
            }
        }
        return authMode;
    }

    /**
     * Reads seven demo user names from the properties and returns DEMO if any one of them equals
     * the saved login user name; otherwise it returns RELASE. The loop does not stop at the first
     * match, but the result is the same. For example, if the stored login name equals the
     * ePMS720_personal_user_name property, this returns DEMO.
     */
    private AuthMode wAppModeAuthMode(Properties properties) {

        AuthMode authMode = AuthMode.RELASE;
        String string1 = properties.getProperty(KEY_OPERATION_DEMO_NAME);
        String string2 = properties.getProperty(KEY_MAINTAIN_DEMO_NAMEE);
        String string3 = properties.getProperty(KEY_GROUP_DEMO_NAME);
        String string4 = properties.getProperty(KEY_TRUSTEESHIP_DEMO_NAME);
        String string5 = properties.getProperty(KEY_PERSONAL_DEMO_NAME);
        String string6 = properties.getProperty(KEY_NEW_GROUP_DEMO_NAME);
        String string7 = properties.getProperty(KEY_XIEXING_DEMO_NAME);
        // getInstance() returns this same singleton, so this reads the same preferences as sp.
        String username = getInstance().getLoginUserName();

        String[] array = new String[] { string1, string2, string3, string4, string5, string6, string7 };

        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(username)) {
                authMode = AuthMode.DEMO;
            }
        }
        return authMode;
    }

    /**
     * setLoginPwd stores the PwdUtil.encrypt output, and this passes the stored string through
     * PwdUtil.dencrypt before returning it. When nothing is saved, the blank default is what gets
     * passed to PwdUtil.dencrypt.
     */
    public String getLoginPwd() {
        String pwd = sp.getString(LOGIN_PWD, BLANK_VALUE);
        PwdUtil.dencrypt(pwd);
        return PwdUtil.dencrypt(pwd);
    }

    public void setLoginPwd(String loginPwd) {
        String pwd = PwdUtil.encrypt(loginPwd);
        sp.edit().putString(LOGIN_PWD, pwd).commit();
    }

    /**
     * Unlike most setters here, this returns the commit result: true when the write reached disk,
     * false otherwise. setLoginType does the same.
     */
    public boolean setLoginToken(String token) {
        return sp.edit().putString(LOGIN_TOKEN, token).commit();
    }

    public String getLoginToken() {
        return sp.getString(LOGIN_TOKEN, BLANK_VALUE);
    }

    public boolean setLoginType(String loginType) {
        return sp.edit().putString(LOGIN_TYPE, loginType).commit();
    }

    public String getLoginType() {
        return sp.getString(LOGIN_TYPE, BLANK_VALUE);
    }

    /**
     * Reads the in-memory flag only. It returns false after every process restart until
     * setFirstLoginState is called.
     */
    public Boolean getFirstLoginState() {
        return mFirstLogin;
    }

    public void setFirstLoginState(Boolean isFirst) {
        mFirstLogin = isFirst;
    }

    public String getLatestTicketTime() {
        return latest_ticket_time;
    }

    public void setLatestTicketTime(String latesttickettime) {
        latest_ticket_time = latesttickettime;
    }

    public void setLogUploadState(int state) {
        sp.edit().putInt(KEY_UPLOAD_LOG_STATE, state).commit();
    }

    /**
     * The default is LOG_UPLOAD_NO_UPLOAD, so a fresh install reports that no upload has happened.
     */
    public int getLogUploadState() {
        return sp.getInt(KEY_UPLOAD_LOG_STATE, LOG_UPLOAD_NO_UPLOAD);
    }

    public void setXmppToken(String token) {
        sp.edit().putString(XMPP_TOKEN_KEY, token).commit();
    }

    public void setXmppLoginFlag(String flag) {
        sp.edit().putString(XMPP_LOGIN_FLAG, flag).commit();
    }

    /**
     * When no flag is saved, each call builds a new random default from 0 to 999 and does not
     * store it. For example, Math.random() = 0.4567 gives 456.7, which is cast to 456 and returned
     * as "456". Two calls on an empty store can therefore return different values.
     */
    public String getXmppLoginFlag() {
        return sp.getString(XMPP_LOGIN_FLAG,
                String.valueOf((int) (Math.random() * 1000)));
    }

    /**
     * The lookup always uses XMPP_TOKEN_KEY whatever key is passed in, and it returns "0" when no
     * token is saved.
     */
    public String getXmppToken(String key) {
        return sp.getString(XMPP_TOKEN_KEY, "0");
    }

    // ************ for xmpp about app710-kpi related ********
    public void setXmppAppKpiIp(String ip, String key) {
        // Joins the two arguments with a colon. For example, ("host", "7") stores "host:7". Both
        // overloads write the same key, so the most recent call wins.
        sp.edit().putString(XMPP_APP710IP_KEY, ip + ":" + key).commit();
    }

    public void setXmppAppKpiIp(String key) {
        sp.edit().putString(XMPP_APP710IP_KEY, key).commit();
    }

    /**
     * Delegates to the one-argument overload, which returns "0" when nothing is saved.
     */
    public String getXmppAppKpiIp() {
        return getXmppAppKpiIp("");
    }

    public String getXmppAppKpiIp(String key) {
        return sp.getString(XMPP_APP710IP_KEY, "0");
    }

    // ************* ends *************************************

    public void setTimeZone(int timeZone) {
        sp.edit().putInt(STATION_TIME_ZONE, timeZone).commit();

    }

    /**
     * Integer.MIN_VALUE means no time zone has been saved, so callers can tell it apart from a
     * real stored value, including 0.
     */
    public int getTimeZone() {
        return sp.getInt(STATION_TIME_ZONE, Integer.MIN_VALUE);
    }

    public void setCurrencyType(int currencyType) {
        sp.edit().putInt(STATION_CURRENCY_TYPE, currencyType).commit();

    }

    /**
     * Returns 0 when no currency type has been saved.
     */
    public int getCurrencyType() {
        return sp.getInt(STATION_CURRENCY_TYPE, 0);
    }

    public void setTappLogin(int isLogined) {
        sp.edit().putInt(TAPP_ISLOGINED, isLogined).commit();
    }

    /**
     * Stored as an int rather than a boolean, with 0 returned when nothing has been saved.
     */
    public int getTappLogin() {
        return sp.getInt(TAPP_ISLOGINED, 0);
    }

    public void setTappLoginName(String username) {
        sp.edit().putString(TAPP_LOGINNAME, username).commit();
    }

    public String getTappLoginName() {
        return sp.getString(TAPP_LOGINNAME, BLANK_VALUE);
    }

    public void setTappLoginIp(String loginip) {
        sp.edit().putString(TAPP_LOGINIP, loginip).commit();
    }

    public String getTappLoginIp() {
        return sp.getString(TAPP_LOGINIP, BLANK_VALUE);
    }

    /**
     * Uses the same PwdUtil encrypt/dencrypt pair as the main login password, stored under its own
     * key TAPP_PSW.
     */
    public void setTappPsw(String loginPsw) {
        String pwd = PwdUtil.encrypt(loginPsw);
        sp.edit().putString(TAPP_PSW, pwd).commit();
    }

    public String getTappPsw() {
        String pwd = sp.getString(TAPP_PSW, BLANK_VALUE);
        return PwdUtil.dencrypt(pwd);
    }

    public String getTappServerNum() {
        return sp.getString(TAPP_SERVER_NUM, BLANK_VALUE);
    }

    public void setTappServerNum(String serverNum) {
        sp.edit().putString(TAPP_SERVER_NUM, serverNum).commit();
    }

    public void setMajorWarn(int major) {
        sp.edit().putInt(KEY_MAJOR_WARN, major).commit();
    }

    /**
     * Each of the three warning counters defaults to 0 and is stored independently.
     */
    public int getMajorWarn() {
        return sp.getInt(KEY_MAJOR_WARN, 0);
    }

    public void setMinorWarn(int minor) {
        sp.edit().putInt(KEY_MINOR_WARN, minor).commit();
    }

    public int getMinorWarn() {
        return sp.getInt(KEY_MINOR_WARN, 0);
    }

    public void setSuggestWarn(int suggest) {
        sp.edit().putInt(KEY_SUGGEST_WARN, suggest).commit();
    }

    public int getSuggestWarn() {
        return sp.getInt(KEY_SUGGEST_WARN, 0);
    }

    public String getStationId() {
        return sp.getString(KEY_STATION_ID, BLANK_VALUE);
    }

    public void setStationId(String stationId) {
        sp.edit().putString(KEY_STATION_ID, stationId).commit();
    }

    /**
     * The capacity is stored as a string exactly as given, with no numeric parsing.
     */
    public void setStationInstall(String installCapacity) {
        sp.edit().putString(KEY_INSTALL_CAPACITY, installCapacity).commit();
    }

    public String getStationInstall() {
        return sp.getString(KEY_INSTALL_CAPACITY, BLANK_VALUE);
    }

    public String getKeyPatrolOldStationId() {
        return sp.getString(KEY_PATROL_OLD_STATION_ID, BLANK_VALUE);
    }

    public void setKeyPatrolOldStationId(String KeyPatrolOldStationId) {
        sp.edit().putString(KEY_PATROL_OLD_STATION_ID, KeyPatrolOldStationId)
                .commit();
    }

    public void setPersonRealTimeChoice(boolean yes) {

        sp.edit().putBoolean(KEY_PERSON_REAL_TIME_CHOICE, yes).commit();

    }

    public boolean getPersonRealTimeChoice() {
        return sp.getBoolean(KEY_PERSON_REAL_TIME_CHOICE, false);
    }

    public void setHouseHoldRealTimeChoice(boolean yes) {
        sp.edit().putBoolean(KEY_HOUSE_HOLD_REAL_TIME_CHOICE, yes).commit();
    }

    public boolean getHouseHoldRealTimeChoice() {
        return sp.getBoolean(KEY_HOUSE_HOLD_REAL_TIME_CHOICE, false);
    }

    public void setMaintainImproveIn(boolean yes) {
        sp.edit().putBoolean(KEY_MAINTAIN_IMPROVE_IN, yes).commit();
    }

    public boolean getMaintainImproveIn() {
        return sp.getBoolean(KEY_MAINTAIN_IMPROVE_IN, false);
    }

    public void setMaJorServerIp720(String keyMajorServerip) {
        sp.edit().putString(KEY_MAJOR_SERVERIP, keyMajorServerip).commit();
    }

    public String getMaJorServerIp720() {
        return sp.getString(KEY_MAJOR_SERVERIP, BLANK_VALUE);
    }

    public void setIsHouseholdIn(boolean yes) {
        sp.edit().putBoolean(KEY_HOUSEHOLD_IN, yes).commit();
    }

    public boolean getIsHouseholdIn() {
        return sp.getBoolean(KEY_HOUSEHOLD_IN, false);
    }

    public void setIsUserClearData(boolean yes) {
        sp.edit().putBoolean(KEY_USER_CLEAR_DATA, yes).commit();
    }

    // the default value is true
    public boolean getIsUserClearData() {
        return sp.getBoolean(KEY_USER_CLEAR_DATA, true);
    }

    public void setLanguage(String language) {
        sp.edit().putString(KEY_LANGUAGE, language).commit();
    }

    public String getLanguage() {
        // Returns "zh" until a language has been saved.
        return sp.getString(KEY_LANGUAGE, "zh");
    }

    public void setIsJinkoUser(boolean isJinkoUser) {
        sp.edit().putBoolean(KEY_JINKO_USER, isJinkoUser).commit();
    }

    public boolean getIsJinkoUser() {
        return sp.getBoolean(KEY_JINKO_USER, false);
    }

    public void setGroupType(int typeOfGroup) {
        sp.edit().putInt(GROUP_TYPE, typeOfGroup).commit();
    }

    /**
     * Returns -1 when no group type has been saved. isATeSiVersion720 compares this value with 3.
     */
    public int getGroupType() {
        return sp.getInt(GROUP_TYPE, -1);
    }

    public void setShowModuleOrder(String moduleOrder) {
        sp.edit().putString(SHOW_MODULE_ORDER, moduleOrder).commit();
    }

    /**
     * The default is the four-character string "null", not a Java null, so an unset order is
     * returned as a non-null string. The other order getters below use the same default.
     */
    public String getShowModuleOrder() {
        return sp.getString(SHOW_MODULE_ORDER, "null");
    }

    public void setShowJYTModuleOrder(String moduleOrder) {
        sp.edit().putString(SHOW_JYT_SHOW_MODULE_ORDER, moduleOrder).commit();
    }

    public String getShowJYTModuleOrder() {
        return sp.getString(SHOW_JYT_SHOW_MODULE_ORDER, "null");
    }

    public void setHideJYTModuleOrder(String moduleOrder) {
        sp.edit().putString(SHOW_JYT_HIDE_MODULE_ORDER, moduleOrder).commit();
    }

    public String getHideJYTModuleOrder() {
        return sp.getString(SHOW_JYT_HIDE_MODULE_ORDER, "null");
    }

    public void setOrderForOverview(String overviewOrder) {
        sp.edit().putString(SHOW_OVERVIEW_ORDER, overviewOrder).commit();
    }

    public String getOrderForOverview() {
        return sp.getString(SHOW_OVERVIEW_ORDER, "null");
    }

    public void setOrderForOverviewList(String overviewOrderList) {
        sp.edit().putString(SHOW_OVERVIEW_ORDER_LIST, overviewOrderList)
                .commit();
    }

    public String getOrderForOverviewList() {
        return sp.getString(SHOW_OVERVIEW_ORDER_LIST, "null");
    }

    public void setOpenSwitchOver(boolean isOpenSwitchOver) {
        sp.edit().putBoolean(OPEN_SWITCH_OVER, isOpenSwitchOver).commit();
    }

    public boolean getOpenSwitchOver() {
        return sp.getBoolean(OPEN_SWITCH_OVER, false);

    }

    public void setTicketIsXiexin(boolean isXiexin) {
        sp.edit().putBoolean(TICKET_IS_XIEXIN, isXiexin).commit();
    }

    public boolean getTicketIsXiexin() {
        return sp.getBoolean(TICKET_IS_XIEXIN, false);
    }

    public void setUseOptionalPackage1(boolean useOptionalPackage1) {
        sp.edit().putBoolean(USER_OPTIONAL_PACKAGE1, useOptionalPackage1)
                .commit();
    }

    public boolean getUseOptionalPackage1() {
        return sp.getBoolean(USER_OPTIONAL_PACKAGE1, false);
    }

    public void setLicenseStatus(int status) {
        sp.edit().putInt(LICENSE_STATUS, status).commit();
    }

    /**
     * Returns -1 when no license status has been saved.
     */
    public int getLicenseStatus() {
        return sp.getInt(LICENSE_STATUS, -1);
    }

    public void setLicenseToastCount(int toastCount) {
        sp.edit().putInt(LICENSE_TOAST_COUNT, toastCount).commit();
    }

    public int getLicenseToastCount() {
        // Starts at 0. The stored count changes only through setLicenseToastCount.
        return sp.getInt(LICENSE_TOAST_COUNT, 0);
    }

    public boolean getIsMaintenanceUpdate() {
        return sp.getBoolean(KEY_IS_MAINTENANCE_UPDATE, false);
    }

    public void setIsMaintenanceUpdate(boolean isMaintenanceUpdate) {
        sp.edit().putBoolean(KEY_IS_MAINTENANCE_UPDATE, isMaintenanceUpdate)
                .commit();
    }

    public boolean getXiexinOpenPush() {
        return sp.getBoolean(KEY_XIEXIN_OPEN_PUSH, false);
    }

    public void setXiexinOpenPush(boolean xiexinOpenPush) {
        sp.edit().putBoolean(KEY_XIEXIN_OPEN_PUSH, xiexinOpenPush).commit();
    }

    public String getPatchCode() {
        // Returns an empty string until a patch code has been saved.
        return sp.getString(KEY_PATCH_CODE, "");
    }

    public void setPatchCode(String patchCode) {
        sp.edit().putString(KEY_PATCH_CODE, patchCode).commit();
    }

    public String getServerAddress720() {
        return sp.getString(KEY_SERVER_ADDRESS_720, "");
    }

    public void setServerAddress720(String serverAddress720) {
        sp.edit().putString(KEY_SERVER_ADDRESS_720, serverAddress720).commit();
    }

    public String getCurrentPosition() {
        return sp.getString(KEY_CURRENT_POSITION, "");
    }

    public void setCurrentPosition(String currentPosition) {
        sp.edit().putString(KEY_CURRENT_POSITION, currentPosition).commit();
    }

    /**
     * 判断当前是否为Ate-si
     *
     * @return
     */
    public boolean isATeSiVersion720() {
        // True only when the stored group type is exactly 3. An unset group type (-1) gives false.
        return getGroupType() == 3;
    }

    /**
     * 设置是否第一次登录账号
     *
     * @param isFirst
     */
    public void setIsFirstTimeLogin(boolean isFirst) {
        sp.edit().putBoolean(IS_FIRST_TIME_LOGIN, isFirst).commit();
    }

    /**
     * 获取是否第一次登录账号
     *
     * @return
     */
    public boolean getIsFirstTimeLogin() {
        // Defaults to true, so it reports a first login until setIsFirstTimeLogin(false) has been
        // committed.
        return sp.getBoolean(IS_FIRST_TIME_LOGIN, true);
    }

}
