/*
 * Receives the login sequence's server replies and routes each by msg.what to LoginActivity
 * methods, reading and updating the activity's fields and LocalData. The XMPP KPI reply (2805)
 * either starts a 710 login through loginToIp or falls back to requestVersion. A login result
 * (1001) is handled as the first login or as the 710 login, depending on whether mAuthRightRetMsg
 * is already set. The rights replies 1004 and 2912 together lead to startMain. License, plant,
 * station and maintenance-center replies lead to their screens, and codes not listed are ignored.
 */
package com.altania.wapp.ui.common.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.group.GroupMaintainCenterBean;
import com.altania.wapp.business.household.HouseholdRightInfo;
import com.altania.wapp.business.license.LicenseMsg;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightRetMsg;
import com.altania.wapp.platform.auth.LoginRetMsg;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.auth.XmppAppKpiIpRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVersionLocalData;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain.MiantainStationListNew;
import com.altania.wapp.ui.operate.group.MaintainCenterActivity;

/**
 * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread that
 * creates it. The Toasts and screen changes below need that thread to be the main thread.
 */
class LoginActivityHandler extends Handler
{
    final LoginActivity activity;

    LoginActivityHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Object obj;
        switch (msg.what)
        {
            case 1001: // 登录结果
                // This case casts msg.obj without a type check, as do 1005, 1004 and 2912, so
                // whoever sends these codes must attach the matching reply type.
                LoginRetMsg lm = (LoginRetMsg)msg.obj;
                // A null mAuthRightRetMsg means no rights reply is held yet, so the result goes
                // through parseLoginRetMsg. Otherwise it is handled as the 710 login.
                if (activity.mAuthRightRetMsg == null)
                {
                    activity.parseLoginRetMsg(lm);
                }
                else
                {
                    if (lm.getRetCode() == ServerRet.OK)
                    {
                        // On success the version fit is applied, the user name and 710 version are
                        // recorded, the ticket-type version is requested, and rights are fetched
                        // again with the current SSO token.
                        activity.verFit710(lm);
                        LocalData.getInstance().setUserRealName(lm.getUserName());
                        activity.request710TicketTypeVersion();                     
                        activity.getAuthorRightFromIP(AuthMgr.getInstance().getSSOToken());
                        SvrVersionLocalData.getInstance().setVersion710(lm.getVerion());
                    }
                    else
                    {
                        Log.i("LoginActivity", "710 login failed!");
                        // A failed 710 login falls back to requesting the server version instead
                        // of stopping the flow.
                        activity.requestVersion();
                    }
                }
                break;
            case 1005: // 服务器版本
            	obj = msg.obj;
            	SvrVersionRetMsg svrmsg=(SvrVersionRetMsg)obj;
            	activity.parseSvrVersionRetMsg(svrmsg);
            	break;
            case 2953: // License信息
                if (msg.obj instanceof LicenseMsg)
                {
                    LicenseMsg licmsg = (LicenseMsg)msg.obj;
                    if (licmsg.getRetCode() == ServerRet.OK)
                    {
                        // A failed license reply resets the optional-package flag to false and the
                        // license status to 0, rather than keeping earlier values.
                        LocalData.getInstance().setUseOptionalPackage1(licmsg.isUseOptionalPackage1());
                        LocalData.getInstance().setLicenseStatus(licmsg.getLicenseType());
                    }
                    else
                    {
                        LocalData.getInstance().setUseOptionalPackage1(false);
                        LocalData.getInstance().setLicenseStatus(0);
                    }
                    // With a pending singleIntent, the user goes straight to that page and the
                    // activity finishes. The break leaves the switch so the station list is not
                    // also opened.
                    if (activity.singleIntent != null)
                    {
                        LicenseUtil.initLicenseToast();
                        activity.enterFunctionPage(activity.singleIntent);
                        activity.finish();
                        break;
                    }
                    Intent intent = new Intent();
                    // getMaintainImproveIn chooses between MiantainStationListNew and
                    // MiantainStationList; both paths set up the license toast first.
                    if (LocalData.getInstance().getMaintainImproveIn())
                    {
                        intent.setClass(activity.mContext, MiantainStationListNew.class);
                    }
                    else
                    {
                        intent.setClass(activity.mContext, MiantainStationList.class);
                    }
                    LicenseUtil.initLicenseToast();
                    activity.enterFunctionPage(intent);
                }
                break;
            case 510: // 电站列表
                // A reply whose object is of another type is skipped without action, here and in
                // cases 409, 2805, 2953 and 2647.
                if (msg.obj instanceof PlantList)
                {
                    PlantList msgPlantList = (PlantList)msg.obj;
                    activity.handlePlantList(msgPlantList);
                }
                break;
            case 409: // 站点信息列表
                if (msg.obj instanceof StationInfoList)
                {
                    StationInfoList pwpds = (StationInfoList)msg.obj;
                    activity.handleStationList(pwpds);
                }
                break;

            case 2805: // XMPP KPI 地址
                if (msg.obj instanceof XmppAppKpiIpRetMsg)
                {
                    XmppAppKpiIpRetMsg xmppIpMsg = (XmppAppKpiIpRetMsg)msg.obj;
                    // Only a "000" return code is acted on. Any other code leaves the stored
                    // address and Is_Open_710 untouched and starts nothing further.
                    if ("000".equals(xmppIpMsg.getRetCode()))
                    {
                        activity.localData.setXmppAppKpiIp(xmppIpMsg.getIp(), String.valueOf(xmppIpMsg.getPort()));
                        
                        // An isOpen of exactly "false" skips the 710 login and requests the server
                        // version. Any other value, null included, logs in to the 710 address read
                        // from LocalData and marks Is_Open_710 true.
                        if("false".equals(xmppIpMsg.getIsOpen()))
                        {       	
                        	activity.requestVersion();
                        	LoginActivity.Is_Open_710 = false;
                        }
                        else
                        {
                        	activity.loginToIp(activity.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")));
                        	LoginActivity.Is_Open_710 = true;
                        }
                    }
                }
                break;
            case 1004: // 权限信息
                AuthRightRetMsg arm = (AuthRightRetMsg)msg.obj;
                // startMain takes both rights results. Cases 1004 and 2912 each call it only when
                // their own parse returns true and the other case's field is already non-null.
                if (activity.parseAuthRightRetMsg(arm))
                {
                    if (activity.mHouseholdRightInfo != null)
                    {
                        activity.startMain(activity.mAuthRightRetMsg, activity.mHouseholdRightInfo);
                    }
                }
                
                break;
            case 2912: // 户用权限
                HouseholdRightInfo hhr = (HouseholdRightInfo)msg.obj;
                // The household parse receives the currently held rights reply, which may still be
                // null if 1004 has not been handled.
                if (activity.parseHouseholdRight(hhr, activity.mAuthRightRetMsg))
                {
                    if (activity.mAuthRightRetMsg != null)
                    {
                        activity.startMain(activity.mAuthRightRetMsg, activity.mHouseholdRightInfo);
                    }
                }
                
                break;
            case 2647: // 运维中心列表
                if (msg.obj instanceof GroupMaintainCenterBean)
                {
                    GroupMaintainCenterBean maintainBean = (GroupMaintainCenterBean)msg.obj;
                    // A non-OK return code and an empty or missing list both show the same Toast.
                    // Only a non-empty list opens MaintainCenterActivity.
                    if (ServerRet.OK == maintainBean.getRetCode())
                    {
                        if (maintainBean != null && maintainBean.getGroupMaintainCenterList() != null
                            && maintainBean.getGroupMaintainCenterList().size() > 0)
                        {
                            Intent intent = new Intent(activity.mContext, MaintainCenterActivity.class);
                            
                            activity.enterFunctionPage(intent);
                        }
                        else
                        {
                            Toast.makeText(activity.mContext, "无运维电站信息，请至管理系统配置APP运维电站",
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(activity.mContext, "无运维电站信息，请至管理系统配置APP运维电站",
                            Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs once for every 2647 message, whatever its outcome or object type, lowering
                // the shared progress dialog count.
                activity.mCustomProgressDialogManager.decrease();
                break;
        }
    }
}
