/*
 * Shows a work ticket's details and a permit form, then saves, commits or hands over the ticket to
 * the server. requestData copies ticket ids from the bundle and posts appTicket/getTicketTwo. Its
 * success callback parses the reply into twoEntity, fills the read-only fields through setData and
 * gives the safety-step and dangerous-point lists to their adapters. The user picks a permit time
 * and signs, then save posts appTicket/handleTicketTwo directly. Commit and handover first open a
 * person picker, whose reply returns in onActivityResult and is routed by request code. The
 * callbacks use the widgets, adapters and creatTime, so findView and setWorkTicketScrollView must
 * have set them before a reply arrives.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.Constant;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.BaseActivity;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.base.OperationType;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.BaseCallBack;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.GsonUtil;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.OkHttpManager;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.TimeFormatUtils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CheckEditText;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.NoScrollListView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.OneTicketAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter.NoticeInfoAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.PmsWtsafeStepT;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.WorkTicketTwoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@Description 执行工作许可
 *
 */
public class WorkTicketTwoActivity6 extends BaseActivity {

    /**
     * Log tag for the request and save logs.
     */
    private static final String TAG = "WorkTicketTwoActivity6";
    /**
     * Request code the commit button passes to the person picker; onActivityResult sends a reply
     * with this code to commit(), so it must differ from the handover code.
     */
    private static final int REQUEST_CODE_COMMIT = 12061;
    /**
     * Request code for the handover person picker; a reply with this code goes to handOver().
     */
    private static final int REQUEST_CODE_HANDOVER = 12062;

    private TextView signForChangeMan;// 工作负责人
    private TextView signForWtCode;// 编号
    private TextView signForCompany;// 所属单位
    private TextView SignForTeams;// 班组
    private TextView signForWorkPlace;// 作业地点
    private TextView signForPlanTime;// 计划工作时间
    private TextView signForCondition;// 工作条件
    private TextView signForWorkContent;// 任务
    /**
     * Hosts the safety-step list, filled through the OneTicketAdapter built in initAdapter.
     */
    private NoScrollListView noticeListView;
    /**
     * Not looked up in findView; the scroller view hands this TextView over in
     * setWorkTicketScrollView, and setData writes the formatted create time into it.
     */
    private TextView creatTime;// 书票日期
    private TextView stationName;
    /**
     * Attached to the remark field through setCountTextView.
     */
    private TextView countText; // 记录录入的字数
    private TextView tv_signManName;// 签发人
    private TextView tv_allowJobEndTime;// 延期时间
    /**
     * Permit person's name, filled by tapping the sign image or from the loaded ticket's
     * permitMan.
     */
    private CheckEditText sign_tv;
    private CheckEditText remark;
    /**
     * Permit time in the text format that Utils.getMillisFromYYMMDDHHmm parses when saving or
     * committing; set by the time picker or from the ticket.
     */
    private CheckEditText agreeTime;// 许可时间

    private NoScrollListView dangerousListView;
    private NoticeInfoAdapter dangerousAdapter;
    private CustomDatePicker timePickerView;
    /**
     * Last ticket parsed from getTicketTwo; stays null until a reply arrives, or if parsing yields
     * null, so later requests guard against it.
     */
    private WorkTicketTwoEntity twoEntity;

    private TextView tv_expand;// 折叠布局
    private ExpandLayout expandLayout;// 展开布局

