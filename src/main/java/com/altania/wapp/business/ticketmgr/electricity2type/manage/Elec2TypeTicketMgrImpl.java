/*
 * Sends the electric type-two ticket workflow requests and the push-message requests to a server,
 * one method per endpoint, through a single shared manager instance. Each request method appends a
 * fixed endpoint path to the caller's base URL and rejects the call if the handler is null or the
 * URL is invalid. It flattens the request bean into a string map, turns that into an argument
 * string with Utils.createReqArgs, and passes it to NetRequest.asynPost with a new, empty result
 * bean, the handler and a request code fixed per endpoint (601 to 613). The interface overloads
 * that take no handler use the stored mUIHandler, so setUiHandler must run before them or they
 * return false. A true return only means the request was handed off.
 */
package com.altania.wapp.business.ticketmgr.electricity2type.manage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.ticketmgr.bean.MessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.NewMessageBoxBean;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReq;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormPostRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDoneRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormPostRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessTypeRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketRelaDevicesRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketTodoRet;
import com.altania.wapp.business.ticketmgr.electricity2type.util.Elec2TypeTicketObjUtil;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrBgThread;
import com.altania.wapp.platform.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Apart from constants, the only state a caller can change is mUIHandler, and every instance is
 * the single one from the holder below.
 */
public class Elec2TypeTicketMgrImpl implements IElec2TypeTicketMgr
{
    private final SvrBgThread mBgThread = null;

    /**
     * 交操作票待办列表请求URL标识
     */
    private static final String GET_TODO_URL = "workflow/listAppToDo";

    /**
     * 交操作票已办列表请求URL标识
     */
    private static final String GET_DONE_URL = "workflow/listAppDone";

    /**
     * 交操作票获取作业流类型和环节信息请求URL标识
     */
    private static final String GET_PROCESS_PHASE_URL = "workflow/getTaskUrl";
    
    /**
     * 交操作票出票人、流程流转记录、出票设备状态、排发单更新URL标识符
     */
    private static final String POST_PROCESS_URL = "workflow/completeWorkTicketTwo";
    /**
     * 驳回URL标识符
     */
    private static final String REJECT_PROCESS_URL = "workflow/reject";

    /**
     * 交操作票根据业务主键请求获取详细信息URL标识
     */
    private static final String GET_FORM_URL = "ticketTwo/getTicketTwo";

    /**
     * 获取人员列表URL标识
     */
    private static final String GET_PLANT_WORKER_URL = "staff/staffList";
    /**
     * 消息获取清除URL标识
     */
    private static final String GET_PUSH_HISTORY_BY_USER = "push/getPushHistoryMsgByUser";
    /**
     * Path for resetMessageReadStatus. Like every path here it is appended with no separator, so a
     * base URL ending in "/api/" gives ".../api/push/markMessage", while a base ending in "/api"
     * would run the two words together.
     */
    private static final String GET_PUSH_MARK_MESSAGE = "push/markMessage";
    /**
     * 交操作票根据业务主键更新详细信息URL标识
     */
    private static final String POST_FORM_URL = "ticketTwo/updateTicketTwo";

    /**
     * 关系设备获取URL标识
     */
    private static final String CORRELATION_DEVICES_URL = "pmsWtDevice/findPmsWtDeviceList";
    /**
     * 设备自检交操作票根据业务主键请求额外的详细信息URL标识
     */
    private static final String GET_DEVICE_OVERHAUL_FORM_URL = "ticketTwo/findOverHaul";
    /**
     * 设备自检交操作票根据业务主键更新额外的详细信息URL标识
     */
    private static final String POST_DEVICE_OVERHAUL_FORM_URL = "ticketTwo/updateOverHaul";

    private static final String WORKFLOW = "workflow";

    private static final String TICKETTWO = "ticketTwo";
    private static final String TAG = "Elec2TypeTicketMgrImpl";

    /**
     * Handler used by every handlerless overload. It stays null until setUiHandler runs, and while
     * it is null each of those calls fails isConditionMet and returns false without sending
     * anything.
     */
    private Handler mUIHandler;

    /**
     * Private so that instances can only come from the holder class.
     */
    private Elec2TypeTicketMgrImpl()
    {

    }

