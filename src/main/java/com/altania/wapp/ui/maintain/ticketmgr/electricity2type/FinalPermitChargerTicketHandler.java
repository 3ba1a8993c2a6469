/*
 * Turns messages for FinalPermitChargerTicketTwoActivity into calls on that activity, on the
 * looper of the thread that built the handler. A form result is parsed and, when parsing succeeds,
 * drawn into the views. Three further codes hand their object to the activity's server-result
 * parser. The parsing paths close the activity's progress dialog once their work is done.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;

class FinalPermitChargerTicketHandler extends Handler {
    private final FinalPermitChargerTicketTwoActivity activity;

    FinalPermitChargerTicketHandler(FinalPermitChargerTicketTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 604:
                // Only a form result object is parsed; any other object under this code just shows
                // the unknown-target toast.
                if (msg.obj instanceof Elec2TypeTicketFormRet) {
                    Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet) msg.obj;
                    boolean flag = activity.parseElec2TypeTicketForm(ret);
                    if (flag) {
                        activity.fillData();
                        activity.dismissProcessDialog();
                    } else {
                        activity.dismissProcessDialog();
                    }

                } else {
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
            default:
                break;
        }
    }
}
