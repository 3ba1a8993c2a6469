/*
 * Shows one work ticket at a fixed workflow step and lets the user save it or pass it on to a
 * chosen person. Once the base screen supplies extras, requestData stores the ticket and station
 * ids and fetches the ticket, and initDataView fills the read-only fields, the three safety-item
 * lists, the precaution list and the optional change, delay and attachment sections. The remark
 * field is the only input; every outgoing request reads it through getRequestMap. Each of the four
 * operation buttons first opens a person picker. onActivityResult then sends the picked assignee
 * through one of four handlers, which post the same endpoint with a different operationType.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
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
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.NoScrollListView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean.WorkTicketOne;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter.NoticeInfoAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

import java.util.HashMap;
import java.util.Map;

public class WorkTicketOneActivity10 extends BaseActivity implements View.OnClickListener {

    /**
     * Four request codes that tell apart the results of the person picker. Each is tied to one
     * operation button in onClick and sent back to its matching handler in onActivityResult.
     */
    private static final int REQUEST_CODE_COMMIT = 1101;
    private static final int REQUEST_CODE_HANDOVER = 1102;
    private static final int REQUEST_CODE_EXTENSION = 1103;
    private static final int REQUEST_CODE_HEADMOVE = 1104;
    /**
     * One-based step number: it is the index passed to the step scroller, and initEvent reads the
     * title at WORK_TICKET_ONE_STEP[currentStep - 1], so 9 selects index 8.
     */
    private int currentStep = 9;

    /**
     * Copied from the launch extras in requestData. getRequestMap adds them to every later
     * request, so they stay null when no extras arrive.
     */
    String taskId;
    String businessKey;
    String sId;
    String sName;

    private ExpandLayout mExpandLayout;
    private NoScrollListView workDetailList1;
    private NoScrollListView workDetailList2;
    private NoScrollListView workDetailList3;
    private TextView tv_number_content;
    private TextView tv_company_content;
    private TextView tv_person_content;

    private TextView tv_opreate_address_content;
    private TextView tv_planwork_time_content;
    private TextView tv_opreate_task;
    private CheckEditText remark_edit;
    private TextView tvExpand;
    private TextView tvStationContent;
    private TextView tvChargeManContent;
    private TextView countText;

    private TextView download_file;
    private LinearLayout llDownloadProgress;
    private String apxName;
    private NoScrollListView workCheckList;

    //工作班班员签字
    private TextView classStaffSign;

    //变更工作班班员名单
    private TextView changeClassStaffList;

    //签发人签字
    private TextView signPersonSign;

    //接收时间
    private TextView signPersonSignTime;

    //工作负责人（监护人）签字
    private TextView recWktChargeSign;
    private TextView recvTime;
    private TextView guardAddrJob;
    private TextView contPersonSign;

    //延时许可人签字
    private TextView onDutyPersionSign;

    //延时工作负责人（专责监护人）签字
    private TextView onDutyChargeSign;
    private TextView creatTime;

    //复工开始时间
    private TextView maintenancePersonSignTime;

    //工作负责人（专责监护人）签字
    private TextView maintenancePersonSign;

    //工作票终结负责人签字
    private TextView ackWktChargeSign;

    //工作终结许可人签字
    private TextView permitPersonSign;
    private TextView permitTime;
    private TextView newChargePersion;

    //变更签发人签字
    private TextView changeSignPersonSign;

    //接收时间
    private TextView changeSignPersonSignTime;

    //签发人签字
    private TextView changeClassChargeSign;

    //工作负责人（监护人）签字
    private TextView delayChargePersonSign;

    //工作票延期时间
    private TextView delayTimeSs;

    //工作负责人（监护人）签字
    private TextView delayPermitPersonSign;

    /**
     * Stays null until the ticket request succeeds and parses. getRequestMap and initDataView both
     * check for null before reading it.
     */
    private WorkTicketOne mWorkTicketOne;
    private CustomDatePicker mCustomDatePicker;
    private LinearLayout ll_change_charge_persion;
    /**
     * Stays 0 until the attachment-size request returns. onClick passes it to the download call.
     */
    private long mAttachmenSize=0;
    private LinearLayout ll_delay_charge_persion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone10);
    }

    /**
     * Binds every view of the layout. Most signature rows are repeated sub-layouts that hold a
     * text_name value view and a text_name_title label, so each row is looked up by its container
     * id and its label is set here from a string resource.
     */
    @Override
    protected void findView(View main_body) {
        mExpandLayout = $(R.id.expandLayout);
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
        remark_edit = $(R.id.remark_edit);
        countText = $(R.id.count_tv);
        // Links the remark editor to its counter view, so the counter follows what is typed.
        remark_edit.setCountTextView(countText);
        workCheckList = $(R.id.work_check_list);

        // Each pair below keeps the value TextView of one row and writes that row's label; the
        // layout's own label text is replaced.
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

        // The wrapped-text row has its value view taken but gets no label here, so it keeps
        // whatever title its layout declares.
        guardAddrJob = $(R.id.ll_wraptext).findViewById(R.id.text_name);

        contPersonSign = $(R.id.ll_text8).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text8).findViewById(R.id.text_name_title)).setText(getString(R.string.cont_person_sign));

        onDutyPersionSign = $(R.id.ll_text7).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text7).findViewById(R.id.text_name_title)).setText(getString(R.string.on_duty_charge_sign));

        onDutyChargeSign = $(R.id.ll_text9).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text9).findViewById(R.id.text_name_title)).setText(getString(R.string.on_duty_charge_sign));

        maintenancePersonSignTime = $(R.id.ll_text10).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text10).findViewById(R.id.text_name_title)).setText(getString(R.string.maintenance_person_sign_time));

        maintenancePersonSign = $(R.id.ll_text11).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text11).findViewById(R.id.text_name_title)).setText(getString(R.string.maintenance_person_sign));

        ackWktChargeSign = $(R.id.ll_text12).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text12).findViewById(R.id.text_name_title)).setText(getString(R.string.ackWkt_charge_sign));

        permitPersonSign = $(R.id.ll_text13).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text13).findViewById(R.id.text_name_title)).setText(getString(R.string.permit_person_sign));
        // The permit time is a plain TextView, not a titled row. initDataView writes a full
        // sentence into it.
        permitTime = $(R.id.permitTime);

        // Container for the change-of-person rows below. initDataView shows or hides it as a
        // whole.
        ll_change_charge_persion = $(R.id.ll_change_charge_persion);
        changeSignPersonSignTime = $(R.id.ll_text14).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text14).findViewById(R.id.text_name_title)).setText(getString(R.string.change_sign_person_sign_time));
        newChargePersion = $(R.id.ll_text15).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text15).findViewById(R.id.text_name_title)).setText(getString(R.string.new_charge_persion));
        changeSignPersonSign = $(R.id.ll_text16).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text16).findViewById(R.id.text_name_title)).setText(getString(R.string.sign_person_sign));
        changeClassChargeSign = $(R.id.ll_text17).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text17).findViewById(R.id.text_name_title)).setText(getString(R.string.permit_person_sign));

        // Container for the delay rows. Like the change container, it is shown only when both
        // delay signatures are present.
        ll_delay_charge_persion = $(R.id.ll_delay_charge_persion);
        delayTimeSs = $(R.id.ll_text18).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text18).findViewById(R.id.text_name_title)).setText(getString(R.string.delay_time_ss));
        delayChargePersonSign = $(R.id.ll_text19).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text19).findViewById(R.id.text_name_title)).setText(getString(R.string.maintenance_person_sign));
        delayPermitPersonSign = $(R.id.ll_text20).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text20).findViewById(R.id.text_name_title)).setText(getString(R.string.ackWkt_charge_sign));
        // Runs last because it uses tvExpand and mExpandLayout, which are bound above.
        initEvent();
    }


    /**
     * Registers the click handlers and sets the step title. The download link is left out on
     * purpose, because it gets its listener only after the attachment size is known.
     */
    private void initEvent() {
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        $(R.id.tv_operate_3).setOnClickListener(this);
        $(R.id.tv_operate_4).setOnClickListener(this);
        tvExpand.setOnClickListener(this);
        mExpandLayout.initExpand(true);
        // Reads the step title from the shared step array; with currentStep 9 this is element 8.
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);//必须调用 设置步骤
    }

    /**
     * Entry point for loading. With null extras it returns at once, so no request is made and the
     * form stays empty.
     */
    @Override
    protected void requestData(Bundle extras) {
        if (extras == null) {
            return;
        }
        // The ids must be stored before requestInitData runs, because both its map and later maps
        // read businessKey and sId.
        taskId = extras.getString("taskId");
        businessKey = extras.getString("businessKey");
        extras.getString("code");
        sId = extras.getString("sId");
        sName = extras.getString("stationName");
        requestInitData();
    }

    /**
     * Fetches the ticket for this businessKey and station, with a loading indicator. On success it
     * parses the response and fills the screen; on failure it shows the server message and leaves
     * the form unfilled.
     */
    private void requestInitData() {
        Map<String, String> map = new HashMap<>();
        // The ticket is requested by businessKey under the wtId key.
        map.put("token710", LocalData.getInstance().getLoginToken());
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code", Utils.getConfigLanguge(this));
        showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String exception, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                // If parsing gives null, initDataView does nothing, and later requests fall back
                // to empty assignee and process ids.
                mWorkTicketOne = GsonUtil.gsonToBean(data, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    /**
     * Copies the parsed ticket into the views and builds list adapters for the danger list and the
     * three safety-item groups. Three groups are conditional: the change section, the delay
     * section and the attachment link. It does nothing when no ticket has been loaded.
     */
    private void initDataView() {
        if (mWorkTicketOne != null) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            // Shows the planned period as two formatted times, start then end, joined by a
            // separator word.
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());
            // creatTime has no view of its own in findView; it is the TextView handed over by the
            // step scroller callback in setWorkTicketScrollView.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));
            // The danger list reuses the notice adapter from another ticket type. Each safety
            // group gets its own title constant.
            NoticeInfoAdapter noticeInfoAdapter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter oneTicketAdapter1 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter oneTicketAdapter2 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter oneTicketAdapter3 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);
            workDetailList1.setAdapter(oneTicketAdapter1);
            workDetailList2.setAdapter(oneTicketAdapter2);
            workDetailList3.setAdapter(oneTicketAdapter3);
            workCheckList.setAdapter(noticeInfoAdapter);
            // Loaded text is written only when it is non-empty, so an empty otherJob keeps
            // whatever the editor already shows.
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
            maintenancePersonSign.setText(mWorkTicketOne.getMaintenancePersonSign());
            maintenancePersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getMaintenancePersonSignTime()));
            ackWktChargeSign.setText(mWorkTicketOne.getAckWktChargeSign());
            permitPersonSign.setText(mWorkTicketOne.getPermitPersonSign());
            // Builds a full sentence around the formatted permit time instead of showing the bare
            // time.
            permitTime.setText("上述安全措施已全部执行，核对无误，自"+Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime())+"许可开始工作");

            // Both change signatures must be non-empty. If only one is present the whole section
            // is hidden with GONE, which also frees its layout space.
            if (!TextUtils.isEmpty(mWorkTicketOne.getChangeSignPersonSign())&&!TextUtils.isEmpty(mWorkTicketOne.getChangeClassChargeSign())){//如果变更负责人信息有值 显示
                ll_change_charge_persion.setVisibility(View.VISIBLE);
                changeSignPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getChangeSignPersonSignTime()));
                newChargePersion.setText(mWorkTicketOne.getNewChargePersion());
                changeSignPersonSign.setText(mWorkTicketOne.getChangeSignPersonSign());
                changeClassChargeSign.setText(mWorkTicketOne.getChangeClassChargeSign());
            }else {
                ll_change_charge_persion.setVisibility(View.GONE);
            }
            // Same rule as the change section: both delay signatures are needed. The delay time is
            // formatted with the same helper as the other times.
            if (!TextUtils.isEmpty(mWorkTicketOne.getDelayChargePersonSign())&&!TextUtils.isEmpty(mWorkTicketOne.getDelayPermitPersonSign())){//如果延时信息有值 显示
                ll_delay_charge_persion.setVisibility(View.VISIBLE);
                delayTimeSs.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getDelayTimeSs()));
                delayChargePersonSign.setText(mWorkTicketOne.getDelayChargePersonSign());
                delayPermitPersonSign.setText(mWorkTicketOne.getDelayPermitPersonSign());
            }else {
                ll_delay_charge_persion.setVisibility(View.GONE);
            }
            // An attachment counts as present only when apxPath is non-empty. With no attachment
            // the link keeps its layout look and never gets a click listener.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())){//有附件
                // Runs asynchronously, so the colour, icon and apxName below are set before the
                // size arrives; the link becomes clickable only when the size response succeeds.
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                download_file.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule), null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }
        }
    }

    /**
     * Hands the step array, the current step and the width for this ticket type to the base
     * screen's scroller. Through the callback it gets the TextView that shows the creation time.
     */
    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollerView) {
        workTicketScrollerView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView creatTimeView) {
                // Stores the scroller's view in creatTime so that initDataView can write the
                // formatted creation time into it.
                WorkTicketOneActivity10.this.creatTime = creatTimeView;
            }
        }, null, Constant.getFlowPathViewWidthOne(WorkTicketOneActivity10.this));

    }

    /**
     * Saves the remark without moving the ticket on. It returns early when isEmptyData reports the
     * remark field. The map keeps the ticket's own assignee, because no picked person is put over
     * it.
     */
    @Override
    protected void saveData() {
        if (isEmptyData(1, remark_edit)) return;
        Map requestMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        // operationType is sent as a string, by joining the enum's value onto an empty string.
        requestMap.put("operationType", "" + OperationType.SAVE.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String exception, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                // Save closes at once after the toast. The handover and other handlers call
                // delayFinish instead.
                finish();
            }
        });

    }

    /**
     * Sends each click to its action. The four operation buttons check the remark first and then
     * open the person picker; the result comes back in onActivityResult under the request code
     * given here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only reachable once requestAttachmentSize has succeeded, since that is where this
            // listener is set. It passes the size known at that moment, with the attachment name
            // and businessKey.
            case R.id.download_file:
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.tv_Expand:
                mExpandLayout.toggleExpand();
                // The state is read after toggling, so the label and arrow show the new state:
                // collapse text with the up arrow when expanded, expand text with the down arrow
                // otherwise.
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }
                break;
            // The picker role key and the boolean differ per button. Only the handover picker
            // passes true.
            case R.id.tv_operate_1:
                if (isEmptyData(1, remark_edit)) return;
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "classStaffConfirm", true);
                break;
            case R.id.tv_operate_2:
                if (isEmptyData(1, remark_edit)) return;
                selectPersonForReslut(REQUEST_CODE_EXTENSION, sId, "delayAndChangeExamine", false);
                break;
            case R.id.tv_operate_3:
                if (isEmptyData(1, remark_edit)) return;
                selectPersonForReslut(REQUEST_CODE_HEADMOVE, sId, "signPersonConfirm", false);
                break;
            case R.id.tv_operate_4:
                if (isEmptyData(1, remark_edit)) return;
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "endChargeConfirm", false);
                break;
        }
    }

    /**
     * Turns the picker's answer into an assignee string and runs the handler chosen by the request
     * code. Results with any other result code, and unknown request codes, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is handled only when the result code is 123, so a cancelled picker does
        // nothing.
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            // Joins the picked person and their site with a slash; for example, person p1 and site
            // s1 give "p1/s1".
            String assignee = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");
            switch (requestCode) {
                case REQUEST_CODE_HANDOVER:
                    handOverOperate(assignee);
                    break;
                case REQUEST_CODE_COMMIT:
                    commitOperate(assignee);
                    break;
                case REQUEST_CODE_EXTENSION:
                    extensionOperate(assignee);
                    break;
                case REQUEST_CODE_HEADMOVE:
                    headMoveOperate(assignee);
                    break;
            }
        }
    }

    /**
     * Posts the head-move operation for the picked assignee. On success delayFinish shows the
     * success text and closes the screen; on failure it shows the message and stays.
     */
    private void headMoveOperate(String assignee) {

        Map requestMap = getRequestMap();
        showLoading();
        // Replaces the ticket's own assignee, which getRequestMap put under the same key, with the
        // person just picked.
        requestMap.put("assignee", assignee);
        requestMap.put("operationType", "" + OperationType.HEAD_MOVE.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String exception, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String data) {
                // Unlike saveData, this does not dismiss the loading indicator itself before
                // finishing.
                delayFinish(getString(R.string.operate_success));

            }
        });
    }

    /**
     * Same flow as the head-move handler but sends the extension operation type. The server is
     * told the picked assignee in place of the ticket's current one.
     */
    private void extensionOperate(String assignee) {
        Map requestMap = getRequestMap();
        showLoading();
        requestMap.put("assignee", assignee);
        requestMap.put("operationType", "" + OperationType.EXTENSION.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String exception, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.operate_success));

            }
        });
    }

    /**
     * Hands the ticket to the picked person with the handover operation type. It shows its own
     * waiting and success strings.
     */
    private void handOverOperate(String assignee) {
        Map requestMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        requestMap.put("assignee", assignee);
        requestMap.put("operationType", "" + OperationType.HANDOVER.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String exception, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }


    /**
     * Commits the ticket to the picked person. It is the only handler that also sends the values
     * key, set to workTicketFinality.
     */
    private void commitOperate(String assignee) {
        Map requestMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        requestMap.put("assignee", assignee);
        // Added on top of the shared map only for commit; the other operations do not send this
        // key.
        requestMap.put("values", "workTicketFinality");
        requestMap.put("operationType", "" + OperationType.COMMIT.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String exception, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }

    /**
     * Builds the fields shared by every handleTicketOne call. It is rebuilt on each call, so it
     * always carries the current remark text.
     */
    private Map getRequestMap() {
        Map requestMap = new HashMap();
        requestMap.put("token710", LocalData.getInstance().getLoginToken());
        // The same businessKey is sent under both businessKey and wtId.
        requestMap.put("businessKey", businessKey);
        requestMap.put("wtId", businessKey);
        requestMap.put("sId", sId);
        requestMap.put("language_code", Utils.getConfigLanguge(this));
        requestMap.put("taskId", taskId);
        // The remark is read at request time, so text typed after loading is included.
        requestMap.put("otherJob", remark_edit.getText().toString());
        // The ticket's assignee and process instance id are used when a ticket is loaded, and
        // empty strings otherwise. The id is sent under both processInsId and procInsId.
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

    /**
     * Asks the server for the attachment size. Only after a parseable answer does it make the
     * download link clickable and store the size. A failure just shows the message, and the link
     * stays inert.
     */
    private void requestAttachmentSize() {
        HashMap<String, String> requestMap = new HashMap<>();
        // The type is sent as the fixed string "2", with businessKey as the id.
        requestMap.put("ticketType", "2");
        requestMap.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String exception, String message) {
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String data) {
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(data, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    // The listener is attached here and not in initEvent, so the download can
                    // never start with a size of 0 from a failed lookup.
                    download_file.setOnClickListener(WorkTicketOneActivity10.this);
                    // The data payload is cast to Double and cut down to a long; for example,
                    // 2048.0 becomes 2048 and 10.7 becomes 10.
                    mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
                }
            }
        });
    }

}
