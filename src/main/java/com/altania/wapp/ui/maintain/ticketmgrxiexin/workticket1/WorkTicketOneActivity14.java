/*
 * Shows one step of a type-one work ticket and lets the user save it, commit it or hand it over.
 * requestData reads the ticket and station ids from the launch extras, and requestInitData fetches
 * the ticket from appTicket/getTicketOne. initDataView then fills the read-only rows, the
 * safety-measure lists and an optional attachment link. Save, commit and handover all post to
 * appTicket/handleTicketOne with the shared map from getRequestMap plus an operationType. Commit
 * and handover first open a person picker, and onActivityResult sends the chosen assignee to the
 * matching operation by request code.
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
 * Implements View.OnClickListener itself, so a single onClick switch on view id handles the two
 * operate buttons, the expand toggle, the sign icon and the download link.
 */
public class WorkTicketOneActivity14 extends BaseActivity implements View.OnClickListener{
    // 当前工单处在第几步
    private int currentStep = 9;
    
    private ExpandLayout mExpandLayout;
    private NoScrollListView workDetailList1;
    private NoScrollListView workDetailList2;
    private NoScrollListView workDetailList3;
    private TextView tv_number_content;
    private TextView tv_company_content;
    private TextView tv_person_content;
    private TextView tv_opreate_address_content;
    private TextView tv_opreate_task;
    private TextView tv_planwork_time_content;
    private TextView tvExpand;
    private TextView download_file;
    /**文件下载进度控件*/
    private LinearLayout llDownloadProgress;
    /**站点名称*/
    private TextView tvStationContent;
    /**工作负责人*/
    private TextView tvChargeManContent;
    private CheckEditText remark_edit;
    private TextView countText;
    private NoScrollListView workCheckList;
    /**
     * Stays null until getTicketOne succeeds and Gson parses the response; getRequestMap sends
     * empty strings for the assignee and process ids while it is null.
     */
    private WorkTicketOne mWorkTicketOne;
    private TextView classStaffSign;
    private TextView changeClassStaffList;
    private TextView signPersonSign;
    private TextView signPersonSignTime;
    private TextView recWktChargeSign;
    private TextView recvTime;
    private TextView guardAddrJob;
    private TextView onDutyPersionSign;
    private TextView contPersonSign;
    private TextView onDutyChargeSign;
    private TextView maintenancePersonSignTime;
    private TextView maintenancePersonSign;
    private TextView ackWktChargeSign;
    private TextView permitPersonSign;
    private TextView permitTime;
    private TextView changeSignPersonSignTime;
    private TextView newChargePersion;
    private TextView changeSignPersonSign;
    private CheckEditText changeClassChargeSign;
    /**
     * Not looked up in findView; it is assigned only when the scroll view calls back through
     * ShowFirstTime in setWorkTicketScrollView, and initDataView dereferences it, so that callback
     * must have run first.
     */
    private TextView creatTime;
    private ImageView sign_img;
    private TextView delayTimeSs;
    private TextView delayChargePersonSign;
    private TextView delayPermitPersonSign;
    /**
     * Container for the three delay rows; initDataView shows or hides it as a whole.
     */
    private LinearLayout ll_delay_charge_persion;
    
    /**
     * The two request codes let onActivityResult tell a commit pick from a handover pick, since
     * both use the same person chooser.
     */
    private static final int REQUEST_CODE_COMMIT = 1141;
    private static final int REQUEST_CODE_HANDOVER = 1142;
    
    private CustomDatePicker mCustomDatePicker;
    /**附件名字*/
    private String apxName;
    /**
     * Stays 0 until appTicket/getAttachFileSize answers, and is passed with apxName to
     * downloadFileOperate.
     */
    private long mAttachmenSize = 0;

