/*
 * Shows a second-type electrical work ticket at its final-permit step, together with its overhaul
 * work record, and submits that record. Loading is chained through MyHandler: a ticket form reply
 * (604) fills the ticket views and requests the overhaul record, and that reply (607) fills the
 * record views and then calls getCorrelationDevices. Touching or clicking the signature, end-date,
 * summary-time and next-processor fields opens a picker or requests a worker list, and that reply
 * (609) fills and shows the user list dialog. Submitting runs checkData, then updateData copies
 * the views into both form objects, then submitOverhaulData posts the overhaul record.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.ticketmgr.bean.DeviceTypeEnum;
import com.altania.wapp.business.ticketmgr.bean.PlantWorker;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerReqType;
import com.altania.wapp.business.ticketmgr.bean.PlantWorkerRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.DeviceRunTypeEnum;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormObj;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketDeviceOverhaulFormRet;
import com.altania.wapp.business.ticketmgr.electricity2type.bean.Elec2TypeTicketFormRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain2_0.ticketmgr.DateTimePickerDialog;
import com.altania.wapp.ui.maintain2_0.ticketmgr.UserListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作票终结许可界面
 */
public class FinalPermitTicketTwoActivity extends Elec2TypeProcFlowBaseActivity
        implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "FinalPermitTicketTwoActivity";
    /**
     * Overhaul record taken from the 607 reply; it stays null until that reply arrives with an OK
     * result, and checkData refuses to submit while it is null.
     */
    private Elec2TypeTicketDeviceOverhaulFormObj mOverhaulFormObj;
    
    /**
     * Picker for the summary time, built once in initDialog and reused on every tap, unlike the
     * end-date picker, which showEndDataDialog builds anew on each call.
     */
    private DateTimePickerDialog mDTPickerDialog;
    /**
     * Shows the plant workers from a 609 reply; built in initDialog with mNextPersonnel as its
     * field.
     */
    private UserListDialog mUserListDialog;
    
    private EditText mEndDate;
    private EditText mSignMan;
    private EditText mPermitTime;
    private EditText mPermitMan;
    private EditText mPermitCharger;
    private EditText mDeviceName;
    private EditText mSummaryTime;
    private EditText mSummaryContent;
    private RadioGroup mDevIsRunGroup;
    private Spinner mDeviceType;
    private ImageView mEndDateImg;
    private ImageView mSummaryTimeImg;
    
    /**
     * Spinner labels in adapter order; fillOverhaulData finds the stored device type by matching
     * one of these strings.
     */
    private List<String> mDeviceTypeList;
    
    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.ticketmgr_elec_2_type_final_permit2_0);
        mContext = this;
        
        // mHandler is created here, ahead of loadData and of any request that passes mHandler,
        // such as getOverhaulData.
        initHandler();
        
        mBack = (ImageView) findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));
        mDirectAudit = (TextView) findViewById(R.id.tv_direct_audit);
        mDirectAudit.setOnClickListener(this);
        // 工作票
        mWtCode = (EditText) findViewById(R.id.et_wtCode); //编号
        mWtUnit = (EditText) findViewById(R.id.et_wtUnit); //单位
        mTeams = (EditText) findViewById(R.id.et_teams); //班组
        mChangeMan = (EditText) findViewById(R.id.et_changeMan);
        mWtMember = (EditText) findViewById(R.id.et_wtMember); //成员
        mPeopleCount = (EditText) findViewById(R.id.et_peopleCount); //人数
        mWtTask = (EditText) findViewById(R.id.et_wtTask); //工作任务
        mWtAddr = (EditText) findViewById(R.id.et_wtAddr); //地址
        mWtDevice = (EditText) findViewById(R.id.et_wtDevice); //名称
        mPlanStime = (EditText) findViewById(R.id.et_planStime); //计划开始时间
        mPlanEtime = (EditText) findViewById(R.id.et_planEtime); //计划结束时间
        mNeedSafe = (EditText) findViewById(R.id.et_needSafe); //工作单位的安全要求
        mNeedPersonal = (EditText) findViewById(R.id.et_needPersonal); //工作领导人安全要求
        mCompleteSafe = (EditText) findViewById(R.id.et_completeSafe); //工作人在安全工作中
        mCompletePersonal = (EditText) findViewById(R.id.et_completePersonal); //工作领导人安全工作中
        mPerilousStep = (EditText) findViewById(R.id.et_perilousStep); //危险源告知
        mSafeItem = (EditText) findViewById(R.id.et_safeItem); //安全措施交底
        mSignMan = (EditText) findViewById(R.id.et_signMan); //开工允许人
        mSignTime = (EditText) findViewById(R.id.et_signTime); //开工时间
        mPermitTime = (EditText) findViewById(R.id.et_permitTime); //终结和许可的签发时间
        mPermitMan = (EditText) findViewById(R.id.et_permitMan); //终结和许可人
        mPermitCharger = (EditText) findViewById(R.id.et_permitCharger); //施工单位负责人
        mSignature = (EditText) findViewById(R.id.et_signature_value); // 签名
        // Signature, end date, next processor and summary time react to touch so that a tap opens
        // a picker or starts a worker request; see onTouch.
        mSignature.setOnTouchListener(this);
        mEndDate = (EditText) findViewById(R.id.et_date_value);
        mEndDate.setOnTouchListener(this);
        mEndDateImg = (ImageView) findViewById(R.id.iv_date_selecter);
        mEndDateImg.setOnClickListener(this);
        mNextPersonnel = (EditText) findViewById(R.id.et_next_processor_value); // 下一步处理人员
        mNextPersonnel.setOnTouchListener(this);
        mNextPersonnelImg = (ImageView) findViewById(R.id.iv_next_processor_selecter);
        mNextPersonnelImg.setOnClickListener(this);
        mRemark = (EditText) findViewById(R.id.et_remark_value); // 备注
        
        // 工作执行情况记录单
        mSummaryTime = (EditText) findViewById(R.id.et_summary_time);
        // TYPE_NULL keeps the soft keyboard from opening, so the summary time is set through
        // mDTPickerDialog rather than typed.
        mSummaryTime.setInputType(InputType.TYPE_NULL);
        mSummaryTimeImg = (ImageView) findViewById(R.id.iv_date_time_picker);
        mSummaryTimeImg.setOnClickListener(this);
        mSummaryTime.setOnTouchListener(this);
        mDeviceType = (Spinner) findViewById(R.id.spinner_device_type);
        mDeviceName = (EditText) findViewById(R.id.et_device_name);
        mSummaryContent = (EditText) findViewById(R.id.et_summary_content);
        mDevIsRunGroup = (RadioGroup) findViewById(R.id.rg_running_state);
        
        // 底部按钮
        mBackButton = (Button) findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);
        mSubmitButton = (Button) findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);
        
        // Must run before any overhaul reply is handled, because fillOverhaulData casts the
        // spinner's adapter to ArrayAdapter and calls getPosition on it.
        initDeviceTypeData();
        
        loadData();
        // Handler messages are dispatched on the main thread only after onCreate returns, so
        // dialogs created here exist before any reply that shows them.
        initDialog();
    }
    
    /**
     * 填充工作票数据
     */
    @Override
    protected void fillData() {
        // Called from the 604 case only after parseElec2TypeTicketForm succeeds, so
        // mElec2TypeTicketFormObj is set; the overhaul record views are filled separately by
        // fillOverhaulData.
        mWtCode.setText(mElec2TypeTicketFormObj.getmWtCode());
        mWtUnit.setText(mElec2TypeTicketFormObj.getmWtUnit());
        mTeams.setText(mElec2TypeTicketFormObj.getmTeams());
        mChangeMan.setText(mElec2TypeTicketFormObj.getmChangeMan());
        
        // 工作班成员
        mWtMember.setText(mElec2TypeTicketFormObj.getmWtMember());
        mPeopleCount.setText(mElec2TypeTicketFormObj.getmPeopleCount());
        
        // 工作任务
        mWtTask.setText(mElec2TypeTicketFormObj.getmWtTask());
        mWtAddr.setText(mElec2TypeTicketFormObj.getmWtAddr());
        
        // 计划工作时间
        mPlanStime.setText(mElec2TypeTicketFormObj.getmPlanStime());
        mPlanEtime.setText(mElec2TypeTicketFormObj.getmPlanEtime());
        
        // 安全措施
        mNeedSafe.setText(mElec2TypeTicketFormObj.getmNeedSafe());
        mNeedPersonal.setText(mElec2TypeTicketFormObj.getmNeedPersonal());
        mCompleteSafe.setText(mElec2TypeTicketFormObj.getmCompleteSafe());
        mCompletePersonal.setText(mElec2TypeTicketFormObj.getmCompletePersonal());
        
        // 危险源、安全措施告知与交底
        mPerilousStep.setText(mElec2TypeTicketFormObj.getmPerilousStep());
        mSafeItem.setText(mElec2TypeTicketFormObj.getmSafeItem());
        
        // 工作许可人
        mSignMan.setText(mElec2TypeTicketFormObj.getmSignMan());
        mSignTime.setText(mElec2TypeTicketFormObj.getmSignTime());
        
        // 终结和许可
        mPermitTime.setText(mElec2TypeTicketFormObj.getmPermitTime());
        mPermitMan.setText(mElec2TypeTicketFormObj.getmPermitMan());
        mPermitCharger.setText(mElec2TypeTicketFormObj.getmPermitCharger());
        
        // 备注
        mRemark.setText(mElec2TypeTicketFormObj.getmRemark());
    }
    
    /**
     * 解析检修工作单数据
     * 
     * @param ret 检修工作单数据
     */
    private void parseElec2OverhaulData(Elec2TypeTicketDeviceOverhaulFormRet ret) {
        // A non-OK server result ends the load chain here; the process dialog is dismissed and the
        // record views stay empty.
        if (!(ret.getmServerRet().equals(ServerRet.OK))) {
            dismissProcessDialog();
            return;
        }
        
        mOverhaulFormObj = ret.getTickDeviceOverhaulForm();
        // On this branch the process dialog is not dismissed here; getCorrelationDevices follows
        // the fill, and only the null-record branch dismisses it.
        if (null != mOverhaulFormObj) {
            fillOverhaulData();
            
            getCorrelationDevices();
        }
        else {
            dismissProcessDialog();
        }
    }
    
    /**
     * 填充检修工作单数据
     */
    private void fillOverhaulData() {
        Resources resources = getResources();
        // Falls back to the first device type label when the stored type matches neither case.
        String deviceType = resources.getString(R.string.DEVICE_TYPE1);
        switch (mOverhaulFormObj.getmDevType()) {
            case DEVICE_TYPE1:
                deviceType = resources.getString(R.string.DEVICE_TYPE1);
                break;
            case DEVICE_TYPE2:
                deviceType = resources.getString(R.string.DEVICE_TYPE2);
                break;
            default:
                break;
        }
        ArrayAdapter<String> adpter = (ArrayAdapter<String>) mDeviceType.getAdapter();
        int index = adpter.getPosition(deviceType);
        // getPosition gives -1 when the label is not in the adapter; the spinner then keeps its
        // current selection, which is position 0 after setup.
        if (-1 != index) {
            mDeviceType.setSelection(index);
        }
        mDeviceName.setText(mOverhaulFormObj.getmDevName());
        DeviceRunTypeEnum type = mOverhaulFormObj.getmDevIsrun();
        // Only RUN checks the yes button; NOT_RUN and every other value check no.
        switch (type) {
            case RUN:
                mDevIsRunGroup.check(R.id.rbtn_yes);
                break;
            case NOT_RUN:
            default:
                mDevIsRunGroup.check(R.id.rbtn_no);
                break;
        }
        try {
            // The stored time is parsed as epoch milliseconds and shown formatted; a non-numeric
            // value throws, is logged, and also skips setting the summary content, since both
            // calls share this try block.
            mSummaryTime.setText(Utils.getFormatTimeYYMMDDHHmmss2(Long.parseLong(mOverhaulFormObj.getmDoTime())));
            mSummaryContent.setText(mOverhaulFormObj.getmDoContent());
        }
        catch (Exception ex) {
            Log.e(TAG, "", ex);
        }
    }
    
    /**
     * 初始化设备类型数据
     */
    private void initDeviceTypeData() {
        Resources resources = getResources();
        // Labels are added as DEVICE_TYPE1 then DEVICE_TYPE2, so they sit at spinner positions 0
        // and 1.
        mDeviceTypeList = new ArrayList<String>();
        mDeviceTypeList.add(resources.getString(R.string.DEVICE_TYPE1));
        mDeviceTypeList.add(resources.getString(R.string.DEVICE_TYPE2));
        ArrayAdapter<String> adpter = new ArrayAdapter<String>(mContext,
                R.layout.ticketmgr_spinner_item,
                mDeviceTypeList);
        adpter.setDropDownViewResource(R.layout.ticketmgr_spinner_dropdown_item);
        mDeviceType.setAdapter(adpter);
    }
    
    /**
     * 初始化对话框类
     */
    @Override
    protected void initDialog() {
        // Each dialog is given the field it belongs to: the summary-time picker gets mSummaryTime
        // and the user list gets mNextPersonnel.
        mDTPickerDialog = new DateTimePickerDialog(mContext,
                getResources().getString(R.string.summary_time),
                mSummaryTime);
        mUserListDialog = new UserListDialog(mContext,
                getResources().getString(R.string.task_leader),
                mNextPersonnel);
        // Taps outside the user list do not close it, so it closes only through its own controls
        // or in onDestroy.
        mUserListDialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * The permit time text is converted to milliseconds and passed as maxTime. When the permit
     * time field is empty, maxTime stays 0.
     */
    protected void showEndDataDialog() {
        long maxTime = 0;
        String tempString = mPermitTime.getText().toString();
        if (!TextUtils.isEmpty(tempString)) {
            maxTime = Utils.getMillisFromYYMMDDHHmmss2(tempString);
        }
        new DateTimePickerDialog(mContext,
                getResources().getString(R.string.finalTime),
                mEndDate,
                maxTime,
                0).show();
    }
    
    /**
     * 检查数据
     * 
     * @return 全部填写完，则返回true
     */
    @Override
    protected boolean checkData() {
        // Both forms must be loaded first; if either reply has not arrived or was not usable, the
        // user is asked to refresh and nothing is submitted.
        if (mElec2TypeTicketFormObj == null
                || mOverhaulFormObj == null) {
            Log.i(TAG, "mElec2TypeTicketFormObj or mOverhaulFormObj is null");
            Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        
        String signature = mSignature.getText().toString();
        String endData = mEndDate.getText().toString(); // 终结许可时间
        String assignee =getAssignee(); // 下一步处理人员
        String deviceName = mDeviceName.getText().toString(); // 设备名称
        String summaryTime = mSummaryTime.getText().toString(); // 检修工作单的实际完成时间
        String summaryContent = mSummaryContent.getText().toString(); // 检修工作单检修内容
        
        Log.i(TAG, "checkData: " + "mSignature=" + mSignature + ", endData=" + endData + ", assignee" + assignee
                + ", deviceName=" + deviceName + ", summaryTime=" + summaryTime + ", summaryContent"
                + summaryContent);
        
        // Device name and summary content are trimmed, so whitespace-only text counts as empty;
        // the other four values are checked untrimmed. For example, a device name of three spaces
        // fails, while a signature of three spaces passes.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(endData) || TextUtils.isEmpty(deviceName.trim())
                || TextUtils.isEmpty(summaryTime) || TextUtils.isEmpty(assignee) || TextUtils.isEmpty(summaryContent.trim())) {
            Toast.makeText(mContext, R.string.formNotFinished, Toast.LENGTH_SHORT).show();
            return false;
        }
        
        return true;
    }
    
    /**
     * 更新数据
     */
    @Override
    protected void updateData() {
        // 更新工作票
        mElec2TypeTicketFormObj.setmFinalPermiter(mSignature.getText().toString()); // 签名
        // Runs only after checkData returned true in onClick, so both form objects are non-null
        // here; signature and end date are stored exactly as the fields show them.
        mElec2TypeTicketFormObj.setmFinalTime(mEndDate.getText().toString());
        mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString()); // 备注
        
        // 更新工作执行情况记录单
        String deviceType = null;
        // getSelectedItem returns null when the spinner has no selection, and null is then passed
        // on to DeviceTypeEnum.getDeviceType.
        if (null != mDeviceType.getSelectedItem()) {
            deviceType = mDeviceType.getSelectedItem().toString();
        }
        mOverhaulFormObj.setmDevType(DeviceTypeEnum.getDeviceType(deviceType));
        mOverhaulFormObj.setmDevName(mDeviceName.getText().toString());
        // Run state is read from the yes button alone; whenever it is unchecked the record is
        // saved as NOT_RUN.
        RadioButton radioButton = (RadioButton) findViewById(R.id.rbtn_yes);
        if (radioButton.isChecked()) {
            mOverhaulFormObj.setmDevIsrun(DeviceRunTypeEnum.RUN);
        }
        else {
            mOverhaulFormObj.setmDevIsrun(DeviceRunTypeEnum.NOT_RUN);
        }
        // Stores the summary time as the text shown in the field.
        mOverhaulFormObj.setmDoTime(mSummaryTime.getText().toString());
        mOverhaulFormObj.setmDoContent(mSummaryContent.getText().toString());
        // Links the record to its ticket by copying the ticket id from the ticket form.
        mOverhaulFormObj.setmWtId(mElec2TypeTicketFormObj.getmWtId());
    }
    
    /**
     * 获取检修工作单
     */
    private void getOverhaulData() {
        Log.i(TAG, "getOverhaulData: " + "ticketTwoUrl=" + ticketTwoUrl + ", wtID="
                + mElec2TypeTicketFormObj.getmWtId());
        // A false return means the request was not started, and the user gets a failure toast.
        // mHandler is passed so the reply reaches MyHandler, where case 607 accepts an
        // Elec2TypeTicketDeviceOverhaulFormRet.
        if (!mElec2TypeTicketMgr.getElec2TypeTicketDeviceOverhaulFormObj(mHandler,
                ticketTwoUrl,
                mElec2TypeTicketFormObj.getmWtId())) {
            Toast.makeText(mContext, R.string.operationFailed, Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /**
     * 提交检修工作单数据
     */
    private void submitOverhaulData() {
        Log.i(TAG, "submitOverhaulData: " + "mOverhaulFormObj=" + mOverhaulFormObj);
        // Posts the record filled by updateData; a false return only shows a toast, and the form
        // objects keep their updated values.
        if (!mElec2TypeTicketMgr.postElec2TypeTickeDeviceOverhaul(mHandler,
                ticketTwoUrl,
                mOverhaulFormObj)) {
            Toast.makeText(mContext, R.string.operationFailed, Toast.LENGTH_SHORT)
                    .show();
        }
    }
    
    /* file private */ class MyHandler extends Handler {
        /**
         * Inner handler created on the main thread by initHandler, so it may update views
         * directly. It dispatches on msg.what and then checks the type of msg.obj; an unexpected
         * payload type ends with an unknownTarget toast.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 二种工作票表单
                case 604: {
                    if (msg.obj instanceof Elec2TypeTicketFormRet) {
                        Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet) msg.obj;
                        // A parsed ticket leads straight into the overhaul request, keeping the
                        // process dialog up; a parse failure dismisses it.
                        if (parseElec2TypeTicketForm(ret)) {
                            fillData();
                            getOverhaulData();
                        }
                        else {
                            dismissProcessDialog();
                        }
                    }
                    else {
                        dismissProcessDialog();
                        Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                case 605:
                case 606:
                case 608:
                case 610:
                case 611: {
                    // These codes share one path: the payload goes to parseElec2TypeServerRet and
                    // the process dialog is then dismissed.
                    parseElec2TypeServerRet(msg.obj);
                    dismissProcessDialog();
                    break;
                }
                case 607: {
                    if (msg.obj instanceof Elec2TypeTicketDeviceOverhaulFormRet) {
                        Elec2TypeTicketDeviceOverhaulFormRet ret = (Elec2TypeTicketDeviceOverhaulFormRet) msg.obj;
                        parseElec2OverhaulData(ret);
                    }
                    else {
                        dismissProcessDialog();
                        Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                case 609: {
                    if (msg.obj instanceof PlantWorkerRet) {
                        PlantWorkerRet plantWorkerRet = (PlantWorkerRet) msg.obj;
                        List<PlantWorker> workerList = parsePlantWorkerRet(plantWorkerRet);
                        if (null == workerList) {
                            Toast.makeText(mContext, R.string.getPersonListFailed, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else {
                            // The list dialog gets the workers and the current next-processor
                            // text, whether the request came from the signature field or the
                            // next-processor field.
                            mUserListDialog.setData(workerList,
                                    mNextPersonnel.getText().toString());
                            mUserListDialog.show();
                        }
                    }
                    else {
                        Toast.makeText(mContext, R.string.unknownTarget, Toast.LENGTH_SHORT)
                                .show();
                    }
                    // Reached on every path through this case, including a null list and a payload
                    // of the wrong type.
                    dismissProcessDialog();
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, so one tap opens a single dialog or request instead of one per down
        // and move event.
        if (MotionEvent.ACTION_UP != event.getAction()) {
            return false;
        }
        
        switch (v.getId()) {
            case R.id.et_signature_value:
                PlantWorkerReqType signType = PlantWorkerReqType.SIGN;
                Log.d(TAG, "工作票终结许可人审核签名，当前时间：" + System.currentTimeMillis());
                getPlantWorkerList(signType);
                break;
            case R.id.et_date_value:
                showEndDataDialog();
                break;
            case R.id.et_next_processor_value:
                PlantWorkerReqType workerType = PlantWorkerReqType.PLANT_WORKER_LIST;
                Log.d(TAG, "工作票终结许可人审核获取人员列表，当前时间：" + System.currentTimeMillis());
                getPlantWorkerList(workerType);
                break;
            case R.id.et_summary_time:
                mDTPickerDialog.show();
                break;
            default:
                break;
        }
        
        // Returning false leaves the event to the view's own handling, so the fields still take
        // focus as usual.
        return false;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.iv_ticketmgr_back:
                finish();
                break;
            case R.id.btn_submit:
                Log.d(TAG, "工作票终结许可人审核执行提交，当前时间：" + System.currentTimeMillis());
                // Submit order is validate, copy views into both forms, then post; a failed check
                // stops before any form object is changed.
                if (checkData()) {
                    updateData();
                    submitOverhaulData();
                }
                break;
            case R.id.iv_date_selecter:
                showEndDataDialog();
                break;
            case R.id.iv_date_time_picker:
                mDTPickerDialog.show();
                break;
            case R.id.iv_next_processor_selecter:
                PlantWorkerReqType workerType = PlantWorkerReqType.PLANT_WORKER_LIST;
                Log.d(TAG, "工作票终结许可人审核获取人员列表，当前时间：" + System.currentTimeMillis());
                getPlantWorkerList(workerType);
                break;
            case R.id.tv_direct_audit:
                // Scrolls the ticket detail view to its bottom through the base class helper.
                scrollToBottom((ScrollView) findViewById(R.id.sv_ticket_detail),
                        findViewById(R.id.ll_ticket_detail));
                break;
            default:
                break;
        }
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that stopped before initDialog; dismissing here keeps
        // the dialog's window from outliving the activity.
        if (null != mUserListDialog) {
            mUserListDialog.dismiss();
        }
    }
    
    @Override
    public void initHandler() {
        // A Handler built with no arguments binds to the calling thread's looper, which is the
        // main thread because this runs from onCreate.
        mHandler = new MyHandler();
    }
    
    /**
     * 获取下一个步骤处理人账号
     * 
     * @return 下一个步骤处理人账号
     */
    @Override
    public String getAssignee() {
        // checkData rejects an empty value from here; the text is returned untrimmed, so spaces
        // alone pass that check.
        return mNextPersonnel.getText().toString();
    }
}
