/*
 * Base screen for one step of a ticket workflow. It reads a business key and task identifiers from
 * the intent bundle "ELEC_TYPE_DATA", then asks the shared Elec2TypeTicketMgrImpl singleton to
 * load the form. Every request returns at once with a sent/not-sent flag, and the reply is handed
 * back through mHandler. Subclasses route replies into parseElec2TypeServerRet, which dispatches
 * on the reply's type. A successful device-overhaul post leads to submitData. A successful form
 * post leads to postElec2TypeTickeProcess(true), and a successful process post closes the screen.
 * The loaded form object and its process state are shared between the load, worker-list and submit
 * calls.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReq;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormPostRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormPostRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessVar;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketRelaDevicesRet;
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;

import java.util.List;

/**
 * 中压两种工作票流程化基类.
 * 
 */
public abstract class Elec2TypeProcFlowBaseActivity extends Activity
{
    /**
     * 日志标签.
     */
    private static final String TAG = "Elec2TypeProcFlowBaseActivity";
    
    /**
     * 返回button.
     */
    protected ImageView mBack;
    
    /**
     * 工作票二期url.
     */
    protected String ticketTwoUrl = null;
    
    /**
     * 上下文.
     */
    protected Context mContext;
    
    /**
     * 本地配置数据管理实例.
     */
    protected LocalData localData;
    
    /**
     * 流程状态.
     */
    private String status = "";
    
    /**
     * 消息处理者.
     */
    protected Handler mHandler;
    
    /**
     * 输入法控制器.
     */
    protected InputMethodManager mInputMethodManager;
    
    /**
     * 中压两种工作票管理实例.
     */
    protected Elec2TypeTicketMgrImpl mElec2TypeTicketMgr;
    
    /**
     * 自定义过程对话框管理器.
     */
    protected CustomProgressDialogManager mCustomProgressDialogManager;
    
    /**
     * 过程表单数据实体类.
     */
    protected Elec2TypeTicketFormObj mElec2TypeTicketFormObj;
    
    // *****************************下面的是关于表单的控件*****************************
    /**
     * 工作单位文本框控件.
     */
    protected EditText mWtUnit;
    
    /**
     * 工作票编码文本框控件.
     */
    protected EditText mWtCode;
    
    /**
     * 工作任务文本框控件.
     */
    protected EditText mWtTask;
    
    /**
     * 计划开始时间文本框控件.
     */
    protected EditText mPlanStime;
    
    /**
     * 计划结束时间文本框控件.
     */
    protected EditText mPlanEtime;
    
    /**
     * 工作地点文本框控件.
     */
    protected EditText mWtAddr;
    
    /**
     * 工作成员文本框控件.
     */
    protected EditText mWtMember;
    
    /**
     * 工作负责人文本框控件.
     */
    protected EditText mNextPersonnel;
    
    /**
     * 班组成员文本框控件.
     */
    protected EditText mTeams;
    
    /**
     * 工作许可时间文本框控件.
     */
    protected EditText mSignTime;
    
    /**
     * 工作许可时间文本框控件右边的图片控件.
     */
    protected ImageView mSignTimeImg;
    
    /**
     * 工作负责人图片控件.
     */
    protected ImageView mNextPersonnelImg;
    
    /**
     * 工作设备文本框控件.
     */
    protected EditText mWtDevice;
    
    /**
     * 工作安全措施文本框控件.
     */
    protected EditText mSafeItem;
    
    /**
     * 危险点站位文本框控件.
     */
    protected EditText mPerilousStep;
    
    /**
     * 工作负责人备注信息文本框控件.
     */
    protected EditText mRemark;
    
    /**
     * 签名文本框控件.
     */
    protected EditText mSignature;
    
    /**
     * 工作需要的人数文本框控件.
     */
    protected EditText mPeopleCount;
    
    /**
     * 变更工作负责人文本框控件.
     */
    protected EditText mChangeMan;
    
    /**
     * 工作现场补充安全措施文本框控件.
     */
    protected EditText mCompleteSafe;
    
    /**
     * 安全措施部分已执行.
     */
    protected EditText mNeedSafe;
    
    /**
     * 工作现场补充安全措施文本框补充人备注信息.
     */
    protected EditText mCompletePersonal;
    
    /**
     * 安全措施部分已执行文本框补充人备注信息.
     */
    protected EditText mNeedPersonal;
    
