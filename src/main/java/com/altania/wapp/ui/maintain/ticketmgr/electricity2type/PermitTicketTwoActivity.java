/*
 * Runs the permit-signing screen of a type-2 electrical work ticket. It binds the form views,
 * calls loadData, and relies on mHandler to turn server replies into screen updates: a form reply
 * fills the fields, worker-list replies open WorkerPickerActivity, and other replies go to
 * parseElec2TypeServerRet. The user sets the signature, the permit time and the next processor,
 * and the picker result stores the assignee in mName. On submit, checkData gates updateData, which
 * copies the fields into the shared mElec2TypeTicketFormObj before submitData runs. mName and
 * status are the only per-screen state beyond the views, and mName survives activity recreation
 * through the saved-instance bundle.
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
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;
import com.altania.wapp.ui.maintain.patrol.ContainsEmojiEditText;
import com.altania.wapp.ui.maintain.ticketmgr.DateTimePickerDialog;
import com.altania.wapp.ui.maintain.ticketmgr.UserListDialog;

import java.io.Serializable;
import java.util.List;

/**
 * Most view fields assigned in onCreate (mWtCode, mPlanStime, mNextPersonnel and so on) are
 * inherited. This activity registers itself as both the touch and the click listener for its
 * inputs.
 */
public class PermitTicketTwoActivity extends Elec2TypeProcFlowBaseActivity implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = PermitTicketTwoActivity.class.getSimpleName();

    /**
     * Built in initDialog and bound to mNextPersonnel. It is only dismissed in onDestroy, so it
     * must not be null-dereferenced before initDialog has run.
     */
    private UserListDialog mUserListDialog;

    private ContainsEmojiEditText mPermitStartTime;
    private ImageView mPermitStartTimeImg;

    /**
     * Assignee value from the picker's "mName" extra, returned by getAssignee. checkData rejects
     * the form while it is empty, and it is saved under the "MNAME" key.
     */
    private String mName;
    /**
     * Process-instance state copied from the loaded form in fillData and passed with every
     * worker-list request. It stays the empty string until a form reply has been filled in.
     */
    private String status = "";

    // 签发人
    private ContainsEmojiEditText mSignMan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the chosen assignee after recreation so checkData still finds one without the
        // user picking again.
        if (savedInstanceState != null) {
            mName = savedInstanceState.getString("MNAME");
        }
        // Only the language code "zh" selects the Chinese layout; every other locale gets the
        // English one. Both layouts must define every id looked up below, because the casts and
        // listener calls have no null checks.
        String language = getResources().getConfiguration().locale.getLanguage();
        if (language.equals("zh")) {
            setContentView(R.layout.ticketmgr_elec_2_type_permit);
        } else {
            setContentView(R.layout.ticketmgr_elec_2_type_permit_en);
        }

        // mContext must be set before initHandler and initDialog, which both use it.
        mContext = this;
        // Creating the handler here puts it in place before loadData is called at the end of
        // onCreate.
        initHandler();

        // 返回上一步按钮
        mBack = (ImageView) findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);

        // Title
        mTitle = (TextView) findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));

        // 直接审核按钮
        mDirectAudit = (TextView) findViewById(R.id.tv_direct_audit);
        mDirectAudit.setOnClickListener(this);

        // 工作票单号
        mWtCode = (ContainsEmojiEditText) findViewById(R.id.et_wtCode);
        // 工作单位
        mWtUnit = (ContainsEmojiEditText) findViewById(R.id.et_wtUnit);
        // 班组
        mTeams = (ContainsEmojiEditText) findViewById(R.id.et_teams);
        // 工作负责人（监护人）
        mChangeMan = (ContainsEmojiEditText) findViewById(R.id.et_changeMan);
        // 工作班成员（不包括工作负责人）
        mWtMember = (ContainsEmojiEditText) findViewById(R.id.et_wtMember);
        // 共*人
        mPeopleCount = (ContainsEmojiEditText) findViewById(R.id.et_peopleCount);
        // 1.工作任务
        mWtTask = (ContainsEmojiEditText) findViewById(R.id.et_wtTask);
        // 2.计划工作时间 起
        mPlanStime = (ContainsEmojiEditText) findViewById(R.id.et_planStime);
        // The planned start and end fields are edited only through date-time pickers opened in
        // onTouch.
        mPlanStime.setOnTouchListener(this);
        // 2.计划工作时间 止
        mPlanEtime = (ContainsEmojiEditText) findViewById(R.id.et_planEtime);
        mPlanEtime.setOnTouchListener(this);
        // 2.工作地点（地址）
        mWtAddr = (ContainsEmojiEditText) findViewById(R.id.et_wtAddr);
        // 3.安全措施 需要进行的安全措施
        mNeedSafe = (ContainsEmojiEditText) findViewById(R.id.et_needSafe);
        // 3.安全措施 需要补充的安全措施
        mNeedPersonal = (ContainsEmojiEditText) findViewById(R.id.et_needPersonal);
        // 3.安全措施 已完成的安全措施
        mCompleteSafe = (ContainsEmojiEditText) findViewById(R.id.et_completeSafe);
        // 3.安全措施 已补充的安全措施
        mCompletePersonal = (ContainsEmojiEditText) findViewById(R.id.et_completePersonal);
        // 4.工作许可签发 危险点
        mPerilousStep = (ContainsEmojiEditText) findViewById(R.id.et_perilousStep);
        // 4.工作许可签发 安全注意事项
        mSafeItem = (ContainsEmojiEditText) findViewById(R.id.et_safeItem);
        // 4.工作许可签发 签发人
        mSignMan = (ContainsEmojiEditText) findViewById(R.id.et_signMan);
        // 4.工作许可签发 签发时间
        mSignTime = (ContainsEmojiEditText) findViewById(R.id.et_signTime);
        // 4.工作许可签发 签名
        mSignature = (ContainsEmojiEditText) findViewById(R.id.et_signature_value);
        // Touching the signature field requests the worker list with the SIGN request type rather
        // than opening a text editor.
        mSignature.setOnTouchListener(this);
        // 4.工作许可签发 工作许可时间
        mPermitStartTime = (ContainsEmojiEditText) findViewById(R.id.et_date_value);
        mPermitStartTime.setOnTouchListener(this);
        mPermitStartTimeImg = (ImageView) findViewById(R.id.iv_date_selecter);
        mPermitStartTimeImg.setOnClickListener(this);
        // 4.工作许可签发 下一步处理人
        mNextPersonnel = (ContainsEmojiEditText) findViewById(R.id.et_next_processor_value);
        mNextPersonnel.setOnTouchListener(this);
        mNextPersonnelImg = (ImageView) findViewById(R.id.iv_next_processor_selecter);
        mNextPersonnelImg.setOnClickListener(this);
        // 4.工作许可签发 备注
        mRemark = (ContainsEmojiEditText) findViewById(R.id.et_remark_value);
        // 4.工作许可签发 返回按钮
        mBackButton = (Button) findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);
        // 4.工作许可签发 提交按钮
        mSubmitButton = (Button) findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);

        // 加载数据，初始化界面
        loadData();
        // 初始化弹出框
        initDialog();
    }

    /**
     * 初始化弹出框
     */
    @Override
    protected void initDialog() {
        // The dialog writes into mNextPersonnel. Touching outside it does not cancel it, so the
        // user must close it explicitly.
        mUserListDialog = new UserListDialog(mContext,
                getResources().getString(R.string.permitCharger), mNextPersonnel);
        mUserListDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示字段"工作许可时间"弹出框
     */
    protected void showPermitStartTimeDialog() {
        // 安全措施》》计划工作时间起
        String planStime = mPlanStime.getText().toString();
        // 安全措施》》计划工作时间止
        String planEtime = mPlanEtime.getText().toString();
        // 0 is passed when the planned start is empty; otherwise the displayed text is parsed back
        // to milliseconds and used as the picker's lower bound.
        long planStimeMin = 0;
        if (!TextUtils.isEmpty(planStime)) {
            planStimeMin = Utils.getMillisFromYYMMDDHHmmss2(planStime);
        }
        // Same rule for the upper bound: an empty planned end gives 0, otherwise its parsed
        // milliseconds.
        long planEtimeMax = 0;
        if (!TextUtils.isEmpty(planEtime)) {
            planEtimeMax = Utils.getMillisFromYYMMDDHHmmss2(planEtime);
        }
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(mContext,
                getResources().getString(R.string.permitTime),
                mPermitStartTime, planStimeMin, planEtimeMax);
        dateTimePickerDialog.show();
    }

    /**
     * 填充数据
     */
    @Override
    protected void fillData() {
        // 填充文本框
        mWtCode.setText(mElec2TypeTicketFormObj.getmWtCode());
        mWtUnit.setText(mElec2TypeTicketFormObj.getmWtUnit());
        mTeams.setText(mElec2TypeTicketFormObj.getmTeams());
        mChangeMan.setText(mElec2TypeTicketFormObj.getmChangeMan());
        mWtMember.setText(mElec2TypeTicketFormObj.getmWtMember());
        mPeopleCount.setText(mElec2TypeTicketFormObj.getmPeopleCount());
        mWtTask.setText(mElec2TypeTicketFormObj.getmWtTask());
        // The address field shows the device name, and updateData writes it back to the device
        // name, not to a separate address.
        mWtAddr.setText(mElec2TypeTicketFormObj.getDeviceName());
        // Times arrive as milliseconds and are shown as text. updateData reverses this with
        // timeYMDHMSToServer, so both sides must agree on the display format.
        mPlanStime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPlanStime()));
        mPlanEtime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPlanEtime()));
        mNeedSafe.setText(mElec2TypeTicketFormObj.getmNeedSafe());
        mNeedPersonal.setText(mElec2TypeTicketFormObj.getmNeedPersonal());
        mCompleteSafe.setText(mElec2TypeTicketFormObj.getmCompleteSafe());
        mCompletePersonal.setText(mElec2TypeTicketFormObj.getmCompletePersonal());
        mPerilousStep.setText(mElec2TypeTicketFormObj.getmPerilousStep());
        mSafeItem.setText(mElec2TypeTicketFormObj.getmSafeItem());
        mSignMan.setText(mElec2TypeTicketFormObj.getmSignMan());
        mSignTime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmSignTime()));
        mRemark.setText(mElec2TypeTicketFormObj.getmRemark());

        // Kept for the worker-list requests in onTouch and onClick.
        status = mElec2TypeTicketFormObj.getProcessInsState();
    }

    /**
     * 校验数据
     *
     * @return true-数据正确，false-数据有误
     */
    @Override
    protected boolean checkData() {
        // A null form means no form reply has been filled in yet. Returning false here also keeps
        // updateData from dereferencing it.
        if (null == mElec2TypeTicketFormObj) {
            Log.i(TAG, "mElec2TypeTicketFormObj is null");
            Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT).show();
            return false;
        }
        // 数据是否完整
        String signature = mSignature.getText().toString();
        String permitTime = mPermitStartTime.getText().toString();
        // The assignee is mName from the picker result, not the text shown in mNextPersonnel, so
        // typed text alone does not satisfy this check.
        String nextStepManName = getAssignee();
        Log.i(TAG, "checkData: mSignature=" + signature + ", permitTime=" + permitTime
                + ", assignee" + nextStepManName);
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(permitTime)
                || TextUtils.isEmpty(nextStepManName)) {
            Toast.makeText(mContext, R.string.formNotFinished, Toast.LENGTH_SHORT).show();
            return false;
        }

        String planStime = mPlanStime.getText().toString();
        String planEtime = mPlanEtime.getText().toString();
        Log.i(TAG, "checkData: planStime=" + planStime + ", planEtime=" + planEtime);
        // This is a plain string comparison, so it only orders times correctly while both fields
        // use the same fixed layout. If the start is set and the end is empty, the start compares
        // greater and the form is rejected; equal strings pass.
        if (planStime.compareTo(planEtime) > 0) {
            Log.i(TAG, "checkData error: planStime>planEtime");
            Toast.makeText(mContext, R.string.planSTimeTooLate, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 将用户输入的数据，添加到对象中
     */
    @Override
    protected void updateData() {
        // Overwrites the shared form object with whatever the fields show. It assumes checkData
        // has already confirmed the object is non-null.
        mElec2TypeTicketFormObj.setmWtCode(mWtCode.getText().toString());
        mElec2TypeTicketFormObj.setmWtUnit(mWtUnit.getText().toString());
        mElec2TypeTicketFormObj.setmTeams(mTeams.getText().toString());
        mElec2TypeTicketFormObj.setmChangeMan(mChangeMan.getText().toString());
        mElec2TypeTicketFormObj.setmWtMember(mWtMember.getText().toString());
        mElec2TypeTicketFormObj.setmPeopleCount(mPeopleCount.getText().toString());
        mElec2TypeTicketFormObj.setmWtTask(mWtTask.getText().toString());
        mElec2TypeTicketFormObj.setmPlanStime(Utils.timeYMDHMSToServer(mPlanStime.getText().toString()));
        mElec2TypeTicketFormObj.setmPlanEtime(Utils.timeYMDHMSToServer(mPlanEtime.getText().toString()));
        mElec2TypeTicketFormObj.setmNeedSafe(mNeedSafe.getText().toString());
        mElec2TypeTicketFormObj.setmNeedPersonal(mNeedPersonal.getText().toString());
        mElec2TypeTicketFormObj.setmCompleteSafe(mCompleteSafe.getText().toString());
        mElec2TypeTicketFormObj.setmCompletePersonal(mCompletePersonal.getText().toString());
        mElec2TypeTicketFormObj.setmPerilousStep(mPerilousStep.getText().toString());
        mElec2TypeTicketFormObj.setmSafeItem(mSafeItem.getText().toString());
        // The signature field is stored as the permit man. The sign-man field is display only and
        // is never written back.
        mElec2TypeTicketFormObj.setmPermitMan(mSignature.getText().toString());
        // The permit time text is converted to the server format the same way as the planned
        // times.
        mElec2TypeTicketFormObj.setmPermitTime(Utils.timeYMDHMSToServer(mPermitStartTime.getText().toString()));
        mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString());
        mElec2TypeTicketFormObj.setDeviceName(mWtAddr.getText().toString());
    }

    /**
     * 处理各个表单的触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acting only on ACTION_UP opens one dialog per tap instead of one per touch event.
        // Returning false lets the field keep its default touch handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.et_date_value:
                    showPermitStartTimeDialog();
                    break;
                case R.id.et_next_processor_value:
                    // The timestamp is only logged.
                    long nextProcessTime = System.currentTimeMillis();
                    Log.d(TAG, "工作票许可审核获取人员列表，当前时间：" + nextProcessTime);
                    // Same request as the next-processor image button in onClick. The reply
                    // arrives as the worker-list case in mHandler.
                    getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST, status);
                    break;
                case R.id.et_signature_value:
                    long signTime = System.currentTimeMillis();
                    Log.d(TAG, "工作票许可审核签名，当前时间：" + signTime);
                    getPlantWorkerList(PlantWorkerReqType.SIGN, status);
                    break;
                case R.id.et_planStime:
                    // The start picker gets 0 as its lower bound and the current planned end, if
                    // any, as its upper bound.
                    String planEtime = mPlanEtime.getText().toString();
                    long planEtimeMax = 0;
                    if (!TextUtils.isEmpty(planEtime)) {
                        planEtimeMax = Utils.getMillisFromYYMMDDHHmmss2(planEtime);
                    }
                    DateTimePickerDialog planStimeDialog = new DateTimePickerDialog(mContext,
                            getResources().getString(R.string.planStime), mPlanStime, 0, planEtimeMax);
                    planStimeDialog.show();
                    break;
                case R.id.et_planEtime:
                    // The end picker gets the current planned start, if any, as its lower bound
                    // and 0 as its upper bound.
                    String planStime = mPlanStime.getText().toString();
                    long planStimeMin = 0;
                    if (!TextUtils.isEmpty(planStime)) {
                        planStimeMin = Utils.getMillisFromYYMMDDHHmmss2(planStime);
                    }
                    DateTimePickerDialog planEtimeDialog = new DateTimePickerDialog(mContext,
                            getResources().getString(R.string.planEtime), mPlanEtime, planStimeMin, 0);
                    planEtimeDialog.show();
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
            // The header back arrow and the in-form back button both just close the screen.
            case R.id.iv_ticketmgr_back:   // 返回按钮
            case R.id.btn_back:            // 表单内的返回按钮
                finish();
                break;
            case R.id.btn_submit:
                long submitTime = System.currentTimeMillis();
                Log.d(TAG, "工作票许可审核执行提交，当前时间：" + submitTime);
                // Order matters: checkData must pass before updateData copies the fields into the
                // form object, and submitData then works on that updated object.
                if (checkData()) {
                    updateData();
                    submitData();
                }
                break;
            // The image beside the permit-time field opens the same bounded picker as touching the
            // field.
            case R.id.iv_date_selecter:
                showPermitStartTimeDialog();
                break;
            case R.id.iv_next_processor_selecter:
                long selectProcessTime = System.currentTimeMillis();
                Log.d(TAG, "工作票许可审核获取人员列表，当前时间：" + selectProcessTime);
                getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST, status);
                break;
            case R.id.tv_direct_audit:
                // Scrolls the ticket detail to its bottom via scrollToBottom, passing the scroll
                // view and its inner layout.
                ScrollView scrollView = (ScrollView) findViewById(R.id.sv_ticket_detail);
                View view = findViewById(R.id.ll_ticket_detail);
                scrollToBottom(scrollView, view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (null != mUserListDialog) {
            mUserListDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2801: 人员选择界面的请求码
        if (requestCode == 2801 && resultCode == RESULT_OK
                && data != null) {
            mNextPersonnel.setText(data.getStringExtra("selectName"));
            mName = data.getStringExtra("mName");
        }
    }

    @Override
    public String getAssignee() {
        return mName;
    }

    @Override
    public void initHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it; onCreate
        // calls this on the main thread, so UI updates here are on the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A form reply is filled in only when msg.obj is an Elec2TypeTicketFormRet and
                    // parseElec2TypeTicketForm accepts it. The progress dialog is dismissed after
                    // filling, or immediately when the object type is wrong.
                    case 604:
                        if (msg.obj instanceof Elec2TypeTicketFormRet) {
                            Elec2TypeTicketFormRet ticketFormRet = (Elec2TypeTicketFormRet) msg.obj;
                            if (parseElec2TypeTicketForm(ticketFormRet)) {
                                fillData();
                                dismissProcessDialog();
                            }
                        } else {
                            dismissProcessDialog();
                            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 605:
                    // These three codes share one path: the reply goes to parseElec2TypeServerRet,
                    // then the progress dialog closes.
                    case 606:
                    case 610:
                        parseElec2TypeServerRet(msg.obj);
                        dismissProcessDialog();
                        break;
                    // A worker-list reply opens the picker only when parsing yields a list. A null
                    // list shows a failure toast, and a wrong object type shows an unknown-target
                    // toast.
                    case 609:
                        if (msg.obj instanceof PlantWorkerRet) {
                            PlantWorkerRet workerListRet = (PlantWorkerRet) msg.obj;
                            List<PlantWorker> workerList = parsePlantWorkerRet(workerListRet);
                            if (workerList == null) {
                                Toast.makeText(mContext, R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent();
                                // The list is cast to Serializable to travel as an extra, so it
                                // must be a serializable List implementation.
                                intent.putExtra("workerList", (Serializable) workerList);
                                intent.putExtra("selectName",
                                        TextUtils.isEmpty(mNextPersonnel.getText()) ? null : mNextPersonnel.getText().toString());
                                intent.putExtra("title", getResources().getString(R.string.select_staff));
                                intent.setClass(PermitTicketTwoActivity.this, WorkerPickerActivity.class);

                                // The result comes back through onActivityResult with request code
                                // 2801.
                                PermitTicketTwoActivity.this.startActivityForResult(intent, 2801);
                            }
                        } else {
                            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                        }
                        // Runs after either branch, so the progress dialog closes whether or not
                        // the picker opened.
                        dismissProcessDialog();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate. Only mName is saved; status is rebuilt from the next
        // form reply.
        outState.putString("MNAME", mName);
    }
}
