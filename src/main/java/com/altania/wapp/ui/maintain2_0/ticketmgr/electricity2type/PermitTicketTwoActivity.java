/*
 * Drives the permit step of a work-ticket form. It requests the ticket, shows its fields, and lets
 * the user pick a permit time, a signature and the next processor. Replies come back as messages
 * to mHandler, which branches on msg.what. A form reply is parsed into the inherited
 * mElec2TypeTicketFormObj and copied into the views by fillData. On submit, checkData, updateData
 * and submitData run in that order, so the form object is only overwritten after validation
 * passes. Worker-list replies open mUserListDialog, which is built around the next-processor
 * field.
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
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain2_0.ticketmgr.DateTimePickerDialog;
import com.altania.wapp.ui.maintain2_0.ticketmgr.UserListDialog;

import java.util.List;

/**
 * 电气第二种工作票的工作票许可Activity
 */

public class PermitTicketTwoActivity extends Elec2TypeProcFlowBaseActivity implements View.OnTouchListener, View.OnClickListener {

    private static final String TAG = "PermitTicketTwoActivity";
    // 许可开始时间控件
    private EditText mPermitStartTime;
    /**
     * Image beside the permit start time field; tapping it opens the same bounded picker as
     * touching the field.
     */
    private ImageView mPermitStartTimeImg;
    // 工作票签发人
    private EditText mSignMan;

    // 下一步处理人员列表
    private UserListDialog mUserListDialog;

    /**
     * Binds every view and its listeners, then requests the ticket; initHandler runs before
     * loadData so mHandler exists before any request is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketmgr_elec_2_type_permit2_0);
        mContext = this;
        initHandler();
        mBack = (ImageView)findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView)findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));
        mDirectAudit = (TextView)findViewById(R.id.tv_direct_audit);
        mDirectAudit.setOnClickListener(this);

        mWtCode = (EditText)findViewById(R.id.et_wtCode);
        mWtUnit = (EditText)findViewById(R.id.et_wtUnit);
        mTeams = (EditText)findViewById(R.id.et_teams);
        mChangeMan = (EditText)findViewById(R.id.et_changeMan);
        mWtMember = (EditText)findViewById(R.id.et_wtMember);
        mPeopleCount = (EditText)findViewById(R.id.et_peopleCount);
        mWtTask = (EditText)findViewById(R.id.et_wtTask);
        mWtAddr = (EditText)findViewById(R.id.et_wtAddr);
        mWtDevice = (EditText)findViewById(R.id.et_wtDevice);
        mPlanStime = (EditText)findViewById(R.id.et_planStime);
        mPlanStime.setOnTouchListener(this);      // onTouch事件，弹框输入开始时间
        mPlanEtime = (EditText)findViewById(R.id.et_planEtime);
        mPlanEtime.setOnTouchListener(this);      // onTouch事件，弹框输入结束时间
        mNeedSafe = (EditText)findViewById(R.id.et_needSafe);
        mNeedPersonal = (EditText)findViewById(R.id.et_needPersonal);
        mCompleteSafe = (EditText)findViewById(R.id.et_completeSafe);
        mCompletePersonal = (EditText)findViewById(R.id.et_completePersonal);
        mPerilousStep = (EditText)findViewById(R.id.et_perilousStep);
        mSafeItem = (EditText)findViewById(R.id.et_safeItem);
        mSignMan = (EditText)findViewById(R.id.et_signMan);
        mSignTime = (EditText)findViewById(R.id.et_signTime);
        // 工作票许可人签名
        mSignature = (EditText)findViewById(R.id.et_signature_value);
        mSignature.setOnTouchListener(this);      // onTouch事件，弹框输入签名内容
        mPermitStartTime = (EditText)findViewById(R.id.et_date_value);
        mPermitStartTime.setOnTouchListener(this);      // onTouch事件，弹框输入开始时间
        mPermitStartTimeImg = (ImageView)findViewById(R.id.iv_date_selecter);
        mPermitStartTimeImg.setOnClickListener(this);
        // 下一步处理人控件
        mNextPersonnel = (EditText)findViewById(R.id.et_next_processor_value);
        mNextPersonnel.setOnTouchListener(this);
        mNextPersonnelImg = (ImageView)findViewById(R.id.iv_next_processor_selecter);
        mNextPersonnelImg.setOnClickListener(this);
        // 备注
        mRemark = (EditText)findViewById(R.id.et_remark_value);
        mBackButton = (Button)findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);
        mSubmitButton = (Button)findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);

        loadData();        // 请求工作票信息
        initDialog();
    }

    /**
     * Handler messages run on the main thread only after onCreate returns, so this dialog already
     * exists when the 609 branch of mHandler uses it, even though it is built after loadData.
     */
    @Override
    protected void initDialog(){
        // 下一步处理人员列表
        mUserListDialog = new UserListDialog(mContext, getResources().getString(R.string.permitCharger),
                mNextPersonnel);
        mUserListDialog.setCanceledOnTouchOutside(false);      // 点击灰色区域不消失
    }

