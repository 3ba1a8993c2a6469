/*
 * Shows one step of a second-type work ticket. It loads the ticket by its business key and station
 * id, fills read-only detail rows, two tables and the signature, remark and member fields, and
 * posts the user's input back to one ticket-handling endpoint. The ids come from the bundle given
 * to requestData and are kept in fields that every later request reuses. The parsed
 * WorkTicketTwoEntity is shared state: setData renders it, and baseRequestMap reads its
 * safety-step list for save, commit and hand-over. Save posts directly, while commit and hand-over
 * first open a person picker and post only from onActivityResult once a person comes back.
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
 * Description：第二种工作票第七步
 */
public class WorkTicketTwoActivity7 extends BaseActivity {

    private static final String TAG = "WorkTicketTwoActivity7";

    /**
     * Request codes for the person picker; onActivityResult uses them to decide whether the chosen
     * person receives a commit or a hand-over.
     */
    private static final int REQUEST_CODE_COMMIT = 12071;
    private static final int REQUEST_CODE_HANDOVER = 12072;
    /**
     * Station id read from the start-up bundle; it is sent with every request and passed to the
     * person picker.
     */
    private String sId;
    /**
     * Process instance id from the bundle; baseRequestMap sends it under both processInsId and
     * procInsId.
     */
    private String procInSd;
    private OneTicketAdapter adapter;
    private String taskId;
    /**
     * Sent as wtId when loading, and as both wtId and businessKey when saving or handling the
     * ticket.
     */
    private String businessKey;
    /**
     * Not bound in findView: it is the text view handed over by the flow-path scroller's callback
     * in setWorkTicketScrollView.
     */
    private TextView creatTime;
    private TextView stationName;
    private TextView signForChangeMan;
    private TextView signForWtCode;
    private TextView signForCompany;
    private TextView SignForTeams;
    private String sName;
    private TextView signForWorkPlace;
    private TextView signForPlanTime;
    private TextView signForCondition;
    private TextView signForWorkContent;
    /**
     * Last ticket parsed from the load response. It is null until the load succeeds, or if parsing
     * yields nothing; then setData does nothing and baseRequestMap returns an empty map.
     */
    private WorkTicketTwoEntity twoEntity;
    private ExpandLayout expandLayout;
    private NoScrollListView noticeListView;
    private NoScrollListView dangerousListView;
    private NoticeInfoAdapter dangerousAdapter;
    private TextView tv_expand;
    private CheckEditText remarkEdit,groupEdit;
    private TextView remarkCount,groupCount;

    //签字栏
    private TextView tv1Name, tv2Name, tv3Name, tv4Name, tv5Name, tv6Name;

