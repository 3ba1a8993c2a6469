/*
 * An Android screen for the fourth step of a type-two work ticket. It fetches the ticket by its
 * key and fills the read-only detail fields, the safety-step list and the dangerous-point list. It
 * also lets the user edit a remark and a delay time, and then save, send back, hand over or commit
 * the ticket. requestData stores the bundle's ids in fields, and each later request is built from
 * them through baseRequestMap. Commit and handover first open a person picker, and
 * onActivityResult sends the request once a person comes back.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.app.Dialog;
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
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.NoScrollListView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.OneTicketAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter.NoticeInfoAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.WorkTicketTwoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 工作票2
 */

public class WorkTicketTwoActivity5 extends BaseActivity {

    /**
     * Request codes passed to goPersonActForResult and matched in onActivityResult. They must
     * differ so that a returned person is routed to handover or to commit.
     */
    private static final int REQUEST_CODE_HANDOVER = 12052;
    private static final int REQUEST_CODE_COMMIT = 12051;

    private NoScrollListView noticeListView;

    private TextView signForChangeMan;
    //工作票编号
    private TextView signForWtCode;
    //公司/部门
    private TextView signForCompany;
    //所属工作组
    private TextView SignForTeams;
    private TextView signForWorkPlace;
    private TextView signForPlanTime;
    private TextView signForCondition;
    //工作内容
    private TextView signForWorkContent;

    //站点
    private TextView stationName;
    //创建时间
    private TextView creatTime;
    /**
     * Label and arrow of the expand toggle, updated in onClick to match the state of expandLayout.
     */
    private TextView tv_Expand;