    public void init()
    {

    }


    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialization makes that creation happen once even under concurrent first calls.
     */
    private static class Elec2TypeTicketMgrImplHolder
    {
        public final static Elec2TypeTicketMgrImpl instance =
                new Elec2TypeTicketMgrImpl();
    }

    public static Elec2TypeTicketMgrImpl getInstance()
    {
        return Elec2TypeTicketMgrImplHolder.instance;
    }

    /**
     * Precondition gate shared by every request method; a false result is logged here and the
     * caller logs again and returns false. Callers pass base plus path, so a null base URL becomes
     * the text "null" followed by the path rather than a null reference, and it is the URLUtil
     * scheme check that rejects it.
     */
    private boolean isConditionMet(Handler uiHandler, String requestUrl)
    {
        if (null == uiHandler)
        {
            Log.e(TAG, "Invalid uiHandler");
            return false;
        }

        if (null == requestUrl)
        {
            Log.e(TAG, "Invalid requestUrl");
            return false;
        }

        if (!URLUtil.isValidUrl(requestUrl))
        {
            Log.e(TAG, "Invalid requestUrl:" + requestUrl);
            return false;
        }

        return true;
    }

    /**
     * Hands the request to NetRequest and returns true unconditionally. The auth mode is read from
     * LocalData at each call, so a change in it affects the next request. Null or empty args are
     * sent as "".
     */
    private boolean postReqeust(String url, String args, IUserDatabuilder resultBean,
            Handler uiHandler, int requestCode)
    {
        NetRequest.getInstance().asynPost(url, TextUtils.isEmpty(args) ? "" : args,
                resultBean, uiHandler, requestCode,
                LocalData.getInstance().getAuthMode());
        return true;
    }

    /**
     * Interface overload: it forwards to the handler version with mUIHandler. Every interface
     * method below follows the same pattern.
     */
    @Override
    public boolean getElec2TypeTicketTodoObjList(String serverBaseUrl,
            Elec2TypeTicketTodoReq elec2TypeTicketTodoReq, Message msg)
    {
        return getElec2TypeTicketTodoObjList(mUIHandler, serverBaseUrl, elec2TypeTicketTodoReq,
                msg);
    }

