/*
 * Shows step 8 of the first-type work ticket and lets the user save it, commit it or hand it over.
 * requestData keeps the ids from the bundle. requestInitData loads the ticket from
 * appTicket/getTicketOne and stores it in mWorkTicketOne. initDataView then fills the read-only
 * rows, four lists and the two editable fields. Save, commit and handover all post to
 * appTicket/handleTicketOne, using the shared map from getRequestMap plus the fields each action
 * needs. Commit and handover first open a person picker, and they only continue when
 * onActivityResult receives the chosen assignee. The attachment becomes clickable only after a
 * separate size request succeeds.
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
 * 一种工作票第八步界面
 */

public class WorkTicketOneActivity8 extends BaseActivity implements View.OnClickListener {
    /**
     * Used as a 1-based step index: the title is read from WORK_TICKET_ONE_STEP[currentStep - 1],
     * which is element 7 for step 8, and the same value marks the current step in the scroller
     * view.
     */
    private int currentStep = 8;

    /**
     * Collapsible section toggled by tvExpand; initEvent opens it expanded.
     */
    private ExpandLayout mExpandLayout;
    /**
     * Stays null until getTicketOne succeeds. Until then getRequestMap sends empty strings for
     * assignee and both process instance keys.
     */
    private WorkTicketOne mWorkTicketOne;

    /**
     * Not looked up in findView. It is handed over by the scroller callback in
     * setWorkTicketScrollView, and initDataView writes the formatted creation time into it.
     */
    private TextView creatTime;

    //基础数据模块
    private TextView tv_number_content;//票号
    private TextView tv_company_content;//工作单位
    private TextView tv_person_content;//工作成员
    private TextView tv_opreate_address_content;//设备
    private TextView tvStationContent;//站点
    private TextView tvChargeManContent;//工作班负责人
    private TextView tv_planwork_time_content;//计划工作时间
    private TextView tv_opreate_task;//作业内容
    private TextView download_file;//附件
    /**
     * Passed to downloadFileOperate together with download_file when the attachment is tapped.
     */
    private LinearLayout llDownloadProgress;//下载进度条
    //下载附件需要的属性
    private long mAttachmenSize = 0;
    /**
     * Set in initDataView only when the ticket has a non-empty attachment path.
     */
    private String apxName;
    /**
     * The ticket id from the bundle. It is sent as businessKey and wtId in ticket requests and as
     * id in the attachment size request.
     */
    String businessKey;
    String taskId;
    String sId;
    String sName;
    private CustomDatePicker mCustomDatePicker;

    //危险点及预防措施，安全措施部分
    private NoScrollListView workCheckList;
    private NoScrollListView workDetailList1;
    private NoScrollListView workDetailList2;
    private NoScrollListView workDetailList3;
    /**
     * Linked to countText in findView. Its text is sent as otherJob in every handleTicketOne
     * request, and it must not be empty before a save or commit.
     */
    private CheckEditText remark_edit;//备注
    /**
     * Validated together with remark_edit before a save or commit. Tapping sign_img fills it with
     * the logged-in user's real name.
     */
    private CheckEditText ackWktChargeSign;//签发授权人认可
    private ImageView sign_img;//签名
    private TextView tvExpand;
    private TextView countText;//数量文本

