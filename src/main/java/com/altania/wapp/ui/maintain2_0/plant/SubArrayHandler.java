/*
 * Collects server replies for the sub-array screen into SubArrayActivity's per-inverter map and
 * header time. Inverter info (504) and alarm counts (2) for one inverter arrive separately. They
 * are matched by the arg1 of the user-defined message each request carried, stored as a String key
 * in mItemData. Whichever reply arrives first creates the InverterData entry, and the other fills
 * it in. A sub-array reply (503) sets the update time. After every message, the progress-dialog
 * counter is lowered once and the list adapter is refreshed.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantSubarrayInfo;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

class SubArrayHandler extends Handler {
    final SubArrayActivity activity;

    SubArrayHandler(SubArrayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 504:
                if (msg.obj instanceof PlantInverterInfo) {
                    PlantInverterInfo inverterInfo = (PlantInverterInfo) msg.obj;
                    Log.i("SubArrayActivity", "PlantInverterInfo data come");
                    if (ServerRet.OK == inverterInfo.getRetCode()) {
                        // For example, an arg1 of 7 becomes key "7", the same key the alarm count
                        // reply for that inverter uses.
                        String id = String.valueOf(inverterInfo.getUserDefinedMessage().arg1);
                        SubArrayActivity.InverterData data = (SubArrayActivity.InverterData) activity.mItemData.get(id);
                        if (data == null) {
                            // InverterData is an inner class, so it is built through the activity
                            // instance. The setter below runs whether the entry is new or
                            // existing.
                            data = activity.new InverterData(null, inverterInfo);
                            activity.mItemData.put(id, data);
                        }
                        data.setInverterInfo(inverterInfo);
                    } else {
                        Log.i("SubArrayActivity", "PlantInverterInfo data go wrong");
                        activity.setToastShow();
                    }
                }
                break;
            case 2:
                if (msg.obj instanceof AlarmNumInfo) {
                    Log.i("SubArrayActivity", "AlarmNumInfo data come");
                    AlarmNumInfo alarmNum = (AlarmNumInfo) msg.obj;
                    if (ServerRet.OK == alarmNum.getRetCode()) {
                        String id = String.valueOf(alarmNum.getUserDefinedMessage().arg1);
                        SubArrayActivity.InverterData data = (SubArrayActivity.InverterData) activity.mItemData.get(id);
                        if (data == null) {
                            data = activity.new InverterData(alarmNum, null);
                            activity.mItemData.put(id, data);
                        }
                        data.setAlarmInfo(alarmNum);
                    } else {
                        Log.i("SubArrayActivity", "AlarmNumInfo data go wrong");
                        activity.setToastShow();
                    }
                }
                break;
            case 503:
                if (msg.obj instanceof PlantSubarrayInfo) {
                    PlantSubarrayInfo subarrayInfo = (PlantSubarrayInfo) msg.obj;
                    if (ServerRet.OK == subarrayInfo.getRetCode()) {
                        // Unlike the PV module screen, this time is formatted without
                        // timeServerToMobile conversion.
                        activity.mTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(subarrayInfo.getUpdataTime()));
                    } else {
                        Log.i("SubArrayActivity", "PlantSubarrayInfo data go wrong");
                        activity.setToastShow();
                    }
                }
                break;
            default:
                break;
        }
        // These two steps run for every message, including unmatched types and error replies.
        activity.mCustomProgressDialogManager.decrease();
        activity.mAdapter.notifyDataSetChanged();
    }
}