    private OneTicketAdapter adapter;
    /**
     * These five ids are copied from the launch bundle in requestData and sent back with every
     * handleTicketTwo request; they stay null if no bundle was given.
     */
    String taskId;
    String businessKey;
    String procInSd;
    String sName;
    String sId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_ticket_two6);
        // Title is the fifth entry of the shared step-name array.
        setTitleMid(Constant.WORK_TICKET_TWO_STEP[4]);
        setTvSaveVisible(View.VISIBLE);

        // The picker is built once here and reused each time the permit-time field is tapped.
        initTimePicker();
    }

    private void initTimePicker(){
        // Only require code 1 writes to agreeTime, and onClick passes 1 when it opens the picker
        // for that field; any other code is ignored.
        timePickerView = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int require_code) {
                if (require_code == 1) {
                    agreeTime.setText(time);
                }
            }
        }, "2000-01-01 00:00", null);
    }

    @Override
    protected void requestData(Bundle bundle) {
        // With no bundle, nothing is loaded and the id fields stay null.
        if(bundle == null){
            return;
        }
        taskId = bundle.getString("taskId");
        businessKey = bundle.getString("businessKey");
        sName = bundle.getString("stationName");
        procInSd = bundle.getString("procInSd");
        sId= bundle.getString("sId");
        showLoading();
        Map<String,String> requestMap = new HashMap<>();
        // Same token, ticket id and language fields as baseRequestMap sends, so the server finds
        // the ticket under businessKey as wtId.
        requestMap.put("token710", LocalData.getInstance().getLoginToken());
        requestMap.put("wtId",businessKey);
        requestMap.put("sId",sId);
        requestMap.put("language_code","zh");
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketTwo", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                // On failure the form stays empty and the server message is shown.
                dismissLoadingDelay();
                showShortToast(msg);
                Log.i(TAG,"requestData onFailure: "+code+"---->"+msg);
            }
            @Override
            protected void onSuccess(String result) {
                dismissLoadingDelay();
                // A reply that doesn't parse leaves twoEntity null; setData then returns early and
                // both adapters receive null lists.
                twoEntity= GsonUtil.gsonToBean(result, WorkTicketTwoEntity.class);
                setData();
                List<PmsWtsafeStepT> safeStepTList = twoEntity == null ? null : twoEntity.getPmsWtsafeStepTList();
                // Both adapters must already exist here; initAdapter creates them during findView.
                adapter.notifyUI(safeStepTList);
                List dangerousPointList = twoEntity == null ? null : twoEntity.getDangerousPoint();
                dangerousAdapter.setData(dangerousPointList);
                Log.i(TAG,"requestData onSuccess: "+result);
            }
        });
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollerView) {
        if(workTicketScrollerView == null){
            return;
        }
        workTicketScrollerView.setTicketDate(Constant.WORK_TICKET_TWO_STEP,
                5,
                new WorkTicketScrollerView.ShowFirstTime() {
                    @Override
                    public void showFirstTime(TextView view) {
                        // Keeps the first-time TextView of the step header so setData can write
                        // the ticket's create time into it.
                        creatTime = view;
                    }
                }, null, Constant.getFlowPathViewWidth(this, 5));
    }

    private void setData() {
        if (twoEntity == null) {
            return;
        }
        stationName.setText(sName);
        signForChangeMan.setText(twoEntity.getChangeMan());
        signForWtCode.setText(twoEntity.getWtCode());
        signForCompany.setText(twoEntity.getWtUnit());
        SignForTeams.setText(twoEntity.getTeams());
        signForWorkPlace.setText(twoEntity.getDeviceName());
        // Shows the planned start and end in one field, joined as "start 至 end".
        signForPlanTime.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getPlanStime()) + " 至 " +
                Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getPlanEtime()));
        signForCondition.setText(twoEntity.getWorkCondition());
        signForWorkContent.setText(twoEntity.getWtTask());
        creatTime.setText(TimeFormatUtils.creatTimeFormat(twoEntity.getCreateTime()));
        tv_signManName.setText(twoEntity.getSignMan());
        tv_allowJobEndTime.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getDelayTime()));
        // Remark and permit man are written only when the server value is non-empty, so an empty
        // value leaves whatever the field holds.
        if(!TextUtils.isEmpty(twoEntity.getRemark())){
            remark.setText(twoEntity.getRemark());
        }
        // Permit time is always overwritten with the formatted server value.
        agreeTime.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getPermitTime()));
        if(!TextUtils.isEmpty(twoEntity.getPermitMan())){
            sign_tv.setText(twoEntity.getPermitMan());
        }
    }

    @Override
    protected void findView(View rootLayout) {
        // 展开布局
        RelativeLayout workTicketDetail_panel = (RelativeLayout) rootLayout
                .findViewById(R.id.workTicketDetail_panel);
        tv_expand = (TextView) rootLayout.findViewById(R.id.tv_Expand);
        // Every click listener registered in this method and in initOperatedView points to this
        // activity, and onClick dispatches on the view id.
        tv_expand.setOnClickListener(this);
        expandLayout = (ExpandLayout) workTicketDetail_panel
                .findViewById(R.id.workTicket2_expandLayout);
        // Starts the detail panel in its expanded state; onClick toggles it.
        expandLayout.initExpand(true);

        // ----------------第一部分----------------------
        noticeListView = (NoScrollListView) workTicketDetail_panel
                .findViewById(R.id.workDetailList);


        // initOperatedView must run before initAdapter, since initAdapter attaches an adapter to
        // dangerousListView, which is found there.
        initDetailView(workTicketDetail_panel);
        initOperatedView(rootLayout);
        initAdapter();
        LinearLayout bottomLayout = (LinearLayout)rootLayout.findViewById(R.id.workTicket2_6_bottom);
        // The first bottom button starts handover and the second starts commit; both end up in
        // onClick.
        View handOver = bottomLayout.findViewById(R.id.tv_operate_1);
        handOver.setOnClickListener(this);
        View commit = bottomLayout.findViewById(R.id.tv_operate_2);
        commit.setOnClickListener(this);
    }

    private void initOperatedView(View rootLayout) {
        LinearLayout dangerousLayout = (LinearLayout)rootLayout.findViewById(R.id.dangerous_layout_6);
        dangerousListView = (NoScrollListView)dangerousLayout.findViewById(R.id.dangerous_list);

        // 填写栏 签发人
        RelativeLayout tips_layout = (RelativeLayout) rootLayout
                .findViewById(R.id.workticet2_6_tips1_layout);
        // The signer row and the delay-time row share one layout, so the same ids are read again
        // from each container and only the label text differs.
        TextView fuZheRen_kind = (TextView) tips_layout.findViewById(R.id.fuZheRen_kind);
        fuZheRen_kind.setText(getResources().getString(R.string.sign_man));
        tv_signManName = (TextView) tips_layout.findViewById(R.id.fuZheRen_name);

        //填写栏 延期时间
        tips_layout = (RelativeLayout) rootLayout.findViewById(R.id.workticet2_6_tips2_layout);
        fuZheRen_kind = (TextView) tips_layout.findViewById(R.id.fuZheRen_kind);
        fuZheRen_kind.setText(getResources().getString(R.string.delay_time));
        tv_allowJobEndTime = (TextView) tips_layout.findViewById(R.id.fuZheRen_name);
        // --------------------------------填写栏 备注-----------------------
        RelativeLayout remark_layout = (RelativeLayout) rootLayout
                .findViewById(R.id.workticet2_6_remark_layout);
        remark = (CheckEditText) remark_layout
                .findViewById(R.id.workticket2_remark_edit);
        countText = (TextView) remark_layout.findViewById(R.id.count_tv);
        // Links the counter label to the remark field.
        remark.setCountTextView(countText);

        // ----------许可时间填写-------
        RelativeLayout agreeTime_layout = (RelativeLayout) rootLayout
                .findViewById(R.id.workticet2_6_time_layout);
        TextView desc = (TextView) agreeTime_layout.findViewById(R.id.des_text);
        desc.setText(getResources().getString(R.string.permit_time));

        agreeTime = (CheckEditText) agreeTime_layout
                .findViewById(R.id.ticket2_5_timePickView);
        // Tapping the permit-time field opens the picker from onClick instead of editing text.
        agreeTime.setOnClickListener(this);

        // 签字
        RelativeLayout sign_layout = (RelativeLayout) rootLayout
                .findViewById(R.id.workticet2_6_sign_layout);
        desc = (TextView) sign_layout.findViewById(R.id.des_text);
        desc.setText(getResources().getString(R.string.permit_person_sign));
        View imageView = sign_layout.findViewById(R.id.sign_img);
        // Tapping the sign image fills sign_tv with the logged-in user's real name.
        imageView.setOnClickListener(this);
        sign_tv = (CheckEditText) sign_layout.findViewById(R.id.workticket2_sign_name);

    }

    private void initDetailView(RelativeLayout workTicketDetail_panel) {

        stationName = (TextView) workTicketDetail_panel
                .findViewById(R.id.tv_station_content);

        // 工作负责人
        signForChangeMan = (TextView) workTicketDetail_panel
                .findViewById(R.id.tv_work_man_content);

        // 编号
        signForWtCode = (TextView) workTicketDetail_panel
                .findViewById(R.id.tv_number_content);

        // 所属单位
        signForCompany = (TextView) workTicketDetail_panel
                .findViewById(R.id.tv_company_content);

        // 班组
        SignForTeams = (TextView) workTicketDetail_panel
                .findViewById(R.id.tv_person_content);

        // 作业地点
        signForWorkPlace = (TextView) workTicketDetail_panel
                .findViewById(R.id.tv_opreate_address_content);

        // 计划工作时间
        signForPlanTime = (TextView) workTicketDetail_panel
                .findViewById(R.id.tv_planwork_time_content);

        // 工作条件
        signForCondition = (TextView) workTicketDetail_panel
                .findViewById(R.id.tv_condition_content);

        // 任务
        signForWorkContent = (TextView) workTicketDetail_panel
                .findViewById(R.id.tv_opreate_task);
    }

    private void initAdapter(){
        // Column titles for the safety-step list: number, safety content, work info.
        String[] titles = new String[3];
        titles[0] = getResources().getString(R.string.operate_number);
        titles[1] = getResources().getString(R.string.security_content);
        titles[2] = getResources().getString(R.string.work_info);
        // Starts with a null list; the real steps arrive through notifyUI once the ticket loads.
        adapter = new OneTicketAdapter(this,null,false,titles,true);
        noticeListView.setAdapter(adapter);

        String[] dangerousTitles = new String[3];
        dangerousTitles[0] = getResources().getString(R.string.dangrous_number);
        dangerousTitles[1] = getResources().getString(R.string.dangrous_point);
        dangerousTitles[2] = getResources().getString(R.string.dangrous_point_control);
        // Dangerous-point list, likewise empty until setData is called with the loaded points.
        dangerousAdapter = new NoticeInfoAdapter(this,null,true,dangerousTitles,true);
        dangerousListView.setAdapter(dangerousAdapter);
    }

    /**
     * Builds the fields shared by save, commit and handover; the caller then adds operationType
     * and its own extra fields. A null entity yields an empty map, so only those caller-added
     * fields would be sent.
     */
    private Map<String,String> baseRequestMap(WorkTicketTwoEntity entity,String assignee,boolean isHandOver){
        Map<String, String> requestMap = new HashMap<>();
        if(entity == null){
            return requestMap;
        }
        Log.i(TAG,"saveData: "+LocalData.getInstance().getUserRealName());
        requestMap.put("token710", LocalData.getInstance().getLoginToken());
        requestMap.put("wtId", businessKey);
        // businessKey is sent as both wtId and businessKey, and procInSd as both processInsId and
        // procInsId, so either key name finds the value.
        requestMap.put("businessKey",businessKey);
        requestMap.put("sId",sId);
        requestMap.put("language_code","zh");
        requestMap.put("remark",remark.getText().toString());
        requestMap.put("assignee",assignee);
        requestMap.put("processInsId", procInSd);
        requestMap.put("procInsId",procInSd);
        requestMap.put("taskId",taskId);
        List<PmsWtsafeStepT> safeStepTList = entity.getPmsWtsafeStepTList();
        // For save and commit, each safety step's completion field is set to the current user's
        // real name. This changes the entity's own list, so the stamp stays on later requests from
        // this screen. Handover leaves the steps as loaded.
        if(!isHandOver){
           for(PmsWtsafeStepT t : safeStepTList){
               t.setSsContentComple(LocalData.getInstance().getUserRealName());
           }
        }
        // The whole step list travels as one JSON string under saftItemList.
        String infoString = GsonUtil.gsonString(safeStepTList);
        requestMap.put("saftItemList",infoString);
        return requestMap;
    }

    /**
     * 保存
     * */
    @Override
    protected void saveData() {
        // Save is blocked unless every step is signed and all three form fields are filled.
        if(!checkInfo()){
            return;
        }

        showLoading(getResources().getString(R.string.wait_save));
        // Save keeps the ticket's current assignee, or an empty string if no ticket was loaded, so
        // the task is not reassigned.
        Map<String, String> requestMap = baseRequestMap(twoEntity,twoEntity == null ? "" : twoEntity.getAssignee(),false);
        requestMap.put("operationType",""+OperationType.SAVE.getValue());
        // The permit time is sent as epoch milliseconds parsed from the field text.
        requestMap.put("permitTime",""+Utils.getMillisFromYYMMDDHHmm(agreeTime.getText().toString()));
        requestMap.put("permitMan",sign_tv.getText().toString());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                dismissLoadingDelay();
                showShortToast(getResources().getString(R.string.save_data_ok));
                // The screen closes only after the server accepts the save.
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no intent is ignored, so neither commit nor handover is sent.
        if(data == null){
            return;
        }
        String username = data.getStringExtra("person");
        String userSite = data.getStringExtra("userregistesite");
        String userId = data.getStringExtra("userId");

        // The request code decides the action; a reply with any other code is dropped.
        if(requestCode == REQUEST_CODE_COMMIT){
            commit(username,userSite,userId);
        }else  if(requestCode == REQUEST_CODE_HANDOVER){
            handOver(username,userSite,userId);
        }
    }

    /**
     * 提交
     * */
    private void commit(String username,String site,String userId){
        showLoading(getResources().getString(R.string.wait_commit));
        // The assignee joins the chosen person and their site with a slash, e.g. userA and siteB
        // give "userA/siteB".
        String assignee = username+"/"+site;
        Map<String, String> requestMap = baseRequestMap(twoEntity,assignee,false);
        requestMap.put("operationType",""+OperationType.COMMIT.getValue());
        requestMap.put("userId",userId);
        // Commit sends the permit time and signer like save, plus the chosen person's userId.
        requestMap.put("permitTime",""+Utils.getMillisFromYYMMDDHHmm(agreeTime.getText().toString()));
        requestMap.put("permitMan",sign_tv.getText().toString());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                // On success the screen shows the confirmation and closes through delayFinish; on
                // failure it stays open with the server message.
                delayFinish(getResources().getString(R.string.commit_data_ok));
            }
        });
    }

    /**
     * 转交
     * */
    private void handOver(String username,String site,String userId){
        showLoading(getResources().getString(R.string.wait_handover));
        String assignee = username+"/"+site;
        // Handover passes true so the steps are not stamped with the user's name, and it sends
        // neither permitTime nor permitMan.
        Map<String, String> requestMap = baseRequestMap(twoEntity,assignee,true);
        requestMap.put("operationType",""+OperationType.HANDOVER.getValue());
        requestMap.put("userId",userId);
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", requestMap, new BaseCallBack() {
            @Override
            protected void onFailure(String code, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getResources().getString(R.string.handover_data_ok));
            }
        });
    }

    private boolean checkInfo(){
        // Every safety step must be signed in the adapter before save or commit continues;
        // otherwise a toast explains why.
        if(adapter != null && !adapter.isAllSigned()){
            showShortToast(getString(R.string.ticket_content_empyt));
            return false;
        }
        CheckEditText[] ets = {remark, agreeTime, sign_tv};
        // Valid only when isEmptyData returns false for remark, permit time and signer together.
        return !isEmptyData(1,ets);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_operate_1:
                // Handover opens the person picker without running checkInfo, so it works with an
                // unfilled form.
                goPersonActForResult(REQUEST_CODE_HANDOVER,sId,"PermitPersonExamine","workTicketTwo_xx");
                break;
            case R.id.tv_operate_2:
                // Commit validates the form before the picker opens, so an invalid form never
                // reaches commit().
                if(!checkInfo()){
                    return;
                }
                goPersonActForResult(REQUEST_CODE_COMMIT,sId,"endChargeConfirm","workTicketTwo_xx");
                break;
            // 签字
            case R.id.sign_img:
                // Signing writes the logged-in user's real name as the permit person.
                sign_tv.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.tv_Expand: {// 展开布局
                // Toggles first, then reads the new state to pick the label and the arrow icon, so
                // both match what is shown.
                expandLayout.toggleExpand();
                if (expandLayout.isExpand()) {
                    tv_expand.setText(getResources().getString(
                            R.string.expand_layout_close));
                    tv_expand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(this,R.drawable.drop_up_arrow), null);
                } else {
                    tv_expand.setText(getResources().getString(
                            R.string.expand_layout_open));
                    tv_expand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(this,R.drawable.drop_down_arrow), null);

                }
                break;
            }
            case R.id.ticket2_5_timePickView: {
                // 选择许可时间
                timePickerView.show(agreeTime.getText().toString(), 1);
                break;
            }
            default:
                break;
        }
    }
}
