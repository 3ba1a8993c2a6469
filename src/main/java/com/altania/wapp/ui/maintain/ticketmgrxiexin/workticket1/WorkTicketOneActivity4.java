/*
 * Shows and processes step 4 of a first-type work ticket. Using the task keys from its bundle, it
 * loads the ticket from the server and fills the header fields, three safety-item lists and a
 * danger/precaution list, then lets the user enter a remark, a receiving signature and a receive
 * time. Each action posts to the same handleTicketOne endpoint: save, send back after a
 * confirmation dialog, or hand over and commit after a person is picked in PersonChooseActivity.
 * All four use the common fields from getRequestMap plus an operation type. The loaded ticket in
 * mWorkTicketOne is shared state; before it arrives, requests carry empty assignee and
 * process-instance ids.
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
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Every clickable view, including those in the reused include layouts, is routed through the
 * single onClick below by view id.
 */
public class WorkTicketOneActivity4 extends BaseActivity implements View.OnClickListener{

    /**
     * Each list shows one safety-item group: list1 gets A0, list2 gets A1 and list3 gets A2.
     */
    private NoScrollListView workDetailList1,workDetailList2,workDetailList3;
    private ExpandLayout mExpandLayout;
    /**
     * creatTime is not looked up in findView; it is handed over by the flow-path callback in
     * setWorkTicketScrollView.
     */
    private TextView tv_number_content,tv_company_content,tv_person_content,tv_opreate_address_content,tv_planwork_time_content,tv_opreate_task,creatTime;
    private TextView tvExpand;
    private TextView tvStationContent;
    private TextView tvChargeManContent;
    private TextView countText;
    private NoScrollListView workCheckList;
    private TextView classStaffSign,  changeClassStaffList, signPersonSign,signPersonSignTime;
    private TextView download_file;
    private LinearLayout llDownloadProgress;
    private CustomDatePicker mCustomDatePicker;

    /**
     * Parsed result of getTicketOne; it stays null until that request succeeds and is read by
     * initDataView and getRequestMap.
     */
    private WorkTicketOne mWorkTicketOne;
    /**
     * Filled from the bundle in requestData; businessKey doubles as the ticket id sent as wtId.
     */
    String taskId, businessKey, sId, sName;
    private String  apxName;
    /**
     * Request codes let onActivityResult tell which action the chosen person belongs to.
     */
    private static final int REQUEST_CODE_COMMIT = 1041;
    private static final int REQUEST_CODE_HANDOVER = 1042;
    private CheckEditText remark_edit;
    private CheckEditText  recWktChargeSign, recvTime;
    private ImageView sign_img;

