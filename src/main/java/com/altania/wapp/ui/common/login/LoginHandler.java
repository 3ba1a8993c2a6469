/*
 * Routes asynchronous login-flow results to LoginActivity by message code, calling the activity's
 * parse and navigation methods and writing shared fields on it. The login result 1001 is parsed
 * normally, or, when ifGet910Right is set, it leads to a rights request by IP or a direct page
 * jump. The rights result 1004 and the household-rights result 2912 may arrive in either order.
 * getBothAuth lets the first of them only lower the progress-dialog count, and the second calls
 * startMain with both stored results.
 */
package com.altania.wapp.ui.common.login;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdRightInfo;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthRightRetMsg;
import com.altania.wapp.platform.auth.LoginRetMsg;
import com.altania.wapp.platform.auth.SvrVersionRetMsg;
import com.altania.wapp.platform.auth.XmppAppKpiIpRetMsg;

class LoginHandler extends Handler
{
    final LoginActivity activity;

    LoginHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // 登录结果
            case 1001:
                LoginRetMsg body = (LoginRetMsg) msg.obj;
                // The login button clears ifGet910Right, so a login the user starts always takes
                // the parse path here.
                if (!activity.ifGet910Right)
                {
                    activity.parseLoginRetMsg(body);
                }
                else
                {
                    if (body.getRetCode() == ServerRet.OK)
                    {
                        activity.getAuthorRightFromIP(AuthMgr.getInstance()
                                .getSSOToken());
                    }
                    else
                    {
                        activity.jumpToTheRightPage();
                    }
                }
                
                
                break;

            // XMPP应用指标IP结果
            case 2805:
                // Null or other payloads are dropped, and then no rights request follows.
                if (msg.obj instanceof XmppAppKpiIpRetMsg)
                {
                    XmppAppKpiIpRetMsg xmppAppKpiMsg = (XmppAppKpiIpRetMsg) msg.obj;
                    // 获取提供应用指标参数的XMPP（Extensible Messaging and Presence
                    // Protocol）服务器IP
                    // 和端口号
                    if ("000".equals(xmppAppKpiMsg.getRetCode()))
                    {
                        activity.localData.setXmppAppKpiIp(
                                xmppAppKpiMsg.getIp(),
                                String.valueOf(xmppAppKpiMsg.getPort()));
                    }
                    activity.getAuthorRight(AuthMgr.getInstance().getSSOToken());
                }

                break;

            // 权限结果
            case 1004:
                AuthRightRetMsg rightMsg = (AuthRightRetMsg) msg.obj;
                // Stored on the activity so the household branch and startMain can read it later.
                activity.mAuthRightRetMsg = rightMsg;
                activity.parseAuthRightRetMsg(activity.mAuthRightRetMsg);
                // First of the two rights results: mark it and release one progress-dialog hold;
                // the second result starts the main screen.
                if ((!activity.getBothAuth))
                {
                    activity.getBothAuth = true;
                    activity.mCustomProgressDialogManager.decrease();
                }
                else
                {
                    activity.startMain(activity.mAuthRightRetMsg,
                            activity.mHouseholdRightInfo);
                }

                break;

            // 家庭权限结果
            case 2912:
                activity.mHouseholdRightInfo = (HouseholdRightInfo) msg.obj;
                // Household rights are parsed alongside whatever station rights result is stored
                // at this moment.
                activity.parseHouseholdRight(activity.mHouseholdRightInfo,
                        activity.mAuthRightRetMsg);
                if ((!activity.getBothAuth))
                {
                    activity.getBothAuth = true;
                    activity.mCustomProgressDialogManager.decrease();
                }
                else
                {
                    activity.startMain(activity.mAuthRightRetMsg,
                            activity.mHouseholdRightInfo);
                }
                break;

            // 服务器版本结果
            case 1005:
                SvrVersionRetMsg body2 = (SvrVersionRetMsg) msg.obj;
                activity.parseSvrVersionRetMsg(body2);
                break;

            // 电站列表
            case 510:
                // The instanceof guards skip null or unexpected payloads, unlike the direct casts
                // used for codes 1001, 1004, 1005 and 2912.
                if (msg.obj instanceof PlantList)
                {
                    PlantList plantList = (PlantList) msg.obj;
                    activity.handlePlantList(plantList);
                }

                break;

            // 站点信息列表
            case 409:
                if (msg.obj instanceof StationInfoList)
                {
                    StationInfoList stationInfoList = (StationInfoList) msg.obj;
                    activity.handleStationList(stationInfoList);
                }
                break;

            default:
                break;
        }
    }
}