    /**
     * Limits the permit time to the planned window: the planned start becomes the picker's lower
     * bound and the planned end its upper bound, each parsed from the text in the plan fields.
     */
    protected void showPermitStartTimeDialog(){
        String planStime = mPlanStime.getText().toString();
        String planEtime = mPlanEtime.getText().toString();
        // Each bound stays 0 when its plan field is empty, and the picker receives that 0 as is.
        long minTime = 0;
        long maxTime = 0;
        if (!TextUtils.isEmpty(planStime)){
            minTime = Utils.getMillisFromYYMMDDHHmmss2(planStime);
        }
        if (!TextUtils.isEmpty(planEtime)){
            maxTime = Utils.getMillisFromYYMMDDHHmmss2(planEtime);
        }
        DateTimePickerDialog dateDialog = new DateTimePickerDialog(mContext, getResources().getString(R.string.permitTime),
                mPermitStartTime, minTime, maxTime);
        dateDialog.show();
    }

    /**
     * Copies the parsed form object into the views; signature, permit time and next processor are
     * not set here and are left for the user.
     */
    @Override
    protected void fillData(){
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
        mSignMan.setText(mElec2TypeTicketFormObj.getmSignMan());
        mSignTime.setText(mElec2TypeTicketFormObj.getmSignTime());
        mRemark.setText(mElec2TypeTicketFormObj.getmRemark());
    }

