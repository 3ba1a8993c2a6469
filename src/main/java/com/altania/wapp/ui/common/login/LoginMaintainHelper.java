/*
 * Runs the maintenance login as a chain of asynchronous requests whose replies all return to one
 * Handler, and each reply decides the next request. A first login reaches the main server. Its
 * rights reply records a server address per right, and a station-management right triggers a
 * lookup of a KPI server. When that server is open, a token login and a second rights request go
 * to it; otherwise the flow goes straight to the server version check. The version chooses between
 * an overview page and a plant list, and the plant list and a license reply choose the activity
 * started at the end. The flags ifGet910Right and right710Auth record which round a reply belongs
 * to, and login resets them before each run.
 */
package com.altania.wapp.ui.common.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.CharacterType;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdKpiProvider;
import com.altania.wapp.business.household.HouseholdRightInfo;
import com.altania.wapp.business.household.IHouseholdKpiProvider;
import com.altania.wapp.business.license.LicenseMsg;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.common.database.AppDatabaseImpl;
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
import com.altania.wapp.platform.auth.XmppAppKpiIpRetMsg;
import com.altania.wapp.platform.device.WappDevice;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.SvrVersionLocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain.MiantainStationListNew;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be built from a MaintainCenterActivity on a thread with a Looper, because the constructor
 * casts the context and both field handlers bind to the Looper of the constructing thread.
 */
public class LoginMaintainHelper {
    private static final String TAG = "LoginMaintainHelper";

    private MaintainCenterActivity maintainCenterActivity;

    /**
     * Set only when the plant list holds exactly one station. The license reply then starts it and
     * finishes the activity instead of opening a station list, and login clears it so a
     * single-station result from an earlier run is not reused.
     */
    private Intent singleIntent;

    private boolean getBothAuth = false;

    /**
     * False until a rights reply shows a station-management address. After that, the next login
     * reply is handled as the second-server login, and startMain no longer asks for the KPI
     * address.
     */
    private boolean ifGet910Right = false;

    private AuthMgr mAuthMgr;

    private IHouseholdKpiProvider householdKpiProvider;

    private LocalData localData;

    /**
     * These are the same codes mHandler switches on, and removeMessage cancels OkHttp calls
     * carrying any of them as their tag.
     */
    private List<Integer> httpTagList = new ArrayList<Integer>();

    private void initHttpTagList() {
        httpTagList.add(1001);
        httpTagList.add(1004);
        httpTagList.add(1005);
        httpTagList.add(2805);
        httpTagList.add(510);
        httpTagList.add(2953);
    }

    /**
     * Resets every round flag so a reused helper starts on the first-server path. The address is
     * stored before it is parsed because the request IP is read back from LocalData. A request
     * that cannot be queued shows the notice dialog and sends nothing further.
     */
    public void login(String url) {
        ifGet910Right = false;
        characterType = CharacterType.INVALID_USER;
        getBothAuth =false ;
        Is_Open_710 = false;
        right710Auth = false;
        mAuthRightRetMsg = null;
        singleIntent = null;
        localData.setServerAddress(url);
        // Cancels calls still running from an earlier attempt so their replies cannot arrive in
        // mHandler in the middle of this run.
        removeMessage();
        String ip = Utils.parseUrl(localData.getServerAddress());
        int devType = WappDevice.instance().getDeviceType().getDeviceType();
        String appVersion = WApplication.getVersionName();
        LoginReqMsg loginReqMsg = new LoginReqMsg(ip, localData.getLoginUserName(), localData.getLoginPwd(), devType,
                appVersion);
        Log.i(TAG, "login start. DevType is: " + devType + ". AppVersion is: " + appVersion);
        boolean requestMsgRet = mAuthMgr.login(mHandler, loginReqMsg);
        if (!requestMsgRet) {
            maintainCenterActivity.createNoticeDialog();
        }
    }

    /**
     * Second-server login with the stored credentials through loginWithToken; its reply comes back
     * as 1001 while ifGet910Right is true, so it takes the second-round branch.
     */
    private void loginToIp(String ip) {
        int devType = WappDevice.instance().getDeviceType().getDeviceType();
        String appVersion = WApplication.getVersionName();
        LoginReqMsg loginReqMsg = new LoginReqMsg(ip, localData.getLoginUserName(), localData.getLoginPwd(), devType, appVersion);
        boolean musgRet = mAuthMgr.loginWithToken(mHandler, loginReqMsg);
        if (!musgRet) {
            maintainCenterActivity.createNoticeDialog();
        }
    }

