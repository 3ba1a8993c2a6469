/*
 * Shows one step of the second work-ticket flow and lets the user save, commit, send back or hand
 * over that ticket. requestData reads the task ids from the incoming bundle and fetches the ticket
 * from appTicket/getTicketTwo. Its success callback stores the parsed entity, fills the detail
 * views through setData, and feeds the safety-step and dangerous-point adapters that findView
 * created. Each action posts to appTicket/handleTicketTwo with a shared parameter map from
 * baseRequestMap plus an operationType. Commit and hand-over first open a person picker, and the
 * chosen person comes back through onActivityResult, which starts the matching request.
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
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.NoScrollListView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.WorkTicketScrollerView;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket1.OneTicketAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.adapter.NoticeInfoAdapter;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.workticket2.entity.WorkTicketTwoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkTicketTwoActivity4 extends BaseActivity {

    /**
     * Tag used for the request logs in this screen.
     */
    private static final String TAG = "WorkTicketTwoActivity4";
    private ExpandLayout expandLayout;
    private NoScrollListView noticeListView;
    private NoScrollListView dangerousListView;
    private OneTicketAdapter adapter;
    private NoticeInfoAdapter dangerousAdapter;
    private TextView tv_expand;

    //部分数据要传给下一个环节
    private String businessKey;
    /**
     * Process instance id, sent under both the processInsId and procInsId keys by baseRequestMap.
     */
    private String procInSd;
    private String taskId;
    /**
     * Station id, sent with every request and passed to the person picker to scope the choice.
     */
    private String sId;
    private String sName;

    /**
     * Null until a getTicketTwo response is parsed; setData does nothing while it is null, and
     * baseRequestMap then returns an empty map.
     */
    private WorkTicketTwoEntity ticketTwoEntity;

    //     签字-详细信息区域
    private TextView stationName;
    private TextView signForChangeMan;
    private TextView signForWtCode;//工作票号
    private TextView signForCompany;
    private TextView SignForTeams;
    private TextView signForWorkPlace;
    private TextView signForPlanTime;
    private TextView signForCondition;
    private TextView signForWorkContent;
    /**
     * Not looked up in findView: the scroller's showFirstTime callback hands this view over, so
     * setData relies on setWorkTicketScrollView having run first.
     */
    private TextView creatTime;

    /**
     * Handed to remarkEditText in findView so the remark field can report its count in this view.
     */
    private TextView countText;
    //每个签字区域的"备注"
    private CheckEditText remarkEditText;
    //    每个签字区域的"签字人"  应签字人/监护人/实际是自动签字
    private CheckEditText showForSign;
    /**
     * Request codes tell onActivityResult which action the returned person is for; 12041 leads to
     * commit and 12042 to hand-over.
     */
    private static final int REQUEST_CODE_COMMIT = 12041;
    private static final int REQUEST_CODE_HANDOVER = 12042;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_ticket_two4);

        // The title takes index 2 of the step array, while setWorkTicketScrollView passes 3
        // alongside the same array.
        setTitleMid(Constant.WORK_TICKET_TWO_STEP[2]);
        setTvSaveVisible(View.VISIBLE);
    }

    /**
     * Copies the loaded ticket into the detail views; the plan time shows both formatted ends
     * joined by " 至 ", e.g. start and end become "start 至 end".
     */
    private void setData() {
        if (ticketTwoEntity == null) return;
        stationName.setText(sName);
        signForChangeMan.setText(ticketTwoEntity.getChangeMan());
        signForWtCode.setText(ticketTwoEntity.getWtCode());
        signForCompany.setText(ticketTwoEntity.getWtUnit());
        SignForTeams.setText(ticketTwoEntity.getTeams());
        signForWorkPlace.setText(ticketTwoEntity.getDeviceName());
        signForPlanTime.setText(Utils.getFormatTimeYYMMDDHHmm2(ticketTwoEntity.getPlanStime())
                + " 至 " + Utils.getFormatTimeYYMMDDHHmm2(ticketTwoEntity.getPlanEtime()));
        signForCondition.setText(ticketTwoEntity.getWorkCondition());
        signForWorkContent.setText(ticketTwoEntity.getWtTask());
        // A null remark or signer leaves the current text in place instead of writing null into
        // the field.
        if (ticketTwoEntity.getRemark() != null) remarkEditText.setText(ticketTwoEntity.getRemark());
        if (ticketTwoEntity.getSignMan() != null) showForSign.setText(ticketTwoEntity.getSignMan());
        creatTime.setText(TimeFormatUtils.creatTimeFormat(ticketTwoEntity.getCreateTime()));
    }

    @Override
    protected void requestData(Bundle bundle) {
        if (bundle == null) return;
        taskId = bundle.getString("taskId");//任务id
        businessKey = bundle.getString("businessKey");
        sName = bundle.getString("stationName");
        procInSd = bundle.getString("procInSd");
        sId = bundle.getString("sId");
        // The loading indicator is dismissed in both callbacks, so every path of the post clears
        // it.
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("token710", LocalData.getInstance().getLoginToken());
        param.put("wtId", businessKey);
        param.put("sId", sId);
        param.put("language_code", "zh");
        // The results arrive in BaseCallBack: failure shows the server message, success parses and
        // renders the ticket.
        OkHttpManager.getInstance().ticketPost("appTicket/getTicketTwo", param,
                new BaseCallBack() {
                    @Override
                    protected void onFailure(String errorNo, String strMsg) {
                        dismissLoadingDelay();
                        showShortToast(strMsg);
                        Log.i(TAG, "requestData onFailure: " + errorNo + "---->" + strMsg);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        dismissLoadingDelay();
                        // If parsing yields null, the checks below pass null to both adapters
                        // rather than dereferencing the entity.
                        ticketTwoEntity = GsonUtil.gsonToBean(result, WorkTicketTwoEntity.class);
                        setData();
                        List data = ticketTwoEntity == null ? null : ticketTwoEntity.getPmsWtsafeStepTList();
                        // The safety-step list goes to the first adapter and the dangerous points
                        // to the second; both adapters come from initAdapter, so findView must
                        // have run before this callback.
                        adapter.notifyUI(data);
                        List dangerousPoint = ticketTwoEntity == null ? null : ticketTwoEntity.getDangerousPoint();
                        dangerousAdapter.setData(dangerousPoint);
                        Log.i(TAG, "requestData onSuccess: " + result);
                    }
                });
    }

    @Override
    protected void setWorkTicketScrollView(WorkTicketScrollerView workTicketScrollerView) {
        if (workTicketScrollerView == null) return;
        // Passes the step array, the value 3, a callback that captures the creation-time view, and
        // a width computed for 5 items.
        workTicketScrollerView.setTicketDate(Constant.WORK_TICKET_TWO_STEP, 3,
                new WorkTicketScrollerView.ShowFirstTime() {
                    @Override
                    public void showFirstTime(TextView tc) {
                        creatTime = tc;
                    }
                }, null,
                Constant.getFlowPathViewWidth(this, 5));
    }

    @Override
    protected void findView(View rootView) {
        // Most views are looked up inside their container layouts, so the ids are resolved
        // relative to each panel.
        RelativeLayout detailLayout = (RelativeLayout) rootView.findViewById(R.id.workTicketDetail_panel);
        tv_expand = (TextView) rootView.findViewById(R.id.tv_Expand);
        tv_expand.setOnClickListener(this);
        expandLayout = (ExpandLayout) detailLayout.findViewById(R.id.workTicket2_expandLayout);
        expandLayout.initExpand(true);

        // noticeListView must be set before initAdapter runs, as that method attaches the adapter
        // to it.
        noticeListView = (NoScrollListView) detailLayout.findViewById(R.id.workDetailList);
        //详细信息 初始化的区域
        initDetailView(detailLayout);

        LinearLayout dangerousLayout = (LinearLayout) rootView.findViewById(R.id.dangerous_layout_4);
        dangerousListView = (NoScrollListView) dangerousLayout.findViewById(R.id.dangerous_list);

        RelativeLayout remarkLayout = (RelativeLayout) rootView.findViewById(R.id.workTicket2_remark_layout);
        remarkEditText = (CheckEditText) remarkLayout.findViewById(R.id.workticket2_remark_edit);
        countText = (TextView) remarkLayout.findViewById(R.id.count_tv);
        remarkEditText.setCountTextView(countText);

        RelativeLayout signLayout = (RelativeLayout) rootView.findViewById(R.id.workticet2_sign_layout);
        TextView desText = (TextView) signLayout.findViewById(R.id.des_text);
        // The signer area reuses a shared layout, so its label is set here.
        desText.setText(getResources().getString(R.string.sign_person_sign));
        showForSign = (CheckEditText) signLayout.findViewById(R.id.workticket2_sign_name);
        View signImage = signLayout.findViewById(R.id.sign_img);
        // Tapping the sign image fills the signer field with the logged-in user's real name (see
        // onClick).
        signImage.setOnClickListener(this);

        // Runs after both list views are found; initAdapter would fail on a null list view
        // otherwise.
        initAdapter();

        // The three bottom buttons map to send back, hand over and commit in onClick.
        LinearLayout operateLay = (LinearLayout) rootView.findViewById(R.id.workTicket2_4_bottom);
        operateLay.findViewById(R.id.tv_operate_1).setOnClickListener(this);
        operateLay.findViewById(R.id.tv_operate_2).setOnClickListener(this);
        operateLay.findViewById(R.id.tv_operate_3).setOnClickListener(this);
    }

    private void initDetailView(RelativeLayout detailLayout) {
        stationName = (TextView) detailLayout.findViewById(R.id.tv_station_content);
        signForChangeMan = (TextView) detailLayout.findViewById(R.id.tv_work_man_content);
        signForWtCode = (TextView) detailLayout.findViewById(R.id.tv_number_content);
        signForCompany = (TextView) detailLayout.findViewById(R.id.tv_company_content);
        SignForTeams = (TextView) detailLayout.findViewById(R.id.tv_person_content);
        signForWorkPlace = (TextView) detailLayout.findViewById(R.id.tv_opreate_address_content);
        signForPlanTime = (TextView) detailLayout.findViewById(R.id.tv_planwork_time_content);
        signForCondition = (TextView) detailLayout.findViewById(R.id.tv_condition_content);
        signForWorkContent = (TextView) detailLayout.findViewById(R.id.tv_opreate_task);
    }

    private void initAdapter() {
        // Column headings for the safety-step table, built from string resources so they follow
        // the app language.
        String[] titleStep = {getResources().getString(R.string.operate_number),
                getResources().getString(R.string.security_content),
                getResources().getString(R.string.work_info)};
        // Starts with null data; requestData later fills it through notifyUI.
        adapter = new OneTicketAdapter(this, null, true,  titleStep, true);
        noticeListView.setAdapter(adapter);

        String[] titleDangrous = {getResources().getString(R.string.dangrous_number),
                getResources().getString(R.string.dangrous_point),
                getResources().getString(R.string.dangrous_point_control)};
        // Same pattern for the dangerous-point table, which requestData fills through setData.
        dangerousAdapter = new NoticeInfoAdapter(this, null, true, titleDangrous, true);
        dangerousListView.setAdapter(dangerousAdapter);
    }

    /**
     * Builds the fields every handleTicketTwo call shares; businessKey doubles as wtId. With a
     * null entity the map is empty and callers still add their own keys. For commit with name "Li"
     * and site "S1" the assignee becomes "Li/S1".
     */
    private Map<String, String> baseRequestMap(WorkTicketTwoEntity ticketTwoEntity, String assignee) {
        Map<String, String> param = new HashMap<>();
        if (ticketTwoEntity != null) {
            Log.i(TAG, "saveData: " + LocalData.getInstance().getUserRealName());
            param.put("token710", LocalData.getInstance().getLoginToken());
            param.put("wtId", businessKey);
            param.put("businessKey", businessKey);
            param.put("sId", sId);
            param.put("language_code", "zh");

            param.put("assignee", assignee);

            param.put("processInsId", procInSd);
            param.put("procInsId", procInSd);
            param.put("taskId", taskId);
            // The remark is read from the edit field at send time, so unsaved typing is included.
            param.put("remark", remarkEditText.getText().toString());
            // The safety-step list is sent back as a JSON string under saftItemList.
            param.put("saftItemList", GsonUtil.gsonString(ticketTwoEntity.getPmsWtsafeStepTList()));
        }
        return param;
    }

    @Override
    protected void saveData() {
        // Stops before any network call when isEmptyData reports that the remark or signer input
        // fails its check.
        if (isEmptyData(1, new CheckEditText[]{remarkEditText, showForSign})) return;
        showLoading(getResources().getString(R.string.wait_save));
        // Saving keeps the ticket's current assignee, or an empty one when no ticket was loaded.
        Map<String, String> param = baseRequestMap(ticketTwoEntity, ticketTwoEntity == null ? "" : ticketTwoEntity.getAssignee());
        param.put("operationType", "" + OperationType.SAVE.getValue());
        param.put("signMan", showForSign.getText().toString());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", param, new BaseCallBack() {
            @Override
            protected void onFailure(String errorNo, String strMsg) {
                dismissLoadingDelay();
                showShortToast(strMsg);
            }

            @Override
            protected void onSuccess(String result) {
                dismissLoadingDelay();
                showShortToast(getResources().getString(R.string.save_data_ok));
                // Save closes the screen at once after the toast; the other actions use
                // delayFinish.
                finish();
            }
        });
    }

    /**
     * Runs only from onActivityResult once a person is picked; the assignee is "name/site", and
     * the chosen userId and signer are sent too.
     */
    private void commit(String userName, String userSite, String userId) {
        showLoading(getResources().getString(R.string.wait_commit));
        Map<String, String> param = baseRequestMap(ticketTwoEntity, userName + "/" + userSite);
        param.put("userId", userId);
        param.put("signMan", showForSign.getText().toString());
        param.put("operationType", "" + OperationType.COMMIT.getValue());
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", param, new BaseCallBack() {
            @Override
            protected void onFailure(String errorNo, String strMsg) {
                dismissLoadingDelay();
                showShortToast(strMsg);
            }

            @Override
            protected void onSuccess(String result) {
                // On success the screen closes through delayFinish with the commit message.
                delayFinish(getResources().getString(R.string.commit_data_ok));
            }
        });
    }

    private void sendBack() {
        showLoading(getResources().getString(R.string.wait_sendback));
        // Send-back has no assignee, signer or userId, and no input check, only the confirm
        // dialog.
        Map<String, String> param = baseRequestMap(ticketTwoEntity, "");
        param.put("operationType", "" + OperationType.SEND_BACK.getValue());

        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", param, new BaseCallBack() {
            @Override
            protected void onFailure(String errorNo, String strMsg) {
                dismissLoadingDelay();
                showShortToast(strMsg);
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getString(R.string.sendback_data_ok));
            }
        });
    }

    /**
     * Like commit but without the signer, and reached without the remark and signer check.
     */
    private void handOver(String userName, String userSite, String userId) {
        showLoading(getResources().getString(R.string.wait_handover));
        Map<String, String> param = baseRequestMap(ticketTwoEntity, userName + "/" + userSite);
        param.put("operationType", "" + OperationType.HANDOVER.getValue());
        param.put("userId", userId);
        OkHttpManager.getInstance().ticketPost("appTicket/handleTicketTwo", param, new BaseCallBack() {
            @Override
            protected void onFailure(String errorNo, String strMsg) {
                dismissLoadingDelay();
                showShortToast(strMsg);
            }

            @Override
            protected void onSuccess(String result) {
                delayFinish(getResources().getString(R.string.handover_data_ok));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each button either edits local fields or starts a flow that ends
        // in a handleTicketTwo post.
        switch (v.getId()) {
            case R.id.sign_img:
                showForSign.setText(LocalData.getInstance().getUserRealName());
                break;
            case R.id.tv_Expand:
                expandLayout.toggleExpand();
                // The label and arrow follow the state after the toggle: expanded shows the close
                // text with an up arrow, collapsed the open text with a down arrow.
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
            case R.id.tv_operate_1://退单
                showSendBackDialog();
                break;
            case R.id.tv_operate_2:
                // Hand-over opens the picker straight away, with no input check.
                goPersonActForResult(REQUEST_CODE_HANDOVER, sId, "signPersonExamine", "workTicketTwo_xx");
                break;
            case R.id.tv_operate_3:
                // Commit checks the remark and signer before the picker, so an invalid form never
                // reaches commit.
                if (isEmptyData(1, new CheckEditText[]{remarkEditText, showForSign}))
                    return;
                goPersonActForResult(REQUEST_CODE_COMMIT, sId, "ondutyManVeritify", "workTicketTwo_xx");
                break;
            default:
                break;
        }
    }

    private void showSendBackDialog() {
        new CommomConfirmDialog(this, getString(R.string.optrete_ticket_sendback_confirm_top),
                getString(R.string.optrete_ticket_sendback_confirm_bottom),
                new CommomConfirmDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // The dialog is dismissed whether or not the user confirmed.
                        if (confirm) { //确定，执行退单
                            sendBack();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning an intent leaves the screen unchanged; resultCode is
        // not checked.
        if (data == null) return;
        String userName = data.getStringExtra("person");
        String userSite = data.getStringExtra("userregistesite");
        String userId = data.getStringExtra("userId");

        // Only the person name is required; site and id are passed on as the picker returned them.
        if (TextUtils.isEmpty(userName)) return;
        switch (requestCode) {
            case REQUEST_CODE_COMMIT:
                commit(userName, userSite, userId);
                break;
            case REQUEST_CODE_HANDOVER:
                handOver(userName, userSite, userId);
                break;
            default:
                break;
        }
    }
}
