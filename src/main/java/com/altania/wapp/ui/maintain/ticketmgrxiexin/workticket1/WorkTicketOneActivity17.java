/*
 * Shows one electrical first-type work ticket at step 12 of its flow and lets the user save it,
 * hand it over to a chosen person, or end it. requestData reads the ids from the launch bundle and
 * posts getTicketOne. The parsed WorkTicketOne is kept in mWorkTicketOne, and initDataView copies
 * it into the bound views, hiding the change and delay sections when their signatures are missing.
 * Save, end and hand-over each post to handleTicketOne, using getRequestMap plus an operationType
 * and their own extra fields. The attachment link becomes clickable only after a separate size
 * request succeeds, and that request is only sent when the ticket has an attachment path.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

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
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.NoScrollListView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.bean.WorkTicketOne;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter.NoticeInfoAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 *< 电气第一种工作票 >
 */
public class WorkTicketOneActivity17 extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to the person chooser; onActivityResult compares against it before
     * starting a hand-over.
     */
    private static final int REQUEST_CODE_HANDOVER = 1172;
    private ExpandLayout mExpandLayout;
    private NoScrollListView workDetailList1;
    private NoScrollListView workDetailList2;
    private NoScrollListView workDetailList3;
    private TextView tv_number_content;//编号
    private TextView tv_company_content;//单位
    private TextView tv_person_content;//工作负责人
    private TextView tv_opreate_address_content,tvStationContent;//作业地点
    private TextView tvChargeManContent;
    private TextView tv_opreate_task;//作业内容
    private TextView tv_planwork_time_content;//工作时间
    private TextView tvExpand;  //展开/收起
    /**
     * Free-text "other job" field; its current text is sent as otherJob in every handleTicketOne
     * request built by getRequestMap.
     */
    private CheckEditText remark_edit;
    private TextView count_tv;
    /**
     * Not bound in findView; setWorkTicketScrollView assigns it from the scroller callback, and
     * initDataView dereferences it, so that callback must have run before the ticket data arrives.
     */
    private TextView creatTime;
    private NoScrollListView workCheckList;

    private TextView classStaffSign;
    private TextView changeClassStaffList;
    private TextView signPersonSign;
    private TextView signPersonSignTime;
    private TextView recWktChargeSign;
    private TextView recvTime;
    private TextView guardAddrJob;
    private TextView contPersonSign;
    private TextView onDutyPersionSign;
    private TextView onDutyChargeSign;

    private TextView maintenancePersonSign;
    private TextView maintenancePersonSignTime;
    private TextView ackWktChargeSign;
    private TextView permitPersonSign;
    private TextView permitTime;
    /**
     * The only signature the user enters here; sign_img fills it with the logged-in user's real
     * name, and save and end both send it.
     */
    private CheckEditText workDonePermitPersonSign;
    private ImageView sign_img;

    private LinearLayout ll_change_charge_persion;
    private TextView changeSignPersonSignTime;
    private TextView newChargePersion;
    private TextView changeSignPersonSign;
    private TextView changeClassChargeSign;

    private LinearLayout ll_delay_charge_persion;
    private TextView delayTimeSs;
    private TextView delayChargePersonSign;
    private TextView delayPermitPersonSign;

    private TextView workDoneTime;
    private TextView workDoneChargePersonSign;
    private TextView undoWireCode;
    private TextView undoWireCodeCount;
    private TextView endWktChangeSign;

    private LinearLayout llDownloadProgress;
    private TextView download_file;  //下载附件的文本

    private CustomDatePicker mCustomDatePicker;
    /**
     * Null until getTicketOne succeeds and parses; while null, getRequestMap sends empty strings
     * for the assignee and both process-instance keys.
     */
    private WorkTicketOne mWorkTicketOne;
    /**
     * Set only when the ticket has a non-empty apxPath, so it stays null for tickets without an
     * attachment.
     */
    private String apxName;

    /**
     * One-based step number: the title reads WORK_TICKET_ONE_STEP[11], and the scroller receives
     * 12 to mark the current step.
     */
    private int currentStep = 12;
    /**
     * Stays 0 until getAttachFileSize succeeds; it is passed to downloadFileOperate when the link
     * is tapped.
     */
    private long mAttachmenSize = 0;//附件大小
    /**
     * Copied from the launch bundle in requestData; Bundle.getString gives null for a missing key,
     * and those nulls go into the request maps unchanged.
     */
    String taskId, sId, sName, procInSd, businessKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone17);
    }

    @Override
    protected void findView(View currentView) {
        // Binds views through the base class's $ lookup; everything the rest of the class touches
        // is found here except creatTime.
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
        count_tv = $(R.id.count_tv);
        // 备注信息
        remark_edit.setCountTextView(count_tv);
        workCheckList = $(R.id.work_check_list);

        // Most rows reuse one layout with a text_name value view and a text_name_title label, so
        // each row keeps its value view and gets its label from a string resource.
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
        // This wrapping row keeps the title from its layout; only its value view is stored.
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
        // A standalone view rather than a reused row, because initDataView writes a whole sentence
        // around the permit time into it.
        permitTime = $(R.id.permitTime);

        // Container for the charge-person change rows; initDataView shows it only when both change
        // signatures are present.
        ll_change_charge_persion = $(R.id.ll_change_charge_persion);
        changeSignPersonSignTime = $(R.id.ll_text14).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text14).findViewById(R.id.text_name_title)).setText(getString(R.string.change_sign_person_sign_time));
        newChargePersion = $(R.id.ll_text15).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text15).findViewById(R.id.text_name_title)).setText(getString(R.string.new_charge_persion));
        changeSignPersonSign = $(R.id.ll_text16).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text16).findViewById(R.id.text_name_title)).setText(getString(R.string.sign_person_sign));
        changeClassChargeSign = $(R.id.ll_text17).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text17).findViewById(R.id.text_name_title)).setText(getString(R.string.permit_person_sign));

        // Container for the delay rows; shown under the same both-signatures rule as the change
        // section.
        ll_delay_charge_persion = $(R.id.ll_delay_charge_persion);
        delayTimeSs = $(R.id.ll_text18).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text18).findViewById(R.id.text_name_title)).setText(getString(R.string.delay_time_ss));
        delayChargePersonSign = $(R.id.ll_text19).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text19).findViewById(R.id.text_name_title)).setText(getString(R.string.maintenance_person_sign));
        delayPermitPersonSign = $(R.id.ll_text20).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text20).findViewById(R.id.text_name_title)).setText(getString(R.string.ackWkt_charge_sign));

        workDoneTime = $(R.id.ll_text21).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text21).findViewById(R.id.text_name_title)).setText(getString(R.string.work_done_time));
        workDoneChargePersonSign = $(R.id.ll_text22).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text22).findViewById(R.id.text_name_title)).setText(getString(R.string.ackWkt_charge_sign));
        undoWireCode = $(R.id.ll_text23).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text23).findViewById(R.id.text_name_title)).setText(getString(R.string.undo_wire_code));
        undoWireCodeCount = $(R.id.ll_text24).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text24).findViewById(R.id.text_name_title)).setText(getString(R.string.undo_wire_code_count));
        endWktChangeSign = $(R.id.ll_text25).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text25).findViewById(R.id.text_name_title)).setText(getString(R.string.on_duty_charge_sign));

