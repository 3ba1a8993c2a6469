/*
 * Shows one stage of a type-one work ticket (step 9 of Constant.WORK_TICKET_ONE_STEP) and lets the
 * user sign, save, hand over or commit it. After findView binds the views, requestData reads the
 * task and station ids and posts appTicket/getTicketOne; initDataView then copies the parsed
 * WorkTicketOne into the views. Every later request starts from getRequestMap, which reuses those
 * ids, the remark text and the loaded ticket's process fields. Handover and commit first open a
 * person chooser, and onActivityResult routes the pick by request code. If the ticket has an
 * attachment, its size is fetched separately before the download link is made clickable.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
 * Both the inherited hooks (findView, requestData, setWorkTicketScrollView, saveData) and the
 * View.OnClickListener callbacks drive this screen; the activity registers itself as the listener
 * for the operate buttons, the signature icon, the expand label and, once the attachment size is
 * known, the download link.
 */
public class WorkTicketOneActivity12 extends BaseActivity implements View.OnClickListener {

    private NoScrollListView workDetailList1;
    private NoScrollListView workDetailList2;
    private NoScrollListView workDetailList3;
    private NoScrollListView workCheckList;

    private TextView tv_number_content;//工作票编号
    private TextView tv_company_content;//工作单位
    private TextView tv_person_content;//工作成员
    private TextView tv_opreate_address_content;//设备名称
    private TextView tvStationContent;//电站名称
    private TextView tvChargeManContent;//负责人
    private TextView tv_planwork_time_content;//计划工作时间
    private TextView tv_opreate_task;//工作内容
    private TextView tvExpand;//展开按钮
    private TextView download_file;
    private LinearLayout llDownloadProgress;
    private TextView creatTime;//首页展示创建时间
    private CheckEditText remark_edit;//备注
    private TextView countText;//输入字数统计
    private TextView classStaffSign;//班组成员签名
    private TextView changeClassStaffList;//交接班班组人员名单
    private TextView signPersonSign;
    private TextView signPersonSignTime;
    private TextView recWktChargeSign;
    private TextView recvTime;
    private TextView guardAddrJob;//安全措施及注意事项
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
    private TextView delayTimeSs;
    private TextView delayChargePersonSign;
    private CheckEditText delayPermitPersonSign;
    private CustomDatePicker mCustomDatePicker;


    /**
     * Stays null until the getTicketOne response parses; initDataView and getRequestMap both check
     * for null before reading it.
     */
    private WorkTicketOne mWorkTicketOne;
    /**
     * taskId, businessKey, sId and sName come from the bundle in requestData; businessKey doubles
     * as the ticket id (wtId) and the attachment id.
     */
    String taskId;
    String businessKey;
    String sId;//電站id
    String sName;//電站名称

