/*
 * Handles the switch-over activity's license and station-list replies, storing the results in
 * LocalData and on the activity. Any message, including an unknown code, lowers the activity's
 * progress-dialog count once at the end.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.license.LicenseMsg;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.util.LocalData;

class SwitchOverHandler extends Handler
{
    final SwitchOverActivity activity;

    SwitchOverHandler(SwitchOverActivity switchoveractivity)
    {
        super();
        activity = switchoveractivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        // License reply: licenseIsReturn is set whenever a LicenseMsg arrives, even a failed one.
        // On OK the optional-package flag and license type are saved. Otherwise they are reset to
        // false and 0, so a failed check keeps no earlier license values.
        case 2953:
            if ((message.obj instanceof LicenseMsg))
            {
                activity.licenseIsReturn = true;
                LicenseMsg licenseMsg = (LicenseMsg)message.obj;
                if (licenseMsg.getRetCode() == ServerRet.OK)
                {
                    LocalData.getInstance().setUseOptionalPackage1(licenseMsg.isUseOptionalPackage1());
                    LocalData.getInstance().setLicenseStatus(licenseMsg.getLicenseType());
                } else
                {
                    LocalData.getInstance().setUseOptionalPackage1(false);
                    LocalData.getInstance().setLicenseStatus(0);
                }
            }
            break;

        // Station list reply: mStationBean is replaced only when a non-null list arrives, so a
        // reply without stations keeps the previous list.
        case 409:
            if ((message.obj instanceof StationInfoList))
            {
                StationInfoList stationInfoList = (StationInfoList)message.obj;
                if (stationInfoList != null && stationInfoList.getStationList() != null)
                {
                    activity.mStationBean = stationInfoList.getStationList();
                }
            }
            break;
        }
        // This sits after the switch, so unmatched codes and mistyped objects also count down.
        activity.mCustomProgressDialogManager.decrease();
    }
}
