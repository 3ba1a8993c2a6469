/*
 * Runs a chained, asynchronous maintenance login in which every server request replies to one
 * shared Handler, and each reply code picks the next request. loginWithTokenMaintain clears the
 * stored module addresses, cancels earlier requests and asks for the server version. A version
 * containing "910" leads to the KPI address request, which then fetches either the plant list
 * directly or the rights first, after which the version is asked again from the KPI address. A
 * "710" version sets feature flags and addresses and requests the plant list; its result picks the
 * station and triggers the license step, which finally starts the next activity. The fields
 * isMaintainLogin, singleIntent and defectAuth carry state between these steps, while LocalData
 * and SvrVarietyLocalData hold what later screens read.
 */
package com.altania.wapp.ui.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.license.LicenseMsg;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthMode;
import com.altania.wapp.platform.auth.AuthRightReqMsg;
import com.altania.wapp.platform.auth.AuthRightRetMsg;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.auth.SvrVersionReqMsg;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.auth.XmppAppKpiIpReqMSG;
import com.altania.wapp.platform.auth.XmppAppKpiIpRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain.MiantainStationListNew;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginSsoHelper {
    private static final String TAG = "LoginSsoHelper";
    /**
     * Used to build intents and start the final activity; it must be an Activity context or a
     * context that can start activities.
     */
    private Context mContext;
    /**
     * Replaced on every getInstance call, so it refers to the helper created most recently.
     */
    private static LoginSsoHelper instance;

    /**
     * Non-null only when the helper was built from a MaintainCenterActivity; while it is null,
     * showNoticeDialog and showNoticeToast do nothing.
     */
    private MaintainCenterActivity maintainCenterActivity;
    /**
     * Request tags cancelled through OkHttpUtils at the start of each login, so that requests
     * still running from an earlier attempt are dropped before new ones begin.
     */
    private List<Integer> httpTagList = new ArrayList<>();

    public LoginSsoHelper(Context mContext) {
        this.mContext = mContext;
        // The cast is stored once here so that the dialog and toast methods need no instanceof
        // check later.
        if (mContext instanceof MaintainCenterActivity) {
            maintainCenterActivity = (MaintainCenterActivity) mContext;
        }

        // The three shared singletons are fetched before initHttpTagList and before any request
        // method runs, since every step of the chain reads or writes them.
        localData = LocalData.getInstance();
        mAuthMgr = AuthMgr.getInstance();
        mSvrVarietyLocalData = SvrVarietyLocalData.getInstance();
        initHttpTagList();
    }

    /**
     * Each call builds a fresh helper bound to the given context, so state such as singleIntent
     * never carries over from a helper made for another context.
     */
    public static LoginSsoHelper getInstance(Context context) {
        instance = new LoginSsoHelper(context);
        return instance;
    }

    /**
     * The list is cleared first so that a second call does not add duplicate tags.
     */
    private void initHttpTagList() {
        httpTagList.clear();
        httpTagList.add(1001);
        httpTagList.add(1004);
        httpTagList.add(1005);
        httpTagList.add(2805);
        httpTagList.add(510);
    }

    /**
     * Entry point of the chain. isCheck decides only whether setOverViewAuth fills the defect
     * address, and numberOrip becomes the stored server address that setMaintainAuth,
     * requestXmppAppKpi and enterFunctionPage read later.
     */
    public void loginWithTokenMaintain(String numberOrip, boolean isCheck) {
        defectAuth = isCheck;
        // Cleared so that a single-station intent from a previous login cannot be started by a
        // later license reply.
        singleIntent = null;
        isMaintainLogin = true;
        localData.setServerAddress(numberOrip);
        // Runs before any request so that module addresses from an earlier login stay null until
        // this login's replies set them again.
        clearAuth();
        //取消之前所有请求
        for (Integer tag : httpTagList) {
            // Cancelling by tag covers only requests sent with one of the tags in httpTagList.
            OkHttpUtils.getInstance().cancelTag(tag);
        }
        // In DEMO mode the first stage is skipped: with isMaintainLogin false, a "710" version
        // reply continues at once instead of showing the notice dialog.
        if (LocalData.getInstance().getAuthMode() == AuthMode.DEMO) {
            isMaintainLogin = false;
        }
        //先请求版本信息
        requestVersion(numberOrip);
    }

    /**
     * 获取权限
     */
    private void getAuthorRight(String appKpiIp, String token) {
        // The reply comes back to mHandler as code 1004, which then repeats the version request
        // against the KPI address.
        String ip1 = Utils.parseUrl(appKpiIp);
        Log.i("prepared ip1:", ip1);
        AuthRightReqMsg mAuthRightReqMsg = new AuthRightReqMsg(ip1, token);
        Log.i(TAG, "getAuthorRight start, the req msg is:"
                + mAuthRightReqMsg);
        mAuthMgr.requestAuthorRight(mHandler, mAuthRightReqMsg);
    }

    /**
     * 请求电站列表
     */
    private void requestPlantListInfo() {
        //在登录的时候调用自动选电厂
        setMaintainAuth();
        PlantInfoProviderImpl mDataProvider = PlantInfoProviderImpl.getInstance();
        // This read works only because setMaintainAuth, just above, has copied the server address
        // into APP_STATION_MAN when the WAPP_APP_STATION_MAN right is present; otherwise userIp
        // may be null.
        String userIp = mSvrVarietyLocalData.getIP(AuthRightType.APP_STATION_MAN);
        Map<String, String> params = new HashMap<>();
        params.put("userName", LocalData.getInstance().getLoginUserName());
        // A false return means the request was not sent, so no code 510 reply will arrive and the
        // user is shown the notice dialog instead. A successful reply reaches handlePlantList.
        if (mDataProvider.requestPlantList(mHandler, userIp, null, params) == false) { // 发起电站请求

            showNoticeDialog();

            com.altania.wapp.platform.logmgr.Log.i(TAG, "PLANT_LIST load_data_failed");
        }
    }

    /*请求app的kpi服务地址*/
    private void requestXmppAppKpi() {
        // The reply arrives as code 2805 and decides between going straight to the plant list or
        // fetching rights first.
        String ip1 = Utils.parseUrl(localData.getServerAddress());
        XmppAppKpiIpReqMSG mRequestMessage = new XmppAppKpiIpReqMSG(ip1);
        if (!mAuthMgr.requestAppKpiIp(mHandler, mRequestMessage)) {
            Log.i("requestAppKpiIp", "requestAppKpiIp failed");
            showNoticeDialog();
        }
    }

    /**获取服务器版本号
     * @param numberOrip
     */
    private void requestVersion(String numberOrip) {
        // The app's own version travels with the request, and the reply arrives as code 1005,
        // which parseSvrVersionRetMsg handles.
        String version = com.altania.wapp.platform.util.Utils.getWappIVersion();
        SvrVersionReqMsg svrVersionReqMsg = new SvrVersionReqMsg(Utils.parseUrl(numberOrip),version);
        if (!mAuthMgr.requestServerVersion(mHandler, svrVersionReqMsg)) {
            showNoticeDialog();
        }
    }

    /*运维我的中 获取用户的license*/
    private void requestLicense() {
        // When the server version is too old for license requests, a license reply is made up
        // locally so that the navigation in case 2953 still runs. It reports OK, type 1 and
        // optional package 1 enabled.
        if(!SvrVarietyLocalData.getInstance().getCanRequestLicense()){
            Message msg = Message.obtain();
            LicenseMsg licenseMsg = new LicenseMsg();
            licenseMsg.setServerRet(ServerRet.OK);
            licenseMsg.setLicenseType(1);
            licenseMsg.setUseOptionalPackage1(true);
            msg.obj = licenseMsg;
            msg.what = 2953;
            // sendMessage queues the message, so when this runs inside handleMessage it is handled
            // only after the current message finishes; this is why handlePlantList can still set
            // singleIntent after calling requestLicense.
            mHandler.sendMessage(msg);
            return;
        }
        // If sending fails, only a log entry is written and no 2953 reply follows, so no next
        // activity is started.
        if (!mAuthMgr.requestLicense(mHandler, localData.getXmppAppKpiIp(null), new LicenseMsg())) {
            Log.i("requestLicense", "requestLicense failed");
        }
    }


    /**
     * True while the first stage, the login to the address given by the caller, is still running.
     * It becomes false once a rights reply (1004) arrives or in DEMO mode, which lets a "710"
     * version reply go ahead and switches the dialog label.
     */
    private boolean isMaintainLogin = true;
    /**
     * Set only when the plant list holds exactly one station; case 2953 then opens the station
     * overview instead of a station list.
     */
    private Intent singleIntent;
    /**
     * Copy of the isCheck argument of loginWithTokenMaintain, read by setOverViewAuth.
     */
    private boolean defectAuth =false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the helper, so every
     * reply and every state change below runs on that thread. Codes: 1005 version, 1004 rights,
     * 2805 KPI address, 510 plant list, 2953 license.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1005:
                    SvrVersionRetMsg mRetMsg = (SvrVersionRetMsg) msg.obj;
                    parseSvrVersionRetMsg(mRetMsg);
                    break;

                case 1004:
                    // Cleared before the type check, so the notice dialog shown for a bad reply
                    // already uses the second-stage label.
                    isMaintainLogin = false;
                    if (msg.obj instanceof AuthRightRetMsg) {
                        AuthRightRetMsg mAuthRightRetMsg = (AuthRightRetMsg) msg.obj;
                        // Asks the version again, this time from the KPI address; with
                        // isMaintainLogin now false, a "710" reply goes on to the plant list.
                        requestVersion(localData.getXmppAppKpiIp());
                    } else {
                        showNoticeDialog();
                    }
                    break;

                case 2953: {
                    if (msg.obj instanceof LicenseMsg) {
                        LicenseMsg licenseMsg = (LicenseMsg) msg.obj;
                        // If the license was not OK, the optional package is turned off and status
                        // 0 is stored, yet navigation still goes ahead below.
                        if (licenseMsg.getRetCode() == ServerRet.OK) {
                            LocalData.getInstance().setUseOptionalPackage1(licenseMsg.isUseOptionalPackage1());
                            LocalData.getInstance().setLicenseStatus(licenseMsg.getLicenseType());
                        }else{
                            LocalData.getInstance().setUseOptionalPackage1(false);//在没有获取到license时，默认为false
                            LocalData.getInstance().setLicenseStatus(0);//在没有获取到license时，默认为0，license过期
                        }
                        // A single station opens SwitchOverActivity directly. For several stations
                        // singleIntent is still null, so the station list screen is opened, and
                        // which one depends on the flag set from the "910" version check.
                        if(null!=singleIntent){
                            //License提示
                            LicenseUtil.initLicenseToast();
                            mContext.startActivity(singleIntent);
                        }else{
                            Intent           maintIntent = new Intent();
                            if(LocalData.getInstance().getMaintainImproveIn()){
                                maintIntent.setClass(mContext, MiantainStationListNew.class);
                            }else{
                                maintIntent.setClass(mContext, MiantainStationList.class);
                            }
                            //License提示
                            LicenseUtil.initLicenseToast();
                            enterFunctionPage(maintIntent);
                        }
                    }
                }
                    break;
                case 2805: {
                    if (msg.obj instanceof XmppAppKpiIpRetMsg) {
                        XmppAppKpiIpRetMsg appKpiRetMsg = (XmppAppKpiIpRetMsg) msg.obj;
                        // Only retCode "000" stores the address and goes on; any other code ends
                        // the chain without a dialog.
                        if("000".equals(appKpiRetMsg.getRetCode())){
                            localData.setXmppAppKpiIp(appKpiRetMsg.getIp(), String.valueOf(appKpiRetMsg.getPort()));
                            // An isOpen of "false" skips the rights request and uses the stored
                            // server address for the plant list; any other value, including null,
                            // fetches rights with the SSO token first.
                            if("false".equals(appKpiRetMsg.getIsOpen())){
                                requestPlantListInfo();
                            }else {
                                getAuthorRight(localData.getXmppAppKpiIp(),
                                        AuthMgr.getInstance().getSSOToken());
                            }
                        }
                    }
                }
                break;
                case 510: {
                    // A reply of another type ends the chain here without a notice.
                    if (msg.obj instanceof PlantList) {
                        PlantList list = (PlantList) msg.obj;
                        handlePlantList(list);
                    }
                }
                    break;

            }
        }
    };

    /**
     * 运维我中站点信息结果回来
     *
     * @param list
     */
    public void handlePlantList(PlantList list) {
        Bundle bundle;
        Intent intent;
        // A plant list with a non-OK code and one with no stations both end in the
        // no-authorization toast, and no license request is made.
        if (ServerRet.OK == list.getmRetCode()) {//操作成功
            // Called again here so that the alarm and fixed-management addresses reflect the
            // rights present once the list has arrived.
            setMaintainAuth();
            PlantList.MaintainStationBean[] stationBeans = list.getStationList();
            intent = new Intent();
            if (stationBeans == null || stationBeans.length == 0) {
                showNoticeToast();
            } else if (stationBeans.length == 1) {
                LocalData.getInstance().setStationId(stationBeans[0].getsId());
                // Double.MIN_VALUE marks a missing capacity; in that case the stored install text
                // keeps its previous value.
                if (stationBeans[0].getInstallCapacity() != Double.MIN_VALUE) {
                    String[] strArr = com.altania.wapp.platform.util.Utils.handlePowerUnit3(stationBeans[0].getInstallCapacity());
                    // The first two elements returned for the capacity are joined into one string
                    // with no separator.
                    String stationInstall = strArr[0] + strArr[1];
                    localData.setStationInstall(stationInstall);
                }
                requestLicense();
                bundle = new Bundle();
                bundle.putInt("stationListSize", 1);
                bundle.putSerializable("stationList", list);
                bundle.putString("OPERATION_ID", stationBeans[0].getsId());
                //标记非首页进入电站总貌
                bundle.putBoolean("isOverViewCome", false);
                // Built after requestLicense is called; this still works because the license
                // reply, real or queued, is handled later on the same looper.
                singleIntent = new Intent();
                singleIntent.putExtras(bundle);
                singleIntent.setClass(mContext, SwitchOverActivity.class);
            } else {
                // With several stations the first one becomes the current station and no intent is
                // built, so case 2953 opens a station list.
                LocalData.getInstance().setStationId(stationBeans[0].getsId());
                if (stationBeans[0].getInstallCapacity() != Double.MIN_VALUE) {
                    String[] strArr = com.altania.wapp.platform.util.Utils.handlePowerUnit3(stationBeans[0].getInstallCapacity());
                    String stationInstall = strArr[0] + strArr[1];
                    localData.setStationInstall(stationInstall);
                }
                requestLicense();
            }
        } else {
            showNoticeToast();
        }
    }


    private void enterFunctionPage(Intent intent) {
        // Only the host part before the first ':' is compared with a fixed address, so the flag
        // stored in LocalData does not depend on the port; this runs before every station-list
        // start.
        if(LocalData.getInstance().getServerAddress().split(":")[0].equals("203.0.113.10")){
            LocalData.getInstance().setIsJinkoUser(true);
        }else{
            LocalData.getInstance().setIsJinkoUser(false);
        }
        mContext.startActivity(intent);

    }


    private void parseSvrVersionRetMsg(SvrVersionRetMsg mRetMsg) {

        Log.i(TAG, "SvrVersionRetMsg is: " + mRetMsg);

        // Any return code other than OK ends the chain with the notice dialog.
        switch (mRetMsg.getRetCode()) {
            case OK://服务器连接成功
                //得到服务器版本
                mRetMsg.getServerVersion();
                String xmppVersion = mRetMsg.getVersion();
                // The version string decides the branch through substring checks; "710" is tested
                // first, so a string containing both "710" and "910" takes the 710 branch.
                if (!TextUtils.isEmpty(xmppVersion)) {
                    if (xmppVersion.contains("710")){
                        // During the first stage a "710" server is refused with the dialog; it is
                        // accepted only after the rights step or in DEMO mode.
                        if (isMaintainLogin){
                            showNoticeDialog();
                            return;
                        }
                            // If a comparison throws, the exception is printed and the flags not
                            // yet set keep their values from earlier logins.
                            try {
                                //是否展示伴随消息
                                if (com.altania.wapp.platform.util.Utils.versionCompareNew(xmppVersion, "IEMSPV710V100R005C00SPC100") < 0) {
                                    LocalData.getInstance().setShowNewMessageBox(false);
                                } else {
                                    LocalData.getInstance().setShowNewMessageBox(true);
                                }
                                //是否可以使用 运维我的中的 license
                                if (com.altania.wapp.platform.util.Utils.versionCompareNew(xmppVersion, "IEMSPV710V200R005C00SPC200") < 0) {
                                    // False here makes requestLicense make up a local OK reply
                                    // instead of asking the server.
                                    SvrVarietyLocalData.getInstance().setCanRequestLicense(false);
                                } else {
                                    SvrVarietyLocalData.getInstance().setCanRequestLicense(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        //设置用户姓名
                        LocalData.getInstance().setUserRealName(mRetMsg.getUserName());
                        LocalData.getInstance().setTicketIsXiexin(mRetMsg.isTicketIsXiexin());
                        //配置电站总览下的权限
                            setOverViewAuth();
                        //电站列表  全电站
                        requestPlantListInfo();
                    } else if(xmppVersion.contains("910")){
                        // The 910 branch sets only flags and the image setting, then moves on to
                        // the KPI address request; the user name and the plant list come later,
                        // from the 710 reply.
                        try {
                            //云Agent
                            if (com.altania.wapp.platform.util.Utils.versionCompare(xmppVersion, "eSCS910V100R003C00SPC200") < 0) {
                                // This flag later decides whether case 2953 opens
                                // MiantainStationListNew or MiantainStationList.
                                LocalData.getInstance().setMaintainImproveIn(false);
                            } else {
                                LocalData.getInstance().setMaintainImproveIn(true);
                            }
                            //630ma版本
                            if (com.altania.wapp.platform.util.Utils.versionCompareNew1(xmppVersion, "IEMSPV710V100R005C00SPC100") < 0) {
                                LocalData.getInstance().setIs630Node(false);
                            } else {
                                LocalData.getInstance().setIs630Node(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stored as the text form of the boolean, that is "true" or "false".
                        SvrVarietyLocalData.getInstance().setIsImage(""+mRetMsg.isImage());
                        requestXmppAppKpi();
                    } else {
                        showNoticeDialog();
                    }
                } else {
                    showNoticeDialog();
                }
                break;
            default:
                showNoticeDialog();
                break;
        }
    }

    /**
     * 根据运维我的权限配置各模块的服务地址
     */
    private void setMaintainAuth() {
        // The APP_ entries are filled from the stored server address, not from the WAPP_
        // addresses, whenever those rights are present. The first two checks use null while the
        // later ones use TextUtils.isEmpty, so an empty string still counts as present only for
        // the first two.
        if (mSvrVarietyLocalData.getIP(AuthRightType.WAPP_APP_FIXED_MAN) != null) {
            mSvrVarietyLocalData.setData(AuthRightType.APP_FIXED_MAN, Utils.parseUrl(localData.getServerAddress()));
        }
        if (mSvrVarietyLocalData.getIP(AuthRightType.WAPP_APP_STATION_MAN) != null) {
            mSvrVarietyLocalData.setData(AuthRightType.APP_STATION_MAN, Utils.parseUrl(localData.getServerAddress()));
        }
        //设置告警/模拟量告警地址
        if (!TextUtils.isEmpty(mSvrVarietyLocalData.getIP(AuthRightType.WAPP_APP_ALARM_MAN))) {
            mSvrVarietyLocalData.setData(AuthRightType.APP_ALARM_MAN, Utils.parseUrl(localData.getServerAddress()));
            mSvrVarietyLocalData.setData(AuthRightType.APP_ALARM_DEV, Utils.parseUrl(localData.getServerAddress()));
        }
        //设置超限告警IP
        if (!TextUtils.isEmpty(mSvrVarietyLocalData.getIP(AuthRightType.WAPP_OVERLIMIT_ALARM))) {
            // Overlimit and analysis alarms keep their own addresses, parsed from the matching
            // WAPP_ right, rather than the server address.
            mSvrVarietyLocalData.setData(AuthRightType.APP_ALARM_OVERLIMIT, Utils.parseUrl(mSvrVarietyLocalData.getIP(AuthRightType.WAPP_OVERLIMIT_ALARM)));
        }
        //设置分析告警IP
        if (!TextUtils.isEmpty(mSvrVarietyLocalData.getIP(AuthRightType.WAPP_ANALYSIS_ALARM))) {
            mSvrVarietyLocalData.setData(AuthRightType.APP_ALARM_ONLINE, Utils.parseUrl(mSvrVarietyLocalData.getIP(AuthRightType.WAPP_ANALYSIS_ALARM)));
        }
    }

    /**
     * Singletons assigned in the constructor; every method assumes they are already set.
     */
    private LocalData localData;
    private AuthMgr mAuthMgr;


    private SvrVarietyLocalData mSvrVarietyLocalData;

    /**
     * Called only from the "710" branch before the plant list request. Defect, patrol and ticket
     * addresses come from the KPI address stored under "xmpp_kpi710_key", and the station report
     * entries come from the default KPI address.
     */
    private void setOverViewAuth() {
        //设置缺陷管理
        if (defectAuth) {
            // Controlled by the caller's isCheck flag rather than by a right read from
            // SvrVarietyLocalData.
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_DEFECT, Utils.parseUrl(localData.getXmppAppKpiIp("xmpp_kpi710_key")));
        }
        //设置巡检
        if (mSvrVarietyLocalData.getIP(AuthRightType.WAPP_APP_PATROL) != null) {
            mSvrVarietyLocalData.setData(AuthRightType.APP_PATROL, Utils.parseUrl(localData.getXmppAppKpiIp("xmpp_kpi710_key")));
        }
        //设置工作票
        if (mSvrVarietyLocalData.getIP(AuthRightType.WAPP_APP_TICKET_MAN) != null) {
            mSvrVarietyLocalData.setData(AuthRightType.APP_TICKET_MAN, Utils.parseUrl(localData.getXmppAppKpiIp("xmpp_kpi710_key")));
        }
        //如何登录的方式为sso登录，则全部拿运维我的中的
        if ("SSO".equals(AuthMgr.getInstance().getLoginType())) {
            // Every station report entry is pointed at the same KPI address, so all these modules
            // talk to one server after an SSO login.
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_POWER_PROFIT, Utils.parseUrl(localData.getXmppAppKpiIp()));
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_DAY_REPORT, Utils.parseUrl(localData.getXmppAppKpiIp()));
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_PLAN_POWER, Utils.parseUrl(localData.getXmppAppKpiIp()));
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_POWER_LOSE, Utils.parseUrl(localData.getXmppAppKpiIp()));
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_F_RATE, Utils.parseUrl(localData.getXmppAppKpiIp()));
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY, Utils.parseUrl(localData.getXmppAppKpiIp()));
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_F_RATE, Utils.parseUrl(localData.getXmppAppKpiIp()));
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_ENVIRONMENT, Utils.parseUrl(localData.getXmppAppKpiIp()));
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_MAN_INFO, Utils.parseUrl(localData.getXmppAppKpiIp()));
        }
    }

    /**
     * Resets each address that setMaintainAuth and setOverViewAuth may write, so a module whose
     * right is missing this time stays null.
     */
    private void clearAuth() {
        //告警管理
        mSvrVarietyLocalData.setData(AuthRightType.APP_ALARM_MAN, null);
        //超限告警
        mSvrVarietyLocalData.setData(AuthRightType.APP_ALARM_OVERLIMIT, null);
        //设备状态
        mSvrVarietyLocalData.setData(AuthRightType.APP_ALARM_DEV, null);
        //在线检测
        mSvrVarietyLocalData.setData(AuthRightType.APP_ALARM_ONLINE, null);
        //告警
        mSvrVarietyLocalData.setData(AuthRightType.APP_ALARM_MAN, null);
        //运维我的
        mSvrVarietyLocalData.setData(AuthRightType.APP_FIXED_MAN, null);
        //电站管理
        mSvrVarietyLocalData.setData(AuthRightType.APP_STATION_MAN, null);
        //巡检任务
        mSvrVarietyLocalData.setData(AuthRightType.APP_PATROL, null);
        //工作票
        mSvrVarietyLocalData.setData(AuthRightType.APP_TICKET_MAN, null);
        //缺陷
        mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_DEFECT, null);
        // The station report entries are cleared only for SSO logins, which matches the only case
        // in which setOverViewAuth fills them.
        if ("SSO".equals(AuthMgr.getInstance().getLoginType())) {
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_POWER_PROFIT, null);
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_DAY_REPORT, null);
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_PLAN_POWER, null);
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_POWER_LOSE, null);
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_F_RATE, null);
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_RADIATION_INTENSITY, null);
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_F_RATE, null);
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_ENVIRONMENT, null);
            mSvrVarietyLocalData.setData(AuthRightType.WAPP_APP_STATION_MAN_INFO, null);
        }
    }

    /**
     * 通知框
     *
     */
    private void showNoticeDialog() {
        // The dialog is skipped when there is no MaintainCenterActivity or when it is finishing,
        // so a failure then passes without any message.
        if (maintainCenterActivity != null && !maintainCenterActivity.isFinishing()) {
            // The label tells which stage failed: "监控" while the first-stage login is still
            // running, "生产" after it.
            if (isMaintainLogin) {
                maintainCenterActivity.createNoticeDialog("监控");
            } else {
                maintainCenterActivity.createNoticeDialog("生产");
            }
        }
    }

    /**
     * 无授权提示框
     *
     */
    private void showNoticeToast() {
        // Guarded the same way as the dialog, so an empty or failed plant list shows nothing
        // unless the context is a live MaintainCenterActivity.
        if (maintainCenterActivity != null && !maintainCenterActivity.isFinishing()) {
            maintainCenterActivity.showNoticeToast();
        }
    }

}
