/*
 * Turns result messages into calls on PermitTicketTwoActivity on the thread whose Looper it was
 * created on, choosing the action by msg.what and checking msg.obj's type before casting. A parsed
 * ticket form fills the screen and then requests related devices. Replies for 605, 606, 610 and
 * 611 share one parser call. A worker list result feeds the user selection dialog. For 604 the
 * progress dialog is closed here only when msg.obj is not a form result.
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
class PermitTicketTwoHandler extends Handler
{
    /**
     * 宿主Activity实例
     */
    final PermitTicketTwoActivity activity;
    
    PermitTicketTwoHandler(PermitTicketTwoActivity delegate)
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
                    // Filling the view comes before the related-device request, and both are
                    // skipped when parsing returns false; neither outcome closes the progress
                    // dialog here.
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
                // The parser receives the raw object for all four codes, and the progress dialog
                // is closed afterwards no matter what the parser did.
                activity.parseElec2TypeServerRet(msg.obj);
                activity.dismissProcessDialog();
                break;
            case 609:
                if (msg.obj instanceof PlantWorkerRet)
                {
                    PlantWorkerRet personListRet = (PlantWorkerRet)msg.obj;
                    List<PlantWorker> personList = activity.parsePlantWorkerRet(personListRet);
                    // Null stands for no data: a failure toast appears and the dialog stays
                    // closed.
                    if (null == personList)
                    {
                        // 为null，说明没有数据，不需要显示Dialog了
                        // 下一步工作人员列表获取失败
                        Toast.makeText(activity.mContext, R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The list and the text currently in mNextPersonnel are both given to the
                        // dialog before it is shown.
                        activity.mUserListDialog.setData(personList, activity.mNextPersonnel.getText().toString());
                        activity.mUserListDialog.show();
                    }
                }
                else
                {
                    Toast.makeText(activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                }
                // Runs after every 609 branch, so the progress dialog never stays open for a
                // worker list reply.
                activity.dismissProcessDialog();
                break;
            default:
                break;
        }
    }
    
}
