/*
 * Shows step 7 of a type-one work ticket for one station and lets the user save, send back, hand
 * over or commit it. requestData reads the task id, business key, station id and station name from
 * the bundle, and requestInitData fetches the ticket from appTicket/getTicketOne into
 * mWorkTicketOne, which initDataView then copies into the read-only fields, three safety-item
 * lists and the danger list. The signature, sign time and two person-picker fields are edited on
 * the device. People picked in PersonChooseActivity come back through onActivityResult and are
 * kept as assignee strings. Every write posts to appTicket/handleTicketOne with the common map
 * from getRequestMap plus an operationType value.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.Constant;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.BaseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.OperationType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseTicketBean;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.OkHttpManager;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.TimeFormatUtils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CheckEditText;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.NoScrollListView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean.WorkTicketOne;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter.NoticeInfoAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PmsWtsafeStepT;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the three operate buttons, the expand toggle, the
 * sign icon, the time field and the download link. The two person-picker icons use their own
 * anonymous listeners, so they never reach onClick.
 */
public class WorkTicketOneActivity7 extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which picker returned: the permit person, the
     * charge acknowledger, or a handover target.
     */
    private static final int REQUEST_CODE_PERMIT = 1071;
    private static final int REQUEST_CODE_CHARGE = 1072;
    private static final int REQUEST_CODE_HANDOVER = 1073;

    /**
     * These are filled only in requestData. Until then every request map carries nulls for them.
     */
    String sId, sName, taskId, businessKey;
    private TextView tv_number_content, tv_company_content, tv_person_content, tv_opreate_address_content, tv_opreate_task;
    private TextView tv_planwork_time_content, tvStationContent, tvChargeManContent;
    private CheckEditText remark_edit;
    private TextView creatTime;
    private TextView tvExpand, classStaffSign, changeClassStaffList, signPersonSign, signPersonSignTime;
    private TextView contPersonSign, guardAddrJob, recWktChargeSign, onDutyPersionSign, recvTime;
    private TextView onDutyChargeSign;
    private CheckEditText maintenancePersonSignTime, maintenancePersonSign, ackWktCharge, permitPerson;
    private ImageView sign_img, permitPerson_img, ackWktCharge_img2;
    private ExpandLayout mExpandLayout;
    private NoScrollListView workDetailList1;
    private NoScrollListView workDetailList2;
    private NoScrollListView workDetailList3;
    private NoScrollListView workCheckList;
    private TextView countText, download_file;
    private LinearLayout llDownloadProgress;

    private CustomDatePicker mCustomDatePicker;
    /**
     * Fixed step number for this screen. It indexes the one-based step arrays: 7 gives the title
     * WORK_TICKET_ONE_STEP[6].
     */
    private int currentStep = 7;
    private WorkTicketOne mWorkTicketOne;
    /**
     * The list positions last chosen in the picker, sent back to it so it can reopen at that
     * choice. They stay -1 until a picker result arrives.
     */
    private int permitPersonPosition = -1;
    private int ackWktChargePosition = -1;
    private String apxName;
    /**
     * The attachment size from appTicket/getAttachFileSize. It is passed to the download helper
     * and stays 0 until that call succeeds.
     */
    private long mAttachmenSize = 0;
    /**
     * The assignee strings built in onActivityResult, in the form id/role/0/permitMan or
     * id/role/0/chargeMan. They stay null until chosen, which makes the submit button open the
     * picker instead of committing.
     */
    private String permitPersonAssignee, ackWktChargeAssignee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone7);
    }

    @Override
    protected void findView(View view) {
        mExpandLayout = (ExpandLayout) $(R.id.expandLayout);
        workDetailList1 = $(R.id.workDetailList1);
        workDetailList2 = $(R.id.workDetailList2);
        workDetailList3 = $(R.id.workDetailList3);
        tv_number_content = $(R.id.tv_number_content);
        tv_company_content = $(R.id.tv_company_content);
        tv_person_content = $(R.id.tv_person_content);
        tv_opreate_address_content = $(R.id.tv_opreate_address_content);
        tv_planwork_time_content = $(R.id.tv_planwork_time_content);
        tv_opreate_task = $(R.id.tv_opreate_task);
        tvExpand = $(R.id.tv_Expand);
        download_file = $(R.id.download_file);
        llDownloadProgress = $(R.id.ll_download_progress);
        tvStationContent = $(R.id.tv_station_content);
        tvChargeManContent = $(R.id.tv_chargeMan_content);
        remark_edit = (CheckEditText) $(R.id.remark_edit);
        countText = (TextView) $(R.id.count_tv);
        remark_edit.setCountTextView(countText);
        workCheckList = $(R.id.work_check_list);
        // Each included row layout reuses the same inner ids (text_name, text_name_title). Each
        // lookup therefore goes through its own container id first, and the title text is set in
        // code.
        classStaffSign = $(R.id.ll_text).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text).findViewById(R.id.text_name_title)).setText(getString(R.string.class_staff_sign));
        changeClassStaffList = $(R.id.ll_text2).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text2).findViewById(R.id.text_name_title)).setText(getString(R.string.change_class_staff_list));
        signPersonSign = $(R.id.ll_text3).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text3).findViewById(R.id.text_name_title)).setText(getString(R.string.sign_person_sign));
        signPersonSignTime = $(R.id.ll_text4).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text4).findViewById(R.id.text_name_title)).setText(getString(R.string.sign_person_sign_time));
        recWktChargeSign = $(R.id.ll_text5).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text5).findViewById(R.id.text_name_title)).setText(getString(R.string.recWkt_charge_sign));
        recvTime = $(R.id.ll_text6).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text6).findViewById(R.id.text_name_title)).setText(getString(R.string.recv_time));
        // The title of this wrapped row is not set here, so it keeps whatever the layout gives it.
        guardAddrJob = $(R.id.ll_wraptext).findViewById(R.id.text_name);
        contPersonSign = $(R.id.ll_text8).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text8).findViewById(R.id.text_name_title)).setText(getString(R.string.cont_person_sign));
        onDutyPersionSign = $(R.id.ll_text7).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text7).findViewById(R.id.text_name_title)).setText(getString(R.string.on_duty_charge_sign));
        onDutyChargeSign = $(R.id.ll_text9).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text9).findViewById(R.id.text_name_title)).setText(getString(R.string.on_duty_charge_sign));
        maintenancePersonSign = (CheckEditText) $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text)).setText(getString(R.string.maintenance_person_sign));
        sign_img = $(R.id.ll_sign).findViewById(R.id.sign_img);
        maintenancePersonSignTime = (CheckEditText) $(R.id.ll_time).findViewById(R.id.time_edit);
        ((TextView) $(R.id.ll_time).findViewById(R.id.time_text)).setText(getString(R.string.maintenance_person_sign_time));
        permitPerson = (CheckEditText) $(R.id.ll_selectperson).findViewById(R.id.selectperson_edit);
        ((TextView) $(R.id.ll_selectperson).findViewById(R.id.selectperson_text)).setText(getString(R.string.permit_person));
        permitPerson_img = $(R.id.ll_selectperson).findViewById(R.id.selectperson_img);
        ackWktCharge = (CheckEditText) $(R.id.ll_selectperson2).findViewById(R.id.selectperson_edit);
        ((TextView) $(R.id.ll_selectperson2).findViewById(R.id.selectperson_text)).setText(getString(R.string.ackWkt_charge));
        ackWktCharge_img2 = $(R.id.ll_selectperson2).findViewById(R.id.selectperson_img);

        // Wiring comes after every lookup above because initEvent and initDatePicker use sign_img,
        // the picker icons and maintenancePersonSignTime directly.
        initEvent();
        initDatePicker();

    }

    private void initEvent() {
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        $(R.id.tv_operate_3).setOnClickListener(this);
        sign_img.setOnClickListener(this);
        permitPerson_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker for the permit person with currentTask false, passing back the
                // last chosen position. The result lands in onActivityResult under
                // REQUEST_CODE_PERMIT.
                selectPersonForReslut(REQUEST_CODE_PERMIT, sId, "examineCountersign", false, permitPersonPosition);
            }
        });
        ackWktCharge_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPersonForReslut(REQUEST_CODE_CHARGE, sId, "examineCountersign", false, ackWktChargePosition);
            }
        });

        tvExpand.setOnClickListener(this);
        // Starts the collapsible section expanded. This matches the first toggle in onClick
        // collapsing it.
        mExpandLayout.initExpand(true);
        // maintenancePersonSignTime is the time_edit view, so its clicks reach the time_edit case
        // in onClick and open the date picker.
        maintenancePersonSignTime.setOnClickListener(this);

        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    /**
     * Packs the station id, task key, current-task flag, last position and a fixed ticket type
     * into the intent for PersonChooseActivity. The request code is returned unchanged to
     * onActivityResult to route the result.
     */
    protected void selectPersonForReslut(int requsetCode, String stationId, String taskDefKey, boolean currentTask, int position) {
        Intent mIntent = new Intent(this, PersonChooseActivity.class);
        mIntent.putExtra("sId", stationId);
        mIntent.putExtra("current_task", currentTask);
        mIntent.putExtra("taskDefKey", taskDefKey);
        mIntent.putExtra("position", position);
        mIntent.putExtra("ticketType", "workTicketOne_xx");
        startActivityForResult(mIntent, requsetCode);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // With no bundle nothing is loaded. The ids stay null and the form stays empty.
        if (savedInstanceState == null) {
            return;
        }
        taskId = savedInstanceState.getString("taskId");
        businessKey = savedInstanceState.getString("businessKey");
        // The code value is read here but never stored.
        savedInstanceState.getString("code");
        sId = savedInstanceState.getString("sId");
        sName = savedInstanceState.getString("stationName");
        requestInitData();
    }

    private void requestInitData() {
        Map<String, String> requestMap = new HashMap<>();
        // Uses the same token, language and station keys as getRequestMap, but sends the business
        // key only as wtId.
        requestMap.put("token710", LocalData.getInstance().getLoginToken());
        requestMap.put("wtId", businessKey);
        requestMap.put("sId", sId);
        requestMap.put("language_code", Utils.getConfigLanguge(this));
        showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                dismissLoadingDelay();
                showShortToast(errorMessage);
            }

            @Override
            protected void onSuccess(String response) {
                dismissLoadingDelay();
                // The parsed ticket is stored before initDataView. Later actions read the
                // assignee, process id and safety lists from it.
                mWorkTicketOne = GsonUtil.gsonToBean(response, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    /**
     * Clears the permit person signature of every safety step.
     */
    private List<PmsWtsafeStepT> setPmsWtsafeData(List<PmsWtsafeStepT> list) {
        // Changes each element in place and returns the same list object. A null list is returned
        // as null.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setPermitPersonSign("");
            }
        }
        return list;
    }

    private void initDataView() {
        if (mWorkTicketOne != null) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            // Formats both planned times with the same helper and joins them with a fixed
            // separator into one line.
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());
            // creatTime is the view handed over in setWorkTicketScrollView's callback. It is not
            // looked up in findView.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));

            // Each safety list gets its own adapter and title set: the A0, A1 and A2 item lists go
            // to the three detail lists, and the danger and precaution list goes to the check
            // list.
            NoticeInfoAdapter noticeInfoAdapter = new NoticeInfoAdapter(WorkTicketOneActivity7.this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter workAdapter = new OneTicketAdapter(WorkTicketOneActivity7.this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter guardAdapter = new OneTicketAdapter(WorkTicketOneActivity7.this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter qualifiedAdapter = new OneTicketAdapter(WorkTicketOneActivity7.this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);
            workDetailList1.setAdapter(workAdapter);
            workDetailList2.setAdapter(guardAdapter);
            workDetailList3.setAdapter(qualifiedAdapter);

            workCheckList.setAdapter(noticeInfoAdapter);
            // Only non-empty server values overwrite the editable fields, so a blank value leaves
            // any text already in the field.
            if (!TextUtils.isEmpty(mWorkTicketOne.getOtherJob())) {
                remark_edit.setText(mWorkTicketOne.getOtherJob());
            }
            signPersonSign.setText(mWorkTicketOne.getSignPersonSign());
            signPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getSignPersonSignTime()));
            recWktChargeSign.setText(mWorkTicketOne.getRecWktChargeSign());
            recvTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getRecvTime()));
            guardAddrJob.setText(mWorkTicketOne.getGuardAddrJob());
            contPersonSign.setText(mWorkTicketOne.getContPersonSign());
            onDutyPersionSign.setText(mWorkTicketOne.getOnDutyPersionSign());
            onDutyChargeSign.setText(mWorkTicketOne.getOnDutyChargeSign());
            // A non-empty attachment path turns the link blue with an icon and starts the size
            // query. That query's success is what makes the link clickable.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                download_file.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule), null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getMaintenancePersonSign())) {
                maintenancePersonSign.setText(mWorkTicketOne.getMaintenancePersonSign());
            }
            // The time is formatted twice, once to test for empty output and once to display it.
            // An empty result leaves the field untouched.
            if (!TextUtils.isEmpty(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getMaintenancePersonSignTime()))) {
                maintenancePersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getMaintenancePersonSignTime()));
            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getPermitPersonSign())) {
                permitPerson.setText(mWorkTicketOne.getPermitPersonSign());
            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getAckWktChargeSign())) {
                ackWktCharge.setText(mWorkTicketOne.getAckWktChargeSign());
            }
        }
    }

    private void initDatePicker() {
        // The picker writes the chosen time string straight into the sign-time field and ignores
        // the flag. Its range here starts at 2000-01-01 00:00 with no end, and show() later gives
        // the full range.
        mCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int flag) {
                maintenancePersonSignTime.setText(time);
            }
        }, "2000-01-01 00:00", null);
        // Shows the time of day as well as the date, and lets values wrap around while scrolling.
        mCustomDatePicker.showSpecificTime(true);
        mCustomDatePicker.setIsLoop(true);
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollerView) {
        // Marks step 7 in the step bar and keeps the first-time text view in creatTime, which
        // initDataView later writes the creation time into.
        workTicketScrollerView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView timeTextview) {
                creatTime = timeTextview;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {
        // When the base-class isEmptyData check reports true for the five form fields, the save
        // stops before any request.
        if (isEmptyData(1, new CheckEditText[]{remark_edit, maintenancePersonSignTime, maintenancePersonSign, ackWktCharge, permitPerson})) {
            return;
        }
        Map requestMap = getRequestMap();

        showLoading(getResources().getString(R.string.wait_save));
        requestMap.put("maintenancePersonSign", maintenancePersonSign.getText().toString());
        // Converts the displayed yyyy-MM-dd HH:mm text into milliseconds and sends it as a string.
        requestMap.put("maintenancePersonSignTime", Utils.getMillisFromYYMMDDHHmm(maintenancePersonSignTime.getText().toString()) + "");


        // SAVE keeps the same assignee from getRequestMap, so saving does not move the task on.
        requestMap.put("operationType", OperationType.SAVE.getValue() + "");
        showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap,
                new BaseCallBack() {
                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        dismissLoadingDelay();
                        showShortToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        dismissLoadingDelay();
                        showShortToast(getString(R.string.save_data_ok));
                        // On success a save closes the screen at once. The other actions close
                        // through delayFinish.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operate_1:
                //退回
                sendBackConfirm();
                break;
            case R.id.tv_operate_2:
                //转办
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "leadManApproval", true);
                break;
            case R.id.tv_operate_3:
                //提交
                if (isEmptyData(1, new CheckEditText[]{remark_edit, maintenancePersonSignTime, maintenancePersonSign, ackWktCharge, permitPerson})) {
                    return;
                }
                if (ackWktChargeAssignee == null) {
                    selectPersonForReslut(REQUEST_CODE_CHARGE, sId, "examineCountersign", false, ackWktChargePosition);
                    return;
                }
                if (permitPersonAssignee == null) {
                    selectPersonForReslut(REQUEST_CODE_PERMIT, sId, "examineCountersign", false, permitPersonPosition);
                    return;
                }
                commitOperate();
                break;
            case R.id.tv_Expand:
                mExpandLayout.toggleExpand();
                // The label and arrow follow the state after the toggle: expanded shows the
                // collapse caption with an up arrow, collapsed shows the expand caption with a
                // down arrow.
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }
                break;
            case R.id.download_file:
                // This case is reached only after requestAttachmentSize succeeds, because that is
                // where download_file gets this listener.
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.sign_img:
                // The sign icon fills the signature with the logged-in user's real name from
                // LocalData.
                maintenancePersonSign.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.time_edit:
                // Opens the picker at the current time, limited to 2000-01-01 00:00 through
                // 2099-12-31 23:59.
                mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(System.currentTimeMillis()), 0, "2000-01-01 00:00", "2099-12-31 23:59", true);
                break;
        }
    }

    private void sendBackConfirm() {
        new CommomConfirmDialog(this, getString(R.string.optrete_ticket_sendback_confirm_top),
                getString(R.string.optrete_ticket_sendback_confirm_bottom),
                new CommomConfirmDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Only a confirmed dialog sends the ticket back. The dialog is dismissed
                        // either way.
                        if (confirm) {
                            //退回逻辑
                            sendBackOperate();
                        }
                        dialog.dismiss();

                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with PersonChooseActivity.RESULT_CODE are handled. Any other result code,
        // such as a cancelled picker, leaves the fields and assignees unchanged.
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            //获得操作人工号
            String operateId = data.getStringExtra("person");
            //获得操作人名
            String operateName = data.getStringExtra("name");
            //获得角色名
            String roleName = data.getStringExtra("userregistesite");
            // If the picker returns no position, -1 is stored. This resets the remembered position
            // for the next opening.
            boolean hasPosition = data.hasExtra("position");
            int position = -1;
            if (hasPosition) {
                position = data.getIntExtra("position", -1);
            }

            // Combines id and role, for example id u1 with role r gives u1/r. The permit case then
            // stores u1/r/0/permitMan and the charge case stores u1/r/0/chargeMan. The handover
            // case sends u1/r as is.
            String approve = operateId + "/" + roleName;
            switch (requestCode) {
                case REQUEST_CODE_PERMIT:
                    permitPerson.setText(operateName);
                    this.permitPersonAssignee = approve + "/0/permitMan";
                    permitPersonPosition = position;
                    break;
                case REQUEST_CODE_CHARGE:
                    ackWktCharge.setText(operateName);
                    this.ackWktChargeAssignee = approve + "/0/chargeMan";
                    ackWktChargePosition = position;
                    break;
                case REQUEST_CODE_HANDOVER:
                    // Handover is sent as soon as the person is picked, with no confirmation step.
                    handOverOperate(approve);
                    break;
            }
        }
    }

    private void sendBackOperate() {
        Map requestMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_sendback));
        requestMap.put("operationType", OperationType.SEND_BACK.getValue() + "");
        // Before sending back, the permit person signature of every safety step in all three lists
        // is blanked. The lists are then sent as JSON under safeItemA0 to safeItemA2. This changes
        // mWorkTicketOne's own lists too.
        if (mWorkTicketOne != null) {
            requestMap.put("safeItemA0", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A0())));
            requestMap.put("safeItemA1", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A1())));
            requestMap.put("safeItemA2", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A2())));
        }
        showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap,
                new BaseCallBack() {
                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        dismissLoadingDelay();
                        showShortToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        // delayFinish gets the success text, and the loading shown above is not
                        // dismissed in this callback.
                        delayFinish(getString(R.string.sendback_data_ok));
                    }
                });
    }

    /**
     * 转办
     */
    private void handOverOperate(String assignee) {
        Map requestMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        // This replaces the ticket's own assignee that getRequestMap put under the same key,
        // because HashMap.put overwrites.
        requestMap.put("assignee", assignee);
        requestMap.put("operationType", OperationType.HANDOVER.getValue() + "");
        showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap,
                new BaseCallBack() {
                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        dismissLoadingDelay();
                        showShortToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        delayFinish(getString(R.string.handover_data_ok));
                    }
                });
    }

    private void commitOperate() {
        Map requestMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        // Sends both assignees joined by a comma, charge first, for example
        // u2/r/0/chargeMan,u1/r/0/permitMan. This overwrites the assignee from getRequestMap.
        // Submit only calls this after both strings are set.
        requestMap.put("assignee", this.ackWktChargeAssignee + "," + this.permitPersonAssignee);
        // 提交签名
        requestMap.put("maintenancePersonSign", maintenancePersonSign.getText().toString());
        // The same millisecond conversion as saveData, so save and commit store the sign time in
        // one format.
        requestMap.put("maintenancePersonSignTime", Utils.getMillisFromYYMMDDHHmm(maintenancePersonSignTime.getText().toString()) + "");
        requestMap.put("operationType", OperationType.COMMIT.getValue() + "");
        showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap,
                new BaseCallBack() {
                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        dismissLoadingDelay();
                        showShortToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        delayFinish(getString(R.string.commit_data_ok));
                    }
                });
    }

    private Map getRequestMap() {
        // This is the common request map for every handleTicketOne call. The business key is sent
        // as both businessKey and wtId, and the process instance id as both processInsId and
        // procInsId. Callers add operationType and may overwrite assignee.
        Map requestMap = new HashMap<>();
        requestMap.put("token710", LocalData.getInstance().getLoginToken());
        requestMap.put("businessKey", businessKey);
        requestMap.put("wtId", businessKey);
        requestMap.put("sId", sId);
        requestMap.put("language_code", Utils.getConfigLanguge(this));
        requestMap.put("taskId", taskId);
        requestMap.put("otherJob", remark_edit.getText().toString());
        // If the ticket has not loaded, the assignee and process keys are sent as empty strings,
        // so the map always has the same keys.
        if (mWorkTicketOne != null) {
            requestMap.put("assignee", mWorkTicketOne.getAssignee());
            requestMap.put("processInsId", mWorkTicketOne.getProcInsId());
            requestMap.put("procInsId", mWorkTicketOne.getProcInsId());
        } else {
            requestMap.put("assignee", "");
            requestMap.put("processInsId", "");
            requestMap.put("procInsId", "");
        }
        return requestMap;
    }

    private void requestAttachmentSize() {
        // Asks for the attachment size by a ticket type value and the business key as id.
        HashMap<String, String> map = new HashMap<>();
        map.put("ticketType", "2");
        map.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", map, new BaseCallBack() {
            @Override
            protected void onSuccess(String response) {
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(response, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    download_file.setOnClickListener(WorkTicketOneActivity7.this);
                    // The response data is cast to Double and truncated to a long, so 2048.0
                    // becomes 2048. The download click listener is set at the same time, so the
                    // link stays inert until a size is known.
                    mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
                }
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                // On failure only a toast is shown. The link gets no listener and the size stays
                // 0.
                showShortToast(errorMessage);
            }
        });
    }

}