    /**工作单Id*/
    String businessKey;
    /**任务Id*/
    String taskId;
    String procInSd;
    /**站代码*/
    String sId;
    /**站名称*/
    String sName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout; the views are bound later in findView, which looks them up in this
        // layout.
        setContentView(R.layout.activity_xiexin_workticketone14);
    }
    
    @Override
    protected void findView(View parentView) {
        mExpandLayout = (ExpandLayout)$(R.id.expandLayout);
        workDetailList1 = (NoScrollListView)$(R.id.workDetailList1);
        workDetailList2 = (NoScrollListView)$(R.id.workDetailList2);
        workDetailList3 = (NoScrollListView)$(R.id.workDetailList3);
        tv_number_content = (TextView)$(R.id.tv_number_content);
        tv_company_content = (TextView)$(R.id.tv_company_content);
        tv_person_content = (TextView)$(R.id.tv_person_content);
        tv_opreate_address_content = (TextView)$(R.id.tv_opreate_address_content);
        tv_planwork_time_content = (TextView)$(R.id.tv_planwork_time_content);
        tv_opreate_task = (TextView)$(R.id.tv_opreate_task);
        tvExpand = (TextView)$(R.id.tv_Expand);
        download_file = (TextView)$(R.id.download_file);
        llDownloadProgress = (LinearLayout)$(R.id.ll_download_progress);
        tvStationContent = (TextView)$(R.id.tv_station_content);
        tvChargeManContent = (TextView)$(R.id.tv_chargeMan_content);
        remark_edit = (CheckEditText)$(R.id.remark_edit);
        countText = (TextView)$(R.id.count_tv);
        // Links the remark editor to its character-count label so the count follows the typed
        // text.
        remark_edit.setCountTextView(countText);
        workCheckList = (NoScrollListView)$(R.id.work_check_list);
        
        // Each signature row is a shared sub-layout with text_name for the value and
        // text_name_title for the label, so only the value view is kept and the title is set once
        // from a string resource.
        classStaffSign = (TextView)$(R.id.ll_text).findViewById(R.id.text_name);
        TextView classStaffSignTitle = (TextView)$(R.id.ll_text).findViewById(R.id.text_name_title);
        classStaffSignTitle.setText(getString(R.string.class_staff_sign));
        
        changeClassStaffList = (TextView)$(R.id.ll_text2).findViewById(R.id.text_name);
        TextView changeClassStaffListTitle = (TextView)$(R.id.ll_text2).findViewById(R.id.text_name_title);
        changeClassStaffListTitle.setText(getString(R.string.change_class_staff_list));
        
        signPersonSign = (TextView)$(R.id.ll_text3).findViewById(R.id.text_name);
        TextView signPersonSignTitle = (TextView)$(R.id.ll_text3).findViewById(R.id.text_name_title);
        signPersonSignTitle.setText(getString(R.string.sign_person_sign));
        
        signPersonSignTime = (TextView)$(R.id.ll_text4).findViewById(R.id.text_name);
        TextView signPersonSignTimeTitle = (TextView)$(R.id.ll_text4).findViewById(R.id.text_name_title);
        signPersonSignTimeTitle.setText(getString(R.string.sign_person_sign_time));
        
        recWktChargeSign = (TextView)$(R.id.ll_text5).findViewById(R.id.text_name);
        TextView recWktChargeSignTitle = (TextView)$(R.id.ll_text5).findViewById(R.id.text_name_title);
        recWktChargeSignTitle.setText(getString(R.string.recWkt_charge_sign));
        
        recvTime = (TextView)$(R.id.ll_text6).findViewById(R.id.text_name);
        TextView recvTimeTitle = (TextView)$(R.id.ll_text6).findViewById(R.id.text_name_title);
        recvTimeTitle.setText(getString(R.string.recv_time));
        
        // This wrapping row only gets its value view; no title is set on it here.
        guardAddrJob = (TextView)$(R.id.ll_wraptext).findViewById(R.id.text_name);
        
        contPersonSign = (TextView)$(R.id.ll_text8).findViewById(R.id.text_name);
        TextView contPersonSignTitle = (TextView)$(R.id.ll_text8).findViewById(R.id.text_name_title);
        contPersonSignTitle.setText(getString(R.string.cont_person_sign));
        
        onDutyPersionSign = (TextView)$(R.id.ll_text7).findViewById(R.id.text_name);
        TextView onDutyPersionSignTitle = (TextView)$(R.id.ll_text7).findViewById(R.id.text_name_title);
        onDutyPersionSignTitle.setText(getString(R.string.on_duty_charge_sign));
        
        onDutyChargeSign = (TextView)$(R.id.ll_text9).findViewById(R.id.text_name);
        TextView onDutyChargeSignTitle = (TextView)$(R.id.ll_text9).findViewById(R.id.text_name_title);
        onDutyChargeSignTitle.setText(getString(R.string.on_duty_charge_sign));
        
        maintenancePersonSignTime = (TextView)$(R.id.ll_text10).findViewById(R.id.text_name);
        TextView maintenancePersonSignTimeTitle = (TextView)$(R.id.ll_text10).findViewById(R.id.text_name_title);
        maintenancePersonSignTimeTitle.setText(getString(R.string.maintenance_person_sign_time));
        
        maintenancePersonSign = (TextView)$(R.id.ll_text11).findViewById(R.id.text_name);
        TextView maintenancePersonSignTitle = (TextView)$(R.id.ll_text11).findViewById(R.id.text_name_title);
        maintenancePersonSignTitle.setText(getString(R.string.maintenance_person_sign));
        
        ackWktChargeSign = (TextView)$(R.id.ll_text12).findViewById(R.id.text_name);
        TextView ackWktChargeSignTitle = (TextView)$(R.id.ll_text12).findViewById(R.id.text_name_title);
        ackWktChargeSignTitle.setText(getString(R.string.ackWkt_charge_sign));
        
        permitPersonSign = (TextView)$(R.id.ll_text13).findViewById(R.id.text_name);
        TextView permitPersonSignTitle = (TextView)$(R.id.ll_text13).findViewById(R.id.text_name_title);
        permitPersonSignTitle.setText(getString(R.string.permit_person_sign));
        
        // Looked up directly rather than through a row layout; initDataView writes a full sentence
        // into it around the permit time.
        permitTime = (TextView)$(R.id.permitTime);
        
        changeSignPersonSignTime = (TextView)$(R.id.ll_text17).findViewById(R.id.text_name);
        TextView changeSignPersonSignTimeTitle = (TextView)$(R.id.ll_text17).findViewById(R.id.text_name_title);
        changeSignPersonSignTimeTitle.setText(getString(R.string.change_sign_person_sign_time));
        
        newChargePersion = (TextView)$(R.id.ll_text18).findViewById(R.id.text_name);
        TextView newChargePersionTitle = (TextView)$(R.id.ll_text18).findViewById(R.id.text_name_title);
        newChargePersionTitle.setText(getString(R.string.new_charge_persion));
        
        changeSignPersonSign = (TextView)$(R.id.ll_text19).findViewById(R.id.text_name);
        TextView changeSignPersonSignTitle = (TextView)$(R.id.ll_text19).findViewById(R.id.text_name_title);
        changeSignPersonSignTitle.setText(getString(R.string.sign_person_sign));
        
        
        
        // Unlike the read-only rows, this signature is an editable CheckEditText that save and
        // commit validate together with remark_edit before anything is sent.
        changeClassChargeSign = (CheckEditText)$(R.id.ll_sign).findViewById(R.id.sign_edit);
        TextView changeClassChargeSignTitle = (TextView)$(R.id.ll_sign).findViewById(R.id.sign_text);
        changeClassChargeSignTitle.setText(getString(R.string.permit_person_sign));
        sign_img = (ImageView)$(R.id.ll_sign).findViewById(R.id.sign_img);
        
        ll_delay_charge_persion = (LinearLayout)$(R.id.ll_delay_charge_persion);
        delayTimeSs = (TextView)$(R.id.ll_text14).findViewById(R.id.text_name);
        TextView delayTimeSsTitle = (TextView)$(R.id.ll_text14).findViewById(R.id.text_name_title);
        delayTimeSsTitle.setText(getString(R.string.delay_time_ss));
        
        delayChargePersonSign = (TextView)$(R.id.ll_text15).findViewById(R.id.text_name);
        TextView delayChargePersonSignTitle = (TextView)$(R.id.ll_text15).findViewById(R.id.text_name_title);
        delayChargePersonSignTitle.setText(getString(R.string.maintenance_person_sign));
        
        delayPermitPersonSign = (TextView)$(R.id.ll_text16).findViewById(R.id.text_name);
        TextView delayPermitPersonSignTitle = (TextView)$(R.id.ll_text16).findViewById(R.id.text_name_title);
        delayPermitPersonSignTitle.setText(getString(R.string.ackWkt_charge_sign));
        
        // Runs last because it attaches listeners to sign_img, tvExpand and mExpandLayout, which
        // must already be bound.
        initEvent();
    }
    
    private void initEvent(){
        // download_file is left out here; it becomes clickable only after the attachment size
        // request succeeds.
        $(R.id.tv_operate_1).setOnClickListener(this);
        $(R.id.tv_operate_2).setOnClickListener(this);
        sign_img.setOnClickListener(this);
        tvExpand.setOnClickListener(this);
        // Starts the expandable detail section in its expanded state, which matches onClick's
        // first toggle collapsing it.
        mExpandLayout.initExpand(true);
        setTitleMid(Constant.WORK_TICKET_ONE_STEP[currentStep -1]);
    }
    
    @Override
    protected void requestData(Bundle extras) {
        // With no extras, businessKey, taskId, sId and sName stay null and no ticket is loaded.
        if(extras == null)
            return;
        taskId = extras.getString("taskId");
        businessKey = extras.getString("businessKey");
        procInSd = extras.getString("procInSd");
        sId = extras.getString("sId");
        sName = extras.getString("stationName");
        // The ids must be stored first because requestInitData and getRequestMap read these
        // fields.
        requestInitData();
    }
    
    private void requestInitData(){
        Map<String, String> map = new HashMap<String, String>();
        // The login token is sent under the key token710, as in every other request in this
        // activity.
        map.put("token710", LocalData.getInstance().getLoginToken());
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code", Utils.getConfigLanguge(this));
        showLoading();
        // Both callbacks dismiss the loading dialog opened just before; on failure the view stays
        // unfilled and only the server's error text is shown.
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketOne", map, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String errorInfo) {
                dismissLoadingDelay();
                showShortToast(errorInfo);
            }
            @Override
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                // Parses into the shared field that initDataView and getRequestMap read later.
                mWorkTicketOne = GsonUtil.gsonToBean(data, WorkTicketOne.class);
                initDataView();
            }
        });
    }
    
    /**
     * The null guard covers a response that Gson could not turn into a WorkTicketOne, in which
     * case every field keeps its layout default.
     */
    private void initDataView(){
        if(mWorkTicketOne != null){
            tv_number_content.setText(mWorkTicketOne.getWtCode());
            tv_company_content.setText(mWorkTicketOne.getWtUnit());
            tv_person_content.setText(mWorkTicketOne.getWtMember());
            tv_opreate_address_content.setText(mWorkTicketOne.getDeviceName());
            tvStationContent.setText(sName);
            tvChargeManContent.setText(mWorkTicketOne.getChargeMan());
            // Joins the formatted planned start and end with " 至 " to form a single range string.
            tv_planwork_time_content.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPlanEtime()));
            tv_opreate_task.setText(mWorkTicketOne.getWtTask());
            // Depends on creatTime having been set by the scroll view's ShowFirstTime callback.
            creatTime.setText(TimeFormatUtils.creatTimeFormat(mWorkTicketOne.getCreateTime()));
            
            // The three safety lists and the danger-and-precaution list each get their own adapter
            // with a fixed header constant, and all are built in one pass from the loaded ticket.
            NoticeInfoAdapter noticeAdapter = new NoticeInfoAdapter(this, mWorkTicketOne.getDangerAndPrecaution(), true, Constant.DANGER_AND_PRECAUTION_TITLE);
            OneTicketAdapter adapter1 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A0(), true, Constant.SAFE_TITLE_DATA_ONE_1);
            OneTicketAdapter adapter2 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A1(), true, Constant.SAFE_TITLE_DATA_ONE_2);
            OneTicketAdapter adapter3 = new OneTicketAdapter(this, mWorkTicketOne.getSafeItemList_A2(), true, Constant.SAFE_TITLE_DATA_ONE_3);
            workDetailList1.setAdapter(adapter1);
            workDetailList2.setAdapter(adapter2);
            workDetailList3.setAdapter(adapter3);
            workCheckList.setAdapter(noticeAdapter);
            
            // Writes otherJob only when it is non-empty, so an empty value leaves the editor as it
            // is.
            if(!TextUtils.isEmpty(mWorkTicketOne.getOtherJob())){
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
            // Builds a sentence stating that the safety measures are done and that work is
            // permitted from the formatted permit time.
            permitTime.setText("上述安全措施已全部执行，核对无误，自" + Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getPermitTime()) + "许可开始工作");
            
            changeSignPersonSignTime.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getChangeSignPersonSignTime()));
            newChargePersion.setText(mWorkTicketOne.getNewChargePersion());
            changeSignPersonSign.setText(mWorkTicketOne.getChangeSignPersonSign());
            // The delay section shows only when both delay signatures are non-empty; if either is
            // missing, the whole block is hidden and its three rows are not filled.
            if(TextUtils.isEmpty(mWorkTicketOne.getDelayChargePersonSign()) || TextUtils.isEmpty(mWorkTicketOne.getDelayPermitPersonSign())){
                ll_delay_charge_persion.setVisibility(View.GONE);
            }else{
                ll_delay_charge_persion.setVisibility(View.VISIBLE);
                delayTimeSs.setText(Utils.getFormatTimeYYMMDDHHmm2(mWorkTicketOne.getDelayTimeSs()));
                delayChargePersonSign.setText(mWorkTicketOne.getDelayChargePersonSign());
                delayPermitPersonSign.setText(mWorkTicketOne.getDelayPermitPersonSign());
            }
            
            // An attachment counts as present only when apxPath is non-empty; then the size is
            // requested, the link is recoloured with a blue icon, and apxName is kept for the
            // download.
            if(!TextUtils.isEmpty(mWorkTicketOne.getApxPath())){
                requestAttachmentSize();
                // This colour and icon are applied only in the attachment branch; with no apxPath,
                // download_file keeps its layout styling and never gets a click listener.
                download_file.setTextColor(Color.parseColor("#1d76d4"));
                Drawable icon = ContextCompat.getDrawable(this, R.drawable.attachmenticon_bule);
                download_file.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                apxName = mWorkTicketOne.getApxName();
            }
            // An empty server value leaves whatever the sign editor already holds, such as a name
            // filled in from the sign icon.
            if(!TextUtils.isEmpty(mWorkTicketOne.getChangeClassChargeSign())){
                changeClassChargeSign.setText(mWorkTicketOne.getChangeClassChargeSign());
            }
        }
    }
    
    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView mScrollView) {
        // Passes the step list and currentStep to the step bar, and the callback hands back the
        // TextView that shows the creation time.
        mScrollView.setTicketDate(Constant.WORK_TICKET_ONE_STEP, currentStep, new WorkTicketScrollerView.ShowFirstTime() {
                    @Override
                    public void showFirstTime(TextView textView) {
                        creatTime = textView;
                    }
                },null, Constant.getFlowPathViewWidthOne(this));
    }
    
    @Override
    protected void saveData() {
        // Save stops here when the base-class isEmptyData check reports true for the remark or the
        // shift-change signature.
        if(isEmptyData(1, new CheckEditText[]{remark_edit, changeClassChargeSign})){
            return;
        }
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_save));
        // Save and commit add the shift-change signature to the shared map; handover does not.
        map.put("changeClassChargeSign", changeClassChargeSign.getText().toString());
        // The numeric value of the OperationType enum, turned into a string, tells the server
        // which action to run on the same endpoint.
        map.put("operationType", OperationType.SAVE.getValue()+"");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                showShortToast(getString(R.string.save_data_ok));
                // Save closes the page at once after the toast, while commit and handover go
                // through delayFinish.
                finish();
            }
            @Override
            protected void onFailure(String code, String errorInfo) {
                dismissLoadingDelay();
                showShortToast(errorInfo);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operate_1:
                // Handover opens the chooser without the isEmptyData check; the pick comes back
                // under REQUEST_CODE_HANDOVER.
                selectPersonForReslut(REQUEST_CODE_HANDOVER, sId, "permitPersonSign", true);
                break;
            case R.id.tv_operate_2:
                // Commit checks the editable fields before the picker opens, so an empty required
                // field stops the flow before a person is chosen.
                if(isEmptyData(1, new CheckEditText[]{remark_edit, changeClassChargeSign})){
                    return;
                }
                // The chosen person comes back through onActivityResult under REQUEST_CODE_COMMIT.
                selectPersonForReslut(REQUEST_CODE_COMMIT, sId, "classStaffConfirm", false);
                break;
            case R.id.tv_Expand:
                mExpandLayout.toggleExpand();
                // The state is read after toggleExpand, so the label and arrow show the action now
                // available: collapse with an up arrow when open, expand with a down arrow when
                // closed.
                if (mExpandLayout.isExpand()) {
                    tvExpand.setText("收起");
                    Drawable icon = ContextCompat.getDrawable(this, R.drawable.drop_up_arrow);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null); 
                } else {
                    tvExpand.setText("展开");
                    Drawable icon = ContextCompat.getDrawable(this, R.drawable.drop_down_arrow);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                }
                break;
            case R.id.download_file:
                // Reached only once requestAttachmentSize has set this listener, so mAttachmenSize
                // already holds the size from the server.
                downloadFileOperate(apxName,mAttachmenSize, businessKey, download_file, llDownloadProgress);
                break;
            case R.id.sign_img:
                // The sign icon fills the signature editor with the logged-in user's real name.
                changeClassChargeSign.setText(LocalData.getInstance().getUserRealName());
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the picker being cancelled, is ignored, so no request is
        // sent.
        if(resultCode == PersonChooseActivity.RESULT_CODE){
            // The assignee key joins the picked person and their registered site with a slash; for
            // example, person "p1" at site "s1" gives "p1/s1".
            String key = data.getStringExtra("person") + "/" + data.getStringExtra("userregistesite");
            switch (requestCode) {
                case REQUEST_CODE_COMMIT:
                    commitOperate(key);
                    break;
                case REQUEST_CODE_HANDOVER:
                    handOverOperate(key);
                    break;
                default:
                    break;
            }
        }
    }
    
    private void handOverOperate(String assignee){
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_handover));
        // Replaces the assignee that getRequestMap copied from the loaded ticket with the newly
        // picked person.
        map.put("assignee", assignee);
        map.put("operationType", OperationType.HANDOVER.getValue()+"");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onSuccess(String data) {
                // Success goes through delayFinish with the handover message instead of dismissing
                // the dialog here.
                delayFinish(getString(R.string.handover_data_ok));
            }
            @Override
            protected void onFailure(String code, String errorInfo) {
                dismissLoadingDelay();
                showShortToast(errorInfo);
            }
        });
    }
    
    private void commitOperate(String assignee){
        Map map = getRequestMap();
        showLoading(getResources().getString(R.string.wait_commit));
        map.put("assignee", assignee);
        // Like saveData, commit sends the current shift-change signature along with the new
        // assignee.
        map.put("changeClassChargeSign", changeClassChargeSign.getText().toString());
        map.put("operationType", OperationType.COMMIT.getValue()+"");
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketOne", map, new BaseCallBack() {
            @Override
            protected void onSuccess(String data) {
                delayFinish(getString(R.string.commit_data_ok));
            }
            @Override
            protected void onFailure(String code, String errorInfo) {
                dismissLoadingDelay();
                showShortToast(errorInfo);
            }
        });
    }
    
    /**
     * Builds the fields shared by save, commit and handover; callers then add or overwrite keys
     * such as assignee and operationType.
     */
    private Map getRequestMap(){
        Map map = new HashMap();
        map.put("token710", LocalData.getInstance().getLoginToken());
        // businessKey is sent under both businessKey and wtId, and the ticket's process id under
        // both processInsId and procInsId, so the same value goes out under two names each time.
        map.put("businessKey",businessKey);
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code", Utils.getConfigLanguge(this));
        map.put("taskId", taskId);
        map.put("otherJob", remark_edit.getText().toString());
        // Before the ticket has loaded, the three ticket-derived keys are still sent, but as empty
        // strings.
        if(mWorkTicketOne != null){
            map.put("assignee", mWorkTicketOne.getAssignee());
            map.put("processInsId", mWorkTicketOne.getProcInsId());
            map.put("procInsId", mWorkTicketOne.getProcInsId());
        }else{
            map.put("assignee", "");
            map.put("processInsId", "");
            map.put("procInsId", "");
        }
        return map;
    }
    
    /**
     * 获取附件大小
     */
    private void requestAttachmentSize(){
        HashMap<String,String> map = new HashMap<>();
        // The ticket type is sent as the fixed string "2", with the ticket id as id.
        map.put("ticketType", "2");
        map.put("id", businessKey);
        OkHttpManager.getInstance().ticketPost("appTicket/getAttachFileSize", map, new BaseCallBack() {
            
            @Override
            protected void onSuccess(String data) {
                BaseTicketBean baseTicketBean = GsonUtil.gsonToBean(data, BaseTicketBean.class);
                // Only a parsed response enables the download link; if parsing yields null, the
                // link stays inert and the size stays 0.
                if(baseTicketBean != null){
                    //获取附件大小
                    download_file.setOnClickListener(WorkTicketOneActivity14.this);
                    // longValue drops any fraction of the number the server returns; for example,
                    // 2048.0 becomes 2048.
                    mAttachmenSize = ((Double)baseTicketBean.getData()).longValue();
                }
            }
            @Override
            protected void onFailure(String code, String errorInfo) {
                showShortToast(errorInfo);
            }
        });
    }
}
