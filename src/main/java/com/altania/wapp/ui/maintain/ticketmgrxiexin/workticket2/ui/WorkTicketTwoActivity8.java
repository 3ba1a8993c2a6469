/*
 * Screen for the step where the on-site lead and the work permitter confirm that a second-type
 * work ticket's work is finished. requestData reads the ticket ids from the launch bundle and
 * fetches the ticket. The response is stored in twoEntity, and setData copies it into the detail
 * panel, the confirmation rows and the two lists. The user fills in a remark, a completion time
 * and the permitter signature. These inputs are then sent to the same handleTicketTwo endpoint as
 * one of three operation types: save, end, or hand over. Hand over first goes through a person
 * picker and onActivityResult. All three requests start from baseRequestMap, so they share the ids
 * from the bundle and the safety-step list from twoEntity.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.WorkTicketTwoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二次工作票第八步：现场负责人及工作许可人确认工作完毕
 */
public class WorkTicketTwoActivity8 extends BaseActivity{
    private static final String TAG = "WorkTicketTwoActivity8";

    // 二次工作步骤
    private TextView creatTime; // 工作任务单签发时间
    // 二次工作票详情
    private NoScrollListView noticeListView;
    /**
     * Lists the ticket's dangerous points and their controls; its adapter is set in initAdapter
     * and filled from getDangerousPoint().
     */
    private NoScrollListView dangerousListView;
    private TextView stationName; // 站名
    private TextView signForChangeMan; // 工作负责人
    private TextView signForWtCode; // 工作票编号
    private TextView signForCompany; // 工作班名称
    private TextView SignForTeams; // 工作人员（不包括工作负责人）
    private TextView signForWorkPlace; // 检修工作地点
    private TextView signForPlanTime; // 计划工作时间
    private TextView signForCondition; // 检修状态
    private TextView signForWorkContent; // 工作任务
    // 操作：现场负责人及工作许可人确认工作完毕
    private TextView tv_expand;
    /**
     * Collapsible detail panel; tv_expand's label and arrow are kept in step with its state in
     * onClick.
     */
    private ExpandLayout expandLayout; // 详情
    private TextView countText;
    /**
     * Remark input; it is linked to countText so that count display is updated, and it is one of
     * the three fields checked before save or end.
     */
    private CheckEditText remarkEdit;
    private OneTicketAdapter adapter;
    /**
     * Value views of the read-only confirmation rows; setData fills them, with tv2Name and tv3Name
     * showing formatted delay and permit times rather than names.
     */
    private TextView tv1Name, tv2Name, tv3Name, tv4Name, tv5Name, tv6Name, tv7Name, tv8Name;
    private NoticeInfoAdapter dangerousAdapter;
    /**
     * Completion time text in yyyy-MM-dd HH:mm style; it is converted back to milliseconds when
     * sent as finalTime.
     */
    private CheckEditText finalTime;
    /**
     * Permitter signature text, filled with the logged-in user's real name when the sign image is
     * tapped.
     */
    private CheckEditText showForSign;
    private CustomDatePicker timePickerView;
    /**
     * Ticket returned by getTicketTwo; it stays null until a successful response parses, and every
     * request map is built from it.
     */
    private WorkTicketTwoEntity twoEntity;
    /**
     * Ids read from the launch bundle in requestData; they are null if no bundle arrives, and they
     * are reused in every later request.
     */
    private String taskId;
    private String businessKey;
    private String sName;
    private String procInSd;
    private String sId;
    /**
     * Request code passed to the person picker for hand over; onActivityResult acts only on this
     * code.
     */
    private static final int REQUEST_CODE_HANDOVER = 12072;
    private static final int REQUEST_CODE_COMMIT = 12071;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_ticket_two8);
        // The title comes from index 6 of the step name array, while the scroll view below is
        // given 7.
        setTitleMid(Constant.WORK_TICKET_TWO_STEP[6]);
        setTvSaveVisible(View.VISIBLE);
        initTimePickView();
    }

    private void initTimePickView() {
        // Only results tagged id 1 are written to finalTime, matching the id passed to show() in
        // onClick; the picker is built with a lower bound of 2000-01-01 00:00 and no upper bound.
        timePickerView = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, int id) {
                if (id == 1) {
                    finalTime.setText(time);
                }
            }
        }, "2000-01-01 00:00", null);
    }

    @Override
    protected void requestData(Bundle bundle) {
        // Without a bundle no ids are set and no request is sent, so the screen keeps its empty
        // views.
        if (bundle == null) return;
        taskId = bundle.getString("taskId");
        businessKey = bundle.getString("businessKey");
        sName = bundle.getString("stationName");
        procInSd = bundle.getString("procInSd");
        sId = bundle.getString("sId");

        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token710", LocalData.getInstance().getLoginToken());
        map.put("wtId", businessKey);
        map.put("sId", sId);
        map.put("language_code", "zh");
        // The success callback uses adapter and dangerousAdapter, so findView and initAdapter must
        // have run before the response arrives, or these calls throw.
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketTwo", map, new BaseCallBack() {

            @Override
            protected void onFailure(String errCode, String errMsg) {
                dismissLoadingDelay();
                showShortToast(errMsg);
                Log.i(TAG, "requestData onFailure: " + errCode + "---->" + errMsg);
            }

            @Override
            protected void onSuccess(String data) {
                dismissLoadingDelay();
                // If parsing yields null, setData returns early and both adapters are given null
                // lists instead of data.
                twoEntity = GsonUtil.gsonToBean(data, WorkTicketTwoEntity.class);
                setData();
                List pmsWtsafeStepList =
                        twoEntity == null ? null : twoEntity.getPmsWtsafeStepTList();
                List dangerousList =
                        twoEntity == null ? null : twoEntity.getDangerousPoint();
                adapter.notifyUI(pmsWtsafeStepList);
                dangerousAdapter.setData(dangerousList);
                Log.i(TAG, "requestData onSuccess: " + data);
            }
        });
    }

    private void setData() {
        // Every view written below must already be bound by findView, and creatTime by
        // setWorkTicketScrollView.
        if (twoEntity == null) return;
        stationName.setText(sName);
        signForChangeMan.setText(twoEntity.getChangeMan());
        signForWtCode.setText(twoEntity.getWtCode());
        signForCompany.setText(twoEntity.getWtUnit());
        SignForTeams.setText(twoEntity.getTeams());
        signForWorkPlace.setText(twoEntity.getDeviceName());

        long planStime = twoEntity.getPlanStime();
        long planEtime = twoEntity.getPlanEtime();
        // Joins both plan times, each formatted from epoch milliseconds, as start 至 end.
        String planTime = Utils.getFormatTimeYYMMDDHHmm2(planStime) + " 至 " +
                Utils.getFormatTimeYYMMDDHHmm2(planEtime);
        signForPlanTime.setText(planTime);

        signForCondition.setText(twoEntity.getWorkCondition());
        signForWorkContent.setText(twoEntity.getWtTask());

        creatTime.setText(TimeFormatUtils.creatTimeFormat(twoEntity.getCreateTime()));

        tv1Name.setText(twoEntity.getSignMan());
        tv2Name.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getDelayTime()));
        tv3Name.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getPermitTime()));
        tv4Name.setText(twoEntity.getPermitMan());
        tv5Name.setText(twoEntity.getSignPersonSign());
        tv6Name.setText(twoEntity.getPermitCharger());
        tv7Name.setText(twoEntity.getWtMember());
        tv8Name.setText(twoEntity.getFinalCharger());
        // The completion time is always overwritten from the ticket, while remark and permitter
        // below are set only when the ticket has text, so text already in those fields is not
        // cleared by a blank value.
        finalTime.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getFinalTime()));
        if (!TextUtils.isEmpty(twoEntity.getRemark()))
            remarkEdit.setText(twoEntity.getRemark());
        if (!TextUtils.isEmpty(twoEntity.getFinalPermiter()))
            showForSign.setText(twoEntity.getFinalPermiter());
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView scrollerView) {
        // Gives the flow view the step names and the value 7, and captures the first TextView it
        // reports into creatTime so setData can show the issue time there.
        scrollerView.setTicketDate(Constant.WORK_TICKET_TWO_STEP, 7, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView firstView) {
                creatTime = firstView;
            }
        }, null, Constant.getFlowPathViewWidth(this, 5));
    }
    
    @Override
    protected void findView(View root) {
        // 二次工作票详情操作提示
        RelativeLayout detailPanel = root.findViewById(R.id.workTicketDetail_panel);
        tv_expand = root.findViewById(R.id.tv_Expand); //展开/收起
        tv_expand.setOnClickListener(this);
        expandLayout = detailPanel.findViewById(R.id.workTicket2_expandLayout); //展开布局
        // The expand layout is initialised with true; onClick later flips it and relabels
        // tv_expand to match.
        expandLayout.initExpand(true);
        noticeListView = detailPanel.findViewById(R.id.workDetailList);
        dangerousListView = root.findViewById(R.id.workDetailList2);

        // Order matters: the detail and operation views must be bound before initAdapter, because
        // it sets adapters on noticeListView and dangerousListView.
        initDetailView(detailPanel);
        initOperatedView(root);
        initAdapter();

        // 底部
        LinearLayout bottomLl = root.findViewById(R.id.workTicket2_8_bottom);
        // tv_operate_1 opens the hand-over person picker in onClick.
        TextView endOp = bottomLl.findViewById(R.id.tv_operate_1);
        endOp.setOnClickListener(this);
        TextView hoOp = bottomLl.findViewById(R.id.tv_operate_2);
        // The second button is relabelled as the end action; onClick validates the inputs and then
        // calls endUp.
        hoOp.setText(getResources().getString(R.string.operate_end));
        hoOp.setOnClickListener(this);
    }
    
    // 操作布局中的上半部分
    private void initOperatedView(View root) {
        dangerousListView = root.findViewById(R.id.workDetailList2);

        // Each row reuses one layout with a fuZheRen_kind label and a fuZheRen_name value, so the
        // label is set from a string resource here and the value view is kept for setData.
        RelativeLayout textLayout1 = root.findViewById(R.id.ticket2_8_text1_layout);
        ((TextView)textLayout1.findViewById(R.id.fuZheRen_kind)).
                setText(getResources().getString(R.string.sign_man)); // 现场负责人
        tv1Name = textLayout1.findViewById(R.id.fuZheRen_name);

        RelativeLayout textLayout2 = root.findViewById(R.id.ticket2_8_text2_layout);
        ((TextView)textLayout2.findViewById(R.id.fuZheRen_kind)).
                setText(getResources().getString(R.string.delay_time)); // 工作延期时间
        tv2Name = textLayout2.findViewById(R.id.fuZheRen_name);

        RelativeLayout textLayout3 = root.findViewById(R.id.ticket2_8_text3_layout);
        ((TextView)textLayout3.findViewById(R.id.fuZheRen_kind)).
                setText(getResources().getString(R.string.permit_time)); // 工作许可时间
        tv3Name = textLayout3.findViewById(R.id.fuZheRen_name);

        RelativeLayout textLayout4 = root.findViewById(R.id.ticket2_8_text4_layout);
        ((TextView)textLayout4.findViewById(R.id.fuZheRen_kind)).
                setText(getResources().getString(R.string.permit_person)); // 工作许可人
        tv4Name = textLayout4.findViewById(R.id.fuZheRen_name);

        // Rows 5, 6 and 8 all use the same ackWkt_charge label, but setData fills them with
        // different ticket fields.
        RelativeLayout textLayout5 = root.findViewById(R.id.ticket2_8_text5_layout);
        ((TextView)textLayout5.findViewById(R.id.fuZheRen_kind)).
                setText(getResources().getString(R.string.ackWkt_charge)); // 负责人
        tv5Name = textLayout5.findViewById(R.id.fuZheRen_name);

        RelativeLayout textLayout6 = root.findViewById(R.id.ticket2_8_text6_layout);
        ((TextView)textLayout6.findViewById(R.id.fuZheRen_kind)).
                setText(getResources().getString(R.string.ackWkt_charge)); // 负责人
        tv6Name = textLayout6.findViewById(R.id.fuZheRen_name);

        RelativeLayout textLayout7 = root.findViewById(R.id.ticket2_8_text7_layout);
        ((TextView)textLayout7.findViewById(R.id.fuZheRen_kind)).
                setText(getResources().getString(R.string.change_class_staff)); // 交接班人员
        tv7Name = textLayout7.findViewById(R.id.fuZheRen_name);

        RelativeLayout remark = root.findViewById(R.id.ticket2_8_remark_layout);
        remarkEdit = remark.findViewById(R.id.workticket2_remark_edit);
        countText = remark.findViewById(R.id.count_tv);
        // Links the remark field to its count view.
        remarkEdit.setCountTextView(countText);

        RelativeLayout finalT = root.findViewById(R.id.ticket2_8_finalTime_layout);
        ((TextView)finalT.findViewById(R.id.des_text)).
                setText(getResources().getString(R.string.work_done_time));
        finalTime = finalT.findViewById(R.id.ticket2_5_timePickView);
        // Tapping the time field opens the date picker in onClick, seeded with the field's current
        // text.
        finalTime.setOnClickListener(this);

        RelativeLayout finalS = root.findViewById(R.id.ticket2_8_finalPermitSign_layout);
        ((TextView)finalS.findViewById(R.id.des_text)).
                setText(getResources().getString(R.string.permit_person_sign));
        // The sign image, not the name field, carries the click that fills showForSign with the
        // user's real name.
        finalS.findViewById(R.id.sign_img).setOnClickListener(this);
        showForSign = finalS.findViewById(R.id.workticket2_sign_name);

        RelativeLayout textLayout8 = root.findViewById(R.id.ticket2_8_text8_layout);
        ((TextView)textLayout8.findViewById(R.id.fuZheRen_kind)).
                setText(getResources().getString(R.string.ackWkt_charge)); // 负责人
        tv8Name = textLayout8.findViewById(R.id.fuZheRen_name);
    }

    private void initDetailView(RelativeLayout detailPanel) {
        stationName = detailPanel.findViewById(R.id.tv_station_content);
        signForChangeMan = detailPanel.findViewById(R.id.tv_work_man_content);
        signForWtCode = detailPanel.findViewById(R.id.tv_number_content);
        signForCompany = detailPanel.findViewById(R.id.tv_company_content);
        SignForTeams = detailPanel.findViewById(R.id.tv_person_content);
        signForWorkPlace = detailPanel.findViewById(R.id.tv_opreate_address_content);
        signForPlanTime = detailPanel.findViewById(R.id.tv_planwork_time_content);
        signForCondition = detailPanel.findViewById(R.id.tv_condition_content);
        signForWorkContent = detailPanel.findViewById(R.id.tv_opreate_task);

        noticeListView = detailPanel.findViewById(R.id.workDetailList);
    }

    private void initAdapter() {
        // Headers for the safety-step list: number, security content, work info.
        String[] title1 = new String[] {getResources().getString(R.string.operate_number),
                getResources().getString(R.string.security_content), getResources().getString(R.string.work_info)};
        adapter = new OneTicketAdapter(this, null, true, title1, true);
        noticeListView.setAdapter(adapter);

        // Headers for the dangerous-point list: number, point, control measure. Both adapters
        // start with null data until requestData succeeds.
        String[] title2 = new String[] {getResources().getString(R.string.dangrous_number),
                getResources().getString(R.string.dangrous_point), getResources().getString(R.string.dangrous_point_control)};
        dangerousAdapter = new NoticeInfoAdapter(this, null, true, title2, true);
        dangerousListView.setAdapter(dangerousAdapter);
    }

    private Map<String, String> baseRequestMap(WorkTicketTwoEntity twoEntity, String assignee) {
        Map<String, String> map = new HashMap<>();
        // With no ticket loaded, an empty map is returned, and callers still add their own fields
        // and post it without ids or token.
        if (twoEntity == null) return map;

        Log.i(TAG, "saveData: " + LocalData.getInstance().getUserRealName());
        map.put("token710", LocalData.getInstance().getLoginToken());
        // The same values go under two keys each (wtId and businessKey, processInsId and
        // procInsId), as the endpoint receives them.
        map.put("wtId", businessKey);
        map.put("businessKey", businessKey);
        map.put("sId", sId);
        map.put("language_code", "zh");
        map.put("assignee", assignee);
        map.put("processInsId", procInSd);
        map.put("procInsId", procInSd);
        map.put("taskId", taskId);
        // The ticket's safety steps are sent back as a JSON string under saftItemList.
        map.put("saftItemList", GsonUtil.gsonString(twoEntity.getPmsWtsafeStepTList()));
        return map;
    }

    @Override
    protected void saveData() {
        // Stops if the shared isEmptyData check (mode 1) flags any of remark, completion time or
        // signature.
        if (isEmptyData(1, new CheckEditText[]{remarkEdit, finalTime, showForSign})) 
            return;
        showLoading(getResources().getString(R.string.wait_save));

        // On save the task stays with the ticket's current assignee, or an empty string when no
        // ticket is loaded.
        Map<String, String> map = baseRequestMap(twoEntity,
                twoEntity == null ? "" : twoEntity.getAssignee());
        map.put("remark", remarkEdit.getText().toString());
        map.put("operationType", "" + OperationType.SAVE.getValue());
        // Parses the displayed time back to epoch milliseconds, so the text must match the
        // yyyy-MM-dd HH:mm form the picker and setData write.
        map.put("finalTime", "" + Utils.getMillisFromYYMMDDHHmm(finalTime.getText().toString()));
        map.put("finalPermiter", showForSign.getText().toString());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errMsg) {
                dismissLoadingDelay();
                showShortToast(errMsg);
                Log.i(TAG, "onFailure: " + errCode + "---->" + errMsg);
            }

            @Override
            protected void onSuccess(String data) {
                // On success the screen closes immediately after the toast; on failure it stays
                // open with the inputs intact so the user can retry.
                dismissLoadingDelay();
                showShortToast(getResources().getString(R.string.save_data_ok));
                finish();
                Log.i(TAG, "onSuccess: " + data);
            }
        });
    }

    // 提交终结操作
    private void endUp() {
        // Reached only from the end button after the same three-field check as saveData; the
        // assignee is left empty for this operation.
        showLoading(getResources().getString(R.string.wait_endup));
        Map<String, String> map = baseRequestMap(twoEntity, "");
        map.put("operationType", "" + OperationType.END_UP.getValue());
        map.put("remark", remarkEdit.getText().toString());
        map.put("finalTime", "" + Utils.getMillisFromYYMMDDHHmm(finalTime.getText().toString()));
        map.put("finalPermiter", showForSign.getText().toString());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errMsg) {
                dismissLoadingDelay();
                showShortToast(errMsg);
            }

            @Override
            protected void onSuccess(String data) {
                // delayFinish handles the success message and closing the screen; this branch does
                // not call dismissLoadingDelay itself.
                delayFinish(getResources().getString(R.string.end_data_ok));
            }
        });
    }

    private void handOver(String notifier, String role, String personId) {
        showLoading(getResources().getString(R.string.wait_handover));
        // The assignee is the picked person and role joined by a slash, e.g. notifier A and role B
        // give A/B; a null role is joined as the text null.
        Map<String, String> map = baseRequestMap(twoEntity, notifier + "/" + role);
        map.put("operationType", "" + OperationType.HANDOVER.getValue());
        // Unlike save and end, hand over sends the picked userId and the remark but no completion
        // time or permitter signature.
        map.put("userId", personId);
        map.put("remark", remarkEdit.getText().toString());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", map, new BaseCallBack() {
            @Override
            protected void onFailure(String errCode, String errMsg) {
                dismissLoadingDelay();
                showShortToast(errMsg);
                Log.i("jd", "onFailure: " + errCode + "---->" + errMsg);
            }

            @Override
            protected void onSuccess(String data) {
                delayFinish(getResources().getString(R.string.handover_data_ok));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one that returns no person name does nothing; hand over runs only
        // for REQUEST_CODE_HANDOVER.
        if (data == null) return;
        String notifier = data.getStringExtra("person");
        String role = data.getStringExtra("userregistesite");
        String personId = data.getStringExtra("userId");
        if (TextUtils.isEmpty(notifier)) return;
        if (requestCode == REQUEST_CODE_HANDOVER) {
           handOver(notifier, role, personId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Expand:
                // isExpand() is read after the toggle, so the label shows the close text with an
                // up arrow when the panel is now open, and the open text with a down arrow
                // otherwise.
                expandLayout.toggleExpand();
                if (expandLayout.isExpand()) {
                    tv_expand.setText(getResources().getString(R.string.expand_layout_close));
                    Drawable drawable = ContextCompat.getDrawable(this,
                            R.drawable.drop_up_arrow);
                    tv_expand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    tv_expand.setText(getResources().getString(R.string.expand_layout_open));
                    Drawable drawable = ContextCompat.getDrawable(this,
                            R.drawable.drop_down_arrow);
                    tv_expand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                break;
            case R.id.ticket2_5_timePickView:
                // Passes the current text so the picker can start from the shown time, tagged id 1
                // so the handler writes the result back.
                timePickerView.show(finalTime.getText().toString(), 1);
                break;
            case R.id.sign_img:
                showForSign.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.tv_operate_1:
                // 交接接收人
                goPersonActForResult(REQUEST_CODE_HANDOVER, sId, 
                        "endPermitPersonConfirm", "workTicketTwo_xx");
                break;
            case R.id.tv_operate_2:
                // Same validation as saveData; returning here and breaking have the same effect
                // because nothing follows the switch.
                if (isEmptyData(1, new CheckEditText[]{remarkEdit, finalTime, showForSign})) 
                    return;
                endUp();
                break;
        }
    }
}
