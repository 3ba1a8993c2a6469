/*
 * A screen for signing and issuing an electrical type-2 work ticket. onCreate binds the form
 * views, builds mHandler, then calls loadData and initDialog. Server replies arrive on mHandler by
 * message code. Code 604 parses the ticket form and fillData copies it into the read-only fields.
 * Code 609 feeds a worker list into the next-person dialog. Submit runs checkData, updateData and
 * submitData in that order. Reject sends a process request built with false from the intent
 * bundle's process and task ids.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessReq;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketProcessVar;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain2_0.ticketmgr.DateTimePickerDialog;
import com.altania.wapp.ui.maintain2_0.ticketmgr.UserListDialog;

import java.util.List;

/**
 * 工作票签发执行页面
 */
public class SignTicketTwoActivity extends Elec2TypeProcFlowBaseActivity implements View.OnTouchListener,
        View.OnClickListener {

    /**
     * Tag used for every Log call in this class.
     */
    private static final String TAG = "SignTicketTwoActivity";

    /**
     * Picker that writes the chosen date-time into mSignTime. It is created in initDialog and
     * opened either by lifting a finger on the time field or by clicking the calendar icon.
     */
    private DateTimePickerDialog mDTPickerDialog;

    /** 下一接点人员对话框 */
    private UserListDialog mUserListDialog;

    /**
     * Only the reject button is declared here; the other views assigned in onCreate are fields of
     * the base activity.
     */
    private Button mRejectButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise each lookup returns
        // null.
        setContentView(R.layout.ticketmgr_elec_2_type_sign2_0);

        this.mContext = SignTicketTwoActivity.this;

        // mHandler is built before loadData and before any listener can fire, since requests in
        // this class pass mHandler to receive their replies, as rejectElec2TypeTickeProcess shows.
        initHandler();

        mBack = (ImageView) findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));

        mDirectAudit = (TextView) findViewById(R.id.tv_direct_audit);
        mDirectAudit.setOnClickListener(this);

        mWtCode = (EditText) findViewById(R.id.et_wtCode);
        mWtUnit = (EditText) findViewById(R.id.et_wtUnit);
        mTeams = (EditText) findViewById(R.id.et_teams);
        mChangeMan = (EditText) findViewById(R.id.et_changeMan);
        mWtMember = (EditText) findViewById(R.id.et_wtMember);
        mPeopleCount = (EditText) findViewById(R.id.et_peopleCount);
        mWtTask = (EditText) findViewById(R.id.et_wtTask);
        mWtAddr = (EditText) findViewById(R.id.et_wtAddr);
        mWtDevice = (EditText) findViewById(R.id.et_wtDevice);
        mPlanStime = (EditText) findViewById(R.id.et_planStime);
        mPlanEtime = (EditText) findViewById(R.id.et_planEtime);
        mNeedSafe = (EditText) findViewById(R.id.et_needSafe);
        mNeedPersonal = (EditText) findViewById(R.id.et_needPersonal);
        mCompleteSafe = (EditText) findViewById(R.id.et_completeSafe);
        mCompletePersonal = (EditText) findViewById(R.id.et_completePersonal);
        mPerilousStep = (EditText) findViewById(R.id.et_perilousStep);
        mSafeItem = (EditText) findViewById(R.id.et_safeItem);

        mSignature = (EditText) findViewById(R.id.et_signature_value);
        // The signature field uses a touch listener rather than a click listener; onTouch turns a
        // finger lift into a SIGN worker-list request.
        mSignature.setOnTouchListener(this);

        mSignTime = (EditText) findViewById(R.id.et_date_value);
        mSignTime.setOnTouchListener(this);

        mSignTimeImg = (ImageView) findViewById(R.id.iv_date_selecter);
        mSignTimeImg.setOnClickListener(this);

        mNextPersonnel = (EditText) findViewById(R.id.et_next_processor_value);
        mNextPersonnel.setOnTouchListener(this);

        mNextPersonnelImg = (ImageView) findViewById(R.id.iv_next_processor_selecter);
        mNextPersonnelImg.setOnClickListener(this);

        mRemark = (EditText) findViewById(R.id.et_remark_value);

        mBackButton = (Button) findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);

        mSubmitButton = (Button) findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);

        mRejectButton = (Button) findViewById(R.id.btn_reject);
        mRejectButton.setOnClickListener(this);

        // Both calls finish before onCreate returns, so the dialogs exist before any touch or
        // click can reach onTouch or onClick.
        loadData();
        initDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with umengOnPause in onPause so that each visible period of the screen is
        // reported once.
        Utils.umengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.umengOnPause(this);
    }

    @Override
    protected void initDialog() {
        mDTPickerDialog = new DateTimePickerDialog(mContext, getResources().getString(R.string.signTime),
            mSignTime);

        mUserListDialog = new UserListDialog(mContext, getResources().getString(R.string.permitMan),
            mNextPersonnel);
        // Touching outside the worker list does not cancel it.
        mUserListDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void fillData() {
        // This assumes mElec2TypeTicketFormObj is non-null; the handler calls fillData only after
        // parseElec2TypeTicketForm returns true.
        mWtCode.setText(mElec2TypeTicketFormObj.getmWtCode());
        mWtUnit.setText(mElec2TypeTicketFormObj.getmWtUnit());
        mTeams.setText(mElec2TypeTicketFormObj.getmTeams());
        mChangeMan.setText(mElec2TypeTicketFormObj.getmChangeMan());
        mWtMember.setText(mElec2TypeTicketFormObj.getmWtMember());
        mPeopleCount.setText(mElec2TypeTicketFormObj.getmPeopleCount());
        mWtTask.setText(mElec2TypeTicketFormObj.getmWtTask());
        mWtAddr.setText(mElec2TypeTicketFormObj.getmWtAddr());
        mPlanStime.setText(mElec2TypeTicketFormObj.getmPlanStime());
        mPlanEtime.setText(mElec2TypeTicketFormObj.getmPlanEtime());
        mNeedSafe.setText(mElec2TypeTicketFormObj.getmNeedSafe());
        mNeedPersonal.setText(mElec2TypeTicketFormObj.getmNeedPersonal());
        mCompleteSafe.setText(mElec2TypeTicketFormObj.getmCompleteSafe());
        mCompletePersonal.setText(mElec2TypeTicketFormObj.getmCompletePersonal());
        mPerilousStep.setText(mElec2TypeTicketFormObj.getmPerilousStep());
        mSafeItem.setText(mElec2TypeTicketFormObj.getmSafeItem());

        // The remark is pre-filled from the ticket, and updateData later writes the edited text
        // back to the same field.
        mRemark.setText(mElec2TypeTicketFormObj.getmRemark());
    }

    @Override
    protected boolean checkData() {
        // 若工作票信息丢失，提示并返回
        if (mElec2TypeTicketFormObj == null) {
            Log.i(TAG, "mElec2TypeTicketFormObj is null");
            Toast.makeText(this.mContext, R.string.refreshUI, Toast.LENGTH_SHORT).show();
            return false;
        }

        String signature = mSignature.getText().toString();
        String signTime = mSignTime.getText().toString();
        // The assignee is whatever text the next-person field holds, which may be an empty string.
        String assignee = getAssignee();

        Log.i(TAG,
                "checkData: mSignature=" + mSignature + ", signTime=" + signTime + ", assignee" + assignee);

        // 签名、签发时间和下一处理人均需填写
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(signTime) || TextUtils.isEmpty(assignee)) {
            // For example, with a signature and a time filled in but no next person, this toast
            // shows and submission stops.
            Toast.makeText(this.mContext, R.string.formNotFinished, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected void updateData() {
        // This runs only after checkData returned true, which guarantees the form object is
        // non-null. It copies the signer, the sign time and the remark into the object that
        // submitData sends.
        mElec2TypeTicketFormObj.setmSignMan(mSignature.getText().toString());

        mElec2TypeTicketFormObj.setmSignTime(mSignTime.getText().toString());

        mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acting only on ACTION_UP gives one request per tap instead of one per motion event.
        // Returning false leaves the event to the EditText's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.et_date_value:
                    mDTPickerDialog.show();
                    break;
                case R.id.et_next_processor_value:
                    Log.d(TAG, "工作票签发审核获取人员列表，当前时间：" + System.currentTimeMillis());
                    // Asks for the list used to choose the next processor; the handler's 609 case
                    // shows it in mUserListDialog.
                    getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST);
                    break;
                case R.id.et_signature_value:
                    Log.d(TAG, "工作票签发审核签名，当前时间：" + System.currentTimeMillis());
                    // The same worker request, but with the SIGN type, made when the signature
                    // field is tapped.
                    getPlantWorkerList(PlantWorkerReqType.SIGN);
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                Log.d(TAG, "工作票签发审核执行提交，当前时间：" + System.currentTimeMillis());
                // The order matters: checkData guards against a missing ticket and empty fields
                // before updateData touches the form object.
                if (checkData()) {
                    updateData();
                    submitData();
                }
                break;
            case R.id.btn_reject:
                Log.d(TAG, "工作票签发审核执行打回，当前时间：" + System.currentTimeMillis());
                // Rejecting skips checkData, so it can be sent even when the next-person field is
                // empty.
                rejectElec2TypeTickeProcess();
                break;
            case R.id.btn_back:
            case R.id.iv_ticketmgr_back:
                this.finish();
                break;
            case R.id.iv_date_selecter:
                mDTPickerDialog.show();
                break;
            case R.id.tv_direct_audit:
                // Scrolls the ticket detail view to the end of its content.
                ScrollView sv = (ScrollView) findViewById(R.id.sv_ticket_detail);
                View contentView = findViewById(R.id.ll_ticket_detail);
                scrollToBottom(sv, contentView);
                break;
            case R.id.iv_next_processor_selecter:
                Log.d(TAG, "工作票签发审核获取人员列表，当前时间：" + System.currentTimeMillis());
                getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST);
                break;
            default:
                break;
        }
    }

    private void rejectElec2TypeTickeProcess() {
        // The caller must put a bundle under ELEC_TYPE_DATA. Without it the rejection is only
        // logged and nothing is sent.
        Bundle data = getIntent().getBundleExtra("ELEC_TYPE_DATA");
        if (data != null) {
            // procInsId and taskId default to null when the bundle lacks them; they are passed on
            // unchanged.
            String procInsId = data.getString("procInsId", null);
            String taskId = data.getString("taskId", null);
            String assignee = getAssignee();
            Elec2TypeTicketProcessVar variables = creElec2TypeTicketProcessReq(false);
            Elec2TypeTicketProcessReq req = new Elec2TypeTicketProcessReq(procInsId, taskId, assignee, variables);
            Log.i(TAG, "rejectElec2TypeTickeProcess. ticketTwoUrl=" + ticketTwoUrl + ", procInsId=" + procInsId
                + ", taskId=" + taskId + ", assignee=" + assignee + ", isPass=false");
            // A false result means the request was not started. The progress dialog shown below is
            // then dismissed at once and a failure toast appears. On success the dialog stays
            // until a handler message dismisses it.
            boolean ret = mElec2TypeTicketMgr.rejectElec2TypeTickeProcess(mHandler, ticketTwoUrl, req);
            if (mCustomProgressDialogManager != null) {
                mCustomProgressDialogManager.show();
            }
            if (!ret) {
                dismissProcessDialog();
                Toast.makeText(this, R.string.operationFailed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.i(TAG, "can't get data from bundle because bundle is null");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The user list dialog is dismissed so that it is not left showing after the activity is
        // destroyed.
        if (mUserListDialog != null) {
            mUserListDialog.dismiss();
        }
    }

    @Override
    public String getAssignee() {
        // Reads the next-person field, which mUserListDialog fills when a worker is chosen.
        return mNextPersonnel.getText().toString();
    }

    @Override
    public void initHandler() {
        // Handler with no explicit Looper, so it is bound to the looper of the thread running
        // initHandler, which is the main thread when called from onCreate.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 工作票表单返回
                    case 604:
                        // The form is used only when the reply has the expected type; otherwise
                        // the progress dialog is closed and an unknown-target toast is shown.
                        if (msg.obj instanceof Elec2TypeTicketFormRet) {
                            Elec2TypeTicketFormRet serverRet = (Elec2TypeTicketFormRet) msg.obj;
                            if (parseElec2TypeTicketForm(serverRet)) {
                                fillData();
                                // On a successful parse the progress dialog is not dismissed in
                                // this branch.
                                getCorrelationDevices();
                            } else {
                                dismissProcessDialog();
                            }
                        } else {
                            dismissProcessDialog();
                            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 605:
                    // These reply codes share one path: the result is parsed, then the progress
                    // dialog is dismissed.
                    case 606:
                    case 610:
                    case 611:
                        parseElec2TypeServerRet(msg.obj);
                        dismissProcessDialog();
                        break;
                    // 人员列表返回
                    case 609:
                        if (msg.obj instanceof PlantWorkerRet) {
                            PlantWorkerRet serverRet = (PlantWorkerRet) msg.obj;
                            List<PlantWorker> plantWorkerList = parsePlantWorkerRet(serverRet);
                            // parsePlantWorkerRet returning null means the list could not be read,
                            // so the dialog is not shown.
                            if (null == plantWorkerList) {
                                Toast.makeText(mContext, R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();
                            } else {
                                // The field's current text is passed along with the new list
                                // before the dialog opens.
                                mUserListDialog.setData(plantWorkerList, mNextPersonnel.getText().toString());
                                mUserListDialog.show();
                            }
                        } else {
                            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                        }
                        // The progress dialog is dismissed for every 609 reply, whether the list
                        // loaded or not.
                        dismissProcessDialog();
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
