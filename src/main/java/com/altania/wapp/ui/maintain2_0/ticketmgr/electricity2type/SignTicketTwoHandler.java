/*
 * Turns result messages into calls on SignTicketTwoActivity on the thread whose Looper it was
 * created on, choosing the action by msg.what and checking msg.obj's type before casting. A parsed
 * ticket form fills the screen and then requests related devices. Replies for 605, 606, 610 and
 * 611 go to the shared server-reply parser. A worker list result opens the user selection dialog.
 * Unlike success, a failed form parse or an unexpected object type closes the progress dialog
 * right away.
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
class SignTicketTwoHandler extends Handler
{
    /**
     * 宿主Activity实例
     */
    final SignTicketTwoActivity activity;
    
    SignTicketTwoHandler(SignTicketTwoActivity delegate)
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
                    // On success the form is filled before the related-device request starts, and
                    // the progress dialog stays open.
                    if (activity.parseElec2TypeTicketForm(ticketFormRet))
                    {
                        activity.fillData();
                        activity.getCorrelationDevices();
                    }
                    else
                    {
                        // A form that fails to parse ends the wait here, so the progress dialog
                        // cannot be left open.
                        activity.dismissProcessDialog();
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
                // The parser receives whatever object arrived for all four codes, and the progress
                // dialog is closed afterwards unconditionally.
                activity.parseElec2TypeServerRet(msg.obj);
                activity.dismissProcessDialog();
                break;
            case 609:
                if (msg.obj instanceof PlantWorkerRet)
                {
                    PlantWorkerRet personListRet = (PlantWorkerRet)msg.obj;
                    List<PlantWorker> personList = activity.parsePlantWorkerRet(personListRet);
                    // A null list means no data: only a failure toast appears and no dialog opens.
                    if (null == personList)
                    {
                        // 为null，说明没有数据，不需要显示Dialog了
                        // 下一步工作人员列表获取失败
                        Toast.makeText(activity.mContext, R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The dialog gets the list together with the current text of
                        // mNextPersonnel before it is shown.
                        activity.mUserListDialog.setData(personList, activity.mNextPersonnel.getText().toString());
                        activity.mUserListDialog.show();
                    }
                }
                else
                {
                    Toast.makeText(activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }
                // Runs after every 609 branch, so the progress dialog closes whatever the reply
                // held.
                activity.dismissProcessDialog();
                break;
            default:
                break;
        }
    }
    
}
