/*
 * Shows one step of a type-one work ticket flow, with currentStep fixed at 8. The screen loads the
 * ticket from the server and lets the user fill in the permit signer, permit time and a remark,
 * then save, hand over or commit. requestData keeps the task, ticket and station ids from the
 * arguments and posts appTicket/getTicketOne. initDataView then copies the parsed WorkTicketOne
 * into the views. Save, handover and commit all post to appTicket/handleTicketOne with the shared
 * map from getRequestMap plus an operation type; handover and commit first open a person chooser
 * and carry on in onActivityResult. When the ticket has an attachment path, a second request
 * fetches its size and only then makes the download link clickable.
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

public class WorkTicketOneActivity9 extends BaseActivity implements View.OnClickListener {

    /**
     * Step number of this screen in the flow. It is 1-based: initEvent reads
     * Constant.WORK_TICKET_ONE_STEP[currentStep - 1], so 8 picks index 7 for the title. The same
     * value goes to the step scroller.
     */
    private int currentStep = 8;
    private TextView tvExpand;
    private TextView tvStationContent,tvChargeManContent;
    /**
     * Not found in findView. It is filled by the ShowFirstTime callback in
     * setWorkTicketScrollView, and initDataView writes the creation time into it, so that callback
     * must have supplied the view before the ticket data arrives.
     */
    private TextView creatTime;
    private TextView classStaffSign, changeClassStaffList, signPersonSign, signPersonSignTime, recWktChargeSign, recvTime, onDutyPersionSign, contPersonSign;
    private TextView onDutyChargeSign, maintenancePersonSignTime, maintenancePersonSign, ackWktChargeSign;
    private CheckEditText permitPersonSign, permitTime;
    private ImageView sign_img;
    private CustomDatePicker mCustomDatePicker;
    private ExpandLayout mExpandLayout;
    private NoScrollListView workDetailList1, workDetailList2, workDetailList3, workCheckList;
    /**
     * The two request codes let onActivityResult tell whether the person chooser was opened for a
     * commit (1091) or for a handover (1092).
     */
    private static final int REQUEST_CODE_COMMIT = 1091;
    private static final int REQUEST_CODE_HANDOVER = 1092;

    private WorkTicketOne mWorkTicketOne;
    private TextView tv_number_content, tv_company_content, tv_person_content, tv_opreate_address_content,
            tv_planwork_time_content, tv_opreate_task, download_file;
    private LinearLayout llDownloadProgress;
    private CheckEditText remark_edit;
    private TextView countText,guardAddrJob;
    String taskId;
    String businessKey;
    String sId;
    /**
     * Attachment name, set in initDataView only when the ticket has an attachment path, and passed
     * to downloadFileOperate on click.
     */
    private String apxName;
    String sName;
    /**
     * Attachment size from appTicket/getAttachFileSize. It stays 0 until that request succeeds,
     * and the download click listener is attached in the same success branch.
     */
    private long mAttachmenSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone9);
    }

    /**
     * Each labelled row is an included layout that reuses the ids text_name and text_name_title,
     * so every field is looked up inside its own container (ll_text, ll_text2, …) and its title is
     * set here. The listeners and the date picker are set up last, after all the views they use
     * are assigned.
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
        // Links the remark editor to its counter view, so the counter follows the text typed into
        // remark_edit.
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
        // This row gets no title here, unlike the rows around it.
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
        // permitTime is the view with id time_edit inside ll_time, which is why onClick opens the
        // date picker under case R.id.time_edit.
        permitTime = $(R.id.ll_time).findViewById(R.id.time_edit);
        ((TextView) $(R.id.ll_time).findViewById(R.id.time_text)).setText(getString(R.string.permit_time));
        permitPersonSign = $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text)).setText(getString(R.string.permit_person_sign));
        sign_img = $(R.id.ll_sign).findViewById(R.id.sign_img);
        initEvent();
        initDatePicker();
    }

    private void initEvent() {
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        sign_img.setOnClickListener(this);
        permitTime.setOnClickListener(this);
        tvExpand.setOnClickListener(this);
        // The layout is expanded at the start, so the first toggle in onClick collapses it.
        mExpandLayout.initExpand(true);
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    /**
     * Without arguments the ticket is never requested and the views keep their layout defaults.
     * The ids read here feed both the load request and every later handleTicketOne request.
     */
    @Override
    protected void requestData(Bundle arg) {
        if (arg == null) {
            return;
        }
        taskId = arg.getString("taskId");
        businessKey = arg.getString("businessKey");
        arg.getString("code");
        sId = arg.getString("sId");
        sName = arg.getString("stationName");
        requestInitData();
    }

    /**
     * Loads the ticket by wtId (the businessKey) and station. A failure only shows the server
     * message. On success the parsed bean replaces mWorkTicketOne, and the views are filled from
     * it.
     */
    private void requestInitData() {
        Map<String, String> params = new HashMap<>();
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("wtId", businessKey);
        params.put("sId", sId);
        params.put("language_code", Utils.getConfigLanguge(this));
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                mWorkTicketOne = GsonUtil.gsonToBean(response, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    /**
     * Does nothing if parsing gave null. The three safety lists and the danger/precaution list
     * each get their own adapter and a fixed title set from Constant.
     */
    private void initDataView() {
        if (mWorkTicketOne != null) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            // The plan window is shown as two formatted times joined by " 至 ", start first and end
            // second.
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));
            NoticeInfoAdapter noticeInfoAdapter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter adapter1 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter adapter2 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter adapter3 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);
            workDetailList1.setAdapter(adapter1);
            workDetailList2.setAdapter(adapter2);
            workDetailList3.setAdapter(adapter3);
            workCheckList.setAdapter(noticeInfoAdapter);


            // The server's other-job text is copied only when it is non-empty, so an empty value
            // leaves the editor as it was.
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

            // The download link is turned blue, given the blue attachment icon and made ready only
            // for tickets with an attachment path. The size request made here is the one that
            // later attaches the click listener.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())){
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                Drawable drawable = ContextCompat.getDrawable(WorkTicketOneActivity9.this,R.drawable.attachmenticon_bule);
                download_file.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                apxName = mWorkTicketOne.getApxName();
            }
            // The permit time is formatted before the emptiness check, so a raw time that formats
            // to an empty string leaves the field unchanged. The same rule holds for the permit
            // signer below.
            if (!TextUtils.isEmpty(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime()))){
                permitTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime()));
            }
            if (!TextUtils.isEmpty(mWorkTicketOne.getPermitPersonSign())){
                permitPersonSign.setText(mWorkTicketOne.getPermitPersonSign());
            }

        }
    }

    /**
     * The chosen time string goes straight into permitTime in the picker's display format.
     * saveData and commitOperate later parse that same text back to millis.
     */
    private void initDatePicker() {
        mCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int position) {
                permitTime.setText(time);
            }
        }, "2000-01-01 00:00", null);

        mCustomDatePicker.showSpecificTime(true); // 显示时和分
        mCustomDatePicker.setIsLoop(true); // 允许循环滚动
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView ticketScrollerView) {
        ticketScrollerView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView firstTextview) {
                creatTime = firstTextview;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {
        CheckEditText[] checkEditTexts = {remark_edit, permitTime, permitPersonSign};
        int completeOrHidden = 1;
        if (isEmptyData(completeOrHidden, checkEditTexts)) {
            return;
        }
        Map params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        params.put("permitPersonSign", permitPersonSign.getText().toString());
        // The entered text is turned back into epoch millis and sent as a decimal string.
        params.put("permitTime", Utils.getMillisFromYYMMDDHHmm(permitTime.getText().toString()) + "");
        params.put("operationType", OperationType.SAVE.getValue() + "");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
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

    @Override
    public void onClick(View view) {
        // tv_operate_1 (handover) opens the chooser with no field check, while tv_operate_2
        // (commit) runs the same empty-field check as save before it opens the chooser. The last
        // argument differs between the two calls: true for handover and false for commit.
        switch (view.getId()) {
            case R.id.tv_operate_1:
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "examineCountersign", true);
                break;
            case R.id.tv_operate_2:
                CheckEditText[] cexts = {remark_edit, permitTime, permitPersonSign};
                if (isEmptyData(1, cexts)) {
                    return;
                }
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "classStaffConfirm", false);
                break;
            case R.id.download_file:
                // Only reachable once requestAttachmentSize has succeeded, since that is where
                // this listener is set.
                downloadFileOperate(apxName,mAttachmenSize,businessKey,download_file,llDownloadProgress);
                break;
            case R.id.sign_img:
                // Tapping the sign icon fills the permit signer with the logged-in user's real
                // name.
                permitPersonSign.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.time_edit:
                // Opens the picker on the current time, formatted the same way as the displayed
                // values, and limits choices to 2000-01-01 00:00 through 2099-12-31 23:59.
                mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(System.currentTimeMillis()), 0, "2000-01-01 00:00", "2099-12-31 23:59", true);
                break;
            case R.id.tv_Expand:
                // isExpand is read after the toggle, so the label and arrow show the new state:
                // when the layout is now expanded the text reads 收起 with an up arrow, otherwise 展开
                // with a down arrow.
                mExpandLayout.toggleExpand();
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    Drawable drawableUp = ContextCompat.getDrawable(this, R.drawable.drop_up_arrow); // 获取图片drawable
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                } else {
                    tvExpand.setText("展开");
                    Drawable drawableDown = ContextCompat.getDrawable(this, R.drawable.drop_down_arrow);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's own result code is handled. The assignee is built as
        // "person/userregistesite", for example "a" and "b" give "a/b". The request code then
        // decides whether that person gets a commit or a handover.
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            String person = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");
            switch (requestCode) {
                case REQUEST_CODE_COMMIT:
                    commitOperate(person);
                    break;
                case REQUEST_CODE_HANDOVER:
                    handOverOperate(person);
                    break;
            }
        }
    }

    /**
     * 传阅操作
     *
     * @param person
     */
    private void handOverOperate(String person) {
        Map params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        params.put("assignee", person);
        params.put("operationType", OperationType.HANDOVER.getValue() + "");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    /**
     * 提交操作
     *
     * @param person
     */
    private void commitOperate(String person) {
        Map params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        params.put("assignee", person);
        params.put("permitPersonSign", permitPersonSign.getText().toString());
        params.put("permitTime", Utils.getMillisFromYYMMDDHHmm(permitTime.getText().toString()) + "");
        params.put("operationType", OperationType.COMMIT.getValue() + "");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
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
     * Builds the fields shared by save, handover and commit: token, ids, language, task and the
     * current remark. The ticket id goes out under both businessKey and wtId, and the process
     * instance id under both processInsId and procInsId. Before the ticket has loaded these three
     * values are empty strings. Callers may overwrite assignee afterwards.
     */
    private Map getRequestMap() {
        Map params = new HashMap();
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
            params.put("assignee", "");
            params.put("processInsId", "");
            params.put("procInsId", "");
        }
        return params;
    }

    /**
     * 附件大小
     *
     */
    private void requestAttachmentSize() {
        // The type is sent as the literal "2" and the id is the businessKey.
        HashMap<String,String> params = new HashMap<>();
        params.put("ticketType", "2");
        params.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", params, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                // Failures only toast. The cast needs the data field to hold a Double; it is
                // truncated to whole bytes, e.g. 2048.0 gives 2048. A null bean leaves the link
                // without a listener and the size at 0.
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(response, BaseTicketBean.class);
                if (baseTicketBean != null) {
                    download_file.setOnClickListener(WorkTicketOneActivity9.this);
                    mAttachmenSize = ((Double)baseTicketBean.getData()).longValue();
                }
            }
        });
    }
}
