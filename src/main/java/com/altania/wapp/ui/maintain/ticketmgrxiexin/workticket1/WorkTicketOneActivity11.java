/*
 * Shows one step of a type-one work ticket and lets the user save it, hand it over or commit it.
 * The launch bundle supplies the task, ticket and station ids. requestData then fetches the ticket
 * from appTicket/getTicketOne, and initDataView copies it into the bound views. When an attachment
 * path is present, a second request fetches the attachment size and only then makes the download
 * link clickable. Save, handover and commit all post to appTicket/handleTicketOne with fields from
 * getRequestMap. Handover and commit first open a person picker, and the chosen person returns
 * through onActivityResult as the assignee.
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
 * Implements View.OnClickListener itself, so every clickable view registered here routes into
 * onClick and is told apart there by view id.
 */
public class WorkTicketOneActivity11 extends BaseActivity implements View.OnClickListener {

    private TextView tv_number_content;
    private TextView tv_company_content;
    private TextView tv_person_content;
    private TextView tv_opreate_address_content;
    private TextView tvStationContent;
    private TextView tvChargeManContent;
    private TextView tv_planwork_time_content;
    private TextView tv_opreate_task;
    /**
     * Each of the three lists shows one group of safety items from the ticket, given its own
     * adapter and title constant in initDataView.
     */
    private NoScrollListView workDetailList1;
    private NoScrollListView workDetailList2;
    private NoScrollListView workDetailList3;
    /**
     * Shows the ticket's danger-and-precaution items through a NoticeInfoAdapter rather than a
     * OneTicketAdapter.
     */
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
    private TextView maintenancePersonSignTime;
    private TextView maintenancePersonSign;
    private TextView ackWktChargeSign;
    private TextView permitPersonSign;
    private TextView permitTime;
    /**
     * Not bound in findView; it is the sign-time view handed back by the scroll view callback in
     * setWorkTicketScrollView, and initDataView writes the formatted create time into it.
     */
    private TextView creatTime;
    private ExpandLayout mExpandLayout;
    /**
     * 展开和收起的选择事件
     */
    private TextView tvExpand;
    /**
     * Serves as the attachment download link; it receives a click listener only after the
     * attachment size request succeeds, so taps before that do nothing.
     */
    private TextView download_file;
    /**
     * 下载进度布局
     */
    private LinearLayout llDownloadProgress;
    private CheckEditText remark_edit;
    private TextView countText;
    private TextView changeSignPersonSignTime;
    private TextView newChargePersion;
    private TextView changeSignPersonSign;
    private TextView changeClassChargeSign;
    /**
     * Editable delay sign field; the sign_img button fills it with the logged-in user's real name,
     * and both save and commit send its text.
     */
    private CheckEditText delayChargePersonSign;
    /**
     * Editable delay time field, filled by the date picker in the same form as its bounds, such as
     * 2000-01-01 00:00, and converted to milliseconds before sending.
     */
    private CheckEditText delayTimeSs;
    private ImageView sign_img;
    /**
     * Container for the charge-person change block; shown only when both change signatures are
     * present in the ticket.
     */
    private LinearLayout ll_change_charge_persion;
    /**
     * Ticket parsed from the server; null until getTicketOne succeeds, and getRequestMap falls
     * back to empty strings while it is null.
     */
    private WorkTicketOne mWorkTicketOne;