//        签名
        workDonePermitPersonSign = $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text)).setText(getString(R.string.permit_person_sign));
        // Tapping this image fills workDonePermitPersonSign with the user's real name (see
        // onClick).
        sign_img = $(R.id.ll_sign).findViewById(R.id.sign_img);
        ((TextView) $(R.id.ll_bottom_button).findViewById(R.id.tv_operate_2)).setText(getString(R.string.operate_end));

        // Listeners and the title are set here, after every view above is bound, because initEvent
        // uses sign_img, tvExpand and mExpandLayout.
        initEvent();
    }

    /**
     * The download_file listener is deliberately not set here; requestAttachmentSize attaches it
     * once the size is known, so the link does nothing before then.
     */
    private void initEvent() {
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        sign_img.setOnClickListener(this);
        tvExpand.setOnClickListener(this);
        // 展开动画效果
        mExpandLayout.initExpand(true);

        // currentStep is one-based, so step 12 reads the title at array index 11.
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    @Override
    protected void requestData(Bundle bundle) {
        // With no bundle nothing is requested and the views keep their layout defaults.
        if (bundle == null) return;
        taskId = bundle.getString("taskId");
        businessKey = bundle.getString("businessKey");
        procInSd = bundle.getString("procInSd");
        sId = bundle.getString("sId");
        sName = bundle.getString("stationName");
        // Runs only after every id above is stored, because the request reads businessKey and sId.
        requestInitData();
    }

    private void requestInitData() {
        // Loads the ticket by businessKey (sent as wtId) for station sId, in the configured
        // language.
        Map<String, String> params = new HashMap<>();
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("wtId", businessKey);
        params.put("sId", sId);
        params.put("language_code", Utils.getConfigLanguge(this));
        showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", params, new BaseCallBack() {

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                dismissLoadingDelay();
                showShortToast(errorMessage);
            }

            @Override
            protected void onSuccess(String result) {
                dismissLoadingDelay();
                // If parsing yields null, initDataView's null check leaves every view as it was.
                mWorkTicketOne = GsonUtil.gsonToBean(result, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    private void initDataView() {
        // Fills all views from the parsed ticket; nothing happens if mWorkTicketOne is null.
        if (mWorkTicketOne != null) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            // Joins the formatted planned start and end with " 至 ", giving "start 至 end".
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());
            // Depends on creatTime having been supplied by setWorkTicketScrollView; otherwise this
            // call throws.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));

            // Danger and precaution items go to workCheckList, and the three safety lists A0, A1
            // and A2 go to workDetailList1 to 3, each with its own title constant.
            NoticeInfoAdapter noticeInfoAdapter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);

            OneTicketAdapter safeOneAdapter = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter safeTwoAdapter = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter safeThreeAdapter = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);

            workDetailList1.setAdapter(safeOneAdapter);
            workDetailList2.setAdapter(safeTwoAdapter);
            workDetailList3.setAdapter(safeThreeAdapter);

            workCheckList.setAdapter(noticeInfoAdapter);

            // Only a non-empty server value overwrites the remark, so an empty otherJob leaves the
            // field's existing text.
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
            // Wraps the formatted permit time inside a fixed confirmation sentence rather than
            // showing the bare time.
            permitTime.setText("上述安全措施已全部执行，核对无误，自" + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime()) + "许可开始工作");

            // Both change signatures must be non-empty; for example, a change-sign person present
            // but an empty class-charge sign still hides the section, and its four rows keep their
            // earlier text.
            if (TextUtils.isEmpty(mWorkTicketOne.getChangeSignPersonSign()) || TextUtils.isEmpty(mWorkTicketOne.getChangeClassChargeSign())) {
                ll_change_charge_persion.setVisibility(View.GONE);
            } else {
                ll_change_charge_persion.setVisibility(View.VISIBLE);
                changeSignPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getChangeSignPersonSignTime()));
                newChargePersion.setText(mWorkTicketOne.getNewChargePersion());
                changeSignPersonSign.setText(mWorkTicketOne.getChangeSignPersonSign());
                changeClassChargeSign.setText(mWorkTicketOne.getChangeClassChargeSign());
            }

            // Same rule for the delay section: it needs both the delay charge-person and the
            // permit-person signatures.
            if (TextUtils.isEmpty(mWorkTicketOne.getDelayChargePersonSign()) || TextUtils.isEmpty(mWorkTicketOne.getDelayPermitPersonSign())) {
                ll_delay_charge_persion.setVisibility(View.GONE);
            } else {
                ll_delay_charge_persion.setVisibility(View.VISIBLE);
                delayTimeSs.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getDelayTimeSs()));
                delayChargePersonSign.setText(mWorkTicketOne.getDelayChargePersonSign());
                delayPermitPersonSign.setText(mWorkTicketOne.getDelayPermitPersonSign());
            }

            workDoneTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getWorkDoneTime()));
            workDoneChargePersonSign.setText(mWorkTicketOne.getWorkDoneChargePersonSign());
            undoWireCode.setText(mWorkTicketOne.getUndoWireCode());
            undoWireCodeCount.setText(mWorkTicketOne.getUndoWireCodeCount());
            endWktChangeSign.setText(mWorkTicketOne.getEndWktChangeSign());
            classStaffSign.setText(mWorkTicketOne.getClassStaffSign());
            changeClassStaffList.setText(mWorkTicketOne.getChangeClassStaffList());

            // 附件可下载
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                download_file.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule), null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }
            // Keeps whatever the user typed when the server has no stored end-permit signature.
            if (!TextUtils.isEmpty(mWorkTicketOne.getWorkDonePermitPersonSign())) {
                workDonePermitPersonSign.setText(mWorkTicketOne.getWorkDonePermitPersonSign());
            }
        }
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollerView) {
        // Gives the scroller the step titles and current step; its callback hands back the
        // TextView that shows the first time, which becomes creatTime. The width comes from
        // Constant for this ticket type.
        workTicketScrollerView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView textView) {
                creatTime = textView;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {
        // Saving needs the same two fields checked as ending; if isEmptyData reports a problem it
        // returns early and nothing is sent.
        CheckEditText[] views = new CheckEditText[]{remark_edit, workDonePermitPersonSign};
        if (isEmptyData(1, views)) return;
        // Base map first, then the signature and the SAVE operation type; on success the screen
        // closes, and on failure it stays open with the error shown.
        Map params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        params.put("workDonePermitPersonSign", workDonePermitPersonSign.getText().toString());
        params.put("operationType", OperationType.SAVE.getValue() + "");
        //请求保存
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onSuccess(String result) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                finish();
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                dismissLoadingDelay();
                showShortToast(errorMessage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the person chooser with REQUEST_CODE_HANDOVER; the hand-over itself starts
            // from onActivityResult.
            case R.id.tv_operate_1:  // 办理移交操作
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "endPermitPersonTicket", true);
                break;
            // Reachable only after requestAttachmentSize has set this listener, so mAttachmenSize
            // already holds the server's value.
            case R.id.download_file:  // 下载附件
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            // Runs the same field check as saveData, then ends the ticket with an empty assignee.
            case R.id.tv_operate_2:  //办理结束操作
                CheckEditText[] views = new CheckEditText[]{remark_edit, workDonePermitPersonSign};
                if (isEmptyData(1, views)) return;
                commitOperate("");
                break;
            case R.id.sign_img:  //签名
                workDonePermitPersonSign.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.tv_Expand:   // 展开/收起
                // Toggles first and then reads the new state, so the label and arrow always match
                // what is now shown.
                mExpandLayout.toggleExpand();
                boolean expand = mExpandLayout.isExpand();
                if (expand) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123: 选人页面返回
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            String assignee = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");
            // Hand-over is the only request code this screen sends, so other codes with this
            // result are ignored.
            if (requestCode == REQUEST_CODE_HANDOVER) {
                handOverOperate(assignee);
            }
        }
    }

    /**
     *办理移交操作
     */
    private void handOverOperate(String assignee) {
        // getRequestMap already put the ticket's own assignee, and the put below replaces it with
        // the chosen one, so this order matters.
        Map params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        params.put("assignee", assignee);
        params.put("operationType", OperationType.HANDOVER.getValue() + "");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onSuccess(String result) {
                // Unlike saveData, success goes through delayFinish with the hand-over message
                // instead of an immediate finish.
                delayFinish(getString(R.string.handover_data_ok));
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                dismissLoadingDelay();
                showShortToast(errorMessage);
            }
        });

    }

    /**
     * 办理结束操作
     */
    private void commitOperate(String assignee) {
        // Checked before the loading dialog appears, so an offline tap only shows a toast.
        if (!isNetworkAvailable(getApplicationContext())) {
            showShortToast(getString(R.string.network_request_fail));
            return;
        }
        Map params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_endup));
        // Replaces the ticket assignee from getRequestMap; onClick passes "", so the end request
        // always carries an empty assignee.
        params.put("assignee", assignee);
        params.put("workDonePermitPersonSign", workDonePermitPersonSign.getText().toString());
        // Same endpoint as save and hand-over; only operationType tells the server which action to
        // take.
        params.put("operationType", OperationType.COMMIT.getValue() + "");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onSuccess(String result) {
                delayFinish(getString(R.string.end_data_ok));
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                dismissLoadingDelay();
                showShortToast(errorMessage);
            }
        });
    }

    private Map getRequestMap() {
        // Shared base for every handleTicketOne call; callers add or overwrite keys afterwards,
        // which is why a raw Map is returned.
        Map<String, String> params = new HashMap<>();
        params.put("token710", LocalData.getInstance().getLoginToken());
        // businessKey is sent under both businessKey and wtId, and the process instance id below
        // under both processInsId and procInsId.
        params.put("businessKey", businessKey);
        params.put("wtId", businessKey);
        params.put("sId", sId);
        params.put("language_code", Utils.getConfigLanguge(this));
        params.put("taskId", taskId);
        // Read at call time, so each request carries the remark as it is when the button is
        // pressed.
        params.put("otherJob", remark_edit.getText().toString());//输入的其他内容
        // Before the ticket loads, these three keys are still sent, but as empty strings.
        if (mWorkTicketOne != null) {
            params.put("assignee", mWorkTicketOne.getAssignee());
            params.put("processInsId", mWorkTicketOne.getProcInsId());
            params.put("procInsId", mWorkTicketOne.getProcInsId());
        } else {
            params.put("assignee", "");
            params.put("processInsId", "");
            params.put("procInsId", "");
        }
        return params;
    }

    /**
     * 根据id查询附件大小接口
     */
    private void requestAttachmentSize() {
        // Sends a fixed ticketType with the ticket id; on success the size is stored and the link
        // is activated.
        HashMap<String, String> params = new HashMap<>();
        params.put("ticketType", "2");
        params.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                showShortToast(errorMessage);
            }

            @Override
            protected void onSuccess(String result) {
                // A null parse leaves the link without a listener and the size at 0.
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(result, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    download_file.setOnClickListener(WorkTicketOneActivity17.this);
                    // The cast expects the data field as a Double and truncates it; for example
                    // 2048.0 becomes 2048.
                    mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
                }

            }
        });
    }
}
