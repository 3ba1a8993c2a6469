/*
 * Third step of a work-ticket flow: it loads one ticket from the server, fills a read-only summary
 * and three safety-item lists, and lets the user edit the remark, signer name and signing time.
 * The ticket is fetched with getTicketOne; every action then posts to handleTicketOne with the
 * shared map from getRequestMap plus an operationType: save, send back, hand over or commit.
 * Handover and commit first open a person chooser for a result, and onActivityResult turns the
 * chosen person into the assignee. The attachment link becomes clickable only after a second
 * request returns the file size.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.app.Dialog;
import android.content.Intent;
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
 * 工作票第三页
 *
 */
public class WorkTicketOneActivity3 extends BaseActivity implements View.OnClickListener {
    /**
     * The three detail lists get one OneTicketAdapter each in initDataView, fed from the ticket's
     * safe item groups A0, A1 and A2 in that order.
     */
    private NoScrollListView workDetailList1;

    private NoScrollListView workDetailList2;

    private NoScrollListView workDetailList3;

    private TextView tv_number_content;

    private TextView tv_company_content;

    private TextView tv_person_content;

    /**
     * Not found in findView; the scroller callback in setWorkTicketScrollView hands over this
     * TextView, and initDataView writes the creation time into it.
     */
    private TextView creatTime;

    private TextView tv_opreate_address_content;

    private TextView tv_planwork_time_content;

    private TextView tv_opreate_task;

    private TextView tvStationContent; //供电站

    private TextView tvChargeManContent;  //负责人

    //其他工作
    private CheckEditText remark_edit;   //备注

    /**
     * Passed to remark_edit in findView so the edit text can update the remaining-character count
     * itself.
     */
    private TextView countText;//统计剩余字数

    private NoScrollListView workCheckList;   //工作票安全规范提示与补充

    private TextView changeClassStaffListTitle; //变动工作班成员

    private TextView changeClassStaffList; //变动工作班成员 list
    private TextView classStaffSignTitle; //工作班成员签名

    private TextView classStaffSign; //工作班成员签名
    private CheckEditText signPersonSign;//签发人签字

    private CheckEditText signPersonSignTime;//签发日期

    private ImageView sign_img; //签字图片

    private TextView download_file;//下载附件

    private LinearLayout llDownloadProgress;//下载附件布局

    private ExpandLayout mExpandLayout;

    private TextView tvExpand;

    /**
     * 附件名
     */
    private String apxName;

    /**
     * Stays null until getTicketOne succeeds and Gson parses the reply; initDataView and
     * getRequestMap both check for null before reading it.
     */
    private WorkTicketOne mWorkTicketOne;

    /**
     * The four values below come from the launch bundle in requestData; businessKey is sent as the
     * ticket id (wtId) in every request.
     */
    String taskId;
    String sName;
    String sId;
    String businessKey;
    /**
     * Fixed at 3: used as the step index for the scroller and, minus one, as the index into
     * WORK_TICKET_ONE_STEP for the title.
     */
    private int currentStep = 3;
    private CustomDatePicker mCustomDatePicker;
    /**
     * Request codes passed to selectPersonForReslut; onActivityResult uses them to tell a commit
     * (0x407, 1031) from a handover (0x408, 1032).
     */
    private final static int REQUEST_CODE_COMMIT = 0x407;  //提交
    private final static int REQUEST_CODE_HANDOVER = 0x408; //移交

