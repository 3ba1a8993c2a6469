/*
 * Routes asynchronous results back into the MiantainStationList screen, choosing the work by
 * message code. The codes cover the plant list, the current power of each station, alarm counts,
 * unread-message and to-do checks, and the push registration result. The handler keeps no state of
 * its own; it reads and changes the screen's fields directly, so it must run on the thread of the
 * Looper it was created on. The power path is driven by counters: each code 501 reply raises
 * powerCount, and the rows are rebuilt once it equals allCount. StationRefreshHandler zeroes these
 * counters before it requests a new plant list.
 */
package com.altania.wapp.ui.maintain;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.altania.wapp.R;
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

class MiantainStationListHandler extends Handler
{
    /**
     * The owning screen; every case below reads or writes its fields instead of keeping anything
     * here.
     */
    final MiantainStationList stationList;
    
    MiantainStationListHandler(MiantainStationList paramMiantainStationList)
    {
        this.stationList = paramMiantainStationList;
    }
    
    @Override
    public void handleMessage(Message paramMessage)
    {
        // msg.what selects the kind of result; codes not listed fall to default and are dropped.
        switch (paramMessage.what)
        {
        
        case 1:
            // The adapter may not exist yet when this arrives, so the current mStationInfos is
            // pushed only after the adapter has been built.
            if(this.stationList.mStationAdapter != null){
                this.stationList.mStationAdapter.setItems(this.stationList.mStationInfos);
            }
            break;
        
        case 2:
            // The raw obj is handed to the screen method as is; no type check is made here.
            this.stationList.HandleDeviceNumReturn(paramMessage.obj);
            
            break;
        
        case 3:
            // Only the row whose holder was sent has its cover bar hidden; other rows are left as
            // they are.
            if (paramMessage.obj instanceof MiantainStationList.StationAdapter.ViewHolder)
            {
                ((MiantainStationList.StationAdapter.ViewHolder)paramMessage.obj).alarmNumCoverBar.setVisibility(View.GONE);
                
            }
            break;
        
        case 5:
            
            this.stationList.HandleLimitNumReturn(paramMessage.obj);
            
            break;
        
        case 7:
            
            this.stationList.HandleInefficentNumReturn(paramMessage.obj);
            
            break;
        
        // plant list returned
        case 510:
            
            // Any obj that is not a PlantList still ends the pull-to-refresh, so the indicator
            // cannot stay stuck.
            if (paramMessage.obj instanceof PlantList)
            {
                PlantList input = (PlantList)paramMessage.obj;
                
                this.stationList.handleStationBean(input);
                
            }
            else
            {
                this.stationList.ptrFrameLayout.refreshComplete();
            }
            
            // decrease() balances a plus() done when the request was made; it is called only while
            // the dialog is showing.
            if (this.stationList.mCustomProgressDialogManager != null)
            {
                if (this.stationList.mCustomProgressDialogManager.isShowing())
                {
                    this.stationList.mCustomProgressDialogManager.decrease();
                }
            }
            break;
        // current power of one station returned
        case 501:
            
            if (paramMessage.obj instanceof PlantInfo)
            {
                PlantInfo input = (PlantInfo)paramMessage.obj;
                // A value is filled in only while fewer replies have been counted than there are
                // stations in mStationInfos.
                if (input != null && this.stationList.powerCount < this.stationList.mStationInfos.size())
                {
                    String power = null;
                    // Double.MIN_VALUE marks "no ratio" in perPower_d; capacity uses the same
                    // value to mark an unknown capacity.
                    double perPower = Double.MIN_VALUE;
                    if (input.getRetCode() == ServerRet.OK)
                    {
                        // arg1 of the request's user-defined message is the value getItemEbtity
                        // uses to find the station; the entity is changed in place, so no adapter
                        // call is made here.
                        MiantainStationList.ItemEntity entity = this.stationList.getItemEbtity(input.getUserDefinedMessage().arg1);
                        // A capacity of zero, or the MIN_VALUE marker, would make the division
                        // meaningless, so those stations show N/A.
                        if (entity.capacity != 0 && entity.capacity != Double.MIN_VALUE)
                        {
                            // Current power is divided by 1000 and then by capacity. For example,
                            // 2500 with a capacity of 2 gives 2500 / 1000 / 2 = 1.25, which is
                            // formatted with the pattern ###,##0.00 and the unit MW.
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
            // The counter rises on every 501 message, whether it succeeded or not, so a failed
            // station still lets the round finish.
            this.stationList.powerCount++;
            // The check is exact equality, so the rebuild runs once per round. Extra replies push
            // powerCount past allCount and do not run it again until the counters are reset.
            if (this.stationList.powerCount == this.stationList.allCount)
            {
                this.stationList.updateStationInfo(this.stationList.type, true, true);
            }
            
            break;
        case 60:
            
            if (paramMessage.obj instanceof List)
            {
                // hasWaitRead stays set: once any source finds unread items, later checks skip
                // until a refresh sets it back to false.
                if (!this.stationList.hasWaitRead)
                {
                    List<MessageBoxBean.MessageInfo> mbs = (List<MessageBoxBean.MessageInfo>)paramMessage.obj;
                    if (mbs != null && mbs.size() != 0)
                    {
                        for (MessageBoxBean.MessageInfo m : mbs)
                        {
                            // A single WAIT_READ entry is enough to set the flag and the icon; the
                            // loop keeps going but repeats the same assignment.
                            if (m.getReadflag() == MessageSQLiteHelper.WAIT_READ)
                            {
                                this.stationList.hasWaitRead = true;
                                this.stationList.messageBox.setImageResource(R.drawable.ic_get_message);
                            }
                        }
                    }
                }
            }
            else if (paramMessage.obj instanceof NewMessageBoxBean)
            {
                // Unlike the other branches, this one can also clear hasWaitRead, setting it from
                // getNotReadNum() on each reply.
                if (((NewMessageBoxBean)paramMessage.obj).getNotReadNum() > 0)
                {
                    this.stationList.hasWaitRead = true;
                    this.stationList.messageBox.setImageResource(R.drawable.ic_get_message);
                }
                else
                {
                    this.stationList.hasWaitRead = false;
                    this.stationList.messageBox.setImageResource(R.drawable.ic_no_message);
                }
            }
            break;
        case 612:
            if (paramMessage.obj instanceof MessageBoxBean)
            {
                if (!this.stationList.hasWaitRead)
                {
                    MessageBoxBean retMsg = (MessageBoxBean)paramMessage.obj;
                    // On OK the icon is first set to empty, then switched to new-message only if
                    // the list has entries. A response that is not OK leaves the icon unchanged.
                    if (retMsg.getServerRet() == ServerRet.OK)
                    {
                        this.stationList.messageBox.setImageResource(R.drawable.ic_no_message);
                        if (retMsg != null && retMsg.getList() != null && retMsg.getList().size() > 0)
                        {
                            this.stationList.hasWaitRead = true;
                            this.stationList.messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }
                }
            }
            else if (paramMessage.obj instanceof NewMessageBoxBean)
            {
                if (!this.stationList.hasWaitRead)
                {
                    NewMessageBoxBean retMsg = (NewMessageBoxBean)paramMessage.obj;
                    if (retMsg.getServerRet() == ServerRet.OK)
                    {
                        this.stationList.messageBox.setImageResource(R.drawable.ic_no_message);
                        if (retMsg != null && retMsg.getList() != null && retMsg.getList().size() > 0)
                        {
                            this.stationList.hasWaitRead = true;
                            this.stationList.messageBox.setImageResource(R.drawable.ic_get_message);
                        }
                    }
                }
            }
            break;
        case 601:
            // To-do tickets can only turn the icon on; they never clear it and never touch
            // hasWaitRead.
            if (paramMessage.obj instanceof Elec2TypeTicketTodoRet)
            {
                Elec2TypeTicketTodoRet retMsg = (Elec2TypeTicketTodoRet)paramMessage.obj;
                if (retMsg.getmServerRet().equals(ServerRet.OK))
                {
                    if (retMsg.getmListTicketTodoRet() != null && retMsg.getmListTicketTodoRet().size() > 0)
                    {
                        this.stationList.messageBox.setImageResource(R.drawable.ic_get_message);
                    }
                }
            }
            break;
        
        // push registration result
        case 2804:
            if (paramMessage.obj instanceof PushRegisterRetMsg)
            {
            	Log.i("MiantainStationListActivity", "PushRegisterRetMsg data come!");
                PushRegisterRetMsg pushRegisterRetMsg = (PushRegisterRetMsg)paramMessage.obj;
                // A topic id selects MQTT through PushService. Without one, the XMPP
                // MessageService is started instead. Either service starts only if it is not
                // already running and the stored value for xmpp_kpi710_key is not "0".
                if (pushRegisterRetMsg.getTopicId() != null)
                {
                    
                    // 注册MQTT服务
                    if (!this.stationList.isPushServiceWorked()
                            && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")))
                    {
                        Intent intent = new Intent(this.stationList, PushService.class);
                        
                        // PushService receives the connection details as these four string extras,
                        // under exactly these keys.
                        intent.putExtra("topicId", pushRegisterRetMsg.getTopicId());
                        intent.putExtra("address", pushRegisterRetMsg.getAddress());
                        intent.putExtra("userName", pushRegisterRetMsg.getUsername());
                        intent.putExtra("password", pushRegisterRetMsg.getPassword());
                        this.stationList.startService(intent);
                    }
                }
                else
                {
                    // 注册XMPP
                    if (!this.stationList.isXmppServiceWorked()
                            && !"0".equals(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key")))
                    {
                        this.stationList.startService(new Intent(this.stationList, MessageService.class));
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