    private TextView signPersonSign;//签发人签字
    private TextView signPersonSignTime;//签发人签字日期
    private TextView recWktChargeSign;//工作票承接人签字
    private TextView recvTime;//承接时间
    private TextView guardAddrJob;//监护人员及其从属的工作
    private TextView contPersonSign;//工作票变更人签字
    private TextView onDutyPersionSign;//值班负责人签字
    private TextView onDutyChargeSign;//值班负责人签字
    private TextView maintenancePersonSignTime;//检修人员签字时间
    private TextView maintenancePersonSign;//检修人员
    private TextView permitPersonSign;//许可人签字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiexin_workticketone8);
    }

    @Override
    protected void findView(View view) {
        mExpandLayout = $(R.id.expandLayout);
        workDetailList1 = $(R.id.workDetailList1);
        workDetailList2 = $(R.id.workDetailList2);
        workDetailList3 = $(R.id.workDetailList3);
        //基础数据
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

        //备注
        remark_edit = $(R.id.remark_edit);
        countText = $(R.id.count_tv);
        // countText must be looked up before it can be attached to remark_edit as its counter.
        remark_edit.setCountTextView(countText);
        workCheckList = $(R.id.work_check_list);

        //工作负责人签字
        classStaffSign = ($(R.id.ll_text)).findViewById(R.id.text_name);
        TextView class_sign_title = ($(R.id.ll_text)).findViewById(R.id.text_name_title);
        class_sign_title.setText(getString(R.string.class_staff_sign));
        //变更工作负责人
        changeClassStaffList = ($(R.id.ll_text2)).findViewById(R.id.text_name);
        TextView change_class_title = ($(R.id.ll_text2)).findViewById(R.id.text_name_title);
        change_class_title.setText(getString(R.string.change_class_staff_list));

        //签发人签字
        signPersonSign = ($(R.id.ll_text3)).findViewById(R.id.text_name);
        TextView sign_person_sign_title = ($(R.id.ll_text3)).findViewById(R.id.text_name_title);
        sign_person_sign_title.setText(getString(R.string.sign_person_sign));
        //签发人签字日期
        signPersonSignTime = ($(R.id.ll_text4)).findViewById(R.id.text_name);
        TextView sign_person_sign_time_title = ($(R.id.ll_text4)).findViewById(R.id.text_name_title);
        sign_person_sign_time_title.setText(getString(R.string.sign_person_sign_time));

        //工作票承接人签字
        recWktChargeSign = ($(R.id.ll_text5)).findViewById(R.id.text_name);
        TextView rec_wkt_charge_sign_title = ($(R.id.ll_text5)).findViewById(R.id.text_name_title);
        rec_wkt_charge_sign_title.setText(getString(R.string.recWkt_charge_sign));

        //工作票承接时间
        recvTime = ($(R.id.ll_text6)).findViewById(R.id.text_name);
        TextView recv_time_title = ($(R.id.ll_text6)).findViewById(R.id.text_name_title);
        recv_time_title.setText(getString(R.string.recv_time));

        //监护人员及其从属的工作
        guardAddrJob = ($(R.id.ll_wraptext)).findViewById(R.id.text_name);
        //工作票变更人签字
        contPersonSign = ($(R.id.ll_text8)).findViewById(R.id.text_name);
        TextView cont_person_sign_title = ($(R.id.ll_text8)).findViewById(R.id.text_name_title);
        cont_person_sign_title.setText(getString(R.string.cont_person_sign));

        //值班负责人签字
        onDutyPersionSign = ($(R.id.ll_text7)).findViewById(R.id.text_name);
        TextView on_duty_persion_sign_title = ($(R.id.ll_text7)).findViewById(R.id.text_name_title);
        on_duty_persion_sign_title.setText(getString(R.string.on_duty_charge_sign));
        //值班负责人签字
        onDutyChargeSign = ($(R.id.ll_text9)).findViewById(R.id.text_name);
        TextView on_duty_charge_sign_title = ($(R.id.ll_text9)).findViewById(R.id.text_name_title);
        on_duty_charge_sign_title.setText(getString(R.string.on_duty_charge_sign));

        //检修人员签字日期
        maintenancePersonSignTime = ($(R.id.ll_text10)).findViewById(R.id.text_name);
        TextView maintenance_person_sign_time_title = ($(R.id.ll_text10)).findViewById(R.id.text_name_title);
        maintenance_person_sign_time_title.setText(getString(R.string.maintenance_person_sign_time));

        //检修人员签字
        maintenancePersonSign = ($(R.id.ll_text11)).findViewById(R.id.text_name);
        TextView maintenance_person_sign_title = ($(R.id.ll_text11)).findViewById(R.id.text_name_title);
        maintenance_person_sign_title.setText(getString(R.string.maintenance_person_sign));

        //签名栏一
        ackWktChargeSign = ($(R.id.ll_sign)).findViewById(R.id.sign_edit);
        TextView signText = ($(R.id.ll_sign)).findViewById(R.id.sign_text);
        signText.setText(getString(R.string.ackWkt_charge_sign));
        sign_img = ($(R.id.ll_sign)).findViewById(R.id.sign_img);

        //许可人签字
        permitPersonSign = ($(R.id.ll_text12)).findViewById(R.id.text_name);
        TextView permit_person_sign_title = ($(R.id.ll_text12)).findViewById(R.id.text_name_title);
        permit_person_sign_title.setText(getString(R.string.permit_person_sign));
        // Must run last, because initEvent registers listeners on sign_img and tvExpand, which are
        // only bound above.
        initEvent();
    }

    /**
     * Registers the two operation buttons, the sign icon and the expand label with this activity's
     * onClick. download_file is left out on purpose, since it gets its listener only once the
     * attachment size is known.
     */
    private void initEvent() {
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        sign_img.setOnClickListener(this);
        tvExpand.setOnClickListener(this);
        mExpandLayout.initExpand(true);

        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep - 1]);
    }

    @Override
    protected void requestData(Bundle bundle) {
        if(bundle == null){
            return;
        }
        taskId = bundle.getString("taskId");
        businessKey = bundle.getString("businessKey");
        bundle.getString("code");
        sId = bundle.getString("sId");
        sName = bundle.getString("stationName");
        requestInitData();
    }

    /**
     * Loads the ticket by wtId and sId and shows a loading indicator meanwhile. On failure it only
     * shows the server message, so the views stay unfilled and mWorkTicketOne stays null.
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
            protected void onFailure(String errCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String dataObj) {
                dismissLoadingDelay();
                // If parsing yields null, initDataView returns at once and nothing is shown.
                mWorkTicketOne = GsonUtil.gsonToBean(dataObj, WorkTicketOne.class);
                initDataView();
            }
        });

    }

    /**
     * Copies the loaded ticket into the views, and skips everything while the ticket is null. The
     * station name comes from the bundle, not from the ticket.
     */
    private void initDataView() {
        if (mWorkTicketOne == null) {
            return;
        }
        tv_number_content.setText(mWorkTicketOne.getWtCode());
        tv_company_content.setText(mWorkTicketOne.getWtUnit());
        tv_person_content.setText(mWorkTicketOne.getWtMember());
        tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
        tvStationContent.setText(sName);
        tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
        // Both plan times use the same formatter and are joined as "start 至 end".
        tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
        tv_opreate_task.setText(mWorkTicketOne.getWtTask());
        // Relies on the scroller callback having already supplied creatTime.
        creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));
        // The danger-and-precaution list uses NoticeInfoAdapter. The three safety-item lists A0,
        // A1 and A2 use OneTicketAdapter, each with its own title constant.
        NoticeInfoAdapter checkAdapter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);
        OneTicketAdapter adapter = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
        OneTicketAdapter adapter41 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
        OneTicketAdapter adapter42 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);
        workDetailList1.setAdapter(adapter);
        workDetailList2.setAdapter(adapter41);
        workDetailList3.setAdapter(adapter42);
        workCheckList.setAdapter(checkAdapter);
        // An empty server value leaves the remark field as it is instead of setting it to an empty
        // string.
        if(!TextUtils.isEmpty(mWorkTicketOne.getOtherJob())){
            remark_edit.setText(mWorkTicketOne.getOtherJob());
        }
        //签发人签字
        signPersonSign.setText(mWorkTicketOne.getSignPersonSign());
        //签发人签字时间
        signPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getSignPersonSignTime()));
        //工作票承接人签字
        recWktChargeSign.setText(mWorkTicketOne.getRecWktChargeSign());
        //工作票承接时间
        recvTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getRecvTime()));
        //监护人员及从属工作
        guardAddrJob.setText(mWorkTicketOne.getGuardAddrJob());
        //工作票变更人签字
        contPersonSign.setText(mWorkTicketOne.getContPersonSign());
        //值班负责人签字
        onDutyPersionSign.setText(mWorkTicketOne.getOnDutyPersionSign());
        //值班负责人签字
        onDutyChargeSign.setText(mWorkTicketOne.getOnDutyChargeSign());
        //检修人员签字
        maintenancePersonSign.setText(mWorkTicketOne.getMaintenancePersonSign());
        //检修人员签字时间
        maintenancePersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getMaintenancePersonSignTime()));
        //许可人签字
        permitPersonSign.setText(mWorkTicketOne.getPermitPersonSign());
        // A non-empty path colours the attachment label blue, adds the icon and remembers the file
        // name. Clicks are enabled only later, in requestAttachmentSize.
        if(!TextUtils.isEmpty(mWorkTicketOne.getApxPath())){
            requestAttachmentSize();
            download_file.setTextColor(Color.parseColor("#1d76d4"));
            download_file.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule), null, null, null);
            apxName = mWorkTicketOne.getApxName();
        }
        // Pre-fills the acknowledgment signature only when the server already holds one.
        if (!TextUtils.isEmpty(mWorkTicketOne.getAckWktChargeSign())) {
            ackWktChargeSign.setText(mWorkTicketOne.getAckWktChargeSign());
        }
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView mWorkTicketSV) {
        mWorkTicketSV.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView view) {
                creatTime = view;
            }
        }, null, Constant.getFlowPathViewWidthOne(this));
    }

    @Override
    protected void saveData() {
        // 为空判断
        CheckEditText[] editTexts = {remark_edit, ackWktChargeSign};

        if(isEmptyData(1, editTexts)){
            return;
        }

        Map<String, String> params = getRequestMap();
        // 请求服务器接口
        showLoading(getResources().getString(R.string.wait_save));
        params.put("ackWktChargeSign", ackWktChargeSign.getText().toString());
        params.put("operationType", "" + OperationType.SAVE.getValue());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String dataObj) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Expand:
                // Toggles first and then reads the new state: an expanded layout shows "收起" with
                // an up arrow, and a collapsed one shows "展开" with a down arrow.
                mExpandLayout.toggleExpand();
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tvExpand.setText("展开");
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }

                break;

            // Reached only after requestAttachmentSize has registered this listener on
            // download_file.
            case R.id.download_file:
                downloadFileOperate(apxName, mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;

            case R.id.sign_img:
                ackWktChargeSign.setText(LocalData.getInstance().getUserRealName());
                break;
            //提交
            case R.id.tv_operate_2:
                // 为空判断
                CheckEditText[] editTexts = {remark_edit, ackWktChargeSign};
                if (isEmptyData(1, editTexts)) {
                    return;
                }
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "classStaffConfirm", false);
                break;
            //交接
            case R.id.tv_operate_1:
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "examineCountersign", true);
                break;
            default:
                break;
        }
    }

    /**
     * These request codes tell onActivityResult whether the picked person is for a commit or for a
     * handover.
     */
    private static final int REQUEST_CODE_COMMIT = 1081;
    private static final int REQUEST_CODE_HANDOVER = 1082;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == PersonChooseActivity.RESULT_CODE) {
            String opreator = data.getStringExtra("person");
            String site = data.getStringExtra("userregistesite");
            // The assignee is the person and the site joined by a slash, so person "A" at site
            // "S1" gives "A/S1".
            String assignee = opreator + "/" + site;
            switch (requestCode) {
                case REQUEST_CODE_COMMIT:
                    commitOperate(assignee);
                    break;
                case REQUEST_CODE_HANDOVER:
                    handOverOperate(assignee);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * The picked assignee replaces the one getRequestMap took from the ticket. No acknowledgment
     * signature is sent with a handover. On success the screen closes through delayFinish with the
     * handover message.
     */
    private void handOverOperate(String assignee) {
        Map<String, String> params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        params.put("assignee", assignee);
        params.put("operationType", "" + OperationType.HANDOVER.getValue());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String dataObj) {
                delayFinish(getString(R.string.handover_data_ok));
            }
        });
    }

    /**
     * Like handover, but it also sends the acknowledgment signature and uses operationType COMMIT.
     */
    private void commitOperate(String assignee) {
        Map<String, String> params = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        params.put("assignee", assignee);
        params.put("ackWktChargeSign", ackWktChargeSign.getText().toString());
        params.put("operationType", "" + OperationType.COMMIT.getValue());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", params, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String dataObj) {
                delayFinish(getString(R.string.commit_data_ok));
            }
        });

    }

    /**
     * Builds the map shared by save, commit and handover. The ticket id goes out under both
     * businessKey and wtId, and the process instance id under both processInsId and procInsId. The
     * current remark text is always included, and callers add or overwrite keys afterwards.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("businessKey", businessKey);//一种票id
        params.put("wtId", businessKey);
        params.put("sId", sId);//签发人员所在站点id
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
    private TextView classStaffSign;//工作负责人
    private TextView changeClassStaffList;//变更工作负责人

    /**
     * Asks for the attachment size with ticketType "2" and the ticket id. On failure it only shows
     * a toast, so download_file never gets a click listener.
     */
    private void requestAttachmentSize() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ticketType", "2");//一种票类型2
        map.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String msg) {
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String dataObj) {
                BaseTicketBean mBase = GsonUtil.gsonToBean(dataObj, BaseTicketBean.class);
                if (mBase == null) {
                    return;
                }
                // Enables the download tap only once the size response has parsed.
                download_file.setOnClickListener(WorkTicketOneActivity8.this);
                // The cast assumes data arrives as a Double, which is how Gson maps a JSON number
                // into an untyped field. longValue drops any fraction, so 1536.0 becomes 1536.
                mAttachmenSize = ((Double) mBase.getData()).longValue();
            }
        });
    }

}
