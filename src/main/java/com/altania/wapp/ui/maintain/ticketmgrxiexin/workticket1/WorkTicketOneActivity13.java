/*
 * Loads one work ticket at a fixed flow step, shows its details, and lets the user fill in and
 * send the change-of-responsible-person fields. requestData reads the ids from the incoming bundle
 * and fetches the ticket. initDataView then copies the parsed ticket into the views, and when the
 * ticket has an attachment path it also asks for the attachment size. Save posts the form straight
 * away. Handover and submit first open a person picker and only post once onActivityResult
 * receives the chosen assignee. Every write goes to the same handleTicketOne endpoint, told apart
 * by operationType, and shares the common fields built by getRequestMap.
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

public class WorkTicketOneActivity13 extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the two person-picker launches; onActivityResult uses them to decide
     * whether the chosen person is a handover target or a submit target.
     */
    private static final int REQUEST_CODE_COMMIT = 1131;
    private static final int REQUEST_CODE_HANDOVER = 1132;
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
    private TextView tvExpand;
    private TextView download_file;
    private LinearLayout llDownloadProgress;
    /**
     * taskId, businessKey, procInSd, sId and sName are filled only in requestData from the launch
     * bundle, so they stay null when no bundle arrives; businessKey doubles as the ticket id in
     * every request.
     */
    String taskId;
    String businessKey;
    String procInSd;
    String sId;
    String sName;
    private TextView creatTime;
    private TextView recvTime;
    private CheckEditText remark_edit;
    private TextView countText;
    private NoScrollListView workCheckList;
    private TextView classStaffSign;
    private TextView changeClassStaffList;
    private TextView signPersonSign;
    private TextView signPersonSignTime;
    private TextView recWktChargeSign;
    private TextView guardAddrJob;
    private TextView contPersonSign;
    private TextView onDutyPersionSign;
    private TextView onDutyChargeSign;
    private TextView maintenancePersonSignTime;
    private TextView maintenancePersonSign;
    private TextView ackWktChargeSign;
    private TextView permitPersonSign;
    private TextView permitTime;
    private CustomDatePicker mCustomDatePicker;
    private CheckEditText newChargePersion;
    private CheckEditText changeSignPersonSign;
    private CheckEditText changeSignPersonSignTime;
    private TextView infoCountText;
    private ImageView sign_img;
    private LinearLayout ll_delay_charge_persion;

    private TextView delayTimeSs;
    private TextView delayChargePersonSign;
    private TextView delayPermitPersonSign;
    private TextView tvStationContent;
    private TextView tvChargeManContent;
    private String apxName;
    /**
     * Stays 0 until the attachment-size request succeeds; downloadFileOperate receives whatever
     * value it holds at tap time.
     */
    private long mAttachmenSize = 0;

    /**
     * Null until the ticket fetch succeeds, and also null if parsing fails; initDataView then
     * skips all filling, and getRequestMap sends empty strings for the process fields.
     */
    private WorkTicketOne mWorkTicketOne;

    /**
     * 流程节点
     */
    private int currentStep = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone13);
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

        remark_edit = $(R.id.remark_edit);
        countText = $(R.id.count_tv);
        // Links the remark box to its character counter so the count updates as the user types.
        remark_edit.setCountTextView(countText);

        workCheckList = $(R.id.work_check_list);

        // Each ll_textN container holds a text_name value view and a text_name_title label; the
        // field keeps the value view and the label gets its title string right here.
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

        // Unlike the other rows, this wrapping row gets no title text here, only its value view is
        // kept.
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

        permitTime = $(R.id.permitTime);

        // This time box is filled through the date picker, because onClick opens mCustomDatePicker
        // for the time_edit id.
        changeSignPersonSignTime = $(R.id.ll_time).findViewById(R.id.time_edit);// 变更时间
        ((TextView) $(R.id.ll_time).findViewById(R.id.time_text)).setText(getString(R.string.change_sign_person_sign_time));

        newChargePersion = $(R.id.ll_info).findViewById(R.id.info_edit);// 变更负责人
        // Input is capped at 20 characters; setContentLength(20) below keeps the counter's limit
        // in step with this filter.
        newChargePersion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        ((TextView) $(R.id.ll_info).findViewById(R.id.info_text)).setText(getString(R.string.new_charge_persion));

        infoCountText = $(R.id.ll_info).findViewById(R.id.info_count_tv);
        // Starts the counter as "( 0/20 )" before any text exists; the CheckEditText updates it
        // afterwards.
        infoCountText.setText("( " + 0 + "/" + 20 + " )");
        newChargePersion.setCountTextView(infoCountText);
        newChargePersion.setContentLength(20);

        changeSignPersonSign = $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text)).setText(getString(R.string.sign_person_sign));

        // Tapping this image fills the change signature with the logged-in user's real name (see
        // onClick).
        sign_img = $(R.id.ll_sign).findViewById(R.id.sign_img);

        ((TextView) $(R.id.ll_text17).findViewById(R.id.text_name_title)).setText(getString(R.string.permit_person_sign));

        //延期信息
        ll_delay_charge_persion = $(R.id.ll_delay_charge_persion);
        // These delay rows live inside ll_delay_charge_persion, which initDataView shows only when
        // both delay signatures are present.
        delayTimeSs = $(R.id.ll_text14).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text14).findViewById(R.id.text_name_title)).setText(getString(R.string.delay_time_ss));

        delayChargePersonSign = $(R.id.ll_text15).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text15).findViewById(R.id.text_name_title)).setText(getString(R.string.maintenance_person_sign));

        delayPermitPersonSign = $(R.id.ll_text16).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text16).findViewById(R.id.text_name_title)).setText(getString(R.string.ackWkt_charge_sign));

        // Both calls run inside findView, so the click listeners and the date picker exist before
        // any tap can reach onClick.
        initEvent();

        initDatePicker();
    }

    private void initEvent() {
        // The download link is not registered here; requestAttachmentSize adds its listener only
        // after the size comes back.
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        changeSignPersonSignTime.setOnClickListener(this);
        sign_img.setOnClickListener(this);

        tvExpand.setOnClickListener(this);

        mExpandLayout.initExpand(true);

        // currentStep is 9, so this reads index 8, the ninth entry of WORK_TICKET_ONE_STEP, as the
        // title.
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    @Override
    protected void requestData(Bundle bundle) {
        // Without a bundle no ids are read and no fetch starts, so the screen stays empty.
        if (bundle == null) {
            return;
        }
        taskId = bundle.getString("taskId");
        businessKey = bundle.getString("businessKey");
        procInSd = bundle.getString("procInSd");
        sId = bundle.getString("sId");
        sName = bundle.getString("stationName");
        requestInitData();
    }

    /**
     * 发送请求
     */
    private void requestInitData() {
        // The fetch sends the login token, the ticket id, the station id and the current language
        // code.
        Map<String, String> map = new HashMap<>();
        map.put("token710", LocalData.getInstance().getLoginToken());
        map.put("wtId", businessKey);
        map.put("sId", sId);
        String curLanguageCode = Utils.getConfigLanguge(this);
        map.put("language_code", curLanguageCode);
        showLoading();
        // 获取工作票信息
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(final String code, final String message) {
                // Both callbacks close the loading dialog first, so it never stays open on either
                // outcome.
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String response) {
                dismissLoadingDelay();
                // If the response cannot be parsed, the bean is null and initDataView leaves every
                // view untouched.
                mWorkTicketOne = GsonUtil.gsonToBean(response, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    /**
     * 赋值状态UI
     */
    private void initDataView() {

        if (mWorkTicketOne != null) {
            // 根据信息展示视图
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            // The planned period is shown as start and end, each formatted by
            // getFormatTimeYYMMDDHHmm2, joined by " 至 ".
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());
            // creatTime is assigned only in the setWorkTicketScrollView callback, so that callback
            // must have run before this line.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));
            // The danger list goes to workCheckList through NoticeInfoAdapter, and each of the
            // three safety-item lists gets its own OneTicketAdapter and title constant.
            NoticeInfoAdapter adapterNotice = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter adapterBefore = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter adapterCourse = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter adapterAfter = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);
            workDetailList1.setAdapter(adapterBefore);
            workDetailList2.setAdapter(adapterCourse);
            workDetailList3.setAdapter(adapterAfter);
            workCheckList.setAdapter(adapterNotice);
            // The stored remark is written only when it is non-empty, so an empty value leaves the
            // box as the layout defines it.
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
            // The permit time is placed inside a fixed sentence instead of being shown on its own.
            permitTime.setText("上述安全措施已全部执行，核对无误，自" + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime()) + "许可开始工作");
            // 延迟信息
            if (!TextUtils.isEmpty(mWorkTicketOne.getDelayChargePersonSign()) && !TextUtils.isEmpty(mWorkTicketOne.getDelayPermitPersonSign())) {
                ll_delay_charge_persion.setVisibility(View.VISIBLE);
                delayTimeSs.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getDelayTimeSs()));
                delayChargePersonSign.setText(mWorkTicketOne.getDelayChargePersonSign());
                delayPermitPersonSign.setText(mWorkTicketOne.getDelayPermitPersonSign());
            } else {
                ll_delay_charge_persion.setVisibility(View.GONE);
            }

            // 附件
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                download_file.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule), null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }
            // 根据状态视图展示
            if (!TextUtils.isEmpty(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getChangeSignPersonSignTime()))) {
                changeSignPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getChangeSignPersonSignTime()));
            }

            // The change fields are prefilled only when the server already holds values, for
            // example from an earlier save.
            if (!TextUtils.isEmpty(mWorkTicketOne.getNewChargePersion())) {
                newChargePersion.setText(mWorkTicketOne.getNewChargePersion());
            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getChangeSignPersonSign())) {
                changeSignPersonSign.setText(mWorkTicketOne.getChangeSignPersonSign());
            }
        }
    }


    /**
     * 初始化时间选择器
     */
    private void initDatePicker() {
        // Earliest selectable time for the change time; onClick passes the same lower bound again
        // when it shows the picker.
        String beginTimestamp = "2000-01-01 00:00";
        mCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int flagType) {
                // flagType is ignored; every picked time goes into the change time box.
                changeSignPersonSignTime.setText(time);
            }
        }, beginTimestamp, null);
        // 显示时和分
        mCustomDatePicker.showSpecificTime(true);
        // 允许循环滚动
        mCustomDatePicker.setIsLoop(true);
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollView) {
        // The callback hands over the text view that shows the creation time, which is stored in
        // creatTime for initDataView.
        workTicketScrollView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView textView) {
                creatTime = textView;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {
        // Uses the same four-field check as submit; on failure nothing is sent.
        if (isEmptyData(1, new CheckEditText[]{remark_edit, changeSignPersonSignTime, newChargePersion, changeSignPersonSign})) {
            return;
        }
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        // The typed time text is converted to milliseconds with getMillisFromYYMMDDHHmm and sent
        // as a string.
        map.put("changeSignPersonSignTime", "" + Utils.getMillisFromYYMMDDHHmm(changeSignPersonSignTime.getText().toString()));
        map.put("newChargePersion", newChargePersion.getText().toString());
        map.put("changeSignPersonSign", changeSignPersonSign.getText().toString());
        // Save sends the change fields but no assignee override, so the assignee stays as the one
        // from getRequestMap.
        map.put("operationType", "" + OperationType.SAVE.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(final String code, final String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String response) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                // The screen closes only on success; on failure it stays open with the entered
                // data.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_file:
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.time_edit: // 变更时间
                // Opens the picker preset to the current time, with flag 0 and the 2000-01-01
                // 00:00 lower bound.
                mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(System.currentTimeMillis()), 0, "2000-01-01 00:00", null, true);
                break;
            case R.id.sign_img: // 变更人签字
                changeSignPersonSign.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.tv_Expand: // 展开
                mExpandLayout.toggleExpand();
                // The label is chosen after toggling, so it reflects the new state: "收起" when now
                // expanded, "展开" when now collapsed.
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }
                break;
            case R.id.tv_operate_1: // 交接
                // Handover skips the field check and opens the picker keyed by
                // "signPersonConfirm".
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "signPersonConfirm", true);
                break;
            case R.id.tv_operate_2: // 提交
                // Submit checks the fields before the picker opens, so an invalid form never
                // reaches commitOperate.
                if (isEmptyData(1, new CheckEditText[]{remark_edit, changeSignPersonSignTime, newChargePersion, changeSignPersonSign})) {
                    return;
                }

                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "permitPersonSign", false);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123: 选人页面返回结果
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            // The assignee is the chosen person and their registration site joined by a slash, for
            // example person "p1" and site "s1" give "p1/s1".
            String assignee = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");
            // Request codes other than the two defined ones fall through and do nothing.
            switch (requestCode) {
                case REQUEST_CODE_HANDOVER:
                    handOverOperate(assignee);
                    break;
                case REQUEST_CODE_COMMIT:
                    commitOperate(assignee);
                    break;

            }
        }
    }

    private void handOverOperate(String assignee) {
        // Handover sends only the common fields plus assignee; the change-person fields are not
        // included.
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        // HashMap.put replaces the assignee set in getRequestMap, so the picked person wins.
        map.put("assignee", assignee);
        map.put("operationType", "" + OperationType.HANDOVER.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(final String code, final String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String response) {
                // Unlike the failure path, success goes through delayFinish with the handover
                // message instead of dismissing the loader here.
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    private void commitOperate(String assignee) {
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        map.put("assignee", assignee);
        // Submit sends the same change fields as save, plus the picked assignee and the COMMIT
        // operation type.
        map.put("changeSignPersonSignTime", "" + Utils.getMillisFromYYMMDDHHmm(changeSignPersonSignTime.getText().toString()));
        map.put("newChargePersion", newChargePersion.getText().toString());
        map.put("changeSignPersonSign", changeSignPersonSign.getText().toString());
        map.put("operationType", "" + OperationType.COMMIT.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(final String code, final String message) {
                dismissLoadingDelay();
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String response) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }

    /**
     * Builds the fields shared by save, handover and submit, including the current remark text
     * read at call time.
     */
    private Map getRequestMap() {
        Map map = new HashMap();
        map.put("token710", LocalData.getInstance().getLoginToken());
        // The same businessKey is sent under both businessKey and wtId, and the process instance
        // id under both processInsId and procInsId.
        map.put("businessKey", businessKey);
        map.put("wtId", businessKey);
        map.put("sId", sId);
        String curLanguageCode = Utils.getConfigLanguge(this);
        map.put("language_code", curLanguageCode);
        map.put("taskId", taskId);
        map.put("otherJob", remark_edit.getText().toString());
        // Before the ticket has loaded, the process fields are sent as empty strings instead of
        // being left out.
        if (mWorkTicketOne != null) {
            map.put("assignee", mWorkTicketOne.getAssignee());
            map.put("processInsId", mWorkTicketOne.getProcInsId());
            map.put("procInsId", mWorkTicketOne.getProcInsId());
        } else {
            map.put("assignee", "");
            map.put("processInsId", "");
            map.put("procInsId", "");
        }
        return map;
    }

    /**
     * 获取附件大小
     */
    private void requestAttachmentSize() {
        HashMap<String, String> params = new HashMap<>();
        // The attachment is looked up by this ticket type and the business key.
        params.put("ticketType", "2");
        params.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", params, new BaseCallBack() {
            @Override
            protected void onFailure(final String code, final String message) {
                // On failure only a toast appears; the download link stays without a click
                // listener and the size stays 0.
                showShortToast(message);
            }

            @Override
            protected void onSuccess(String response) {
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(response, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    // Registering the click listener here means the download can only be started
                    // after a successful size lookup.
                    download_file.setOnClickListener(WorkTicketOneActivity13.this);
                    // The data is cast to Double and truncated to long, so a response whose data
                    // is not a Double throws ClassCastException in this callback.
                    mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
                }
            }
        });
    }
}