    private OneTicketAdapter adapter;
    private ExpandLayout expandLayout;
    /**
     * Sent as both "wtId" and "businessKey" in every request.
     */
    private String businessKey;
    /**
     * Stays null until the fetch succeeds. While it is null, setData does nothing and
     * baseRequestMap returns an empty map.
     */
    private WorkTicketTwoEntity twoEntity;
    private String sId;
    private String sName;
    private TextView tv_signManName;
    private CustomDatePicker timePickerView;
    private CheckEditText remark;
    private CheckEditText agreeTime;
    /**
     * Sent under two keys, "processInsId" and "procInsId".
     */
    private String procInSd;
    private String taskId;
    private static final String TAG = "WorkTicketTwoActivity5";
    private NoticeInfoAdapter dangerousAdapter;
    private NoScrollListView dangerousListView;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_ticket_two5);
        // Index 3 is the fourth step title, matching position 4 passed to the flow view in
        // setWorkTicketScrollView.
        setTitleMid(Constant.WORK_TICKET_TWO_STEP[3]);
        setTvSaveVisible(View.VISIBLE);
        // The picker is built here because onClick shows it when the delay field is tapped.
        initTimePicker();
    }

    /**
     * 延期时间选择
     */
    private void initTimePicker() {
        // Only id 1 writes into agreeTime, and onClick shows the picker with id 1. Selectable
        // times span 2000-01-01 00:00 to 2099-12-31 23:59.
        timePickerView = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int id) {
                if (id == 1) {
                    agreeTime.setText(time);
                }
            }
        }, "2000-01-01 00:00", "2099-12-31 23:59");
    }

    @Override
    protected void requestData(Bundle bundle) {
        // With no bundle, no request is made, the loading indicator is not shown and every field
        // stays blank.
        if (bundle == null) {
            return;
        }
        showLoading();

        // These values are kept in fields because save, commit, handover and send back reuse them
        // through baseRequestMap.
        taskId = bundle.getString("taskId");
        businessKey = bundle.getString("businessKey");
        sName = bundle.getString("stationName");
        procInSd = bundle.getString("procInSd");
        sId = bundle.getString("sId");
        Map<String, String> maps = new HashMap<>();
        String tocken = LocalData.getInstance().getLoginToken();
        maps.put("token710", tocken);
        maps.put("wtId", businessKey);
        maps.put("sId", sId);
        // The request language is fixed to "zh".
        maps.put("language_code", "zh");

        OkHttpManager.getInstance().ticketPost("appTicket/getTicketTwo",
                maps, new BaseCallBack() {
                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        dismissLoadingDelay();
                        showShortToast(msg);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        dismissLoadingDelay();
                        // The null checks below pass null to both adapters when no entity was
                        // parsed.
                        twoEntity = GsonUtil.gsonToBean(result, WorkTicketTwoEntity.class);
                        // setData writes into creatTime, which setWorkTicketScrollView captured
                        // from the flow view.
                        setData();
                        List stepLists = twoEntity == null ? null : twoEntity.getPmsWtsafeStepTList();
                        adapter.notifyUI(stepLists);

                        List dangerousPointSections = twoEntity == null ? null : twoEntity.getDangerousPoint();
                        dangerousAdapter.setData(dangerousPointSections);
                        // Logs the full response body.
                        Log.i(TAG, "requestData onSuccess: " + result);
                    }
                });
    }

    /**
     * 流程图
     *
     * @param scrollerView
     */
    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView scrollerView) {
        if (scrollerView == null) {
            return;
        }
        // Marks position 4 of the step titles. The callback hands back the flow view's first-time
        // TextView, which setData later fills with the creation time.
        scrollerView.setTicketDate(Constant.WORK_TICKET_TWO_STEP, 4, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView firstTime1) {
                creatTime = firstTime1;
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
        // Shows the plan as start text, then the "time until" string, then end text, with both
        // times formatted by the same helper.
        signForPlanTime.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getPlanStime())
                + getResources().getString(R.string.time_until)
                + Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getPlanEtime()));
        signForCondition.setText(twoEntity.getWorkCondition());
        signForWorkContent.setText(twoEntity.getWtTask());
        creatTime.setText(TimeFormatUtils.creatTimeFormat(twoEntity.getCreateTime()));
        tv_signManName.setText(twoEntity.getSignMan());
        // The server remark replaces the field only when it is non-empty, so an empty remark
        // leaves the field untouched.
        if (!TextUtils.isEmpty(twoEntity.getRemark())) {
            remark.setText(twoEntity.getRemark());
        }

        //申请延期时间
        agreeTime.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getDelayTime()));
    }

    @Override
    protected void findView(View rootView) {
        // The detail fields and the expandable list are looked up inside this panel, not the whole
        // root.
        RelativeLayout workTicketPanel = (RelativeLayout) rootView.findViewById(R.id.workTicketDetail_panel);

        tv_Expand = (TextView) rootView.findViewById(R.id.tv_Expand);
        tv_Expand.setOnClickListener(this);
        //展开、收起
        expandLayout = (ExpandLayout) workTicketPanel.findViewById(R.id.workTicket2_expandLayout);
        // Passing true starts the detail section expanded.
        expandLayout.initExpand(true);
        noticeListView = (NoScrollListView) workTicketPanel.findViewById(R.id.workDetailList);
        // Order matters here. initAdapter needs noticeListView from above and dangerousListView
        // from initOperatedView to be assigned first.
        initDetailView(workTicketPanel);
        //危险点、签发人、备注、延期时间
        initOperatedView(rootView);
        initAdapter();
        LinearLayout bottom = (LinearLayout) rootView.findViewById(R.id.workTicket2_5_bottom);

        // The three bottom buttons are send back, hand over and commit, dispatched in onClick.
        bottom.findViewById(R.id.tv_operate_1).setOnClickListener(this);
        bottom.findViewById(R.id.tv_operate_2).setOnClickListener(this);
        bottom.findViewById(R.id.tv_operate_3).setOnClickListener(this);
    }

    /**
     * 危险点、签发人、备注、延期时间
     *
     * @param rootView
     */
    private void initOperatedView(View rootView) {
        LinearLayout script_layout = (LinearLayout) rootView.findViewById(R.id.dangerous_layout_5);
        dangerousListView = (NoScrollListView) script_layout.findViewById(R.id.dangerous_list);
        //签发人
        RelativeLayout wholeEleateLayout = (RelativeLayout) rootView.findViewById(R.id.workticet2_5_tips_layout);
        TextView kind = (TextView) wholeEleateLayout.findViewById(R.id.fuZheRen_kind);
        kind.setText(getResources().getString(R.string.sign_man));
        tv_signManName = (TextView) wholeEleateLayout.findViewById(R.id.fuZheRen_name);

        RelativeLayout remark_layout = (RelativeLayout) rootView.findViewById(R.id.workticet2_5_remark_layout);
        remark = (CheckEditText) remark_layout.findViewById(R.id.workticket2_remark_edit);
        countText = (TextView) remark_layout.findViewById(R.id.count_tv);
        // The remark field is linked to countText so it can report into that view.
        remark.setCountTextView(countText);
        RelativeLayout delay_layout = (RelativeLayout) rootView.findViewById(R.id.workticet2_5_sign_layout);
        TextView des = (TextView) delay_layout.findViewById(R.id.des_text);
        des.setText(getResources().getString(R.string.delay_time));
        agreeTime = (CheckEditText) delay_layout.findViewById(R.id.ticket2_5_timePickView);
        // Tapping the delay field opens the time picker through onClick rather than editing text
        // directly.
        agreeTime.setOnClickListener(this);

    }

    private void initDetailView(RelativeLayout workTicketPanel) {

        stationName = (TextView) workTicketPanel.findViewById(R.id.tv_station_content);
        signForChangeMan = (TextView) workTicketPanel.findViewById(R.id.tv_work_man_content);
        signForWtCode = (TextView) workTicketPanel.findViewById(R.id.tv_number_content);
        signForCompany = (TextView) workTicketPanel.findViewById(R.id.tv_company_content);
        SignForTeams = (TextView) workTicketPanel.findViewById(R.id.tv_person_content);
        signForWorkPlace = (TextView) workTicketPanel.findViewById(R.id.tv_opreate_address_content);
        signForPlanTime = (TextView) workTicketPanel.findViewById(R.id.tv_planwork_time_content);
        signForCondition = (TextView) workTicketPanel.findViewById(R.id.tv_condition_content);
        signForWorkContent = (TextView) workTicketPanel.findViewById(R.id.tv_opreate_task);
    }

    private void initAdapter() {
        // Both adapters start with null data. They are filled when requestData succeeds, and the
        // string arrays are their three column headers.
        adapter = new OneTicketAdapter(this, null, true,
                new String[]{getResources().getString(R.string.operate_number),
                        getResources().getString(R.string.security_content),
                        getResources().getString(R.string.work_info)},
                true);
        noticeListView.setAdapter(adapter);

        dangerousAdapter = new NoticeInfoAdapter(this, null, true,
                new String[]{getResources().getString(R.string.dangrous_number),
                        getResources().getString(R.string.dangrous_point),
                        getResources().getString(R.string.dangrous_point_control)},
                true);
        dangerousListView.setAdapter(dangerousAdapter);
    }


    @Override
    protected void saveData() {
        //判空
        if (isEmptyData(1, new CheckEditText[]{remark, agreeTime})) {
            return;
        }
        showLoading(getResources().getString(R.string.wait_save));
        // When twoEntity is null the assignee is "", although baseRequestMap then returns an empty
        // map anyway.
        Map<String, String> maps = baseRequestMap(twoEntity, twoEntity == null ? "" : twoEntity.getAssignee());
        maps.put("operationType", "" + OperationType.SAVE.getValue());
        // The delay field's text is converted to epoch milliseconds and sent as a decimal string.
        maps.put("delayTime", "" + Utils.getMillisFromYYMMDDHHmm(agreeTime.getText().toString()));

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", maps, new BaseCallBack() {

            @Override
            protected void onFailure(String errorCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                dismissLoadingDelay();
                showShortToast(getResources().getString(R.string.save_data_ok));
                // Save closes the screen at once. Commit, handover and send back use delayFinish
                // with their own message instead.
                finish();
            }
        });
    }

    private void commit(String person, String site, String userId) {
        showLoading(getResources().getString(R.string.wait_commit));
        //点击提交时，1.assignee参数为选中人的userName拼接字符串registerSite;2.userId为站点所关联人的userId;
        Map<String, String> maps = baseRequestMap(twoEntity, person + "/" + site);
        maps.put("userId", userId);
        maps.put("operationType", "" + OperationType.COMMIT.getValue());
        // Commit carries the delay time like save. Handover and send back do not send it.
        maps.put("delayTime", "" + Utils.getMillisFromYYMMDDHHmm(agreeTime.getText().toString()));
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", maps, new BaseCallBack() {

            @Override
            protected void onFailure(String errorCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getResources().getString(R.string.commit_data_ok));
            }
        });
    }

    private void sendBack() {
        showLoading(getResources().getString(R.string.wait_sendback));
        // Send back passes an empty assignee and no userId or delayTime.
        Map<String, String> maps = baseRequestMap(twoEntity, "");
        maps.put("operationType", "" + OperationType.SEND_BACK.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", maps, new BaseCallBack() {
            @Override
            protected void onFailure(String errorCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getString(R.string.sendback_data_ok));
            }
        });
    }

    /**
     * Builds the fields shared by every handleTicketTwo request. All of them are added only when
     * the entity is non-null; otherwise callers add their extra keys to an empty map.
     */
    private Map<String, String> baseRequestMap(WorkTicketTwoEntity workTicketTwoEntity, String assignee) {
        String tocken;
        Map<String, String> maps = new HashMap<>();
        if (workTicketTwoEntity != null) {
            Log.i(TAG, "saveData: " + LocalData.getInstance().getUserRealName());
            tocken = LocalData.getInstance().getLoginToken();
            maps.put("token710", tocken);
            maps.put("wtId", businessKey);
            maps.put("businessKey", businessKey);
            maps.put("sId", sId);
            maps.put("language_code", "zh");

            maps.put("assignee", assignee);

            maps.put("processInsId", procInSd);
            maps.put("procInsId", procInSd);
            maps.put("taskId", taskId);
            // Reads the remark at call time, so unsaved edits are included.
            maps.put("remark", remark.getText().toString());
            // The safety steps from the fetched entity are serialised back to JSON under
            // "saftItemList".
            maps.put("saftItemList", GsonUtil.gsonString(workTicketTwoEntity.getPmsWtsafeStepTList()));
        }
        return maps;
    }

    private void handOver(String person, String site, String userId) {
        showLoading(getResources().getString(R.string.wait_handover));

        // Handover uses the same "person/site" assignee format as commit. It is reached without
        // the empty-field check that commit runs.
        Map<String, String> maps = baseRequestMap(twoEntity, person + "/" + site);
        maps.put("userId", userId);
        maps.put("operationType", "" + OperationType.HANDOVER.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", maps, new BaseCallBack() {

            @Override
            protected void onFailure(String errorCode, String msg) {
                dismissLoadingDelay();
                showShortToast(msg);
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getResources().getString(R.string.handover_data_ok));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no Intent triggers nothing. resultCode itself is not examined.
        if (data == null) {
            return;
        }
        // The picker returns the person's name, their registered site and their userId, and all
        // three go into the request.
        String person = data.getStringExtra("person"); //人名
        String site = data.getStringExtra("userregistesite"); //所属站点
        String userId = data.getStringExtra("userId"); //人名所关联的userId
        // The request code decides whether the picked person receives a commit or a handover.
        switch (requestCode) {
            case REQUEST_CODE_COMMIT:
                commit(person, site, userId);
                break;
            case REQUEST_CODE_HANDOVER:
                handOver(person, site, userId);
                break;
            default:
                break;
        }
    }

    /**
     * 按钮点击处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ticket2_5_timePickView:
                // Opens the picker seeded with the current delay text. Id 1 matches the handler
                // set in initTimePicker.
                timePickerView.show(agreeTime.getText().toString(), 1, "2000-01-01 00:00", "2099-12-31 23:59", true);
                break;
            case R.id.tv_operate_1:
                showSendBackDialog();
                break;
            case R.id.tv_operate_2:
                // Handover goes straight to the person picker; the request is sent later in
                // onActivityResult.
                goPersonActForResult(REQUEST_CODE_HANDOVER, sId, "ondutyManVeritify", "workTicketTwo_xx");
                break;
            case R.id.tv_operate_3:
                // Commit checks the remark and delay fields before opening the picker, so an empty
                // field stops it before any person is chosen.
                if (isEmptyData(1, new CheckEditText[]{remark, agreeTime})) {
                    return;
                }
                goPersonActForResult(REQUEST_CODE_COMMIT, sId, "PermitPersonExamine", "workTicketTwo_xx");
                break;
            case R.id.tv_Expand:
                // The layout is toggled first, and its new state then picks the matching label and
                // arrow.
                expandLayout.toggleExpand();
                if (expandLayout.isExpand()) {
                    tv_Expand.setText(getResources().getString(R.string.expand_layout_close));
                    tv_Expand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tv_Expand.setText(getResources().getString(R.string.expand_layout_open));
                    tv_Expand.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }
                break;
            default:
                break;
        }
    }

    //选择打回弹出框
    private void showSendBackDialog() {
        // Send back runs only when the user confirms. The dialog is dismissed whether or not they
        // confirm.
        new CommomConfirmDialog(this, getString(R.string.optrete_ticket_sendback_confirm_top), getString(R.string.optrete_ticket_sendback_confirm_bottom), new CommomConfirmDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    sendBack();
                }
                dialog.dismiss();
            }
        }).show();
    }
}
