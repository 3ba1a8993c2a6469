/*
 * Runs the same reply sequence as the activity handler but against a LoginMaintainHelper, whose
 * fields and methods it uses. The ifGet910Right flag, not a held rights reply, decides whether a
 * login result is parsed as the first login or handled as the 710 login. A successful first login
 * also records node-version flags in LocalData by comparing the server version with fixed version
 * strings. A rights reply (1004) is stored and, if OK, starts the main screen. Only codes 1001,
 * 1005, 2953, 510, 2805 and 1004 are handled.
 */
package com.altania.wapp.ui.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.license.LicenseMsg;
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
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain.MiantainStationListNew;

/**
 * Like the activity handler, it binds to the Looper of the thread that creates it.
 */
class MaintainLoginHandler extends Handler
{
    final LoginMaintainHelper helper;

    MaintainLoginHandler(LoginMaintainHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Object obj;
        switch (msg.what)
        {
            case 1001: // 登录结果
            	LoginRetMsg lm = (LoginRetMsg)(msg.obj);
            	// The message-box flag is set only for successful replies whose version contains
            	// "710". A negative versionCompareNew result, meaning the version sorts below the
            	// fixed string, turns it off; zero or above turns it on.
            	if (lm.getRetCode() == ServerRet.OK
                        && lm.getVerion().contains("710"))
                {
                    try{
                        if (Utils
                                .versionCompareNew(lm.getVerion(),
                                        "IEMSPV710V100R005C00SPC100") < 0)
                        {
                            LocalData.getInstance().setShowNewMessageBox(false);
                        }
                        else
                        {
                            LocalData.getInstance().setShowNewMessageBox(true);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            	
                if (!helper.ifGet910Right)
                {
                    helper.parseLoginRetMsg(lm);
                    if (lm.getRetCode() == ServerRet.OK)
                    {
                        // Both node flags share one try block, so an exception in the first
                        // comparison also skips the second and leaves Is930Node unchanged.
                        // Is630Node uses versionCompareNew1, while Is930Node uses
                        // versionCompareNew against a different string.
                        try{
                            if (Utils
                                    .versionCompareNew1(lm.getVerion(),
                                            "IEMSPV710V100R005C00SPC100") < 0)
                            {
                                LocalData.getInstance().setIs630Node(false);
                            }
                            else
                            {
                                LocalData.getInstance().setIs630Node(true);

                            }
                            if (Utils
                                    .versionCompareNew(lm.getVerion(),
                                            "IEMSPV720V100R005C00SPC100") < 0)
                            {
                                LocalData.getInstance().setIs930Node(false);
                            }
                            else
                            {
                                LocalData.getInstance().setIs930Node(true);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    if (lm.getRetCode() == ServerRet.OK)
                    {
                        // On a successful 710 login, the ticket-type version is requested, rights
                        // are fetched with the current SSO token, and the 710 version is saved. A
                        // failure falls back to requestVersion.
                        helper.request710TicketTypeVersion();                     
                        helper.getAuthorRightFromIP(AuthMgr.getInstance().getSSOToken());
                        SvrVersionLocalData.getInstance().setVersion710(lm.getVerion());
                    }
                    else
                    {
                        Log.i("LoginMaintainHelper", "710 login failed!");
                        helper.requestVersion();
                    }
                }
                break;
            case 1005: // 服务器版本
            	obj = msg.obj;
            	SvrVersionRetMsg svrmsg=(SvrVersionRetMsg)obj;
            	helper.parseSvrVersionRetMsg(svrmsg);
            	break;
            case 2953: // License信息
                if (msg.obj instanceof LicenseMsg)
                {
                    LicenseMsg licmsg = (LicenseMsg)msg.obj;
                    if (licmsg.getRetCode() == ServerRet.OK)
                    {
                        LocalData.getInstance().setUseOptionalPackage1(licmsg.isUseOptionalPackage1());
                        LocalData.getInstance().setLicenseStatus(licmsg.getLicenseType());
                    }
                    else
                    {
                        LocalData.getInstance().setUseOptionalPackage1(false);
                        LocalData.getInstance().setLicenseStatus(0);
                    }
                    
                    // A pending singleIntent is started directly on mContext, which is then cast
                    // to Activity and finished, so mContext must be an Activity here. The break
                    // skips the station list.
                    if (helper.singleIntent != null)
                    {
                        LicenseUtil.initLicenseToast();
                        helper.mContext.startActivity(helper.singleIntent);
                        ((Activity)helper.mContext).finish();
                        
                        break;
                    }
                    Intent intent = new Intent();
                    // Otherwise getMaintainImproveIn picks MiantainStationListNew or
                    // MiantainStationList, entered through the helper's enterFunctionPage.
                    if (LocalData.getInstance().getMaintainImproveIn())
                    {
                        intent.setClass(helper.mContext, MiantainStationListNew.class);
                    }
                    else
                    {
                        intent.setClass(helper.mContext, MiantainStationList.class);
                    }
                    LicenseUtil.initLicenseToast();
                    helper.enterFunctionPage(intent);
                }
                break;
            case 510: // 电站列表
                if (msg.obj instanceof PlantList)
                {
                    PlantList msgPlantList = (PlantList)msg.obj;
                    helper.handlePlantList(msgPlantList);
                }
                break;

            case 2805: // XMPP KPI 地址
                if (msg.obj instanceof XmppAppKpiIpRetMsg)
                {
                    XmppAppKpiIpRetMsg xmppIpMsg = (XmppAppKpiIpRetMsg)msg.obj;
                    // Non-"000" codes are ignored. An isOpen of exactly "false" requests the
                    // server version; any other value, null included, logs in to the stored 710
                    // address parsed by the ui.common Utils.parseUrl.
                    if ("000".equals(xmppIpMsg.getRetCode()))
                    {
                        helper.localData.setXmppAppKpiIp(xmppIpMsg.getIp(), String.valueOf(xmppIpMsg.getPort()));
                        
                        if("false".equals(xmppIpMsg.getIsOpen()))
                        {       	
                        	helper.requestVersion();
                        	LoginMaintainHelper.Is_Open_710 = false;
                        }
                        else
                        {
                        	helper.loginToIp(com.altania.wapp.ui.common.Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")));
                        	LoginMaintainHelper.Is_Open_710 = true;
                        }
                    }
                }
                break;
            case 1004: // 权限信息
            	AuthRightRetMsg arm = (AuthRightRetMsg)msg.obj;
            	// The reply is stored before parsing, and startMain runs only for an OK reply,
            	// without waiting for household rights.
            	helper.mAuthRightRetMsg = arm;
            	helper.parseAuthRightRetMsg(arm);
            	if (arm.getRetCode() == ServerRet.OK)
            	{
            		helper.startMain(helper.mAuthRightRetMsg);
            	}
            	break;
        }
    }
}