    /**
     * 跳过检测文本框控件.
     */
    protected TextView mDirectAudit;
    
    /**
     * 返回按钮.
     */
    protected Button mBackButton;
    
    /**
     * 提交按钮.
     */
    protected Button mSubmitButton;
    
    /**
     * 标题控件.
     */
    protected TextView mTitle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Removing the title bar only works before content is set. Subclasses therefore have to
        // call setContentView after this super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        localData = LocalData.getInstance();
        // Both singletons are shared across the app. The manager receives every request made
        // below, together with ticketTwoUrl as its base address.
        mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
        
        // 获取电压两种工作票url.
        ticketTwoUrl = SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_TICKET_MAN);
        Log.i(TAG, "ticketTwoUrl is " + ticketTwoUrl);
    }
    
    /**
     * 初始化消息处理者.
     */
    public abstract void initHandler();
    
    /**
     * 获取办理人名字.
     * 
     * @return 处理人名字
     */
    public abstract String getAssignee();
    
    /**
     * 初始化对话框.
     */
    protected void initDialog()
    {
    }
    
    /**
     * 加载数据.
     */
    protected void loadData()
    {
        // This bundle also carries procInsId and taskId, which postElec2TypeTickeProcess reads
        // later. Without it, nothing is loaded and no progress dialog is created.
        Bundle bundle = getIntent().getBundleExtra("ELEC_TYPE_DATA");
        if (bundle != null)
        {
            // The dialog manager is only created here, and mContext must already be assigned
            // because it is passed in. The show() calls in the other methods check for null, so
            // they do nothing if this branch never ran.
            mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
            mCustomProgressDialogManager.show();
            String businessKey = bundle.getString("businessKey", null);
            Log.i(TAG, "loadData: getElec2TypeTicketFormObj businessKey is: " + businessKey);
            
            // A false return means the request could not be sent, so the dialog is closed straight
            // away. Otherwise the reply arrives later through mHandler, which initHandler must
            // already have set up.
            if (!mElec2TypeTicketMgr.getElec2TypeTicketFormObj(mHandler, ticketTwoUrl, businessKey))
            {
                dismissProcessDialog();
                Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Log.i(TAG, "can't get data from bundle because bundle is null");
        }
    }
    
    /**
     * 解析http请求的返回值.
     * 
     * @param elec2TypeTicketFormRet 表单返回值
     * @return true or false
     */
    protected boolean parseElec2TypeTicketForm(Elec2TypeTicketFormRet elec2TypeTicketFormRet)
    {
        // The reply is dereferenced without a null check, so callers must pass a non-null result.
        ServerRet serverRet = elec2TypeTicketFormRet.getmServerRet();
        
        // On any non-OK result, both mElec2TypeTicketFormObj and status keep their previous
        // values. Before the first success those values are null and "".
        if (!serverRet.equals(ServerRet.OK))
        {
            Log.i(TAG, "parseElec2TypeTicketForm. Server return error");
            return false;
        }
        
        // 填充过程表单数据实体类对象.
        mElec2TypeTicketFormObj = elec2TypeTicketFormRet.getElec2TypeTicketFormObj();
        // The process state is kept so that later getPlantWorkerList calls send it along with
        // their request.
        status = mElec2TypeTicketFormObj.getProcessInsState();
        Log.i(TAG, "parseElec2TypeTicketForm success.");
        return true;
    }
    
    /**
     * 获取关联设备端.
     */
    protected void getCorrelationDevices()
    {
        // This dereferences mElec2TypeTicketFormObj, so it may only run after
        // parseElec2TypeTicketForm has returned true. The reply comes back as an
        // Elec2TypeTicketRelaDevicesRet.
        Log.i(TAG, "getCorrelationDevices. ticketTwoUrl=" + ticketTwoUrl + ", wtID=" + mElec2TypeTicketFormObj.getmWtId());
        if (!mElec2TypeTicketMgr.getCorrelationDevices(mHandler, ticketTwoUrl, mElec2TypeTicketFormObj.getmWtId()))
        {
            dismissProcessDialog();
            Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 解析电厂工人信息.
     * 
     * @param plantWorkerRet 电厂工人信息
     * @return 电厂工人list集合
     */
    protected List<PlantWorker> parsePlantWorkerRet(PlantWorkerRet plantWorkerRet)
    {
        ServerRet serverRet = plantWorkerRet.getmServerRet();

        // A null return here becomes a null signature in getSignatureName. parseElec2TypeServerRet
        // then shows the getNameFailed toast.
        if (!serverRet.equals(ServerRet.OK))
        {
            Log.i(TAG, "parsePlantWorkerRet. Server return error");
            Log.d(TAG, serverRet.getMessage());
            return null;
        }
        
        List<PlantWorker> plantWorkerList = plantWorkerRet.getPlantWorkerList();
        Log.i(TAG, "parsePlantWorkerRet. plantWorkerList's size is" + plantWorkerList.size());
        return plantWorkerList;
    }
    
    /**
     * 获取签名.
     * 
     * @param plantWorkerRet 电厂信息实体类
     * @return 签名
     */
    protected String getSignatureName(PlantWorkerRet plantWorkerRet)
    {
        // The worker list is fetched through parsePlantWorkerRet, so a server error short-circuits
        // to null before any matching happens.
        List<PlantWorker> plantWorkerList = parsePlantWorkerRet(plantWorkerRet);
        if (plantWorkerList == null)
        {
            return null;
        }
        
        String loginUserName = localData.getLoginUserName();
        String name = null;
        // Each worker's mName is compared with the login user name, and the first match's
        // mUserName is returned. For example, with login name "A" and workers with mName "B" then
        // "A", the second worker's mUserName is used. If nothing matches, the result stays null.
        for (PlantWorker plantWorker : plantWorkerList)
        {
            if (loginUserName.equals(plantWorker.getmName()))
            {
                name = plantWorker.getmUserName();
                break;
            }
        }
        
        Log.i(TAG, "getSignatureName. name is: " + name);
        return name;
    }
    
    /**
     * 中压两种工作票流程化提交过程.
     * 
     * @param isPass 是否通过
     */
    protected void postElec2TypeTickeProcess(boolean isPass)
    {
        Bundle bundle = getIntent().getBundleExtra("ELEC_TYPE_DATA");
        if (bundle != null)
        {
            // Missing keys fall back to null, and those nulls are passed into the request
            // unchanged.
            String procInsId = bundle.getString("procInsId", null);
            String taskId = bundle.getString("taskId", null);
            String assignee = getAssignee();

            // The variables are built by an overridable method, so a subclass can send different
            // process variables while this request-building code stays the same.
            Elec2TypeTicketProcessVar var = creElec2TypeTicketProcessReq(isPass);
            Elec2TypeTicketProcessReq req = new Elec2TypeTicketProcessReq(procInsId, taskId, assignee, var);
            
            Log.i(TAG, "postElec2TypeTickeProcess. ticketTwoUrl=" + ticketTwoUrl + ", procInsId=" + procInsId
                + ", taskId=" + taskId + ", assignee=" + assignee + ", isPass=" + isPass);
            // The dialog is shown after the request is handed off. If sending failed, it is
            // dismissed again immediately and the failure toast is shown.
            boolean postSuccess = mElec2TypeTicketMgr.postElec2TypeTickeProcess(mHandler, ticketTwoUrl, req);
            if (mCustomProgressDialogManager != null)
            {
                mCustomProgressDialogManager.show();
            }
            if (!postSuccess)
            {
                dismissProcessDialog();
                Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Log.i(TAG, "postElec2TypeTickeProcess. Can't get data from bundle because bundle is null");
        }
    }
    
    /**
     * 针对不同的工作票提交过程的变量.
     * 
     * @param isPass isPass
     * @return Elec2TypeTicketProcessVar
     */
    protected Elec2TypeTicketProcessVar creElec2TypeTicketProcessReq(boolean isPass)
    {
        // The result is always a single variable named "isPass", holding the string "true" or
        // "false" and an empty third argument.
        if (isPass)
        {
            return new Elec2TypeTicketProcessVar("isPass", "true", "");
        }
        else
        {
            return new Elec2TypeTicketProcessVar("isPass", "false", "");
        }
    }
    
    /**
     * 获取电厂工人列表.
     * 
     * @param reqType 请求类型
     */
    protected void getPlantWorkerList(PlantWorkerReqType reqType)
    {
        Log.i(TAG, "getPlantWorkerList. Req type is: " + reqType.getDecribe());
        // The sId stays empty when no form has been parsed yet, so the request can still be sent
        // before the form loads.
        String sId = "";
        if (mElec2TypeTicketFormObj != null)
        {
            sId = mElec2TypeTicketFormObj.getsId();
        }
        
        // Only the SIGN request type sends isPass as true; every other type sends false.
        boolean isPass = false;
        if (reqType == PlantWorkerReqType.SIGN)
        {
            isPass = true;
        }
        
        PlantWorkerReq plantWorkerReq = new PlantWorkerReq();
        plantWorkerReq.setSid(sId);
        
        // The status sent is the process state from the last successful form parse, or "" if none
        // has succeeded yet.
        boolean sendSuccess = mElec2TypeTicketMgr.getPlantWorkerList(mHandler, ticketTwoUrl, plantWorkerReq, reqType, status, isPass);

        if (mCustomProgressDialogManager != null)
        {
            mCustomProgressDialogManager.show();
        }
        if (!sendSuccess)
        {
            dismissProcessDialog();
            Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 初始化数据策略.
     */
    protected void fillData()
    {
    }
    
    /**
     * 在主线程中，更新数据到界面上.
     */
    protected void updateData()
    {
    }
    
    /**
     * 检查数据合法性.
     * 
     * @return ture or false
     */
    protected boolean checkData()
    {
        // By default every check fails. Subclasses that validate input need to override this.
        return false;
    }
    
    /**
     * 提交数据到后台.
     */
    protected void submitData()
    {
        Log.i(TAG, "SubmitData. postElec2TypeTicketForm.");
        // The whole form object is posted as it stands. The reply is routed back as an
        // Elec2TypeTicketFormPostRet.
        boolean sendSuccess = mElec2TypeTicketMgr.postElec2TypeTicketForm(mHandler, ticketTwoUrl, mElec2TypeTicketFormObj);
        if (mCustomProgressDialogManager != null)
        {
            mCustomProgressDialogManager.show();
        }
        if (!sendSuccess)
        {
            dismissProcessDialog();
            Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 解析提交表单给后台的返回值.
     * 
     * @param postFormRspMsg 提交表单给后台的返回值
     */
    protected void parseSubmitFormRspMsg(Elec2TypeTicketFormPostRet postFormRspMsg)
    {
        ServerRet serverRet = postFormRspMsg.getmServerRet();
        if (!serverRet.equals(ServerRet.OK))
        {
            Log.i(TAG, "parseSubmitFormRspMsg. Server return error.");
            Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.submitFail, Toast.LENGTH_SHORT).show();
            return;
        }
        
        Log.i(TAG, "parseSubmitFormRspMsg success. Do postElec2TypeTickeProcess.");
        // A successful form save moves the workflow on to the process step, always as a pass.
        postElec2TypeTickeProcess(true);
    }
    
    /**
     * 解析检测处理是否正确返回消息.
     * 
     * @param pRet 工作票流程化消息结果
     */
    protected void parseProcessPostMsg(Elec2TypeTicketProcessRet pRet)
    {
        ServerRet serverRet = pRet.getmServerRet();
        if (!serverRet.equals(ServerRet.OK))
        {
            Log.i(TAG, "parseProcessPostMsg. Server return error.");
            Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.submitFail, Toast.LENGTH_SHORT).show();
            return;
        }
        // finish() closes the screen after a successful process post. onDestroy then closes the
        // progress dialog if it is still showing.
        Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.submitSuccess, Toast.LENGTH_SHORT).show();
        finish();
        Log.i(TAG, "parseProcessPostMsg success.");
        Log.d(TAG, "工作票流程扭转成功，当前时间：" + System.currentTimeMillis());
    }
    
    /**
     * 触摸弹出/隐藏键盘.
     * 
     * @param event 事件
     * @return super.onTouchEvent(event)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The keyboard is hidden on each finger lift that reaches the activity itself. Touches
        // consumed by child views never get here.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        
        return super.onTouchEvent(event);
    }
    
    /**
     * 自动下拉函数操作.
     * 
     * @param scroll scroll
     * @param inner 监听控件
     */
    public void scrollToBottom(final ScrollView scroll, final View inner)
    {
        // This local Handler shadows the mHandler field and is bound to the calling thread's
        // looper. Posting defers the scroll until queued layout work has run, so the measured
        // height is current.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable()
        {
            public void run()
            {
                if (scroll == null || inner == null)
                {
                    return;
                }
                
                // 内层高度超过外层.
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0)
                {
                    offset = 0;
                }
                
                scroll.smoothScrollTo(0, offset);
            }
        });
    }
    
    /**
     * 如果对话框信息正常显示状态，关闭对话框.
     */
    protected void dismissProcessDialog()
    {
        // This is null-safe, so the failure paths can call it even when loadData never created the
        // dialog.
        if (mCustomProgressDialogManager != null)
        {
            mCustomProgressDialogManager.dismiss();
        }
    }
    
    /**
     * 处理中压两种工作票流程化HttpMsg结果消息.
     * 
     * @param object 处理消息
     */
    protected void parseElec2TypeServerRet(Object object)
    {
        // Calling toString means a null object would throw here, so callers must only pass real
        // reply objects.
        Log.i(TAG, "parseElec2TypeServerRet: " + object.toString());
        // 填充签名.
        if (object instanceof PlantWorkerRet)
        {
            // A null name covers both a server error and a login user absent from the list. A
            // non-null name overwrites the signature box, which must already be bound by the
            // subclass.
            String name = getSignatureName((PlantWorkerRet)object);
            if (name == null)
            {
                Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.getNameFailed, Toast.LENGTH_SHORT).show();
            }
            else
            {
                mSignature.setText(name);
            }
            Log.d(TAG, "填写签名，当前时间：" + System.currentTimeMillis());
        }
        // 检测填写的内容是否正确.
        else if (object instanceof Elec2TypeTicketFormPostRet)
        {
            // The result of posting the main form continues the chain into the process step when
            // it succeeds.
            parseSubmitFormRspMsg((Elec2TypeTicketFormPostRet)object);
        }
        // 检测进行流程处理是否正确返回消息.
        else if (object instanceof Elec2TypeTicketProcessRet)
        {
            parseProcessPostMsg((Elec2TypeTicketProcessRet)object);
        }
        else if (object instanceof Elec2TypeTicketDeviceOverhaulFormPostRet)
        {
            Elec2TypeTicketDeviceOverhaulFormPostRet elec2TypeTicketDeviceOverhaulFormPostRet = (Elec2TypeTicketDeviceOverhaulFormPostRet)object;
            // A successful device-overhaul post triggers submitData, which posts the main form.
            // Failure stops the chain with a toast.
            if (!elec2TypeTicketDeviceOverhaulFormPostRet.getmServerRet().equals(ServerRet.OK))
            {
                Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.submitFail, Toast.LENGTH_SHORT).show();
            }
            else
            {
                submitData();
            }
        }
        // 获取检修关联设备.
        else if (object instanceof Elec2TypeTicketRelaDevicesRet)
        {
            // The dialog is closed before the result is checked, so it goes away whether the
            // device lookup succeeded or not.
            dismissProcessDialog();
            Elec2TypeTicketRelaDevicesRet elec2TypeTicketRelaDevicesRet = (Elec2TypeTicketRelaDevicesRet)object;
            if (!elec2TypeTicketRelaDevicesRet.getmServerRet().equals(ServerRet.OK))
            {
                Log.i(TAG, "parse Elec2TypeTicketRelaDevicesRet. Server return error.");
                return;
            }
            
            String devices = elec2TypeTicketRelaDevicesRet.getDeviceNameList();
            Log.i(TAG, "parse Elec2TypeTicketRelaDevicesRet. devices=" + devices);
            // A null device list leaves whatever text the device box already holds.
            if (devices == null)
            {
                return;
            }
            
            mWtDevice.setText(devices);
            Log.i(TAG, "加载表单数据结束，当前时间：" + System.currentTimeMillis());
        }
        else
        {
            // Any reply type not handled above only produces a toast and is otherwise ignored.
            Toast.makeText(Elec2TypeProcFlowBaseActivity.this, R.string.unknownTarget, Toast.LENGTH_SHORT)
                .show();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // The shared manager is asked to cancel all its tasks on every pause, not only when the
        // screen is destroyed.
        Elec2TypeTicketMgrImpl.getInstance().cancelAllTask();
    }
    
    @Override
    protected void onDestroy()
    {
        // The dialog is only dismissed if it exists and is still showing, and this happens before
        // the activity is torn down by super.onDestroy.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
