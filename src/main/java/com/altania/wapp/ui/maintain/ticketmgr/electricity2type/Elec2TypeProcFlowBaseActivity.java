/*
 * Base screen for the steps of a two-type electricity work ticket: it loads a ticket form by the
 * business key passed in the "ELEC_TYPE_DATA" intent bundle, fills a signature from the plant
 * worker list, posts the edited form back and then advances the ticket process with a pass or
 * reject flag. Every server call goes through the shared Elec2TypeTicketMgrImpl with mHandler and
 * ticketTwoUrl. Results are then routed by type through parseElec2TypeServerRet. A successful
 * device overhaul post leads to submitData, a successful form post leads to
 * postElec2TypeTickeProcess, and the process result closes the screen either way. Subclasses must
 * create mHandler in initHandler before any request and must bind the views they use, such as
 * mSignature.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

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
import com.altania.wapp.business.ticketmgr.electricity2type.manage.Elec2TypeTicketMgrImpl;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.ui.common.CustomProgressDialogManager;
import com.altania.wapp.ui.common.Utils;
import com.altania.wapp.ui.maintain.patrol.ContainsEmojiEditText;

import java.util.List;

public abstract class Elec2TypeProcFlowBaseActivity extends Activity
{
    private static final String TAG = "Elec2TypeProcFlowBaseActivity";
    
    protected Context mContext;
    protected Handler mHandler;
    protected InputMethodManager mInputMethodManager;
    
    protected CustomProgressDialogManager mCustomProgressDialogManager;
    protected LocalData localData;
    
    protected Elec2TypeTicketMgrImpl mElec2TypeTicketMgr;
    protected ImageView mBack;
    protected Button mBackButton;
    protected Button mSubmitButton;
    protected TextView mTitle;
    
    public boolean isSignTicketTwoActivity = false;
    /**
     * Base address for every manager call; it is set once in onCreate, so it is null before
     * super.onCreate has run.
     */
    protected String ticketTwoUrl = null;
    
    /**
     * Filled only by a successful parseElec2TypeTicketForm; submitData posts this same object
     * back, and getPlantWorkerList reads its sId from it.
     */
    protected Elec2TypeTicketFormObj mElec2TypeTicketFormObj;
    protected ContainsEmojiEditText mWtCode;
    protected ContainsEmojiEditText mWtAddr;
    protected ContainsEmojiEditText mWtTask;
    protected ContainsEmojiEditText mWtUnit;
    protected ContainsEmojiEditText mWtMember;
    
    protected ContainsEmojiEditText mSafeItem;
    protected ContainsEmojiEditText mNeedPersonal;
    protected EditText mNeedSafe;
    protected ContainsEmojiEditText mCompletePersonal;
    protected ContainsEmojiEditText mCompleteSafe;
    
    protected ContainsEmojiEditText mNextPersonnel;
    protected ImageView mNextPersonnelImg;
    protected ContainsEmojiEditText mRemark;
    protected ContainsEmojiEditText mSignature;
    protected ContainsEmojiEditText mSignTime;
    protected ImageView mSignTimeImg;
    
    protected ContainsEmojiEditText mTeams;
    protected ContainsEmojiEditText mPerilousStep;
    protected ContainsEmojiEditText mPlanStime;
    protected ContainsEmojiEditText mPlanEtime;
    protected TextView mDirectAudit;
    protected ContainsEmojiEditText mPeopleCount;
    protected ContainsEmojiEditText mChangeMan;

    /**
     * Picks the isPass value sent after a successful form post: true sends "false", and false
     * sends "true".
     */
    protected boolean reject = false;
    
    /**
     * Process instance state copied from the last form that parsed without error.
     */
    private String status = "";
    
    int logInt = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This window feature has to be requested before any content view is set, so a subclass
        // must call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        mInputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        localData = LocalData.getInstance();
        mElec2TypeTicketMgr = Elec2TypeTicketMgrImpl.getInstance();
        
        // Resolved from the locally stored KPI address under a fixed key and logged, so a wrong
        // server can be seen in the log.
        ticketTwoUrl = Utils.parseUrl(LocalData.getInstance().getXmppAppKpiIp("xmpp_kpi710_key"));
        Log.i(TAG, "ticketTwoUrl is " + ticketTwoUrl);
    }
    
    /**
     * Subclasses create mHandler here; the manager gets it on every call, so it must run before
     * loadData or any submit.
     */
    public abstract void initHandler();

    /**
     * load基础数据
     */
    protected void loadData()
    {
        Bundle bundle = getIntent().getBundleExtra("ELEC_TYPE_DATA");
        if (bundle != null)
        {
            // The progress dialog is created only here, and the later request methods show it only
            // if it exists, so without a bundle no dialog appears in the flow.
            mCustomProgressDialogManager = new CustomProgressDialogManager(mContext);
            mCustomProgressDialogManager.show();
            String businessKey = bundle.getString("businessKey", null);
            Log.i(TAG, "loadData: getElec2TypeTicketFormObj businessKey is: " + businessKey);
            // False means the request could not be started, and the dialog is closed at once;
            // otherwise the form result comes back later through mHandler.
            boolean ret = mElec2TypeTicketMgr.getElec2TypeTicketFormObj(mHandler, ticketTwoUrl, businessKey);
            if (!ret)
            {
                dismissProcessDialog();
                Toast.makeText(this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Log.i(TAG, "can't get data from bundle because bundle is null");
        }
    }
    
    protected void initDialog()
    {
        
    }
    
    /**
     * 填写基础数据
     */
    protected void fillData()
    {
        
    }
    
    protected void updateData()
    {
        
    }
    
    /**
     * Returns false unless a subclass overrides it.
     */
    protected boolean checkData()
    {
        return false;
    }
    
    /**
     * Supplies the assignee that postElec2TypeTickeProcess puts into the process request.
     */
    public abstract String getAssignee();
    
    // 用于解析从服务器返回的待办工票信息
    protected boolean parseElec2TypeTicketForm(Elec2TypeTicketFormRet ret)
    {
        // On a non-OK result the previous form object and status stay as they were.
        if (!ret.getmServerRet().equals(ServerRet.OK))
        {
            Log.i(TAG, "parseElec2TypeTicketForm. Server return error");
            return false;
        }
        
        mElec2TypeTicketFormObj = ret.getElec2TypeTicketFormObj();
        
        status = mElec2TypeTicketFormObj.getProcessInsState();
        
        Log.i(TAG, "parseElec2TypeTicketForm success.");
        
        return true;
    }
    
    protected List<PlantWorker> parsePlantWorkerRet(PlantWorkerRet ret)
    {
        // Returns null for a server error, which callers tell apart from an empty list of workers.
        ServerRet serverRet = ret.getmServerRet();
        if (!serverRet.equals(ServerRet.OK))
        {
            Log.i(TAG, "parsePlantWorkerRet. Server return error");
            Log.d(TAG, serverRet.getMessage());
            return null;
        }
        List<PlantWorker> plantWorkerList = ret.getPlantWorkerList();
        Log.i(TAG, "parsePlantWorkerRet. plantWorkerList's size is" + plantWorkerList.size());
        return plantWorkerList;
    }
    
    /**
     * Picks the display name of the worker whose user name equals the login user and whose
     * registration site fits the station binding: "SSO" when joinMaintainCenter is true, "LOCAL"
     * when it is false. The first match wins. For example, with the binding true and rows u1/LOCAL
     * then u1/SSO, the name of the SSO row is returned. It returns null on a parse error or when
     * no row matches.
     */
    protected String getSignatureName(PlantWorkerRet ret)
    {
        List<PlantWorker> list = parsePlantWorkerRet(ret);
        if (list == null)
        {
            // 解析出错
            return null;
        }
        String loginUserName = localData.getLoginUserName();
        // 可能为空，无法获取信息
        String name = null;
        boolean joinMaintainCenter = localData.getJoinMaintainCenter();
        for(PlantWorker item : list)
        {
            if (loginUserName.equals(item.getmUserName()))
            {
                if(joinMaintainCenter && "SSO".equals(item.getmUserregistesite()))
                {
                    // 电站绑定过运维中心
                    name = item.getmName();
                    break;
                }
                else if(!joinMaintainCenter && "LOCAL".equals(item.getmUserregistesite()))
                {
                    // 电站没有绑定过运维中心
                    name = item.getmName();
                    break;
                }
                
            }
        }
        Log.i(TAG, "getSignatureName. name is: " + name);
        return name;
    }
    
    protected void postElec2TypeTickeProcess(boolean isPass)
    {
        // procInsId and taskId come from the same bundle that loadData read; without it nothing is
        // sent.
        Bundle bundle = getIntent().getBundleExtra("ELEC_TYPE_DATA");
        if (bundle != null)
        {
            String procInsId = bundle.getString("procInsId", null);
            String taskId = bundle.getString("taskId", null);
            String assignee = getAssignee();
            
            Elec2TypeTicketProcessVar var = creElec2TypeTicketProcessReq(isPass);
            
            Elec2TypeTicketProcessReq elecTicketProcessReq = new Elec2TypeTicketProcessReq(procInsId, taskId, assignee, var);
            
            Log.i(TAG, "postElec2TypeTickeProcess. ticketTwoUrl=" + ticketTwoUrl + ", procInsId="
                + procInsId + ", taskId=" + taskId + ", assignee=" + assignee + ", isPass=" + isPass);
            
            // The call is made before the dialog is shown; a false return closes the dialog again
            // and shows a failure toast.
            boolean ret = mElec2TypeTicketMgr.postElec2TypeTickeProcess(mHandler, ticketTwoUrl,
                elecTicketProcessReq);
            
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.show();
            }
            
            if (!ret)
            {
                dismissProcessDialog();
                Toast.makeText(this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Log.i(TAG, "postElec2TypeTickeProcess. Can't get data from bundle because bundle is null");
        }
    }
    
    /**
     * Builds the single process variable "isPass" as the string "true" or "false", with an empty
     * third argument.
     */
    protected Elec2TypeTicketProcessVar creElec2TypeTicketProcessReq(boolean isPass)
    {
        if (isPass)
        {
            return new Elec2TypeTicketProcessVar("isPass", "true", "");
        }
        else
        {
            return new Elec2TypeTicketProcessVar("isPass", "false", "");
        }
    }
    
    protected void getPlantWorkerList(PlantWorkerReqType type, String value)
    {
        Log.i(TAG, "getPlantWorkerList. Req type is: " + type.getDecribe());
        // Falls back to an empty sid when no form has been loaded yet.
        String sid = (mElec2TypeTicketFormObj != null? mElec2TypeTicketFormObj.getsId():"");
        PlantWorkerReq plantWorkerReq = new PlantWorkerReq();
        plantWorkerReq.setSid(sid);
        // The manager is told this is a signing lookup only for PlantWorkerReqType.SIGN.
        boolean isSign = (type == PlantWorkerReqType.SIGN)?true:false;
        boolean ret = mElec2TypeTicketMgr.getPlantWorkerList(mHandler, ticketTwoUrl, plantWorkerReq, type, value, isSign);
        if (mCustomProgressDialogManager != null) {
            mCustomProgressDialogManager.show();
        }
        if (!ret)
        {
            dismissProcessDialog();
            Toast.makeText(this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Posts the whole form object; once its Elec2TypeTicketFormPostRet reaches
     * parseElec2TypeServerRet, the process step follows.
     */
    protected void submitData()
    {
        Log.i(TAG, "SubmitData. postElec2TypeTicketForm.");
        boolean ret = mElec2TypeTicketMgr.postElec2TypeTicketForm(mHandler, ticketTwoUrl, mElec2TypeTicketFormObj);
        if (mCustomProgressDialogManager != null) {
            mCustomProgressDialogManager.show();
        }
        if (!ret)
        {
            dismissProcessDialog();
            Toast.makeText(this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Second step of the submit chain: only an OK result advances the process, and reject decides
     * whether it passes.
     */
    protected void parseSubmitFormRspMsg(Elec2TypeTicketFormPostRet ret)
    {
        if (!ret.getmServerRet().equals(ServerRet.OK))
        {
            Log.i(TAG, "parseSubmitFormRspMsg. Server return error.");
            Toast.makeText(this, R.string.submitFail, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Log.i(TAG, "parseSubmitFormRspMsg success. Do postElec2TypeTickeProcess.");
            if (reject){
                postElec2TypeTickeProcess(false);
            }else{
                postElec2TypeTickeProcess(true);
            }
        }
    }
    
    /**
     * Last step: the screen finishes on both success and error, and only the toast differs.
     */
    protected void parseProcessPostMsg(Elec2TypeTicketProcessRet ret)
    {
        if (!ret.getmServerRet().equals(ServerRet.OK))
        {
            Log.i(TAG, "parseProcessPostMsg. Server return error.");
            Toast.makeText(this, R.string.submitFail, Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            Toast.makeText(this, R.string.submitSuccess, Toast.LENGTH_SHORT).show();
            finish();
            Log.i(TAG, "parseProcessPostMsg success.");
            Log.d(TAG, "工作票流程扭转成功，当前时间：" + System.currentTimeMillis());
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Hides the soft keyboard when a touch that no child view took ends on the activity.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            mInputMethodManager.hideSoftInputFromWindow(Elec2TypeProcFlowBaseActivity.this.getWindow()
                .getDecorView().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Posts the scroll so that it runs after the pending layout, when the measured heights are
     * current. The offset is the inner height minus the visible height, and it is clamped at 0.
     * For example, inner 1500 and visible 800 scroll to 700, while inner 600 gives -200, which
     * becomes 0.
     */
    public void scrollToBottom(final ScrollView scroll, final View inner)
    {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (scroll == null || inner == null)
                {
                    return;
                }
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0)
                {
                    offset = 0;
                }
                scroll.smoothScrollTo(0, offset);
            }
        });
    }
    
    protected void dismissProcessDialog()
    {
        if (null != mCustomProgressDialogManager)
        {
            mCustomProgressDialogManager.dismiss();
        }
    }
    
    /**
     * Routes each server result by its class. A worker list fills the signature, a form post
     * result leads to the process step, a process result finishes the screen, and an OK device
     * overhaul result starts submitData. Any other type shows an unknown target toast.
     */
    protected void parseElec2TypeServerRet(Object obj)
    {
        Log.i(TAG, "parseElec2TypeServerRet: " + obj.toString());
        if (obj instanceof PlantWorkerRet)
        {   
            String name = getSignatureName((PlantWorkerRet)obj);
            if (name == null)
            {
                Toast.makeText(this, R.string.getNameFailed, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Writes into mSignature, which the subclass must have bound before a signing
                // lookup returns.
                mSignature.setText(name);
            }   
            Log.d(TAG, "填写签名，当前时间：" + System.currentTimeMillis());
        }
        else if (obj instanceof Elec2TypeTicketFormPostRet)
        {
            
            parseSubmitFormRspMsg((Elec2TypeTicketFormPostRet)obj);
        }
        else if (obj instanceof Elec2TypeTicketProcessRet)
        {   
            parseProcessPostMsg((Elec2TypeTicketProcessRet)obj);
        }
        else if (obj instanceof Elec2TypeTicketDeviceOverhaulFormPostRet)
        {
            Elec2TypeTicketDeviceOverhaulFormPostRet deviceOverhaulRet = (Elec2TypeTicketDeviceOverhaulFormPostRet) obj;
            if (!deviceOverhaulRet.getmServerRet().equals(ServerRet.OK)) {
                Toast.makeText(this, R.string.submitFail, Toast.LENGTH_SHORT).show();
            } else {
                submitData();
            }
        }
        else
        {
            Toast.makeText(this, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Runs on every pause, not only when the screen is finishing.
        Elec2TypeTicketMgrImpl.getInstance().cancelAllTask();
    }
    
    @Override
    protected void onDestroy()
    {
        // Closes a dialog that is still showing, so it does not outlive the window it belongs to.
        if (mCustomProgressDialogManager != null && mCustomProgressDialogManager.isShowing())
        {
            mCustomProgressDialogManager.dismiss();
        }
        super.onDestroy();
    }
}
