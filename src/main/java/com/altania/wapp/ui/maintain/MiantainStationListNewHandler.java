/*
 * Sends asynchronous results into MiantainStationListNew, like MiantainStationListHandler but with
 * extra alarm-list cases. Count replies (codes 2, 5 and 7) go to the screen's handlers. Full alarm
 * lists (3, 6 and 8) dismiss the progress dialog and are parsed. Plant list and per-station power
 * replies rebuild the rows, and the message, to-do and push cases set the icon or start push
 * services. powerCount, allCount, hasWaitRead and the adapter all belong to stationListNew, so
 * this handler must run on the thread that owns those views.
 */
package com.altania.wapp.ui.maintain;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.InefficientAlarmList;
import com.altania.wapp.business.alarmmgr.LimitAlarmList;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.mqtt.PushService;
import com.altania.wapp.business.plant.PlantInfo;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.xmpp.service.MessageService;
import com.altania.wapp.platform.auth.PushRegisterRetMsg;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.NumberFormatPresident;

import java.util.List;

class MiantainStationListNewHandler extends Handler
{
    /**
     * The screen whose fields every case reads and writes; nothing is kept here.
     */
    final MiantainStationListNew stationListNew;
    
    MiantainStationListNewHandler(MiantainStationListNew msln)
    {
        this.stationListNew = msln;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        
        case 1:
            // There is nothing to refresh until the adapter exists.
            if (stationListNew.stationListAdapter != null)
            {
                stationListNew.stationListAdapter.setDatas(stationListNew.mStationInfos);
            }
            break;
        
        case 2:
            
            this.stationListNew.HandleDeviceNumReturn(msg.obj);
            
            break;
        
        case 3:
            // The dialog is dismissed whether or not the payload is an AlarmList, so a failed
            // alarm request still clears the spinner.
            if (this.stationListNew.mCustomProgressDialogManager != null)
            {
                this.stationListNew.mCustomProgressDialogManager.dismiss();
            }
            // Only a payload of the expected type is passed to parseAlarmList; anything else is
            // dropped after the dialog is closed.
            if (msg.obj instanceof AlarmList)
            {
                this.stationListNew.parseAlarmList((AlarmList)msg.obj);
            }
            break;
        
        case 5:
            
            this.stationListNew.HandleLimitNumReturn(msg.obj);
            
            break;
        
        case 6:
            // Same pattern as case 3, for LimitAlarmList payloads.
            if (this.stationListNew.mCustomProgressDialogManager != null)
            {
                this.stationListNew.mCustomProgressDialogManager.dismiss();
            }
            if (msg.obj instanceof LimitAlarmList)
            {
                this.stationListNew.parseAlarmList((LimitAlarmList)msg.obj);
            }
            break;
        
        case 7:
            
            this.stationListNew.HandleInefficentNumReturn(msg.obj);
            
            break;
        
        case 8:
            // Same pattern as case 3, for InefficientAlarmList payloads.
            if (this.stationListNew.mCustomProgressDialogManager != null)
            {
                this.stationListNew.mCustomProgressDialogManager.dismiss();
            }
            if (msg.obj instanceof InefficientAlarmList)
            {
                this.stationListNew.parseAlarmList((InefficientAlarmList)msg.obj);
            }
            break;
        
        case 11:
            // Hides the alarm-count cover of the row whose holder was sent.
            if (msg.obj instanceof MiantainStationListNew.StationAdapter.ViewHolder)
            {
                ((MiantainStationListNew.StationAdapter.ViewHolder)msg.obj).alarmNumCover.setVisibility(View.GONE);
            }
            if (msg.obj instanceof MiantainStationListNew.StationAdapter.ViewHolder)
            {
                ((MiantainStationListNew.StationAdapter.ViewHolder)msg.obj).alarmNumCover.setVisibility(View.GONE);
            }
            break;
        
        // plant list returned
        case 510:
            // Posted rather than called directly, so refreshComplete runs from the layout's queue
            // after this message, on both the success and failure paths.
            this.stationListNew.ptrFrameLayout.post(new RefreshCompleteTask2(this));
            if (msg.obj instanceof PlantList)
            {
                PlantList input = (PlantList)msg.obj;
                
                this.stationListNew.handleStationBean(input);
                
            }
            else
            {
                // Any other payload empties the rows and pushes the empty list to the adapter;
                // MiantainStationListHandler instead keeps the old rows on this path.
                this.stationListNew.mStationInfos.clear();
                this.stationListNew.stationListAdapter.setDatas(this.stationListNew.mStationInfos);
            }
            
            // decrease() balances one plus(); it is called only while the dialog is showing.
            if (this.stationListNew.mCustomProgressDialogManager != null)
            {
                if (this.stationListNew.mCustomProgressDialogManager.isShowing())
                {
                    this.stationListNew.mCustomProgressDialogManager.decrease();
                }
            }
            break;
        // current power of one station returned
        case 501:
            
            if (msg.obj instanceof PlantInfo)
            {
                PlantInfo input = (PlantInfo)msg.obj;
                // A value is filled in only while fewer replies have been counted than there are
                // stations.
                if (input != null && this.stationListNew.powerCount < this.stationListNew.mStationInfos.size())
                {
                    String power = null;
                    // Double.MIN_VALUE marks "no ratio", matching the marker capacity uses for an
                    // unknown capacity.
                    double perPower = Double.MIN_VALUE;
                    if (input.getRetCode() == ServerRet.OK)
                    {
                        // The row type is MiantainStationList.ItemEntity, shared by both screens;
                        // arg1 of the request's message is the value getItemEbtity uses to find
                        // the station.
                        MiantainStationList.ItemEntity entity = this.stationListNew.getItemEbtity(input.getUserDefinedMessage().arg1);
                        // A capacity of zero or the MIN_VALUE marker shows N/A instead of
                        // dividing.
                        if (entity.capacity != 0 && entity.capacity != Double.MIN_VALUE)
                        {
                            // For example, 3000 with a capacity of 4 gives 3000 / 1000 / 4 = 0.75,
                            // which is formatted with ###,##0.00 and the unit MW.
                            perPower = input.getCurrentPower() / 1000.0 / entity.capacity;
                            power =
                                NumberFormatPresident.numberFormat(perPower,
                                    "###,##0.00",
                                    "MW");
                        }
                        else
                        {
                            power = "N/A";
                        }
                        entity.perPower = power;
                        entity.perPower_d = perPower;
                    }
                }
            }
            // The counter rises on every 501 message, successful or not, so failed stations still
            // complete the round.
            this.stationListNew.powerCount++;
            // Exact equality means the rebuild runs once per round; extra replies go past allCount
            // without running it again.
            if (this.stationListNew.powerCount == this.stationListNew.allCount)
            {
                this.stationListNew.updateStationInfo(this.stationListNew.type, true, true);
            }
            
            break;
        case 60:
            // hasWaitRead stays set: once unread items have been found, later replies skip this
            // check.
            if (!this.stationListNew.hasWaitRead)
            {
                List<MessageBoxBean.MessageInfo> mbs = (List<MessageBoxBean.MessageInfo>)msg.obj;
                if (mbs != null && mbs.size() != 0)
                {
                    for (MessageBoxBean.MessageInfo m : mbs)
                    {
                        // A single WAIT_READ entry sets both the flag and the new-message icon.
                        if (m.getReadflag() == MessageSQLiteHelper.WAIT_READ)
                        {
                            this.stationListNew.hasWaitRead = true;
                            this.stationListNew.messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }
                }
            }
            break;
        
        case 612:
            if (msg.obj instanceof MessageBoxBean)
            {
                if (!this.stationListNew.hasWaitRead)
                {
                    MessageBoxBean retMsg = (MessageBoxBean)msg.obj;
                    // On an OK response with an empty list, the icon is left as it is; unlike
                    // MiantainStationListHandler, it is not reset here.
                    if (retMsg.getServerRet() == ServerRet.OK)
                    {
                        if (retMsg != null && retMsg.getList() != null && retMsg.getList().size() > 0)
                        {
                            this.stationListNew.hasWaitRead = true;
                            this.stationListNew.messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }
                }
            }
            else if (msg.obj instanceof NewMessageBoxBean)
            {
                if (!this.stationListNew.hasWaitRead)
                {
                    NewMessageBoxBean retMsg = (NewMessageBoxBean)msg.obj;
                    if (retMsg.getServerRet() == ServerRet.OK)
                    {
                        if (retMsg != null && retMsg.getList() != null && retMsg.getList().size() > 0)
                        {
                            this.stationListNew.hasWaitRead = true;
                            this.stationListNew.messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }
                }
            }
            break;
        case 601:
            // To-do tickets only ever turn the icon on; they never clear it and never set
            // hasWaitRead.
            if (msg.obj instanceof Elec2TypeTicketTodoRet)
            {
                Elec2TypeTicketTodoRet retMsg = (Elec2TypeTicketTodoRet)msg.obj;
                if (retMsg.getmServerRet().equals(ServerRet.OK))
                {
                    if (retMsg.getmListTicketTodoRet() != null && retMsg.getmListTicketTodoRet().size() > 0)
                    {
                        this.stationListNew.messageBox.setImageResource(R.drawable.ic_get_message);
                    }
                }
            }
            break;
        
        // push registration result
        case 2804:
            if (msg.obj instanceof PushRegisterRetMsg)
            {
                Log.i("MiantainStationListActivity", "PushRegisterRetMsg data come!");
                PushRegisterRetMsg pushRegisterRetMsg = (PushRegisterRetMsg)msg.obj;
                // A topic id selects MQTT through PushService; otherwise the XMPP MessageService
                // is used. Either service starts only if it is not running and the stored value
                // for xmpp_kpi710_key is not "0".
                if (pushRegisterRetMsg.getTopicId() != null)
                {
                    
                    // 注册MQTT服务
                    if (!this.stationListNew.isPushServiceWorked()
                            && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")))
                    {
                        Intent intent = new Intent(this.stationListNew, PushService.class);
                        
                        // PushService reads the connection details from these four string extras,
                        // under exactly these keys.
                        intent.putExtra("topicId", pushRegisterRetMsg.getTopicId());
                        intent.putExtra("address", pushRegisterRetMsg.getAddress());
                        intent.putExtra("userName", pushRegisterRetMsg.getUsername());
                        intent.putExtra("password", pushRegisterRetMsg.getPassword());
                        this.stationListNew.startService(intent);
                    }
                }
                else
                {
                    // 注册XMPP
                    if (!this.stationListNew.isXmppServiceWorked()
                            && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")))
                    {
                        // The XMPP service is started with no extras.
                        this.stationListNew.startService(new Intent(this.stationListNew, MessageService.class));
                    }
                }
                
            }
            break;
        default:
        {
            break;
        }
        }
    }
}
