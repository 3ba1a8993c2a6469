/*
 * Turns result messages into calls on PermitChargeTicketTwoActivity on the thread whose Looper it
 * was created on, choosing the action by msg.what and checking msg.obj's type before any cast. A
 * ticket form result, once parsed, fills the screen and then requests the related devices. Replies
 * for 605, 606, 610 and 611 go to the activity's shared server-reply parser. A worker list result
 * opens the user selection dialog. For code 604 the progress dialog is closed here only when
 * msg.obj has the wrong type.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;

import java.util.List;

/**
 * 电力二种票事件处理
 *
 */
class PermitChargeTicketTwoHandler extends Handler
{
    /**
     * 宿主Activity实例
     */
    final PermitChargeTicketTwoActivity activity;
    
    PermitChargeTicketTwoHandler(PermitChargeTicketTwoActivity delegate)
    {
        activity = delegate;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 604:
                if (msg.obj instanceof Elec2TypeTicketFormRet)
                {
                    Elec2TypeTicketFormRet ticketFormRet = (Elec2TypeTicketFormRet)msg.obj;
                    // fillData and getCorrelationDevices run only when parsing returns true, and
                    // in this order, so the form is shown before the related-device request
                    // starts; the progress dialog is left open on both outcomes of the parse.
                    if (activity.parseElec2TypeTicketForm(ticketFormRet))
                    {
                        activity.fillData();
                        activity.getCorrelationDevices();
                    }
                }
                else
                {
                    activity.dismissProcessDialog();
                    // 未知目标类型无法解析
                    Toast.makeText(activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }
                break;
            case 605:
            case 606:
            case 610:
            case 611:
                // All four codes share one path: the activity parses whatever object arrived, and
                // the progress dialog is then closed unconditionally.
                activity.parseElec2TypeServerRet(msg.obj);
                activity.dismissProcessDialog();
                break;
            case 609:
                if (msg.obj instanceof PlantWorkerRet)
                {
                    PlantWorkerRet personListRet = (PlantWorkerRet)msg.obj;
                    List<PlantWorker> personList = activity.parsePlantWorkerRet(personListRet);
                    // A null list means there is no usable data, so only a failure toast is shown
                    // and no dialog opens.
                    if (null == personList)
                    {
                        // 为null，说明没有数据，不需要显示Dialog了
                        // 下一步工作人员列表获取失败
                        Toast.makeText(activity.mContext, R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The current text of mNextPersonnel is handed over together with the list
                        // before the dialog is shown.
                        activity.mUserListDialog.setData(personList, activity.mNextPersonnel.getText().toString());
                        activity.mUserListDialog.show();
                    }
                }
                else
                {
                    Toast.makeText(activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }
                // Reached on every 609 outcome, so the progress dialog closes whether the list
                // loaded, came back null or had the wrong type.
                activity.dismissProcessDialog();
                break;
            default:
                break;
        }
    }
}
