/*
 * Shows one step of a work-ticket flow: the ticket is read-only except for a remark, the class
 * staff fields, the work-done time and the work-done signature. requestData reads the ticket ids
 * from the bundle, and requestInitData posts to getTicketOne. The parsed WorkTicketOne is kept in
 * mWorkTicketOne and drawn by initDataView, which may also start the attachment size query. Save
 * posts at once. Hand over and submit first open a person chooser; onActivityResult then routes
 * the chosen person to handOverOperate or commitOperate. All three posts go to handleTicketOne,
 * using the shared fields from getRequestMap plus an operationType.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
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
 * Acts as the click listener for the download link, the time field, the expand toggle and both
 * operate buttons; onClick dispatches on view id.
 */
public class WorkTicketOneActivity15 extends BaseActivity implements View.OnClickListener {
    /**
     * The two codes must differ, because onActivityResult uses them to tell a hand-over pick from
     * a submit pick.
     */
    private static final int REQUEST_CODE_COMMIT = 0X047F;
    private static final int REQUEST_CODE_HANDOVER = 0X0480;

    /**
     * One-based position in Constant.WORK_TICKET_ONE_STEP. With 10, the title uses element 9, and
     * the same 10 is passed to the flow-path view.
     */
    private int currentStep = 10;

    /**
     * Null until getTicketOne succeeds and parses. initDataView and getRequestMap both check it
     * for null before reading it.
     */
    private WorkTicketOne mWorkTicketOne;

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
    /**
     * Not looked up in findView. It is assigned by the showFirstTime callback in
     * setWorkTicketScrollView, and initDataView writes the creation time into it.
     */
    private TextView creatTime;
    private TextView tvExpand;

    /**
     * download_file has no click listener until the attachment size query succeeds.
     * llDownloadProgress is handed to downloadFileOperate as its progress area.
     */
    private TextView download_file;
    private LinearLayout llDownloadProgress;

    private TextView tvStationContent;
    private TextView tvChargeManContent;

    /**
     * Editable remark. getRequestMap sends its text as otherJob with every save, hand-over and
     * submit.
     */
    private CheckEditText remark_edit;
    private TextView countText;

    private NoScrollListView workCheckList;

    /**
     * The five CheckEditText fields here and below are the ones passed to isEmptyData before a
     * save or submit.
     */
    private CheckEditText classStaffSign;
    private CheckEditText changeClassStaffList;
    private TextView infoCountText;
    private ImageView sign_img;
    private TextView signPersonSign;
    private TextView signPersonSignTime;
    private TextView recWktChargeSign;
    private TextView recvTime;
    private TextView guardAddrJob;
    private TextView contPersonSign;
    private TextView onDutyPersionSign;
    private TextView onDutyChargeSign;
    private TextView maintenancePersonSignTime;
    private TextView maintenancePersonSign;
    private TextView ackWktChargeSign;
    private TextView permitPersonSign;
    private TextView permitTime;
    private LinearLayout ll_change_charge_persion;
    private TextView changeSignPersonSignTime;
    private TextView newChargePersion;
    private TextView changeSignPersonSign;
    private TextView changeClassChargeSign;
    private LinearLayout ll_delay_charge_persion;
    private TextView delayTimeSs;
    private TextView delayChargePersonSign;
    private TextView delayPermitPersonSign;
    /**
     * Holds the picked time as text. Before sending, it is turned into milliseconds with
     * Utils.getMillisFromYYMMDDHHmm.
     */
    private CheckEditText workDoneTime;
    private CheckEditText workDoneChargePersonSign;
    private ImageView sign_img2;

