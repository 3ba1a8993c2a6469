/*
 * Routes server replies for FinalPermitTicketTwoActivity by message code. A parsed form (604) is
 * shown and followed by a request for overhaul data, which returns as 607. Plain operation results
 * (605, 606, 608, 610, 611) share one parser. Code 609 carries the worker list that fills and
 * opens the person picker. Success paths that start another request leave the progress dialog
 * showing, while failures and final results hide it.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;

import java.util.List;

class FinalPermitHandler extends Handler
{
  final FinalPermitTicketTwoActivity activity;
  
  FinalPermitHandler(FinalPermitTicketTwoActivity paramFinalPermitTicketTwoActivity)
  {
     this.activity = paramFinalPermitTicketTwoActivity;
  }
  
  public void handleMessage(Message msg)
  {   
	Elec2TypeTicketFormRet Elec2TypeTicketFormRet = null;
    PlantWorkerRet PlantWorkerRet = null;
    Elec2TypeTicketDeviceOverhaulFormRet Elec2TypeTicketDeviceOverhaulFormRet = null;

    switch(msg.what)
    {
      //业务表单
      case 604:
        if((msg.obj instanceof Elec2TypeTicketFormRet))
        {
          Elec2TypeTicketFormRet = (Elec2TypeTicketFormRet)msg.obj;
          if(activity.parseElec2TypeTicketForm(Elec2TypeTicketFormRet))
          {
              activity.fillData();  //填充数据
              activity.getOverhaulData(); //检索检修设备信息
          }
          else
          {
              activity.dismissProcessDialog(); //隐藏进度条
          }
        }
        else
        {           
           activity.dismissProcessDialog(); //隐藏进度条
           Toast.makeText(this.activity.mContext, R.string.unknownTarget, 0).show();
        }
        break;
      
      case 605:
      case 606:
      case 608:
      case 610:
      case 611:
    	// The raw obj is passed on with no type check, unlike the other cases.
    	activity.parseElec2TypeServerRet(msg.obj);
        this.activity.dismissProcessDialog(); //隐藏进度条
        break;
      
      //检修数据
      case 607:
        if((msg.obj instanceof Elec2TypeTicketDeviceOverhaulFormRet))
        {
           Elec2TypeTicketDeviceOverhaulFormRet = (Elec2TypeTicketDeviceOverhaulFormRet)msg.obj;
           // On success the progress dialog is not hidden in this case.
           activity.parseElec2OverhaulData(Elec2TypeTicketDeviceOverhaulFormRet);
        }
        else
        {
           this.activity.dismissProcessDialog(); //隐藏进度条
           Toast.makeText(this.activity.mContext, R.string.unknownTarget, 0).show();  
        }
        break;             
      
      //获取人员列表
      case 609:
    	if((msg.obj instanceof PlantWorkerRet))
    	{
    		PlantWorkerRet = (PlantWorkerRet)msg.obj;
    		List<PlantWorker> localList = activity.parsePlantWorkerRet(PlantWorkerRet); //解析人员列表
    		// A null list marks a failed parse. An empty list still opens the dialog.
    		if(localList == null) //解析列表失败
    		{
    			Toast.makeText(this.activity.mContext, R.string.getPersonListFailed, 0).show();   
    		}
    		else
    		{
    			// The current next-processor text is passed along with the list before the dialog
    			// is shown.
    			activity.mUserListDialog.setData(localList, this.activity.mNextPersonnel.getText().toString());
                activity.mUserListDialog.show(); //用人员数据填充对话框并显示
    		}
    	}
    	else
    	{        
            Toast.makeText(this.activity.mContext, R.string.unknownTarget, 0).show();           
    	}
    	// Hidden in every outcome of this case, since no further request follows from it here.
    	activity.dismissProcessDialog(); //隐藏进度条
    	break;
    }
  }
}