    private AuthRightRetMsg mAuthRightRetMsg;

    /**
     * Reset on each login and pushed to WappDevice at the end of startMain, after the rights have
     * been scanned.
     */
    CharacterType characterType = CharacterType.INVALID_USER;

    /**
     * Static, so the value outlives this helper; it is set from the isOpen field of the KPI
     * address reply.
     */
    public static boolean Is_Open_710 = false;

    private void startMain(AuthRightRetMsg mAuthRightRetMsg) {
        this.mAuthRightRetMsg = mAuthRightRetMsg;
        AuthRightEntry[] authRightEntries = mAuthRightRetMsg.getAuthRightList();
        if (authRightEntries != null) {
            for (AuthRightEntry authRightEntry : authRightEntries) {
                AuthRightType authRight = authRightEntry.getAuthRight();
                if (authRight == null || AuthRightType.INVALID == authRight) {
                    continue;
                }
                Log.i(TAG, "AuthRight is " + authRight.toString() + ". The server ip is " + authRightEntry.getServerIP());
                // Each valid right stores its server IP under that right. The plant list request
                // later reads the APP_STATION_MAN entry back from here.
                SvrVarietyLocalData.getInstance().setData(authRight, authRightEntry.getServerIP());
                if (WappDevice.instance().isOnlySupportMaintenance()) {
                    if (authRight.equals(AuthRightType.APP_STATION_MAN)) {
                        characterType = CharacterType.MAINTENANCE_USER;
                    }
                }
            }
            // A stored station-management address makes the user a maintenance user unless
            // characterType is already GROUP_USER.
            if (SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN) != null
                    && !characterType.equals(CharacterType.GROUP_USER)) {
                characterType = CharacterType.MAINTENANCE_USER;
                // Only the first rights round asks for the KPI address; in the second round
                // ifGet910Right is already true, so the lookup is not repeated.
                if (!ifGet910Right) {
                    String ip = Utils.parseUrl(localData.getServerAddress());
                    XmppAppKpiIpReqMSG xmppAppKpiIpReqMSG = new XmppAppKpiIpReqMSG(ip);
                    boolean sRet = mAuthMgr.requestAppKpiIp(mHandler, xmppAppKpiIpReqMSG);
                    if (!sRet) {
                        Log.i("requestAppKpiIp", "requestAppKpiIp" + " failed");
                        maintainCenterActivity.createNoticeDialog();
                    }
                }
                // Set even when the KPI request could not be queued.
                ifGet910Right = true;
            }
        }
        WappDevice.instance().setCharacterType(characterType);
        // Without a station-management address there is no second server, so the version check
        // follows at once. With one, neither call runs in the first round and the flow waits for
        // the 2805 reply.
        if (!ifGet910Right) {
            requestVersion();
        }