    /**
     * Built once in initDatePicker, and shown again on every click of the work-done time field.
     */
    private CustomDatePicker mCustomDatePicker;
    /**
     * Filled only in requestData from the bundle. These values go unchanged into every request.
     */
    String taskId;
    String businessKey;
    String procInSd;
    String sId;
    /**
     * Stays 0 until getAttachFileSize returns, then holds the size that onClick passes to
     * downloadFileOperate.
     */
    private long mAttachmenSize = 0;
    /**
     * Set from the ticket only when it has an attachment path, so it stays null for tickets
     * without one.
     */
    private String apxName;
    /**
     * Station name taken from the bundle's stationName entry and shown as is, rather than taken
     * from the ticket.
     */
    String sName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout. Views are looked up later in findView, not here.
        setContentView(R.layout.activity_xiexin_workticketone15);

    }

    @Override
    protected void findView(View contentView) {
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
        remark_edit.setCountTextView(countText);

        workCheckList = $(R.id.work_check_list);

        // Several included rows reuse the same child ids (sign_edit, text_name, text_name_title
        // and so on). Each lookup therefore searches inside its own parent row, and the title text
        // is set per row.
        classStaffSign = $(R.id.ll_sign).findViewById(R.id.sign_edit);
        TextView classStaffSignTv=$(R.id.ll_sign).findViewById(R.id.sign_text);
        classStaffSignTv.setText(getString(R.string.class_staff_sign));
        changeClassStaffList = $(R.id.ll_info).findViewById(R.id.info_edit);
        // The 250 limit is set twice: the InputFilter stops typing past 250 characters, and
        // setContentLength gives the counter view the same maximum. Change both together.
        changeClassStaffList.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
        TextView changeClassStaffListTv=$(R.id.ll_info).findViewById(R.id.info_text);
        changeClassStaffListTv.setText(getString(R.string.change_class_staff_list));
        infoCountText = $(R.id.ll_info).findViewById(R.id.info_count_tv);
        changeClassStaffList.setCountTextView(infoCountText);
        changeClassStaffList.setContentLength(250);

        sign_img = $(R.id.ll_sign).findViewById(R.id.sign_img);

        signPersonSign = $(R.id.ll_text3).findViewById(R.id.text_name);
        TextView signPersonSignTv=$(R.id.ll_text3).findViewById(R.id.text_name_title);
        signPersonSignTv.setText(getString(R.string.sign_person_sign));
        signPersonSignTime = $(R.id.ll_text4).findViewById(R.id.text_name);
        TextView signPersonSignTimeTv=$(R.id.ll_text4).findViewById(R.id.text_name_title);
        signPersonSignTimeTv.setText(getString(R.string.sign_person_sign_time));
        recWktChargeSign = $(R.id.ll_text5).findViewById(R.id.text_name);
        TextView recWktChargeSignTv=$(R.id.ll_text5).findViewById(R.id.text_name_title);
        recWktChargeSignTv.setText(getString(R.string.recWkt_charge_sign));
        recvTime = $(R.id.ll_text6).findViewById(R.id.text_name);
        TextView recvTimeTv=$(R.id.ll_text6).findViewById(R.id.text_name_title);
        recvTimeTv.setText(getString(R.string.recv_time));
        // This wrap-text row gets its value only; no title is set for it here.
        guardAddrJob = $(R.id.ll_wraptext).findViewById(R.id.text_name);
        contPersonSign = $(R.id.ll_text8).findViewById(R.id.text_name);
        TextView contPersonSignTv=$(R.id.ll_text8).findViewById(R.id.text_name_title);
        contPersonSignTv.setText(getString(R.string.cont_person_sign));
        onDutyPersionSign = $(R.id.ll_text7).findViewById(R.id.text_name);
        TextView onDutyPersionSignTv=$(R.id.ll_text7).findViewById(R.id.text_name_title);
        onDutyPersionSignTv.setText(getString(R.string.on_duty_charge_sign));
        onDutyChargeSign = $(R.id.ll_text9).findViewById(R.id.text_name);
        TextView maintenancePersonSignTv2=$(R.id.ll_text9).findViewById(R.id.text_name_title);
        maintenancePersonSignTv2.setText(getString(R.string.on_duty_charge_sign));
        maintenancePersonSignTime = $(R.id.ll_text10).findViewById(R.id.text_name);

        TextView maintenancePersonSignTimeTv=$(R.id.ll_text10).findViewById(R.id.text_name_title);
        maintenancePersonSignTimeTv.setText(getString(R.string.maintenance_person_sign_time));
        maintenancePersonSign = $(R.id.ll_text11).findViewById(R.id.text_name);
        TextView maintenancePersonSignTv=$(R.id.ll_text11).findViewById(R.id.text_name_title);
        maintenancePersonSignTv.setText(getString(R.string.maintenance_person_sign));

        ackWktChargeSign = $(R.id.ll_text12).findViewById(R.id.text_name);
        TextView ackWktChargeSignTv=$(R.id.ll_text12).findViewById(R.id.text_name_title);
        ackWktChargeSignTv.setText(getString(R.string.ackWkt_charge_sign));
        permitPersonSign = $(R.id.ll_text13).findViewById(R.id.text_name);
        TextView permitPersonSignTv=$(R.id.ll_text13).findViewById(R.id.text_name_title);
        permitPersonSignTv.setText(getString(R.string.permit_person_sign));
        // Unlike the rows above, permitTime is a standalone view. initDataView fills it with a
        // whole sentence that wraps the permit time.
        permitTime = $(R.id.permitTime);
        ll_change_charge_persion = $(R.id.ll_change_charge_persion);
        changeSignPersonSignTime = $(R.id.ll_text14).findViewById(R.id.text_name);
        TextView changeSignPersonSignTimeTv=$(R.id.ll_text14).findViewById(R.id.text_name_title);
        changeSignPersonSignTimeTv.setText(getString(R.string.change_sign_person_sign_time));
        newChargePersion = $(R.id.ll_text15).findViewById(R.id.text_name);
        TextView newChargePersionTv=$(R.id.ll_text15).findViewById(R.id.text_name_title);
        newChargePersionTv.setText(getString(R.string.new_charge_persion));
        changeSignPersonSign = $(R.id.ll_text16).findViewById(R.id.text_name);
        TextView changeSignPersonSignTv=$(R.id.ll_text16).findViewById(R.id.text_name_title);
        changeSignPersonSignTv.setText(getString(R.string.sign_person_sign));
        changeClassChargeSign = $(R.id.ll_text17).findViewById(R.id.text_name);
        TextView changeClassChargeSignTv=$(R.id.ll_text17).findViewById(R.id.text_name_title);
        changeClassChargeSignTv.setText(getString(R.string.permit_person_sign));
        ll_delay_charge_persion = $(R.id.ll_delay_charge_persion);
        delayTimeSs = $(R.id.ll_text18).findViewById(R.id.text_name);
        TextView delayTimeSsTv=$(R.id.ll_text18).findViewById(R.id.text_name_title);
        delayTimeSsTv.setText(getString(R.string.delay_time_ss));
        delayChargePersonSign = $(R.id.ll_text19).findViewById(R.id.text_name);
        TextView delayChargePersonSignTv=$(R.id.ll_text19).findViewById(R.id.text_name_title);
        delayChargePersonSignTv.setText(getString(R.string.maintenance_person_sign));
        delayPermitPersonSign = $(R.id.ll_text20).findViewById(R.id.text_name);
        TextView delayPermitPersonSignTv=$(R.id.ll_text20).findViewById(R.id.text_name_title);
        delayPermitPersonSignTv.setText(getString(R.string.ackWkt_charge_sign));

        workDoneTime = $(R.id.ll_time).findViewById(R.id.time_edit);
        TextView workDoneTimeTv=$(R.id.ll_time).findViewById(R.id.time_text);
        workDoneTimeTv.setText(getString(R.string.work_done_time));
        workDoneChargePersonSign = $(R.id.ll_sign2).findViewById(R.id.sign_edit);
        TextView workDoneChargePersonSignTv=$(R.id.ll_sign2).findViewById(R.id.sign_text);
        workDoneChargePersonSignTv.setText(getString(R.string.ackWkt_charge_sign));
        sign_img2 = $(R.id.ll_sign2).findViewById(R.id.sign_img);

        // Must run after every lookup above, because initEvent attaches listeners to sign_img,
        // sign_img2, workDoneTime and tvExpand, and the picker callback writes into workDoneTime.
        initEvent();
        initDatePicker();

    }

    private void initEvent() {
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        workDoneTime.setOnClickListener(this);
        // The sign icon fills the matching field with the logged-in user's real name from
        // LocalData. It replaces any text already typed there.
        sign_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classStaffSign.setText(LocalData.getInstance().getUserRealName());
            }
        });
        sign_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workDoneChargePersonSign.setText(LocalData.getInstance().getUserRealName());
            }
        });
        tvExpand.setOnClickListener(this);
        // Starts the collapsible section expanded, which matches tvExpand's first toggle turning
        // it collapsed.
        mExpandLayout.initExpand(true);
        // The title is the step name at index currentStep - 1, so for step 10 it reads
        // WORK_TICKET_ONE_STEP[9].
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);

    }

    @Override
    protected void requestData(final Bundle savedInstanceState) {
        // With no bundle, nothing is loaded. The ids stay null and mWorkTicketOne stays null, so
        // the screen keeps its layout defaults.
        if (savedInstanceState == null) {
            return;
        }
        taskId = savedInstanceState.getString("taskId");
        businessKey = savedInstanceState.getString("businessKey");
        procInSd = savedInstanceState.getString("procInSd");
        sId = savedInstanceState.getString("sId");
        sName=savedInstanceState.getString("stationName");

        // Runs only after the ids are read, because the request sends businessKey as wtId along
        // with sId.
        requestInitData();
    }

    private void requestInitData() {

        Map<String, String> params = new HashMap<>();
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("wtId", businessKey);
        params.put("sId", sId);
        params.put("language_code", Utils.getConfigLanguge(this));
        showLoading();
        // On failure the loading view is closed and the server message is shown, and the ticket
        // stays null. On success the raw data string is parsed into WorkTicketOne and the views
        // are redrawn.
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String error_code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                // The parse result can be null, which is why initDataView starts with a null
                // check.
                mWorkTicketOne = GsonUtil.gsonToBean(data, WorkTicketOne.class);
                initDataView();

            }
        });

    }

    /**
     * Copies the ticket into the views. Text the user may already have typed is replaced only when
     * the ticket has a non-empty value, so blank server fields leave the edit fields alone.
     */
    private void initDataView() {
        if (mWorkTicketOne != null) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            // Joins start and end with the separator " 至 ". Both go through the same formatter,
            // for example "start 至 end".
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());
            // creatTime comes from the flow-path view callback, not from findView.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));
            // One notice adapter for dangers and precautions, plus three ticket adapters for
            // safety item lists A0, A1 and A2. Each pairs a list with its own title constant; the
            // true/false flags are passed through unchanged.
            NoticeInfoAdapter workCheckAdapter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), false, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter detail_adapter1 = new OneTicketAdapter(this,mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter detail_adapter2 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter detail_adapter3 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);

            workDetailList1.setAdapter(detail_adapter1);
            workDetailList2.setAdapter(detail_adapter2);
            workDetailList3.setAdapter(detail_adapter3);
            workCheckList.setAdapter(workCheckAdapter);
            if (!TextUtils.isEmpty(mWorkTicketOne.getOtherJob())){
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
            // Wraps the formatted permit time inside a fixed sentence, so the row shows a full
            // statement rather than a bare time.
            permitTime.setText("上述安全措施已全部执行，核对无误，自"+Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime())+"许可开始工作");
            // The shift-change block is shown only when both the change signer and the
            // class-charge signature are non-empty. If either is empty, the whole block is GONE
            // and its fields are not filled.
            if (!TextUtils.isEmpty(mWorkTicketOne.getChangeSignPersonSign()) && !TextUtils.isEmpty(mWorkTicketOne.getChangeClassChargeSign())) {
                ll_change_charge_persion.setVisibility(View.VISIBLE);
                changeSignPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getChangeSignPersonSignTime()));
                newChargePersion.setText(mWorkTicketOne.getNewChargePersion());
                changeSignPersonSign.setText(mWorkTicketOne.getChangeSignPersonSign());
                changeClassChargeSign.setText(mWorkTicketOne.getChangeClassChargeSign());
            } else {
                ll_change_charge_persion.setVisibility(View.GONE);

            }
            // Same rule for the delay block: it needs both the delay charge signature and the
            // delay permit signature. Otherwise it is hidden.
            if (!TextUtils.isEmpty(mWorkTicketOne.getDelayChargePersonSign()) && !TextUtils.isEmpty(mWorkTicketOne.getDelayPermitPersonSign())) {
                ll_delay_charge_persion.setVisibility(View.VISIBLE);
                delayTimeSs.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getDelayTimeSs()));
                delayChargePersonSign.setText(mWorkTicketOne.getDelayChargePersonSign());
                delayPermitPersonSign.setText(mWorkTicketOne.getDelayPermitPersonSign());

            } else {
                ll_delay_charge_persion.setVisibility(View.GONE);


            }
            // An attachment path turns the link blue with an attachment icon and starts the size
            // query. The link only becomes clickable once that query succeeds.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                download_file.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule), null, null, null);
                apxName = mWorkTicketOne.getApxName();

            }
            // Checks the formatted value, not the raw one, so the field is filled only when the
            // formatter returns non-empty text.
            if (!TextUtils.isEmpty(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getWorkDoneTime()))) {
                workDoneTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getWorkDoneTime()));
            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getWorkDoneChargePersonSign())) {
                workDoneChargePersonSign.setText(mWorkTicketOne.getWorkDoneChargePersonSign());

            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getClassStaffSign())) {
                classStaffSign.setText(mWorkTicketOne.getClassStaffSign());

            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getChangeClassStaffList())) {
                changeClassStaffList.setText(mWorkTicketOne.getChangeClassStaffList());

            }
        }
    }

    /**
     * Picker range starts at "2000-01-01 00:00" with no upper bound. The callback writes the
     * chosen time string into workDoneTime and ignores the timezone argument.
     */
    private void initDatePicker() {
        mCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int timezone) { // 回调接口，获得选中的时间
                workDoneTime.setText(time);
            }
        }, "2000-01-01 00:00", null);

        mCustomDatePicker.showSpecificTime(true);
        mCustomDatePicker.setIsLoop(true);

    }

    /**
     * Passes the step list and currentStep to the flow-path view. The callback hands back the
     * TextView that creatTime then points to.
     */
    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollView) {
        workTicketScrollView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep,
                new WorkTicketScrollerView.ShowFirstTime() {
                    @Override
                    public void showFirstTime(TextView textView) {
                        creatTime = textView;
                    }
                }, null, Constant.getFlowPathViewWidthOne(this));
    }

    /**
     * Save checks the same five fields as submit. When isEmptyData reports empty, it returns
     * before any loading view or request.
     */
    @Override
    protected void saveData() {
        boolean isEmpty = isEmptyData(2, new CheckEditText[] { remark_edit, changeClassStaffList, classStaffSign, workDoneTime, workDoneChargePersonSign });
        if (isEmpty) {
            return;
        }
        Map<String, String> params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        // The entered text is converted to milliseconds and sent as a decimal string, the same way
        // commitOperate sends it.
        params.put("workDoneTime", Utils.getMillisFromYYMMDDHHmm(workDoneTime.getText().toString()) + "");
        params.put("workDoneChargePersonSign", workDoneChargePersonSign.getText().toString());
        params.put("classStaffSign", classStaffSign.getText().toString());
        params.put("changeClassStaffList", changeClassStaffList.getText().toString());
        // Same endpoint as hand-over and submit. Only operationType tells the server that this is
        // a save.
        params.put("operationType", OperationType.SAVE.getValue() + "");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String error_code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                // The activity closes right after a successful save.
                finish();

            }
        });

    }

    @Override
    public void onClick(View v) {
        // download_file reaches this switch only after its listener is set in
        // requestAttachmentSize. time_edit is the id of workDoneTime, found inside the ll_time
        // row.
        switch (v.getId()) {
            case R.id.download_file:
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.time_edit:
                // Opens the picker at the current time, formatted by the same helper used for
                // display, within the same range as initDatePicker.
                mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(System.currentTimeMillis()), 0, "2000-01-01 00:00", null, true);
                break;
            case R.id.tv_Expand:
                // The label and arrow are read from isExpand after toggling, so they show the new
                // state: expanded shows "收起" with an up arrow, collapsed shows "展开" with a down
                // arrow.
                mExpandLayout.toggleExpand();
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }
                break;
            case R.id.tv_operate_1:
                // Hand-over skips the empty-field check and goes straight to the person chooser
                // with the endChargeConfirm key. The result arrives in onActivityResult under
                // REQUEST_CODE_HANDOVER.
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "endChargeConfirm", true);
                break;
            case R.id.tv_operate_2://提交
                // Submit validates first. If a field is reported empty, it returns without opening
                // the chooser, so commitOperate is never reached.
                boolean isEmpty = isEmptyData(2, new CheckEditText[] { remark_edit, changeClassStaffList, classStaffSign, workDoneTime, workDoneChargePersonSign });
                if (isEmpty) {
                    return;
                }
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "chargeManConfirm", false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result equal to PersonChooseActivity.RESULT_CODE is handled. Other result codes,
        // such as a cancel, do nothing.
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            // The assignee is the chosen person and site joined by a slash. For example, person
            // "u1" and site "s2" give "u1/s2".
            String assigneeId = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");

            // Routes by which button started the chooser. Unknown request codes fall through the
            // switch without effect.
            switch (requestCode) {
                case REQUEST_CODE_HANDOVER:
                    handOverOperate(assigneeId);
                    break;
                case REQUEST_CODE_COMMIT:
                    commitOperate(assigneeId);

                    break;
            }

        }

    }

    /**
     * Sends only the shared fields from getRequestMap plus the chosen assignee. Unlike save and
     * submit, it does not send the work-done fields or the class staff fields.
     */
    private void handOverOperate(String assigneeId) {
        Map<String, String> params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        // HashMap.put replaces the assignee that getRequestMap took from the ticket, so the server
        // gets the chosen person.
        params.put("assignee", assigneeId);
        params.put("operationType", OperationType.HANDOVER.getValue() + "");

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String error_code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String data) {
                // delayFinish shows the hand-over message and closes the screen.
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    /**
     * Sends the same fields as saveData, plus the chosen assignee, with the COMMIT operation type.
     */
    private void commitOperate(String assigneeId) {
        Map<String, String> params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        params.put("assignee", assigneeId);
        params.put("workDoneTime", Utils.getMillisFromYYMMDDHHmm(workDoneTime.getText().toString()) + "");
        params.put("workDoneChargePersonSign", workDoneChargePersonSign.getText().toString());
        params.put("classStaffSign", classStaffSign.getText().toString());
        params.put("changeClassStaffList", changeClassStaffList.getText().toString());
        params.put("operationType", OperationType.COMMIT.getValue() + "");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String error_code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }

    /**
     * Builds a fresh map for each request, with fields common to every handleTicketOne call.
     * businessKey is sent both as businessKey and as wtId, and the ticket's process id both as
     * processInsId and as procInsId.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> params = new HashMap<>();
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("businessKey", businessKey);
        params.put("wtId", businessKey);
        params.put("sId", sId);
        params.put("language_code", Utils.getConfigLanguge(this));
        params.put("taskId", taskId);
        // otherJob is read from the live remark field at call time, so unsaved edits are included
        // in every operation.
        params.put("otherJob", remark_edit.getText().toString());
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
     * Runs only from initDataView when the ticket has an attachment path. It queries by
     * businessKey with ticketType "2".
     */
    private void requestAttachmentSize() {
        // 查询附件大小
        Map<String, String> params = new HashMap<>();
        params.put("ticketType", "2");
        params.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", params, new BaseCallBack() {
            @Override
            protected void onFailure(String error_code, String msg) {
                // On failure the message is shown, and the download link stays without a click
                // listener.
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String data) {
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(data, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    // Enables clicks on the download link only after a non-null reply, so
                    // downloadFileOperate never runs before a size is known.
                    download_file.setOnClickListener(WorkTicketOneActivity15.this);
                    // The cast expects data to be a Double, which is how Gson reads a JSON number
                    // into a loosely typed field. longValue then drops any fraction.
                    mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
                }
            }
        });

    }

}