    /**
     * Returns false with a toast at the first failed rule: no form object yet, a required field
     * empty, or planned start after planned end.
     */
    @Override
    protected boolean checkData(){
        // updateData calls setters on the form object, so without this check a submit before any
        // form is parsed would throw.
        if (mElec2TypeTicketFormObj == null){
            Log.i(TAG, "mElec2TypeTicketFormObj is null");
            Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT).show();
            return false;
        }
        String signature = mSignature.getText().toString();
        String startTime = mPermitStartTime.getText().toString();
        String nextPersonnel = getAssignee();
        Log.i(TAG, "checkData: mSignature=" + mSignature + ", permitTime=" + startTime + ", assignee" + nextPersonnel);
        // Signature, permit time and next processor are all required; getAssignee supplies the
        // next-processor text.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(startTime) ||
                TextUtils.isEmpty(nextPersonnel)){
            Toast.makeText(mContext, R.string.formNotFinished, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The order check compares raw strings, not times. With a non-empty start and an empty
        // end, compareTo returns the start's length, which is positive, so the form is rejected;
        // with both empty it returns 0 and passes.
        String planStime = mPlanStime.getText().toString();
        String planEtime = mPlanEtime.getText().toString();
        Log.i(TAG, "checkData: planStime=" + planStime + ", planEtime=" + planEtime);
        // 字符串比较
        if (planStime.compareTo(planEtime) > 0){
            Log.i(TAG, "checkData error: planStime>planEtime");
            Toast.makeText(mContext, R.string.planSTimeTooLate, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Writes the editable fields back into the form object; the signature text goes into the
     * permit man and the permit start time into the permit time, while the sign man and sign time
     * views are only displayed and not written back.
     */
    @Override
    protected void updateData(){
        mElec2TypeTicketFormObj.setmWtCode(mWtCode.getText().toString());
        mElec2TypeTicketFormObj.setmWtUnit(mWtUnit.getText().toString());
        mElec2TypeTicketFormObj.setmTeams(mTeams.getText().toString());
        mElec2TypeTicketFormObj.setmChangeMan(mChangeMan.getText().toString());
        mElec2TypeTicketFormObj.setmWtMember(mWtMember.getText().toString());
        mElec2TypeTicketFormObj.setmPeopleCount(mPeopleCount.getText().toString());
        mElec2TypeTicketFormObj.setmWtTask(mWtTask.getText().toString());
        mElec2TypeTicketFormObj.setmWtAddr(mWtAddr.getText().toString());
        mElec2TypeTicketFormObj.setmPlanStime(mPlanStime.getText().toString());
        mElec2TypeTicketFormObj.setmPlanEtime(mPlanEtime.getText().toString());
        mElec2TypeTicketFormObj.setmNeedSafe(mNeedSafe.getText().toString());
        mElec2TypeTicketFormObj.setmNeedPersonal(mNeedPersonal.getText().toString());
        mElec2TypeTicketFormObj.setmCompleteSafe(mCompleteSafe.getText().toString());
        mElec2TypeTicketFormObj.setmCompletePersonal(mCompletePersonal.getText().toString());
        mElec2TypeTicketFormObj.setmPerilousStep(mPerilousStep.getText().toString());
        mElec2TypeTicketFormObj.setmSafeItem(mSafeItem.getText().toString());
        mElec2TypeTicketFormObj.setmPermitMan(mSignature.getText().toString());
        mElec2TypeTicketFormObj.setmPermitTime(mPermitStartTime.getText().toString());
        mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString());
    }

    /**
     * 弹框选择时间，选择签名等内容
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Reacts only on ACTION_UP, so one tap opens one dialog or starts one request instead of
        // firing on touch down as well.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.et_planStime: // 工作开始时间，是选择整个时间
                    String planEtime = mPlanEtime.getText().toString();
                    long maxMillis;
                    if (!TextUtils.isEmpty(planEtime)){
                        maxMillis = Utils.getMillisFromYYMMDDHHmmss2(planEtime);
                    }
                    else {
                        maxMillis = 0;
                    }
                    // The planned start may not pass the planned end: its upper bound is the
                    // parsed end, or 0 when the end is empty, and its lower bound is always 0.
                    DateTimePickerDialog dateDialog2 = new DateTimePickerDialog(mContext,
                            getResources().getString(R.string.planStime), mPlanStime, 0, maxMillis);
                    dateDialog2.show();
                    break;
                case R.id.et_planEtime: // 工作结束时间，是选择整个时间
                    String planStime = mPlanStime.getText().toString();
                    long minMillis;
                    if (!TextUtils.isEmpty(planStime)){
                        minMillis = Utils.getMillisFromYYMMDDHHmmss2(planStime);
                    }
                    else {
                        minMillis = 0;
                    }
                    // Mirror of the start case: the planned end gets the parsed start, or 0, as
                    // its lower bound and 0 as its upper bound.
                    DateTimePickerDialog dateDialog3 = new DateTimePickerDialog(mContext,
                            getResources().getString(R.string.planEtime), mPlanEtime, minMillis, 0);
                    dateDialog3.show();
                    break;
                case R.id.et_date_value:
                    showPermitStartTimeDialog();
                    break;
                // Signature and next-processor touches both start a worker-list request and differ
                // only in the request type passed.
                case R.id.et_signature_value:
                    Log.d(TAG, "工作票许可审核签名，当前时间：" + System.currentTimeMillis());
                    getPlantWorkerList(PlantWorkerReqType.SIGN);
                    break;
                case R.id.et_next_processor_value:
                    Log.d(TAG, "工作票许可审核获取人员列表，当前时间：" + System.currentTimeMillis());
                    getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST);
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still runs its own touch
        // handling after the dialog or request is started.
        return false;
    }

    /**
     * 响应按钮，执行返回或提交操作
     */
    @Override
    public void onClick(View view) {
        // The image buttons repeat the touch actions of the fields beside them, and both back
        // controls simply finish the activity.
        switch (view.getId()) {
            case R.id.iv_next_processor_selecter:
                Log.d(TAG, "工作票许可审核获取人员列表，当前时间：" + System.currentTimeMillis());
                getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST);
                break;
            case R.id.iv_date_selecter:
                showPermitStartTimeDialog();
                break;
            case R.id.btn_back:
            case R.id.iv_ticketmgr_back:
                finish();
                break;
            case R.id.tv_direct_audit:
                scrollToBottom((ScrollView) findViewById(R.id.sv_ticket_detail),
                        findViewById(R.id.ll_ticket_detail));
                break;
            case R.id.btn_submit:
                Log.d(TAG, "工作票许可审核执行提交，当前时间：" + System.currentTimeMillis());
                // A failed check leaves the form object unchanged, because updateData runs only
                // after checkData passes, and submitData only after that.
                if (checkData()){
                    updateData();
                    submitData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the worker picker if one was built, so a dialog still showing does not outlive the
     * activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUserListDialog != null){
            mUserListDialog.dismiss();
        }
    }

    /**
     * The assignee is whatever text the next-processor field holds; checkData treats an empty
     * string as an unfinished form.
     */
    @Override
    public String getAssignee(){
        return mNextPersonnel.getText().toString();
    }

    /**
     * Creates mHandler on the calling thread's looper; onCreate calls this on the main thread, so
     * every branch below may touch views.
     */
    @Override
    public void initHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                switch (msg.what) {
                    case 604:      // 工作票表单返回
                        if (msg.obj instanceof Elec2TypeTicketFormRet){
                            Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet) msg.obj;
                            // The form is shown and related devices are requested only when
                            // parsing succeeds; a failed parse does nothing more in this branch.
                            if (true == parseElec2TypeTicketForm(ret)){
                                fillData();
                                getCorrelationDevices();
                            }
                        }
                        else {
                            // Only the unexpected-payload path closes the progress dialog within
                            // this branch.
                            dismissProcessDialog();
                            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 609:      // 人员列表返回
                        if (msg.obj instanceof PlantWorkerRet) {
                            PlantWorkerRet ret1 = (PlantWorkerRet) msg.obj;
                            List<PlantWorker> list = parsePlantWorkerRet(ret1);
                            // 数据显示
                            if (list == null){
                                Toast.makeText(mContext, R.string.getPersonListFailed, Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // The dialog gets the list and the current next-processor text,
                                // then is shown; a null list means parsing failed and only a toast
                                // follows.
                                mUserListDialog.setData(list, mNextPersonnel.getText().toString());
                                mUserListDialog.show();
                            }
                        }
                        else {
                            Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                        }
                        // Runs after either outcome of the worker-list reply, so the progress
                        // dialog closes whether or not the list was shown.
                        dismissProcessDialog();
                        break;
                    case 605:
                    case 606:
                    case 610:
                    case 611:
                        // Codes 605, 606, 610 and 611 share one path; unlike 604 and 609, the
                        // payload type is not checked here before it is handed to the parser.
                        parseElec2TypeServerRet(msg.obj);
                        dismissProcessDialog();
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