    /**
     * 获取交操作票总的todo列表。
     * 
     * @param uiHandler UI逻辑线程的消息处理handler
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param elec2TypeTicketTodoReq 任务状态
     * @param msg 用户自定义消息，存在于Message的obj成员变量内
     */
    public boolean getElec2TypeTicketTodoObjList(Handler uiHandler, String serverBaseUrl,
            Elec2TypeTicketTodoReq elec2TypeTicketTodoReq, Message msg)
    {
        // Built before validation, so an invalid base URL is caught together with the path.
        String reqString = serverBaseUrl + GET_TODO_URL;
        if (!isConditionMet(uiHandler, reqString))
        {
            Log.e(TAG, "GetElec2TypeTicketTodoObjList isConditionMet is false");
            return false;
        }

        Log.i(TAG, "GetElec2TypeTicketTodoObjList isConditionMet()=" + isConditionMet(uiHandler, reqString)
                + ",url=" + reqString
                + ",elec2TypeTicketTodoReq="+elec2TypeTicketTodoReq);
        Map<String, String> reqPara = Elec2TypeTicketObjUtil.createJSONFromTicketReq(elec2TypeTicketTodoReq); 
        String reqArgs = Utils.createReqArgs(reqPara);

        Elec2TypeTicketTodoRet resBean = new Elec2TypeTicketTodoRet();
        resBean.setmUserDefinedMessage(msg);

        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                601);
    }

    @Override
    public boolean getElec2TypeTicketDoneObjList(String serverBaseUrl,
            Elec2TypeTicketDoneReq elec2TypeTicketDoneReq)
    {
        return getElec2TypeTicketDoneObjList(mUIHandler, serverBaseUrl,
                elec2TypeTicketDoneReq);
    }

    /**
     * 获取交操作票总的done列表。
     * 
     * @param uiHandler UI逻辑线程的消息处理handler
     * @param serverBaseUrl 服务基础URL，不允许为null
     */
    public boolean getElec2TypeTicketDoneObjList(Handler uiHandler, String serverBaseUrl,
            Elec2TypeTicketDoneReq elec2TypeTicketDoneReq)
    {
        String reqString = serverBaseUrl + GET_DONE_URL;
        if (!isConditionMet(uiHandler, reqString))
        {
            Log.e(TAG, "GetElec2TypeTicketDoneObjList isConditionMet is false");
            return false;
        }
        
        Log.i(TAG, "GetElec2TypeTicketTodoObjList isConditionMet()=" + isConditionMet(uiHandler, reqString)
                + ",url=" + reqString
                + ",elec2TypeTicketDoneReq="+elec2TypeTicketDoneReq);
        Map<String, String> reqPara = Elec2TypeTicketObjUtil.createJSONFromTicketReq(elec2TypeTicketDoneReq);
        String reqArgs = Utils.createReqArgs(reqPara);
        Elec2TypeTicketDoneRet resBean = new Elec2TypeTicketDoneRet();

        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                602);
    }

    @Override
    public boolean getElec2TypeTicketProcessTypephase(String serverBaseUrl,
            String procDefKey, String taskDefKey)
    {
        return getElec2TypeTicketProcessTypephase(mUIHandler, serverBaseUrl,
                procDefKey, taskDefKey);
    }

    /**
     * 获取交操作票的业务主键、流程/流程步骤类型标识。
     * 
     * @param uiHandler UI逻辑线程的消息处理handler
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param procDefKey todo接口获取的业务流的procDefKey
     * @param taskDefKey todo接口获取的业务流的taskDefKey
     */
    public boolean getElec2TypeTicketProcessTypephase(final Handler uiHandler,
            final String serverBaseUrl, final String procDefKey, final String taskDefKey)
    {
        String reqString = serverBaseUrl + GET_PROCESS_PHASE_URL;
        if (!isConditionMet(uiHandler, reqString))
        {
            Log.e(TAG, "GetElec2TypeTicketProcessTypephase isConditionMet is false");
            return false;
        }
        
        Log.i(TAG, "GetElec2TypeTicketProcessTypephase ,url=" + reqString+",procDefKey="+procDefKey+",taskDefKey="+taskDefKey);
        Map<String, String> reqPara = Elec2TypeTicketObjUtil.createJSONFromTicketReq(procDefKey, taskDefKey); 
        String reqArgs = Utils.createReqArgs(reqPara);
        Elec2TypeTicketProcessTypeRet resBean = new Elec2TypeTicketProcessTypeRet();

        // Code 603 marks a process type and phase lookup.
        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                603);

    }

    @Override
    public boolean getElec2TypeTicketFormObj(String serverBaseUrl,
            String businessKey)
    {
        return getElec2TypeTicketFormObj(mUIHandler, serverBaseUrl,
                businessKey);
    }

    /**
     * 获取交操作票信息。
     * 
     * @param uiHandler UI逻辑线程的消息处理handler
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param businessKey 交操作票业务流的普通业务主键
     */
    public boolean getElec2TypeTicketFormObj(final Handler uiHandler,
            final String serverBaseUrl, final String businessKey)
    {
        String reqString = serverBaseUrl + GET_FORM_URL;
        if (!isConditionMet(uiHandler, reqString))
        {
            Log.e(TAG, "GetElec2TypeTicketFormObj isConditionMet is false");
            return false;
        }
        
        Log.i(TAG, "GetElec2TypeTicketFormObj url=" + reqString+",businessKey="+businessKey);
        
        // The business key is the only field sent.
        Map<String, String> reqPara = Elec2TypeTicketObjUtil.createJSONFromTicketReq(businessKey); 
        String reqArgs = Utils.createReqArgs(reqPara);
        Elec2TypeTicketFormRet resBean = new Elec2TypeTicketFormRet();

        // Code 604 marks a ticket form read.
        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                604);
    }

    @Override
    public boolean postElec2TypeTicketForm(String serverBaseUrl, Elec2TypeTicketFormObj mElec2TypeTicketFormObj)
    {
        return postElec2TypeTicketForm(mUIHandler, serverBaseUrl, mElec2TypeTicketFormObj);
    }

    /**
     * 交操作票，根据业务主键保存执票内容
     * @param uiHandler  UI逻辑线程的消息处理handler
     * @param serverBaseUrl  服务基础URL，不允许为null
     * @param mElec2TypeTicketFormObj 待保存的交操作票信息
     */
    public boolean postElec2TypeTicketForm(final Handler uiHandler,
            final String serverBaseUrl, final Elec2TypeTicketFormObj mElec2TypeTicketFormObj)
    {
        String reqString = serverBaseUrl + POST_FORM_URL;
        if (!isConditionMet(uiHandler, reqString))
        {
            Log.e(TAG, "postElec2TypeTicketForm isConditionMet is false");
            return false;
        }
        
        Log.i(TAG, "PostElec2TypeTicketForm ,url=" + reqString+",elec2TypeTicketFormObj="+mElec2TypeTicketFormObj);
        // The whole edited form object is flattened, so any field it carries is sent.
        Map<String, String> reqPara = Elec2TypeTicketObjUtil.createJSONFromTicketReq(mElec2TypeTicketFormObj); 
        String reqArgs = Utils.createReqArgs(reqPara);
        Elec2TypeTicketFormPostRet resBean = new Elec2TypeTicketFormPostRet();

        // Code 605 marks a ticket form save.
        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                605);
    }

    @Override
    public boolean postElec2TypeTickeProcess(String serverBaseUrl,
            Elec2TypeTicketProcessReq elec2TypeTicketProcessReq)
    {
        return postElec2TypeTickeProcess(mUIHandler, serverBaseUrl,
                elec2TypeTicketProcessReq);
    }
    /**
     * 提交交操作票的流程处理请求
     * @param uiHandler  UI逻辑线程的消息处理handler
     * @param serverBaseUrl  服务基础URL，不允许为null
     * @param elec2TypeTicketProcessReq 流程处理请求
     */
    public boolean postElec2TypeTickeProcess(final Handler uiHandler,
            final String serverBaseUrl,
            final Elec2TypeTicketProcessReq elec2TypeTicketProcessReq)
    {
      //向服务器POST处理，有出票人、流程流转记录、出票设备状态、排发单更新
        String reqString = serverBaseUrl + POST_PROCESS_URL;
        if (!isConditionMet(uiHandler,reqString))
        {
            Log.e(TAG, "postElec2TypeTicketForm isConditionMet is false");
            return false;
        }
        
        Log.i(TAG, "postElec2TypeTickeProcess ,url=" + reqString+",elec2TypeTicketProcessReq="+elec2TypeTicketProcessReq);
        
        Map<String, String> reqPara = Elec2TypeTicketObjUtil.createJSONFromTicketReq(elec2TypeTicketProcessReq);
        String reqArgs = Utils.createReqArgs(reqPara);

        Elec2TypeTicketProcessRet resBean = new Elec2TypeTicketProcessRet();

        // Code 606 marks a workflow submit. rejectElec2TypeTickeProcess posts with the same code
        // and the same result bean type.
        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                606);

    }

    @Override
    public boolean getElec2TypeTicketDeviceOverhaulFormObj(String serverBaseUrl,
            String wtId)
    {
        return getElec2TypeTicketDeviceOverhaulFormObj(mUIHandler, serverBaseUrl,
                wtId);
    }

    /**
     * 设备自检交操作票，获取交操作票信息。
     * 
     * @param uiHandler UI逻辑线程的消息处理handler
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param wtId 交操作票业务流的普通业务主键wtId
     */
    public boolean getElec2TypeTicketDeviceOverhaulFormObj(final Handler uiHandler,
            final String serverBaseUrl, final String wtId)
    {
        String reqString = serverBaseUrl + GET_DEVICE_OVERHAUL_FORM_URL;
       
        if (!isConditionMet(uiHandler, reqString))
        {
            Log.e(TAG, "GetElec2TypeTicketDeviceOverhaulFormObj isConditionMet is false");
            return false;
        }
        
        Log.i(TAG, "GetElec2TypeTicketDeviceOverhaulFormObj isConditionMet()=" + isConditionMet(uiHandler, reqString)
                + ",url=" + reqString
                + ",wtId="+wtId);

        // Built by hand instead of through the util. A null wtId is kept as a null value, which
        // HashMap allows.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("wtId", wtId);
        
        String reqArgs = Utils.createReqArgs(reqMap);

        Elec2TypeTicketDeviceOverhaulFormRet resBean = new Elec2TypeTicketDeviceOverhaulFormRet();

        // Code 607 marks a device overhaul form read.
        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                607);
    }
    
    @Override
    public boolean postElec2TypeTickeDeviceOverhaul(String serverBaseUrl,
            Elec2TypeTicketDeviceOverhaulFormObj obj)
    {
        return postElec2TypeTickeDeviceOverhaul(mUIHandler, serverBaseUrl,
                obj);
    }

    /**
     * 设备自检交操作票更新自检信息。
     * @param uiHandler  UI逻辑线程的消息处理handler
     * @param serverBaseUrl  服务基础URL，不允许为null
     * @param obj 待更新的交操作票信息
     */
    public boolean postElec2TypeTickeDeviceOverhaul(final Handler uiHandler,
            final String serverBaseUrl, final Elec2TypeTicketDeviceOverhaulFormObj obj)
    {
        String reqString = serverBaseUrl + POST_DEVICE_OVERHAUL_FORM_URL;
        if (!isConditionMet(uiHandler, reqString))
        {
            Log.e(TAG, "postElec2TypeTickeDeviceOverhaul isConditionMet is false");
            return false;
        }
        
        Log.i(TAG, "PostElec2TypeTickeDeviceOverhaul isConditionMet()=" + isConditionMet(uiHandler, reqString)
                + ",url=" + reqString
                + ",obj="+obj);

        // Same flatten, encode and post sequence as the form save, but for the overhaul object,
        // using code 608.
        Map<String, String> reqPara = Elec2TypeTicketObjUtil.createJSONFromTicketReq(obj); 
        String reqArgs = Utils.createReqArgs(reqPara);
        
        Elec2TypeTicketDeviceOverhaulFormPostRet resBean = new Elec2TypeTicketDeviceOverhaulFormPostRet();

        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                608);
    }

    @Override
    public boolean getPlantWorkerList(String serverBaseUrl,
            PlantWorkerReq plantWorkerReq, PlantWorkerReqType type, 
            String taskDefKey, boolean isCurrentTask)
    {
        return getPlantWorkerList(mUIHandler, serverBaseUrl, plantWorkerReq, type, 
                taskDefKey, isCurrentTask);
    }

    /**
     * 获取交底人和接底人列表
     * @param uiHandler UI逻辑线程的消息处理handler
     * @param serverBaseUrl 服务基础URL，不允许为null
     * @param plantWorkerReq  交操作票过程中需要更新的信息内容
     * @param type 交底或接底人类型
     * @param taskDefKey 任务名，用于区分步骤
     * @param isCurrentTask 是否为当前环节步骤的签名
     */
    public boolean getPlantWorkerList(final Handler uiHandler,
            final String serverBaseUrl,
            final PlantWorkerReq plantWorkerReq,
            final PlantWorkerReqType type, 
            final String taskDefKey, final boolean isCurrentTask)
    {
        String reqString = serverBaseUrl + GET_PLANT_WORKER_URL;
        if (!isConditionMet(uiHandler, reqString))
        {
            Log.e(TAG, "GetPlantWorkerList isConditionMet is false");
            return false;
        }
        
        // type.getDecribe() runs before anything is sent, so a null type throws
        // NullPointerException here and no request goes out.
        Log.i(TAG, "GetPlantWorkerList ,url=" + reqString+",plantWorkerReq="+plantWorkerReq+",type="+type.getDecribe());

        // The fixed parameters below are added after the bean's fields, so HashMap.put replaces
        // any bean field with the same name.
        Map<String, String> reqParams = Elec2TypeTicketObjUtil.createJSONFromWorkerReq(plantWorkerReq);
        reqParams.put("ticketType", "workTicketTwo");
        reqParams.put("taskDefKey", taskDefKey);
        //是否当前环节步骤签名
        reqParams.put("currentTask", "" + isCurrentTask);
        
        reqParams.put("isPass", "true");
        
        reqParams.put("isApp", "app");
        // Sent as an empty value rather than left out.
        reqParams.put("registSite", "");
        reqParams.put("isCheck", "true");
        
        String reqPara = Utils.createReqArgs(reqParams);

        PlantWorkerRet resBean = new PlantWorkerRet();

        // The code depends on type: SIGN gives 610 and any other value gives 609, so a handler can
        // tell the two worker lists apart. A null type never gets here because of the log line
        // above.
        int messageId = (type == PlantWorkerReqType.SIGN)
                ? 610
                : 609;

        return postReqeust(reqString, reqPara, resBean, uiHandler,
                messageId);
    }

    @Override
    public boolean rejectElec2TypeTickeProcess(String serverBaseUrl,
            Elec2TypeTicketProcessReq elec2TypeTicketProcessReq)
    {
        return rejectElec2TypeTickeProcess(mUIHandler, serverBaseUrl,
                elec2TypeTicketProcessReq);
    }

    /**
     * 驳回交操作票的流程处理
     * @param uiHandler  UI逻辑线程的消息处理handler
     * @param serverBaseUrl  服务基础URL，不允许为null
     * @param elec2TypeTicketProcessReq 流程处理请求
     */
    public boolean rejectElec2TypeTickeProcess(final Handler uiHandler,
            final String serverBaseUrl,
            final Elec2TypeTicketProcessReq elec2TypeTicketProcessReq)
    {
        String reqString = serverBaseUrl + REJECT_PROCESS_URL;
        if (!isConditionMet(uiHandler, reqString))
        {
            Log.e(TAG, "rejectElec2TypeTickeProcess isConditionMet is false");
            return false;
        }
        
        Log.i(TAG, "rejectElec2TypeTickeProcess isConditionMet()=" + isConditionMet(uiHandler, reqString)
                + ",url=" + reqString
                + ",elec2TypeTicketProcessReq="+elec2TypeTicketProcessReq);

        // Uses this class's private flattening rather than the util, so the reject sends only
        // procInsId, taskId and the process variable's keys, values and types.
        Map<String, String> reqPara = createJSONFromTicketReq(elec2TypeTicketProcessReq);
        String reqArgs = Utils.createReqArgs(reqPara);

        Elec2TypeTicketProcessRet resBean = new Elec2TypeTicketProcessRet();

        // Shares code 606 and the result bean type with the submit, so the two requests are posted
        // with the same code.
        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                606);
    }
    
    /**
     * 获取关系设备
     * @param serverBaseUrl
     * @param wtId
     */
    @Override
    public boolean getCorrelationDevices(String serverBaseUrl,
            String wtId) {
        return getCorrelationDevices(mUIHandler, serverBaseUrl,
                wtId);
    }

    /**
     * Same shape as the overhaul form read: one wtId field, sent with code 611.
     */
    public boolean getCorrelationDevices(final Handler uiHandler,
            final String serverBaseUrl, final String wtId) {
        String reqString = serverBaseUrl + CORRELATION_DEVICES_URL;

        if (!isConditionMet(uiHandler, reqString)) {
            Log.e(TAG, "getCorrelationDevices isConditionMet is false");
            return false;
        }

        Log.i(TAG, "getCorrelationDevices isConditionMet()=" + isConditionMet(uiHandler, reqString)
                + ",url=" + reqString
                + ",wtId="+wtId);

        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("wtId", wtId);
        
        String reqArgs = Utils.createReqArgs(reqMap);

        Elec2TypeTicketRelaDevicesRet resBean = new Elec2TypeTicketRelaDevicesRet();

        return postReqeust(reqString, reqArgs, resBean, uiHandler,
                611);
    }
    
    /**
     * 设置主线程的handler
     * @param uiHandler  UI逻辑线程的消息处理handler
     */
    public void setUiHandler(Handler uiHandler){
        // The handler is stored on the shared instance, so the last caller to set it receives the
        // requests from every handlerless overload afterwards.
        mUIHandler = uiHandler;
    }

    /**
     * Returns null for a null request. Otherwise the process variable must be non-null, because
     * all three of its getters are called on it directly, and a null variable throws
     * NullPointerException before any request is built.
     */
    private Map<String, String> createJSONFromTicketReq(
            Elec2TypeTicketProcessReq elec2TypeTicketProcessReq)
    {
        if (null == elec2TypeTicketProcessReq)
        {
            Log.e(TAG , "elec2TypeTicketProcessReq is null.");
            return null;
        }
        

        Map<String, String> jsonObject = new HashMap<String, String>();
        jsonObject.put("procInsId",
                elec2TypeTicketProcessReq.getmProcInsId());
        jsonObject.put("taskId",
                elec2TypeTicketProcessReq.getmTaskId());
        jsonObject.put("keys",
                elec2TypeTicketProcessReq.getmElec2TypeTicketProcessVar().getKey());
        jsonObject.put("values",
                elec2TypeTicketProcessReq.getmElec2TypeTicketProcessVar().getValue());
        jsonObject.put("types",
                elec2TypeTicketProcessReq.getmElec2TypeTicketProcessVar().getType());

        return jsonObject;
    }
    
    
    

    /**
     * 获取推送消息列表
     *
     * @param uiHandler UI线程的消息处理handler
     * @param baseUrl    服务基础URL，不允许为null
     * @param reqPara   请求参数
     * @return 是否成功发送请求
     */
    @Override
    public boolean getMessageScanInfo(Handler uiHandler,
                                      String baseUrl, HashMap<String, String> reqPara) {
        // Unlike the ticket methods, this one always takes its handler from the caller and never
        // uses mUIHandler.
        String reqString = baseUrl + GET_PUSH_HISTORY_BY_USER;
        if (!isConditionMet(uiHandler, reqString)) {
            Log.e(TAG, "push/getPushHistoryMsgByUser is false");
            return false;
        }
        // Only under SSO login, and only when a map is given, is userName replaced with the login
        // name followed by the login type. For example, name u becomes "uSSO", and a
        // caller-supplied userName is overwritten.
        if(null!=reqPara&& "SSO".equals(AuthMgr.getInstance().getLoginType())){
            reqPara.put("userName",LocalData.getInstance().getLoginUserName() + AuthMgr.getInstance().getLoginType());
        }
        String reqArgs = Utils.createReqArgs(reqPara);
        // A LocalData flag chooses which result bean type to post with, and both choices use code
        // 612.
        if (LocalData.getInstance().getShowNewMessagaBox()) {
            return postReqeust(reqString, reqArgs, new NewMessageBoxBean(), uiHandler,
                    612);
        } else {
            return postReqeust(reqString, reqArgs, new MessageBoxBean(), uiHandler,
                    612);
        }
    }
    /**
     * 获取推送消息列表
     *
     * @param uiHandler UI线程的消息处理handler
     * @param baseUrl    服务基础URL，不允许为null
     * @param reqPara   请求参数
     * @return 是否成功发送请求
     */
    public boolean getXiexinMessageScanInfo(Handler uiHandler,
                                      String baseUrl, HashMap<String, String> reqPara) {
        // Not part of the interface, so it can only be called on this class directly. It sets
        // userName without checking the login type, always appending "SSO", and it has no null
        // check on the map, so a null reqPara throws NullPointerException at the put below.
        String reqString = baseUrl + GET_PUSH_HISTORY_BY_USER;
        if (!isConditionMet(uiHandler, reqString)) {
            Log.e(TAG, "push/getPushHistoryMsgByUser is false");
            return false;
        }
        reqPara.put("userName",LocalData.getInstance().getLoginUserName() + "SSO");
        String reqArgs = Utils.createReqArgs(reqPara);
            // Always posts with the new message box bean type, whatever the LocalData flag says,
            // under the same code 612 as getMessageScanInfo.
            return postReqeust(reqString, reqArgs, new NewMessageBoxBean(), uiHandler,
                    612);
    }

    @Override
    public boolean resetMessageReadStatus(Handler uiHandler,
                                          String baseUrl, HashMap<String, String> reqPara) {
        // The caller's map is encoded unchanged, with no userName added.
        String reqString = baseUrl + GET_PUSH_MARK_MESSAGE;
        if (!isConditionMet(uiHandler, reqString)) {
            Log.e(TAG, " push/markMessage is false");
            return false;
        }
        String reqArgs = Utils.createReqArgs(reqPara);
        // Code 613, posted with MessageBoxBean whatever the new-message-box flag says.
        return postReqeust(reqString, reqArgs, new MessageBoxBean(), uiHandler, 613);
    }


    public void cancelAllTask()
    {
    }

    /**
     * Forwards the code unchanged to NetRequest. The codes this class posts with are 601 to 613.
     */
    public void cancelRequest(int pSubMsg)
    {
        NetRequest.getInstance().cancelRequest(pSubMsg);
    }
}
