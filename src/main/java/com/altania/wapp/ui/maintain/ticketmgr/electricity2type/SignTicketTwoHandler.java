/*
 * Handles result messages for SignTicketTwoActivity on the looper of the thread that built the
 * handler, calling the activity's parse methods and views. A form result is parsed and filled in,
 * and three codes share the server-result parser. A worker-list result opens WorkerPickerActivity.
 * Every handled path, success or failure, ends by closing the progress dialog.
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

class SignTicketTwoHandler extends Handler {
    private final SignTicketTwoActivity activity;

    SignTicketTwoHandler(SignTicketTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 604:
                if (msg.obj instanceof Elec2TypeTicketFormRet) {
                    Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet) msg.obj;
                    // Both outcomes close the dialog; only true also calls fillData first, so a
                    // failed parse leaves the views unfilled.
                    boolean flag = activity.parseElec2TypeTicketForm(ret);
                    if (flag){
                        activity.fillData();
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
            case 610:

                // The object reaches parseElec2TypeServerRet without a type check, and the dialog
                // closes afterwards whatever it held.
                activity.parseElec2TypeServerRet(msg.obj);
                activity.dismissProcessDialog();
                break;
            case 609:
                if (msg.obj instanceof PlantWorkerRet) {
                    PlantWorkerRet ret = (PlantWorkerRet) msg.obj;
                    // parsePlantWorkerRet returns null on failure; that gives the
                    // person-list-failed toast and no picker.
                    List<PlantWorker> workerList = activity.parsePlantWorkerRet(ret);
                    if (null == workerList) {
                        Toast.makeText(activity.mContext,
                                R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent();
                        // The worker list goes in as a Serializable extra, with selectName taken
                        // from mNextPersonnel or null when that field is empty.
                        intent.putExtra("workerList", (Serializable) workerList);
                        intent.putExtra("selectName", TextUtils
                                .isEmpty(activity.mNextPersonnel.getText()) ? null : activity.mNextPersonnel.getText()
                                .toString());
                        intent.putExtra("title",  activity.getResources().getString(R.string.select_staff));
                        intent.setClass(activity, WorkerPickerActivity.class);
                        // Request code 2801 identifies this picker when the result reaches the
                        // activity's onActivityResult.
                        activity.startActivityForResult(intent,
                                2801);
                    }
                } else {
                    Toast.makeText(activity.mContext,
                            R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }

                // Runs after all 609 branches, so the dialog closes whether or not the picker
                // opened.
                activity.dismissProcessDialog();
                break;
            default:
                break;
        }
    }
}
