package com.altania.wapp.business.ticketmgr.electricity2type.manage;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReq;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;

import java.util.HashMap;

public interface IElec2TypeTicketMgr {

    /**
     * 获取交操作票总的todo列表。

     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param elec2TypeTicketTodoReq 任务状态
     * @param msg　用户自定义消息，存在于Message的obj成员变量内
     */
	boolean getElec2TypeTicketTodoObjList(String serverBaseUrl,
            Elec2TypeTicketTodoReq elec2TypeTicketTodoReq, Message msg);

    /**
     * 获取交操作票总的done列表。

     * @param serverBaseUrl 服务基础URL，不允许为null
     */
	boolean getElec2TypeTicketDoneObjList(String serverBaseUrl,
            Elec2TypeTicketDoneReq elec2TypeTicketDoneReq);

    /**
     * 获取交操作票的业务主键、流程/流程步骤类型标识。
     * 
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param procDefKey 
     * @param taskDefKey
     */
	boolean getElec2TypeTicketProcessTypephase(String serverBaseUrl,
            String procDefKey, String taskDefKey);

    /**
     * 获取交操作票信息。
     * 
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param businessKey 交操作票业务流的普通业务主键
     */
	boolean getElec2TypeTicketFormObj(String serverBaseUrl,
            String businessKey);
	
    /**
     * 交操作票，根据业务主键保存执票内容
     * @param serverBaseUrl  服务基础URL，不允许为null
     * @param mElec2TypeTicketFormObj 待保存的交操作票信息
     */
	boolean postElec2TypeTicketForm(String serverBaseUrl,
            Elec2TypeTicketFormObj mElec2TypeTicketFormObj);

    /**
     * 提交交操作票的流程处理请求
     * 
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param elec2TypeTicketProcessReq
     */
	boolean postElec2TypeTickeProcess(String serverBaseUrl,
            Elec2TypeTicketProcessReq elec2TypeTicketProcessReq);
    
    /**
     * 设备自检交操作票，获取交操作票信息。
     * 
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param wtId 交操作票业务流的普通业务主键
     */
	boolean getElec2TypeTicketDeviceOverhaulFormObj(
            String serverBaseUrl, String wtId);
    
    /**
     * 设备自检交操作票更新自检信息。
     * @param serverBaseUrl  服务基础URL，不允许为null
     * @param obj 待更新的交操作票信息
     */
	boolean postElec2TypeTickeDeviceOverhaul(String serverBaseUrl,
            Elec2TypeTicketDeviceOverhaulFormObj obj);
    
    /**
     * 获取交底人和接底人列表
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param plantWorkerReq  交操作票过程中需要更新的信息内容
     * @param type 交底或接底人类型
     * @param taskDefKey 任务名，用于区分步骤
     * @param isCurrentTask 是否为当前环节步骤的签名
     */
	boolean getPlantWorkerList(
            String serverBaseUrl,
            PlantWorkerReq plantWorkerReq, PlantWorkerReqType type,
            String taskDefKey, boolean isCurrentTask);
    
    /**
     * 回退请求。
     * 
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param elec2TypeTicketProcessReq
     */
	boolean rejectElec2TypeTickeProcess(String serverBaseUrl,
            Elec2TypeTicketProcessReq elec2TypeTicketProcessReq);
    
    /**
     * 关系设备获取
     * @param serverBaseUrl
     * @param wtId
     * @return boolean
     */
    boolean getCorrelationDevices(String serverBaseUrl, String wtId);
    
    /**
     * 获取所有的推送消息
     *
     * @param serverBaseUrl 推送消息后台地址
     * @param reqPara       请求参数
     * @return 是否发送了请求
     */
    boolean getMessageScanInfo(Handler handler, String serverBaseUrl, HashMap<String, String> reqPara);
    /**
     * 将推送消息重置成已读
     *
     * @param handler       handler
     * @param serverBaseUrl 推送消息后台地址
     * @param reqPara       请求参数
     * @return 是否发送了请求
     */
    boolean resetMessageReadStatus(Handler handler, String serverBaseUrl, HashMap<String, String> reqPara);

}
