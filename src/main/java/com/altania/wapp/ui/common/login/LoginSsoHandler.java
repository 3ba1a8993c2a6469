/*
 * Drives single sign-on by reacting to each reply and calling back into LoginSsoHelper. An XMPP
 * KPI address reply (2805) with code "000" stores the address. It then either requests the plant
 * list when isOpen is "false" or asks for author rights with the SSO token. An auth rights reply
 * (1004) leads to a version request, and version replies (1005) and plant lists (510) are passed
 * to the helper. A license reply (2953) records the license state in LocalData and then opens a
 * page.
 */
package com.altania.wapp.ui.common.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.license.LicenseMsg;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightRetMsg;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.auth.XmppAppKpiIpRetMsg;
import com.altania.wapp.platform.util.LicenseUtil;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.maintain.MiantainStationList;
import com.altania.wapp.ui.maintain.MiantainStationListNew;

class LoginSsoHandler extends Handler {
    private final LoginSsoHelper helper;

    LoginSsoHandler(LoginSsoHelper helper) {
        this.helper = helper;
    }

    /**
     * 处理单点登录过程中的各类返回消息.
     *
     * @param msg 返回消息
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1004:
                // Any 1004 reply clears isMaintainLogin, even one whose payload is not an
                // AuthRightRetMsg.
                helper.isMaintainLogin = false;
                if (msg.obj instanceof AuthRightRetMsg) {
                    AuthRightRetMsg authRightMsg = (AuthRightRetMsg) msg.obj;
                    helper.requestVersion(helper.localData.getXmppAppKpiIp());
                } else {
                    // A payload of another type, or a null one, shows the notice dialog instead of
                    // continuing the chain.
                    helper.showNoticeDialog();
                }
                break;
            case 2953:
                if (msg.obj instanceof LicenseMsg) {
                    LicenseMsg licenseMsg = (LicenseMsg) msg.obj;
                    if (licenseMsg.getRetCode() == ServerRet.OK) {
                        LocalData.getInstance().setUseOptionalPackage1(licenseMsg.isUseOptionalPackage1());
                        LocalData.getInstance().setLicenseStatus(licenseMsg.getLicenseType());
                    } else {
                        // When the license reply fails, optional package 1 is turned off and the
                        // license status falls back to 0.
                        LocalData.getInstance().setUseOptionalPackage1(false);
                        LocalData.getInstance().setLicenseStatus(0);
                    }
                    // A prepared singleIntent is started directly through the context. Otherwise a
                    // station list page is chosen by the MaintainImproveIn flag and opened through
                    // enterFunctionPage.
                    if (null != helper.singleIntent) {
                        LicenseUtil.initLicenseToast();
                        helper.mContext.startActivity(helper.singleIntent);
                    } else {
                        Intent intent = new Intent();
                        if (LocalData.getInstance().getMaintainImproveIn()) {
                            intent.setClass(helper.mContext, MiantainStationListNew.class);
                        } else {
                            intent.setClass(helper.mContext, MiantainStationList.class);
                        }
                        LicenseUtil.initLicenseToast();
                        helper.enterFunctionPage(intent);
                    }
                }
                break;
            case 2805:
                if (msg.obj instanceof XmppAppKpiIpRetMsg) {
                    XmppAppKpiIpRetMsg xmppAppKpiRetMag = (XmppAppKpiIpRetMsg) msg.obj;
                    // Any other return code stops the chain here, with no callback or dialog.
                    if ("000".equals(xmppAppKpiRetMag.getRetCode())) {
                        // The port is stored as text, so port 8080 becomes "8080".
                        helper.localData.setXmppAppKpiIp(xmppAppKpiRetMag.getIp(), String.valueOf(xmppAppKpiRetMag.getPort()));
                        if ("false".equals(xmppAppKpiRetMag.getIsOpen())) {
                            helper.requestPlantListInfo();
                        } else {
                            // The address is read back from localData, so this call uses the value
                            // stored just above.
                            helper.getAuthorRight(helper.localData.getXmppAppKpiIp(), AuthMgr.getInstance().getSSOToken());
                        }
                    }
                }
                break;
            case 1005:
                SvrVersionRetMsg svrVersionRetMsg = (SvrVersionRetMsg) msg.obj;
                helper.parseSvrVersionRetMsg(svrVersionRetMsg);
                break;
            case 510:
                if (msg.obj instanceof PlantList) {
                    PlantList plantList = (PlantList) msg.obj;
                    helper.handlePlantList(plantList);
                }
                break;
            default:
                break;
        }
    }

}
