/*
 * This activity shows step five of the work-ticket flow. It loads one ticket from the server and
 * fills the read-only fields. It lets the user edit the remark, the guard text and the signature,
 * then save, hand over or commit. findView binds the views and wires the clicks. requestData reads
 * the IDs and calls requestInitData, whose success stores mWorkTicketOne and fills the screen
 * through initDataView. Commit and hand-over first open PersonChooseActivity, and onActivityResult
 * sends the chosen person to the matching POST. Every POST to handleTicketOne starts from
 * getRequestMap, so all three actions share the same token, ticket and process keys.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PmsWtsafeStepT;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui.PersonChooseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 工作票流程第5步页面
 */
public class WorkTicketOneActivity5 extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to the person chooser; onActivityResult uses them to tell a commit
     * result from a hand-over result.
     */
    private static final int REQUEST_CODE_COMMIT = 1051;
    private static final int REQUEST_CODE_HANDOVER = 1052;

    private TextView tv_number_content;
    private TextView tv_company_content;
    private TextView tv_person_content;
    private TextView tv_opreate_address_content;
    private TextView tv_planwork_time_content;
    private TextView tv_opreate_task;

    private NoScrollListView workDetailList1;
    private NoScrollListView workDetailList2;
    private NoScrollListView workDetailList3;
    private TextView tvExpand;
    private ExpandLayout mExpandLayout;

    private TextView download_file;
    private LinearLayout llDownloadProgress;
    private TextView tvStationContent;  // 变电站
    private TextView tvChargeManContent; // 工作负责人（监护人）
    private CheckEditText remark_edit;
    private TextView countText;

    private NoScrollListView workCheckList;// 检查注意事项

    private TextView changeClassStaffList; // 变动班组人员
    private TextView classStaffSign; // 班组现场布置人员签名

    private TextView signPersonSign; // 工作票签发人签名
    private TextView signPersonSignTime; // 工作票签发时间

    private TextView recWktChargeSign; // 值班负责人签名
    private TextView recvTime; // 值班负责人签名时间

    private CheckEditText guardAddrJob;
    private TextView wrapCountText;

    private CheckEditText contPersonSign;
    private ImageView sign_img;

    private TextView creatTime;

    private CustomDatePicker mCustomDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone5);
    }

    @Override
    protected void findView(View rootView) {
        // $ is the base-class lookup by id; every view used later must be bound here, because the
        // click handlers and initDataView use these fields without null checks.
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

        ((TextView) $(R.id.safe_title)).setTextColor(Color.parseColor("#333333"));
        ((TextView) $(R.id.safe_title_1)).setTextColor(Color.parseColor("#333333"));
        ((TextView) $(R.id.safe_title_2)).setTextColor(Color.parseColor("#333333"));
        ((TextView) $(R.id.safe_title_3)).setTextColor(Color.parseColor("#333333"));

        remark_edit = $(R.id.remark_edit);
        countText = $(R.id.count_tv);
        // Links the remark editor to its character counter view, so the counter follows what is
        // typed.
        remark_edit.setCountTextView(countText);
        workCheckList = $(R.id.work_check_list);

        // 班组现场布置人员签名
        classStaffSign = $(R.id.ll_text).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text).findViewById(R.id.text_name_title)).setText(
            getString(R.string.class_staff_sign));

        // 变动班组人员
        changeClassStaffList = $(R.id.ll_text2).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text2).findViewById(R.id.text_name_title)).setText(
            getString(R.string.change_class_staff_list));

        // 工作票签发人签名
        signPersonSign = $(R.id.ll_text3).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text3).findViewById(R.id.text_name_title)).setText(getString(R.string.sign_person_sign));

        // Holds the issuing time, formatted with the same pattern as the other times in
        // initDataView.
        signPersonSignTime = $(R.id.ll_text4).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text4).findViewById(R.id.text_name_title)).setText(
            getString(R.string.sign_person_sign_time));

        // Shows the duty leader's signature from the loaded ticket; the matching time goes into
        // recvTime below.
        recWktChargeSign = $(R.id.ll_text5).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text5).findViewById(R.id.text_name_title)).setText(
            getString(R.string.recWkt_charge_sign));
        // 签名时间
        recvTime = $(R.id.ll_text6).findViewById(R.id.text_name);
        ((TextView) $(R.id.ll_text6).findViewById(R.id.text_name_title)).setText(getString(R.string.recv_time));


        ((TextView) $(R.id.ll_text7).findViewById(R.id.text_name_title)).setText(
                getString(R.string.on_duty_charge_sign));

        // The guard/work-location field lives inside the ll_wrapedit block, found by its shared
        // sign_edit id.
        guardAddrJob = $(R.id.ll_wrapedit).findViewById(R.id.sign_edit);
        // The LengthFilter hard-stops input at 400 characters, while setContentLength(400) below
        // sets the counter's limit; change both together or the counter and the real cap will
        // disagree.
        InputFilter[] filters = { new InputFilter.LengthFilter(400) };
        guardAddrJob.setFilters(filters);
        wrapCountText = $(R.id.ll_wrapedit).findViewById(R.id.wrap_count_tv);
        guardAddrJob.setCountTextView(wrapCountText);
        // 输入字数
        guardAddrJob.setContentLength(400);

        // 许可单位工作负责人(监护人）签名
        contPersonSign = $(R.id.ll_sign).findViewById(R.id.sign_edit);
        ((TextView) $(R.id.ll_sign).findViewById(R.id.sign_text)).setText(getString(R.string.cont_person_sign));
        // Tapping this image fills contPersonSign with the logged-in user's real name (see
        // onClick).
        sign_img = $(R.id.ll_sign).findViewById(R.id.sign_img);

        // Must run after every view above is bound, because initEvent attaches listeners to
        // sign_img and tvExpand.
        initEvent();
    }

    private void initEvent() {
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);

        sign_img.setOnClickListener(this);
        tvExpand.setOnClickListener(this);
        mExpandLayout.initExpand(true);

        // Step titles are zero-based, so step 5 reads index 4 of WORK_TICKET_ONE_STEP.
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // With no bundle, nothing is requested, and the ticket IDs stay null for any later save or
        // commit.
        if (savedInstanceState == null) {
            return;
        }

        taskId = savedInstanceState.getString("taskId");
        businessKey = savedInstanceState.getString("businessKey");
        savedInstanceState.getString("code");
        // 站点id和名称
        sId = savedInstanceState.getString("sId");
        sName = savedInstanceState.getString("stationName");
        requestInitData();
    }

    /**
     * Posts the station, ticket id and language to getTicketOne. On failure only a toast is shown
     * and mWorkTicketOne stays null, so later requests send empty assignee and process ids.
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
            protected void onFailure(String tag, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                dismissLoadingDelay();
                // initDataView checks for null itself, so a body that does not parse leaves the
                // screen unfilled and no error is shown.
                mWorkTicketOne = GsonUtil.gsonToBean(result, WorkTicketOne.class);
                initDataView();
            }
        });
    }

    /**
     * Stamps the logged-in user's real name as permit signer on every item of the given list, in
     * place, and returns that same list. A null list is returned as null, e.g. a three-item list
     * comes back with all three signers set.
     */
    private List<PmsWtsafeStepT> setPmsWtsafeData(List<PmsWtsafeStepT> pmsWtsafeList) {
        if (pmsWtsafeList != null) {
            for (int i = 0; i < pmsWtsafeList.size(); i++) {
                pmsWtsafeList.get(i).setPermitPersonSign(LocalData.getInstance().getUserRealName());
            }
        }
        return pmsWtsafeList;
    }

    /**
     * Copies the loaded ticket into the views and builds the three safety-item adapters and the
     * danger/precaution adapter. The adapters are the objects later asked isAllSigned by saveData
     * and the commit click.
     */
    private void initDataView() {
        if (mWorkTicketOne != null) {
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());

            // 变电站
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());

            // Shown as start + " 至 " + end, both formatted with the same year-to-minute pattern.
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime())
                    + " 至 "
                    + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());

            // creatTime is not found in findView; it is the view handed back by the callback in
            // setWorkTicketScrollView, so that callback must have run before the data arrives.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));

            NoticeInfoAdapter noticeInfoAdapter = new NoticeInfoAdapter(this,
                    mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);

            // The three adapters wrap safety item lists A0, A1 and A2, each with its own title
            // set; the same lists are later signed and serialized as safeItemA0 to safeItemA2.
            mOneTicketAdapter1 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(),
                false, Constant.SAFE_TITLE_DATA_ONE_1);
            mOneTicketAdapter2 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(),
                false, Constant.SAFE_TITLE_DATA_ONE_2);
            mOneTicketAdapter3 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(),
                false, Constant.SAFE_TITLE_DATA_ONE_3);

            workDetailList1.setAdapter(mOneTicketAdapter1);
            workDetailList2.setAdapter(mOneTicketAdapter2);
            workDetailList3.setAdapter(mOneTicketAdapter3);

            workCheckList.setAdapter(noticeInfoAdapter);
            // Text fields are only overwritten when the server sends a non-empty value, so an
            // empty value leaves the field's current content or hint in place.
            if (!TextUtils.isEmpty(mWorkTicketOne.getOtherJob())) {
                remark_edit.setText(mWorkTicketOne.getOtherJob());
            }

            signPersonSign.setText(mWorkTicketOne.getSignPersonSign());
            signPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getSignPersonSignTime()));

            recWktChargeSign.setText(mWorkTicketOne.getRecWktChargeSign());
            recvTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getRecvTime()));


            // The attachment link is styled only when the ticket has a path. Its click listener is
            // attached only after requestAttachmentSize succeeds, so until then a tap does
            // nothing.
            if (!TextUtils.isEmpty(mWorkTicketOne.getApxPath())) {
                requestAttachmentSize();
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule);
                download_file.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }

            if (!TextUtils.isEmpty(mWorkTicketOne.getGuardAddrJob())) {
                guardAddrJob.setText(mWorkTicketOne.getGuardAddrJob());
            }

            if (!TextUtils.isEmpty(mWorkTicketOne.getContPersonSign())) {
                contPersonSign.setText(mWorkTicketOne.getContPersonSign());
            }
        }
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollView) {
        // Passes the step titles and the current step to the progress header; the lambda stores
        // the header's creation-time view into creatTime.
        workTicketScrollView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep,
                (TextView view) -> creatTime = view, null,
                Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {
        // 校验空数据
        if (mOneTicketAdapter1 != null && !mOneTicketAdapter1.isAllSigned()) {
            showShortToast(getString(R.string.ticket_content_empyt));
            return;
        }

        if (mOneTicketAdapter2 != null && !mOneTicketAdapter2.isAllSigned()) {
            showShortToast(getString(R.string.ticket_content_empyt));
            return;
        }

        if (mOneTicketAdapter3 != null && !mOneTicketAdapter3.isAllSigned()) {
            showShortToast(getString(R.string.ticket_content_empyt));
            return;
        }

        // The three editable fields go to the base isEmptyData check; a true result means it found
        // a problem and the save stops.
        if (isEmptyData(2, new CheckEditText[]{remark_edit, guardAddrJob, contPersonSign})) {
            return;
        }

        // The shared base map already carries token, ticket, task and remark keys; only the
        // save-specific values are added below.
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        map.put("guardAddrJob", guardAddrJob.getText().toString());
        map.put("contPersonSign", contPersonSign.getText().toString());
        map.put("operationType", OperationType.SAVE.getValue() + "");

        // Safety items are sent only when the ticket has loaded; each list is first stamped with
        // the current user as permit signer, then serialized to JSON.
        if (mWorkTicketOne != null) {
            map.put("safeItemA0", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A0())));
            map.put("safeItemA1", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A1())));
            map.put("safeItemA2", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A2())));
        }
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String tag, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                // A save closes the screen straight away, while commit and hand-over close through
                // delayFinish.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_operate_1:
                // Hand-over opens the person chooser with no validation of the form; the real
                // request is sent from onActivityResult.
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId,
                    "replenishSafeItem", true);
                break;

            case R.id.tv_operate_2:
                // Commit repeats the saveData checks before opening the chooser, so an incomplete
                // form never reaches the person choice.
                if (mOneTicketAdapter1 != null && !mOneTicketAdapter1.isAllSigned()) {
                    showShortToast(getString(R.string.ticket_content_empyt));
                    return;
                }

                if (mOneTicketAdapter2 != null && !mOneTicketAdapter2.isAllSigned()) {
                    showShortToast(getString(R.string.ticket_content_empyt));
                    return;
                }

                if (mOneTicketAdapter3 != null && !mOneTicketAdapter3.isAllSigned()) {
                    showShortToast(getString(R.string.ticket_content_empyt));
                    return;
                }

                if (isEmptyData(2, new CheckEditText[]{remark_edit, guardAddrJob, contPersonSign})) {
                    return;
                }
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId,
                    "watchResponsiblePersonExamine", false);
                break;

            case R.id.tv_Expand:
                // The state is read after toggling, so the label and arrow show the action for the
                // next tap.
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

            case R.id.download_file: // 下载文件
                // Uses the size fetched by requestAttachmentSize; this case only fires once that
                // request has attached the listener.
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.sign_img: // 签名
                // Signing only fills the editor with the logged-in user's real name; it is sent
                // when the form is saved or committed.
                String name = LocalData.getInstance().getUserRealName();
                contPersonSign.setText(name);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, e.g. backing out of the chooser, is ignored. The assignee is
        // built as person/site, e.g. person "p1" at site "s1" gives "p1/s1".
        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            String person = data.getStringExtra("person");
            String site = data.getStringExtra("userregistesite");
            String username = person + "/" + site;
            switch (requestCode) {
                case REQUEST_CODE_COMMIT:
                    commitOperate(username);
                    break;
                case REQUEST_CODE_HANDOVER:
                    handOverOperate(username);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hand-over sends only the base map plus the chosen assignee and the HANDOVER type; the edited
     * guard text, signature and safety items are not included.
     */
    private void handOverOperate(String assign) {
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        // Replaces the assignee that getRequestMap copied from the loaded ticket with the newly
        // chosen one.
        map.put("assignee",assign);
        map.put("operationType", OperationType.HANDOVER.getValue() + "");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String tag, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    /**
     * Commit sends the same fields as saveData plus the chosen assignee, but with the COMMIT type;
     * the form was already checked in onClick.
     */
    private void commitOperate(String assign) {
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        map.put("assignee",assign);
        map.put("guardAddrJob", guardAddrJob.getText().toString());
        map.put("contPersonSign", contPersonSign.getText().toString());
        map.put("operationType", OperationType.COMMIT.getValue() + "");

        if (mWorkTicketOne != null) {
            map.put("safeItemA0", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A0())));
            map.put("safeItemA1", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A1())));
            map.put("safeItemA2", GsonUtil.gsonString(setPmsWtsafeData(mWorkTicketOne.getSafeItemList_A2())));
        }

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String tag, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });

    }

    /**
     * Builds the keys shared by every handleTicketOne call. businessKey is sent both as
     * businessKey and as wtId, and the process instance id under two key names. Empty strings
     * stand in while the ticket is not loaded.
     */
    private Map getRequestMap(){
        Map map = new HashMap<>();
        map.put("token710", LocalData.getInstance().getLoginToken());
        map.put("businessKey", businessKey);
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code", Utils.getConfigLanguge(this));
        map.put("taskId", taskId);
        // The remark is read at call time, so every action sends the current editor text.
        map.put("otherJob", remark_edit.getText().toString());

        if (mWorkTicketOne != null) {
            map.put("assignee", mWorkTicketOne.getAssignee());
            map.put("processInsId", mWorkTicketOne.getProcInsId());
            map.put("procInsId", mWorkTicketOne.getProcInsId());
        } else {
            map.put("assignee", "");
            map.put("processInsId","");
            map.put("procInsId", "");
        }
        return map;
    }

    private WorkTicketOne mWorkTicketOne;

    private OneTicketAdapter mOneTicketAdapter1, mOneTicketAdapter2, mOneTicketAdapter3;

    /**
     * Fetches the attachment size for this ticket; only a parsed response makes the download link
     * clickable and sets mAttachmenSize.
     */
    private void requestAttachmentSize() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ticketType", "2");
        map.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", map, new BaseCallBack() {
            @Override
            protected void onFailure(String tag, String msg) {
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                BaseTicketBean sizeBean = GsonUtil.gsonToBean(result, BaseTicketBean.class);
                if (sizeBean != null) {
                    download_file.setOnClickListener(WorkTicketOneActivity5.this);
                    // The cast expects the parsed number as a Double; longValue drops any
                    // fraction, e.g. 2048.0 becomes 2048.
                    mAttachmenSize = ((Double) sizeBean.getData()).longValue();
                }
            }
        });
    }


    // 工作流程进行到第几步
    private int currentStep = 5;
    /**
     * Stays 0 until the size request succeeds; it is passed to downloadFileOperate.
     */
    private long mAttachmenSize = 0;
    private String apxName;

    /**
     * Task and ticket keys read in requestData and sent by getRequestMap; they stay null if
     * requestData returned early.
     */
    String taskId;
    String businessKey;

    String sId;
    String sName;
}