    /**
     * 当前流程的步骤
     */
    private int currentStep=9;
    /**
     * 提交(1101)和交接(1102)
     */
    private static final int REQUEST_CODE_COMMIT = 1101, REQUEST_CODE_HANDOVER = 1102;
    /**
     * Read from the launch bundle in requestData; businessKey is sent as wtId and businessKey and
     * is also the attachment id, and sName is only displayed as the station.
     */
    String taskId, businessKey,sId,sName;
    private CustomDatePicker mCustomDatePicker;
    /**
     * 后台返回的附件大小
     */
    private long mAttachmenSize = 0;
    /**
     * 附件名
     */
    private String apxName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone11);
    }

    @Override
    protected void findView(View view) {
        mExpandLayout = ((ExpandLayout) $(R.id.expandLayout));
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

        // Many rows reuse one include layout with text_name and text_name_title children, so each
        // row is found through its container id and its title text is set here.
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

        // This wrapped row keeps the title from its layout; only its value view is kept.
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

        // The sign row holds an editable field and an image; clicking the image fills the field
        // with the current user's name in onClick.
        delayChargePersonSign = $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text)).setText(getString(R.string.maintenance_person_sign));
        sign_img = $(R.id.ll_sign).findViewById(R.id.sign_img);

        // Clicks on this edit field reach onClick under the time_edit id and open the date picker.
        delayTimeSs = $(R.id.ll_time).findViewById(R.id.time_edit);
        ((TextView) $(R.id.ll_time).findViewById(R.id.time_text)).setText(getString(R.string.delay_time_ss));

        ((TextView) $(R.id.ll_text18).findViewById(R.id.text_name_title)).setText(getString(R.string.ackWkt_charge_sign));

        // Listeners and the picker are set up only after all views are bound, since initEvent uses
        // sign_img, delayTimeSs and tvExpand.
        initEvent();
        initDatePicker();
    }

    private void initEvent() {
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);

        sign_img.setOnClickListener(this);
        delayTimeSs.setOnClickListener(this);
        tvExpand.setOnClickListener(this);

        //默认展开
        mExpandLayout.initExpand(true);

        // currentStep 9 reads index 8 of WORK_TICKET_ONE_STEP, so the title names the ninth entry
        // of the step list.
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    @Override
    protected void requestData(Bundle bundle) {
        // Without a bundle no ids are known, so nothing is requested and the views stay empty.
        if (bundle == null) {
            return;
        }

        taskId = bundle.getString("taskId");
        businessKey = bundle.getString("businessKey");
        String code = bundle.getString("code");
        sId = bundle.getString("sId");
        sName=bundle.getString("stationName");
        requestInitData();
    }

    private void requestInitData() {
        // The ticket is fetched by wtId, which here is the businessKey from the bundle, along with
        // the login token, station id and configured language.
        Map map = new HashMap<String, String>();
        map.put("token710", LocalData.getInstance().getLoginToken());
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code", Utils.getConfigLanguge(this));
        this.showLoading();
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                // On failure the loading dialog closes and the server message is shown;
                // mWorkTicketOne stays as it was and the views stay unfilled.
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String resultJson) {
                dismissLoadingDelay();
                // The parsed ticket is kept in mWorkTicketOne, which later requests read through
                // getRequestMap.
                mWorkTicketOne = GsonUtil.gsonToBean(resultJson, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    private void initDataView() {

        // A failed parse leaves mWorkTicketOne null, and then no view is touched.
        if (mWorkTicketOne != null) {

            //编号
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            //工作班组
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            //工作班成员
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            //操作地点
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());

            //电场
            tvStationContent.setText(sName);
            //负责人
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());

            //计划工作时间
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) +
                    " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            //作业内容
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());

            //创建时间
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));

            NoticeInfoAdapter noticeInfoAdapter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);

            // Safety groups A0, A1 and A2 each get their own adapter and title constant, fed into
            // the three lists in that order.
            OneTicketAdapter oneTicketAdapter1 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter oneTicketAdapter2 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter oneTicketAdapter3 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);

            workDetailList1.setAdapter(oneTicketAdapter1);
            workDetailList2.setAdapter(oneTicketAdapter2);
            workDetailList3.setAdapter(oneTicketAdapter3);

            workCheckList.setAdapter(noticeInfoAdapter);

            // Only a non-empty otherJob overwrites the remark field, so text already in it is kept
            // when the server sends none.
            if (!TextUtils.isEmpty(mWorkTicketOne.getOtherJob())) {
                remark_edit.setText(mWorkTicketOne.getOtherJob());
            }

            //签发人
            signPersonSign.setText(mWorkTicketOne.getSignPersonSign());
            //签名时间
            signPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getSignPersonSignTime()));

            //接收工作负责人
            recWktChargeSign.setText(mWorkTicketOne.getRecWktChargeSign());
            //接收时间
            recvTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getRecvTime()));

            //安全措施
            guardAddrJob.setText(mWorkTicketOne.getGuardAddrJob());

            // These three signature rows are copied as they are, with no formatting or empty
            // check.
            contPersonSign.setText(mWorkTicketOne.getContPersonSign());
            onDutyPersionSign.setText(mWorkTicketOne.getOnDutyPersionSign());
            onDutyChargeSign.setText(mWorkTicketOne.getOnDutyChargeSign());
            //检修工作班人员
            maintenancePersonSign.setText(mWorkTicketOne.getMaintenancePersonSign());
            //检修工作班人员签名时间
            maintenancePersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getMaintenancePersonSignTime()));

            ackWktChargeSign.setText(mWorkTicketOne.getAckWktChargeSign());
            permitPersonSign.setText(mWorkTicketOne.getPermitPersonSign());
            // Builds one sentence around the permit time, using the same time formatter as the
            // other sign times.
            permitTime.setText("上述安全措施已全部执行，核对无误，自" + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime()) + "许可开始工作");


            // The change block needs both the change signer and the class charge signer; if either
            // is empty, the whole block is hidden and its rows are left unset.
            if (!TextUtils.isEmpty(mWorkTicketOne.getChangeSignPersonSign()) && !TextUtils.isEmpty(mWorkTicketOne.getChangeClassChargeSign())) {
                ll_change_charge_persion.setVisibility(View.VISIBLE);

                changeSignPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getChangeSignPersonSignTime()));
                newChargePersion.setText(mWorkTicketOne.getNewChargePersion());
                changeSignPersonSign.setText(mWorkTicketOne.getChangeSignPersonSign());
                changeClassChargeSign.setText(mWorkTicketOne.getChangeClassChargeSign());

            } else {
                ll_change_charge_persion.setVisibility(View.GONE);
            }

            // A non-empty attachment path starts the size request, which also enables the download
            // link, and keeps the file name for the later download call.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                //初始化附件大小
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                download_file.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule), null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }

            //延期时间
            if (!TextUtils.isEmpty(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getDelayTimeSs()))) {
                // Reached only when the formatted delay time is non-empty, so an empty result
                // leaves the field unchanged.
                delayTimeSs.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getDelayTimeSs()));
            }

            // A delay signer already stored on the ticket is shown; otherwise the field stays open
            // for the user or the sign button.
            if (!TextUtils.isEmpty(mWorkTicketOne.getDelayChargePersonSign())) {
                delayChargePersonSign.setText(mWorkTicketOne.getDelayChargePersonSign());
            }

        }
    }

    /**
     * The picker writes the chosen time straight into delayTimeSs and ignores the flag; it is
     * built with 2000-01-01 00:00 as start and no end, set to show the specific time and to loop.
     */
    private void initDatePicker() {
        mCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int flag) {
                delayTimeSs.setText(time);
            }
        }, "2000-01-01 00:00", null);
        mCustomDatePicker.showSpecificTime(true);
        mCustomDatePicker.setIsLoop(true);
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollerView) {
        // Passes the step list and the current step to the flow view; its ShowFirstTime callback
        // hands back the view that becomes creatTime.
        workTicketScrollerView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView signTime) {
                creatTime = signTime;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {
        // Checks the remark, delay time and delay sign fields through isEmptyData and returns
        // without a request when that check reports true.
        if (isEmptyData(1, new CheckEditText[]{remark_edit, delayTimeSs, delayChargePersonSign})) {
            return;
        }

        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));

        // The shown time is converted to milliseconds and sent as a string, so a picked 2000-01-01
        // 00:00 goes out as that moment's millis.
        map.put("delayTimeSs", Utils.getMillisFromYYMMDDHHmm(delayTimeSs.getText().toString()) + "");
        map.put("delayChargePersonSign", delayChargePersonSign.getText().toString());
        map.put("operationType", OperationType.SAVE.getValue() + "");

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String resultJson) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                // After a save the screen closes at once; handover and commit end through
                // delayFinish instead.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_file://下载
                // Passes the name and size captured from the attachment requests; the link only
                // has a listener once that size has arrived.
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.sign_img://签名带入
                delayChargePersonSign.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.time_edit:
                // Opens the picker preset to the current time, bounded from 2000-01-01 00:00 to
                // 2099-12-31 23:59.
                mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(System.currentTimeMillis()), 0, "2000-01-01 00:00", "2099-12-31 23:59", true);
                break;
            case R.id.tv_Expand://展开和收起
                // Label and arrow are chosen from the state after toggling, so they match what is
                // now shown.
                mExpandLayout.toggleExpand();
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }
                break;
            case R.id.tv_operate_1://交接班
                // Handover opens the person picker without checking the fields first, using the
                // delayAndChangeExamine key and flag true; the result returns under
                // REQUEST_CODE_HANDOVER.
                selectPersonForReslut(REQUEST_CODE_HANDOVER,sId, "delayAndChangeExamine", true);
                break;
            case R.id.tv_operate_2://提交
                // Commit runs the same field check as saveData before any person is chosen.
                if (isEmptyData(1, new CheckEditText[]{remark_edit, delayTimeSs, delayChargePersonSign})) {
                    return;
                }
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "delayChargeConfirm", false);

                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 123: 选人页面返回的结果码
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            // Joins the chosen person and their registered site with a slash, e.g. person P at
            // site S gives P/S, which is then sent as assignee.
            String sign = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");
            // The request code tells which button opened the picker, so the same result leads to
            // either commit or handover.
            switch (requestCode) {
                case REQUEST_CODE_COMMIT://提交
                    commitOperate(sign);
                    break;
                case REQUEST_CODE_HANDOVER://交接班
                    handOverOperate(sign);
                    break;
                default:
                    break;
            }
        }
    }

    //交接班
    private void handOverOperate(String sign) {
        // Handover sends the common fields and the new assignee, but not the delay time or delay
        // sign.
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));

        // Replaces the assignee that getRequestMap took from the loaded ticket.
        map.put("assignee", sign);
        map.put("operationType", OperationType.HANDOVER.getValue() + "");

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String resultJson) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    //提交
    private void commitOperate(String sign) {
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));

        map.put("assignee", sign);
        // Same conversion as in saveData, so commit sends the delay time and sign exactly as a
        // save would, plus the assignee.
        map.put("delayTimeSs", Utils.getMillisFromYYMMDDHHmm(delayTimeSs.getText().toString()) + "");
        map.put("delayChargePersonSign", delayChargePersonSign.getText().toString());
        map.put("operationType", OperationType.COMMIT.getValue() + "");

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String resultJson) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }

    /**
     * Builds the fields shared by save, handover and commit; callers add entries or replace them
     * after this returns.
     */
    private Map getRequestMap() {
        Map map = new HashMap<String, String>();
        map.put("token710", LocalData.getInstance().getLoginToken());
        map.put("businessKey", businessKey);
        // The same businessKey is sent under both businessKey and wtId, and the process instance
        // id under both processInsId and procInsId, so the request carries each value under both
        // key names.
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code", Utils.getConfigLanguge(this));//语言代码
        map.put("taskId", taskId);
        // otherJob is read from the remark field at call time, so edits made since loading are
        // sent.
        map.put("otherJob", remark_edit.getText().toString());
        // With no loaded ticket the three ticket-derived fields are sent as empty strings, not
        // left out.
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
     * 请求附件大小
     */
    private void requestAttachmentSize() {

        // Asks for the size with ticketType 2 and the ticket id from businessKey.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ticketType", "2");
        paramsMap.put("id", businessKey);

        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", paramsMap, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMsg) {
                // A failed size request only shows the message, so the download link stays without
                // a listener.
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String resultJson) {
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(resultJson, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    // The download link becomes clickable only here, once a parsed response is
                    // available.
                    download_file.setOnClickListener(WorkTicketOneActivity11.this);
                    // The data value is cast to Double and truncated to a long, e.g. 2048.0
                    // becomes 2048.
                    mAttachmenSize = ((Double) baseTicketBean.getData()).longValue();
                }
            }
        });
    }


}