    /**
     * 附件大小
     */
    private long mAttachmenSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here because findView looks up every view by id in it.
        setContentView(R.layout.activity_xiexin_workticketone3);
    }

    @Override
    protected void findView(View view) {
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
        // Several included layouts reuse the same child ids, so each lookup is scoped to its
        // container; without that, findViewById would return the first match in the whole layout.
        remark_edit = (CheckEditText) $(R.id.ll_remark).findViewById(R.id.remark_edit);
        countText = (TextView) $(R.id.count_tv);
        remark_edit.setCountTextView(countText);
        workCheckList = (NoScrollListView) $(R.id.work_check_list);
        // ll_text and ll_text2 share text_name and text_name_title ids. The title text is set in
        // code because the shared layout carries no title of its own.
        classStaffSign = (TextView) $(R.id.ll_text).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text).findViewById(R.id.text_name_title)).setText(getString(R.string.class_staff_sign));

        changeClassStaffList = (TextView) $(R.id.ll_text2).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text2).findViewById(R.id.text_name_title)).setText(getString(R.string.change_class_staff_list));

        signPersonSign = (CheckEditText) $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text)).setText(getString(R.string.sign_person_sign));
        sign_img = (ImageView) $(R.id.ll_sign).findViewById(R.id.sign_img);

        signPersonSignTime = (CheckEditText) $(R.id.ll_time).findViewById(R.id.time_edit);
        ((TextView) $(R.id.ll_time).findViewById(R.id.time_text)).setText(getString(R.string.sign_person_sign_time));
        // Must run after the lookups above, since initEvent registers listeners on
        // signPersonSignTime and sign_img, which would still be null earlier.
        initEvent();
        initDatePicker();
    }

    private void initEvent() {
        // download_file is not registered here; it gets its listener only when
        // requestAttachmentSize succeeds.
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        $(R.id.tv_operate_3).setOnClickListener(this);
        signPersonSignTime.setOnClickListener(this);
        sign_img.setOnClickListener(this);
        tvExpand.setOnClickListener(this);
        // The expandable section starts expanded, which matches the first tap on tv_Expand
        // collapsing it and showing "展开".
        mExpandLayout.initExpand(true);
        // With currentStep 3 the index is 2, so the title is the third entry of
        // WORK_TICKET_ONE_STEP.
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    @Override
    protected void requestData(Bundle mBundle) {
        // With no bundle, the ids stay null and no ticket is requested, so the page shows only its
        // empty layout.
        if (mBundle == null) return;
        taskId = mBundle.getString("taskId");
        businessKey = mBundle.getString("businessKey");
        mBundle.getString("code");
        sId = mBundle.getString("sId");
        sName = mBundle.getString("stationName");
        // Runs after the fields above are set, because the request reads businessKey and sId.
        requestInitData();
    }

    private void requestInitData() {
        Map<String, String> param = new HashMap<>();
        param.put("token710", LocalData.getInstance().getLoginToken());
        param.put("wtId", businessKey);
        param.put("sId", sId);
        param.put("language_code", Utils.getConfigLanguge(this));
        showLoading();
        // On success the JSON data is parsed into mWorkTicketOne and the views are filled; on
        // failure only the error message is shown, and mWorkTicketOne stays null.
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", param, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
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
     * Fills every summary view from mWorkTicketOne. The station name comes from the bundle
     * (sName), not from the ticket.
     */
    private void initDataView() {
        if (null != mWorkTicketOne) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());// 工作负责人
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());// 工作地点
            tvStationContent.setText(sName);// 供电站
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan()); // 负责人
            // Both planned times are formatted and joined with " 至 ", e.g. start "2020-01-02
            // 08:00" and end "2020-01-02 18:00" become "2020-01-02 08:00 至 2020-01-02 18:00".
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime())
                    + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());// 工作任务
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));// 创建时间

            // Each list gets its own adapter over one list from the ticket, with true and a fixed
            // title constant from Constant.
            NoticeInfoAdapter danger_adpter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter detail_list1_adapter = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter detail_list2_adapter = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter detail_list3_adapter = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);
            workDetailList1.setAdapter(detail_list1_adapter);
            workDetailList2.setAdapter(detail_list2_adapter);
            workDetailList3.setAdapter(detail_list3_adapter);
            workCheckList.setAdapter(danger_adpter);

            // Only non-empty values overwrite the editable fields, so the layout's initial text is
            // left in place when the server sends nothing.
            if (!TextUtils.isEmpty(mWorkTicketOne.getOtherJob())) {
                remark_edit.setText(mWorkTicketOne.getOtherJob());
            }

            if (!TextUtils.isEmpty(mWorkTicketOne.getSignPersonSign())) {
                signPersonSign.setText(mWorkTicketOne.getSignPersonSign());
            }

            // The time is formatted once to test for emptiness and again to set it; only a
            // non-empty formatted result reaches the field.
            if (!TextUtils.isEmpty(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getSignPersonSignTime()))) {
                signPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getSignPersonSignTime()));
            }

            // A non-empty attachment path starts the size request, styles the link with a colour
            // and an icon, and keeps the file name for the later download.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                requestAttachmentSize();//查询文件大小
                download_file.setTextColor(0xff1d76d4);
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule);
                download_file.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }
        }
    }

    /**
     * 初始化datePicker
     */
    private void initDatePicker() {
        // The handler writes the picked time string straight into signPersonSignTime; the pos
        // argument is ignored. The range starts at 2000-01-01 00:00, and no end is given.
        mCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int pos) {
                signPersonSignTime.setText(time);

            }
        }, "2000-01-01 00:00", null);
        mCustomDatePicker.showSpecificTime(false); // 不显示时和分
        mCustomDatePicker.setIsLoop(true); // 允许循环滚动
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView ticketScroller) {
        // Passes the step list and current step to the scroller. The callback stores the
        // scroller's creation-time TextView in creatTime for initDataView to fill.
        ticketScroller.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView creatTime1) {
                creatTime = creatTime1;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {
        // isEmptyData checks the three editable fields; when it returns true the save stops before
        // any request is built.
        if (isEmptyData(1, new CheckEditText[]{remark_edit, signPersonSign, signPersonSignTime})) return;
        Map<String, String> saveParam = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        // Save sends the signer and signing time, which getRequestMap does not include; send back
        // and handover do not send them.
        saveParam.put("signPersonSign", signPersonSign.getText().toString());// 签字
        // The displayed "yy-MM-dd HH:mm" style text is converted back to epoch milliseconds and
        // sent as a decimal string.
        saveParam.put("signPersonSignTime", String.valueOf(Utils.getMillisFromYYMMDDHHmm(signPersonSignTime.getText().toString())));// 签发时间
        saveParam.put("operationType", OperationType.SAVE.getValue() + "");

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", saveParam, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                // After a successful save the page closes at once, whereas the other actions use
                // delayFinish with their message.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_Expand: // 展开
                // The state is toggled first, so isExpand reports the new state, and the label and
                // arrow are set to match it.
                mExpandLayout.toggleExpand();
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    Drawable drawableUp = ContextCompat.getDrawable(this, R.drawable.drop_up_arrow);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                } else {
                    tvExpand.setText("展开");
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.drop_down_arrow);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }

                break;

            case R.id.tv_operate_1:
                sendBackConfirm();//退回
                break;

            case R.id.tv_operate_2:
                // Handover opens the person chooser without validating the fields, unlike commit
                // below.
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "signPersonExamine", true); //移交，选择人员
                break;
            case R.id.tv_operate_3:
                // Commit runs the same field check as save before the chooser opens, so an invalid
                // form never reaches commitOperate.
                if (isEmptyData(1, new CheckEditText[]{remark_edit, signPersonSign, signPersonSignTime})) return;
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "ticketReceivingConfirm", false); //提交，选择人员

                break;

            case R.id.download_file: // 附件下载
                // Reached only after requestAttachmentSize has registered this listener, so
                // mAttachmenSize already holds the reported size.
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.sign_img: // 签字图片
                // Tapping the signature image fills the signer field with the logged-in user's
                // real name.
                signPersonSign.setText(LocalData.getInstance().getUserRealName());
                break;

            case R.id.time_edit: //签发时间编辑
                // The click arrives with id time_edit because signPersonSignTime is the time_edit
                // view found in findView. The picker opens at the current time.
                mCustomDatePicker.show(Utils.getFormatTimeYYMMDDHHmm2(System.currentTimeMillis()), 0, "2000-01-01 00:00", null, true);
                break;
            default:
                break;
        }
    }

    /**
     * 退回操作需要二次确认
     */
    private void sendBackConfirm() {
        CommomConfirmDialog dialog = new CommomConfirmDialog(this, getString(R.string.optrete_ticket_sendback_confirm_top), getString(R.string.optrete_ticket_sendback_confirm_bottom), new CommomConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirmed dialog triggers the send-back request; the dialog is dismissed
                // in both cases.
                if (confirm) {
                    sendBackOperate();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the person chooser's result code is handled, and the request code then selects
        // commit or handover.
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            String person = data.getStringExtra("person");
            String stationaccountname = data.getStringExtra("userregistesite");
            // The assignee is the person and the site joined with a slash, e.g. person "li" and
            // site "A" give "li/A".
            String assignee = person + "/" + stationaccountname;
            switch (requestCode) {
                case REQUEST_CODE_COMMIT://提交
                    commitOperate(assignee);
                    break;
                case REQUEST_CODE_HANDOVER://移交
                    handOverOperate(assignee);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 退回
     */
    private void sendBackOperate() {
        // Send back posts only the shared fields plus its operationType; it carries no new
        // assignee or signature.
        Map<String, String> saveParam = getRequestMap();

        showLoading(getResources().getString(R.string.wait_sendback));
        saveParam.put("operationType", OperationType.SEND_BACK.getValue() + "");

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", saveParam, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String data) {
                // On success delayFinish gets the message; unlike the failure branch, this branch
                // does not call dismissLoadingDelay itself.
                delayFinish(getString(R.string.sendback_data_ok));
            }
        });
    }

    /**
     * 移交
     */
    private void handOverOperate(String hanoverPerson) {
        Map<String, String> hanoverParam = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        // Put after getRequestMap, so the chosen person replaces the ticket's stored assignee,
        // because HashMap.put overwrites the key.
        hanoverParam.put("assignee", hanoverPerson);
        hanoverParam.put("operationType", OperationType.HANDOVER.getValue() + "");

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", hanoverParam, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    /**
     * 提交
     */
    private void commitOperate(String assignee) {
        Map<String, String> commitParam = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        // Same overwrite as in handover: the chosen assignee replaces the one getRequestMap copied
        // from the ticket.
        commitParam.put("assignee", assignee);
        // Commit sends the signer and signing time with the same encoding as saveData.
        commitParam.put("signPersonSign", signPersonSign.getText().toString());// 签字
        commitParam.put("signPersonSignTime", String.valueOf(Utils.getMillisFromYYMMDDHHmm(signPersonSignTime.getText().toString())));// 签发时间
        commitParam.put("operationType", OperationType.COMMIT.getValue() + "");

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", commitParam, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });
    }


    /**
     * Builds the fields that every handleTicketOne call shares. Each call gets a fresh map, so
     * adding operationType or assignee never leaks into another request.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("token710", LocalData.getInstance().getLoginToken());
        requestMap.put("businessKey", businessKey);
        // businessKey is sent under both "businessKey" and "wtId", and the process instance id
        // under both "processInsId" and "procInsId".
        requestMap.put("wtId", businessKey);
        requestMap.put("sId", sId);
        requestMap.put("language_code", Utils.getConfigLanguge(this));
        requestMap.put("taskId", taskId);
        requestMap.put("otherJob", remark_edit.getText().toString());// 其他事项
        // When the ticket never loaded, the three keys are still present but empty, so the request
        // map always has the same set of keys.
        if (null != mWorkTicketOne) {
            requestMap.put("assignee", mWorkTicketOne.getAssignee());// 指派人
            requestMap.put("processInsId", mWorkTicketOne.getProcInsId()); // 流程实例Id
            requestMap.put("procInsId", mWorkTicketOne.getProcInsId()); //流程实例Id
        } else {
            requestMap.put("assignee", "");// 指派人
            requestMap.put("processInsId", ""); // 流程实例Id
            requestMap.put("procInsId", ""); //流程实例Id
        }
        return requestMap;
    }

    /**
     * 查询附件大小
     */
    private void requestAttachmentSize() {
        Map<String, String> param = new HashMap<>();
        // Unlike the other requests, this one sends only the ticket type and the id, with no token
        // or language.
        param.put("ticketType", "2");
        param.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", param, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errorMsg) {
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String data) {
                BaseTicketBean bean = GsonUtil.gsonToBean(data, BaseTicketBean.class);
                if (bean != null) {
                    // Registering the listener here means the attachment link does nothing until
                    // the size is known.
                    download_file.setOnClickListener(WorkTicketOneActivity3.this);
                    // getData is cast to Double and truncated to a long, e.g. 2048.0 becomes 2048;
                    // it is stored for downloadFileOperate.
                    mAttachmenSize = ((Double) bean.getData()).longValue();
                }
            }

        });
    }
}
