/*
 * Shows and drives step 6 of a work ticket's flow: it loads one ticket from
 * "appTicket/getTicketOne", fills read-only fields and safety lists, and lets the user edit a
 * remark and two on-duty signatures. Every later action posts to "appTicket/handleTicketOne" with
 * a different operationType (save, send back, hand over or commit), starting from the shared map
 * built by getRequestMap. The ids taskId, businessKey and sId come from the bundle given to
 * requestData, and the loaded mWorkTicketOne feeds every later request. Hand-over and commit first
 * open a person chooser and run only once onActivityResult receives the chosen person. The
 * attachment download button becomes clickable only after its size has been fetched.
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
 * <p>
 * 工作票一
 */
public class WorkTicketOneActivity6 extends BaseActivity implements View.OnClickListener {

    /**
     * 当前步骤
     */
    private int currentStep = 6;

    /**
     * 展开布局
     */
    private ExpandLayout mExpandLayout;
    /**
     * Each list shows one of the ticket's three safety item groups (A0, A1, A2), in that order.
     */
    private NoScrollListView workDetailList1, workDetailList2, workDetailList3;
    private TextView tv_number_content, tv_company_content, tv_person_content, tv_opreate_address_content,
            tv_opreate_task, tv_planwork_time_content;
    private TextView tvExpand, download_file;
    /**
     * 进度view
     */
    private LinearLayout llDownloadProgress;
    private NoScrollListView workCheckList;
    /**
     * These three editable fields are validated before save and commit. Both signature fields
     * travel in the save and commit requests.
     */
    private CheckEditText remark_edit, onDutyPersionSign, onDutyChargeSign;
    private TextView countText;
    /**
     * Declared but never assigned or read in this class.
     */
    private CustomDatePicker mCustomDatePicker;
    /**
     * Not found in the layout. It is the time view handed back by the scroll view's showFirstTime
     * callback, and initDataView writes the creation time into it.
     */
    private TextView creatTime;
    /**
     * Null until the init request succeeds. getRequestMap and sendBackOperate check it, and send
     * empty process fields while it is null.
     */
    private WorkTicketOne mWorkTicketOne;
    private ImageView sign_img, sign_img2;

    private TextView classStaffSign, changeClassStaffList, signPersonSign, signPersonSignTime, recWktChargeSign, recvTime,
            guardAddrJob, contPersonSign;

    /**
     * Request codes that let onActivityResult tell a commit person choice from a hand-over person
     * choice.
     */
    private final static int REQUEST_CODE_COMMIT = 1061;
    private final static int REQUEST_CODE_HANDOVER = 1062;
    String taskId;
    String businessKey;
    /**
     * Stays 0 until the attachment size response arrives. It is passed to the download helper as
     * the expected size.
     */
    private long mAttachmenSize = 0;
    /**
     * Set only when the ticket has an attachment path, so it may stay null.
     */
    private String apxName;
    String sId;
    String sName;

