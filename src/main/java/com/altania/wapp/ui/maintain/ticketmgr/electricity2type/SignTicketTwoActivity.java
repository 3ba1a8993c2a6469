/*
 * Shows a two-type electrical work ticket at its signing and review step and sends either an
 * approval or a rejection for it. onCreate binds the form views, builds the Handler, calls
 * loadData and creates the dialogs. Handler messages then drive the screen: the form reply fills
 * the views, and a worker-list reply opens a picker whose result sets the next processor's user
 * name, held in mName. Submitting validates the form, writes signature, time, remark and location
 * into the shared form object, posts it, and at once posts a passing process request. Rejecting
 * clears signature and time, posts the form, and sends the failing process request only after an
 * OK reply to that post; isSubmitClick tells the two paths apart.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormPostRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessVar;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;
import com.altania.wapp.ui.maintain.patrol.ContainsEmojiEditText;
import com.altania.wapp.ui.maintain.ticketmgr.DateTimePickerDialog;
import com.altania.wapp.ui.maintain.ticketmgr.UserListDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 电力两种工作票工作票签发/审核
 */
public class SignTicketTwoActivity extends Elec2TypeProcFlowBaseActivity implements
        View.OnTouchListener, View.OnClickListener
{
    /**
     * Log打印TAG
     */
    private static final String TAG = "SignTicketTwoActivity";

    /**
     * 状态字段
     */
    private String status = "";

    /**
     * 日期选择框
     */
    private DateTimePickerDialog mDTPickerDialog;

    /**
     * 下一流程处理人对话框
     */
    private UserListDialog mUserListDialog;

    /**
     * 驳回结束流程
     */
    private Button mRejectButton;

    /**
     * 下一流程处理人用户名
     */
    private String mName;

    /**
     * SUBMIT按钮是否点击 true 点击 false 未点击
     */
    private boolean isSubmitClick = false;

    /**
     * Order matters here: the saved assignee is restored first, and the Handler is built before
     * loadData and before any listener can start a request that passes mHandler. initDialog runs
     * last, so the dialogs receive the date and next-processor fields that have already been
     * found.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Restores the next processor's user name saved by onSaveInstanceState, so a recreated
            // screen still passes checkData without picking a worker again.
            mName = savedInstanceState.getString("MNAME");
        }

        // Chinese locales get the Chinese layout and all others the English one. Both layouts must
        // define every view id looked up below, or findViewById returns null and the
        // setOnClickListener and setText calls fail.
        if ("zh".equals(getResources().getConfiguration().locale.getLanguage()))
        {
            setContentView(R.layout.ticketmgr_elec_2_type_sign);
        }
        else
        {
            setContentView(R.layout.ticketmgr_elec_2_type_sign_en);
        }

        isSignTicketTwoActivity = true;

        mContext = this;

        initHandler();

        mBack = (ImageView) findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));

        mDirectAudit = (TextView) findViewById(R.id.tv_direct_audit);
        mDirectAudit.setOnClickListener(this);

        mWtCode = (ContainsEmojiEditText) findViewById(R.id.et_wtCode);

        mWtUnit = (ContainsEmojiEditText) findViewById(R.id.et_wtUnit);

        mTeams = (ContainsEmojiEditText) findViewById(R.id.et_teams);

        mChangeMan = (ContainsEmojiEditText) findViewById(R.id.et_changeMan);

        mWtMember = (ContainsEmojiEditText) findViewById(R.id.et_wtMember);

        mPeopleCount = (ContainsEmojiEditText) findViewById(R.id.et_peopleCount);

        mWtTask = (ContainsEmojiEditText) findViewById(R.id.et_wtTask);

        mWtAddr = (ContainsEmojiEditText) findViewById(R.id.et_wtAddr);

        mPlanStime = (ContainsEmojiEditText) findViewById(R.id.et_planStime);

        mPlanEtime = (ContainsEmojiEditText) findViewById(R.id.et_planEtime);

        mNeedSafe = (ContainsEmojiEditText) findViewById(R.id.et_needSafe);

        mNeedPersonal = (ContainsEmojiEditText) findViewById(R.id.et_needPersonal);

        mCompleteSafe = (ContainsEmojiEditText) findViewById(R.id.et_completeSafe);

        mCompletePersonal = (ContainsEmojiEditText) findViewById(R.id.et_completePersonal);

        mPerilousStep = (ContainsEmojiEditText) findViewById(R.id.et_perilousStep);

        mSafeItem = (ContainsEmojiEditText) findViewById(R.id.et_safeItem);

        mSignature = (ContainsEmojiEditText) findViewById(R.id.et_signature_value);
        // Signature, sign time and next processor respond to touch: onTouch opens a worker list or
        // the date dialog when the finger lifts.
        mSignature.setOnTouchListener(this);

        mSignTime = (ContainsEmojiEditText) findViewById(R.id.et_date_value);
        mSignTime.setOnTouchListener(this);

        mSignTimeImg = (ImageView) findViewById(R.id.iv_date_selecter);
        mSignTimeImg.setOnClickListener(this);

        mNextPersonnel = (ContainsEmojiEditText) findViewById(R.id.et_next_processor_value);
        mNextPersonnel.setOnTouchListener(this);

        mNextPersonnelImg = (ImageView) findViewById(R.id.iv_next_processor_selecter);
        mNextPersonnelImg.setOnClickListener(this);

        mRemark = (ContainsEmojiEditText) findViewById(R.id.et_remark_value);

        mBackButton = (Button) findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);

        mSubmitButton = (Button) findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);

        mRejectButton = (Button) findViewById(R.id.btn_reject);
        mRejectButton.setOnClickListener(this);

        loadData();

        initDialog();
    }

    @Override
    protected void initDialog()
    {
        // The date picker and the user list dialog are given mSignTime and mNextPersonnel as their
        // target fields.
        mDTPickerDialog = new DateTimePickerDialog(mContext, getResources().getString(
                R.string.signTime), mSignTime);

        mUserListDialog = new UserListDialog(mContext, getResources().getString(
                R.string.permitMan), mNextPersonnel);
        // Touches outside the user list dialog do not close it.
        mUserListDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void fillData()
    {
        // Copies the loaded form object into the views; the 604 Handler branch calls this only
        // after parseElec2TypeTicketForm returns true.
        mWtCode.setText(mElec2TypeTicketFormObj.getmWtCode());

        mWtUnit.setText(mElec2TypeTicketFormObj.getmWtUnit());

        mTeams.setText(mElec2TypeTicketFormObj.getmTeams());

        mChangeMan.setText(mElec2TypeTicketFormObj.getmChangeMan());

        mWtMember.setText(mElec2TypeTicketFormObj.getmWtMember());

        mPeopleCount.setText(mElec2TypeTicketFormObj.getmPeopleCount());

        mWtTask.setText(mElec2TypeTicketFormObj.getmWtTask());

        // The location field shows the form's device name, and updateData writes the field back to
        // that same device name.
        mWtAddr.setText(mElec2TypeTicketFormObj.getDeviceName());

        // The planned start goes through Utils.millsTimeToYMDHMS before display, while the planned
        // end is set exactly as the form object holds it.
        mPlanStime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPlanStime()));

        mPlanEtime.setText(mElec2TypeTicketFormObj.getmPlanEtime());

        mNeedSafe.setText(mElec2TypeTicketFormObj.getmNeedSafe());

        mNeedPersonal.setText(mElec2TypeTicketFormObj.getmNeedPersonal());

        mCompleteSafe.setText(mElec2TypeTicketFormObj.getmCompleteSafe());

        mCompletePersonal.setText(mElec2TypeTicketFormObj.getmCompletePersonal());

        mPerilousStep.setText(mElec2TypeTicketFormObj.getmPerilousStep());

        mSafeItem.setText(mElec2TypeTicketFormObj.getmSafeItem());

        mRemark.setText(mElec2TypeTicketFormObj.getmRemark());

        // The process instance state is kept in status and passed with every worker-list request
        // from onTouch and onClick; until a form has been filled it keeps its initial value.
        status = mElec2TypeTicketFormObj.getProcessInsState();

    }

    @Override
    protected boolean checkData()
    {
        // Without a loaded form there is nothing for updateData to write into, so validation stops
        // with a refresh hint.
        if (null == mElec2TypeTicketFormObj)
        {
            Log.i(TAG, "mElec2TypeTicketFormObj is null");
            Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT).show();
            return false;
        }

        String signature = mSignature.getText().toString();
        String signTime = mSignTime.getText().toString();
        // The assignee is mName, set only by the worker picker result or by restored state. For
        // example, signing and dating without picking a next processor leaves assignee empty and
        // fails here with the unfinished-form toast.
        String assignee = getAssignee();
        Log.i(TAG, "checkData: mSignature=" + signature + ", signTime=" + signTime + ", assignee"
                + assignee);
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(signTime)
                || TextUtils.isEmpty(assignee))
        {
            Toast.makeText(mContext, R.string.formNotFinished, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void updateData()
    {
        // Writes the user's entries into the shared form object before submitData sends it; the
        // sign time is turned from the displayed date-time text into server form by
        // Utils.timeYMDHMSToServer.
        mElec2TypeTicketFormObj.setmSignMan(mSignature.getText().toString());

        mElec2TypeTicketFormObj.setmSignTime(Utils.timeYMDHMSToServer(mSignTime.getText()
                .toString()));

        mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString());

        mElec2TypeTicketFormObj.setDeviceName(mWtAddr.getText().toString());
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        // Acts only on ACTION_UP, so one tap starts one request or dialog rather than one for each
        // down and up event.
        if (MotionEvent.ACTION_UP == event.getAction())
        {
            switch (v.getId())
            {
            case R.id.et_signature_value:
                // The signature field requests the list with the SIGN type, instead of the general
                // worker list used for the next processor.
                Log.d(TAG, "工作票签发审核签名，当前时间：" + System.currentTimeMillis());
                // 签名人员列表
                this.getPlantWorkerList(PlantWorkerReqType.SIGN, status);
                break;

            case R.id.et_date_value:
                // 弹出日期对话框
                mDTPickerDialog.show();
                break;

            case R.id.et_next_processor_value:
                Log.d(TAG, "工作票签发审核获取人员列表，当前时间：" + System.currentTimeMillis());
                // 下一流程处理人
                this.getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST, status);

                break;

            default:
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch as
        // usual after the request or dialog starts.
        return false;
    }

    @Override
    public void onClick(final View v)
    {
        // Submit and reject set isSubmitClick before they start, because parseSubmitFormRspMsg
        // uses it to decide whether an OK form-post reply must be followed by a reject process
        // request.
        switch (v.getId())
        {
        case R.id.iv_ticketmgr_back:
        case R.id.btn_back:
            this.finish();
            break;

        case R.id.btn_submit:
            Log.d(TAG, "工作票签发审核执行提交，当前时间：" + System.currentTimeMillis());
            isSubmitClick = true;
            submitElec2TypeTicketProcess();
            break;

        case R.id.btn_reject:
            isSubmitClick = false;
            Log.d(TAG, "工作票签发审核执行打回，当前时间：" + System.currentTimeMillis());
            rejectElec2TypeTickeProcess();
            break;

        case R.id.iv_date_selecter:
            // 弹出日期对话框
            mDTPickerDialog.show();
            break;

        case R.id.iv_next_processor_selecter:
            Log.d(TAG, "工作票签发审核获取人员列表，当前时间：" + System.currentTimeMillis());
            // 下一流程处理人
            this.getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST, status);
            break;

        case R.id.tv_direct_audit:
            // The direct-audit link scrolls the detail ScrollView to its end through the inherited
            // scrollToBottom.
            ScrollView scrollView = (ScrollView) findViewById(R.id.sv_ticket_detail);
            scrollToBottom(scrollView, findViewById(R.id.ll_ticket_detail));
            break;
        default:
            break;
        }
    }

    /**
     * 解析提交工作票流程结果
     * 
     * @param elec2TypeTicketFormPostRet 提交工作票流程结果
     */
    @Override
    protected void parseSubmitFormRspMsg(final Elec2TypeTicketFormPostRet elec2TypeTicketFormPostRet)
    {
        // Only an OK reply does anything. After a submit, submitElec2TypeTicketProcess has already
        // sent the passing process request, so this returns early; after a reject it now sends the
        // failing process request, so the rejection follows a saved form.
        if (elec2TypeTicketFormPostRet.getmServerRet().equals(ServerRet.OK))
        {
            Bundle bundle = getIntent().getBundleExtra("ELEC_TYPE_DATA");

            if (isSubmitClick)
            {
                return;
            }
            if (bundle != null)
            {
                // procInsId and taskId come from the launching Intent's ELEC_TYPE_DATA bundle and
                // are null when absent.
                String procInsId = bundle.getString("procInsId", null);
                String taskId = bundle.getString("taskId", null);
                String assignee = getAssignee();
                boolean isPass = false;
                // 创建提交请求
                Elec2TypeTicketProcessVar var = super.creElec2TypeTicketProcessReq(isPass);
                Elec2TypeTicketProcessReq req = new Elec2TypeTicketProcessReq(procInsId,
                        taskId,
                        assignee,
                        var);

                Log.i(TAG, "rejectElec2TypeTickeProcess. " + "ticketTwoUrl=" + ticketTwoUrl
                        + ", procInsId=" + procInsId + ", taskId=" + taskId + ", assignee="
                        + assignee + ", isPass=" + isPass);
                boolean ret = mElec2TypeTicketMgr.rejectElec2TypeTickeProcess(mHandler,
                        ticketTwoUrl,
                        req);
                // The progress dialog is shown after the call returns. If the manager refused the
                // request, the dialog is dismissed at once with a failure toast; otherwise it
                // stays up until one of the Handler branches calls dismissProcessDialog.
                if (null != mCustomProgressDialogManager)
                {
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
                Log.i(TAG, "can't get data from bundle because bundle is null");
            }
        }
    }

    /**
     * 提交工作票处理流程
     */
    private void submitElec2TypeTicketProcess()
    {
        // Nothing happens when the Intent carries no ELEC_TYPE_DATA bundle, since the task ids for
        // the process request come from it.
        Bundle bundle = getIntent().getBundleExtra("ELEC_TYPE_DATA");

        if (bundle != null)
        {

            String procInsId = bundle.getString("procInsId", null);
            String taskId = bundle.getString("taskId", null);
            String assignee = getAssignee();
            // Clears the inherited reject flag that rejectElec2TypeTickeProcess sets, so an
            // earlier rejection attempt does not carry into this submit.
            reject = false;

            if (checkData())
            {
                updateData();
                // The form post and the passing process request go out back to back without
                // waiting for each other; parseSubmitFormRspMsg ignores the form-post reply
                // because isSubmitClick is true.
                submitData();
                boolean isPass = true;
                // 创建提交请求
                Elec2TypeTicketProcessVar var = super.creElec2TypeTicketProcessReq(isPass);
                Elec2TypeTicketProcessReq req = new Elec2TypeTicketProcessReq(procInsId,
                        taskId,
                        assignee,
                        var);

                Log.i(TAG, "rejectElec2TypeTickeProcess. " + "ticketTwoUrl=" + ticketTwoUrl
                        + ", procInsId=" + procInsId + ", taskId=" + taskId + ", assignee="
                        + assignee + ", isPass=" + isPass);
                boolean ret = mElec2TypeTicketMgr.postElec2TypeTickeProcess(mHandler,
                        ticketTwoUrl,
                        req);

                if (null != mCustomProgressDialogManager)
                {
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
                Log.i(TAG, "can't get data from bundle because bundle is null");
            }

        }
    }

    /**
     * 打回工作票处理流程
     */
    private void rejectElec2TypeTickeProcess()
    {

        // Rejection skips checkData: it needs only a loaded form, not a signature, time or
        // assignee.
        if (null == mElec2TypeTicketFormObj)
        {
            Log.i(TAG, "mElec2TypeTicketFormObj is null");
            Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT).show();
            return;
        }

        reject = true;

        // Signature and time are blanked before updateData, so the form object is posted with them
        // cleared, while remark and location are still taken from their fields.
        mSignature.setText(null);
        mSignTime.setText(null);
        updateData();

        // Only the form is posted here; the reject process request waits for its OK reply in
        // parseSubmitFormRspMsg.
        submitData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the user list dialog so it is not left attached to a destroyed window.
        if (null != mUserListDialog)
        {
            mUserListDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // 2801: 选择人员页面的请求码
        if ((2801 == requestCode) && (RESULT_OK == resultCode)
                && (null != data))
        {
            // The picker returns a display name for the field and a user name for mName; mName is
            // what getAssignee hands to checkData and to the process requests.
            mNextPersonnel.setText(data.getStringExtra("selectName"));
            mName = data.getStringExtra("mName");
        }
    }

    @Override
    public String getAssignee()
    {
        // Null until a worker is picked or the name is restored; checkData treats null as empty.
        return mName;
    }

    @Override
    public void initHandler()
    {
        // Built with the no-argument constructor inside onCreate, so it is tied to the main
        // thread's Looper and may update views directly.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(final Message msg)
            {
                switch (msg.what)
                {
                // Form data: the fields are filled only if parsing succeeds, and the progress
                // dialog is dismissed in every case. An object of any other type shows an
                // unknown-target toast.
                case 604:
                    if (msg.obj instanceof Elec2TypeTicketFormRet)
                    {
                        Elec2TypeTicketFormRet elec2TypeTicketFormRet = (Elec2TypeTicketFormRet) msg.obj;
                        if (parseElec2TypeTicketForm(elec2TypeTicketFormRet))
                        {
                            fillData();
                            dismissProcessDialog();
                        }
                        else
                        {
                            dismissProcessDialog();
                        }
                    }
                    else
                    {
                        dismissProcessDialog();
                        Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                // These replies go to the inherited parseElec2TypeServerRet, after which the
                // progress dialog is closed.
                case 605:
                case 606:
                case 610:
                    parseElec2TypeServerRet(msg.obj);
                    dismissProcessDialog();
                    break;

                case 609:
                    // A worker-list reply opens WorkerPickerActivity with the list, the current
                    // next-processor text (null when empty) and a title; the result returns to
                    // onActivityResult under request code 2801. A null list from parsing shows a
                    // failure toast instead.
                    if (msg.obj instanceof PlantWorkerRet)
                    {

                        PlantWorkerRet plantWorkerRet = (PlantWorkerRet) msg.obj;
                        List<PlantWorker> workerList = parsePlantWorkerRet(plantWorkerRet);

                        if (null == workerList)
                        {
                            Toast.makeText(mContext,
                                    R.string.getPersonListFailed,
                                    Toast.LENGTH_SHORT).show();
                        }
                        else
                        {

                            Intent intent = new Intent();

                            // The cast lets the list travel in the Intent, so the List returned by
                            // parsePlantWorkerRet must be Serializable or the cast throws.
                            intent.putExtra("workerList", (Serializable) workerList);
                            intent.putExtra("selectName",
                                    TextUtils.isEmpty(mNextPersonnel.getText()) ? null
                                            : mNextPersonnel.getText().toString());
                            intent.putExtra("title",
                                    getResources().getString(R.string.select_staff));
                            intent.setClass(SignTicketTwoActivity.this, WorkerPickerActivity.class);
                            startActivityForResult(intent, 2801);
                        }

                    }
                    else
                    {
                        Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                    }
                    dismissProcessDialog();
                    break;

                default:
                    break;
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps the picked user name across recreation under the key that onCreate reads back.
        outState.putString("MNAME", mName);
    }
}
