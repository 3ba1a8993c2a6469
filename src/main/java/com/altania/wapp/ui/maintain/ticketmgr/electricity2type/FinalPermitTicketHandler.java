/*
 * Routes result messages for FinalPermitTicketTwoActivity to that activity's parse methods and
 * views, on the looper of the thread that built the handler. A successful form load fills the
 * views and then calls getOverhaulData. Four codes share the server-result path, and a worker-list
 * result opens WorkerPickerActivity. Most branches end by closing the activity's progress dialog.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;

import java.io.Serializable;
import java.util.List;

class FinalPermitTicketHandler extends Handler {
    /**
     * Activity whose parse methods, fields and dialog every message acts on; held strongly for the
     * handler's lifetime.
     */
    private final FinalPermitTicketTwoActivity activity;

    FinalPermitTicketHandler(FinalPermitTicketTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 604:
                if (msg.obj instanceof Elec2TypeTicketFormRet) {
                    Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet) msg.obj;
                    boolean flag = activity.parseElec2TypeTicketForm(ret);
                    // fillData runs before getOverhaulData, so the form is on screen before the
                    // overhaul step starts; a failed parse only closes the dialog.
                    if (flag){
                        activity.fillData();
                        activity.getOverhaulData();
                        activity.dismissProcessDialog();
                    }else {
                        activity.dismissProcessDialog();
                    }

                } else {
                    activity.dismissProcessDialog();
                    Toast.makeText(activity.mContext,
                            R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }
                break;
            case 605:
            case 606:
            case 608:
            case 610:
                // The object is passed without a type check, leaving parseElec2TypeServerRet to
                // judge what it holds.
                activity.parseElec2TypeServerRet(msg.obj);
                activity.dismissProcessDialog();
                break;
            case 607: //获取状态检修项
                // Only a mismatched object closes the dialog in this case; a matching one goes to
                // parseElec2OverhaulData with no dialog call here.
                if (msg.obj instanceof Elec2TypeTicketDeviceOverhaulFormRet) {
                    Elec2TypeTicketDeviceOverhaulFormRet overhaulRet = (Elec2TypeTicketDeviceOverhaulFormRet) msg.obj;
                    activity.parseElec2OverhaulData(overhaulRet);
                } else {
                    activity.dismissProcessDialog();
                    Toast.makeText(activity.mContext,
                            R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }
                break;
            case 609:
                if (msg.obj instanceof PlantWorkerRet) {
                    PlantWorkerRet ret = (PlantWorkerRet) msg.obj;
                    List<PlantWorker> workerList = activity.parsePlantWorkerRet(ret);
                    // parsePlantWorkerRet signals failure with null, which gives the
                    // person-list-failed toast instead of opening the picker.
                    if (null == workerList) {
                        Toast.makeText(activity.mContext,
                                R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("workerList", (Serializable) workerList);
                        // selectName is the current text of mNextPersonnel, or null when that text
                        // is null or empty, since TextUtils.isEmpty treats both alike.
                        intent.putExtra("selectName", TextUtils
                                .isEmpty(activity.mNextPersonnel.getText()) ? null : activity.mNextPersonnel.getText()
                                .toString());
                        intent.putExtra("title",  activity.getResources().getString(R.string.select_staff));
                        intent.setClass(activity, WorkerPickerActivity.class);
                        // The chosen worker returns through the activity's onActivityResult under
                        // request code 2801, so the check there must use the same number.
                        activity.startActivityForResult(intent,
                                2801);
                    }
                } else {
                    Toast.makeText(activity.mContext,
                            R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }

                // Reached from every 609 branch, so the dialog closes whether the picker opened,
                // the list was null or the object had the wrong type.
                activity.dismissProcessDialog();
                break;
            default:
                break;
        }
    }
}