    /**
     * Step numbers are 1-based: the title uses WORK_TICKET_ONE_STEP[currentStep - 1], so step 9
     * reads index 8, while the scroll view gets the raw value 9.
     */
    private int currentStep = 9;
    private ImageView sign_img;//签名
    private ExpandLayout mExpandLayout;//展开布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone12);
    }

    /**
     * Most labelled rows are the same included layout holding a title view and a value view; for
     * each, the value TextView is kept in a field and the title is set once from a string
     * resource.
     */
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
        // Links the remark editor to its character counter so the count updates as the user types.
        remark_edit.setCountTextView(countText);

        workCheckList = $(R.id.work_check_list);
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
        // This wrapping row gets no title here, unlike the other labelled rows.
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
        ll_change_charge_persion = $(R.id.ll_change_charge_persion);
        changeSignPersonSignTime = $(R.id.ll_text14).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text14).findViewById(R.id.text_name_title)).setText(getString(R.string.change_sign_person_sign_time));
        newChargePersion = $(R.id.ll_text15).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text15).findViewById(R.id.text_name_title)).setText(getString(R.string.new_charge_persion));
        changeSignPersonSign = $(R.id.ll_text16).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text16).findViewById(R.id.text_name_title)).setText(getString(R.string.sign_person_sign));
        changeClassChargeSign = $(R.id.ll_text17).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text17).findViewById(R.id.text_name_title)).setText(getString(R.string.permit_person_sign));

        delayTimeSs = $(R.id.ll_text18).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text18).findViewById(R.id.text_name_title)).setText(getString(R.string.delay_time_ss));
        delayChargePersonSign = $(R.id.ll_text19).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text19).findViewById(R.id.text_name_title)).setText(getString(R.string.maintenance_person_sign));

        // The delay permit signature is the one editable signature on this step; its row holds a
        // CheckEditText plus an icon that fills it with the user's name.
        delayPermitPersonSign = $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text)).setText(getString(R.string.ackWkt_charge_sign));
        sign_img = $(R.id.ll_sign).findViewById(R.id.sign_img);


        // Must run last, because initEvent attaches listeners to sign_img, delayTimeSs and
        // tvExpand, which are only assigned above.
        initEvent();
    }

    /**
     * Registers click handling and sets the initial expand state and title; the download link is
     * left out here and only gets a listener once the attachment size arrives.
     */
    private void initEvent() {
        //延时工作再次签发确认
        $(R.id.tv_operate_1).setOnClickListener(this);
        //交接班班组班组人员交接确认
        $(R.id.tv_operate_2).setOnClickListener(this);
        sign_img.setOnClickListener(this);
        delayTimeSs.setOnClickListener(this);
        tvExpand.setOnClickListener(this);

        mExpandLayout.initExpand(true);
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    /**
     * With a null bundle the method returns before any field is set or request is made, so the
     * screen stays empty; the "code" value is read but not stored.
     */
    @Override
    protected void requestData(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        taskId = savedInstanceState.getString("taskId");
        businessKey = savedInstanceState.getString("businessKey");
        savedInstanceState.getString("code");
        sId = savedInstanceState.getString("sId");
        sName = savedInstanceState.getString("stationName");

        requestInitData();
    }

    /**
     * Loads the ticket for the current station; the loading dialog is dismissed on both success
     * and failure, and a failure shows the server message as a toast.
     */
    private void requestInitData() {
        Map<String, String> map = new HashMap<>();
        map.put("token710", LocalData.getInstance().getLoginToken());
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code", Utils.getConfigLanguge(this));
        showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                dismissLoadingDelay();
                mWorkTicketOne = GsonUtil.gsonToBean(response, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    /**
     * Fills every view from the loaded ticket; relies on creatTime having been handed over by the
     * showFirstTime callback in setWorkTicketScrollView before the response arrives.
     */
    private void initDataView() {
        if (mWorkTicketOne != null) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());

            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            // The planned window is shown as "start 至 end", with both ends formatted by the same
            // helper.
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());

            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));

            NoticeInfoAdapter noticeAdapter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter adapter_safe_A0 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter adapter_safe_A1 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter adapter_safe_A2 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);
            workDetailList1.setAdapter(adapter_safe_A0);
            workDetailList2.setAdapter(adapter_safe_A1);
            workDetailList3.setAdapter(adapter_safe_A2);
            workCheckList.setAdapter(noticeAdapter);
            // The remark editor is only overwritten when the server has text, so an empty otherJob
            // leaves whatever the editor already holds.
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
            // The permit time is embedded in a fixed sentence saying the safety measures were
            // carried out and work is permitted from that time.
            permitTime.setText("上述安全措施已全部执行，核对无误，自" + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime()) + "许可开始工作");
            // The shift-change block appears only when both the change signer and the new class
            // charge signature are non-empty; otherwise it is hidden and its four fields are not
            // filled.
            if (!TextUtils.isEmpty(mWorkTicketOne.getChangeSignPersonSign()) && !TextUtils.isEmpty(mWorkTicketOne.getChangeClassChargeSign())) {
                ll_change_charge_persion.setVisibility(View.VISIBLE);
                changeSignPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getChangeSignPersonSignTime()));
                newChargePersion.setText(mWorkTicketOne.getNewChargePersion());
                changeSignPersonSign.setText(mWorkTicketOne.getChangeSignPersonSign());
                changeClassChargeSign.setText(mWorkTicketOne.getChangeClassChargeSign());
            } else {
                ll_change_charge_persion.setVisibility(View.GONE);
            }
            // An attachment path turns the download label blue with an attachment icon and stores
            // the file name, but clicks only work after requestAttachmentSize succeeds.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                Drawable txt_img = ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule);
                download_file.setCompoundDrawablesWithIntrinsicBounds(txt_img, null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }
            delayTimeSs.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getDelayTimeSs()));
            delayChargePersonSign.setText(mWorkTicketOne.getDelayChargePersonSign());
            // The delay permit signature is only set when the server has one, so an empty value
            // keeps the editor's current text.
            if (!TextUtils.isEmpty(mWorkTicketOne.getDelayPermitPersonSign())) {
                delayPermitPersonSign.setText(mWorkTicketOne.getDelayPermitPersonSign());
            }
        }
    }

    /**
     * The scroll view draws the step flow with currentStep highlighted and hands back the TextView
     * that shows the creation time, which initDataView writes into.
     */
    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketscollerview) {
        workTicketscollerview.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView textView) {
                creatTime = textView;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    /**
     * Saves without moving the ticket on: validation stops the save when isEmptyData reports a
     * problem with the remark or delay permit signature, and on success a toast is shown and the
     * activity finishes.
     */
    @Override
    protected void saveData() {
        if (isEmptyData(1, new CheckEditText[]{remark_edit, delayPermitPersonSign})) return;
        Map requestMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        requestMap.put("delayPermitPersonSign", delayPermitPersonSign.getText().toString());
        // The assignee from getRequestMap is left unchanged here, so a save keeps the ticket's
        // current assignee.
        requestMap.put("operationType", "" + OperationType.SAVE.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                finish();
            }
        });
    }

    /**
     * Request codes passed to the person chooser; onActivityResult uses them to decide whether a
     * picked person leads to a commit or a handover.
     */
    private static final int REQUEST_CODE_COMMIT = 1121;//提交
    private static final int REQUEST_CODE_HANDOVER = 1122;//移交
    private String apxName;
    /**
     * Stays 0 until the attachment size response arrives, and is passed as-is to
     * downloadFileOperate.
     */
    private long mAttachmenSize=0;

    /**
     * Dispatches on view id; the download case is only reachable after requestAttachmentSize has
     * registered the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_file:
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            // The delay reissue button picks a person under REQUEST_CODE_HANDOVER, so its result
            // goes to handOverOperate and runs no empty-field check first.
            case R.id.tv_operate_1:
                //延时工作再次签发确认
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "delayChargeConfirm", true);
                break;
            // The shift handover button runs the same empty-field check as saveData before opening
            // the chooser, and its result goes to commitOperate.
            case R.id.tv_operate_2:
                //交接班班组工作人员交接确认
                if (isEmptyData(1, new CheckEditText[]{remark_edit, delayPermitPersonSign})) return;
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "classStaffConfirm", false);
                break;
            // Fills the delay permit signature with the logged-in user's real name instead of
            // requiring typing.
            case R.id.sign_img://签名
                delayPermitPersonSign.setText(LocalData.getInstance().getUserRealName());
                break;
            // The label is chosen after toggling by reading the new state: expanded shows "收起"
            // with an up arrow, collapsed shows "展开" with a down arrow.
            case R.id.tv_Expand:
                mExpandLayout.toggleExpand();
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    Drawable txt_img = ContextCompat.getDrawable(this, R.drawable.drop_up_arrow);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, txt_img, null);

                } else {
                    tvExpand.setText("展开");
                    Drawable txt_img = ContextCompat.getDrawable(this, R.drawable.drop_down_arrow);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, txt_img, null);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Only results carrying PersonChooseActivity.RESULT_CODE are handled; a cancelled chooser or
     * any other code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            // The assignee is the chosen name and its registration site joined by a slash, e.g.
            // "name" and "site" give "name/site".
            String assignName = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");
            if (requestCode == REQUEST_CODE_COMMIT) {
                commitOperate(assignName);
            } else if (requestCode == REQUEST_CODE_HANDOVER) {
                handOverOperate(assignName);
            }
        }
    }

    /**
     * Hands the ticket to the chosen person; unlike commitOperate it sends no delay permit
     * signature.
     */
    private void handOverOperate(String person) {
        Map requestMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        requestMap.put("assignee", person);
        // This put replaces the assignee getRequestMap copied from the ticket, so the chosen
        // person is what the server receives.
        requestMap.put("operationType", "" + OperationType.HANDOVER.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                // On success delayFinish gets the message instead of dismissing the loading dialog
                // here as the failure branch does.
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    /**
     * Commits the ticket to the chosen person, sending the delay permit signature as saveData
     * does.
     */
    private void commitOperate(String person) {
        Map requestMap = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        requestMap.put("assignee", person);
        requestMap.put("delayPermitPersonSign", delayPermitPersonSign.getText().toString());
        requestMap.put("operationType", "" + OperationType.COMMIT.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }

    /**
     * Builds the fields shared by save, handover and commit; callers add operationType and may
     * override assignee, since a later put replaces the earlier value.
     */
    private Map getRequestMap() {
        Map map = new HashMap();
        map.put("token710", LocalData.getInstance().getLoginToken());
        // The same business key is sent as both businessKey and wtId, and the process instance id
        // under both processInsId and procInsId.
        map.put("businessKey", businessKey);
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code",Utils.getConfigLanguge(this));
        map.put("taskId", taskId);
        map.put("otherJob", remark_edit.getText().toString());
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
     * Runs only when the ticket has an attachment path; failures show a toast but leave the link
     * without a listener, so it stays inert.
     */
    private void requestAttachmentSize() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ticketType", "2");
        map.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", map, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(response, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    // The download listener is attached only once a size has been parsed, so
                    // downloads never start with an unknown size.
                    download_file.setOnClickListener(WorkTicketOneActivity12.this);
                    // The size arrives as a Double and is truncated to long, e.g. 2048.0 becomes
                    // 2048.
                    mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
                }
            }
        });
    }
}