    /**
     * Used as a 1-based step: the title reads WORK_TICKET_ONE_STEP[3] and the flow-path view
     * receives 4.
     */
    private int currentStep = 4;
    /**
     * Stays 0 until getAttachFileSize succeeds; it is passed to downloadFileOperate when the
     * attachment is tapped.
     */
    private long mAttachmenSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone4);
    }

    /**
     * Binds the views, then calls initEvent and initDatePicker, which need recvTime, sign_img and
     * tvExpand to be bound already.
     */
    @Override
    protected void findView(View savedInstanceState) {
        mExpandLayout = (ExpandLayout) $(R.id.expandLayout);
        workDetailList1 = (NoScrollListView) $(R.id.workDetailList1);
        workDetailList2 = (NoScrollListView) $(R.id.workDetailList2);
        workDetailList3 = (NoScrollListView) $(R.id.workDetailList3);
        tv_number_content = (TextView) $(R.id.tv_number_content);
        tv_company_content = (TextView) $(R.id.tv_company_content);
        tv_person_content = (TextView) $(R.id.tv_person_content);
        tv_opreate_address_content = (TextView) $(R.id.tv_opreate_address_content);
        tv_planwork_time_content = (TextView) $(R.id.tv_planwork_time_content);
        tv_opreate_task = (TextView) $(R.id.tv_opreate_task);
        tvExpand = (TextView) $(R.id.tv_Expand);
        download_file = (TextView) $(R.id.download_file);
        llDownloadProgress = (LinearLayout)$(R.id.ll_download_progress);

        tvStationContent = (TextView) $(R.id.tv_station_content);
        tvChargeManContent = (TextView) $(R.id.tv_chargeMan_content);

        //设置备注
        remark_edit = (CheckEditText) $(R.id.ll_remark).findViewById(R.id.remark_edit);
        countText = (TextView) $(R.id.count_tv);
        // Ties the remark field to its counter text view.
        remark_edit.setCountTextView(countText);
        workCheckList = (NoScrollListView) $(R.id.work_check_list);

        // The four ll_text containers reuse the same child ids, so each child is looked up inside
        // its own container and the title is set per container.
        classStaffSign = (TextView) $(R.id.ll_text).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text).findViewById(R.id.text_name_title)).setText(getString(R.string.class_staff_sign));
        changeClassStaffList = (TextView) $(R.id.ll_text2).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text2).findViewById(R.id.text_name_title)).setText(getString(R.string.change_class_staff_list));
        signPersonSign = (TextView) $(R.id.ll_text3).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text3).findViewById(R.id.text_name_title)).setText(getString(R.string.sign_person_sign));
        signPersonSignTime = (TextView) $(R.id.ll_text4).findViewById(R.id.text_name);

        ((TextView) $(R.id.ll_text4).findViewById(R.id.text_name_title)).setText(getString(R.string.sign_person_sign_time));


        // The signature and time fields also come from reused layouts and are found through their
        // ll_sign and ll_time parents.
        recWktChargeSign = (CheckEditText) $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text)).setText(getString(R.string.recWkt_charge_sign));
        recvTime = (CheckEditText) $(R.id.ll_time).findViewById(R.id.time_edit);
        ((TextView) $(R.id.ll_time).findViewById(R.id.time_text)).setText(getString(R.string.recv_time));

        // sign_img sits in the same ll_sign container as the signature field it fills.
        sign_img = (ImageView) $(R.id.ll_sign).findViewById(R.id.sign_img);
        initEvent();
        initDatePicker();
    }

    /**
     * download_file gets no listener here; it becomes clickable only after the attachment size
     * request succeeds.
     */
    private void initEvent() {
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        $(R.id.tv_operate_3).setOnClickListener(this);
        recvTime.setOnClickListener(this);
        sign_img.setOnClickListener(this);

        tvExpand.setOnClickListener(this);
        mExpandLayout.initExpand(true);
        // The title index is currentStep - 1, so step 4 reads element 3.
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    /**
     * Without a bundle it returns early and nothing is loaded; the "code" value is read but not
     * kept.
     */
    @Override
    protected void requestData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        taskId = savedInstanceState.getString("taskId");
        businessKey = savedInstanceState.getString("businessKey");
        savedInstanceState.getString("code");
        sId = savedInstanceState.getString("sId");
        sName = savedInstanceState.getString("stationName");
        requestInitData();
    }

    /**
     * Loads the ticket with the login token, wtId = businessKey, the station id and the UI
     * language. The loader is dismissed on both outcomes, and only a successful response leads to
     * initDataView.
     */
    private void requestInitData() {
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
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                mWorkTicketOne = GsonUtil.gsonToBean(data, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    /**
     * Does nothing if parsing produced null. The plan time is shown as the formatted start, the
     * separator " 至 ", then the formatted end.
     */
    private void initDataView() {
        if (mWorkTicketOne != null) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());
            // Needs creatTime from the flow-path callback to have been set before the ticket data
            // arrives.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));

            // adapter0 carries the danger/precaution items and goes to workCheckList, not to one
            // of the numbered lists.
            NoticeInfoAdapter adapter0 = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter adapter1 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter adapter2 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter adapter3 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);

            workDetailList1.setAdapter(adapter1);
            workDetailList2.setAdapter(adapter2);
            workDetailList3.setAdapter(adapter3);
            workCheckList.setAdapter(adapter0);

            // The remark is overwritten only when the server sent a non-empty value, so an empty
            // value leaves the field as laid out.
            if (!TextUtils.isEmpty(mWorkTicketOne.getOtherJob())) {
                remark_edit.setText(mWorkTicketOne.getOtherJob());
            }
            signPersonSign.setText(mWorkTicketOne.getSignPersonSign());
            signPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getSignPersonSignTime()));
            //附件
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                download_file.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule), null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getRecWktChargeSign())) {
                recWktChargeSign.setText(mWorkTicketOne.getRecWktChargeSign());
            }
            // Tests the formatted string rather than the raw value, so the field is filled only
            // when formatting yields text.
            if (!TextUtils.isEmpty(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getRecvTime()))) {
                recvTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getRecvTime()));
            }
        }
    }

    /**
     * The picker writes its chosen time straight into recvTime; it is built with "2000-01-01
     * 00:00" as the start and null as the end.
     */
    private void initDatePicker() {
        mCustomDatePicker  = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int type) {
                recvTime.setText(time);
            }
        }, "2000-01-01 00:00", null);
        mCustomDatePicker.showSpecificTime(true);
        mCustomDatePicker.setIsLoop(true);
    }

    /**
     * Passes the step list, the current step and the flow width. The callback gives back the
     * TextView for the first time, which is stored as creatTime for initDataView.
     */
    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView flowPathView) {
        flowPathView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime(){
            @Override
            public void showFirstTime(TextView view) {
                creatTime = view;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    /**
     * Stops if isEmptyData reports one of the three fields empty. It then posts SAVE with the
     * signature and receive time, and on success shows a toast and closes the screen.
     */
    @Override
    protected void saveData() {
        //保存 - 存服务器
        if (isEmptyData(1, new CheckEditText[]{remark_edit, recWktChargeSign, recvTime})) {
            return;
        }
        Map<String, String> params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        params.put("recWktChargeSign", recWktChargeSign.getText().toString());
        // The picked text is converted back to epoch milliseconds and sent as a decimal string.
        params.put("recvTime", "" + Utils.getMillisFromYYMMDDHHmm(recvTime.getText().toString()));
        params.put("operationType", "" + OperationType.SAVE.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                dismissLoadingDelay();
                showShortToast(errorMessage);
            }

            @Override
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                finish();
            }
        });
    }

    /**
     * Dispatches by view id; the download case is reachable only once requestAttachmentSize has
     * attached the listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_file: //下载附件
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.sign_img:
                // Fills the receiving signature with the logged-in user's real name.
                recWktChargeSign.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.time_edit:
                // Opens the picker at the current time, formatted the same way as the displayed
                // times.
                mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(System.currentTimeMillis()), 0, "2000-01-01 00:00", null, true);
                break;
            case R.id.tv_Expand:
                // The label and arrow are chosen from the state after toggling, so they always
                // describe the new state.
                mExpandLayout.toggleExpand();
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow),null );
                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow),null );
                }
                break;
            case  R.id.tv_operate_1: //退回
               sendBackConfirm();
                break;
            case R.id.tv_operate_2: //移交
                // Hand-over picks a person with its own node key and a true flag; the result comes
                // back under REQUEST_CODE_HANDOVER.
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "ticketReceivingConfirm", true);
                break;
            case  R.id.tv_operate_3: //提交
                // Commit applies the same field check as save before opening the chooser, so an
                // incomplete form never reaches person selection.
                if (isEmptyData(1, new CheckEditText[]{remark_edit, recWktChargeSign, recvTime})) {
                    return;
                }
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "replenishSafeItem", false);
                break;
        }

    }

    /**
     * Sends the ticket back only when the user confirms; the dialog is dismissed either way.
     */
    private void sendBackConfirm(){
        new CommomConfirmDialog(this, getString(R.string.optrete_ticket_sendback_confirm_top), getString(R.string.optrete_ticket_sendback_confirm_bottom), new CommomConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if(confirm){
                    sendBackOperate();
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Handles only PersonChooseActivity.RESULT_CODE. The assignee is built as person + "/" + site,
     * e.g. "p1" and "s1" give "p1/s1", then routed by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            String assignee = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");
            switch (requestCode) {
                case REQUEST_CODE_COMMIT: //提交
                    commitOperate(assignee);
                    break;
                case REQUEST_CODE_HANDOVER: //移交
                    handOverOperate(assignee);
                    break;
            }
        }
    }

    /**
     * Sends the common fields with SEND_BACK; delayFinish shows the success message and closes the
     * screen, while a failure just hides the loader and shows the error.
     */
    private void sendBackOperate() {
        Map<String, String> params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_sendback));
        params.put("operationType", "" + OperationType.SEND_BACK.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                dismissLoadingDelay();
                showShortToast(errorMessage);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.sendback_data_ok));
            }
        });
    }

    /**
     * The chosen assignee replaces the one getRequestMap put in, because HashMap.put overwrites
     * the same key.
     */
    private void handOverOperate(String assignee) {
        Map<String, String> params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        params.put("assignee", assignee);
        params.put("operationType", "" + OperationType.HANDOVER.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                dismissLoadingDelay();
                showShortToast(errorMessage);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    /**
     * Like save, but adds the chosen assignee (replacing the ticket's own) and uses COMMIT;
     * success goes through delayFinish.
     */
    private void commitOperate(String assignee) {
        Map<String, String> params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        params.put("assignee", assignee);
        params.put("recWktChargeSign", recWktChargeSign.getText().toString());
        params.put("recvTime", "" + Utils.getMillisFromYYMMDDHHmm(recvTime.getText().toString()));
        params.put("operationType", "" + OperationType.COMMIT.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                dismissLoadingDelay();
                showShortToast(errorMessage);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }

    /**
     * Builds the fields shared by every handleTicketOne call. businessKey is sent under both
     * businessKey and wtId, the process instance id under both processInsId and procInsId, and the
     * remark as otherJob.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> params = new HashMap<>();
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("businessKey", businessKey);
        params.put("wtId", businessKey);
        params.put("sId", sId);
        params.put("language_code", Utils.getConfigLanguge(this));
        params.put("taskId", taskId);
        params.put("otherJob", remark_edit.getText().toString());

        if (mWorkTicketOne != null) {
            params.put("assignee", mWorkTicketOne.getAssignee());
            params.put("processInsId", mWorkTicketOne.getProcInsId());
            params.put("procInsId", mWorkTicketOne.getProcInsId());
        } else {
            // Before the ticket loads, these keys are still sent, with empty strings.
            params.put("assignee", "");
            params.put("processInsId", "");
            params.put("procInsId", "");
        }
        return params;
    }

    /**
     * Asks for the attachment size with ticketType "2" and the ticket id. A failure only shows a
     * toast, so download_file stays without a click listener.
     */
    private void requestAttachmentSize(){
        HashMap<String, String> params = new HashMap<>();
        params.put("ticketType", "2");
        params.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                showShortToast(errorMessage);
            }

            @Override
            protected void onSuccess(String data) {
                BaseTicketBean ticketBean = GsonUtil.gsonToBean(data, BaseTicketBean.class);
                if(ticketBean != null){
                    // The download link becomes clickable only here, once the size is known.
                    download_file.setOnClickListener(WorkTicketOneActivity4.this);
                    // Gson reads untyped JSON numbers as Double, so the value is narrowed to long,
                    // e.g. 2048.0 becomes 2048.
                    mAttachmenSize = ((Double)ticketBean.getData()).longValue();
                }
            }
        });
    }
}
