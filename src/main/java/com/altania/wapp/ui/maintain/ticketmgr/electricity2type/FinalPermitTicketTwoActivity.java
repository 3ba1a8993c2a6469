/*
 * Drives the final-permit step of a type-2 electrical work ticket. It shows the loaded ticket
 * read-only, lets the user edit an equipment overhaul summary, sign, pick an end time and choose a
 * next handler, and then posts the overhaul record. Loading runs through the Handler built in
 * initHandler: the ticket reply fills the read-only fields and then requests the overhaul record,
 * whose reply fills the editable summary section. Both signing and next-handler selection go
 * through getPlantWorkerList. A worker-list reply opens WorkerPickerActivity, whose result sets
 * the assignee held in mName. Submitting needs checkData to pass; updateData then copies the
 * widgets into both form objects before submitOverhaulData posts the overhaul object.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.app.Activity;
import android.content.Intent;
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
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;
import com.altania.wapp.ui.maintain.patrol.ContainsEmojiEditText;
import com.altania.wapp.ui.maintain.ticketmgr.DateTimePickerDialog;
import com.altania.wapp.ui.maintain.ticketmgr.UserListDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 2型工作票 - 工作票终结许可界面
 */
public class FinalPermitTicketTwoActivity extends Elec2TypeProcFlowBaseActivity
        implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "FinalPermitTicketTwoActivity";
    
    // 设备名称 key
    private static final String KEY_DEVICE_NAME = "DEVICE_NAME";
    
    // 时间对话框
    private DateTimePickerDialog mDTPickerDialog;
    
    // 用户列表对话框
    private UserListDialog mUserListDialog;
    
    // 终结许可时间
    private ContainsEmojiEditText mEndDate;
    /**
     * Image button beside the end-time field; clicking it opens the same permit-bounded picker as
     * touching the field.
     */
    private ImageView mEndDateImg;
    
    /**
     * Written only in fillData from the loaded ticket; nothing in this activity reads it back.
     */
    private ContainsEmojiEditText mSignMan;
    
    /**
     * Besides being displayed, its text is parsed in showEndDataDialog and passed as the minimum
     * date of the end-time picker.
     */
    private ContainsEmojiEditText mPermitTime;
    
    private ContainsEmojiEditText mPermitMan;
    
    private ContainsEmojiEditText mPermitCharger;
    
    // 当前工作流程状态
    private String status = "";
    
    // 设备类型下拉列表
    private Spinner mDeviceType;
    
    // 下拉类型列表
    private List<String> mDeviceTypeList;

    /**
     * Overhaul record from the server. It stays null until a reply with ServerRet.OK and a
     * non-null form arrives, and checkData refuses submission while it is null.
     */
    private Elec2TypeTicketDeviceOverhaulFormObj mOverhaulFormObj;
    
    // 设备名称输入框
    private ContainsEmojiEditText mDeviceName;
    
    // 设备运行状态
    private RadioGroup mDevIsRunGroup;
    
    // 小结时间
    private ContainsEmojiEditText mSummaryTime;
    /**
     * Opens mDTPickerDialog, which initDialog built with mSummaryTime as its target field.
     */
    private ImageView mSummaryTimeImg;
    
    // 小结内容
    private ContainsEmojiEditText mSummaryContent;
    
    // 选择的下一环节处理人
    private String mName;
    
    /**
     * Only mName is restored from the saved state, under the same key that onSaveInstanceState
     * writes, so a chosen next handler survives recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            mName = savedInstanceState.getString("MNAME");
        }
        // 加载布局文件
        String language = getResources().getConfiguration().locale
                .getLanguage();
        // Any language other than zh, for example en or de, gets the _en layout. Both layouts must
        // define every id looked up below, because each result is cast and used without a null
        // check.
        if (language.equals("zh")) {
            setContentView(R.layout.ticketmgr_elec_2_type_final_permit);
        }
        else {
            setContentView(R.layout.ticketmgr_elec_2_type_final_permit_en);
        }
        
        // Set before initDeviceTypeData and initDialog, which pass mContext to the adapter and
        // dialog constructors.
        mContext = this;
        
        // The handler must exist before loadData and the request methods, because requests here
        // hand mHandler to the manager for their replies.
        initHandler();
        
        // title
        mBack = (ImageView)findViewById(R.id.iv_ticketmgr_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView)findViewById(R.id.iv_ticketmgr_title);
        mTitle.setText(getResources().getString(R.string.ticketmgr));
        // 提示信息
        mDirectAudit = (TextView)findViewById(R.id.tv_direct_audit);
        mDirectAudit.setOnClickListener(this);
        // 工作票信息
        mWtCode = (ContainsEmojiEditText)findViewById(R.id.et_wtCode);
        mWtUnit = (ContainsEmojiEditText)findViewById(R.id.et_wtUnit);
        mTeams = (ContainsEmojiEditText)findViewById(R.id.et_teams);
        mChangeMan = (ContainsEmojiEditText)findViewById(R.id.et_changeMan);
        mWtMember = (ContainsEmojiEditText)findViewById(R.id.et_wtMember);
        mPeopleCount = (ContainsEmojiEditText)findViewById(R.id.et_peopleCount);
        mWtTask = (ContainsEmojiEditText)findViewById(R.id.et_wtTask);
        // 工作地点、设备名称
        mWtAddr = (ContainsEmojiEditText)findViewById(R.id.et_wtAddr);
        // 工作时间
        mPlanStime = (ContainsEmojiEditText)findViewById(R.id.et_planStime);
        mPlanEtime = (ContainsEmojiEditText)findViewById(R.id.et_planEtime);
        // 安全措施
        mNeedSafe = (EditText)findViewById(R.id.et_needSafe);
        mNeedPersonal = (ContainsEmojiEditText)findViewById(R.id.et_needPersonal);
        mCompleteSafe = (ContainsEmojiEditText)findViewById(R.id.et_completeSafe);
        mCompletePersonal = (ContainsEmojiEditText)findViewById(R.id.et_completePersonal);
        mPerilousStep = (ContainsEmojiEditText)findViewById(R.id.et_perilousStep);
        mSafeItem = (ContainsEmojiEditText)findViewById(R.id.et_safeItem);
        // 工作许可
        mSignMan = (ContainsEmojiEditText)findViewById(R.id.et_signMan);
        mSignTime = (ContainsEmojiEditText)findViewById(R.id.et_signTime);
        mPermitTime = (ContainsEmojiEditText)findViewById(R.id.et_permitTime);
        mPermitMan = (ContainsEmojiEditText)findViewById(R.id.et_permitMan);
        mPermitCharger = (ContainsEmojiEditText)findViewById(R.id.et_permitCharger);
        // 工作票终结
        mSignature = (ContainsEmojiEditText)findViewById(R.id.et_signature_value);
        mSignature.setOnTouchListener(this);
        mEndDate = (ContainsEmojiEditText)findViewById(R.id.et_date_value);
        mEndDate.setOnTouchListener(this);
        mEndDateImg = (ImageView)findViewById(R.id.iv_date_selecter);
        mEndDateImg.setOnClickListener(this);
        mNextPersonnel = (ContainsEmojiEditText)findViewById(R.id.et_next_processor_value);
        mNextPersonnel.setOnTouchListener(this);
        mNextPersonnelImg = (ImageView)findViewById(R.id.iv_next_processor_selecter);
        mNextPersonnelImg.setOnClickListener(this);
        mRemark = (ContainsEmojiEditText)findViewById(R.id.et_remark_value);
        // 工作总结部分（可编辑）
        mSummaryTime = (ContainsEmojiEditText)findViewById(R.id.et_summary_time);
        // 不弹出软键盘
        mSummaryTime.setInputType(InputType.TYPE_NULL);
        mSummaryTimeImg = (ImageView)findViewById(R.id.iv_date_time_picker);
        mSummaryTimeImg.setOnClickListener(this);
        // Touching the summary time opens the picker; with input type TYPE_NULL set above, the
        // picker is the intended way to set the value.
        mSummaryTime.setOnTouchListener(this);
        mDeviceType = (Spinner)findViewById(R.id.spinner_device_type);
        mDeviceName = (ContainsEmojiEditText)findViewById(R.id.et_device_name);
        mSummaryContent = (ContainsEmojiEditText)findViewById(R.id.et_summary_content);
        mDevIsRunGroup = (RadioGroup)findViewById(R.id.rg_running_state);
        // 底部提交按钮
        mBackButton = (Button)findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(this);
        mSubmitButton = (Button)findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);
        // The spinner adapter must be in place before any overhaul reply arrives, since
        // fillOverhaulData casts the adapter and queries it. initDialog comes last because it
        // binds to views found above.
        initDeviceTypeData();
        loadData();
        initDialog();
    }
    
    /**
     * 填上已有的工作票信息
     */
    @Override
    protected void fillData() {
        // 工作票信息
        mWtCode.setText(mElec2TypeTicketFormObj.getmWtCode());
        mWtUnit.setText(mElec2TypeTicketFormObj.getmWtUnit());
        mTeams.setText(mElec2TypeTicketFormObj.getmTeams());
        mChangeMan.setText(mElec2TypeTicketFormObj.getmChangeMan());
        mWtMember.setText(mElec2TypeTicketFormObj.getmWtMember());
        mPeopleCount.setText(mElec2TypeTicketFormObj.getmPeopleCount());
        mWtTask.setText(mElec2TypeTicketFormObj.getmWtTask());
        // The work address box shows the ticket's device name.
        mWtAddr.setText(mElec2TypeTicketFormObj.getDeviceName());
        // Stored times are converted for display by Utils.millsTimeToYMDHMS.
        mPlanStime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPlanStime()));
        mPlanEtime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPlanEtime()));
        mNeedSafe.setText(mElec2TypeTicketFormObj.getmNeedSafe());
        // 运维安全措施
        mNeedPersonal.setText(mElec2TypeTicketFormObj.getmNeedPersonal());
        mCompleteSafe.setText(mElec2TypeTicketFormObj.getmCompleteSafe());
        mCompletePersonal.setText(mElec2TypeTicketFormObj.getmCompletePersonal());
        mPerilousStep.setText(mElec2TypeTicketFormObj.getmPerilousStep());
        mSafeItem.setText(mElec2TypeTicketFormObj.getmSafeItem());
        // 工作许可
        mSignMan.setText(mElec2TypeTicketFormObj.getmSignMan());
        mSignTime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmSignTime()));
        mPermitTime.setText(Utils.millsTimeToYMDHMS(mElec2TypeTicketFormObj.getmPermitTime()));
        mPermitMan.setText(mElec2TypeTicketFormObj.getmPermitMan());
        mPermitCharger.setText(mElec2TypeTicketFormObj.getmPermitCharger());
        // 备注
        mRemark.setText(mElec2TypeTicketFormObj.getmRemark());
        // 当前工作流程状态
        status = mElec2TypeTicketFormObj.getProcessInsState();
    }
    
    /**
     * 解析2型工作票设备检修页面数据，并显示到界面上
     * 
     * @param overhaulFormRet
     */
    private void parseElec2OverhaulData(
            Elec2TypeTicketDeviceOverhaulFormRet overhaulFormRet) {
        // On a non-OK reply mOverhaulFormObj keeps its previous value, which is null on first
        // load, so checkData keeps blocking submission.
        if (!overhaulFormRet.getmServerRet().equals(ServerRet.OK)) {
            dismissProcessDialog();
            return;
        }
        mOverhaulFormObj = overhaulFormRet.getTickDeviceOverhaulForm();
        if (null != mOverhaulFormObj) {
            // 设备检修页面数据不为空，显示到页面上来
            fillOverhaulData();
        }
        else {
            // A successful reply without a form only closes the dialog, and the summary fields
            // stay as they are.
            dismissProcessDialog();
        }
    }
    
    /**
     * 填充设备检修页面数据
     */
    private void fillOverhaulData() {
        Resources resources = getResources();
        // The default label is the first device type, so any enum value other than the two cases
        // is shown as the first entry.
        String item = resources.getString(R.string.DEVICE_TYPE1);
        switch (mOverhaulFormObj.getmDevType()) {
            case DEVICE_TYPE1:
                item = resources.getString(R.string.DEVICE_TYPE1);
                break;
            case DEVICE_TYPE2:
                item = resources.getString(R.string.DEVICE_TYPE2);
                break;
            default:
                break;
        }
        // 设置设备类型下拉选项
        int position = ((ArrayAdapter<String>)mDeviceType.getAdapter())
                .getPosition(item);
        // ArrayAdapter.getPosition returns -1 when the label is not in the list; the spinner then
        // keeps its current selection.
        if (-1 != position) {
            mDeviceType.setSelection(position);
        }
        // An empty device name from the server leaves the field unchanged.
        if (!TextUtils.isEmpty(mOverhaulFormObj.getmDevName())) {
            mDeviceName.setText(mOverhaulFormObj.getmDevName());
        }
        // 运行状态
        DeviceRunTypeEnum devRun = mOverhaulFormObj.getmDevIsrun();
        switch (devRun) {
            case RUN:
                mDevIsRunGroup.check(R.id.rbtn_yes);
                break;
            case NOT_RUN:
                mDevIsRunGroup.check(R.id.rbtn_no);
                break;
            default:
                // Any other run state is shown as not running. This matches updateData, which
                // saves NOT_RUN whenever yes is unchecked.
                mDevIsRunGroup.check(R.id.rbtn_no);
                break;
        }
        // getmDoTime must be a numeric string, because Long.parseLong throws on anything else. The
        // content is set after the parse inside the same try, so a bad time leaves both summary
        // fields unset and is only logged.
        try {
            mSummaryTime.setText(Utils
                    .getFormatTimeYYMMDDHHmmss2(Long.parseLong(mOverhaulFormObj
                            .getmDoTime())));
            mSummaryContent.setText(mOverhaulFormObj.getmDoContent());
        }
        catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }
    
    /**
     * 初始设备类型数据
     */
    private void initDeviceTypeData() {
        Resources resources = getResources();
        // The order here fixes spinner positions: DEVICE_TYPE1 at 0 and DEVICE_TYPE2 at 1.
        // fillOverhaulData finds its entry by label text, not by index.
        mDeviceTypeList = new ArrayList<String>();
        mDeviceTypeList.add(resources.getString(R.string.DEVICE_TYPE1));
        mDeviceTypeList.add(resources.getString(R.string.DEVICE_TYPE2));
        ArrayAdapter<String> deviceAdapter = new ArrayAdapter<String>(
                mContext, R.layout.ticketmgr_spinner_item, mDeviceTypeList);
        deviceAdapter
                .setDropDownViewResource(R.layout.ticketmgr_spinner_dropdown_item);
        mDeviceType.setAdapter(deviceAdapter);
    }
    
    /**
     * 初始化dialog
     */
    @Override
    protected void initDialog() {
        // 初始化时间对话框
        String dialogTitle1 = getResources().getString(R.string.summary_time);
        // This picker is built once and tied to mSummaryTime. The end-time picker is instead
        // rebuilt on each open, because its lower bound depends on the current permit time text.
        mDTPickerDialog = new DateTimePickerDialog(mContext, dialogTitle1,
                mSummaryTime);
        String dialogTitle2 = getResources().getString(R.string.task_leader);
        mUserListDialog = new UserListDialog(mContext, dialogTitle2,
                mNextPersonnel);
        mUserListDialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * 终结时间点击响应
     */
    protected void showEndDataDialog() {
        String title = getResources().getString(R.string.finalTime);
        // minDate stays 0 when the permit time field is blank; otherwise it is that text converted
        // by Utils.getMillisFromYYMMDDHHmmss2.
        long minDate = 0;
        String permitTime = mPermitTime.getText().toString();
        if (!TextUtils.isEmpty(permitTime)) {
            minDate = Utils.getMillisFromYYMMDDHHmmss2(permitTime);
        }
        // A new dialog on every call, so the bound follows the latest permit time text.
        DateTimePickerDialog dialog = new DateTimePickerDialog(mContext, title,
                mEndDate, minDate, 0L);
        dialog.show();
    }
    
    @Override
    protected boolean checkData() {
        // Both objects come from server replies. If either is missing, the user is told to refresh
        // instead of updateData dereferencing null.
        if (mElec2TypeTicketFormObj == null || mOverhaulFormObj == null) {
            Log.i(TAG, "mElec2TypeTicketFormObj or mOverhaulFormObj is null");
            Toast.makeText(mContext, R.string.refreshUI, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        
        String signature = mSignature.getText().toString();
        String endData = mEndDate.getText().toString();
        String assignee = getAssignee();
        // 设备名称
        String deviceName = mDeviceName.getText().toString();
        // 小结时间
        String summaryTime = mSummaryTime.getText().toString();
        // 小结内容
        String summaryContent = mSummaryContent.getText().toString();
        
        Log.i(TAG, "checkData: mSignature=" + mSignature + ", endData="
                + endData + ", assignee" + assignee + ", deviceName="
                + deviceName + ", summaryTime=" + summaryTime
                + ", summaryContent" + summaryContent);
        // Device name and summary content are trimmed, so spaces alone count as empty. Signature,
        // end date, summary time and assignee fail only when empty. The assignee is null until a
        // worker is picked or restored.
        if (TextUtils.isEmpty(signature)
                || TextUtils.isEmpty(endData)
                || TextUtils.isEmpty(deviceName.trim())
                || TextUtils.isEmpty(summaryTime)
                || TextUtils.isEmpty(assignee)
                || TextUtils.isEmpty(summaryContent.trim())) {
            Toast.makeText(mContext, R.string.formNotFinished, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }
    
    /**
     * 将界面显示的数据更新到对象上
     */
    @Override
    protected void updateData() {
        // Runs only after checkData has passed, which guarantees mOverhaulFormObj is non-null
        // here. The end and summary times are converted from the displayed text by
        // Utils.timeYMDHMSToServer.
        mElec2TypeTicketFormObj.setmFinalPermiter(mSignature.getText().toString());
        mElec2TypeTicketFormObj.setmFinalTime(Utils.timeYMDHMSToServer(mEndDate
                .getText().toString()));
        mElec2TypeTicketFormObj.setmRemark(mRemark.getText().toString());
        // 更新设备类型
        String deviceTypeStr = null;
        // getSelectedItem is null only when nothing is selected. In that case a null string is
        // passed to DeviceTypeEnum.getDeviceType as is.
        if (null != mDeviceType.getSelectedItem()) {
            deviceTypeStr = mDeviceType.getSelectedItem().toString();
        }
        mOverhaulFormObj.setmDevType(DeviceTypeEnum
                .getDeviceType(deviceTypeStr));
        // 更新设备名称
        mOverhaulFormObj.setmDevName(mDeviceName.getText().toString());
        // 更新设备状态
        RadioButton rb = (RadioButton)findViewById(R.id.rbtn_yes);
        // Only the yes button is inspected, so both a checked no and an unchecked group save
        // NOT_RUN.
        if (rb.isChecked()) {
            mOverhaulFormObj.setmDevIsrun(DeviceRunTypeEnum.RUN);
        }
        else {
            mOverhaulFormObj.setmDevIsrun(DeviceRunTypeEnum.NOT_RUN);
        }
        // 小结时间
        mOverhaulFormObj.setmDoTime(Utils.timeYMDHMSToServer(mSummaryTime
                .getText().toString()));
        // 小结内容
        mOverhaulFormObj.setmDoContent(mSummaryContent.getText().toString());
        // 更新工作票ID
        mOverhaulFormObj.setmWtId(mElec2TypeTicketFormObj.getmWtId());
    }
    
    /**
     * 查询2型工作票设备检修页面数据
     */
    private void getOverhaulData() {
        Log.i(TAG, "getOverhaulData: ticketTwoUrl=" + ticketTwoUrl + ", wtID="
                + mElec2TypeTicketFormObj.getmWtId());
        // A false return means the request could not be issued, and the user gets an
        // operation-failed toast. In the 604 branch the progress dialog is closed right after this
        // call either way.
        if (!mElec2TypeTicketMgr.getElec2TypeTicketDeviceOverhaulFormObj(
                mHandler, ticketTwoUrl, mElec2TypeTicketFormObj.getmWtId())) {
            Toast.makeText(mContext, R.string.operationFailed,
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 提交2型工作票设备检修页面数据
     */
    private void submitOverhaulData() {
        Log.i(TAG, "submitOverhaulData: mOverhaulFormObj=" + mOverhaulFormObj);
        // The reply is routed to mHandler; a false return only shows the operation-failed toast.
        if (!mElec2TypeTicketMgr.postElec2TypeTickeDeviceOverhaul(mHandler,
                ticketTwoUrl, mOverhaulFormObj)) {
            Toast.makeText(mContext, R.string.operationFailed,
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 触摸事件监听
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP acts, so one tap fires once and not on both down and up. Returning false
        // lets the field still handle the event normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.et_signature_value:
                    Log.d(TAG, "工作票终结许可人审核签名，当前时间："+System.currentTimeMillis());
                    // Uses the same request path as the next-handler list, differing only in the
                    // request type, and passes the process state captured in fillData.
                    getPlantWorkerList(PlantWorkerReqType.SIGN, status);
                    break;
                case R.id.et_date_value:
                    showEndDataDialog();
                    break;
                case R.id.et_summary_time:
                    mDTPickerDialog.show();
                    break;
                case R.id.et_next_processor_value:
                    Log.d(TAG, "工作票终结许可人审核获取人员列表，当前时间："+System.currentTimeMillis());
                    getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST, status);
                    break;
                default:
                    break;
            }
        }
        return false;
    }
    
    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.iv_ticketmgr_back:
                // 返回
                finish();
                break;
            case R.id.btn_submit:
                Log.d(TAG, "工作票终结许可人审核执行提交，当前时间："+System.currentTimeMillis());
                // updateData must follow a successful checkData, since it dereferences
                // mOverhaulFormObj and mElec2TypeTicketFormObj without null checks.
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
            case R.id.tv_direct_audit:
                // Scrolls the detail ScrollView down to the ticket detail block through the
                // inherited scrollToBottom.
                View ticketDetail = findViewById(R.id.ll_ticket_detail);
                ScrollView scroll = (ScrollView)findViewById(R.id.sv_ticket_detail);
                scrollToBottom(scroll, ticketDetail);
                break;
            case R.id.iv_next_processor_selecter:
                Log.d(TAG, "工作票终结许可人审核获取人员列表，当前时间："+System.currentTimeMillis());
                getPlantWorkerList(PlantWorkerReqType.PLANT_WORKER_LIST, status);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed on destroy so that a dialog still showing is not left on the finished
        // activity's window.
        if (mUserListDialog != null) {
            mUserListDialog.dismiss();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Must match the request code passed to startActivityForResult in the 609 branch. The
            // result carries the display name and the mName value used as the assignee.
            case 2801:
                // A cancelled picker or missing data leaves the previous selection in place.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mNextPersonnel.setText(data.getStringExtra("selectName"));
                    mName = data.getStringExtra("mName");
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public String getAssignee() {
        // Null until a worker is picked or restored, which makes checkData reject the form.
        return mName;
    }
    
    @Override
    public void initHandler() {
        // Created from onCreate on the main thread, so this Handler uses the main looper and its
        // branches may touch views directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = null;
                switch (msg.what) {
                    case 604:
                        if (msg.obj instanceof Elec2TypeTicketFormRet) {
                            Elec2TypeTicketFormRet ret = (Elec2TypeTicketFormRet)msg.obj;
                            // getOverhaulData reads the work ticket id from
                            // mElec2TypeTicketFormObj, so it runs only after the ticket form has
                            // parsed and been shown.
                            if (parseElec2TypeTicketForm(ret)) {
                                fillData();
                                getOverhaulData();
                                // The progress dialog closes here, before the overhaul reply
                                // arrives; the dismiss calls in parseElec2OverhaulData cover its
                                // own failure paths.
                                dismissProcessDialog();
                            }
                            else {
                                dismissProcessDialog();
                            }
                        }
                        else {
                            dismissProcessDialog();
                            Toast.makeText(mContext, R.string.unknownTarget,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 605:
                    case 606:
                    case 608:
                    case 610:
                        // These replies share one path through parseElec2TypeServerRet, and the
                        // dialog closes whatever the result is.
                        parseElec2TypeServerRet(msg.obj);
                        dismissProcessDialog();
                        break;
                    case 607:
                        if (msg.obj instanceof Elec2TypeTicketDeviceOverhaulFormRet) {
                            Elec2TypeTicketDeviceOverhaulFormRet overhaulRet = (Elec2TypeTicketDeviceOverhaulFormRet)msg.obj;
                            parseElec2OverhaulData(overhaulRet);
                        }
                        else {
                            dismissProcessDialog();
                            Toast.makeText(mContext, R.string.unknownTarget,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 609:
                        if (msg.obj instanceof PlantWorkerRet) {
                            PlantWorkerRet workerRet = (PlantWorkerRet)msg.obj;
                            List<PlantWorker> workerList = parsePlantWorkerRet(workerRet);
                            // A null list from parsePlantWorkerRet means the lookup failed; the
                            // picker opens only when a list is returned.
                            if (workerList == null) {
                                Toast.makeText(mContext, R.string.getPersonListFailed,
                                        Toast.LENGTH_SHORT).show();
                            }
                            else {
                                intent = new Intent();
                                intent.putExtra("workerList",
                                        (Serializable)workerList);
                                // The current next-handler text goes to the picker as the
                                // preselected name, or null when the field is empty.
                                intent.putExtra("selectName", TextUtils.isEmpty(mNextPersonnel.getText())
                                        ? null
                                        : mNextPersonnel.getText().toString());
                                intent.putExtra("title", getResources().getString(
                                        R.string.select_staff));
                                intent.setClass(FinalPermitTicketTwoActivity.this,
                                        WorkerPickerActivity.class);
                                startActivityForResult(intent, 2801);
                            }
                        }
                        else {
                            Toast.makeText(mContext, R.string.unknownTarget,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed on every 609 path, including the unknown-object case.
                        dismissProcessDialog();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate. mName may be null, and Bundle stores that
        // as is.
        outState.putString("MNAME", mName);
    }
}
