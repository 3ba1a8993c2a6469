/*
 * Routes server replies for FinalPermitChargerTicketTwoActivity by message code. A form reply
 * (604) that parses fills the screen and then requests correlated devices, without hiding the
 * progress dialog; a parse failure hides it. Codes 605, 606, 610 and 611 all go to one generic
 * result parser, and the dialog is then hidden.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;

class FinalPermitChargerHandler extends Handler {
    final FinalPermitChargerTicketTwoActivity activity;

    FinalPermitChargerHandler(FinalPermitChargerTicketTwoActivity paramFinalPermitChargerTicketTwoActivity)
    {
        this.activity = paramFinalPermitChargerTicketTwoActivity;
    }

    public void handleMessage(Message msg)
    {   
    	Elec2TypeTicketFormRet Elec2TypeTicketFormRet = null;

        switch (msg.what)
        {
          //业务表单
          case 604:
            if((msg.obj instanceof Elec2TypeTicketFormRet))
            {
              Elec2TypeTicketFormRet = (Elec2TypeTicketFormRet)msg.obj;
              if(this.activity.parseElec2TypeTicketForm(Elec2TypeTicketFormRet)) //解析业务表单
              {
                 //填充该条工作票数据
                 this.activity.fillData();

                 //检索关联设备
                 this.activity.getCorrelationDevices();
              }
              else
              {
                 this.activity.dismissProcessDialog(); //隐藏进度条
              }             
            }
            else
            {
               // A reply of the wrong type shows a toast and closes the dialog; the value 0 is Toast.LENGTH_SHORT.
               Toast.makeText(activity.mContext, R.string.unknownTarget, 0).show();
               this.activity.dismissProcessDialog(); //隐藏进度条
            }
            break;
           
          case 605:
          case 606:
          case 610:
          case 611:        	  
            activity.parseElec2TypeServerRet(msg.obj);
            this.activity.dismissProcessDialog(); //隐藏进度条
            break;
        }
    }
}
