/*
 * Handles result messages for PermitChargeTicketTwoActivity on the looper of the thread that built
 * the handler, calling back into the activity for parsing and view updates. A form result is
 * parsed and filled into the views, and four codes share the server-result parser. A worker-list
 * result opens WorkerPickerActivity with the current next-person name. Most paths end by closing
 * the activity's progress dialog.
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

class PermitChargeTicketTwoHandler extends Handler {
    private final PermitChargeTicketTwoActivity activity;

    PermitChargeTicketTwoHandler(PermitChargeTicketTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 604:
                if (msg.obj instanceof Elec2TypeTicketFormRet) {
                    Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet) msg.obj;
                    // parseElec2TypeTicketForm reports success as a boolean, and only true leads
                    // to fillData, so the views are never filled from a form that failed to parse.
                    boolean flag = activity.parseElec2TypeTicketForm(ret);
                    if (flag){
                        activity.fillData();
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
            case 610:
            case 611:
                // 611 joins the shared server-result path here alongside 605, 606 and 610; the
                // object is passed unchecked for the parser to judge.
                activity.parseElec2TypeServerRet(msg.obj);
                activity.dismissProcessDialog();
                break;
            case 609:
                if (msg.obj instanceof PlantWorkerRet) {
                    PlantWorkerRet ret = (PlantWorkerRet) msg.obj;
                    List<PlantWorker> workerList = activity.parsePlantWorkerRet(ret);
                    // A null list is the failure signal from parsePlantWorkerRet and shows the
                    // person-list-failed toast; the picker opens only with a non-null list.
                    if (null == workerList) {
                        Toast.makeText(activity.mContext,
                                R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent();
                        // The list is cast to Serializable to be put as an extra, so the list
                        // class parsePlantWorkerRet returns must be serializable or the cast
                        // throws.
                        intent.putExtra("workerList", (Serializable) workerList);
                        intent.putExtra("selectName", TextUtils
                                .isEmpty(activity.mNextPersonnel.getText()) ? null : activity.mNextPersonnel.getText()
                                .toString());
                        intent.putExtra("title",  activity.getResources().getString(R.string.select_staff));
                        intent.setClass(activity, WorkerPickerActivity.class);
                        // 2801 is the request code the activity's onActivityResult sees when the
                        // picker returns.
                        activity.startActivityForResult(intent,
                                2801);
                    }
                } else {
                    Toast.makeText(activity.mContext,
                            R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }

                // Closes the dialog after every 609 branch, including the failed and mismatched
                // ones.
                activity.dismissProcessDialog();
                break;
            default:
                break;
        }
    }
}
