/*
 * Shows one step of a work-ticket flow: it loads a ticket from the server, fills mostly read-only
 * fields, and lets the user enter an undone wire code, a wire count and an end signature. Once the
 * bundle arrives, requestData triggers requestInitData, whose success fills the screen in
 * initDataView and, if the ticket has an attachment, asks for its size. The user can then save,
 * commit to a chosen person or hand over to one. Commit and hand-over open a person picker through
 * selectPersonForReslut and continue in onActivityResult. Every submission builds on getRequestMap
 * and posts to appTicket/handleTicketOne, with operationType telling the actions apart.
 * initDataView writes to creatTime, which is only assigned inside the setWorkTicketScrollView
 * callback, so that callback has to have run before the ticket data arrives.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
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

public class WorkTicketOneActivity16 extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the two person-picker launches; onActivityResult uses them to route the
     * picked person to commitOperate or handOverOperate.
     */
    private static final int REQUEST_CODE_COMMIT = 1161;
    private static final int REQUEST_CODE_HANDOVER = 1162;
    /**
     * One-based step number: initEvent reads the title at index currentStep - 1 (10), and
     * setWorkTicketScrollView passes the raw 11 to the step indicator.
     */
    private int currentStep = 11;

    private ExpandLayout mExpandLayout;
    private TextView tvExpand;
    private NoScrollListView workDetailList1, workDetailList2, workDetailList3, workCheckList;
    private TextView tv_number_content, tv_company_content, tv_person_content, tv_opreate_address_content,
            tv_planwork_time_content,
            tv_opreate_task, download_file,
            tvChargeManContent, tvStationContent, permitTime;
    private LinearLayout llDownloadProgress, ll_change_charge_persion, ll_delay_charge_persion;
    private TextView creatTime;
    /**
     * These are the only editable inputs; saveData and the commit branch of onClick validate all
     * four together before anything is sent.
     */
    private CheckEditText remark_edit, endWktChangeSign, undoWireCode, undoWireCodeCount;
    private TextView classStaffSign, changeClassStaffList, signPersonSign, signPersonSignTime,
            recWktChargeSign, recvTime, guardAddrJob, contPersonSign,
            onDutyPersionSign, onDutyChargeSign, maintenancePersonSignTime,
            maintenancePersonSign, ackWktChargeSign, permitPersonSign,
            changeSignPersonSignTime, newChargePersion, changeSignPersonSign, changeClassChargeSign,
            delayTimeSs, delayChargePersonSign, delayPermitPersonSign,
            workDoneTime, workDoneChargePersonSign, countText, infoCountText, infoCountText2;

    private CustomDatePicker mCustomDatePicker;

    /**
     * Stays null until getTicketOne succeeds; initDataView skips everything while it is null, and
     * getRequestMap then sends empty strings for the ticket-derived keys.
     */
    private WorkTicketOne mWorkTicketOne;
    String sId;
    String taskId;
    String businessKey;
    String sName;
    /**
     * Set only when the loaded ticket has a non-empty attachment path; it is passed as the file
     * name to downloadFileOperate.
     */
    private String apxName;
    String procInSd;
    private ImageView sign_img;
    /**
     * Stays 0 until getAttachFileSize answers; the download listener is attached at the same
     * moment, so a download never starts with this unset value.
     */
    private long mAttachmenSize = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone16);
    }

    @Override
    protected void findView(View view) {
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

        // The remark editor's character counter is wired to its TextView here, so the count shows
        // as the user types.
        remark_edit = $(R.id.remark_edit);
        countText = $(R.id.count_tv);
        remark_edit.setCountTextView(countText);
        workCheckList = $(R.id.work_check_list);

        // Each ll_textN include holds a title/value pair: the value TextView is kept in a field
        // and the title is set from a string resource; ll_wraptext only keeps its value and gets
        // no title.
        classStaffSign = $(R.id.ll_text).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text).findViewById(R.id.text_name_title)).setText(getString(R.string.class_staff_sign));
        changeClassStaffList = $(R.id.ll_text2).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text2).findViewById(R.id.text_name_title)).
                setText(getString(R.string.change_class_staff_list));
        signPersonSign = $(R.id.ll_text3).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text3).findViewById(R.id.text_name_title)).
                setText(getString(R.string.sign_person_sign));
        signPersonSignTime = $(R.id.ll_text4).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text4).findViewById(R.id.text_name_title)).
                setText(getString(R.string.sign_person_sign_time));
        recWktChargeSign = $(R.id.ll_text5).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text5).findViewById(R.id.text_name_title)).
                setText(getString(R.string.recWkt_charge_sign));
        recvTime = $(R.id.ll_text6).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text6).findViewById(R.id.text_name_title)).
                setText(getString(R.string.recv_time));
        guardAddrJob = $(R.id.ll_wraptext).findViewById(R.id.text_name);

        contPersonSign = $(R.id.ll_text8).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text8).findViewById(R.id.text_name_title)).
                setText(getString(R.string.cont_person_sign));
        onDutyPersionSign = $(R.id.ll_text7).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text7).findViewById(R.id.text_name_title))
                .setText(getString(R.string.on_duty_charge_sign));
        onDutyChargeSign = $(R.id.ll_text9).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text9).findViewById(R.id.text_name_title))
                .setText(getString(R.string.on_duty_charge_sign));
        maintenancePersonSignTime = $(R.id.ll_text10).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text10).findViewById(R.id.text_name_title))
                .setText(getString(R.string.maintenance_person_sign_time));
        maintenancePersonSign = $(R.id.ll_text11).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text11).findViewById(R.id.text_name_title))
                .setText(getString(R.string.maintenance_person_sign));
        ackWktChargeSign = $(R.id.ll_text12).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text12).findViewById(R.id.text_name_title))
                .setText(getString(R.string.ackWkt_charge_sign));
        permitPersonSign = $(R.id.ll_text13).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text13).findViewById(R.id.text_name_title))
                .setText(getString(R.string.permit_person_sign));

        // The permit text, the change block and the delay block are shown or hidden as a whole in
        // initDataView; only their inner value views are kept.
        permitTime = $(R.id.permitTime);
        ll_change_charge_persion = $(R.id.ll_change_charge_persion);
        changeSignPersonSignTime = $(R.id.ll_text14).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text14).findViewById(R.id.text_name_title))
                .setText(getString(R.string.change_sign_person_sign_time));
        newChargePersion = $(R.id.ll_text15).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text15).findViewById(R.id.text_name_title))
                .setText(getString(R.string.new_charge_persion));
        changeSignPersonSign = $(R.id.ll_text16).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text16).findViewById(R.id.text_name_title))
                .setText(getString(R.string.sign_person_sign));
        changeClassChargeSign = $(R.id.ll_text17).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text17).findViewById(R.id.text_name_title))
                .setText(getString(R.string.permit_person_sign));

        ll_delay_charge_persion = $(R.id.ll_delay_charge_persion);
        delayTimeSs = $(R.id.ll_text18).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text18).findViewById(R.id.text_name_title))
                .setText(getString(R.string.delay_time_ss));
        delayChargePersonSign = $(R.id.ll_text19).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text19).findViewById(R.id.text_name_title))
                .setText(getString(R.string.maintenance_person_sign));
        delayPermitPersonSign = $(R.id.ll_text20).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text20).findViewById(R.id.text_name_title))
                .setText(getString(R.string.ackWkt_charge_sign));

        workDoneTime = $(R.id.ll_text21).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text21).findViewById(R.id.text_name_title))
                .setText(getString(R.string.work_done_time));
        // ll_text23 only gets a title here; no value view from it is kept, so nothing in this
        // class ever writes into it.
        workDoneChargePersonSign = $(R.id.ll_text22).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text22).findViewById(R.id.text_name_title))
                .setText(getString(R.string.ackWkt_charge_sign));
        ((TextView) $(R.id.ll_text23).findViewById(R.id.text_name_title))
                .setText(getString(R.string.permit_person_sign));

        // The end signature is the sign_edit inside the ll_sign include; the sign_img in the same
        // include fills it with the logged-in user's real name on tap.
        endWktChangeSign = $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text))
                .setText(getString(R.string.on_duty_charge_sign));
        undoWireCode = $(R.id.ll_info).findViewById(R.id.info_edit);
        // The 200-character hard cap, the "( 0/200 )" counter text and setContentLength(200) all
        // express one limit, so changing it means updating all three.
        undoWireCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        ((TextView) $(R.id.ll_info).findViewById(R.id.info_text)).setText(getString(R.string.undo_wire_code));
        infoCountText = $(R.id.ll_info).findViewById(R.id.info_count_tv);
        infoCountText.setText("( 0/200 )");
        undoWireCode.setCountTextView(infoCountText);
        undoWireCode.setContentLength(200);

        undoWireCodeCount = $(R.id.ll_info2).findViewById(R.id.info_edit);
        // The 4-character filter, digit-only input and the leading-zero rejection in saveData and
        // onClick together mean an accepted count is a non-empty value from 1 to 9999: "12"
        // passes, while "0" and "0012" are refused.
        undoWireCodeCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        ((TextView) $(R.id.ll_info2).findViewById(R.id.info_text)).setText(getString(R.string.undo_wire_code_count));
        infoCountText2 = $(R.id.ll_info2).findViewById(R.id.info_count_tv);
        infoCountText2.setText("( 0/4 )");
        undoWireCodeCount.setCountTextView(infoCountText2);
        undoWireCodeCount.setContentLength(4);
        undoWireCodeCount.setHint(getString(R.string.undo_wire_code_count_hint));
        undoWireCodeCount.setInputType(InputType.TYPE_CLASS_NUMBER);

        sign_img = $(R.id.ll_sign).findViewById(R.id.sign_img);
        // Has to run after the lookups above, because it registers listeners on sign_img and
        // tvExpand.
        initEvent();
    }

    private void initEvent() {
        // tv_operate_1 starts a hand-over and tv_operate_2 starts a commit. download_file is not
        // registered here; it only gets its listener once the attachment size is known.
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        sign_img.setOnClickListener(this);
        tvExpand.setOnClickListener(this);
        mExpandLayout.initExpand(true);
        // With currentStep 11 this reads WORK_TICKET_ONE_STEP[10] as the screen title.
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    @Override
    protected void requestData(Bundle bundle) {
        // Without a bundle no request is made, so the ticket stays null and every field keeps its
        // layout default.
        if (bundle == null) {
            return;
        }
        // The keys are read as plain strings; businessKey later serves as the ticket id (wtId),
        // the request businessKey and the attachment id.
        taskId = bundle.getString("taskId");
        businessKey = bundle.getString("businessKey");
        procInSd = bundle.getString("procInSd");
        sId = bundle.getString("sId");
        sName = bundle.getString("stationName");
        requestInitData();
    }

    private void requestInitData() {
        Map<String, String> map = new HashMap<>();
        map.put("token710", LocalData.getInstance().getLoginToken());
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code", Utils.getConfigLanguge(this));
        // Both callbacks below call dismissLoadingDelay, so the loading indicator closes whether
        // the request fails or succeeds.
        showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", map,
                new BaseCallBack() {
                    @Override
                    protected void onFailure(String errorEvent, String message) {
                        dismissLoadingDelay();
                        showShortToast(message);
                    }

                    @Override
                    protected void onSuccess(String response) {
                        dismissLoadingDelay();
                        // The whole response is mapped onto WorkTicketOne; initDataView guards
                        // against a null result.
                        mWorkTicketOne = GsonUtil.gsonToBean(response, WorkTicketOne.class);
                        initDataView();
                    }
                });
    }

    private void initDataView() {
        if (mWorkTicketOne != null) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            // Shows the planned start and end joined by " 至 " (Chinese for "to"), each formatted
            // by the same time helper.
            tv_planwork_time_content.setText(
                    Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) +
                            " 至 " +
                            Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime())
            );
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());
            // creatTime is the TextView handed over by the step indicator's callback in
            // setWorkTicketScrollView, not a view looked up in findView.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));

            // The danger-and-precaution items go to workCheckList through NoticeInfoAdapter, and
            // the three safety-item lists A0, A1 and A2 each get an OneTicketAdapter with their
            // own title.
            NoticeInfoAdapter crossCableList =
                    new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(),
                            true, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter workOneList = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true,
                    Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter workTwoList = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true,
                    Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter workThreeList = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true,
                    Constant.SAFE_TITLE_DATA_ONE_3);

            workDetailList1.setAdapter(workOneList);
            workDetailList2.setAdapter(workTwoList);
            workDetailList3.setAdapter(workThreeList);
            workCheckList.setAdapter(crossCableList);

            // Existing text is only written when non-empty, so an empty server value leaves the
            // field as the layout set it instead of overwriting it with "".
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

            // Builds the permit sentence around the formatted permit time: "all the above safety
            // measures have been carried out and checked; work is permitted from <time>".
            permitTime.setText("上述安全措施已全部执行，核对无误，自"
                    + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime())
                    + "许可开始工作");
            // The charge-person change block is shown only when both the change-sign and
            // change-class-charge signatures are non-empty; if either one is empty, the whole
            // block is hidden and its fields stay unset.
            if (!TextUtils.isEmpty(mWorkTicketOne.getChangeSignPersonSign()) &&
                    !TextUtils.isEmpty(mWorkTicketOne.getChangeClassChargeSign())) {
                ll_change_charge_persion.setVisibility(View.VISIBLE);
                changeSignPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getChangeSignPersonSignTime()));
                newChargePersion.setText(mWorkTicketOne.getNewChargePersion());
                changeSignPersonSign.setText(mWorkTicketOne.getChangeSignPersonSign());
                changeClassChargeSign.setText(mWorkTicketOne.getChangeClassChargeSign());
            } else {
                ll_change_charge_persion.setVisibility(View.GONE);
            }

            // The delay block follows the same rule: both delay signatures must be non-empty,
            // otherwise the block is hidden.
            if (!TextUtils.isEmpty(mWorkTicketOne.getDelayChargePersonSign())
                    && !TextUtils.isEmpty(mWorkTicketOne.getDelayPermitPersonSign())) {
                ll_delay_charge_persion.setVisibility(View.VISIBLE);
                delayTimeSs.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getDelayTimeSs()));
                delayChargePersonSign.setText(mWorkTicketOne.getDelayChargePersonSign());
                delayPermitPersonSign.setText(mWorkTicketOne.getDelayPermitPersonSign());
            } else {
                ll_delay_charge_persion.setVisibility(View.GONE);
            }
            workDoneTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getWorkDoneTime()));
            workDoneChargePersonSign.setText(mWorkTicketOne.getWorkDoneChargePersonSign());
            classStaffSign.setText(mWorkTicketOne.getClassStaffSign());
            changeClassStaffList.setText(mWorkTicketOne.getChangeClassStaffList());

            // An attachment is offered only when the ticket has a path: its size is requested, the
            // link is turned blue with the attachment icon, and the name is kept for the download.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                Drawable dra = ContextCompat.getDrawable(this,
                        R.drawable.attachmenticon_bule);
                download_file.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }
            // These three values prefill the editable inputs, so a ticket saved earlier reopens
            // with what the user entered.
            if (!TextUtils.isEmpty(mWorkTicketOne.getUndoWireCode())) {
                undoWireCode.setText(mWorkTicketOne.getUndoWireCode());
            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getUndoWireCodeCount())) {
                undoWireCodeCount.setText(mWorkTicketOne.getUndoWireCodeCount());
            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getEndWktChangeSign())) {
                endWktChangeSign.setText(mWorkTicketOne.getEndWktChangeSign());
            }
        }
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollView) {
        // The anonymous callback hands back the TextView used to show the first time in the step
        // indicator; storing it in creatTime is what lets initDataView write the creation time.
        workTicketScrollView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep,
                new WorkTicketScrollerView.ShowFirstTime() {
                    @Override
                    public void showFirstTime(TextView textView) {
                        creatTime = textView;
                    }
                }, null, Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {
        // Validation runs before the request map is built, so nothing is sent and no loader is
        // shown when a field fails; the commit branch of onClick applies the same two checks.
        if (isEmptyData(2, remark_edit, undoWireCode, undoWireCodeCount, endWktChangeSign)) {
            return;
        }
        // Rejects a count that starts with 0, e.g. "05", and shows a toast; an empty string does
        // not start with "0", so it passes this check.
        if (undoWireCodeCount.getText().toString().startsWith("0")) {
            showShortToast(getString(R.string.ticket_undo_wirewode_count_not_0));
            return;
        }
        // The base map already carries otherJob from remark_edit and the ticket's assignee and
        // process ids; the lines below add this step's three inputs.
        Map mMap = getRequestMap();

        showLoading(getResources().getString(R.string.wait_save));
        mMap.put("undoWireCode", undoWireCode.getText().toString());
        mMap.put("undoWireCodeCount", undoWireCodeCount.getText().toString());
        mMap.put("endWktChangeSign", endWktChangeSign.getText().toString());
        // Save, commit and hand-over all post to the same endpoint, and only this operationType
        // value tells the server which action is meant.
        mMap.put("operationType", String.valueOf(OperationType.SAVE.getValue()));
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", mMap, new BaseCallBack() {
            @Override
            protected void onFailure(String errorEvent, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String response) {

                dismissLoadingDelay();

                showShortToast(getString(R.string.save_data_ok));
                // After a successful save the screen closes at once, without the delayed finish
                // used by commit and hand-over.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_operate_2:
                if (isEmptyData(2, remark_edit, undoWireCode, undoWireCodeCount, endWktChangeSign)) {
                    return;
                }
                if (undoWireCodeCount.getText().toString().startsWith("0")) {
                    showShortToast(getString(R.string.ticket_undo_wirewode_count_not_0));
                    return;
                }
                // Commit runs only after the same checks as saveData; the picker result comes back
                // in onActivityResult with REQUEST_CODE_COMMIT.
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId,
                        "endPermitPersonTicket", false);
                break;
            case R.id.tv_operate_1:
                // Hand-over opens the picker with no input checks, since handOverOperate sends
                // none of the step's three inputs.
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId,
                        "chargeManConfirm", true);
                break;
            case R.id.download_file:
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.tv_Expand:
                // The state is read after toggling, so the label shows the next action: "收起"
                // (collapse) with an up arrow when expanded, "展开" (expand) with a down arrow when
                // collapsed.
                mExpandLayout.toggleExpand();
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }
                break;
            case R.id.sign_img:
                // Tapping the sign icon replaces whatever was typed with the logged-in user's real
                // name.
                endWktChangeSign.setText(LocalData.getInstance().getUserRealName());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's RESULT_CODE is handled; any other result, such as backing out of the
        // picker, does nothing. The person and site extras are joined with "/", so "A" and "B"
        // become "A/B".
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            String selectReslt = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");
            switch (requestCode) {
                case REQUEST_CODE_COMMIT:
                    commitOperate(selectReslt);
                    break;
                case REQUEST_CODE_HANDOVER:
                    handOverOperate(selectReslt);
                    break;
            }
        }
    }

    private void handOverOperate(String selectReslt) {
        // The hand-over payload is the base map plus assignee and operationType; the wire code,
        // count and end signature are not sent.
        Map mMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        // put replaces the assignee taken from the ticket in getRequestMap, because map keys are
        // unique, so the picked person is what gets sent.
        mMap.put("assignee", selectReslt);
        mMap.put("operationType", String.valueOf(OperationType.HANDOVER.getValue()));
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", mMap, new BaseCallBack() {
            @Override
            protected void onFailure(String errorEvent, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String response) {
                // On success the result message goes to delayFinish instead of a direct toast and
                // finish.
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    private void commitOperate(String selectReslt) {
        Map mMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        // The picked person overrides the base assignee, and the three inputs already checked in
        // onClick are added before the commit is sent.
        mMap.put("assignee", selectReslt);
        mMap.put("undoWireCode", undoWireCode.getText().toString());
        mMap.put("undoWireCodeCount", undoWireCodeCount.getText().toString());
        mMap.put("endWktChangeSign", endWktChangeSign.getText().toString());
        mMap.put("operationType", String.valueOf(OperationType.COMMIT.getValue()));
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", mMap, new BaseCallBack() {
            @Override
            protected void onFailure(String errorEvent, String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String response) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }

    private Map getRequestMap() {
        // A raw Map is used so callers can put the String values required by the ticket endpoint
        // without casts.
        Map mMap = new HashMap();
        mMap.put("token710", LocalData.getInstance().getLoginToken());
        // businessKey is sent under both businessKey and wtId, and below the process instance id
        // goes under both processInsId and procInsId.
        mMap.put("businessKey", businessKey);
        mMap.put("wtId", businessKey);
        mMap.put("sId", sId);
        mMap.put("language_code", Utils.getConfigLanguge(this));
        mMap.put("taskId", taskId);
        mMap.put("otherJob", remark_edit.getText().toString());
        // When the ticket never loaded, these keys are still sent, as empty strings.
        if (mWorkTicketOne != null) {
            mMap.put("assignee", mWorkTicketOne.getAssignee());
            mMap.put("processInsId", mWorkTicketOne.getProcInsId());
            mMap.put("procInsId", mWorkTicketOne.getProcInsId());
        } else {
            mMap.put("assignee", "");
            mMap.put("processInsId", "");
            mMap.put("procInsId", "");
        }

        return mMap;
    }

    private void requestAttachmentSize() {
        HashMap<String, String> params = new HashMap<>();
        params.put("ticketType", "2");
        params.put("id", businessKey);
        // The response only matters for enabling the download; a failure shows a toast and leaves
        // download_file without a click listener.
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorEvent, String message) {
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String response) {
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(response, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    // The download listener is attached only here, after a parseable size
                    // response, so the link cannot be tapped before the size is known.
                    download_file.setOnClickListener(WorkTicketOneActivity16.this);
                    // The cast requires getData to hold a Double; longValue drops any fraction, so
                    // 1536.7 becomes 1536.
                    mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
                }
            }
        });
    }
}