    private TextView tvStationContent;
    private TextView tvChargeManContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone6);
    }

    @Override
    protected void findView(View root) {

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
        llDownloadProgress = (LinearLayout) $(R.id.ll_download_progress);

        tvStationContent = (TextView) $(R.id.tv_station_content);
        tvChargeManContent = (TextView) $(R.id.tv_chargeMan_content);

        //备注 工作负责人
        remark_edit = (CheckEditText) $(R.id.remark_edit);
        countText = (TextView) $(R.id.count_tv);
        // Links the remark editor to its character counter view.
        remark_edit.setCountTextView(countText);

        workCheckList = (NoScrollListView) $(R.id.work_check_list);

        // Each row layout (ll_text to ll_text7) reuses the same child ids, so the value view is
        // found inside its row and the title is set from a string resource.
        classStaffSign = (TextView) $(R.id.ll_text).findViewById(R.id.text_name);
        TextView tv1 = (TextView) $(R.id.ll_text).findViewById(R.id.text_name_title);
        tv1.setText(getString(R.string.class_staff_sign));

        changeClassStaffList = (TextView) $(R.id.ll_text2).findViewById(R.id.text_name);
        TextView tv2 = (TextView) $(R.id.ll_text2).findViewById(R.id.text_name_title);
        tv2.setText(getString(R.string.change_class_staff_list));

        signPersonSign = (TextView) $(R.id.ll_text3).findViewById(R.id.text_name);
        TextView tv3 = (TextView) $(R.id.ll_text3).findViewById(R.id.text_name_title);
        tv3.setText(getString(R.string.sign_person_sign));

        signPersonSignTime = (TextView) $(R.id.ll_text4).findViewById(R.id.text_name);
        TextView tv4 = (TextView) $(R.id.ll_text4).findViewById(R.id.text_name_title);
        tv4.setText(getString(R.string.sign_person_sign_time));

        recWktChargeSign = (TextView) $(R.id.ll_text5).findViewById(R.id.text_name);
        TextView tv5 = (TextView) $(R.id.ll_text5).findViewById(R.id.text_name_title);
        tv5.setText(getString(R.string.recWkt_charge_sign));

        recvTime = (TextView) $(R.id.ll_text6).findViewById(R.id.text_name);
        TextView tv6 = (TextView) $(R.id.ll_text6).findViewById(R.id.text_name_title);
        tv6.setText(getString(R.string.recv_time));

        // Only the value view is taken from this row; its title is left as the layout defines it.
        guardAddrJob = (TextView) $(R.id.ll_wraptext).findViewById(R.id.text_name);

        contPersonSign = (TextView) $(R.id.ll_text7).findViewById(R.id.text_name);
        TextView tv7 = (TextView) $(R.id.ll_text7).findViewById(R.id.text_name_title);
        tv7.setText(getString(R.string.cont_person_sign));

        // Both signature rows reuse the sign_edit, sign_text and sign_img ids, and both titles are
        // set to the same on_duty_charge_sign string.
        onDutyPersionSign = (CheckEditText) $(R.id.ll_sign).findViewById(R.id.sign_edit);
        TextView signText = (TextView) $(R.id.ll_sign).findViewById(R.id.sign_text);
        signText.setText(getString(R.string.on_duty_charge_sign));

        sign_img = (ImageView) $(R.id.ll_sign).findViewById(R.id.sign_img);

        onDutyChargeSign = (CheckEditText) $(R.id.ll_sign2).findViewById(R.id.sign_edit);
        TextView signText2 = (TextView) $(R.id.ll_sign2).findViewById(R.id.sign_text);
        signText2.setText(getString(R.string.on_duty_charge_sign));

        sign_img2 = (ImageView) $(R.id.ll_sign2).findViewById(R.id.sign_img);

        initEvent();
    }

    /**
     * <p>
     * 初始化事件
     */
    private void initEvent() {
        // The three operate buttons map to send back, hand over to the on-duty charge reviewer,
        // and commit for leader approval in onClick.
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        $(R.id.tv_operate_3).setOnClickListener(this);

        sign_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the sign icon fills the signature with the logged-in user's real name
                // instead of typed text.
                onDutyPersionSign.setText(LocalData.getInstance().getUserRealName());
            }
        });
        sign_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDutyChargeSign.setText(LocalData.getInstance().getUserRealName());
            }
        });

        // download_file is not registered here. requestAttachmentSize registers it once the size
        // is known.
        tvExpand.setOnClickListener(this);

        //设置默认展开
        mExpandLayout.initExpand(true);
        //标题
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);

    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // Without a bundle no ids are known, so nothing is loaded and the views keep their layout
        // defaults.
        if (savedInstanceState == null) {
            return;
        }
        taskId = savedInstanceState.getString("taskId");
        businessKey = savedInstanceState.getString("businessKey");
        savedInstanceState.getString("code");
        sId = savedInstanceState.getString("sId");

        sName = savedInstanceState.getString("stationName");

        // The ids read above must be set before this call, because the request parameters are
        // built from businessKey and sId.
        requestInitData();
    }

    /**
     * <p>
     * 获取对应流程的初始数据
     */
    private void requestInitData() {

        Map<String, String> params = new HashMap<>();
        // The ticket is looked up by businessKey sent as wtId, scoped to sId, with the app's
        // configured language code.
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("wtId", businessKey);
        params.put("sId", sId);
        params.put("language_code", Utils.getConfigLanguge(this));

        showLoading();

        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);

            }

            @Override
            protected void onSuccess(String response) {
                dismissLoadingDelay();
                // The response is parsed straight into WorkTicketOne. If parsing yields null,
                // initDataView leaves every view unchanged.
                mWorkTicketOne = GsonUtil.gsonToBean(response, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    /**
     * <p>
     * 设置安全数据内容
     *
     * @param list 需要设置的集合
     */
    private List<PmsWtsafeStepT> setPmsWtsafeData(List<PmsWtsafeStepT> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                //清空许可人签名
                list.get(i).setPermitPersonSign("");
            }
        }
        return list;
    }

    /**
     * <p>
     * 初始化数据view
     */
    private void initDataView() {

        if (mWorkTicketOne != null) {

            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());

            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());

            // Both plan times go through the same formatter and are joined as "start 至 end".
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 "
                    + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());

            // Relies on creatTime having been assigned by the scroll view callback in
            // setWorkTicketScrollView before this response is handled.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));

            // Every adapter is built with true and a title set from Constant. The three safety
            // adapters each get their own A0, A1 or A2 list.
            NoticeInfoAdapter workCheckAdapter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);

            OneTicketAdapter oneTicketAdapter1 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter oneTicketAdapter2 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter oneTicketAdapter3 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);

            workDetailList1.setAdapter(oneTicketAdapter1);
            workDetailList2.setAdapter(oneTicketAdapter2);
            workDetailList3.setAdapter(oneTicketAdapter3);

            workCheckList.setAdapter(workCheckAdapter);

            // Server values overwrite the remark and signatures only when not empty, so an empty
            // server field never clears what the layout shows.
            if (!TextUtils.isEmpty(mWorkTicketOne.getOtherJob())) {
                remark_edit.setText(mWorkTicketOne.getOtherJob());
            }

            signPersonSign.setText(mWorkTicketOne.getSignPersonSign());
            signPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getSignPersonSignTime()));
            recWktChargeSign.setText(mWorkTicketOne.getRecWktChargeSign());

            recvTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getRecvTime()));
            guardAddrJob.setText(mWorkTicketOne.getGuardAddrJob());
            contPersonSign.setText(mWorkTicketOne.getContPersonSign());

            // A non-empty attachment path triggers the size request, turns the link blue with the
            // attachment icon and stores the file name for download.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {

                //附件
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                download_file.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule),
                        null, null, null);

                apxName = mWorkTicketOne.getApxName();
            }

            if (!TextUtils.isEmpty(mWorkTicketOne.getOnDutyPersionSign())) {
                onDutyPersionSign.setText(mWorkTicketOne.getOnDutyPersionSign());
            }

            if (!TextUtils.isEmpty(mWorkTicketOne.getOnDutyChargeSign())) {
                onDutyChargeSign.setText(mWorkTicketOne.getOnDutyChargeSign());
            }
        }
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView scrollView) {

        //设置流程view
        scrollView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView changeTimeTv) {
                //创建时间view
                creatTime = changeTimeTv;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {

        //备注和签名不能为空
        if (isEmptyData(1, new CheckEditText[]{remark_edit, onDutyPersionSign, onDutyChargeSign})) {
            return;
        }

        // The common map already carries otherJob from the remark editor. Only the two signatures
        // and the SAVE operation type are added here.
        Map<String, String> params = getRequestMap();

        showLoading(getResources().getString(R.string.wait_save));

        params.put("onDutyPersionSign", onDutyPersionSign.getText().toString());
        params.put("onDutyChargeSign", onDutyChargeSign.getText().toString());

        params.put("operationType", "" + OperationType.SAVE.getValue());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                // Unlike the other actions, save finishes right after a toast rather than through
                // delayFinish.
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operate_1:
                //打回
                sendBackConfirm();

                break;
            case R.id.tv_operate_2:
                // 值班负责人审核
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "watchResponsiblePersonExamine", true);

                break;
            case R.id.tv_operate_3:

                //校验数据
                if (isEmptyData(1, new CheckEditText[]{remark_edit, onDutyPersionSign, onDutyChargeSign})) {
                    return;
                }

                //领导审核
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "leadManApproval", false);

                break;
            case R.id.tv_Expand:

                // The label and arrow are chosen from the state after toggling: expanded shows
                // "收起" with an up arrow, collapsed shows "展开" with a down arrow.
                mExpandLayout.toggleExpand();

                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);

                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }

                break;
            case R.id.download_file:
                //下载附件
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);

                break;

        }
    }

    /**
     * <p>
     * 打回的确认对话框
     */
    private void sendBackConfirm() {

        CommomConfirmDialog commomConfirmDialog = new CommomConfirmDialog(this, getString(R.string.optrete_ticket_sendback_confirm_top),
                getString(R.string.optrete_ticket_sendback_confirm_bottom), new CommomConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {

                // The dialog is dismissed whether or not the user confirmed. Only confirm starts
                // the send-back request.
                if (confirm) {
                    sendBackOperate();
                }
                dialog.dismiss();
            }
        });

        commomConfirmDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying the chooser's RESULT_CODE are handled. Any other result, such as a
        // cancel, leaves the ticket untouched.
        if (resultCode == PersonChooseActivity.RESULT_CODE) {

            String chargeUserName = data.getStringExtra("person");
            String chargeUserId = data.getStringExtra("userregistesite");

            // The assignee is sent as "name/id". For example, person "A" with id "7" gives "A/7".
            String assignStr = chargeUserName + "/" + chargeUserId;

            // The request code decides which action uses the chosen person: 1061 commits, 1062
            // hands over.
            switch (requestCode) {
                case REQUEST_CODE_COMMIT:
                    //提交
                    commitOperate(assignStr);
                    break;
                case REQUEST_CODE_HANDOVER:
                    //值班负责人审核
                    handOverOperate(assignStr);
                    break;
            }
        }


    }

    /**
     * <p>
     * 打回
     */
    private void sendBackOperate() {

        Map<String, String> params = getRequestMap();

        showLoading(getResources().getString(R.string.wait_sendback));
        params.put("operationType", "" + OperationType.SEND_BACK.getValue());
        // Send-back also posts the three safety item groups as JSON, with their permit signatures
        // blanked by setPmsWtsafeData. If the ticket never loaded, these keys are omitted.
        if (mWorkTicketOne != null) {
            params.put("safeItemA0", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A0())));
            params.put("safeItemA1", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A1())));
            params.put("safeItemA2", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A2())));
        }


        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                // On success the loading state is left to delayFinish, which takes the success
                // message.
                delayFinish(getString(R.string.sendback_data_ok));
            }
        });

    }

    /**
     * <p>
     * 转交值班负责人审核
     *
     * @param assignId 处理人
     */
    private void handOverOperate(final String assignId) {

        Map<String, String> params = getRequestMap();

        showLoading(getResources().getString(R.string.wait_handover));

        // This put replaces the assignee that getRequestMap took from the loaded ticket, so the
        // chosen person is sent instead.
        params.put("assignee", assignId);
        // Hand-over sends no signatures, only the common fields, the chosen assignee and the
        // HANDOVER type.
        params.put("operationType", "" + OperationType.HANDOVER.getValue());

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
     * <p>
     * 提交工单
     *
     * @param assignId 处理人
     */
    private void commitOperate(final String assignId) {


        Map<String, String> params = getRequestMap();

        showLoading(getResources().getString(R.string.wait_commit));

        // Replaces the ticket's own assignee from getRequestMap with the person chosen for leader
        // approval, and sends the two signatures with the COMMIT type.
        params.put("assignee", assignId);
        params.put("onDutyPersionSign", onDutyPersionSign.getText().toString());
        params.put("onDutyChargeSign", onDutyChargeSign.getText().toString());


        params.put("operationType", "" + OperationType.COMMIT.getValue());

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
     * <p>
     * 获取请求的map
     *
     * @return map
     */
    private Map<String, String> getRequestMap() {

        Map<String, String> params = new HashMap<>();
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("businessKey", businessKey);
        /*工作票id*/
        params.put("wtId", businessKey);

        params.put("sId", sId);

        params.put("language_code", Utils.getConfigLanguge(this));
        params.put("taskId", taskId);

        // The remark is read from the editor at call time, so every action sends its current text,
        // even empty.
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
     * <p>
     * 请求文件的大小
     */
    private void requestAttachmentSize() {
        HashMap<String, String> params = new HashMap<>();
        // Asks for the attachment size by ticket type "2" and businessKey, without the login token
        // the other requests send.
        params.put("ticketType", "2");
        params.put("id", businessKey);

        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", params, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                // On failure only a toast is shown, so the download link keeps no click listener
                // and cannot start a download.
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String response) {
                // The download click is wired only when the response parses. The data is read as a
                // Double and truncated to a long, so 2048.0 becomes 2048.
                BaseTicketBean attachment = GsonUtil.gsonToBean(response, BaseTicketBean.class);
                if (attachment != null) {
                    download_file.setOnClickListener(WorkTicketOneActivity6.this);
                    mAttachmenSize = ((Double) attachment.getData()).longValue();
                }
            }
        });
    }


}
