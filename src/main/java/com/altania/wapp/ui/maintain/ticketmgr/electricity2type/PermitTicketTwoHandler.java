/*
 * Handles result messages for PermitTicketTwoActivity on the looper of the thread that built the
 * handler, delegating parsing and view work to the activity. A parsed form is drawn into the
 * views, and three codes go through the shared server-result parser. A worker-list result opens
 * WorkerPickerActivity for choosing the next person. The handler keeps no state beyond the
 * activity reference.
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
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;

import java.io.Serializable;
import java.util.List;

class PermitTicketTwoHandler extends Handler {
    private final PermitTicketTwoActivity activity;

    PermitTicketTwoHandler(PermitTicketTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 604:
                if (msg.obj instanceof Elec2TypeTicketFormRet) {
                    Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet) msg.obj;
                    // fillData and the dialog close run only when parseElec2TypeTicketForm returns
                    // true.
                    boolean flag = activity.parseElec2TypeTicketForm(ret);
                    if (flag) {
                        activity.fillData();
                        activity.dismissProcessDialog();
                    }
                } else {
                    // An object that is not a form result closes the dialog first, then shows the
                    // unknown-target toast.
                    activity.dismissProcessDialog();
                    Toast.makeText(activity.mContext,
                            R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }
                break;
            case 605:
            case 606:
            case 610:
                activity.parseElec2TypeServerRet(msg.obj);
                activity.dismissProcessDialog();
                break;
            case 609:
                if (msg.obj instanceof PlantWorkerRet) {
                    PlantWorkerRet ret = (PlantWorkerRet) msg.obj;
                    // The returned list is null on failure, which shows the person-list-failed
                    // toast; otherwise it is put into the picker intent.
                    List<PlantWorker> workerList = activity.parsePlantWorkerRet(ret);
                    if (null == workerList) {
                        Toast.makeText(activity.mContext,
                                R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("workerList", (Serializable) workerList);
                        // For example, field text "ab" gives selectName "ab", while empty or null
                        // text gives null, because TextUtils.isEmpty covers both.
                        intent.putExtra("selectName", TextUtils
                                .isEmpty(activity.mNextPersonnel.getText()) ? null : activity.mNextPersonnel.getText()
                                .toString());
                        intent.putExtra("title",  activity.getResources().getString(R.string.select_staff));
                        intent.setClass(activity, WorkerPickerActivity.class);
                        // The picker's answer comes back to the activity's onActivityResult under
                        // request code 2801.
                        activity.startActivityForResult(intent,
                                2801);
                    }
                } else {
                    Toast.makeText(activity.mContext,
                            R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }
                // Shared by all 609 branches, so the dialog closes in each.
                activity.dismissProcessDialog();
                break;
            default:
                break;
        }
    }
}