    /**
     * Signature fields that can be typed or filled with the logged-in user's real name from their
     * sign image; they are sent as signPersonSign, permitCharger and finalCharger.
     */
    private CheckEditText signText1, signText2, signText3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_ticket_two7);
        // Title takes index 5 of the step-name array, while setWorkTicketScrollView passes 6 and a
        // width for 5 to the flow-path view of this same screen.
        setTitleMid(Constant.WORK_TICKET_TWO_STEP[5]);
        setTvSaveVisible(View.VISIBLE);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // Without a bundle no ids are known, so nothing is loaded and the views keep their empty
        // state.
        if (null == savedInstanceState) return;
        showLoading();
        taskId = savedInstanceState.getString("taskId");
        businessKey = savedInstanceState.getString("businessKey");
        sName = savedInstanceState.getString("stationName");
        procInSd = savedInstanceState.getString("procInSd");
        sId = savedInstanceState.getString("sId");
        showLoading();
        // Load request: the ticket is identified by businessKey sent as wtId, together with the
        // station id and the login token.
        Map<String, String> params = new HashMap<>();
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("wtId", businessKey);
        params.put("sId", sId);
        params.put("language_code", "zh");
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketTwo", params, new BaseCallBack() {

            @Override
            protected void onFailure(String code, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
                Log.i(TAG, "requestData onFailure: " + code + "---->" + errorMsg);
            }

            @Override
            protected void onSuccess(String json) {
                dismissLoadingDelay();
                // Parsing may yield null; setData then returns at once and both adapters are
                // handed null lists.
                twoEntity = GsonUtil.gsonToBean(json, WorkTicketTwoEntity.class);
                setData();
                List receiveList = twoEntity == null ? null : twoEntity.getPmsWtsafeStepTList();
                List dangerList = twoEntity == null ? null : twoEntity.getDangerousPoint();
                // adapter feeds the safety-step table in the detail panel and dangerousAdapter the
                // danger-point table; both were created empty in initAdapter.
                adapter.notifyUI(receiveList);
                dangerousAdapter.setData(dangerList);
                Log.i(TAG, "requestData onSuccess: " + json);
            }
        });
    }


    /**
     * Copies the loaded ticket into the bound views. Plain text rows are always overwritten, and
     * times pass through the Utils and TimeFormatUtils formatters; the plan time shows the
     * formatted start and end with a separator between them. The signature, remark and member
     * fields are set only when the server value is non-empty, so an empty value keeps whatever
     * text is already there.
     */
    private void setData() {
        if (null == twoEntity) return;
        stationName.setText(sName);
        signForChangeMan.setText(twoEntity.getChangeMan());
        signForWtCode.setText(twoEntity.getWtCode());
        signForCompany.setText(twoEntity.getWtUnit());
        SignForTeams.setText(twoEntity.getTeams());
        signForWorkPlace.setText(twoEntity.getDeviceName());
        signForPlanTime.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getPlanStime()) + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getPlanEtime()));//计划工时
        signForCondition.setText(twoEntity.getWorkCondition());//工作条件
        signForWorkContent.setText(twoEntity.getWtTask());
        // creatTime is assigned only by the scroller callback, so this line needs that callback to
        // have run before the load response arrives.
        creatTime.setText(TimeFormatUtils.creatTimeFormat(twoEntity.getCreateTime()));

        // Six labelled value rows built in initOperatedView: sign man, delay time, permit time,
        // permit person, work-done time and final permitter.
        tv1Name.setText(twoEntity.getSignMan());
        tv2Name.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getDelayTime()));
        tv3Name.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getPermitTime()));
        tv4Name.setText(twoEntity.getPermitMan());
        tv5Name.setText(Utils.getFormatTimeYYMMDDHHmm2(twoEntity.getFinalTime()));
        tv6Name.setText(twoEntity.getFinalPermiter());

        if (!TextUtils.isEmpty(twoEntity.getSignPersonSign()))
            signText1.setText(twoEntity.getSignPersonSign());
        if (!TextUtils.isEmpty(twoEntity.getPermitCharger()))
            signText2.setText(twoEntity.getPermitCharger());
        if (!TextUtils.isEmpty(twoEntity.getFinalCharger()))
            signText3.setText(twoEntity.getFinalCharger());
        if (!TextUtils.isEmpty(twoEntity.getRemark()))
            remarkEdit.setText(twoEntity.getRemark());
        if (!TextUtils.isEmpty(twoEntity.getWtMember()))
            groupEdit.setText(twoEntity.getWtMember());

    }

    /**
     * Result from the person picker opened in onClick. The chosen name and the userregistesite
     * extra are joined as "name/value" to form the assignee, and userId is sent alongside it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent ends here and no request is sent.
        if (null == data) return;
        String personName = data.getStringExtra("person");
        String userId = data.getStringExtra("userId");
        String iphone = data.getStringExtra("userregistesite");
        //根据请求码调用提交或移交接口
        switch (requestCode) {
            case REQUEST_CODE_COMMIT:
                commit(personName, iphone, userId);
                break;
            case REQUEST_CODE_HANDOVER:
                handOver(personName, iphone, userId);
                break;
        }
    }

    /**
     * 获取请求参数Map集合
     *
     * @param twoEntity A页面请求的数据
     * @param operationMan 操作者姓名
     * @return 完整地请求map
     */
    private Map<String, String> baseRequestMap(WorkTicketTwoEntity twoEntity, String operationMan) {
        Map<String, String> params = new HashMap<>();
        if (null == twoEntity) {
            return params;
        }
        Log.i(TAG, "saveData: " + LocalData.getInstance().getUserRealName());
        params.put("token710", LocalData.getInstance().getLoginToken());
        params.put("wtId", businessKey);
        params.put("businessKey", businessKey);
        params.put("sId", sId);
        params.put("language_code", "zh");
        params.put("assignee", operationMan);
        params.put("processInsId", procInSd);
        params.put("procInsId", procInSd);
        params.put("taskId", taskId);
        //安全措施list
        params.put("saftItemList", GsonUtil.gsonString(twoEntity.getPmsWtsafeStepTList()));
        return params;
    }

    /**
     * 提交webService
     */
    private void commit(String personName, String iphone, String userId) {
        showLoading(getResources().getString(R.string.wait_commit));
        Map<String, String> params = baseRequestMap(twoEntity, personName + "/" + iphone);
        params.put("userId", userId);
        params.put("operationType", OperationType.COMMIT.getValue() + "");
        params.put("remark", remarkEdit.getText().toString());
        params.put("signPersonSign", signText1.getText().toString());
        params.put("permitCharger", signText2.getText().toString());
        params.put("finalCharger", signText3.getText().toString());
        params.put("wtMember", groupEdit.getText().toString());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", params, new BaseCallBack() {

            @Override
            protected void onFailure(String code, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String json) {
                delayFinish(getResources().getString(R.string.commit_data_ok));
            }
        });
    }

    /**
     * 移交
     */
    private void handOver(String person, String iphone, String userId) {
        showLoading(getResources().getString(R.string.wait_handover));
        Map<String, String> params = baseRequestMap(twoEntity, person + "/" + iphone);
        params.put("operationType", OperationType.HANDOVER.getValue() + "");
        params.put("userId", userId);
        params.put("remark", remarkEdit.getText().toString());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", params, new BaseCallBack() {

            @Override
            protected void onFailure(String code, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
                Log.i("jd", "onFailure: " + code + "---->" + errorMsg);
            }

            @Override
            protected void onSuccess(String json) {
                delayFinish(getResources().getString(R.string.handover_data_ok));
            }
        });
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView scrollerView) {
        // Passes the full step-name array, the value 6 and a width computed for 5. The scroller's
        // text view is kept in creatTime so that setData can write the creation time there.
        scrollerView.setTicketDate(Constant.WORK_TICKET_TWO_STEP, 6, new WorkTicketScrollerView.ShowFirstTime() {
            @Override
            public void showFirstTime(TextView textView) {
                creatTime = textView;
            }
        }, null, Constant.getFlowPathViewWidth(WorkTicketTwoActivity7.this, 5));
    }

    /**
     * Binds the detail panel, the expand toggle and the two bottom buttons to this activity's
     * onClick, then builds the row and signature views. initDetailView must run before
     * initAdapter, because initAdapter attaches the safety-step adapter to noticeListView, which
     * initDetailView looks up.
     */
    @Override
    protected void findView(View root) {
        RelativeLayout detailPanel = (RelativeLayout) root.findViewById(R.id.workTicketDetail_panel);
        tv_expand = (TextView) root.findViewById(R.id.tv_Expand);
        tv_expand.setOnClickListener(this);
        expandLayout = (ExpandLayout) detailPanel.findViewById(R.id.workTicket2_expandLayout);
        expandLayout.initExpand(true);
        dangerousListView = (NoScrollListView) root.findViewById(R.id.workDetailList2);
        initDetailView(detailPanel);
        initOperatedView(root);
        initAdapter();

        LinearLayout bottomOperation = (LinearLayout) root.findViewById(R.id.workTicket2_7_bottom);
        // tv_operate_1 is hand-over and tv_operate_2 is commit; onClick handles both.
        bottomOperation.findViewById(R.id.tv_operate_1).setOnClickListener(this);
        bottomOperation.findViewById(R.id.tv_operate_2).setOnClickListener(this);
    }

    /**
     * Each row layout reuses the same child ids (fuZheRen_kind for the label, fuZheRen_name for
     * the value, and des_text, workticket2_sign_name and sign_img in the signature blocks). Every
     * lookup is therefore scoped to its own row container, since a search from root would return
     * the first match. The label is set here, and the value view is kept in a field for setData.
     */
    private void initOperatedView(View root) {
        dangerousListView = (NoScrollListView) root.findViewById(R.id.workDetailList2);
        RelativeLayout text1 = (RelativeLayout) root.findViewById(R.id.ticket2_7_text1_layout);
        TextView text1Name = (TextView) text1.findViewById(R.id.fuZheRen_kind);
        text1Name.setText(getResources().getString(R.string.sign_man));
        tv1Name = (TextView) text1.findViewById(R.id.fuZheRen_name);

        RelativeLayout text2 = (RelativeLayout) root.findViewById(R.id.ticket2_7_text2_layout);
        TextView text2Name = (TextView) text2.findViewById(R.id.fuZheRen_kind);
        text2Name.setText(getResources().getString(R.string.delay_time));
        tv2Name = (TextView) text2.findViewById(R.id.fuZheRen_name);

        RelativeLayout text3 = (RelativeLayout) root.findViewById(R.id.ticket2_7_text3_layout);
        TextView text3Name = (TextView) text3.findViewById(R.id.fuZheRen_kind);
        text3Name.setText(getResources().getString(R.string.permit_time));
        tv3Name = (TextView) text3.findViewById(R.id.fuZheRen_name);

        RelativeLayout text4 = (RelativeLayout) root.findViewById(R.id.ticket2_7_text4_layout);
        TextView text4Name = (TextView) text4.findViewById(R.id.fuZheRen_kind);
        text4Name.setText(getResources().getString(R.string.permit_person));
        tv4Name = (TextView) text4.findViewById(R.id.fuZheRen_name);

        RelativeLayout sign1 = (RelativeLayout) root.findViewById(R.id.OnDutyPerson_7_signLayout1);
        TextView desText1 = (TextView) sign1.findViewById(R.id.des_text);
        desText1.setText(getResources().getString(R.string.ackWkt_charge_sign));
        signText1 = (CheckEditText) sign1.findViewById(R.id.workticket2_sign_name);
        // Tapping the sign image replaces any text in the field with the logged-in user's real
        // name.
        sign1.findViewById(R.id.sign_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signText1.setText(LocalData.getInstance().getUserRealName());
            }
        });

        RelativeLayout remark = (RelativeLayout) root.findViewById(R.id.ticket2_7_remark_layout);
        remarkEdit = (CheckEditText) remark.findViewById(R.id.workticket2_remark_edit);
        remarkCount = (TextView) remark.findViewById(R.id.count_tv);
        remarkEdit.setCountTextView(remarkCount);

        RelativeLayout text5 = (RelativeLayout) root.findViewById(R.id.ticket2_7_text5_layout);
        TextView text5Name = (TextView) text5.findViewById(R.id.fuZheRen_kind);
        text5Name.setText(getResources().getString(R.string.work_done_time));
        tv5Name = (TextView) text5.findViewById(R.id.fuZheRen_name);
        // Value rows 5 and 6 start empty; setData later fills them from finalTime and
        // finalPermiter.
        tv5Name.setText("");

        RelativeLayout text6 = (RelativeLayout) root.findViewById(R.id.ticket2_7_text6_layout);
        TextView text6Name = (TextView) text6.findViewById(R.id.fuZheRen_kind);
        tv6Name = (TextView) text6.findViewById(R.id.fuZheRen_name);
        tv6Name.setText("");
        text6Name.setText(getResources().getString(R.string.permit_person_sign));

        RelativeLayout sign2 = (RelativeLayout) root.findViewById(R.id.OnDutyPerson_7_signLayout2);
        TextView desText2 = (TextView) sign2.findViewById(R.id.des_text);
        desText2.setText(getResources().getString(R.string.ackWkt_charge_sign));
        signText2 = (CheckEditText) sign2.findViewById(R.id.workticket2_sign_name);
        sign2.findViewById(R.id.sign_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signText2.setText(LocalData.getInstance().getUserRealName());
            }
        });

        RelativeLayout sign3 = (RelativeLayout) root.findViewById(R.id.OnDutyPerson_7_signLayout3);
        TextView desText3 = (TextView) sign3.findViewById(R.id.des_text);
        desText3.setText(getResources().getString(R.string.ackWkt_charge_sign));
        signText3 = (CheckEditText) sign3.findViewById(R.id.workticket2_sign_name);
        sign3.findViewById(R.id.sign_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signText3.setText(LocalData.getInstance().getUserRealName());
            }
        });

        groupEdit = (CheckEditText) root.findViewById(R.id.edit_group_sign);
        // Passes 100 as the content length and links group_tv as the counter; remarkEdit gets a
        // counter but no length in this method.
        groupEdit.setContentLength(100);
        groupCount = (TextView) root.findViewById(R.id.group_tv);
        groupEdit.setCountTextView(groupCount);
    }

    /**
     * Looks up the read-only detail rows inside the detail panel only, plus noticeListView, which
     * initAdapter needs.
     */
    private void initDetailView(RelativeLayout detail) {
        stationName = (TextView) detail.findViewById(R.id.tv_station_content);
        signForChangeMan = (TextView) detail.findViewById(R.id.tv_work_man_content);
        signForWtCode = (TextView) detail.findViewById(R.id.tv_number_content);
        signForCompany = (TextView) detail.findViewById(R.id.tv_company_content);
        SignForTeams = (TextView) detail.findViewById(R.id.tv_person_content);
        signForWorkPlace = (TextView) detail.findViewById(R.id.tv_opreate_address_content);
        signForPlanTime = (TextView) detail.findViewById(R.id.tv_planwork_time_content);
        signForCondition = (TextView) detail.findViewById(R.id.tv_condition_content);
        signForWorkContent = (TextView) detail.findViewById(R.id.tv_opreate_task);

        noticeListView = (NoScrollListView) detail.findViewById(R.id.workDetailList);
    }

    /**
     * Both tables start with null data and three column titles each, and requestData fills them
     * after the load. The safety-step table uses OneTicketAdapter and the danger-point table uses
     * NoticeInfoAdapter.
     */
    private void initAdapter() {
        String[] headTitles = new String[]{
                getResources().getString(R.string.operate_number),
                getResources().getString(R.string.security_content),
                getResources().getString(R.string.work_info)
        };

        adapter = new OneTicketAdapter(this, null, true, headTitles,true);
        noticeListView.setAdapter(adapter);


        String[] dangerous = new String[]{
                getResources().getString(R.string.dangrous_number),
                getResources().getString(R.string.dangrous_point),
                getResources().getString(R.string.dangrous_point_control)
        };
        dangerousAdapter = new NoticeInfoAdapter(this, null, false, dangerous,true);
        dangerousListView.setAdapter(dangerousAdapter);
    }

    /**
     * Saves the current input without handing the ticket on. The same empty-field check as commit
     * runs first and stops the save if it fails. The assignee is the ticket's current assignee, or
     * an empty string if no ticket was loaded, rather than a picked person, and no userId is sent.
     * On success it shows a toast and finishes the activity; on failure the screen stays open and
     * shows the error.
     */
    @Override
    protected void saveData() {

        if (isEmptyData(2, new CheckEditText[]{remarkEdit, groupEdit, signText1, signText2, signText3})) {
            return;
        }
        showLoading(getResources().getString(R.string.wait_save));
        Map<String, String> params = baseRequestMap(twoEntity, twoEntity == null ? "" : twoEntity.getAssignee());
        params.put("operationType", OperationType.SAVE.getValue() + "");
        params.put("remark", remarkEdit.getText().toString());
        params.put("signPersonSign", signText1.getText().toString());
        params.put("permitCharger", signText2.getText().toString());
        params.put("finalCharger", signText3.getText().toString());
        params.put("wtMember", groupEdit.getText().toString());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", params, new BaseCallBack() {

            @Override
            protected void onFailure(String code, String errorMsg) {
                dismissLoadingDelay();
                showShortToast(errorMsg);
            }

            @Override
            protected void onSuccess(String json) {
                dismissLoadingDelay();
                showShortToast(getResources().getString(R.string.save_data_ok));
                finish();
            }
        });

    }

    /**
     * The expand toggle flips the panel and then reads its new state, so the close label with an
     * up arrow shows while the panel is expanded, and the open label with a down arrow shows while
     * it is collapsed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Expand:
                expandLayout.toggleExpand();
                if (expandLayout.isExpand()) {
                    tv_expand.setText(getResources().getString(R.string.expand_layout_close));
                    tv_expand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(this, R.drawable.drop_up_arrow), null);
                } else {
                    tv_expand.setText(getResources().getString(R.string.expand_layout_open));
                    tv_expand.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(this, R.drawable.drop_down_arrow), null);
                }
                break;

            //移交
            case R.id.tv_operate_1:

                // Hand-over opens the person picker at once. The request code tells
                // onActivityResult to call handOver, and the key string passed here differs from
                // the one used for commit.
                goPersonActForResult(REQUEST_CODE_HANDOVER,sId,"endChargeConfirm","workTicketTwo_xx");
                break;

            //提交
            case R.id.tv_operate_2:
                // Commit runs the same empty-field check as save and opens the picker only if it
                // passes, so commit is never reached with gaps that save would reject.
                if (isEmptyData(2, new CheckEditText[]{remarkEdit, groupEdit, signText1, signText2, signText3})) {
                    return;
                }
                goPersonActForResult(REQUEST_CODE_COMMIT,sId,"endPermitPersonConfirm","workTicketTwo_xx");

                break;
        }
    }
}