        // In the second round, right710Auth was set by getAuthorRightFromIP, so the version check
        // runs here after the second server's rights are stored.
        if (right710Auth) {
            requestVersion();
        }
    }

    private void parseSvrVersionRetMsg(SvrVersionRetMsg svrVerRetMsg) {
        Log.i(TAG, "SvrVersionRetMsg is: " + svrVerRetMsg);

        switch (svrVerRetMsg.getRetCode()) {
            case OK:
                String iVersion = svrVerRetMsg.getServerVersion();
                Log.i(TAG, "The serverIVersion is " + iVersion);
                Log.i(TAG, "The local SERVER_VERSION_1 is " + "IES3.0.0");
                SvrVarietyLocalData.getInstance().setSrvVersion(iVersion);
                break;
            default:
                SvrVarietyLocalData.getInstance().setSrvVersion(null);
                break;
        }

        // A failed reply stores null, which shows the login-failed toast and ends the flow.
        if (SvrVarietyLocalData.getInstance().getSrvVersion() == null) {
            Toast.makeText(mContext, R.string.login_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        String serverVersion = SvrVarietyLocalData.getInstance().getSrvVersion();
        Log.i(TAG, "server version is:" + serverVersion);
        if (serverVersion == null) {
            return;
        }

        // The versions are compared number by number. For example "IES2.9.9" sorts
        // before "IES3.0.0" and opens the overview page, while anything not below it loads the
        // plant list.
        if (com.altania.wapp.platform.util.Utils.srvVersionCompare(serverVersion, "IES3.0.0") < 0) {
            enterFunctionPage(new Intent(mContext, PowerMaintainOverviewActivity.class));
        } else {
            PlantInfoProviderImpl plantInfoProvider = PlantInfoProviderImpl.getInstance();
            // The plant list goes to the station-management address recorded in startMain, and its
            // reply arrives as code 510.
            String ip = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN);
            Map<String, String> paraMap = new HashMap<String, String>();
            paraMap.put("userName", LocalData.getInstance().getLoginUserName());
            boolean isSucReq = plantInfoProvider.requestPlantList(mHandler, ip, null, paraMap);
            if (!isSucReq) {
                maintainCenterActivity.createNoticeDialog();
                Log.i(TAG, "PLANT_LIST load_data_failed");
            }
        }
    }

    /**
     * A separate handler keeps the second server's version reply from being read as a 1005 reply
     * by mHandler. It does not check msg.what. A failed reply cancels all tagged calls and shows
     * the notice dialog.
     */
    private Handler ticketTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SvrVersionRetMsg svrVerRetMsg = (SvrVersionRetMsg) msg.obj;
            if (svrVerRetMsg.getRetCode() == ServerRet.OK) {
                //ticket类型
                LocalData.getInstance().setTicketIsXiexin(svrVerRetMsg.isTicketIsXiexin());
            } else {
                LoginMaintainHelper.this.removeMessage();
                maintainCenterActivity.createNoticeDialog();
            }
        }
    };

    /**
     * Reads the KPI server address stored from the 2805 reply, not the main server address used by
     * requestVersion.
     */
    private void request710TicketTypeVersion() {
        String wappVersion = com.altania.wapp.platform.util.Utils.getWappIVersion();
        String ip = Utils.parseUrl(localData.getXmppAppKpiIp(null));
        SvrVersionReqMsg svrVerReqMsg = new SvrVersionReqMsg(ip, wappVersion);
        boolean msgRet = mAuthMgr.requestServerVersion(ticketTypeHandler, svrVerReqMsg);
        if (!msgRet) {
            LoginMaintainHelper.this.removeMessage();
            maintainCenterActivity.createNoticeDialog();
        }
    }

    private HouseholdRightInfo householdRightInfo;

    private Context mContext;

    private AppDatabaseImpl appDatabaseImpl;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    LoginRetMsg loginRetMsg = (LoginRetMsg) msg.obj;
                    //当前版本是否支持修复管家
                    if (loginRetMsg.getRetCode() == ServerRet.OK) {
                        // Runs in both rounds for any successful reply whose version contains
                        // "710". An exception from the comparison is printed, and the stored flag
                        // keeps its earlier value.
                        if (loginRetMsg.getVerion().contains("710")) {
                            try {
                                if (com.altania.wapp.platform.util.Utils.versionCompareNew(loginRetMsg.getVerion(), "IEMSPV710V100R005C00SPC100") < 0) {
                                    LocalData.getInstance().setShowNewMessageBox(false);
                                } else {
                                    LocalData.getInstance().setShowNewMessageBox(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!ifGet910Right) {
                        parseLoginRetMsg(loginRetMsg);
                        // These flags are set from the reply even when parseLoginRetMsg rejected
                        // the version and showed the dialog.
                        if (loginRetMsg.getRetCode() == ServerRet.OK) {
                            try {
                                if (com.altania.wapp.platform.util.Utils.versionCompareNew1(loginRetMsg.getVerion(), "IEMSPV710V100R005C00SPC100") < 0) {
                                    LocalData.getInstance().setIs630Node(false);
                                } else {
                                    LocalData.getInstance().setIs630Node(true);
                                }
                                if (com.altania.wapp.platform.util.Utils.versionCompareNew(loginRetMsg.getVerion(), "IEMSPV720V100R005C00SPC100") < 0) {
                                    LocalData.getInstance().setIs930Node(false);
                                } else {
                                    LocalData.getInstance().setIs930Node(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Second round: the ticket type request and the second rights request are
                        // both sent, and the version is kept. A failed second login falls back to
                        // the main server version check, so the login goes on without the second
                        // server.
                        if (loginRetMsg.getRetCode() == ServerRet.OK) {
                            request710TicketTypeVersion();
                            getAuthorRightFromIP(AuthMgr.getInstance().getSSOToken());
                            SvrVersionLocalData.getInstance().setVersion710(loginRetMsg.getVerion());
                        } else {
                            Log.i(TAG, "710 login failed!");
                            requestVersion();
                        }
                    }
                    break;
                case 1004:
                    AuthRightRetMsg authRightRetMsg = (AuthRightRetMsg) msg.obj;
                    // The reply is stored before its return code is checked; only an OK reply goes
                    // on to startMain.
                    mAuthRightRetMsg = authRightRetMsg;
                    parseAuthRightRetMsg(authRightRetMsg);
                    if (authRightRetMsg.getRetCode() == ServerRet.OK) {
                        startMain(mAuthRightRetMsg);
                    }
                    break;
                case 1005:
                    SvrVersionRetMsg svrVerRetMsg = (SvrVersionRetMsg) msg.obj;
                    parseSvrVersionRetMsg(svrVerRetMsg);
                    break;
                case 2805:
                    if (msg.obj instanceof XmppAppKpiIpRetMsg) {
                        XmppAppKpiIpRetMsg retMSG = (XmppAppKpiIpRetMsg) msg.obj;
                        // Only the return code "000" stores the address and goes on; any other
                        // code sends no further request.
                        if ("000".equals(retMSG.getRetCode())) {
                            localData.setXmppAppKpiIp(retMSG.getIp(), String.valueOf(retMSG.getPort()));
                            String isOpen_710 = retMSG.getIsOpen();
                            // Only the exact text "false" skips the second server. Any other
                            // value, including null, logs into it, because "false".equals(null) is
                            // false.
                            if ("false".equals(isOpen_710)) {
                                requestVersion();
                                Is_Open_710 = false ;
                            } else {
                                String ip;
                                // Uses the address stored under this key by setXmppAppKpiIp a few
                                // lines above.
                                ip = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
                                loginToIp(ip);
                                Is_Open_710 = true;
                            }
                        }
                    }
                    break;
                case 510:
                    if (msg.obj instanceof PlantList) {
                        PlantList stationList = (PlantList) msg.obj;
                        handlePlantList(stationList);
                    }
                    break;
                case 2953:
                    // The reply comes either from requestLicense or from the message that
                    // handlePlantList builds itself, so both paths choose the next activity here.
                    if(msg.obj instanceof LicenseMsg) {
                        LicenseMsg licenseMsg = (LicenseMsg) msg.obj;
                        if(licenseMsg.getRetCode() == ServerRet.OK) {
                            //是否使用优化金版
                            LocalData.getInstance().setUseOptionalPackage1( licenseMsg.isUseOptionalPackage1());
                            //网管的license类型
                            LocalData.getInstance().setLicenseStatus(licenseMsg.getLicenseType());
                        } else {
                            // A failed reply falls back to the package flag true and license
                            // status 1.
                            LocalData.getInstance().setUseOptionalPackage1(true);
                            LocalData.getInstance().setLicenseStatus(1);
                        }
                        // For a single station, that station's page opens directly, and finish
                        // removes the current activity.
                        if(singleIntent != null){
                            LicenseUtil.initLicenseToast();
                            mContext.startActivity(singleIntent);
                            ((Activity) mContext).finish();
                        }else {
                            Intent intent = new Intent();
                            // The newer list is used only when parseLoginRetMsg found a server
                            // version not below its threshold.
                            if(LocalData.getInstance().getMaintainImproveIn()){
                                intent.setClass(mContext, MiantainStationListNew.class);
                            }
                            else{
                                intent.setClass(mContext, MiantainStationList.class);
                            }
                            LicenseUtil.initLicenseToast();
                            enterFunctionPage(intent);
                        }
                    }
                default:
                    break;
            }
        }
    };

    private void removeMessage() {
        for (Integer i : httpTagList) {
            OkHttpUtils.getInstance().cancelTag(i);
        }
    }

    /**
     * Asks the main server for its version; the reply arrives as 1005 and is handled by
     * parseSvrVersionRetMsg.
     */
    private void requestVersion() {
        String wappVersion = com.altania.wapp.platform.util.Utils.getWappIVersion();
        String ip = Utils.parseUrl(localData.getServerAddress());
        SvrVersionReqMsg svrVerReqMsg = new SvrVersionReqMsg(ip, wappVersion);
        boolean msgRet = mAuthMgr.requestServerVersion(mHandler, svrVerReqMsg);
        if (!msgRet) {
            maintainCenterActivity.createNoticeDialog();
        }
    }

    /**
     * Called only in the second round, against the KPI server address; the reply arrives as code
     * 2953.
     */
    private void requestLicense() {
        String url = localData.getXmppAppKpiIp(null);
        LicenseMsg licenseMsg = new LicenseMsg();
        if(!mAuthMgr.requestLicense(mHandler, url, licenseMsg))
            maintainCenterActivity.createNoticeDialog();
    }

    private void parseLoginRetMsg(LoginRetMsg loginRetMsg) {
        Log.i(TAG, "login end. loginRetMsg is: " + loginRetMsg);
        switch (loginRetMsg.getRetCode()) {
            case OK:
                // 验证服务器版本信息是否正确
                String version = loginRetMsg.getVerion();
                // A successful login whose version lacks "910" shows the notice dialog, and no
                // rights request follows.
                if(!version.contains("910")) {
                    maintainCenterActivity.createNoticeDialog();
                    return;
                }
                // Clears addresses left from an earlier login before the rights reply fills them
                // again.
                SvrVarietyLocalData.getInstance().clearData();
                localData.setGroupType(loginRetMsg.getGroupType());
                SvrVarietyLocalData.getInstance().setVersion(loginRetMsg.getVerion());
                try {
                    // If the comparison throws, MaintainImproveIn keeps whatever value LocalData
                    // held before.
                    if (com.altania.wapp.platform.util.Utils.versionCompare(SvrVarietyLocalData.getInstance().getVersion(), "eSCS910V100R003C00SPC200") < 0) {
                        //不开放该功能
                        LocalData.getInstance().setMaintainImproveIn(false);
                    } else {
                        LocalData.getInstance().setMaintainImproveIn(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (loginRetMsg.havePatchCode) {
                    LocalData.getInstance().setIsXiexin730Node(true);
                } else {
                    LocalData.getInstance().setIsXiexin730Node(false);
                }
                SvrVarietyLocalData.getInstance().setIsImage(loginRetMsg.getmIsImage());
                // The next step is the main server's rights request, whose reply arrives as code
                // 1004.
                getAuthorRight(AuthMgr.getInstance().getSSOToken());
                break;
            default:
                maintainCenterActivity.createNoticeDialog();
                break;
        }
    }

    /**
     * Only the dialog depends on this; mHandler itself decides whether startMain runs.
     */
    private void parseAuthRightRetMsg(AuthRightRetMsg authRightRetMsg) {
        Log.i(TAG, "Authright end. authRightRetMsg is: " + authRightRetMsg);
        switch (authRightRetMsg.getRetCode()) {
            case OK:
                mAuthRightRetMsg = authRightRetMsg;
                break;
            default:
                maintainCenterActivity.createNoticeDialog();
                break;
        }
    }

    /**
     * Sends the SSO token from the first login to the main server address.
     */
    private void getAuthorRight(String ssoToken) {
        String ip = Utils.parseUrl(localData.getServerAddress());
        Log.i("prepared ip1:", ip);
        AuthRightReqMsg right910Msg = new AuthRightReqMsg(ip, ssoToken);
        Log.i(TAG, "getAuthorRight start, the req msg is:" + right910Msg);
        boolean ret = mAuthMgr.requestAuthorRight(mHandler, right910Msg);
        if (!ret) {
            maintainCenterActivity.createNoticeDialog();

        }
    }

    /**
     * Set only when the second-server rights request is sent, and reset by login.
     */
    private boolean right710Auth = false;

    private void getAuthorRightFromIP(String ssoToken) {
        right710Auth = true;
        String xmppAppKpiIp = LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key");
        String ip = Utils.parseUrl(xmppAppKpiIp);
        Log.i("prepared ip2:", ip);
        AuthRightReqMsg right710Msg = new AuthRightReqMsg(ip, ssoToken);
        boolean ret = mAuthMgr.requestAuthorRight(mHandler, right710Msg);
        // If the request cannot be queued, the version check runs at once, so the login goes on
        // without the second server's rights.
        if (!ret) {
            requestVersion();
        }
    }

    /**
     * Public so a plant list can also be passed in directly; an empty or missing array and any
     * non-OK code show the notice dialog.
     */
    public void handlePlantList(PlantList stationList) {
        if (ServerRet.OK == stationList.getmRetCode()) {
            PlantList.MaintainStationBean[] stationArray = stationList.getStationList();
            if (stationArray == null || stationArray.length == 0) {
                maintainCenterActivity.createNoticeDialog();
                return;
            }
            if (stationArray.length == 1) {
                // 单电站，直接进入
                LocalData.getInstance().setStationId(stationArray[0].getsId());
                // Double.MIN_VALUE marks a station with no capacity; the stored capacity then
                // keeps its earlier value. Otherwise the first two strings from handlePowerUnit3
                // are joined with no separator.
                if(stationArray[0].getInstallCapacity() != Double.MIN_VALUE) {
                    String[] installCapacity = com.altania.wapp.platform.util.Utils.handlePowerUnit3(stationArray[0].getInstallCapacity());
                    String powerStationInstallCapacity = installCapacity[0] + installCapacity[1];
                    localData.setStationInstall(powerStationInstallCapacity);
                }

                Bundle bundle = new Bundle();
                bundle.putInt("stationListSize", 1);
                bundle.putSerializable("stationList", stationList);// Bundle可以传递序列化后的对象
                bundle.putString("OPERATION_ID", stationArray[0].getsId());
                bundle.putBoolean("isOverViewCome",false);
                singleIntent = new Intent();
                singleIntent.putExtras(bundle);
                singleIntent.setClass(mContext, SwitchOverActivity.class);
            } else {
                // With several stations, the first one's ID and capacity are stored as defaults.
                // singleIntent stays null, so the license step opens a station list.
                LocalData.getInstance().setStationId(stationArray[0].getsId());
                if(stationArray[0].getInstallCapacity() != Double.MIN_VALUE) {
                    String[] installCapacity = com.altania.wapp.platform.util.Utils.handlePowerUnit3(stationArray[0].getInstallCapacity());
                    String powerStationInstallCapacity = installCapacity[0] + installCapacity[1];
                    localData.setStationInstall(powerStationInstallCapacity);
                }
            }
            // Only second-round logins ask for a license. Otherwise a LicenseMsg built here is
            // sent as code 2953 to the same handler, which handles it after the current message
            // returns.
            if (right710Auth) {
                requestLicense();
            } else {
                Message message = Message.obtain();
                message.obj = new LicenseMsg();
                message.what = 2953;
                mHandler.sendMessage(message);
            }
        } else {
            maintainCenterActivity.createNoticeDialog();
        }
    }

    /**
     * Splits the stored address on ":" and compares the part before the first colon with a fixed
     * address. For example "host:8080" gives "host". The result is stored in LocalData before the
     * activity starts.
     */
    private void enterFunctionPage(Intent intent) {
        String temp = LocalData.getInstance().getServerAddress();
        String tempArray[] = temp.split(":");
        if (tempArray[0].equals("203.0.113.10")) {
            LocalData.getInstance().setIsJinkoUser(true);
        } else {
            LocalData.getInstance().setIsJinkoUser(false);
        }
        mContext.startActivity(intent);
    }

    /**
     * The cast throws ClassCastException unless the context is a MaintainCenterActivity; the same
     * context is later cast to Activity to finish it.
     */
    public LoginMaintainHelper(Context mContext) {
        this.mContext = mContext;
        this.maintainCenterActivity =(MaintainCenterActivity) mContext;
        mAuthMgr = AuthMgr.getInstance();
        householdKpiProvider = HouseholdKpiProvider.getInstance();
        appDatabaseImpl = AppDatabaseImpl.getInstance();
        localData = LocalData.getInstance();
        initHttpTagList();
    }
}
