/*
 * Turns server replies for the PV module screen into state on PvModuleActivity, and reads and
 * writes that activity's fields directly. An asset scan result (what 52) supplies the inverter id.
 * An inverter info reply (504) triggers a second request for per-string PV data, and that request
 * carries the inverter reply inside its user-defined message. The PV reply (509) then draws power,
 * state and strings from both replies, and an alarm list (3) fills the list. Every message,
 * matched or not, lowers the progress-dialog counter once, which balances increments such as the
 * one in requestPvInfo.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.asset.AssetScanResult;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.plant.IPlantInfoProvider;
import com.altania.wapp.business.plant.PlantInfoProviderImpl;
import com.altania.wapp.business.plant.PlantInverterInfo;
import com.altania.wapp.business.plant.PlantInverterPVInfo;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;

class PvModuleHandler extends Handler {

    final PvModuleActivity activity;

    PvModuleHandler(PvModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each case checks the payload type first, so a message whose obj is null or of another
        // class does nothing but still lowers the dialog counter below.
        switch (msg.what) {
            case 52:
                if (msg.obj instanceof AssetScanResult) {
                    Log.i("PvModuleActivity", "AssetScanResult data come");
                    // The scan result is kept on the activity because handleAlarmList later passes
                    // it to the adapter and adds the back footer only when it is non-null.
                    activity.infoRetMsg = (AssetScanResult) msg.obj;
                    handleInverterIdResult();
                }
                break;
            case 504:
                if (msg.obj instanceof PlantInverterInfo) {
                    Log.i("PvModuleActivity", "PlantInverterInfo data come");
                    requestPvInfo((PlantInverterInfo) msg.obj);
                }
                break;
            case 509:
                if (msg.obj instanceof PlantInverterPVInfo) {
                    showPvInfo((PlantInverterPVInfo) msg.obj);
                }
                break;
            case 3:
                if (msg.obj instanceof AlarmList) {
                    Log.i("PvModuleActivity", "AlarmList data come");
                    handleAlarmList((AlarmList) msg.obj);
                }
                break;
            default:
                Log.i("PvModuleActivity", "msg what:" + String.valueOf(msg.what));
                break;
        }
        // Runs after every case, including default, so each handled message lowers the counter
        // exactly once.
        activity.mCustomProgressDialogManager.decrease();
    }

    /**
     * On an OK code, builds a new PvModuleAdapter over the alarm infos and the stored scan result.
     * On any other code, it only requests a toast.
     */
    private void handleAlarmList(AlarmList alarmList) {
        ServerRet retCode = alarmList.getRetCode();
        if (ServerRet.OK == retCode) {
            Log.i("PvModuleActivity", "AlarmList data come");
            try {
                activity.mAlarmInfos = alarmList.getAlarmInfos();
                // The footer is inflated with no parent, and its back text closes the activity
                // through BackClickListener.
                View footView = View.inflate(activity.mContext, R.layout.pv_modules_item_back, null);
                TextView back = (TextView) footView.findViewById(R.id.tv_item_back);
                back.setOnClickListener(new BackClickListener(this));
                activity.mAdapter = new PvModuleAdapter(activity, activity.mAlarmInfos, activity.infoRetMsg);
                // The footer is added before setAdapter, the order that older ListView versions
                // require for footers to show.
                if (null != activity.infoRetMsg) {
                    activity.mInverterAlarmmgrList.addFooterView(footView);
                }
                activity.mInverterAlarmmgrList.setAdapter(activity.mAdapter);
                activity.mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("PvModuleActivity", "alarmlist is null", e);
            }
        } else {
            activity.setToastShow();
        }
    }

    /**
     * Needs the inverter reply that requestPvInfo placed in the user-defined message. Without it,
     * or on a non-OK code, only a toast is shown.
     */
    private void showPvInfo(PlantInverterPVInfo plantPVInfo) {
        ServerRet retCode = plantPVInfo.getRetCode();

        Message userDefinedMessage = plantPVInfo.getUserDefinedMessage();

        if (ServerRet.OK == retCode && userDefinedMessage != null &&
                userDefinedMessage.obj != null && userDefinedMessage.obj instanceof PlantInverterInfo) {

            PlantInverterInfo inverter = (PlantInverterInfo) userDefinedMessage.obj;
            Log.i("PvModuleActivity", "mPlantInverterInfo2_0 data come");
            // The server update time is first converted to mobile time and then formatted.
            activity.mTitleViewTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Utils
                    .timeServerToMobile(inverter.getUpdataTime())));//UPDATE TIME

            activity.mInputPower = inverter.getInputPower();
            // handlePowerUnit2 returns the scaled value in str[0] and its unit in str[1], which
            // are joined with a space.
            String[] str = Utils.handlePowerUnit2(activity.mInputPower);

            activity.mInverterView.setPower(str[0] + " " + str[1]);

            // Any state other than the three listed, including a normal one, gets the normal icon.
            switch (inverter.getInverterInefficient()) {
                case NO_POWER:
                    activity.mInverterView.setInterverID(R.drawable.slice_pvmodule_nopower_state);
                    break;
                case INEFFICIENT:
                    activity.mInverterView.setInterverID(R.drawable.slice_pvmodule_inefficient_state);
                    break;
                case MALFUNCTION:
                    activity.mInverterView.setInterverID(R.drawable.slice_pvmodule_fault_state);
                    break;
                default:
                    activity.mInverterView.setInterverID(R.drawable.slice_pvmodule_normal_state);
                    break;
            }

            // The three lists are recreated on each reply so strings from an earlier reply do not
            // carry over.
            double[] moduleCapacity = plantPVInfo.getPvxxModuleCapacity();
            activity.mPvNames = new ArrayList<String>();
            activity.mPVI = new ArrayList<Double>();
            activity.mPVU = new ArrayList<Double>();
            double[] pVI = inverter.getPVxxI();
            double[] pVU = inverter.getPVxxU();

            // The loop stops at the shortest of the three arrays. Strings whose capacity is 0 or
            // Double.MIN_VALUE are skipped but keep their 1-based number, so capacities {5, 0, 3}
            // give names PV1 and PV3 with values from indexes 0 and 2.
            for (int i = 0; i < moduleCapacity.length && i < pVI.length
                    && i < pVU.length; i++) {
                int num = i + 1;
                if (moduleCapacity[i] != 0 && moduleCapacity[i] != Double.MIN_VALUE) {
                    activity.mPvNames.add("PV" + num);
                    activity.mPVI.add(pVI[i]);
                    activity.mPVU.add(pVU[i]);
                }
            }

            activity.mInverterView.setPVMsg(activity.mPvNames);
            activity.mInverterView.setSize(activity.mPvNames.size());
            activity.mInverterView.show();
            activity.addChildTextView();
        } else {
            activity.setToastShow();
        }
    }

    /**
     * On a non-OK inverter reply, nothing is sent and no toast is shown. On OK, the PV reply is
     * delivered to activity.mhandler as what 509.
     */
    private void requestPvInfo(PlantInverterInfo inverterInfo) {
        ServerRet retCode = inverterInfo.getRetCode();
        if (ServerRet.OK == retCode) {

            IPlantInfoProvider plant2_0Provider = PlantInfoProviderImpl.getInstance();

            Message userDefinedMessage = new Message();
            userDefinedMessage.obj = inverterInfo;
            boolean isSuccess = plant2_0Provider.requestInverterPVInfo(activity.mhandler,
                    SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_STATION_MAN),
                    activity.inverterId, userDefinedMessage, null);
            // The counter goes up once for the pending request and is lowered again at once if
            // sending failed, since no reply will then arrive to lower it.
            activity.mCustomProgressDialogManager.show();
            activity.mCustomProgressDialogManager.plus();


            if (!isSuccess) {
                activity.setToastShow();
                activity.mCustomProgressDialogManager.decrease();
                Log.i("PvModuleActivity", "requestInverterPVInfofail");
            }
            Log.i("PvModuleActivity", "requestInverterPVInfo send");
        }
    }

    /**
     * On OK, copies the device id into inverterId, which requestPvInfo sends later. A failed read
     * is logged and leaves inverterId unchanged, while any other code shows a toast and closes the
     * screen.
     */
    private void handleInverterIdResult() {
        ServerRet retCode = activity.infoRetMsg.getRetCode();
        if (ServerRet.OK == retCode) {
            try {
                activity.inverterId = activity.infoRetMsg.getDevId();
            } catch (Exception e) {
                Log.e("PvModuleActivity", "getInverId is null", e);
            }
        } else {
            activity.setToastShow();
            activity.finish();
        }
    }

}
