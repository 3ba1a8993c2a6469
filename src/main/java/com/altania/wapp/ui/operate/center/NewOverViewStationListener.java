/*
 * Receives the station list for NewOverViewActivity, stores it on the activity, places map
 * markers, then chooses how the power totals are obtained. With isNewProductpower set, the list's
 * own all-station day, month and year sums are shown at once through initTableNew. Otherwise one
 * request is sent per station, and each reply is summed later by the KPI listener. A failed return
 * code shows a toast instead, and every message releases one progress-dialog hold.
 */
package com.altania.wapp.ui.operate.center;

import android.os.Message;
import android.text.TextUtils;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.operation.StationInfoList;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.common.MessageListener;

class NewOverViewStationListener extends MessageListener {
    final NewOverViewActivity activity;

    NewOverViewStationListener(NewOverViewActivity activity, int what) {
        super(what);
        this.activity = activity;
    }

    @Override
    public void onMesageReceive(Message message) {
        if (message.obj instanceof StationInfoList) {
            Log.i("NewOverViewActivity", "Receive StationInfoList");
            this.activity.mStationInfoList = (StationInfoList)message.obj;
            if (ServerRet.OK == this.activity.mStationInfoList.getRetCode()) {
                this.activity.mStationInfos = this.activity.mStationInfoList.getStationList();
                // A null station array skips markers and requests entirely, though the list object
                // stays stored on the activity.
                if (this.activity.mStationInfos != null) {
                    Log.i("NewOverViewActivity", "Handle StationInfoList Start");
                    this.activity.setMapMaker(this.activity.mStationInfoList);
                    StationInfoList.StationBean bean;
                    StationInfoList.StationBean[] beans;
                    int index;
                    int length;
                    if (!this.activity.isNewProductpower) {
                        if (!this.activity.isNewVision) {
                            // Old interface: request day reports only when the server or the user supports them
                            if (!TextUtils.isEmpty(SvrVarietyLocalData.getInstance().getIP(AuthRightType.WAPP_APP_STATION_DAY_REPORT)) || SvrVarietyLocalData.getInstance().hasOldOptAuth()) {
                                length = (beans = this.activity.mStationInfos).length;

                                for(index = 0; index < length; ++index) {
                                    bean = beans[index];
                                    // Each request carries the phone's current time, converted
                                    // with the locally stored time zone.
                                    this.activity.requestInfos(bean.getsId(), Utils.timeMobileToServer(System.currentTimeMillis(), LocalData.getInstance().getTimeZone()));
                                }
                            }
                        } else {
                            // Newer interface: every station is requested by id alone, with no
                            // check on server address or authorization.
                            beans = this.activity.mStationInfos;
                            length = beans.length;

                            for(index = 0; index < length; ++index) {
                                bean = beans[index];
                                this.activity.requestInfos(bean.getsId());
                            }
                        }
                    } else {
                        // These totals replace any earlier values instead of adding to them,
                        // unlike the per-station path that accumulates replies.
                        this.activity.mDayPower = this.activity.mStationInfoList.getAllDayCap();
                        this.activity.mMonthPower = this.activity.mStationInfoList.getAllMonthCap();
                        this.activity.mYearPower = this.activity.mStationInfoList.getAllYearCap();
                        this.activity.initTableNew(this.activity.mDayPower, this.activity.mMonthPower, this.activity.mYearPower);
                    }
                }
            } else {
                this.activity.setToastShow();
            }
        }

        // Sent for every message, including a failed or non-matching one, so the dialog count
        // always drops by one per reply.
        this.activity.mCustomProgressDialogManager.decrease();
    }
}
